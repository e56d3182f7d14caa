/*
 * Drives the provider's polls, draws, players and stats URIs through the ContentResolver and
 * checks row counts and read-back values. Insert and bulkInsert replace a row whose _id already
 * exists. Delete works both with a selection and with an item URI. The statsspdt item URI pairs
 * one stat row with the season row of its own category.
 */
package com.sap.sonyopentennis.data.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sap.sonyopentennis.data.DrawDetails;
import com.sap.sonyopentennis.data.database.StatsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider through the ContentResolver, as the fetch tasks and screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DataContentProviderTest {
    private static final Uri POLLS = Uri.parse("content://com.sap.sonyopentennis.provider/polls");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds one poll row; the selection delete below tells answered from unanswered rows by
     * whether selected_option is null.
     */
    private static ContentValues poll(long id, String text, String selected) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("text", text);
        values.put("selected_option", selected);
        return values;
    }

    /**
     * Ordering by _id puts row 7 first, so the first text read is that of the replaced row.
     */
    private Cursor texts() {
        return resolver.query(POLLS, new String[]{"text"}, null, null, "_id");
    }

    @Test
    public void insertOfAnExistingIdUpdatesTheRow() {
        resolver.insert(POLLS, poll(7, "Who wins?", null));
        // bulkInsert counts both rows even though 7 already exists, because it replaces row 7's
        // text instead of adding a duplicate; two rows remain in all.
        assertEquals(2, resolver.bulkInsert(POLLS, new ContentValues[]{poll(7, "Who wins the final?", null), poll(8, "Best shot?", null)}));
        Cursor cursor = texts();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Who wins the final?", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void deleteBySelectionAndByItemUri() {
        resolver.bulkInsert(POLLS, new ContentValues[]{poll(1, "a", null), poll(2, "b", "1"), poll(3, "c", null)});
        // As the poll refresh does: unanswered questions go, answered ones stay.
        assertEquals(2, resolver.delete(POLLS, "selected_option IS NULL", null));
        // Row 1 had no selected_option and went in the selection delete, so its item URI matches
        // nothing and returns 0.
        assertEquals(0, resolver.delete(Uri.withAppendedPath(POLLS, "1"), null, null));
        assertEquals(1, resolver.delete(Uri.withAppendedPath(POLLS, "2"), null, null));
        assertEquals(0, texts().getCount());
    }

    @Test
    public void aDrawRowReadsBackItsRoundRobinGroup() {
        Uri draws = Uri.parse("content://com.sap.sonyopentennis.provider/draws");
        ContentValues match = new ContentValues();
        match.put("_id", "RR1");
        // isroundrobin is stored as the integer 1, and DrawDetails.fromCursor turns it back into
        // the boolean true.
        match.put("isroundrobin", 1);
        match.put("roundrobingroup", "Group B");
        resolver.insert(draws, match);
        Cursor cursor = resolver.query(draws, null, null, null, null);
        cursor.moveToFirst();
        DrawDetails draw = DrawDetails.fromCursor(cursor);
        assertEquals("true Group B", draw.isRoundRobin + " " + draw.roundRobinGroup);
        cursor.close();
    }

    @Test
    public void oneTournamentStatComesWithTheSeasonValueOfItsOwnCategory() {
        ContentValues player = new ContentValues();
        player.put("_id", "205");
        player.put("entry", "LS");
        resolver.insert(Uri.parse("content://com.sap.sonyopentennis.provider/players"), player);
        // Only this tournament row gets an explicit _id, 1, which the statsspdt item URI below
        // addresses.
        ContentValues tournamentAces = StatsTable.contentValuesFor("TOURNAMENT", "aces", "205", null, 1, "21");
        tournamentAces.put("_id", "1");
        resolver.bulkInsert(Uri.parse("content://com.sap.sonyopentennis.provider/stats"), new ContentValues[]{tournamentAces,
                StatsTable.contentValuesFor("SEASON", "titles", "205", null, 1, "5"),
                StatsTable.contentValuesFor("SEASON", "aces", "205", null, 3, "338")});
        // One row comes back, and its valueseason is 338 from the SEASON aces row, not 5 from
        // SEASON titles, since only aces shares the tournament row's category.
        Cursor cursor = resolver.query(Uri.parse("content://com.sap.sonyopentennis.provider/statsspdt/1"), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("338", cursor.getString(cursor.getColumnIndex("valueseason")));
        cursor.close();
    }
}
