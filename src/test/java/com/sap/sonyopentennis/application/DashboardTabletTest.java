/*
 * Checks the tablet dashboard under landscape tablet qualifiers: each drawer entry either swaps
 * the content pane and header title or starts another activity, the chosen entry survives
 * recreation, Back asks before leaving, the drawer logo and the completed-matches screen both show
 * the about dialog, and start-up fills the players, match-id and stats tables only when a network
 * is present. Each test builds through Screens, so the closing step can wait for the shared
 * loaders and destroy what was opened. Table contents are read back through the app's content
 * provider.
 */
package com.sap.sonyopentennis.application;

import static com.sap.sonyopentennis.Screens.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.dashboard.DashboardTabletActivity;
import com.sap.sonyopentennis.application.dashboard.HomeFragment;
import com.sap.sonyopentennis.application.draws.DrawCategoryFragment;
import com.sap.sonyopentennis.application.eventinfo.EventInfoActivity;
import com.sap.sonyopentennis.application.fanzone.FanZoneFragment;
import com.sap.sonyopentennis.application.news.NewsFragment;
import com.sap.sonyopentennis.application.players._archive.PlayerActivity;
import com.sap.sonyopentennis.application.replay3d.Replay3DActivity;
import com.sap.sonyopentennis.application.schedule.ScheduleFragment;
import com.sap.sonyopentennis.application.scores.CompletedMatchActivity;
import com.sap.sonyopentennis.application.scores.ScoresFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the tablet dashboard, its drawer, Back and the start-up fetches; job 6 from the drawer's logo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DashboardTabletTest {

    /**
     * The server is up before any activity is built, so the start-up fetches reach it.
     */
    @Rule
    public FeedServerRule feeds = new FeedServerRule();

    @After
    public void close() throws Exception {
        // closeAll waits until the AsyncTask pool is idle on two settles in a row (up to 20 s), so
        // a fetch from this test cannot land in the next one, then destroys the opened activities.
        Screens.closeAll();
    }

    private static String title(DashboardTabletActivity dashboard) {
        // The header title is what a pane swap sets, so it tells which screen the content frame
        // shows.
        return ((TextView) dashboard.findViewById(R.id.top_header_title)).getText().toString();
    }

    private static int rows(String table) {
        // Queries every column of every row of the table; the cursor is closed at once since only
        // its count is used.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.sap.sonyopentennis.provider/" + table), null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndTheSelectionSurvivesRecreation() throws Exception {
        // A null intent builds the dashboard with no extras; build keeps the controller so
        // recreate and closeAll can use it.
        ActivityController<DashboardTabletActivity> controller = Screens.build(DashboardTabletActivity.class, null);
        DashboardTabletActivity dashboard = controller.get();
        assertTrue(content(dashboard) instanceof HomeFragment);
        ListView drawer = dashboard.findViewById(R.id.dashboard_left_drawer_listview);
        // Each entry holds a drawer position, the expected class and the expected title; a null
        // title means the click starts an activity instead of swapping the pane. Position 0 is
        // left out of the walk.
        Object[][] entries = {{1, NewsFragment.class, "News"}, {2, DrawCategoryFragment.class, "Draws"},
                {3, ScoresFragment.class, "Live Matches"}, {4, CompletedMatchActivity.class, null},
                {5, ScheduleFragment.class, "Order of Play"}, {6, PlayerActivity.class, null},
                {7, EventInfoActivity.class, null}, {8, FanZoneFragment.class, "Fan Zone"}, {9, Replay3DActivity.class, null}};
        for (Object[] entry : entries) {
            int i = (Integer) entry[0];
            // The row view comes fresh from the adapter, so the click works while the drawer is
            // closed; the id passed equals the position.
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            FeedServerRule.settle(200);
            if (entry[2] != null) {
                assertEquals(entry[1], content(dashboard).getClass());
                assertEquals(entry[2], title(dashboard));
            } else {
                // getNextStartedActivity removes the intent it returns, so each check sees only
                // the intent its own click started.
                assertEquals(((Class<?>) entry[1]).getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Picks Order of Play again, then recreate saves and restores state; the new instance must
        // bring back the schedule pane and its title.
        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        dashboard = controller.recreate().get();
        assertTrue(content(dashboard) instanceof ScheduleFragment);
        assertEquals("Order of Play", title(dashboard));
    }

    @Test
    public void backAsksBeforeLeavingAndTheLogoShowsTheAboutDialog() throws Exception {
        DashboardTabletActivity dashboard = Screens.build(DashboardTabletActivity.class, null).get();
        // Back shows a confirmation dialog instead of finishing at once.
        dashboard.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle());
        assertEquals("Do you want to leave the app?", shadowOf(exit).getMessage());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal run before the dialog and the activity are
        // checked.
        FeedServerRule.settle(0);
        assertFalse(exit.isShowing());
        assertFalse(dashboard.isFinishing());

        dashboard.findViewById(R.id.dashboard_left_drawer_sap_logo).performClick();
        assertAboutDialog(dashboard);
        dashboard.startCompleteMatchesActivity();
        // follow builds the activity the call started and settles 100 ms, so its logo can be
        // clicked.
        Activity completed = Screens.follow(dashboard);
        completed.findViewById(R.id.categories_sap_logo).performClick();
        assertAboutDialog(completed);
    }

    /**
     * The link row must start a view intent for the site string from the given screen, whose
     * shadow records it; the close view must dismiss the dialog.
     */
    private static void assertAboutDialog(Activity screen) {
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertTrue(about.findViewById(R.id.sap_close).isShown());
        about.findViewById(R.id.sap_link_layout).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(screen.getString(R.string.sap_site), link.getDataString());
        about.findViewById(R.id.sap_close).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void startFetchesPlayersMatchIdsAndStatsWhenOnline() throws Exception {
        Screens.build(DashboardTabletActivity.class, null);
        // Three seconds give the three start-up fetches time to store their rows.
        FeedServerRule.settle(3000);
        assertTrue(rows("players") > 0);
        assertTrue(rows("pulsematchid") > 0);
        assertTrue(rows("stats") > 0);
    }

    @Test
    public void offlineStartFetchesNothingAndHomeSaysSo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the build, so the start-up network check already sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screens.build(DashboardTabletActivity.class, null);
        // Two seconds would let a fetch land, so zero rows show that none was made.
        FeedServerRule.settle(2000);
        assertEquals(0, rows("players"));
        assertEquals(0, rows("pulsematchid"));
        assertEquals(0, rows("stats"));
        assertEquals("No network connection. Please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
