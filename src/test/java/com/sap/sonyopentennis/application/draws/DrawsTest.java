/*
 * Covers the draws screens on phone and tablet: round-by-round navigation, score cells, the status
 * marker, player detail and head-to-head launches, qualifying round labels, doubles partners and
 * the offline state. Each test starts from freshProcess in setUp and gets its feeds from the
 * FeedServerRule field. Phone flows either walk from the main menu through the categories list, or
 * open DrawsActivity directly through draws(), which passes the category code as an extra.
 * Launches of other screens are caught as started intents and checked by their extras rather than
 * followed.
 */
package com.sap.sonyopentennis.application.draws;

import static com.sap.sonyopentennis.Screens.categories;
import static com.sap.sonyopentennis.Screens.clickRow;
import static com.sap.sonyopentennis.Screens.dialog;
import static com.sap.sonyopentennis.Screens.drawer;
import static com.sap.sonyopentennis.Screens.follow;
import static com.sap.sonyopentennis.Screens.freshProcess;
import static com.sap.sonyopentennis.Screens.launch;
import static com.sap.sonyopentennis.Screens.open;
import static com.sap.sonyopentennis.Screens.tab;
import static com.sap.sonyopentennis.Screens.text;
import static com.sap.sonyopentennis.Screens.texts;
import static com.sap.sonyopentennis.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.players.PlayerDetailsDialogFragment;
import com.sap.sonyopentennis.listview.HeadToHeadHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class DrawsTest {

    @Rule
    public FeedServerRule feeds = new FeedServerRule();

    @Before
    public void setUp() {
        freshProcess();
    }

    /**
     * Opens DrawsActivity straight on one category, skipping the categories list; the tests pass
     * the codes "QS", "MD" and "LS".
     */
    private static Activity draws(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawsActivity.class);
        return open(intent.putExtra(DrawsCategoriesPaneNavigationFragment.KEY_CATEGORY, category));
    }

    @Test
    public void phoneDrawShowsRoundsScoresAndOpensPlayerAndHeadToHead() throws Exception {
        Activity main = launch();
        // The draws entry is found in the main screen's tab at index 2.
        clickRow(tab(main, 2), main.getString(R.string.menu_draws));
        Activity categories = follow(main);
        clickRow(categories(categories), "Men's Singles");
        final Activity draws = follow(categories);
        final ListView list = draws.findViewById(R.id.drawListView);
        waitFor(() -> texts(draws).contains("Gus Omicron"));

        assertTrue(texts(draws).containsAll(java.util.Arrays.asList("Men's Singles", "Quarter-final")));
        View first = list.getChildAt(0);
        assertEquals("Alex Iota", text(first, R.id.player1));
        assertEquals("6", text(first, R.id.score3));
        assertEquals("4", text(first, R.id.score4));
        // Only player 1's status marker is visible. Player 2's is INVISIBLE rather than GONE, so
        // it still takes up its space.
        assertEquals(View.VISIBLE, first.findViewById(R.id.player1Status).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.player2Status).getVisibility());
        // The second row fills the small score cell rather than score3.
        assertEquals("4", text(list.getChildAt(1), R.id.score3_small));
        ViewGroup tree = draws.findViewById(R.id.drawTree);
        // drawTree holds three round selectors: clicking index 2 reaches the final and index 1
        // returns to the semi-finals.
        assertEquals(3, tree.getChildCount());

        // The row's next button moves to the semi-finals; MS005 has no players in the draw feed,
        // so its names come from the schedule feed.
        first.findViewById(R.id.draws_next_button).performClick();
        // The wait holds until both the semi-final label and the schedule-derived name in row 0
        // are present.
        waitFor(() -> texts(draws).contains("Semi-final") && "Eli Nu".equals(text(list.getChildAt(0), R.id.player2)));
        tree.getChildAt(2).performClick();
        FeedServerRule.settle(100);
        assertTrue(texts(draws).contains("Final"));
        tree.getChildAt(1).performClick();
        FeedServerRule.settle(100);

        list.getChildAt(0).findViewById(R.id.player1).performClick();
        // The player screen is not followed. The started intent is read, its player id extra is
        // checked, and the activity is opened by hand from that same intent.
        Intent details = shadowOf(draws).getNextStartedActivity();
        assertEquals("201", details.getStringExtra("PlayerDetailActivity.KEY_PLAYER_ID"));
        final Activity player = open(details);
        waitFor(() -> texts(player).contains("Iota"));

        list.getChildAt(0).findViewById(R.id.head_to_head_button).performClick();
        Intent h2h = shadowOf(draws).getNextStartedActivity();
        assertEquals("MS005", h2h.getStringExtra(HeadToHeadHandler.ARG_MATCH_ID));
        // The flag is read with a default of true, so assertFalse passes only if singles was set
        // explicitly and not left out.
        assertFalse(h2h.getBooleanExtra(HeadToHeadHandler.ARG_IS_DOUBLE, true));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletDrawsLoadMensSinglesThenOpenDialogs() throws Exception {
        final Activity dashboard = launch();
        // On the tablet, draws is reached from the drawer and shows men's singles without a
        // category being chosen.
        drawer(dashboard, R.string.menu_draws);
        waitFor(() -> texts(dashboard).contains("Quarter-final") && texts(dashboard).contains("Hugo Pi"));

        clickRow(categories(dashboard), "Women's Singles");
        waitFor(() -> texts(dashboard).contains("Hana Theta"));
        final ListView list = dashboard.findViewById(R.id.drawListView);
        list.getChildAt(0).findViewById(R.id.player1).performClick();
        // On the tablet, a player tap shows the details in a PlayerDetailsDialogFragment over the
        // dashboard instead of starting an activity.
        waitFor(() -> texts(dialog(dashboard, PlayerDetailsDialogFragment.class)).contains("Alpha"));
        assertTrue(texts(dialog(dashboard, PlayerDetailsDialogFragment.class)).contains("Springfield"));
    }

    @Test
    public void qualifyingRoundsAreNumberedAndDoublesShowPartners() throws Exception {
        final Activity qualifying = draws("QS");
        waitFor(() -> texts(qualifying).contains("Kai Psi"));
        // Qualifying rounds use the numbered round_label format, checked here for round 1.
        assertTrue(texts(qualifying).contains(String.format(qualifying.getString(R.string.round_label), 1)));

        final Activity doubles = draws("MD");
        final ListView list = doubles.findViewById(R.id.drawListView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Alex Iota", text(list.getChildAt(0), R.id.player1));
        // In doubles rows player3 and player4 carry the extra names beside player1.
        assertEquals("Eli Nu", text(list.getChildAt(0), R.id.player3));
        assertEquals("Hugo Pi", text(list.getChildAt(0), R.id.player4));
        list.getChildAt(1).findViewById(R.id.head_to_head_button).performClick();
        Intent h2h = shadowOf(doubles).getNextStartedActivity();
        assertEquals("MD002", h2h.getStringExtra(HeadToHeadHandler.ARG_MATCH_ID));
        // The default is false here, so the assertion passes only if the doubles flag was actually
        // set.
        assertTrue(h2h.getBooleanExtra(HeadToHeadHandler.ARG_IS_DOUBLE, false));
    }

    @Test
    public void offlineShowsNetworkErrorAndNoDraws() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity draws = draws("LS");
        // The pause lets the failed load finish before the toast and the empty state are checked.
        FeedServerRule.settle(500);
        assertEquals(draws.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
        // Without data the empty-state text is shown and the list is removed from layout.
        assertEquals(View.VISIBLE, draws.findViewById(R.id.txtvNoMatchesToDisplay).getVisibility());
        assertEquals(View.GONE, draws.findViewById(R.id.drawListView).getVisibility());
    }
}
