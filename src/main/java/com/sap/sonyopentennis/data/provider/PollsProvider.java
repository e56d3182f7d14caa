/*
 * Manages the polls table in SQLite for a dispatching content provider, keyed by _id. With
 * isSingleItem set, query, delete and update limit themselves to the id in the URI's last path
 * segment. Writes never fail on an existing key: insert and bulkInsert turn a SQLite error into an
 * update of the matching _id. Each write then notifies the request URI that query attaches to its
 * cursors, so observers reload.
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

public class PollsProvider implements DataContentProvider.Provider {
    DatabaseHelper mDbHelper;
    Context mContext;

    public PollsProvider(DatabaseHelper db, Context context) {
        mDbHelper = db;
        mContext = context;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean isSingleItem) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        queryBuilder.setTables("polls");

        if (isSingleItem) {
            // The escaped URI id, such as _id='3', is ANDed by the builder with any caller
            // selection.
            queryBuilder.appendWhere("_id=");
            queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
        }
        // Make sure that potential listeners are getting notified
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Binds the cursor to the request URI so the write methods' notifyChange calls reach it.
        cursor.setNotificationUri(mContext.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        String id;
        try {
            // On success the id is the new row id, for example polls/9.
            id = String.valueOf(sqlDB.insertOrThrow("polls", null, values));
        } catch (SQLiteException ex) {
            // The update runs before the id is read, and both use the caller's _id, so values must
            // contain it for the fallback to work.
            sqlDB.update("polls", values, "_id = ?", new String[]{values.get("_id").toString()});
            id = values.get("_id").toString();
        }
        mContext.getContentResolver().notifyChange(uri, null);
        // The Uri is relative, with no scheme or authority.
        return Uri.parse("polls/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs, boolean isSingleItem) {
        int rowsDeleted = 0;

        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

        if (isSingleItem) {
            String id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                // The id alone forms the condition, quoted by sqlEscapeString, so no arguments are
                // needed.
                rowsDeleted = sqlDB.delete("polls",
                        "_id=" + DatabaseUtils.sqlEscapeString(id),
                        null);
            } else {
                // Example: id 3 with selection open = ? and args [1] gives _id='3' and (open = ?)
                // with args [1].
                rowsDeleted = sqlDB.delete("polls",
                        "_id=" + DatabaseUtils.sqlEscapeString(id)
                                + " and (" + selection + ")",
                        selectionArgs);
            }

        } else {
            // With no selection, every poll is deleted.
            rowsDeleted = sqlDB.delete("polls", selection, selectionArgs);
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
                rowsUpdated = sqlDB.update("polls", values,
                        "_id=" + DatabaseUtils.sqlEscapeString(id), null);
            } else {
                // The inlined id leaves selectionArgs matching only the caller's placeholders.
                rowsUpdated = sqlDB.update("polls", values,
                        "_id=" + DatabaseUtils.sqlEscapeString(id) + " and ("
                                + selection + ")",
                        selectionArgs);
            }
        } else {
            // A null selection applies values to every row.
            rowsUpdated = sqlDB.update("polls", values, selection, selectionArgs);
        }
        mContext.getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public String getType(Uri uri, boolean isSingleItem) {
        String type;

        if (isSingleItem) {
            // The MIME types distinguish one poll from a list of polls.
            type = "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.polls";
        } else {
            type = "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.polls";
        }
        return type;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int numInserted = 0;
        // A single transaction wraps the batch, and the finally block ends it even when an
        // exception escapes. Without setTransactionSuccessful, that ending rolls every row back.
        sqlDB.beginTransaction();
        try {
        for (ContentValues val : values) {
            //check if it is already in db, if is update
            try {
                sqlDB.insertOrThrow("polls", null, val);
            } catch (SQLiteException ex) {
                sqlDB.update("polls", val, "_id = ?", new String[]{val.get("_id").toString()});
            }
            // Updated rows are counted too, so a finished loop returns values.length.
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
