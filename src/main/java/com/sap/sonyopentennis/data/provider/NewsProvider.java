/*
 * Stores news rows in the SQLite table news for a dispatching content provider, which passes in
 * the request URI and whether it names a single item. Each method asks the shared DatabaseHelper
 * for the writable database. Each write then calls notifyChange on the request URI, which is the
 * URI that query registers on its cursors, so open lists reload. Inserts act as upserts: a failed
 * insert is retried as an update keyed on the id column, which this table uses instead of _id.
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

public class NewsProvider implements DataContentProvider.Provider {

    private DatabaseHelper mDbHelper;
    /**
     * Used in each method to reach the ContentResolver for change notifications.
     */
    private Context mContext;

    public NewsProvider(DatabaseHelper db, Context context) {
        mDbHelper = db;
        mContext = context;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder, boolean isSingleItem) {
        // The rows come only from the caller's selection, arguments and sort order; the table name
        // is the only thing fixed here.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        queryBuilder.setTables("news");

        // Make sure that potential listeners are getting notified
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the request URI ties this cursor to later notifyChange calls on a matching
        // URI from the write methods below.
        cursor.setNotificationUri(mContext.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        String id;
        try {
            // insertOrThrow returns the new row id, so a fresh row 7 yields the URI news/7.
            id = String.valueOf(sqlDB.insertOrThrow("news", null, values));
        } catch (SQLiteException ex) {
            // A SQLite error such as a clash on an existing id falls back to updating that row.
            // This needs values to hold an id entry, and the returned id is then the caller's id
            // rather than a row id.
            sqlDB.update("news", values, "id = ?", new String[]{values.get("id").toString()});
            id = values.get("id").toString();
        }
        mContext.getContentResolver().notifyChange(uri, null);
        // The returned Uri is relative, with no scheme or authority.
        return Uri.parse("news/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs, boolean isSingleItem) {
        int rowsDeleted = 0;

        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

        if (isSingleItem) {
            String[] idArg = new String[]{uri.getLastPathSegment()};
            // Example: a URI ending in 42 with selection title = ? and args [x] gives id = ? and
            // (title = ?) with args [42, x]. appendSelectionArgs puts the id first so that it
            // binds to the first placeholder.
            selection = "id = ?" + (TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")");
            selectionArgs = selectionArgs == null ? idArg : DatabaseUtils.appendSelectionArgs(idArg, selectionArgs);
        }
        // With isSingleItem false and a null selection, every row of the table is deleted.
        rowsDeleted = sqlDB.delete("news", selection, selectionArgs);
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
                // Here the id is quoted inline by sqlEscapeString, so 42 becomes id='42' and the
                // caller's selectionArgs bind only to the caller's own placeholders.
                rowsUpdated = sqlDB.update("news", values,
                        "id=" + DatabaseUtils.sqlEscapeString(id), null);
            } else {
                rowsUpdated = sqlDB.update("news", values,
                        "id=" + DatabaseUtils.sqlEscapeString(id) + " and ("
                                + selection + ")",
                        selectionArgs);
            }
        } else {
            rowsUpdated = sqlDB.update("news", values, selection, selectionArgs);
        }
        mContext.getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public String getType(Uri uri, boolean isSingleItem) {
        String type;

        if (isSingleItem) {
            // The item and dir MIME types tell one news row apart from a list of them.
            type = "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.news";
        } else {
            type = "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.news";
        }
        return type;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int numInserted = 0;
        // One transaction wraps the loop so the batch commits together. If an exception leaves the
        // loop, endTransaction runs without setTransactionSuccessful and the whole batch is rolled
        // back.
        sqlDB.beginTransaction();
        try {
        for (ContentValues val : values) {
            //check if it is already in db, if is update
            try {
                sqlDB.insertOrThrow("news", null, val);
            } catch (SQLiteException ex) {
                sqlDB.update("news", val, "id = ?", new String[]{val.get("id").toString()});
            }
            // Rows updated after a failed insert are counted too, so a finished loop returns
            // values.length.
            numInserted++;
        }
        sqlDB.setTransactionSuccessful();
        } finally {
            sqlDB.endTransaction();
        }
        // The notification comes after endTransaction, so observers reload only once the batch is
        // committed.
        mContext.getContentResolver().notifyChange(uri, null);
        return numInserted;
    }
}
