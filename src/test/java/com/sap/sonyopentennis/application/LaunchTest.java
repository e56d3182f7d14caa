/*
 * Starts the app through its launcher activity and checks which screen it hands over to on each
 * form factor. The launcher must finish at once, and Screens.follow then opens the screen its
 * intent named. The phone test also checks the four tabs, the messaging topic subscription and the
 * typefaces set by the app's three font helpers. The tablet test checks the header, the drawer
 * entries and the Home feed.
 */
package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.dashboard.DashboardTabletActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Job 1: the launcher opens the phone or the tablet screen and finishes; the app subscribes and has its fonts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public FeedServerRule feeds = new FeedServerRule();

    @After
    public void close() throws Exception {
        Screens.closeAll();
    }

    private static Activity launch() throws Exception {
        // setup runs the launcher through create, start and resume, during which it is expected to
        // start the next screen and finish itself.
        FakeStartActivity start = Robolectric.buildActivity(FakeStartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        return Screens.follow(start);
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phoneOpensMainActivityWithItsFourTabs() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        ViewPager pager = main.findViewById(R.id.main_tabs_pager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"Home", "Players", "Matches", "Fan Zone"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("Home", "Players", "Buy Tickets")));
        // The app is expected to have subscribed to the "general" topic by the time the first
        // screen is open.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("general"));
        TextView regular = new TextView(main);
        TextView normal = new TextView(main);
        TextView bold = new TextView(main);
        // Each helper sets a typeface loaded from an asset file, and the shadow keeps that asset
        // path, so the checks below pin which file each style uses. The regular-style helper is
        // expected to use the semibold file.
        SEOpenApp.setCustomerRegularFontStyle(regular);
        SEOpenApp.setCustomerNormalFontStyle(normal);
        SEOpenApp.setCustomerBoldFontStyle(bold);
        assertEquals("fonts/MyriadPro-Semibold.ttf", shadowOf(regular.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/MyriadPro-Regular.ttf", shadowOf(normal.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/MyriadPro-Bold.ttf", shadowOf(bold.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletOpensTheDashboardWithItsDrawerAndTheHomeFeed() throws Exception {
        Activity dashboard = launch();
        assertTrue(dashboard instanceof DashboardTabletActivity);
        assertEquals("Home", ((TextView) dashboard.findViewById(R.id.top_header_title)).getText().toString());
        // The drawer opens from the header icon, and settle(300) lets it lay out before its rows
        // are read.
        dashboard.findViewById(R.id.top_header_drawer_icon).performClick();
        FeedServerRule.settle(300);
        ListView drawer = dashboard.findViewById(R.id.dashboard_left_drawer_listview);
        assertEquals(Arrays.asList("Home", "News", "Draws", "Live Scores", "Completed Scores", "Schedule", "Players",
                "Event Info", "Fan Zone", "3D Replay"), Screens.texts(drawer));
        RecyclerView home = dashboard.findViewById(R.id.home_news_list);
        // The 14 items are the header plus 13 sample feed rows, one fewer than in the Home feed
        // tests, which insert an extra post.
        Screens.waitFor(() -> home.getAdapter().getItemCount() == 14);
        Screens.waitFor(() -> Screens.texts(home).containsAll(Arrays.asList("Live now", "Stadium", "Cara Gamma", "Day 4 highlights")));
    }
}
