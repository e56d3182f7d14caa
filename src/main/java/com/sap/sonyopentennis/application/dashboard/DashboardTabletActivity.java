/*
 * Main dashboard activity built on a navigation drawer. When online, onCreate starts parallel
 * background fetches of player data, pulse match ids and stats. populateMenuView then fills the
 * drawer with fragment entries plus items that launch separate activities. The navigation methods
 * fake a drawer click with clickItem and a title string, so those strings must match the ones
 * registered in populateMenuView. The activity also hosts an HTML5 video frame. Back goes to the
 * video player while the frame is visible and otherwise asks before exiting.
 */
package com.sap.sonyopentennis.application.dashboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.FrameLayout;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.HTML5VideoPlayer;
import com.sap.sonyopentennis.application.HTML5VideoViewProvider;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.draws.DrawCategoryFragment;
import com.sap.sonyopentennis.application.eventinfo.EventInfoActivity;
import com.sap.sonyopentennis.application.fanzone.FanZoneFragment;
import com.sap.sonyopentennis.application.news.NewsFragment;
import com.sap.sonyopentennis.application.players.PlayerDetailActivity;
import com.sap.sonyopentennis.application.players.PlayerDetailsDialogFragment;
import com.sap.sonyopentennis.application.players.PlayerNavigationListener;
import com.sap.sonyopentennis.application.players._archive.PlayerActivity;
import com.sap.sonyopentennis.application.replay3d.Replay3DActivity;
import com.sap.sonyopentennis.application.schedule.ScheduleFragment;
import com.sap.sonyopentennis.application.scores.CompletedMatchActivity;
import com.sap.sonyopentennis.application.scores.ScoresFragment;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.FetchPlayerDataTask;
import com.sap.sonyopentennis.data.FetchPulseMatchIdTask;
import com.sap.sonyopentennis.data.FetchStatsDataTask;
import com.sap.sonyopentennis.navigation.ClickableItem;
import com.sap.sonyopentennis.navigation.ClickableNavigationDrawerItem;
import com.sap.sonyopentennis.navigation.NavigationDrawerActivity;

public class DashboardTabletActivity extends NavigationDrawerActivity implements HTML5VideoViewProvider, PlayerNavigationListener, DashboardNavigationController {
    private HTML5VideoPlayer mHTML5VideoPlayer;
    private FrameLayout mHTML5View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         // The three fetches start only if a connection exists at creation time. Nothing here
         // retries them later.
         if(NetWorkInfo.isConnected()) {
            // Fetches the player data in background
             FetchPlayerDataTask task = new FetchPlayerDataTask(getString(R.string.player_feed_url, getString(R.string.url_parameter)), SEOpenApp.getContext(), null);
             task.executeInParallel();

            // Fetch the pulse match ids
            FetchPulseMatchIdTask fetchPulseMatchIdTask = new FetchPulseMatchIdTask(this, null);
            fetchPulseMatchIdTask.executeInParallel();

            // Fetch the stats data
            FetchStatsDataTask statsDataTask = new FetchStatsDataTask(this, null);
            statsDataTask.executeInParallel();
        }

