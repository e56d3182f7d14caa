/*
 * Robolectric tests on a landscape tablet screen, served by FeedServerRule, that enter Event Info
 * from the dashboard drawer and check what each drawer entry puts into the content frame. Opening
 * Times, History & Stats and Getting There fill the frame with native views. The other entries
 * load a web page, and page() reads its URL from the shadow WebView. Every test goes through the
 * drawer helper, which opens the list first when it is hidden. The title helper reads the header
 * text after each switch. The ticket shortcut and Fan Zone tests start from the dashboard instead.
 */
package com.sap.sonyopentennis.application.eventinfo;

import static com.sap.sonyopentennis.application.eventinfo.EventInfoPhoneTest.fetch;
import static com.sap.sonyopentennis.Screens.clickRow;
import static com.sap.sonyopentennis.Screens.follow;
import static com.sap.sonyopentennis.Screens.launch;
import static com.sap.sonyopentennis.Screens.texts;
import static com.sap.sonyopentennis.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class EventInfoTabletTest {

    @Rule public FeedServerRule feeds = new FeedServerRule();

    /**
     * Launches the dashboard, taps the Event Info row in its drawer, and returns the activity that
     * the tap started.
     */
    private static Activity eventInfo() throws Exception {
        Activity dashboard = launch();
        clickRow(drawer(dashboard), "Event Info");
        return follow(dashboard);
    }

    /** The drawer's list, opened with the title bar's icon when it is hidden. */
    private static View drawer(Activity a) {
        View list = a.findViewById(R.id.dashboard_left_drawer_listview);
        // The icon is clicked only when the list is not shown. The main looper then advances one
        // second of clock, so the opening finishes before any row is clicked.
        if (!list.isShown()) {
            a.findViewById(R.id.top_header_drawer_icon).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return list;
    }

    private static List<String> title(Activity a) {
        return texts(a.findViewById(R.id.top_header_title));
    }

    /**
     * settle(0) lets pending feed work run before the last URL loaded into the content frame's
     * WebView is read.
     */
    private static String page(Activity a) throws InterruptedException {
        FeedServerRule.settle(0);
        return shadowOf((WebView) a.findViewById(R.id.content_frame).findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void drawerHoldsNineEntriesWithOpeningTimesFirstAndWebPages() throws Exception {
        Activity info = eventInfo();
        assertEquals(Arrays.asList("Opening Times", "Buy Tickets", "Events", "Arena Map", "Seating Plan",
                "Getting There", "History & Stats", "Prize Money", "Sponsors"),
                texts(drawer(info)));
        // Opening Times is the first entry and the one shown when Event Info opens, so its title
        // is in the header without a click.
        assertEquals(Arrays.asList("Opening Times"), title(info));
        // indexOfSubList equal to 0 requires the first day's heading and session title to be the
        // very first texts in the frame, not merely present.
        waitFor(() -> Collections.indexOfSubList(texts(info.findViewById(R.id.content_frame)),
                Arrays.asList("Day 1 – Monday, March 23", "Qualifying")) == 0);

        clickRow(drawer(info), "Prize Money");
        assertEquals(Arrays.asList("Prize Money"), title(info));
        // Besides the URL, the Prize Money page is fetched from the feed server and its HTML
        // heading is checked.
        assertTrue(fetch(page(info)).contains("<h1>Prize money</h1>"));
        clickRow(drawer(info), "Sponsors");
        assertEquals("http://127.0.0.1:18080/pages/sponsors.html", page(info));
        clickRow(drawer(info), "Buy Tickets");
        assertEquals("http://127.0.0.1:18080/pages/tickets.html", page(info));

        clickRow(drawer(info), "Getting There");
        // Getting There hides the footer image and shows the address followed by the maps button
        // in the content frame.
        assertEquals(View.GONE, info.findViewById(R.id.footer_image).getVisibility());
        assertTrue(Collections.indexOfSubList(texts(info.findViewById(R.id.content_frame)),
                Arrays.asList("Tennis Center, Key Biscayne, FL", "Open in maps")) >= 0);
    }

    @Test
    public void historyStatsShowsCategoriesAndTheChosenOneSideBySide() throws Exception {
        Activity info = eventInfo();
        clickRow(drawer(info), "History & Stats");
        View content = info.findViewById(R.id.content_frame);
        // On the tablet the header takes the chosen category's title, and the first category is
        // chosen on entry.
        assertEquals(Arrays.asList("Past Champions"), title(info));
        // The navigation list and the first category's tables share the content frame, so all
        // their texts appear in one list.
        assertEquals(Arrays.asList("Past Champions", "Most Titles", "Match Records", "Men's Singles", "Player A", "2014",
                "Player B", "2013, 2012", "Women's Singles", "Player C", "2014, 2013", "Player D", "2012"), texts(content));

        // A click in the navigation frame replaces only the content frame next to it and updates
        // the header title.
        clickRow(content.findViewById(R.id.frag_navigation_frame), "Match Records");
        assertEquals(Arrays.asList("Match Records"), title(info));
        assertEquals(Arrays.asList("Longest Match", "Player A vs Player E", "3h 45m"), texts(content.findViewById(R.id.frag_content_frame)));
    }

    @Test
    public void homeTicketsShortcutOpensEventInfoAtBuyTickets() throws Exception {
        Activity dashboard = launch();
        // The tickets button is polled until the home screen has created it, and only then
        // clicked.
        waitFor(() -> dashboard.findViewById(R.id.home_header_tickets_button) != null);
        dashboard.findViewById(R.id.home_header_tickets_button).performClick();
        Activity info = follow(dashboard);
        assertEquals(Arrays.asList("Buy Tickets"), title(info));
        assertEquals("http://127.0.0.1:18080/pages/tickets.html", page(info));
    }

    @Test
    public void fanZoneAboutShowsTheTextInThePane() throws Exception {
        Activity dashboard = launch();
        clickRow(drawer(dashboard), "Fan Zone");
        clickRow(dashboard.findViewById(R.id.content_frame), "About");
        // Only the start of the About text in the right frame is compared, so a change to the rest
        // of that text does not fail the test.
        assertTrue(texts(dashboard.findViewById(R.id.frag_right_frame)).toString().startsWith("[Open Tennis is the official app of the tournament"));
    }
}
