/*
 * Checks the live scores list, its refresh countdown and the per-match stats panel, on copies of
 * the sample feeds. FEEDS and copyFeeds are public and static, so the other screen tests rebuild
 * the same folder before each test. liveList waits for the three live rows that most tests start
 * from. Some tests edit live.json or delete a stats file and then act through the UI. One test
 * drives RefreshTickThread directly with a counting callback. Another captures an AsyncTask
 * download so it can finish after its row has been rebound to another match.
 */
package com.sap.sonyopentennis.application.scores;

import static com.sap.sonyopentennis.Screens.freshProcess;
import static com.sap.sonyopentennis.Screens.text;
import static com.sap.sonyopentennis.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.MainActivity;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.dashboard.DashboardTabletActivity;
import com.sap.sonyopentennis.application.headtohead.HeadToHeadActivity;
import com.sap.sonyopentennis.application.players.PlayerDetailActivity;
import com.sap.sonyopentennis.application.players.PlayerDetailsDialogFragment;
import com.sap.sonyopentennis.application.replay3d.Replay3DActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Live scores (job 1) and the stats panel (job 3), on the sample feeds copied to a folder that a test may change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class LiveScoresTest {
    /**
     * The path is relative to the working directory of the test run. It sits under target, away
     * from stubs/data, which copyFeeds only reads.
     */
    public static final File FEEDS = new File("target/feeds-scores");
    @Rule public FeedServerRule feeds = new FeedServerRule(FEEDS);

    @Before
    public void setUp() throws Exception {
        // copyFeeds runs after freshProcess, so each test sees the unedited sample feeds.
        freshProcess();
        copyFeeds();
    }

    /**
     * The folder is emptied and then copied again instead of being overwritten. Files.copy below
     * has no REPLACE_EXISTING option, so it would fail on any file left from an earlier test.
     */
    public static void copyFeeds() throws Exception {
        Path from = new File("stubs/data").toPath(), to = FEEDS.toPath();
        if (FEEDS.exists()) {
            try (Stream<Path> old = Files.walk(FEEDS.toPath())) {
                // Sorting paths in reverse puts each entry after its parent's contents, because a
                // child path compares greater than its directory's path. Files are therefore
                // deleted before their folders, and File.delete only removes a folder that is
                // already empty.
                old.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists the root first and each folder before its contents. Copying a
            // folder with Files.copy creates it empty, so every target folder exists before its
            // files are copied in.
            for (Path p : (Iterable<Path>) files::iterator) {
                // The root relativizes to an empty path, so the first copy creates FEEDS itself.
                // COPY_ATTRIBUTES keeps each file's timestamps.
                Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    /**
     * On the tablet, the list only appears after a drawer click, so the lookup is null-checked
     * inside the wait. The wait ends at exactly three rows, the number of matches in the sample
     * live.json.
     */
    public static ListView liveList(Activity activity) throws Exception {
        waitFor(() -> activity.findViewById(R.id.inProgressListView) != null
                && ((ListView) activity.findViewById(R.id.inProgressListView)).getChildCount() == 3);
        return activity.findViewById(R.id.inProgressListView);
    }

    @Test
    public void fromTheLauncherAPlayersNameOpensTheirDetails() throws Exception {
        // This is the only test here that starts from MainActivity instead of building a scores
        // screen directly.
        MainActivity main = Screens.launch();
        FeedServerRule.settle(1500);
        main.toLiveMatches();
        Activity scores = Screens.follow(main);
        liveList(scores).getChildAt(0).findViewById(R.id.player1).performClick();
        Activity details = Screens.follow(scores);
        waitFor(() -> Screens.texts(details).contains("Cara"));
        assertFalse(details.isFinishing());
        Screens.closeAll();
    }

    @Test
    public void liveMatchesShowScoresServerAndMessageAndOpenPlayerHeadToHeadAndReplay() throws Exception {
        Activity activity = Robolectric.buildActivity(ScoresActivity.class).setup().visible().get();
        ListView list = liveList(activity);
        // In the sample feed, row 0 is the singles match, row 1 has a tie-break and row 2 is a
        // doubles match.
        View singles = list.getChildAt(0), tieBreak = list.getChildAt(1), doubles = list.getChildAt(2);
        assertEquals("Women's Singles", text(singles, R.id.match_type));
        assertEquals("Semi-final/", text(singles, R.id.round_type_name));
        assertEquals("Stadium", text(singles, R.id.court_label));
        assertEquals("Cara Gamma", text(singles, R.id.player1));
        assertEquals("Bea Beta", text(singles, R.id.player2));
        assertEquals("30 15 6 4 3 2", text(singles, R.id.score1) + " " + text(singles, R.id.score2) + " "
                + text(singles, R.id.score3) + " " + text(singles, R.id.score4) + " "
                + text(singles, R.id.score5) + " " + text(singles, R.id.score6));
        assertEquals(View.VISIBLE, singles.findViewById(R.id.player1Status).getVisibility());
        assertEquals(View.INVISIBLE, singles.findViewById(R.id.player2Status).getVisibility());
        assertEquals("Cara Gamma to serve", text(singles, R.id.live_match_message));
        assertEquals("6 3", text(tieBreak, R.id.score4) + " " + text(tieBreak, R.id.score4_small));
        assertEquals("Finn Xi", text(doubles, R.id.player3));
        // The refresh label only needs to be a whole number of seconds, since the countdown value
        // depends on timing.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.refresh_time).matches("\\d+ s"));

        singles.findViewById(R.id.player1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("103", player.getStringExtra("PlayerDetailActivity.KEY_PLAYER_ID"));

        singles.findViewById(R.id.head_to_head_button).performClick();
        Intent singlesH2h = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeadToHeadActivity.class.getName(), singlesH2h.getComponent().getClassName());
        // The extra's default here is true, so a false result means the intent set is_double to
        // false explicitly. The doubles check below uses the opposite default for the same reason.
        assertFalse(singlesH2h.getBooleanExtra("is_double", true));
        doubles.findViewById(R.id.head_to_head_button).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("is_double", false));

        // Only LS006 is marked in the pulse-id feed as having a replay.
        assertEquals(View.GONE, tieBreak.findViewById(R.id.replay_link).getVisibility());
        singles.findViewById(R.id.replay_link).performClick();
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Replay3DActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("7015", replay.getStringExtra("MATCH_ID"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletDrawerEntryShowsLiveMatchesAndPlayerDialog() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(DashboardTabletActivity.class).setup().visible().get();
        ListView drawer = activity.findViewById(R.id.dashboard_left_drawer_listview);
        // Position 3 is the live matches entry, as the drawer title check below confirms. Passing
        // a null view and id -1 is enough for this click.
        drawer.performItemClick(null, 3, -1);
        ListView list = liveList(activity);
        assertEquals(activity.getString(R.string.dashboard_livematches), text(drawer.getChildAt(3), R.id.dashboard_drawer_item_title));
        assertEquals("Alex Iota", text(list.getChildAt(1), R.id.player1));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.live_matches_refresh).matches("Refresh in \\d+ s"));

        list.getChildAt(1).findViewById(R.id.player2).performClick();
        FeedServerRule.settle(200);
        // The player dialog is not a top-level fragment. It is looked up by its tag in the child
        // fragment manager of the fragment held in content_frame.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().findFragmentByTag("tag");
        assertTrue(dialog instanceof PlayerDetailsDialogFragment);
        assertEquals("205", dialog.getArguments().getString("id"));
    }

    @Test
    public void favouritesComeFirstWithTheirOwnHeaderAndStats() throws Exception {
        ((SEOpenApp) RuntimeEnvironment.getApplication()).addNotificationSubscription("player_205", false);
        // A second women's singles match on court 3 follows LS006; the favourite's match comes last.
        File live = new File(FEEDS, "scores/live.json");
        JSONObject doc = new JSONObject(new String(Files.readAllBytes(live.toPath()), "UTF-8"));
        JSONArray matches = doc.getJSONObject("LiveMatches").getJSONArray("Match");
        // The feed is rearranged as follows. The match at index 1 is kept as the favourite. Index
        // 1 gets LS007, made from LS006's csv with its first character replaced and the players
        // renamed. The favourite then overwrites index 2, so the doubles match drops out. The rows
        // expected below show the favourite listed first on screen.
        JSONObject favourite = matches.getJSONObject(1);
        matches.put(1, new JSONObject().put("mId", "LS007").put("csv", "3" + matches.getJSONObject(0).getString("csv")
                .substring(1).replace("Cara", "Fay").replace("Gamma", "Zeta").replace("Bea", "Gia").replace("Beta", "Eta")));
        matches.put(2, favourite);
        Files.write(live.toPath(), doc.toString().getBytes("UTF-8"));
        Activity activity = Robolectric.buildActivity(ScoresActivity.class).setup().visible().get();
        ListView list = liveList(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // Each row becomes its player 1 name, the category header if one shows, and " live" if
            // the Live badge shows. LS007 follows LS006 in the same category, so it has neither.
            rows.add(text(row, R.id.player1) + (row.findViewById(R.id.match_type).getVisibility() == View.VISIBLE
                    ? " under " + text(row, R.id.match_type) : "")
                    + (row.findViewById(R.id.live_label).getVisibility() == View.VISIBLE ? " live" : ""));
        }
        // The Live badge shows exactly on the rows whose category header shows.
        assertEquals("[Alex Iota under Men's Singles live, Cara Gamma under Women's Singles live, Fay Zeta]", rows.toString());

        View first = list.getChildAt(0);
        first.findViewById(R.id.scores_img_stats).performClick();
        waitFor(() -> first.findViewById(R.id.scores_match_stats).getVisibility() == View.VISIBLE);
        // MS005's own figures (LS006 has 9 and 5 aces).
        assertEquals("2 4", text(first, R.id.aces_left) + " " + text(first, R.id.aces_right));
    }

    @Test
    public void refreshButtonReloadsAtOnceAndOfflineShowsNetworkError() throws Exception {
        Activity activity = Robolectric.buildActivity(ScoresActivity.class).setup().visible().get();
        ListView list = liveList(activity);
        File live = new File(FEEDS, "scores/live.json");
        // The replace changes score1 from 30 to 40 and score5 from 3 to 4 in the first match's
        // csv, so both fields show that the reload read the new file.
        Files.write(live.toPath(), new String(Files.readAllBytes(live.toPath()), "UTF-8")
                .replace(",30,15,6,4,3,2,", ",40,15,6,4,4,2,").getBytes("UTF-8"));
        activity.findViewById(R.id.refresh_btn).performClick();
        waitFor(() -> "40".equals(text(list.getChildAt(0), R.id.score1)));
        assertEquals("4", text(list.getChildAt(0), R.id.score5));
        // An empty Match array leaves the list with no rows and shows the no-matches text, instead
        // of keeping the old rows.
        Files.write(live.toPath(), "{\"LiveMatches\":{\"Match\":[]}}".getBytes("UTF-8"));
        activity.findViewById(R.id.refresh_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.noMatchesForInprogressText).isShown());
        assertEquals(0, list.getChildCount());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh shows the network error toast. The short settle lets
        // that toast appear before it is read.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.refresh_btn).performClick();
        FeedServerRule.settle(100);
        assertEquals(activity.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownRefreshesAtZeroThenWaitsForNewData() throws Exception {
        List<Integer> ticks = new ArrayList<>();
        // A one-element array holds the count, because the anonymous callback can only capture
        // effectively final locals.
        int[] refreshes = {0};
        RefreshTickThread thread = new RefreshTickThread(new RefreshTickThread.RefreshTickCallback() {
            @Override
            public void refreshTime(int time) {
                ticks.add(time);
            }

            @Override
            public void refreshLiveMatches() {
                refreshes[0]++;
            }
        }, 2);
        thread.setPaused(false);
        thread.start();
        waitFor(() -> refreshes[0] == 1);
        // After the first refresh, the test waits 1.5 s more. In that span the thread neither
        // ticks again nor refreshes a second time.
        Thread.sleep(1500);
        assertEquals("[2, 1] 1", ticks + " " + refreshes[0]);
        // The thread is interrupted at the end so it does not keep running into later tests.
        thread.interrupt();
    }

    @Test
    public void statsPanelSumsTheSetsAndHighlightsTheBetterValue() throws Exception {
        Activity activity = Robolectric.buildActivity(ScoresActivity.class).setup().visible().get();
        View row = liveList(activity).getChildAt(0);
        row.findViewById(R.id.scores_img_stats).performClick();
        waitFor(() -> row.findViewById(R.id.scores_match_stats).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.hide_the_stats), text(row, R.id.scores_img_stats));
        assertEquals("Cara Gamma", text(row, R.id.player1_name));
        assertEquals("9 5", text(row, R.id.aces_left) + " " + text(row, R.id.aces_right));
        // 41 of 49 is 83.67%, shown as 83%, so the percentage is cut and not rounded to the
        // nearest whole number.
        assertEquals("41/49 (83%)", text(row, R.id.first_serve_points_won_left));
        int better = activity.getResources().getColor(R.color.primary_color_dark);
        assertEquals(better, ((ColorDrawable) row.findViewById(R.id.aces_left).getBackground()).getColor());
        // Fewer double faults is better: 3 on the right against 4.
        assertEquals(better, ((ColorDrawable) row.findViewById(R.id.double_faults_right).getBackground()).getColor());
        // The side that is not better keeps no background at all, rather than one in another
        // colour.
        assertEquals(null, row.findViewById(R.id.double_faults_left).getBackground());
    }

    @Test
    public void statsArrivingAfterTheRowShowsAnotherMatchStayWithTheirOwnMatch() throws Exception {
        Activity activity = Robolectric.buildActivity(ScoresActivity.class).setup().visible().get();
        ListView list = liveList(activity);
        View row = list.getChildAt(0);
        List<Runnable> download = new ArrayList<>();
        // While the override is set, AsyncTask work is stored in the list instead of run, so the
        // stats download is held until the test chooses to run it.
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        row.findViewById(R.id.scores_img_stats).performClick();
        // Resetting the executor right after the click lets the later rebinding and clicks run
        // their tasks normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Scrolled before the download ends: the row now shows the second match.
        list.getAdapter().getView(1, row, list);
        // The held download finishes only after the row has been rebound to match 1, which is the
        // late arrival this test checks.
        download.get(0).run();
        FeedServerRule.settle(200);
        assertEquals(View.GONE, row.findViewById(R.id.scores_match_stats).getVisibility());
        // Back on its own match, LS006's stats show at once.
        list.getAdapter().getView(0, row, list);
        row.findViewById(R.id.scores_img_stats).performClick();
        // This assert follows the click with no wait, so LS006's stats must already be held from
        // the earlier download.
        assertEquals("9 5", text(row, R.id.aces_left) + " " + text(row, R.id.aces_right));
    }

    @Test
    public void countdownStaysStillOnTheCompletedTabWhenTheAppReturns() throws Exception {
        ActivityController<ScoresActivity> controller = Robolectric.buildActivity(ScoresActivity.class).setup().visible();
        Activity activity = controller.get();
        liveList(activity);
        activity.findViewById(R.id.frag_completed_tab).performClick();
        FeedServerRule.settle(1500);
        String shown = text(activity.getWindow().getDecorView(), R.id.refresh_time);
        // The full pause, stop, restart, start and resume cycle brings the screen back as if the
        // app had returned to the foreground. The completed tab stays selected throughout.
        controller.pause().stop().restart().start().resume();
        FeedServerRule.settle(2500);
        assertEquals(shown, text(activity.getWindow().getDecorView(), R.id.refresh_time));
        // The controller is destroyed so the screen does not keep running after the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void statsThatFailToDownloadShowNoData() throws Exception {
        // Without this file, the LS006 stats download fails and the error path runs.
        new File(FEEDS, "scores/stats/LS006.json").delete();
        Activity activity = Robolectric.buildActivity(ScoresActivity.class).setup().visible().get();
        View row = liveList(activity).getChildAt(0);
        row.findViewById(R.id.scores_img_stats).performClick();
        waitFor(() -> activity.getString(R.string.app_no_data_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row.findViewById(R.id.scores_match_stats).getVisibility());
        // The button label is reset to view the stats, so the user can try again.
        assertEquals(activity.getString(R.string.view_the_stats), text(row, R.id.scores_img_stats));
    }
}
