/*
 * Checks completed match results by category and by day, on a phone and on a tablet. rowText
 * flattens a result row into "players and set scores", so each assert compares a single string.
 * The phone test goes from the scores tab's category list to the details screen and steps the day
 * chooser to day 2. The tablet test writes its own day 1 feed, enters through the dashboard
 * drawer, and checks the row's retirement message and status markers before switching category and
 * day.
 */
package com.sap.sonyopentennis.application.scores;

import static com.sap.sonyopentennis.Screens.freshProcess;
import static com.sap.sonyopentennis.application.scores.LiveScoresTest.FEEDS;
import static com.sap.sonyopentennis.Screens.text;
import static com.sap.sonyopentennis.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.dashboard.DashboardTabletActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** Completed matches by category and day (job 2), through the provider's scores table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class CompletedMatchesTest {
    @Rule public FeedServerRule feeds = new FeedServerRule(FEEDS);

    @Before
    public void setUp() throws Exception {
        freshProcess();
        LiveScoresTest.copyFeeds();
    }

    private static String rowText(View row) {
        // The layout is "p1 v p2 s3-s4(s4_small) s5-s6 s7-s8". For example, "Dana Delta v Eva
        // Epsilon 7-6(5) 3-6 6-2". Empty fields still keep their separators, giving "6-3() 6-4 -"
        // for a two-set match with no tie-break.
        return text(row, R.id.player1) + " v " + text(row, R.id.player2) + " " + text(row, R.id.score3) + "-"
                + text(row, R.id.score4) + "(" + text(row, R.id.score4_small) + ") " + text(row, R.id.score5)
                + "-" + text(row, R.id.score6) + " " + text(row, R.id.score7) + "-" + text(row, R.id.score8);
    }

    @Test
    public void phoneCategoryOpensTheDayChooserWithThatDaysMatchesAndStats() throws Exception {
        Activity scores = Robolectric.buildActivity(ScoresActivity.class).setup().visible().get();
        LiveScoresTest.liveList(scores);
        scores.findViewById(R.id.frag_completed_tab).performClick();
        FeedServerRule.settle(200);
        ListView categories = scores.findViewById(android.R.id.list);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Intent details = shadowOf(scores).getNextStartedActivity();
        assertEquals("LS", details.getStringExtra("CompletedMatchActivity.KEY_CATEGORY"));
        // The menu screen's category list must start the same component as the scores tab. Only
        // the component is compared, not the extras.
        Activity menu = Robolectric.buildActivity(CompletedMatchesActivity.class).setup().visible().get();
        ListView menuCategories = menu.findViewById(android.R.id.list);
        menuCategories.performItemClick(menuCategories.getChildAt(1), 1, 1);
        assertEquals(details.getComponent(), shadowOf(menu).getNextStartedActivity().getComponent());

        // The details screen is built from the intent the scores tab started, so it gets category
        // LS.
        Activity activity = Robolectric.buildActivity(CompletedDetailsMatchActivity.class, details).setup().visible().get();
        // The chooser opens on today's tournament day; step to day 2.
        for (int i = 0; i < 14 && !text(activity.getWindow().getDecorView(), R.id.chevron_title).startsWith("Day 2 "); i++) {
            // Titles for day 0 or day 1 come before day 2, so the loop steps forward; any other
            // title steps back. The space in the pattern keeps "Day 10" from counting as day 1. At
            // most 14 clicks bound the search.
            boolean later = !text(activity.getWindow().getDecorView(), R.id.chevron_title).matches("Day [01] .*");
            activity.findViewById(later ? R.id.chevron_pre : R.id.chevron_next).performClick();
        }
        assertEquals("Day 2 - Tuesday, December 15", text(activity.getWindow().getDecorView(), R.id.chevron_title));
        ListView list = activity.findViewById(R.id.frag_complete_details_listView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Dana Delta v Eva Epsilon 7-6(5) 3-6 6-2", rowText(list.getChildAt(0)));
        assertEquals("Anna Alpha v Hana Theta 6-3() 6-4 -", rowText(list.getChildAt(1)));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.player1Status).getVisibility());

        View row = list.getChildAt(0);
        row.findViewById(R.id.scores_img_stats).performClick();
        waitFor(() -> row.findViewById(R.id.scores_match_stats).getVisibility() == View.VISIBLE);
        assertEquals("8 11", text(row, R.id.aces_left) + " " + text(row, R.id.aces_right));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletShowsCategoriesDaysAndRetirementsAsTheFeedSays() throws Exception {
        // Day 1 of our own: a men's singles match that Ben Kappa retired from in the second set.
        Files.write(new File(FEEDS, "scores/completed/day1.json").toPath(), ("{\"CResults\":{\"Match\":{\"draw\":\"MS\","
                + "\"rnd\":\"2\",\"matchId\":\"MS006\",\"csv\":\"1,,,,,,,,Carl,Lambda,,,Ben,Kappa,,,,,,,6-3 2-1,6,3,2,1,"
                + ",,,,,,,,,,,4,{6|Ben Kappa},15:30,203,,202,\"}}}").getBytes("UTF-8"));
        Activity dashboard = Robolectric.buildActivity(DashboardTabletActivity.class).setup().visible().get();
        ListView drawer = dashboard.findViewById(R.id.dashboard_left_drawer_listview);
        // Drawer position 4 does not change the dashboard in place; it starts
        // CompletedMatchActivity, which is built here from the recorded intent.
        drawer.performItemClick(null, 4, -1);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(CompletedMatchActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.frag_complete_details_listView);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The last score field shows "-Ret." and the message below names the retiring player and
        // the time, both taken from the written feed.
        assertEquals("Carl Lambda v Ben Kappa 6-3() 2-1 -Ret.", rowText(row));
        assertEquals("Ben Kappa retired 15:30", text(row, R.id.live_match_message) + " " + text(row, R.id.live_match_time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.player1Status).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.player2Status).getVisibility());

        ListView categories = activity.findViewById(android.R.id.list);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        ListView days = activity.findViewById(R.id.activity_scores_complete_navigation_frag);
        assertEquals("Day 2", text(days.getChildAt(1), R.id.view_date_nav_title));
        days.performItemClick(days.getChildAt(1), 1, 1);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Dana Delta v Eva Epsilon 7-6(5) 3-6 6-2", rowText(list.getChildAt(0)));
    }
}
