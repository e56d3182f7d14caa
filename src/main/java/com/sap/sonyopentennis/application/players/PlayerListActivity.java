/*
 * Lists the players of the category passed in the intent. The title shows that category, after
 * Utils.resolveAbbreviations, rendered as HTML. The activity acts as navigation controller for its
 * list fragment, so choosing a player opens PlayerDetailActivity with that player's id and
 * category.
 */
package com.sap.sonyopentennis.application.players;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.util.Utils;

public class PlayerListActivity extends TitleBarActivity 
implements PlayerNavigationController{

    public static final String KEY_CATEGORY = "PlayerListActivity.KEY_CATEGORY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players_list);
        initView();
        showBackImage();
        String category = getIntent().getStringExtra(KEY_CATEGORY);
        setTitle(Html.fromHtml(Utils.resolveAbbreviations(category)));
        enableTitleOnlyMode();
        // Registering here routes player selections in the fragment to updatePlayerDetails.
        getNavigationFragment().setNavigationListener(this);
        getNavigationFragment().setCategory(category);
    }

    private PlayerListFragment getNavigationFragment() {
        return (PlayerListFragment) getSupportFragmentManager().findFragmentById(
                R.id.activity_player_list_frag);
    }

    @Override
    public void updatePlayerDetails(String id, String category) {
        Intent intent = new Intent(this, PlayerDetailActivity.class);
        // No show-navigation extra is set, so PlayerDetailActivity falls back to its default of
        // true.
        intent.putExtra("PlayerDetailActivity.KEY_PLAYER_ID", id);
        intent.putExtra("PlayerDetailActivity.KEY_ENTRY_STATUS", category);
        startActivity(intent);
    }
}
