/*
 * Robolectric tests on a portrait phone screen for how opening times and history stats are read
 * from raw resources, using JSON written inside the tests. The withRaw context replaces one raw
 * resource id, and the code under test reads that text instead of the packaged file. The
 * opening-times test builds an OpenningTimesAdapter-style adapter on that context, waits for its
 * load, and checks row texts. The history-stats test loads HistoryStatsJsonHandler, whose data
 * lives in static state, so an @After hook reloads the shipped file. The last two tests drive the
 * real event-info and detail screens on that data.
 */
package com.sap.sonyopentennis.application.eventinfo;

import static com.sap.sonyopentennis.Screens.texts;
import static com.sap.sonyopentennis.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.eventinfo.openingtimes.OpeningTimesAdapter;
import com.sap.sonyopentennis.parserhandlers.HistoryStatsJsonHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The raw-resource rules of opening times and history stats, on data of our own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class EventInfoRulesTest {

    /** A context whose raw resource of the given id holds the given text. */
    private static Context withRaw(Context base, int id, String json) {
        // Builds new Resources from the real ones' assets, display metrics and configuration, so
        // every lookup except openRawResource behaves as on the base context.
        Resources real = base.getResources();
        Resources raw = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public InputStream openRawResource(int rawId) {
                // Each call wraps the JSON's UTF-8 bytes in a fresh stream, so every open starts
                // at the first byte; any other id falls through to the real raw file.
                return rawId == id ? new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)) : super.openRawResource(rawId);
            }
        };
        // Only getResources is overridden, so the wrapper hands out the substitute Resources while
        // every other context call goes to the base.
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return raw;
            }
        };
    }

    /**
     * HistoryStatsJsonHandler keeps what it loads in static state that outlives a test. Reloading
     * the application's own raw file after each test stops the handcrafted categories of the load
     * test from reaching tests that read the shipped data, such as the detail-intent check.
     */
    @After
    public void shippedHistoryStats() {
        HistoryStatsJsonHandler.loadFromRes(RuntimeEnvironment.getApplication());
    }

    @Test
    public void openingTimesShowOnlyTheSessionsAndRowsADayGives() throws Exception {
        // The activity serves both as the base context for withRaw and as the context of the
        // parent the rows are inflated into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpeningTimesAdapter adapter = new OpeningTimesAdapter(withRaw(activity, R.raw.openningtime,
                "[{\"DateString\":\"Friday, May 1\",\"SessionTitle\":\"Rest day\",\"Sessions\":[]},\n"
                + "{\"DateString\":\"Saturday, May 2\",\"SessionTitle\":\"Final\",\"Sessions\":[\n"
                + "{\"StartTime\":\"8:00 PM\",\"GateOpenTime\":\"7:00 PM\",\"ParkingAccess\":\"6:00 PM\",\"FinalTime\":\"8:00 PM\"},\n"
                + "{\"StartTime\":\"1:00 PM\",\"IsDaySession\":true,\"GateOpenTime\":\"noon\",\"ParkingAccess\":\"11:00 AM\",\"McEarlyAccess\":\"11:30 AM\"}]}]"));
        // Polls until the adapter reports both days, rather than assuming the load is done when
        // the constructor returns.
        waitFor(() -> adapter.getCount() == 2);
        FrameLayout parent = new FrameLayout(activity);

        // Position 1 is the Saturday, labelled "Day 2" from its position. Its first session has no
        // IsDaySession, so it shows as "Night Session", and its FinalTime adds a "Final" pair. The
        // second has IsDaySession true, so it shows as "Day Session", and its McEarlyAccess adds
        // "Early access".
        View row = adapter.getView(1, null, parent);
        assertEquals(Arrays.asList("Day 2 – Saturday, May 2", "Final", "Night Session", "8:00 PM", "Parking access", "6:00 PM",
                "Gates open", "7:00 PM", "Final", "8:00 PM", "Day Session", "1:00 PM", "Parking access", "11:00 AM",
                "Gates open", "noon", "Early access", "11:30 AM"), texts(row));
        // The recycled row drops both session blocks for a day without sessions.
        assertEquals(Arrays.asList("Day 1 – Friday, May 1", "Rest day"), texts(adapter.getView(0, row, parent)));

        // An empty file gives an empty list once the load has ended.
        OpeningTimesAdapter empty = new OpeningTimesAdapter(withRaw(activity, R.raw.openningtime, ""));
        // A one-element array lets the anonymous observer set a flag that the waitFor lambda can
        // read, since both may only capture effectively final locals.
        boolean[] loaded = {false};
        empty.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loaded[0] = true;
            }
        });
        // An empty file gives a count of 0 both before and after loading, so waiting on the count
        // would pass at once; onChanged is what marks the end of the load.
        waitFor(() -> loaded[0]);
        assertEquals(0, empty.getCount());
    }

    @Test
    public void historyStatsLoadKeepsFileOrderAndFailsWholeOnAMissingRequiredKey() {
        // The first category has no Title and the second has one, which tests both the order and
        // the handling of a missing optional key.
        Context app = RuntimeEnvironment.getApplication();
        HistoryStatsJsonHandler.loadFromRes(withRaw(app, R.raw.historystats,
                "[{\"Type\":\"b\",\"HistoryStatsSubItems\":[]},{\"Title\":\"Aces\",\"Type\":\"a\",\"HistoryStatsSubItems\":"
                + "[{\"Title\":\"Most\",\"PersonStatsItems\":[{\"Name\":\"Z\"}]}]}]"));
        // The untitled entry keeps its place as null instead of being dropped, so the categories
        // are "[null, Aces]" in file order.
        assertEquals("[null, Aces]", HistoryStatsJsonHandler.getHistoryStatsCategories().toString());
        assertEquals("a", HistoryStatsJsonHandler.getHistoryStatsType(1));
        assertEquals("Z", HistoryStatsJsonHandler.getHistoryStatsItem("a").mHistoryStatsSubItems.get(0).mPersonStatsItems.get(0).mPersonName);
        // Index 2 is past the two loaded entries, and type "c" was never loaded, so both lookups
        // return null instead of throwing.
        assertNull(HistoryStatsJsonHandler.getHistoryStatsType(2));
        assertNull(HistoryStatsJsonHandler.getHistoryStatsItem("c"));

        // This sub item has no PersonStatsItems, and the whole load fails. No partial list is left
        // behind: hasHistoryStats turns false and the categories become null.
        HistoryStatsJsonHandler.loadFromRes(withRaw(app, R.raw.historystats,
                "[{\"Title\":\"Aces\",\"Type\":\"a\",\"HistoryStatsSubItems\":[{\"Title\":\"Most\"}]}]"));
        assertFalse(HistoryStatsJsonHandler.hasHistoryStats());
        assertNull(HistoryStatsJsonHandler.getHistoryStatsCategories());
    }

    @Test
    public void historyStatsInAOnePaneLayoutOpensTheDetailScreen() throws Exception {
        // With the portrait phone qualifiers there is no side pane, so choosing a category must
        // leave the screen.
        Activity info = Robolectric.buildActivity(EventInfoActivity.class).setup().visible().get();
        Screens.clickRow(info, "History & Stats");
        Screens.clickRow(info.findViewById(R.id.frag_navigation_frame), "Match Records");
        // Robolectric records the started intent instead of running it, so the test reads the
        // target class and the extra from the shadow.
        Intent detail = shadowOf(info).getNextStartedActivity();
        assertEquals(HistoryStatsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra must equal the shipped type at index 2, the third category. This relies on the
        // handler holding the packaged data, which the @After reload restores after the test that
        // loads its own.
        assertEquals(HistoryStatsJsonHandler.getHistoryStatsType(2), detail.getStringExtra(HistoryStatsDetailActivity.KEY_HISTORY_ENTRY));
    }

    @Test
    public void historyDetailWithoutAKnownTypeKeepsItsTitleAndShowsNothing() {
        // Started with no extra, so no history type is given; the screen shows only its title
        // text.
        Activity detail = Robolectric.buildActivity(HistoryStatsDetailActivity.class).setup().visible().get();
        assertEquals(Arrays.asList("History & Stats"), texts(detail));
        // Opening the detail screen leaves the handler with history stats loaded.
        assertTrue(HistoryStatsJsonHandler.hasHistoryStats());
    }
}