        // getVideoView returns this frame, and onBackPressed reads its visibility, so the lookup
        // must happen during creation.
        mHTML5View = (FrameLayout) findViewById(R.id.video_view);
    }

     @Override
     public void populateMenuView(){
         super.populateMenuView();
         // Add menu items
         addNavigationItem(getString(R.string.menu_home), getString(R.string.menu_home), HomeFragment.class.getName(), true);
         addNavigationItem(getString(R.string.menu_news), getString(R.string.dashboard_news), NewsFragment.class.getName());
         addNavigationItem(getString(R.string.menu_draws), getString(R.string.dashboard_draws), DrawCategoryFragment.class.getName());
         addNavigationItem(getString(R.string.menu_live_matches), getString(R.string.dashboard_livematches), ScoresFragment.class.getName());
         // Items built by the create methods start their own activity on click instead of swapping
         // a drawer fragment.
         addNavigationItem(createCompleteMatchesNavigationItem());
         addNavigationItem(getString(R.string.title_schedule), getString(R.string.menu_schedule), ScheduleFragment.class.getName());
         addNavigationItem(createPlayersNavigationItem());
         addNavigationItem(createEventInfoNavigationItem());
         addNavigationItem(getString(R.string.menu_fan_zone), getString(R.string.menu_fan_zone), FanZoneFragment.class.getName());
         addNavigationItem(create3dReplayNavigationItem());
     }

    private ClickableItem create3dReplayNavigationItem(){
        return new ClickableNavigationDrawerItem(){
            @Override
            public String getTitle() {
                return getString(R.string.menu_3d_replay);
            }
            @Override
            public void clicked(int position) {
                start3dReplayActivity();
            }
        };
    }

    private ClickableItem createEventInfoNavigationItem(){
        return new ClickableNavigationDrawerItem(){
            @Override
            public String getTitle() {
                return getString(R.string.dashboard_eventinfo);
            }
            @Override
            public void clicked(int position) {
                startEventInfoActivity();
            }
        };
    }

    private ClickableItem createPlayersNavigationItem() {
        return new ClickableNavigationDrawerItem(){
            @Override
            public String getTitle() {
                return getString(R.string.menu_players);
            }

            @Override
            public void clicked(int position) {
               startPlayersActivity();
            }
        };
    }

    private void startEventInfoActivity(){
        Intent intent = new Intent(this, EventInfoActivity.class);
        startActivity(intent);
    }

    private void startPlayersActivity(){
        Intent intent = new Intent(this, PlayerActivity.class);
        startActivity(intent);
    }

    private void start3dReplayActivity(){
        Intent intent = new Intent(this, Replay3DActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (getVideoView().getVisibility() == View.VISIBLE) {
            // While the video frame is visible, back goes only to the player. If no player has
            // been set, back does nothing.
            if (mHTML5VideoPlayer != null) mHTML5VideoPlayer.onBackPressed();
        } else {
            exitConfirm();
        }
    }

    private void exitConfirm() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_menu_help)
                .setTitle(getString(R.string.app_exit_title))
                .setMessage(getString(R.string.app_exit_message))
                .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process with status 1 instead of finishing the activity.
                        System.exit(1);
                    }
                })
                .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    private ClickableItem createCompleteMatchesNavigationItem(){
        return new ClickableNavigationDrawerItem(){

            @Override
            public String getTitle() {
                 return getString(R.string.dashboard_scores);
            }

            @Override
            public void clicked(int position) {
                startCompleteMatchesActivity();
            }

            // Overridden as empty, so any args passed with a click on this item are dropped.
            @Override
            public void setArgs(Bundle args) {

            }
        };
    }

    public void startCompleteMatchesActivity(){
        Intent intent = new Intent(this, CompletedMatchActivity.class);
        startActivity(intent);
    }

    public void navigateToNews() {
        getNavigationDrawerAdapter().clickItem(getString(R.string.dashboard_news));
    }

    public void navidateToSchedule() {
        getNavigationDrawerAdapter().clickItem(getString(R.string.menu_schedule));
    }

    public void navigateFanzone() {
        getNavigationDrawerAdapter().clickItem(getString(R.string.menu_fan_zone));
        // Runs any fragment transactions queued by the click right away, before returning to the
        // caller. navidateToSchedule and navigateToNews do not do this.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void navigateToPlayer(String id, String category) {
        // Phones open a full player activity with extras. Other devices show the details as a
        // dialog over the dashboard.
        if(isPhone()){
            Intent intent = new Intent(this, PlayerDetailActivity.class);
            intent.putExtra("PlayerDetailActivity.KEY_PLAYER_ID", id);
            intent.putExtra("PlayerDetailActivity.KEY_ENTRY_STATUS", category);
            // The extra keys are plain strings and must match the keys that PlayerDetailActivity
            // reads.
            intent.putExtra("PlayerDetailActivity.KEY_SHOW_NAVIGATION", false);

            startActivity(intent);
        } else {
            DialogFragment playerDetailsDialog = PlayerDetailsDialogFragment.newInstance(id, category);
            playerDetailsDialog.show(getSupportFragmentManager(), "PlayerDetailsDialogFragment");
        }

    }

    @Override
    public FrameLayout getVideoView() {
        return mHTML5View;
    }

    @Override
    public void setVideoPlayer(HTML5VideoPlayer player) {
        mHTML5VideoPlayer = player;
    }

    @Override
    public void toLiveMatches() {
        getNavigationDrawerAdapter().clickItem(getString(R.string.dashboard_livematches));
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void toBuyTickets() {
        Intent intent = new Intent(this, EventInfoActivity.class);
        // The extra tells EventInfoActivity to open on its ticket section.
        intent.putExtra("showBuyTicket", true);
        startActivity(intent);
    }

    @Override
    public void toCompetition() {
        Bundle args = new Bundle();
        // The index goes to the fan zone entry in the click's args. toPolls uses the same key with
        // 0, so both land on the same drawer item with a different tab selected.
        args.putInt("FanZoneFragment.argSelectedIndex", 4);
        getNavigationDrawerAdapter().clickItem(getString(R.string.menu_fan_zone), args);
    }

    @Override
    public void toPolls() {
        Bundle args = new Bundle();
        args.putInt("FanZoneFragment.argSelectedIndex", 0);
        getNavigationDrawerAdapter().clickItem(getString(R.string.menu_fan_zone), args);
    }

    @Override
    public void toSchedule() {
        // This does the same as navidateToSchedule and does not flush pending transactions, unlike
        // toLiveMatches.
        getNavigationDrawerAdapter().clickItem(getString(R.string.menu_schedule));
    }
}
