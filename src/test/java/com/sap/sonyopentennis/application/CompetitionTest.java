/*
 * Drives the competition feature under Robolectric against the local feed server: a phone walk
 * from the Fan zone row to the closed-competition page and its sponsorship link, a tablet shortcut
 * that shows that page in a pane, and the entry form's checks in order, then its post. The rule
 * starts the server before each test, and the Screens helpers do the clicking, following and
 * settling. The form test also reads back the entries the server recorded, so its result depends
 * on the server the rule started.
 */
package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.competition.CompetitionActivity;
import com.sap.sonyopentennis.application.competition.CompetitionEnterNowFragment;
import com.sap.sonyopentennis.application.competition.CompetitionFragment;
import com.sap.sonyopentennis.application.dashboard.DashboardTabletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {
    /**
     * The expected visit link below carries the rule's PORT, so a change to PORT must change that
     * expected string too.
     */
    @Rule public FeedServerRule feeds = new FeedServerRule();

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phoneFanZoneRowShowsOverPageWhoseButtonOpensSponsorships() throws Exception {
        // fanZone launches through the fake start activity and swipes the pager to tab 3; clickRow
        // finds the row by its text even when it is out of sight, and follow builds the started
        // activity and settles 100 ms.
        Activity main = Screens.fanZone();
        Screens.clickRow(main, "Competition");
        Activity competition = Screens.follow(main);
        assertTrue(competition instanceof CompetitionActivity);
        // The page shows the over text rather than the form, which is why the form test below
        // builds the form by hand.
        assertTrue(Screens.texts(competition).contains("The competition is over"));
        competition.findViewById(R.id.competition_visit).performClick();
        // Robolectric opens no browser; the shadow only records the started intent, so its action
        // and data can be checked here.
        Intent visit = shadowOf(competition).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("http://127.0.0.1:18080/pages/sponsorships.html", visit.getDataString());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletShortcutOpensCompetitionPane() throws Exception {
        DashboardTabletActivity dashboard = Screens.launch();
        // The 300 ms settle lets the pane swap and its loading reach the main looper before the
        // texts are read.
        dashboard.toCompetition();
        FeedServerRule.settle(300);
        assertTrue(Screens.texts(dashboard).contains("The competition is over"));
    }

    /** The form behind the end-date check, put where CompetitionFragment puts it while the competition runs. */
    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void entryFormChecksInOrderThenPostsTheEntryAndThanks() throws Exception {
        // setup runs create, start and resume, so the activity's own CompetitionFragment is
        // already in the manager as its first fragment.
        CompetitionActivity activity = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
        CompetitionFragment competition = (CompetitionFragment) activity.getSupportFragmentManager().getFragments().get(0);
        CompetitionEnterNowFragment form = new CompetitionEnterNowFragment();
        form.setCompetitionListener(competition);
        // commitNow runs the replace at once, so getView below is not null.
        competition.getChildFragmentManager().beginTransaction()
                .replace(R.id.frag_competition_content_frame, form).commitNow();
        View root = form.getView();
        View submit = root.findViewById(R.id.competition_submit_enternow);

        // Each step fixes only the error just reported and breaks one more rule, so each toast
        // proves its check is reached only after the earlier ones pass; here a differing confirm
        // address fails before the unticked box does.
        fill(root, "Jane Doe", "jane@example.com", "jane@example.org", "3055550100");
        submit.performClick();
        assertEquals(activity.getString(R.string.competition_tips_email_verify_error), ShadowToast.getTextOfLatestToast());
        fill(root, "Jane Doe", "jane@example.com", "jane@example.com", "3055550100");
        submit.performClick();
        assertEquals(activity.getString(R.string.competition_tips_accept_error), ShadowToast.getTextOfLatestToast());
        ((CheckBox) root.findViewById(R.id.competition_accept_conditions)).setChecked(true);
        // A name of only a space counts as missing and gives the all-fields error.
        fill(root, " ", "jane@example.com", "jane@example.com", "3055550100");
        submit.performClick();
        assertEquals(activity.getString(R.string.competition_tips_all_error), ShadowToast.getTextOfLatestToast());
        // An address without an at sign, repeated in the confirm field, passes the match check and
        // fails the format check.
        fill(root, "Jane Doe", "jane.example.com", "jane.example.com", "3055550100");
        submit.performClick();
        assertEquals(activity.getString(R.string.competition_tips_email_error), ShadowToast.getTextOfLatestToast());
        fill(root, "Jane Doe", "jane@example.com", "jane@example.com", "call me");
        submit.performClick();
        assertEquals(activity.getString(R.string.competition_tips_phone_error), ShadowToast.getTextOfLatestToast());

        // All fields are valid now; with the active network set to null the network check fails, a
        // toast shows and the server records nothing.
        fill(root, "Jane Doe", "jane@example.com", "jane@example.com", "3055550100");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be put back below.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        submit.performClick();
        assertEquals(activity.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(feeds.server.competitionEntries().isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        submit.performClick();
        View content = activity.findViewById(R.id.frag_competition_content_frame);
        // waitFor settles in 100 ms steps until the thanks text shows, failing after 60 s.
        Screens.waitFor(() -> Screens.texts(content).contains("Thank you!"));
        assertEquals(1, feeds.server.competitionEntries().size());
        // The body wraps the fields in a competition object; both social ids are empty strings in
        // this test.
        assertEquals("{\"competition\":{\"name\":\"Jane Doe\",\"email\":\"jane@example.com\",\"phone\":\"3055550100\","
                + "\"fb_uid\":\"\",\"tw_uid\":\"\"}}", feeds.server.competitionEntries().get(0));
        assertTrue(Screens.texts(content).contains("Thank you!"));
    }

    /**
     * Sets all four fields every time, so no value carries over from the step before.
     */
    private static void fill(View root, String name, String email, String confirm, String phone) {
        ((EditText) root.findViewById(R.id.competition_name)).setText(name);
        ((EditText) root.findViewById(R.id.competition_email)).setText(email);
        ((EditText) root.findViewById(R.id.competition_email_confirm)).setText(confirm);
        ((EditText) root.findViewById(R.id.competition_phoneno)).setText(phone);
    }
}
