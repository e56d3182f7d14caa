/*
 * Walks the fan zone rows on each form factor, records where each tap leads, and compares the
 * whole ordered list at once. On a phone, each row tap starts an activity, which is read back from
 * the shadow's started-activity queue. On a tablet, the Fan Zone drawer entry puts a fragment in
 * the content frame, and its row taps swap a child fragment into that fragment's right pane.
 */
package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The fan zone rows, as the phone tab and the tablet drawer entry show them. */
@RunWith(RobolectricTestRunner.class)
public class FanZoneTest {
    /**
     * The no-argument rule is used, so these screens load from the rule's default feeds.
     */
    @Rule public FeedServerRule feeds = new FeedServerRule();

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phoneRowsStartAnActivityEach() throws Exception {
        Activity main = Screens.fanZone();
        List<String> started = new ArrayList<>();
        for (String row : new String[]{"Event Info", "Polls", "Videos", "Social Media", "Official Gallery", "Competition",
                "History & Stats", "About"}) {
            Screens.clickRow(main, row);
            // getNextStartedActivity takes the intent off the queue, so each pass reads only the
            // intent from this row's tap. getShortClassName gives the class name with the app
            // package replaced by a leading dot.
            started.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals("[.application.eventinfo.EventInfoOptionsActivity, .application.fanzone.PollActivity, "
                + ".application.fanzone.VideoGalleryActivity, .application.socialmedia.SocialMediaActivity, "
                + ".application.fanzone.photogallery.PhotoGalleryActivity, .application.competition.CompetitionActivity, "
                + ".application.eventinfo.HistoryStatsActivity, .application.eventinfo.AboutAppActivity]", started.toString());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletRowsShowTheirScreenInTheRightPane() throws Exception {
        FragmentActivity dashboard = Screens.launch();
        Screens.clickRow(dashboard, "Fan Zone");
        // Looked up once after the drawer click. Every row tap below is read through this
        // fragment's child fragment manager, so the same fragment is expected to stay in the
        // content frame throughout.
        Fragment fanZone = dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        List<String> panes = new ArrayList<>();
        for (String row : new String[]{"Polls", "Videos", "Social Media", "Official Gallery", "Competition", "About"}) {
            Screens.clickRow(fanZone.getView(), row);
            panes.add(fanZone.getChildFragmentManager().findFragmentById(R.id.frag_right_frame).getClass().getSimpleName());
        }
        assertEquals("[PollFragment, VideoGalleryFragment, SocialMediaFragment, PhotoGalleryFragment, CompetitionFragment, "
                + "AboutAppFragment]", panes.toString());
    }
}
