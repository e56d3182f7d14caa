/*
 * Checks that a completed match's replay link leads to a 3D replay page for that match. The test
 * opens the completed matches screen on the sample feeds and waits until the pulsematchid provider
 * table has rows. It then picks a category and a day and clicks the replay link on the single row
 * shown. Finally it builds Replay3DActivity from the intent that click started and checks the
 * header title and the URL loaded into its WebView.
 */
package com.sap.sonyopentennis.application.replay3d;

import static com.sap.sonyopentennis.Screens.freshProcess;
import static com.sap.sonyopentennis.Screens.waitFor;
import static com.sap.sonyopentennis.application.scores.LiveScoresTest.FEEDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.scores.CompletedMatchActivity;
import com.sap.sonyopentennis.application.scores.LiveScoresTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 3D replay (job 5), opened from a completed match's replay link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class Replay3DActivityTest {
    /**
     * FEEDS is LiveScoresTest's folder, target/feeds-scores, so this rule and copyFeeds work on
     * the same files.
     */
    @Rule public FeedServerRule feeds = new FeedServerRule(FEEDS);

    @Test
    public void replayLinkOpensTheReplayPageOfThatMatchsPulseId() throws Exception {
        freshProcess();
        LiveScoresTest.copyFeeds();
        Activity scores = Robolectric.buildActivity(CompletedMatchActivity.class).setup().visible().get();
        // The screen's own pulse-id fetch stores the ids that the replay links read.
        waitFor(() -> scores.getContentResolver().query(
                Uri.parse("content://com.sap.sonyopentennis.provider/pulsematchid"), null, null, null, null).getCount() > 0);
        ListView days = scores.findViewById(R.id.activity_scores_complete_navigation_frag);
        ListView categories = scores.findViewById(android.R.id.list);
        // The category is chosen before the day. Category position 1 and day position 3 narrow the
        // list to one match whose replay link is visible.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        days.performItemClick(days.getChildAt(3), 3, 3);
        ListView list = scores.findViewById(R.id.frag_complete_details_listView);
        waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.replay_link).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.replay_link).performClick();
        // The click only records an intent with Robolectric. getNextStartedActivity takes that
        // intent so the replay screen can be built from it directly, carrying the same extras.
        Intent intent = shadowOf(scores).getNextStartedActivity();

        Activity activity = Robolectric.buildActivity(Replay3DActivity.class, intent).setup().visible().get();
        assertEquals(activity.getString(R.string.menu_3d_replay), ((TextView) activity.findViewById(R.id.top_header_title)).getText().toString());
        WebView page = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18080/pages/replay.html?id=7014", shadowOf(page).getLastLoadedUrl());
    }
}
