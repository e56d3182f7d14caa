/*
 * Robolectric tests of the player screens on a portrait phone, and on a tablet in the last test,
 * served by FeedServerRule, with freshProcess run before each test. They cover the list's column
 * sorting, the search filter, favourites, the detail screen and the tablet panes. Favourites are
 * checked through the shared-preferences string set and the topics FirebaseMessaging reports as
 * subscribed. The helpers poll for loaded rows and read drawables by their source resource id.
 * Before any step that looks up doubles partners, doublesKnown waits for the list fragment's
 * private roundList.
 */
package com.sap.sonyopentennis.application.players;

import static com.sap.sonyopentennis.Screens.categories;
import static com.sap.sonyopentennis.Screens.clickRow;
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.players.statschart.StatsTriangleView;
import com.sap.sonyopentennis.data.Player;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class PlayersTest {

    @Rule
    public FeedServerRule feeds = new FeedServerRule();

    @Before
    public void setUp() {
        freshProcess();
    }

    /**
     * Reads the last names straight from the adapter in its current order, so a check covers every
     * row and not just those on screen.
     */
    private static List<String> lastNames(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((Player) rows.getAdapter().getItem(i)).getLastName());
        }
        return names;
    }

    /**
     * Waits for at least one row, then settles 100 ms so child views exist before tests read them.
     */
    private static ListView rows(Activity list) throws Exception {
        final ListView rows = list.findViewById(R.id.player_listview);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        FeedServerRule.settle(100);
        return rows;
    }

    /**
     * Compares the resource the image's drawable was created from, such as a flag or sort arrow,
     * rather than the bitmap itself.
     */
    private static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static Activity details(String id, String entry) {
        return open(new Intent(RuntimeEnvironment.getApplication(), PlayerDetailActivity.class)
                .putExtra(PlayerDetailsFragment.KEY_PLAYER_ID, id).putExtra(PlayerDetailsFragment.KEY_ENTRY_STATUS, entry));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wtachampssp", 0);
    }

    private static Set<String> favourites() {
        // A missing key yields an empty set, so favourites() is never null.
        return prefs().getStringSet("FAV_PLAYERS_LIST", new HashSet<String>());
    }

    /** Waits until the list knows the doubles draws, where partners are looked up. */
    private static void doublesKnown(Activity list) throws Exception {
        // The fragment is found in the activity's player list container; roundList is private, so
        // ReflectionHelpers reads it.
        final PlayerListFragment fragment = (PlayerListFragment) ((PlayerListActivity) list)
                .getSupportFragmentManager().findFragmentById(R.id.activity_player_list_frag);
        // Waits until the draws are in the list, because the partner lookups behind doubles topics
        // and detail draws depend on them.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(fragment, "roundList")).isEmpty());
    }

    @Test
    public void phoneListShowsRowsAndSortsEachWay() throws Exception {
        Activity main = launch();
        clickRow(tab(main, 1), "Men's Singles");
        Activity list = follow(main);
        ListView rows = rows(list);
        // Without a click the rows come in seed order, and the first row shows seed 1, its last
        // name followed by a comma, and its flag.
        assertEquals(Arrays.asList("Iota", "Kappa", "Lambda", "Mu", "Nu", "Xi", "Omicron", "Pi"), lastNames(rows));
        View first = rows.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.txtvSeed)).getText().toString());
        assertEquals("Iota, ", ((TextView) first.findViewById(R.id.txtvPlayerLastName)).getText().toString());
        assertEquals(R.drawable.australia, drawable(first.findViewById(R.id.imgvFlag)));

        // The first rank click reverses seed order, so the last seed comes first and the arrow
        // turns to sort-down.
        list.findViewById(R.id.rank_col_header).performClick();
        assertEquals("Pi", lastNames(rows).get(0));
        assertEquals(R.drawable.ic_sort_down, drawable(list.findViewById(R.id.rank_sort_arrow)));
        // Sorting by nationality hides the rank arrow and shows an up arrow on the nationality
        // column.
        list.findViewById(R.id.nat_col_header).performClick();
        assertEquals(Arrays.asList("Lambda", "Iota", "Omicron"), lastNames(rows).subList(0, 3));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.rank_sort_arrow).getVisibility());
        assertEquals(R.drawable.ic_sort_up, drawable(list.findViewById(R.id.nat_sort_arrow)));
        // A second click on the same header reverses it, as the name column shows too: ascending
        // puts Iota first, and the next click gives Xi, Pi, Omicron.
        list.findViewById(R.id.nat_col_header).performClick();
        assertEquals("Xi", lastNames(rows).get(0));
        list.findViewById(R.id.name_col_header).performClick();
        assertEquals("Iota", lastNames(rows).get(0));
        list.findViewById(R.id.name_col_header).performClick();
        assertEquals(Arrays.asList("Xi", "Pi", "Omicron"), lastNames(rows).subList(0, 3));
    }

    @Test
    public void searchFiltersAsTypedAndItsDetailsShowTheEntrysDraw() throws Exception {
        Activity search = open(new Intent(RuntimeEnvironment.getApplication(), PlayerListActivity.class)
                .putExtra(PlayerListActivity.KEY_CATEGORY, "PlayerSearch"));
        ListView rows = rows(search);
        // The PlayerSearch category lists all 25 players from the feed.
        assertEquals(25, rows.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.player_list_search_et)).setText("ga");
        // Filtering runs as the text changes and matches inside names, not only at their start:
        // "ga" matches Gamma, Omega and Digamma.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Gamma", "Omega", "Digamma"), lastNames(rows));
        FeedServerRule.settle(100);
        View irish = rows.getChildAt(2);
        // A player without a seed shows the short not-applicable text.
        assertEquals(search.getString(R.string.not_applicable_short), ((TextView) irish.findViewById(R.id.txtvSeed)).getText().toString());
        assertEquals(R.drawable.ireland, drawable(irish.findViewById(R.id.imgvFlag)));

        // A search row's details fetch the draw of the player's own entry, not of "PlayerSearch".
        ((EditText) search.findViewById(R.id.player_list_search_et)).setText("kai p");
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // The draws must be known before the detail screen opens, since it shows the draws of the
        // player's own entry.
        doublesKnown(search);
        clickRow(rows, 0);
        final Activity qualifier = follow(search);
        waitFor(() -> texts(qualifier).contains("Leo Omega"));
        // The draw shown is the qualifying one, from the player's entry rather than from the
        // search category.
        assertTrue(texts(qualifier).contains("Men's Qualifying"));

        Activity unknown = details("999", "MS");
        // An unknown player id makes the detail screen finish itself after a toast.
        waitFor(unknown::isFinishing);
        assertEquals("No player data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesFromListAndDetailsSubscribePlayerAndTeamTopics() throws Exception {
        Activity main = launch();
        clickRow(tab(main, 1), "Men's Doubles");
        final Activity list = follow(main);
        ListView rows = rows(list);
        doublesKnown(list);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.notifications)).performClick();
        // Ticking the first doubles row stores both the player topic and the team topic, which is
        // built from both players' ids, and subscribes each of them.
        assertEquals(new HashSet<>(Arrays.asList("player_201", "doubles_201_205")), favourites());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().containsAll(favourites()));

        // The details switch stores the player's topic; a list adds the team's when it next loads the draws.
        final String fetched = "LastFetched:" + list.getString(R.string.feed_url_draw, "MD", list.getString(R.string.url_parameter));
        // The key holds the time the MD draw feed was last fetched. Its value from before the
        // details open lets the wait notice a new fetch.
        final long listFetch = prefs().getLong(fetched, 0);
        clickRow(rows, 7);
        final Activity details = follow(list);
        // Row 7 is the eighth player; the wait lasts until the details show the name and the draw
        // timestamp has changed.
        waitFor(() -> texts(details).contains("Pi") && prefs().getLong(fetched, 0) != listFetch);
        assertEquals(View.VISIBLE, details.findViewById(R.id.no_data_display).getVisibility());
        details.findViewById(R.id.player_favourite_switch).performClick();
        // The switch on the details subscribes only that player's topic; the team topic is added
        // when a list next loads the draws.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("player_208"));

        clickRow(tab(main, 1), "Favourites");
        Activity favouriteList = follow(main);
        ListView favouriteRows = rows(favouriteList);
        assertEquals(Arrays.asList("Iota", "Pi"), lastNames(favouriteRows));
        doublesKnown(favouriteList);
        // Polls until the favourites list, once it has the draws, adds the team topic for the
        // favourited player.
        waitFor(() -> favourites().contains("doubles_204_208"));
        ((CheckBox) favouriteRows.getChildAt(0).findViewById(R.id.notifications)).performClick();
        // Unticking the first row removes both its player topic and its team topic, and
        // unsubscribes the team topic.
        assertEquals(new HashSet<>(Arrays.asList("player_208", "doubles_204_208")), favourites());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("doubles_201_205"));
        // Topics are matched whole: player 20 is not player 208.
        assertFalse(SEOpenApp.getContext().isTopicSubscribedForNotifications("player_20"));
        SEOpenApp.getContext().removeNotificationSubscription("player_20", true);
        assertEquals(new HashSet<>(Arrays.asList("player_208", "doubles_204_208")), favourites());
    }

    @Test
    public void phoneDetailsShowProfileStatsDrawsAndStepThroughTheList() throws Exception {
        Activity main = launch();
        clickRow(tab(main, 1), "Men's Singles");
        Activity list = follow(main);
        ListView rows = rows(list);
        doublesKnown(list);
        clickRow(rows, 1);
        final Activity details = follow(list);
        final ViewPager pager = details.findViewById(R.id.player_detail_draw_pager);
        // The pager is ready once it has one page per draw the player is in, here 2.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertTrue(texts(details).containsAll(Arrays.asList("Ben", "Kappa", "2nd", "Born June 6, 1995", "198 cm", "79 kg",
                "Basel", "SUI", "Men's Singles", "Right-handed", "2", "18", "$14,700,000", "Quarter-final", "Gus Omicron")));
        assertTrue(((StatsTriangleView) details.findViewById(R.id.statsTriangleView)).isReadyToRender());
        // The indicator row holds one ball per pager page.
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.player_detail_draw_pager_ball)).getChildCount());
        pager.setCurrentItem(1);
        assertEquals("Semi-final", ((TextView) details.findViewById(R.id.draws_round_type)).getText().toString());

        details.findViewById(R.id.next_button).performClick();
        // From row 1, next moves to row 2, and two presses of previous reach row 0.
        waitFor(() -> texts(details).contains("Lambda"));
        details.findViewById(R.id.pre_button).performClick();
        details.findViewById(R.id.pre_button).performClick();
        waitFor(() -> texts(details).contains("Iota"));
        // At the first row the previous button shows its disabled drawable, and a further press
        // leaves the same player on screen.
        assertEquals(R.drawable.left_btn_disable, drawable(details.findViewById(R.id.pre_button)));
        details.findViewById(R.id.pre_button).performClick();
        assertTrue(texts(details).contains("Iota"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletPlayersShowCategoriesListAndDetails() throws Exception {
        Activity dashboard = launch();
        drawer(dashboard, R.string.menu_players);
        final Activity players = follow(dashboard);
        // Polls until the first category's content is on screen, then expects its 8 rows.
        waitFor(() -> texts(players).contains("Perth"));
        assertEquals(8, rows(players).getAdapter().getCount());
        clickRow(categories(players), "Women's Singles");
        waitFor(() -> texts(players).contains("Springfield"));
        // On the tablet, choosing a row shows its details in the same activity, replacing the
        // earlier details.
        clickRow(rows(players), 2);
        waitFor(() -> texts(players).contains("Gamma"));
        assertFalse(texts(players).contains("Alpha"));
    }
}
