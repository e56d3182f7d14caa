/*
 * Walks the phone event-info hub and the fan-zone entries that branch from it, checking each
 * destination against the sample feeds from FeedServerRule. Lists and detail screens are compared
 * by their visible texts. The site map test counts pin views per category and checks the name
 * label placed over a tapped pin. The seating plan test injects raw multi-touch events through
 * touch() and reads the image matrix through values() to check zoom clamping and panning. Web
 * destinations are checked by the URL their WebView last loaded, and fetch() then reads that URL
 * to confirm the served page.
 */
package com.sap.sonyopentennis.application.eventinfo;

import static com.sap.sonyopentennis.Screens.clickRow;
import static com.sap.sonyopentennis.Screens.fanZone;
import static com.sap.sonyopentennis.Screens.follow;
import static com.sap.sonyopentennis.Screens.hub;
import static com.sap.sonyopentennis.Screens.texts;
import static com.sap.sonyopentennis.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.eventinfo.openingtimes.OpeningTimesActivity;
import com.sap.sonyopentennis.application.web.WebTitlebarActivity;
import com.sap.sonyopentennis.common.TouchImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class EventInfoPhoneTest {

    @Rule public FeedServerRule feeds = new FeedServerRule();

    @Test
    public void hubListsItsRowsAndOpeningTimesShowsEachDay() throws Exception {
        Activity hub = hub();
        // The hub's rows in display order, title first.
        assertEquals(Arrays.asList("Event Info", "Opening Times", "Buy Tickets", "Arena Map", "Seating Plan",
                "Getting There", "Prize Money", "Sponsors"), texts(hub));

        clickRow(hub, "Opening Times");
        Activity times = follow(hub);
        assertTrue(times instanceof OpeningTimesActivity);
        ListView list = times.findViewById(android.R.id.list);
        // One list row per tournament day; the feed has three.
        waitFor(() -> list.getChildCount() == 3);
        // Each day row lists its session, the start time, then each access entry with its time, in
        // display order.
        assertEquals(Arrays.asList("Day 1 – Monday, March 23", "Qualifying", "Day Session", "11:00 AM",
                "Parking access", "9:00 AM", "Gates open", "10:00 AM", "Early access", "9:30 AM"),
                texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Day 2 – Tuesday, March 24", "First Round", "Day Session", "11:00 AM", "Parking access",
                "9:00 AM", "Gates open", "10:00 AM", "Night Session", "7:00 PM", "Parking access", "5:30 PM", "Gates open",
                "6:00 PM"), texts(list.getChildAt(1)));
        // Only the tail of the last day's row is checked.
        assertTrue(texts(list.getChildAt(2)).toString().endsWith(", Gates open, 11:30 AM, Final, 1:00 PM]"));
    }

    @Test
    public void siteMapTabsShowTheirPinsAndATappedPinItsName() throws Exception {
        Activity hub = hub();
        clickRow(hub, "Arena Map");
        Activity map = follow(hub);
        assertEquals(Arrays.asList("Site Map"), texts(map));
        FrameLayout pins = map.findViewById(R.id.absl_visit_map);
        // Parallel arrays: tabs[i] is a category button and counts[i] is the number of pins left
        // in the map layout after its click. Each click therefore replaces the previous category's
        // pins.
        int[] tabs = {R.id.vi_courts, R.id.vi_food, R.id.vi_toilets, R.id.vi_firstaid, R.id.vi_transport, R.id.vi_gates, R.id.vi_shop};
        int[] counts = {4, 3, 3, 1, 2, 2, 2};
        for (int i = 0; i < tabs.length; i++) {
            map.findViewById(tabs[i]).performClick();
            assertEquals(counts[i], pins.getChildCount());
        }
        map.findViewById(R.id.vi_food).performClick();
        // The food tab has three pins at indices 0 to 2; tapping the second adds its label as the
        // fourth child, index 3.
        View cafe = pins.getChildAt(1);
        cafe.performClick();
        FeedServerRule.settle(0);
        View label = pins.getChildAt(3);
        assertEquals(Arrays.asList("Cafe"), texts(label));
        // The label's bottom rests on the pin's top, and it is centred on the pin's left edge: a
        // label 80 wide over a pin at left 200 starts at 160.
        assertEquals(cafe.getTop() - label.getHeight(), label.getTop());
        assertEquals(cafe.getLeft() - label.getWidth() / 2, label.getLeft());

        map.findViewById(R.id.vi_firstaid).performClick();
        pins.getChildAt(0).performClick();
        FeedServerRule.settle(0);
        // With the single first-aid pin tapped, the only text in the layout is its label.
        assertEquals(Arrays.asList("First Aid"), texts(pins));
        // Tapping the label, child 1, removes it and leaves just the pin.
        pins.getChildAt(1).performClick();
        assertEquals(1, pins.getChildCount());
    }

    @Test
    public void seatingPlanZoomsUpToTheFragmentsMaximumAndPans() throws Exception {
        Activity hub = hub();
        clickRow(hub, "Seating Plan");
        TouchImageView plan = follow(hub).findViewById(R.id.touch_image_view);
        // Scale of the plan as first fitted to the view, the baseline for the zoom check.
        float fitted = values(plan)[Matrix.MSCALE_X];

        long t = SystemClock.uptimeMillis();
        touch(plan, t, MotionEvent.ACTION_DOWN, 150, 300);
        // The second finger goes down as pointer index 1, shifted into the action, 100 px to the
        // right of the first.
        touch(plan, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 300, 250, 300);
        // Each of the 20 steps moves both fingers 40 px further out, so the spread grows from 100
        // to 100 + 20 × 2 × 40 = 1700 px, a 17-fold pinch.
        for (int step = 1; step <= 20; step++) {
            touch(plan, t + step * 20, MotionEvent.ACTION_MOVE, 150 - step * 40, 300, 250 + step * 40, 300);
        }
        touch(plan, t + 500, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -650, 300, 1050, 300);
        touch(plan, t + 520, MotionEvent.ACTION_UP, -650, 300);
        // Despite the 17-fold pinch, the scale stops at exactly four times the fitted scale.
        assertEquals(fitted * 4, values(plan)[Matrix.MSCALE_X], 0.001);

        // After the zoom, a one-finger drag from x 200 to x 150 must shift the image translation
        // left by exactly 50.
        float x = values(plan)[Matrix.MTRANS_X];
        touch(plan, t + 600, MotionEvent.ACTION_DOWN, 200, 300);
        touch(plan, t + 620, MotionEvent.ACTION_MOVE, 150, 300);
        touch(plan, t + 640, MotionEvent.ACTION_UP, 150, 300);
        assertEquals(x - 50, values(plan)[Matrix.MTRANS_X], 0.001);
    }

    @Test
    public void gettingThereOpensTheMapAtTheAddress() throws Exception {
        Activity hub = hub();
        clickRow(hub, "Getting There");
        Activity there = follow(hub);
        // The address line must be directly followed by the "Open in maps" text.
        assertTrue(Collections.indexOfSubList(texts(there), Arrays.asList("Tennis Center, Key Biscayne, FL", "Open in maps")) >= 0);
        there.findViewById(R.id.txt_open_map).performClick();
        Intent map = shadowOf(there).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI carries the coordinates, with the URL-encoded address as its query.
        assertEquals("geo:25.713621,-80.154136?q=Tennis+Center%2C+Key+Biscayne%2C+FL", map.getDataString());

        // No maps app: the click is swallowed and the screen stays.
        shadowOf(there.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent. This second click therefore passes only if the screen
        // catches that exception.
        there.findViewById(R.id.txt_open_map).performClick();
        assertFalse(there.isFinishing());
    }

    @Test
    public void historyStatsListsCategoriesAndOpensOneWithItsPeople() throws Exception {
        Activity fanZone = fanZone();
        clickRow(fanZone, "History & Stats");
        Activity list = follow(fanZone);
        assertEquals(Arrays.asList("History & Stats", "Past Champions", "Most Titles", "Match Records"), texts(list));

        clickRow(list, "Most Titles");
        Activity detail = follow(list);
        // Category headers alternate with each person's name and title count.
        assertEquals(Arrays.asList("Most Titles", "Men's Singles", "Player B", "6 titles", "Player E", "3 titles",
                "Women's Singles", "Player C", "8 titles"), texts(detail));
    }

    @Test
    public void prizeMoneySponsorsAndBuyTicketsLoadTheirPages() throws Exception {
        Activity hub = hub();
        // Each row holds the hub label, the page file the WebView should load, and a heading that
        // the served page must contain.
        String[][] rows = {{"Prize Money", "prize_money.html", "<h1>Prize money</h1>"},
                {"Sponsors", "sponsors.html", "<h1>Sponsors</h1>"}, {"Buy Tickets", "tickets.html", "<h1>Tickets</h1>"}};
        for (String[] row : rows) {
            clickRow(hub, row[0]);
            // The hub stays open, so every pass follows a new activity started from it.
            Activity page = follow(hub);
            assertTrue(page instanceof WebTitlebarActivity);
            assertEquals(Arrays.asList(row[0]), texts(page));
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals("http://127.0.0.1:18080/pages/" + row[1], url);
            // Fetching the URL independently checks the served content, not just the URL string.
            assertTrue(fetch(url).contains(row[2]));
        }
    }

    @Test
    public void aboutShowsTheAboutText() throws Exception {
        Activity fanZone = fanZone();
        clickRow(fanZone, "About");
        Activity about = follow(fanZone);
        assertTrue(about instanceof AboutAppActivity);
        assertTrue(texts(about).toString().startsWith("[About, Open Tennis is the official app of the tournament"));
    }

    /**
     * Reads the whole response as one string. The "\A" delimiter matches only at the start of
     * input, so next() returns everything, while an empty body makes next() throw
     * NoSuchElementException. The try-with-resources closes the stream.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Copies the view's 3×3 image matrix into a nine-element array indexed by Matrix constants
     * such as MSCALE_X and MTRANS_X.
     */
    private static float[] values(TouchImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    /**
     * Builds and dispatches one MotionEvent from coordinate pairs. An xy of length 2n yields n
     * finger pointers with ids 0 to n-1, so ids stay stable across the calls of one gesture. Down
     * time and event time are both set to time, and the event is recycled after dispatch.
     */
    private static void touch(View view, long time, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are metaState, buttonState, x and y precision 1, deviceId,
        // edgeFlags, source and flags, all 0 except the precisions.
        MotionEvent e = MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
