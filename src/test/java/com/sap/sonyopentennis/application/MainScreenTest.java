/*
 * Opens the phone main screen directly and steps through its Players, Matches and Fan Zone tabs.
 * tab moves the pager to a page and fetches that page's fragment to reach its list. click taps a
 * list row and returns the intent the tap started. Each Players row must start the player list
 * with its category code, each Matches row must start its own screen, and the Fan Zone tab must
 * have no right pane on a phone.
 */
package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.draws.DrawCategoryActivity;
import com.sap.sonyopentennis.application.fanzone.FanZoneFragment;
import com.sap.sonyopentennis.application.matches.MatchesMenuFragment;
import com.sap.sonyopentennis.application.players.PlayerListActivity;
import com.sap.sonyopentennis.application.players.PlayersMenuFragment;
import com.sap.sonyopentennis.application.replay3d.Replay3DActivity;
import com.sap.sonyopentennis.application.schedule.ScheduleActivity;
import com.sap.sonyopentennis.application.scores.CompletedMatchesActivity;
import com.sap.sonyopentennis.application.scores.ScoresActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Job 2: the phone's Players, Matches and Fan zone tabs (the fan-zone rows: FanZoneTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class MainScreenTest {

    @Rule
    public FeedServerRule feeds = new FeedServerRule();

    @After
    public void close() throws Exception {
        Screens.closeAll();
    }

    /** Swipes to the tab and gives the list it shows. */
    private static ListView tab(MainActivity main, int position, Class<?> type) throws Exception {
        ViewPager pager = main.findViewById(R.id.main_tabs_pager);
        // Moving the pager loads that page, and settle(200) lets the fragment create its view
        // before the view is read.
        pager.setCurrentItem(position);
        FeedServerRule.settle(200);
        PagerAdapter tabs = pager.getAdapter();
        // instantiateItem followed by finishUpdate follows the pager adapter protocol. A fragment
        // pager adapter that already made this position's fragment returns it again, so its class
        // and view can be checked.
        Fragment fragment = (Fragment) tabs.instantiateItem(pager, position);
        tabs.finishUpdate(pager);
        assertEquals(type, fragment.getClass());
        return fragment.getView().findViewById(android.R.id.list);
    }

    private static Intent click(MainActivity main, ListView list, int position) {
        // The row view comes from the adapter's getView with no recycled view. performItemClick
        // dispatches it as a tap, after which the intent queue holds whatever the tap started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabsListTheirEntriesAndEachOpensItsScreen() throws Exception {
        // Built from a null intent, so the main screen opens without going through the launcher.
        MainActivity main = Screens.build(MainActivity.class, null).get();

        ListView players = tab(main, 1, PlayersMenuFragment.class);
        String[] categories = {"PlayerSearch", "PlayerFavourites", "MS", "LS", "MD", "LD", "QS", "RS"};
        assertEquals(categories.length, players.getAdapter().getCount());
        for (int i = 0; i < categories.length; i++) {
            Intent next = click(main, players, i);
            assertEquals(PlayerListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(categories[i], next.getStringExtra("PlayerListActivity.KEY_CATEGORY"));
        }
        // Row 2, the MS category, is opened into a real activity to check that the category list
        // loads its title and players.
        Activity singles = Screens.open(click(main, players, 2));
        Screens.waitFor(() -> Screens.texts(singles).containsAll(Arrays.asList("Men's Singles", "Alex", "Hugo")));
        assertEquals(Arrays.asList("Search", "Favourites", "Men's Singles", "Women's Singles", "Men's Doubles",
                "Women's Doubles", "Men's Qualifying", "Women's Qualifying"), Screens.texts(players));

        ListView matches = tab(main, 2, MatchesMenuFragment.class);
        assertEquals(Arrays.asList("Live Matches", "Completed Matches", "Draws", "Schedule", "3D Replay"), Screens.texts(matches));
        Class<?>[] screens = {ScoresActivity.class, CompletedMatchesActivity.class, DrawCategoryActivity.class,
                ScheduleActivity.class, Replay3DActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), click(main, matches, i).getComponent().getClassName());
        }

        tab(main, 3, FanZoneFragment.class);
        // On a phone the fan zone fragment has no right frame, so its rows cannot show screens in
        // a side pane.
        assertTrue(main.findViewById(R.id.frag_right_frame) == null);
    }
}
