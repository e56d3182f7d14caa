/*
 * Holds rows of the pulsematchids table in SQLite for a dispatching content provider, keyed by
 * _id. query, delete and update narrow to the URI's last path segment when isSingleItem is set;
 * otherwise the caller's selection decides. insert and bulkInsert fall back from a failed insert
 * to an update of the same _id. Each write calls notifyChange on the request URI, the one query
 * sets on its cursors, so open lists refresh.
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

public class PulseMatchIdProvider implements DataContentProvider.Provider {

    DatabaseHelper mDbHelper;
    Context mContext;

    public PulseMatchIdProvider(DatabaseHelper db, Context context) {
        mDbHelper = db;
        mContext = context;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean isSingleItem) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        queryBuilder.setTables("pulsematchids");

        if (isSingleItem) {
            // The builder ANDs the escaped id, for example _id='7', with the caller's selection.
            queryBuilder.appendWhere("_id=");
            queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
        }
        // Make sure that potential listeners are getting notified
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor listens on the request URI for notifyChange calls from the writes below.
        cursor.setNotificationUri(mContext.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        String id;
        try {
            // A fresh insert returns the row id, for example 7.
            id = String.valueOf(sqlDB.insertOrThrow("pulsematchids", null, values));
        } catch (SQLiteException ex) {
            // On a SQLite error the caller's _id replaces the row id, so values must contain _id.
            id = values.get("_id").toString();
            sqlDB.update("pulsematchids", values, "_id = ?", new String[]{id});
        }
        mContext.getContentResolver().notifyChange(uri, null);
        // The returned relative path uses pulsematchid in the singular, matching the MIME subtype
        // in getType rather than the table name.
        return Uri.parse("pulsematchid/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs, boolean isSingleItem) {
        int rowsDeleted = 0;

        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

        if (isSingleItem) {
            String id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                // The id is inlined as a quoted literal, so no arguments are bound.
                rowsDeleted = sqlDB.delete("pulsematchids",
                        "_id=" + DatabaseUtils.sqlEscapeString(id),
                        null);
            } else {
                // Example: id 7 with selection matchid = ? and args [a] gives _id='7' and (matchid
                // = ?) with args [a].
                rowsDeleted = sqlDB.delete("pulsematchids",
                        "_id=" + DatabaseUtils.sqlEscapeString(id)
                                + " and (" + selection + ")",
                        selectionArgs);
            }

        } else {
            // Without isSingleItem and with a null selection, every row is removed.
            rowsDeleted = sqlDB.delete("pulsematchids", selection, selectionArgs);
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
                rowsUpdated = sqlDB.update("pulsematchids", values,
                        "_id=" + DatabaseUtils.sqlEscapeString(id), null);
            } else {
                // The extra caller condition is wrapped in parentheses so that an or inside it
                // cannot widen the id match.
                rowsUpdated = sqlDB.update("pulsematchids", values,
                        "_id=" + DatabaseUtils.sqlEscapeString(id) + " and ("
                                + selection + ")",
                        selectionArgs);
            }
        } else {
            // A null selection updates every row.
            rowsUpdated = sqlDB.update("pulsematchids", values, selection, selectionArgs);
        }
        mContext.getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public String getType(Uri uri, boolean isSingleItem) {
        String type;

        if (isSingleItem) {
            // The item and dir MIME types mark a single row versus a list.
            type = "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.pulsematchid";
        } else {
            type = "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.pulsematchid";
        }
        return type;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int numInserted = 0;
        // The batch runs in one transaction, so an exception that escapes the loop rolls back
        // every row written so far.
        sqlDB.beginTransaction();
        try {
        for (ContentValues val : values) {
            //check if it is already in db, if is update
            try {
                sqlDB.insertOrThrow("pulsematchids", null, val);
            } catch (SQLiteException ex) {
                sqlDB.update("pulsematchids", val, "_id = ?", new String[]{val.get("_id").toString()});
            }
            // Both inserted and updated rows add to the count.
            numInserted++;
        }
        sqlDB.setTransactionSuccessful();
        } finally {
            sqlDB.endTransaction();
        }
        // Notification follows the commit, so observers see the full batch.
        mContext.getContentResolver().notifyChange(uri, null);
        return numInserted;
    }
}
