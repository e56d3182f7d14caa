/*
 * Checks the Home feed built from a private copy of the sample feeds plus one Facebook post
 * inserted through the content provider. Before each test the samples are copied over DATA and the
 * post is written. Then home launches the app and waits for the header and live matches. The tests
 * check ordering, where each phone tap leads, that live matches reload from a rewritten file, and
 * that tablet shortcuts switch the drawer's content fragment.
 */
package com.sap.sonyopentennis.application;

import static com.sap.sonyopentennis.Screens.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.competition.CompetitionActivity;
import com.sap.sonyopentennis.application.dashboard.DashboardTabletActivity;
import com.sap.sonyopentennis.application.fanzone.FanZoneFragment;
import com.sap.sonyopentennis.application.fanzone.PollActivity;
import com.sap.sonyopentennis.application.fanzone.PollFragment;
import com.sap.sonyopentennis.application.fanzone.VideoPlayerActivity;
import com.sap.sonyopentennis.application.fanzone.photogallery.PhotoGalleryDetailActivity;
import com.sap.sonyopentennis.application.news.NewsFragment;
import com.sap.sonyopentennis.application.schedule.ScheduleActivity;
import com.sap.sonyopentennis.application.schedule.ScheduleFragment;
import com.sap.sonyopentennis.application.scores.ScoresActivity;
import com.sap.sonyopentennis.application.scores.ScoresFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Job 4: the Home feed on a phone and a tablet, over a copy of the sample feeds. Elsewhere: the tickets shortcut
 * (TicketsTest), the phone's article tap (NewsTest), the tablet's competition shortcut (CompetitionTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The rule serves this directory and one test rewrites a file in it, so it is refilled from
     * the samples before every test.
     */
    private static final File DATA = new File("target/home-feed-data");

    @Rule
    public FeedServerRule feeds = new FeedServerRule(DATA);

    @Before
    public void copySampleFeeds() throws Exception {
        Path from = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk visits a directory before its contents and starts at the root itself. The
            // root's relative path is empty and resolves to DATA, so each target directory exists
            // before any file is copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = DATA.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    // REPLACE_EXISTING lets the copy overwrite files left by an earlier test, such
                    // as the live scores file that liveMatchesRefreshEveryRefreshInterval
                    // rewrites.
                    Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // A kept Facebook post (the feed's own posts come from an author the fetch does not keep).
        ContentValues post = new ContentValues();
        post.put("_id", "1000_0");
        post.put("author", "Open Tennis");
        // This timestamp makes the post the oldest item, so it is the last row in the newest-first
        // order and the row the tap test uses for the post link.
        post.put("date_created", "20261210120000");
        post.put("message", "Draw ceremony today.");
        post.put("content", "<p>Draw ceremony today.</p>");
        post.put("post_link", "http://127.0.0.1:18080/pages/news_3.html");
        // Inserted before the test launches the app, so the feed finds the post on its first load.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.sap.sonyopentennis.provider/facebookposts"), post);
    }

    @After
    public void close() throws Exception {
        Screens.closeAll();
    }

    /** Opens the launcher and waits until the Home feed and its live matches are in. */
    private static RecyclerView home(Activity[] screen) throws Exception {
        // The array slot hands the launched activity back to callers that need it, while the
        // method itself returns the feed list.
        screen[0] = Screens.launch();
        RecyclerView list = screen[0].findViewById(R.id.home_news_list);
        // The 15 items are the header row plus 14 feed rows. The live-matches container reaching 4
        // children is taken as the sign that live scores have loaded.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 15 && list.getChildCount() > 0
                && ((LinearLayout) list.getChildAt(0).findViewById(R.id.container_live_matches)).getChildCount() == 4);
        return list;
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phoneHomeShowsLiveMatchesFavouritesFirstThenTheFeedsNewestFirst() throws Exception {
        // Subscribes to this player before launch. The test then expects the first match row to
        // show the favourite label and the second not to.
        SEOpenApp.getContext().addNotificationSubscription("player_203", false);
        RecyclerView list = home(new Activity[1]);
        View header = list.getChildAt(0);
        assertEquals(Arrays.asList("Buy Tickets", "Schedule", "Polls", "Live now", "Court 3", "Ben Kappa"),
                Screens.texts(header).subList(0, 6));
        LinearLayout live = header.findViewById(R.id.container_live_matches);
        assertEquals(View.VISIBLE, live.getChildAt(1).findViewById(R.id.fav_players_label).getVisibility());
        assertEquals(View.GONE, live.getChildAt(2).findViewById(R.id.fav_players_label).getVisibility());
        List<String> newestFirst = Arrays.asList("Day 4 highlights", "Anna Alpha is through to the final! #OpenTennis @annaalpha",
                "Alpha into the final", "Semi-final warm-up", "Semi-final day: order of play at http://127.0.0.1:18080/pages/events.html",
                "Stadium court at night", "What a day of quarter-finals. Thank you fans!", "Best points of day 3",
                "Order of play for the semi-finals", "Fans at the Grand Stand", "Quarter-final interviews",
                "Nu stuns Mu in a three-set quarter-final", "Doubles winners", "Draw ceremony today.");
        // Each row from feedRows is checked against the title at the same index; the loop runs
        // over the rows returned, not over the title list.
        List<RecyclerView.ViewHolder> rows = Screens.feedRows(list);
        for (int i = 0; i < rows.size(); i++) {
            assertTrue(newestFirst.get(i), Screens.texts(rows.get(i).itemView).contains(newestFirst.get(i)));
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phoneHomeTapsOpenTheirScreens() throws Exception {
        Activity[] screen = new Activity[1];
        RecyclerView list = home(screen);
        MainActivity main = (MainActivity) screen[0];
        View header = list.getChildAt(0);
        // The phone header hides its competition shortcut, so the test reaches the competition
        // screen through toCompetition directly.
        assertEquals(View.GONE, header.findViewById(R.id.home_header_competition_button).getVisibility());
        Object[][] shortcuts = {{R.id.home_header_schedule_button, ScheduleActivity.class},
                {R.id.home_header_polls_button, PollActivity.class}};
        for (Object[] shortcut : shortcuts) {
            header.findViewById((Integer) shortcut[0]).performClick();
            assertEquals(((Class<?>) shortcut[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        ((LinearLayout) header.findViewById(R.id.container_live_matches)).getChildAt(1).performClick();
        assertEquals(ScoresActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.toCompetition();
        assertEquals(CompetitionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        List<RecyclerView.ViewHolder> rows = Screens.feedRows(list);
        // Row 0 is the newest item, a video, whose intent carries its id in the VIDEO_ID extra.
        // Row 3 is the warm-up photo, which opens the photo detail. Row 13 is the inserted post,
        // whose link opens a view intent for its URL.
        rows.get(0).itemView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("sampleVid01", video.getStringExtra("VIDEO_ID"));
        rows.get(3).itemView.performClick();
        Activity photo = Screens.follow(main);
        assertTrue(photo instanceof PhotoGalleryDetailActivity);
        assertTrue(Screens.texts(photo).contains("Semi-final warm-up"));
        rows.get(13).itemView.findViewById(R.id.facebook_home_post_link).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, post.getAction());
        assertEquals("http://127.0.0.1:18080/pages/news_3.html", post.getDataString());
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void liveMatchesRefreshEveryRefreshInterval() throws Exception {
        RecyclerView list = home(new Activity[1]);
        long loaded = System.currentTimeMillis();
        // Replaces the live file with a single match so that a reload is visible: the container
        // shrinks from 4 children to 2.
        Files.write(new File(DATA, "scores/live.json").toPath(), ("{\"LiveMatches\":{\"Match\":[{\"mId\":\"LS006\",\"csv\":"
                + "\"1,,,,,,,,,,,Cara,Gamma,,,Bea,Beta,,,ESP,,GER,,40,15,6,4,3,2,,,,,,,,,,,,0,0,,,00:35,00:42,,,14:05,103,,102,,2\"}]}}")
                .getBytes("UTF-8"));
        LinearLayout live = list.getChildAt(0).findViewById(R.id.container_live_matches);
        Screens.waitFor(() -> live.getChildCount() == 2);
        // The reload is not expected sooner than 25 seconds after the first load.
        assertTrue(System.currentTimeMillis() - loaded >= 25000);
        assertEquals(Arrays.asList("Stadium", "Cara Gamma", "(ESP)", "40"), Screens.texts(live.getChildAt(1)).subList(0, 4));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletHomeShortcutsSwitchDrawerEntries() throws Exception {
        Activity[] screen = new Activity[1];
        RecyclerView list = home(screen);
        DashboardTabletActivity dashboard = (DashboardTabletActivity) screen[0];
        // Row 2 is the news article. On a tablet, tapping it switches the content to the news
        // fragment with that article open.
        Screens.feedRows(list).get(2).itemView.performClick();
        Screens.waitFor(() -> dashboard.findViewById(R.id.frag_news_details_title) != null
                && "Alpha into the final".equals(((TextView) dashboard.findViewById(R.id.frag_news_details_title)).getText().toString()));
        assertTrue(content(dashboard) instanceof NewsFragment);

        ((LinearLayout) header(dashboard).findViewById(R.id.container_live_matches)).getChildAt(1).performClick();
        assertTrue(content(dashboard) instanceof ScoresFragment);
        assertEquals("Live Matches", ((TextView) dashboard.findViewById(R.id.top_header_title)).getText().toString());
        header(dashboard).findViewById(R.id.home_header_schedule_button).performClick();
        // settle(300) gives the shortcut's switch time to finish before the content fragment is
        // checked.
        FeedServerRule.settle(300);
        assertTrue(content(dashboard) instanceof ScheduleFragment);
        header(dashboard).findViewById(R.id.home_header_polls_button).performClick();
        FeedServerRule.settle(300);
        // The polls shortcut opens Fan Zone with the poll fragment in Fan Zone's right pane.
        assertTrue(((FanZoneFragment) content(dashboard)).getRightFragment() instanceof PollFragment);
    }

    /** Goes back to the Home entry, as from the drawer, and gives its header once the live matches are in. */
    private static View header(DashboardTabletActivity dashboard) throws Exception {
        ListView drawer = dashboard.findViewById(R.id.dashboard_left_drawer_listview);
        // Clicks drawer item 0, the Home entry, passing a freshly made row view as a tap would.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        // The list is looked up inside the wait because the drawer switch puts a new Home view in
        // place, so an earlier reference would point at the old one.
        Screens.waitFor(() -> {
            RecyclerView list = dashboard.findViewById(R.id.home_news_list);
            return list != null && list.getChildCount() > 0
                    && ((LinearLayout) list.getChildAt(0).findViewById(R.id.container_live_matches)).getChildCount() == 4;
        });
        return ((RecyclerView) dashboard.findViewById(R.id.home_news_list)).getChildAt(0);
    }

}
