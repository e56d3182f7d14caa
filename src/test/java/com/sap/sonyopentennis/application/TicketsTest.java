/*
 * Checks the home header's ticket shortcut on a phone layout and a tablet layout. homeTickets
 * launches the home screen, waits for the tickets button, clicks it and returns the activity that
 * the click started. page then finds the WebView that is on screen and reports the last URL it
 * loaded. On a phone that activity is a BuyTicketActivity. On a tablet it is an EventInfoActivity,
 * whose Events entry swaps the shown page.
 */
package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.eventinfo.EventInfoActivity;
import com.sap.sonyopentennis.application.fanzone.BuyTicketActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
    @Rule public FeedServerRule feeds = new FeedServerRule();

    private static Activity homeTickets() throws Exception {
        Activity home = Screens.launch();
        Screens.waitFor(() -> home.findViewById(R.id.home_header_tickets_button) != null);
        home.findViewById(R.id.home_header_tickets_button).performClick();
        return Screens.follow(home);
    }

    /** The shown page (the phone's WebView is the fragment's root, renamed by its fragment tag). */
    private static String page(Activity activity) {
        // Only a shown WebView counts, so a hidden one elsewhere in the tree cannot supply the
        // URL. The first match in traversal order wins, and null means no WebView is shown.
        for (View view : Screens.all(activity.getWindow().getDecorView())) {
            if (view instanceof WebView && view.isShown()) {
                return shadowOf((WebView) view).getLastLoadedUrl();
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phoneHomeShortcutLoadsTheTicketPage() throws Exception {
        Activity tickets = homeTickets();
        assertTrue(tickets instanceof BuyTicketActivity);
        // The phone screen's only text is its title; the page content lives in the WebView.
        assertEquals("[Buy Tickets]", Screens.texts(tickets).toString());
        assertEquals("http://127.0.0.1:18080/pages/tickets.html", page(tickets));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletEventInfoOpensOnTicketsAndItsEventsEntryLoadsTheEventsPage() throws Exception {
        Activity eventInfo = homeTickets();
        assertTrue(eventInfo instanceof EventInfoActivity);
        assertEquals("http://127.0.0.1:18080/pages/tickets.html", page(eventInfo));
        // The tablet activity changes its shown page in place instead of starting another
        // activity, so page() reads from eventInfo again.
        Screens.clickRow(eventInfo, "Events");
        FeedServerRule.settle(0);
        assertEquals("http://127.0.0.1:18080/pages/events.html", page(eventInfo));
    }
}
