/*
 * Drives the poll screens through the home header shortcut on a phone layout and a tablet layout,
 * and checks both what the screens show and what the polls content provider stores. The phone test
 * answers a question and waits for the stored selected_option. It then opens a fresh PollActivity
 * to see the shares the feed server recomputed, including bar colours and widths. The tablet test
 * cuts connectivity before choosing an option and checks that the choice is refused with a toast,
 * with nothing stored or shown. Both read the provider through answerOf and get their feeds from
 * the FeedServerRule field.
 */
package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.fanzone.PollActivity;
import com.sap.sonyopentennis.application.fanzone.QuestionOptionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PollTest {
    /**
     * Provider table read by answerOf, whose rows are keyed by question id in _id.
     */
    private static final Uri POLLS = Uri.parse("content://com.sap.sonyopentennis.provider/polls");
    @Rule public FeedServerRule feeds = new FeedServerRule();

    /**
     * Returns one poll row's selected_option. The result is "missing" when no row has that _id,
     * and null when the row exists but holds no answer, since Cursor.getString yields null for a
     * SQL NULL. The try-with-resources closes the cursor on both paths.
     */
    private static String answerOf(Context context, long question) {
        try (Cursor c = context.getContentResolver().query(POLLS, new String[]{"selected_option"}, "_id = ?",
                new String[]{String.valueOf(question)}, null)) {
            return c.moveToFirst() ? c.getString(0) : "missing";
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phoneHomeShortcutAnswerIsSentStoredAndShownAsShares() throws Exception {
        Activity main = Screens.launch();
        Screens.waitFor(() -> main.findViewById(R.id.home_header_polls_button) != null);
        // The competition has ended, so the header offers polls in its place.
        assertEquals(View.GONE, main.findViewById(R.id.home_header_competition_button).getVisibility());
        main.findViewById(R.id.home_header_polls_button).performClick();
        Activity polls = Screens.follow(main);
        assertTrue(polls instanceof PollActivity);
        Screens.waitFor(() -> Screens.texts(polls).contains("Shot of the day?"));
        // The answer must come a second after the fetch, the Last-Modified precision, for the next fetch to see it.
        FeedServerRule.settle(1100);
        Screens.clickRow(polls, "Who wins the ladies' title?");
        Activity question = Screens.follow(polls);
        assertTrue(question instanceof QuestionOptionActivity);
        View root = question.getWindow().getDecorView();
        assertEquals("[Poll, Question 1 of 2, Who wins the ladies' title?, Anna Alpha, Cara Gamma, Bea Beta]",
                Screens.texts(root).toString());
        // Choosing an option switches the rows to show each option's share, so the same text list
        // now pairs every name with a percentage.
        Screens.clickRow(root, "Cara Gamma");
        assertEquals("[Poll, Question 1 of 2, Who wins the ladies' title?, Anna Alpha, 62.5%, Cara Gamma, 25.0%, Bea Beta, 12.5%]",
                Screens.texts(root).toString());
        // The provider write can land after the click returns, so the test waits for question 1's
        // selected_option to read "1" before asserting it.
        Screens.waitFor(() -> "1".equals(answerOf(question, 1)));
        assertEquals("1", answerOf(question, 1));

        // A new visit fetches the shares the server computed with this answer; the question opens on them.
        Activity again = Robolectric.buildActivity(PollActivity.class).setup().get();
        Screens.waitFor(() -> Screens.texts(again).contains("Shot of the day?"));
        FeedServerRule.settle(1000);
        Screens.clickRow(again, "Who wins the ladies' title?");
        Activity results = Screens.follow(again);
        assertEquals("[Poll, Question 1 of 2, Who wins the ladies' title?, Anna Alpha, 61.0%, Cara Gamma, 26.8%, Bea Beta, 12.2%]",
                Screens.texts(results).toString());
        // Row 0 is the leading option at 61.0% and row 1 sits at 26.8%, which is why their solid
        // fills are expected in different colours.
        ListView options = results.findViewById(R.id.optionListView);
        View leader = options.getChildAt(0);
        View other = options.getChildAt(1);
        assertEquals(results.getResources().getColor(R.color.pc_winning), fill(leader));
        assertEquals(results.getResources().getColor(R.color.poll_bar_color), fill(other));
        // The transparent part of a bar is weighted by the share as a fraction, so 26.8% becomes a
        // weight of 0.268, checked to within 0.001.
        assertEquals(0.268f, ((LinearLayout.LayoutParams) other.findViewById(R.id.option_fill_transparent).getLayoutParams()).weight, 0.001f);
    }

    /**
     * Reads the colour of a row's solid bar segment; the cast needs a ColorDrawable background and
     * throws ClassCastException for any other drawable.
     */
    private static int fill(View row) {
        return ((ColorDrawable) row.findViewById(R.id.option_fill_solid).getBackground()).getColor();
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletHomeShortcutPaneRefusesAChoiceOffline() throws Exception {
        Activity dashboard = Screens.launch();
        View root = dashboard.getWindow().getDecorView();
        Screens.waitFor(() -> dashboard.findViewById(R.id.home_header_polls_button) != null);
        dashboard.findViewById(R.id.home_header_polls_button).performClick();
        Screens.waitFor(() -> Screens.texts(root).contains("Shot of the day?"));
        Screens.clickRow(root, "Shot of the day?");
        // On the tablet the question's options open in a pane on the dashboard rather than in a
        // new activity, so the overlap view must be visible.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.pollOptionOverlap).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection before the option is chosen.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.clickRow(dashboard.findViewById(R.id.pollOptionView), "Nu drop shot");
        assertEquals(dashboard.getString(R.string.poll_no_connection), ShadowToast.getTextOfLatestToast());
        // The pause gives any stray write time to land. A null answer afterwards means the row for
        // question 2 exists but nothing was stored, since an absent row would read "missing".
        FeedServerRule.settle(300);
        assertNull(answerOf(dashboard, 2));
        // No share text appears, so the pane still shows the unanswered options.
        assertFalse(Screens.texts(dashboard.findViewById(R.id.pollOptionView)).contains("37.5%"));
    }
}
