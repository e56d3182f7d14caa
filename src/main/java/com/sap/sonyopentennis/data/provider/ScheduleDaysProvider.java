/*
 * Serves the schedule table, but its query returns distinct day and displaydate pairs rather than
 * whole rows, which gives callers a list of schedule days. Writes go to the same schedule table,
 * keyed by _id, and a failed insert falls back to updating that _id. Each write notifies the
 * request URI, which query registers on its cursor, so the list of days refreshes. Returned URIs
 * and MIME types use the name schedule_days, not the table name.
 */
package com.sap.sonyopentennis.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.sap.sonyopentennis.data.database.DatabaseHelper;

public class ScheduleDaysProvider implements DataContentProvider.Provider {
    private DatabaseHelper mDbHelper;
    private Context mContext;

    public ScheduleDaysProvider(DatabaseHelper db, Context context) {
        mDbHelper = db;
        mContext = context;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean isSingleItem) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        queryBuilder.setTables("schedule");

        if (isSingleItem) {
            // The escaped id, such as _id='4', is ANDed with the caller's selection, so at most
            // one day pair comes back.
            queryBuilder.appendWhere("_id=");
            queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
        }
        // DISTINCT collapses rows that share both day and displaydate. For example, five matches
        // with the same day and display date give one row.
        queryBuilder.setDistinct(true);
        // Distinct days only; the given projection is ignored
        Cursor cursor = queryBuilder.query(db,
                new String[]{
                        "day",
                        "displaydate"
                },
                selection, selectionArgs, null, null, sortOrder);

        // Registering the request URI lets the writes below tell this cursor to requery.
        cursor.setNotificationUri(mContext.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        String id;
        try {
            // A new row yields its row id, for example schedule_days/15.
            id = String.valueOf(sqlDB.insertOrThrow("schedule", null, values));
        } catch (SQLiteException ex) {
            // The fallback update and the returned id both come from the caller's _id, so values
            // must contain it.
            sqlDB.update("schedule", values, "_id = ?", new String[]{values.get("_id").toString()});
            id = values.get("_id").toString();
        }
        mContext.getContentResolver().notifyChange(uri, null);
        // The path is relative and uses schedule_days even though the rows live in schedule.
        return Uri.parse("schedule_days/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs, boolean isSingleItem) {
        int rowsDeleted = 0;

        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

        if (isSingleItem) {
            String id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                // With no caller selection, the quoted id is the whole condition.
                rowsDeleted = sqlDB.delete("schedule",
                        "_id=" + DatabaseUtils.sqlEscapeString(id),
                        null);
            } else {
                // Example: id 4 with selection court = ? and args [1] gives _id='4' and (court =
                // ?) with args [1].
                rowsDeleted = sqlDB.delete("schedule",
                        "_id=" + DatabaseUtils.sqlEscapeString(id)
                                + " and (" + selection + ")",
                        selectionArgs);
            }

        } else {
            // A null selection here clears the whole schedule table.
            rowsDeleted = sqlDB.delete("schedule", selection, selectionArgs);
        }
        mContext.getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs, boolean isSingleItem) {
        int rowsUpdated = 0;

        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

        if (isSingleItem) {
            String id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowsUpdated = sqlDB.update("schedule", values,
                        "_id=" + DatabaseUtils.sqlEscapeString(id), null);
            } else {
                // The inlined id keeps the caller's arguments aligned with their own placeholders.
                rowsUpdated = sqlDB.update("schedule", values,
                        "_id=" + DatabaseUtils.sqlEscapeString(id) + " and ("
                                + selection + ")",
                        selectionArgs);
            }
        } else {
            // Without isSingleItem, the caller's selection alone picks the rows to change.
            rowsUpdated = sqlDB.update("schedule", values, selection, selectionArgs);
        }
        mContext.getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public String getType(Uri uri, boolean isSingleItem) {
        String type;

        if (isSingleItem) {
            // The MIME types separate one schedule day from a list of days.
            type = "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.schedule_days";
        } else {
            type = "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.schedule_days";
        }
        return type;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int numInserted = 0;
        // One transaction covers the batch. An exception that escapes the loop skips
        // setTransactionSuccessful, so endTransaction rolls it all back.
        sqlDB.beginTransaction();
        try {
        for (ContentValues val : values) {
            //check if it is already in db, if is update
            try {
                sqlDB.insertOrThrow("schedule", null, val);
            } catch (SQLiteException ex) {
                sqlDB.update("schedule", val, "_id = ?", new String[]{val.get("_id").toString()});
            }
            // Rows updated after a failed insert are counted too.
            numInserted++;
        }
        sqlDB.setTransactionSuccessful();
        } finally {
        sqlDB.endTransaction();
        }
        // Observers are notified only after the batch has been committed.
        mContext.getContentResolver().notifyChange(uri, null);
        return numInserted;
    }
}
