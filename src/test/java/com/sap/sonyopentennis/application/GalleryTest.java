/*
 * Drives the photo gallery and the video list from fan zone rows. On a phone, a grid tap starts a
 * detail activity, which the test builds from the captured intent so it can swipe between photos,
 * cycle the lifecycle and close it. On a tablet, the tapped photo shows in an overlay on the same
 * dashboard. The video test checks the list titles and that the player receives the tapped video.
 */
package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.fanzone.VideoPlayerActivity;
import com.sap.sonyopentennis.application.fanzone.photogallery.PhotoGalleryDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule public FeedServerRule feeds = new FeedServerRule();

    /**
     * Taps the named row on the phone fan zone tab and returns the screen that Screens.follow
     * opens from the intent the tap started.
     */
    private static Activity fanZoneRow(String row) throws Exception {
        Activity main = Screens.fanZone();
        Screens.clickRow(main, row);
        return Screens.follow(main);
    }

    /**
     * Sends one horizontal fling: a down event at fromX, then an up event 10 ms later at toX, with
     * y held near 200. The test calls it both right to left and left to right, and checks the
     * caption after each.
     */
    private static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 210, 0));
    }

    /**
     * Reads the caption of whichever photo the given detail view or overlay view is showing.
     */
    private static String caption(View root) {
        return ((TextView) root.findViewById(R.id.tv_caption)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phonePhotoGridOpensThePhotoWhichSwipesAndCloses() throws Exception {
        Activity gallery = fanZoneRow("Official Gallery");
        GridView grid = gallery.findViewById(R.id.frag_photo_gallery_grid_view);
        // Waits for all four cells and for the last cell's image to load, so the grid is complete
        // before a cell is tapped.
        Screens.waitFor(() -> grid.getChildCount() == 4 && ((ImageView) grid.getChildAt(3).findViewById(R.id.photo)).getDrawable() != null);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoGalleryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The captured intent is built into a real activity through its controller, which the
        // pause, stop and restart cycle below needs.
        ActivityController<PhotoGalleryDetailActivity> controller = Screens.build(PhotoGalleryDetailActivity.class, opened);
        Activity photo = controller.get();
        View detail = photo.findViewById(R.id.activity_photo_gallery_detail_view);
        assertEquals("Fans at the Grand Stand", caption(detail));
        swipe(detail, 300, 100);
        assertEquals("Semi-final warm-up", caption(detail));
        // Back from the background, the swiped-to photo still shows.
        controller.pause().stop().restart().start().resume();
        assertEquals("Semi-final warm-up", caption(detail));
        for (int i = 0; i < 3; i++) {
            swipe(detail, 100, 350);
        }
        assertEquals("Stadium court at night", caption(detail));
        Screens.waitFor(() -> ((ImageView) detail.findViewById(R.id.photoImage)).getDrawable() != null);
        photo.findViewById(R.id.img_close).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletPhotoShowsOverTheGridUntilClosed() throws Exception {
        Activity dashboard = Screens.launch();
        Screens.clickRow(dashboard, "Fan Zone");
        Screens.clickRow(dashboard, "Official Gallery");
        GridView grid = dashboard.findViewById(R.id.frag_photo_gallery_grid_view);
        Screens.waitFor(() -> grid.getChildCount() == 4);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        View overlap = dashboard.findViewById(R.id.frag_photo_gallery_detail_overlap);
        assertEquals(View.VISIBLE, overlap.getVisibility());
        assertEquals("Doubles winners", caption(overlap));
        // In the tablet overlay, the detail's own close icon is hidden, and the overlay's separate
        // close button hides the overlay instead of finishing anything.
        assertEquals(View.GONE, overlap.findViewById(R.id.img_close).getVisibility());
        overlap.findViewById(R.id.view_overlap_close_button).performClick();
        assertEquals(View.GONE, overlap.getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phoneVideoListHandsTheTappedVideoToThePlayer() throws Exception {
        Activity videos = fanZoneRow("Videos");
        Screens.waitFor(() -> Screens.texts(videos).contains("Quarter-final interviews"));
        assertEquals("[Videos, Day 4 highlights, Best points of day 3, Quarter-final interviews]",
                Screens.texts(videos).toString());
        Screens.clickRow(videos, "Best points of day 3");
        Activity player = Screens.follow(videos);
        assertTrue(player instanceof VideoPlayerActivity);
        // settle(0) lets pending work run before the player's texts are read. The only text
        // expected is the tapped video's id.
        FeedServerRule.settle(0);
        assertEquals("[sampleVid02]", Screens.texts(player).toString());
    }
}
