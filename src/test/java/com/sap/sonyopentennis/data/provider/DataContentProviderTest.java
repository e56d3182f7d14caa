package com.sap.sonyopentennis.data.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider through the ContentResolver, as the fetch tasks and screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DataContentProviderTest {
    private static final Uri POLLS = Uri.parse("content://com.sap.sonyopentennis.provider/polls");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues poll(long id, String text, String selected) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("text", text);
        values.put("selected_option", selected);
        return values;
    }

    private Cursor texts() {
        return resolver.query(POLLS, new String[]{"text"}, null, null, "_id");
    }

    @Test
    public void insertOfAnExistingIdUpdatesTheRow() {
        resolver.insert(POLLS, poll(7, "Who wins?", null));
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
        assertEquals(0, resolver.delete(Uri.withAppendedPath(POLLS, "1"), null, null));
        assertEquals(1, resolver.delete(Uri.withAppendedPath(POLLS, "2"), null, null));
        assertEquals(0, texts().getCount());
    }
}
