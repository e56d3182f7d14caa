/*
 * Robolectric tests of the head-to-head screen, served by FeedServerRule, with freshProcess run
 * before each test so no state carries over. On a phone the screen opens as its own activity from
 * a draw row. It can also be started directly with a match id and a doubles flag, or with no
 * active network. On a tablet the same draw-row tap shows it in a HeadToHeadDialogFragment over
 * the dashboard instead. Tile highlighting is checked by the drawable resource each tile
 * background was created from.
 */
package com.sap.sonyopentennis.application.headtohead;

import static com.sap.sonyopentennis.Screens.categories;
import static com.sap.sonyopentennis.Screens.clickRow;
import static com.sap.sonyopentennis.Screens.dialog;
import static com.sap.sonyopentennis.Screens.drawer;
import static com.sap.sonyopentennis.Screens.follow;
import static com.sap.sonyopentennis.Screens.freshProcess;
import static com.sap.sonyopentennis.Screens.launch;
import static com.sap.sonyopentennis.Screens.open;
import static com.sap.sonyopentennis.Screens.tab;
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
import com.sap.sonyopentennis.listview.HeadToHeadHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class HeadToHeadTest {

    @Rule
    public FeedServerRule feeds = new FeedServerRule();

    @Before
    public void setUp() {
        freshProcess();
    }

    /**
     * The match id and doubles flag travel as intent extras under the keys HeadToHeadHandler
     * defines.
     */
    private static Activity headToHead(String match, boolean doubles) {
        return open(new Intent(RuntimeEnvironment.getApplication(), HeadToHeadActivity.class)
                .putExtra(HeadToHeadHandler.ARG_MATCH_ID, match).putExtra(HeadToHeadHandler.ARG_IS_DOUBLE, doubles));
    }

    /**
     * The shadow gives the resource id a drawable was inflated from, so the tests compare
     * resources rather than pixel colours.
     */
    private static int background(View tile) {
        return shadowOf(tile.getBackground()).getCreatedFromResId();
    }

    @Test
    public void phoneSinglesFromDrawRowShowsPlayersStatsTilesAndPastMatches() throws Exception {
        Activity main = launch();
        // The third tab (index 2) holds the draws entry; picking a category then opens the draw
        // activity.
        clickRow(tab(main, 2), main.getString(R.string.menu_draws));
        Activity categories = follow(main);
        clickRow(categories(categories), "Men's Singles");
        final Activity draws = follow(categories);
        waitFor(() -> texts(draws).contains("Hugo Pi"));
        ((ViewGroup) draws.findViewById(R.id.drawTree)).getChildAt(1).performClick();
        // Tapping the second child of the draw tree fills the match list; settling for 100 ms lets
        // its rows be laid out before the first one is read.
        FeedServerRule.settle(100);
        ((ListView) draws.findViewById(R.id.drawListView)).getChildAt(0).findViewById(R.id.head_to_head_button).performClick();
        final Activity h2h = follow(draws);
        // Waits for a past-match label before the full check, so the players, stats and match
        // history are all loaded.
        waitFor(() -> texts(h2h).contains("Desert Cup 2024, QF"));
        assertTrue(texts(h2h).containsAll(Arrays.asList("Alex", "Iota", "1st", "Eli", "Nu", "5th", "Age", "32", "28",
                "Utrecht, NED", "$14,850,000", "Played", "2", "Harbour Classic 2025, SF", "Sandport", "6-4 6-3")));
        // A singles match hides the left doubles partner view while keeping the past-matches list
        // visible.
        assertEquals(View.GONE, h2h.findViewById(R.id.player_left_double).getVisibility());
        assertEquals(View.VISIBLE, h2h.findViewById(R.id.past_matches_list).getVisibility());
    }

    @Test
    public void doublesShowBothPairsAndLeaderTileIsHighlighted() throws Exception {
        final Activity doubles = headToHead("MD002", true);
        waitFor(() -> texts(doubles).contains("Finn Xi"));
        assertTrue(texts(doubles).containsAll(Arrays.asList("Ben Kappa", "Carl Lambda", "Gus Omicron")));
        // For doubles the stats block is hidden, while all four players' names still show.
        assertEquals(View.GONE, doubles.findViewById(R.id.head_to_head_stats).getVisibility());

        final Activity singles = headToHead("MS001", false);
        waitFor(() -> texts(singles).contains("Pi"));
        // In the singles match only the left wins tile gets the orange background; the right one
        // stays grey.
        assertEquals(R.drawable.rounded_rect_orange, background(singles.findViewById(R.id.player_left_wins)));
        assertEquals(R.drawable.rounded_rect_grey, background(singles.findViewById(R.id.player_right_wins)));
    }

    @Test
    public void offlineShowsNetworkError() throws Exception {
        // A null active network makes the device report no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity h2h = headToHead("MS005", false);
        // Settling for 300 ms leaves time for the load attempt and its toast.
        FeedServerRule.settle(300);
        assertEquals(h2h.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
        // After the failure no past-matches section is built.
        assertFalse(texts(h2h).contains("Past matches"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletOpensDialogFromDrawRow() throws Exception {
        final Activity dashboard = launch();
        // Screens.drawer opens the draws entry inside the dashboard, since the tablet shows the
        // draw in a pane.
        drawer(dashboard, R.string.menu_draws);
        waitFor(() -> texts(dashboard).contains("Quarter-final") && texts(dashboard).contains("Hugo Pi"));
        ((ViewGroup) dashboard.findViewById(R.id.drawTree)).getChildAt(1).performClick();
        FeedServerRule.settle(100);
        ((ListView) dashboard.findViewById(R.id.drawListView)).getChildAt(0).findViewById(R.id.head_to_head_button).performClick();
        // The head-to-head shows as a dialog on the dashboard, so its texts are read from the
        // dialog fragment rather than from a new activity.
        waitFor(() -> texts(dialog(dashboard, HeadToHeadDialogFragment.class)).contains("Harbour Classic 2025, SF"));
        assertTrue(texts(dialog(dashboard, HeadToHeadDialogFragment.class)).containsAll(Arrays.asList("Iota", "Nu", "1st", "5th")));
    }
}
