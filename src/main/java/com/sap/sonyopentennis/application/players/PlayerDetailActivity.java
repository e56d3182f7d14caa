/*
 * Sets up a title-bar screen for one player and configures the detail fragment declared in its
 * layout from the intent extras. A Parcelable player extra only triggers a refresh of that
 * fragment. Otherwise the player id, entry status and navigation flag are passed on.
 */
package com.sap.sonyopentennis.application.players;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.data.Player;

public class PlayerDetailActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players_details);
        initView();
        setTitle(getString(R.string.menu_players));
        showBackImage();
        enableTitleOnlyMode();
        // a player passed directly only needs the detail fragment refreshed
        Player player = getIntent().getParcelableExtra("PlayerDetailActivity.KEY_PLAYER");
        if (player != null) {
            getDetailsFragment().refresh();
        } else {
            String playerId = getIntent().getStringExtra("PlayerDetailActivity.KEY_PLAYER_ID");
            String category = getIntent().getStringExtra("PlayerDetailActivity.KEY_ENTRY_STATUS");
            // Navigation between players stays shown unless the caller passes false.
            boolean showNavigation = getIntent().getBooleanExtra(
                    "PlayerDetailActivity.KEY_SHOW_NAVIGATION", true);
            getDetailsFragment().setPlayer(playerId, category);
            // hide/show navigation between players
            getDetailsFragment().showNavigation(showNavigation);
        }
    }

    /**
     * The fragment comes from the layout, so this returns null before setContentView has run.
     */
    public PlayerDetailsFragment getDetailsFragment() {
        return (PlayerDetailsFragment) getSupportFragmentManager().findFragmentById(
                R.id.activity_player_details_frag);
    }

}
