/*
 * Checks the order of play through ScheduleActivity on a phone and through the dashboard drawer on
 * a tablet. Both paths render one card per court with its matches, and card() flattens each card
 * into a single comparable string. Other tests rewrite or delete schedule.json in the copied feed
 * folder to check that the current day opens first and what happens offline with no feed. setUp
 * recopies the feeds before each test, so these edits never carry over.
 */
package com.sap.sonyopentennis.application.schedule;

import static com.sap.sonyopentennis.Screens.freshProcess;
import static com.sap.sonyopentennis.application.scores.LiveScoresTest.FEEDS;
import static com.sap.sonyopentennis.Screens.text;
import static com.sap.sonyopentennis.Screens.waitFor;
import static org.junit.Assert.assertEquals;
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
import com.sap.sonyopentennis.application.dashboard.DashboardTabletActivity;
import com.sap.sonyopentennis.application.scores.LiveScoresTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The order of play by day (job 4). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class ScheduleTest {
    @Rule public FeedServerRule feeds = new FeedServerRule(FEEDS);

    /**
     * freshProcess runs first, then copyFeeds rebuilds FEEDS from stubs/data, so a schedule.json
     * changed or deleted by one test is restored for the next.
     */
    @Before
    public void setUp() throws Exception {
        freshProcess();
        LiveScoresTest.copyFeeds();
    }

    /** A card as "court: time p1 v p2, time p1 v p2". */
    private static String card(View card) {
        // The court name is followed by a colon, then each match. For example, a card with two
        // matches gives "Stadium: STARTS AT 11:00 AM Anna Alpha v Dana Delta, Followed by Cara
        // Gamma v Bea Beta".
        StringBuilder out = new StringBuilder(text(card, R.id.schedule_court_item_court_name) + ":");
        ViewGroup matches = card.findViewById(R.id.schedule_court_item_matches);
        for (int i = 0; i < matches.getChildCount(); i++) {
            View match = matches.getChildAt(i);
            // The first match gets a space after the colon and later matches get ", ", so the card
            // reads as a comma list. Only each group's main player name is read, so a doubles
            // partner never shows in this string.
            out.append(i == 0 ? " " : ", ").append(text(match, R.id.followed_by)).append(" ")
                    .append(text(match.findViewById(R.id.player_group_1), R.id.main_player_name)).append(" v ")
                    .append(text(match.findViewById(R.id.player_group_2), R.id.main_player_name));
        }
        return out.toString();
    }

    /**
     * The chevron title is read from the window's decor view because it sits outside the court
     * list.
     */
    private static String title(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.chevron_title);
    }

    @Test
    public void phoneChevronShowsEachDaysCourtCardsSplitAtFollowedBy() throws Exception {
        Activity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().visible().get();
        ListView courts = activity.findViewById(R.id.schedule_court_list_view);
        waitFor(() -> courts.getChildCount() > 0);
        // The loop clicks next at most four times and stops as soon as day 4 shows. If it never
        // shows, the assertEquals below fails and reports the title actually reached.
        for (int i = 0; i < 4 && !title(activity).startsWith("Day 4 "); i++) {
            activity.findViewById(R.id.chevron_next).performClick();
        }
        assertEquals("Day 4 - Thursday, December 17", title(activity));
        // Stadium gives two cards: the first holds the STARTS AT match and its Followed by match,
        // and the second starts with the Not Before match.
        waitFor(() -> courts.getChildCount() == 4);
        assertEquals("Stadium: STARTS AT 11:00 AM Anna Alpha v Dana Delta, Followed by Cara Gamma v Bea Beta", card(courts.getChildAt(0)));
        assertEquals("Stadium: Not Before 7:00 PM Carl Lambda v Ben Kappa", card(courts.getChildAt(1)));
        assertEquals("Grandstand: STARTS AT 11:00 AM Alex Iota v Eli Nu", card(courts.getChildAt(2)));
        View doubles = ((ViewGroup) courts.getChildAt(3).findViewById(R.id.schedule_court_item_matches)).getChildAt(0);
        assertEquals("Fay Zeta", text(doubles.findViewById(R.id.player_group_1), R.id.partner_player_name));

        doubles.findViewById(R.id.player_group_2).findViewById(R.id.main_player_name).performClick();
        assertEquals("103", shadowOf(activity).getNextStartedActivity().getStringExtra("PlayerDetailActivity.KEY_PLAYER_ID"));
        doubles.findViewById(R.id.head_to_head_button).performClick();
        Intent h2h = shadowOf(activity).getNextStartedActivity();
        // Both extras are joined into one string, so one assert checks the match id and that the
        // match is flagged as doubles.
        assertEquals("LD002 true", h2h.getStringExtra("match_id") + " " + h2h.getBooleanExtra("is_double", false));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletDrawerListsTheDaysAndShowsTheChosenOne() throws Exception {
        Activity activity = Robolectric.buildActivity(DashboardTabletActivity.class).setup().visible().get();
        ((ListView) activity.findViewById(R.id.dashboard_left_drawer_listview)).performItemClick(null, 5, -1);
        waitFor(() -> activity.findViewById(R.id.view_sublist_view) != null
                && ((ListView) activity.findViewById(R.id.view_sublist_view)).getChildCount() == 4);
        ListView days = activity.findViewById(R.id.view_sublist_view);
        assertEquals("Day 2 Tuesday, December 15", text(days.getChildAt(1), R.id.view_date_nav_title) + " "
                + text(days.getChildAt(1), R.id.view_date_nav_subtitle));
        days.performItemClick(days.getChildAt(1), 1, 1);
        ListView courts = activity.findViewById(R.id.schedule_court_list_view);
        // The name check makes the wait end only once day 2's cards are bound, and not on an
        // earlier list that happens to have two cards too.
        waitFor(() -> courts.getChildCount() == 2 && card(courts.getChildAt(0)).contains("Anna Alpha"));
        assertEquals("Stadium: STARTS AT 11:00 AM Anna Alpha v Hana Theta, Followed by Alex Iota v Hugo Pi", card(courts.getChildAt(0)));
        assertEquals("Grandstand", text(courts.getChildAt(1), R.id.schedule_court_item_court_name));
    }

    @Test
    public void todaysDayOpensFirst() throws Exception {
        File schedule = new File(FEEDS, "schedule.json");
        String today = new SimpleDateFormat("EEEE, MMMM d", Locale.US).format(new Date());
        // The file's copy of today's date is blanked to Someday first, and only then is day 2
        // given today's date. In the other order, the second replace would also blank day 2's new
        // date. For example, a run on a Tuesday in December 15's slot would format today as
        // "Tuesday, December 15".
        Files.write(schedule.toPath(), new String(Files.readAllBytes(schedule.toPath()), "UTF-8")
                .replace(today, "Someday").replace("Tuesday, December 15", today).getBytes("UTF-8"));
        Activity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().visible().get();
        waitFor(() -> ((ListView) activity.findViewById(R.id.schedule_court_list_view)).getChildCount() > 0);
        assertTrue(title(activity).startsWith("Day 2 - "));
    }

    @Test
    public void withoutTheFeedOfflineWarnsAndNoDataShows() throws Exception {
        new File(FEEDS, "schedule.json").delete();
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().visible().get();
        // The network error toast is checked without waiting because it shows during setup. The
        // no-data toast comes later, after the fetch fails, so it is waited for.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.msg_network_error)));
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.app_no_data_message)));
        assertEquals(0, ((ListView) activity.findViewById(R.id.schedule_court_list_view)).getChildCount());
    }
}
