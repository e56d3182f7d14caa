/*
 * Points the feed server at a directory with no documents and checks that three screens fall back
 * to their failure views instead of content. Each test builds one activity directly and waits with
 * Screens.waitFor until loading has ended or a failure view appears. It then checks the view, text
 * or toast that the screen uses for the failure.
 */
package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.fanzone.PollActivity;
import com.sap.sonyopentennis.application.fanzone.photogallery.PhotoGalleryActivity;
import com.sap.sonyopentennis.application.socialmedia.SocialMediaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The screens when the feed server has none of their documents (every request is a 404). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class FailedFeedsTest {
    /**
     * The rule serves files under this directory, and the tests rely on it being empty, so each
     * fetch fails.
     */
    @Rule public FeedServerRule feeds = new FeedServerRule(new File("target/no-feeds"));

    /**
     * setup runs the activity through create, start and resume, and visible then attaches it to a
     * window, so that isShown checks on its views can pass.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().visible().get();
    }

    @Test
    public void photoGalleryShowsItsNoDataText() throws Exception {
        Activity gallery = open(PhotoGalleryActivity.class);
        Screens.waitFor(() -> gallery.findViewById(R.id.frag_photo_gallery_nodata).isShown());
        assertEquals(View.GONE, gallery.findViewById(R.id.frag_photo_gallery_grid_view).getVisibility());
        assertEquals(gallery.getString(R.string.fan_zone_photo_gallery_json_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialTabsShowTheErrorView() throws Exception {
        Activity social = open(SocialMediaActivity.class);
        // Waits for the spinner to go first, so that the error view is checked only after loading
        // has ended.
        Screens.waitFor(() -> !social.findViewById(R.id.loading).isShown());
        assertTrue(social.findViewById(R.id.error).isShown());
        // Switching to the Facebook tab starts that tab's own fetch, so the wait below needs both
        // the error shown and the loading view hidden before the final check.
        Screens.clickText(social.getWindow().getDecorView(), "Facebook");
        Screens.waitFor(() -> social.findViewById(R.id.error).isShown() && !social.findViewById(R.id.loading).isShown());
        assertTrue(social.findViewById(R.id.error).isShown());
    }

    @Test
    public void pollsShowTheirRetryText() throws Exception {
        Activity polls = open(PollActivity.class);
        Screens.waitFor(() -> !polls.findViewById(R.id.loading).isShown());
        assertTrue(Screens.texts(polls).contains("No polls yet. Tap to retry."));
    }
}
