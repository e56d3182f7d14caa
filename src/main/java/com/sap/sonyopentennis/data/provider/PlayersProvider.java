/*
 * Keeps the players table in SQLite behind a dispatching content provider, with _id as the row
 * key. When isSingleItem is set, query, delete and update narrow the work to one row, taking the
 * id from the URI's last path segment. insert and bulkInsert try a plain insert and, on a SQLite
 * error, update the row with the same _id instead. Each write then calls notifyChange on the
 * request URI, which query registers on its cursors, so open lists refresh.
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
import android.util.Log;

import com.sap.sonyopentennis.data.database.DatabaseHelper;

public class PlayersProvider implements DataContentProvider.Provider {
    /**
     * Log tag taken from the class name.
     */
    private static final String TAG = PlayersProvider.class.getSimpleName();
    DatabaseHelper mDbHelper;
    Context mContext;

    public PlayersProvider(DatabaseHelper db, Context context) {
        mDbHelper = db;
        mContext = context;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean isSingleItem) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        queryBuilder.setTables("players");

        if (isSingleItem) {
            // The URI id is added as a quoted literal, for example _id='12'. The builder ANDs it
            // with the caller's selection, so both must match.
            queryBuilder.appendWhere("_id=");
            queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
        }
        // Make sure that potential listeners are getting notified
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Listeners on this URI are told to requery when a write method below notifies it.
        cursor.setNotificationUri(mContext.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        String id;
        try {
            // A new row returns its row id, giving a URI such as players/5.
            id = String.valueOf(sqlDB.insertOrThrow("players", null, values));
        } catch (SQLiteException ex) {
            // On failure the id is read from values instead, so values must carry _id for the
            // fallback update to find the row.
            id = values.get("_id").toString();
            sqlDB.update("players", values, "_id = ?", new String[]{id});
        }
        mContext.getContentResolver().notifyChange(uri, null);
        // The Uri is relative, with no scheme or authority.
        return Uri.parse("players/" + id);

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs, boolean isSingleItem) {
        int rowsDeleted = 0;
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        if (isSingleItem) {
            String id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                // With no caller selection the id is the only condition, so no arguments are
                // bound.
                rowsDeleted = sqlDB.delete("players",
                        "_id=" + DatabaseUtils.sqlEscapeString(id),
                        null);
            } else {
                // Example: id 12 with selection name = ? and args [x] gives _id='12' and (name =
                // ?). The args pass through unchanged because the id is inlined rather than bound.
                rowsDeleted = sqlDB.delete("players",
                        "_id=" + DatabaseUtils.sqlEscapeString(id)
                                + " and (" + selection + ")",
                        selectionArgs);
            }

        } else {
            // A null selection here removes every row of the table.
            rowsDeleted = sqlDB.delete("players", selection, selectionArgs);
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
                rowsUpdated = sqlDB.update("players",
                        values,
                        "_id=" + DatabaseUtils.sqlEscapeString(id),
                        null);
            } else {
                rowsUpdated = sqlDB.update("players",
                        values,
                        "_id=" + DatabaseUtils.sqlEscapeString(id)
                                + " and ("
                                + selection + ")",
                        selectionArgs);
            }
        } else {
            // Without isSingleItem, the caller's selection alone picks the rows, and a null
            // selection updates them all.
            rowsUpdated = sqlDB.update("players",
                    values,
                    selection,
                    selectionArgs);
        }
        mContext.getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public String getType(Uri uri, boolean isSingleItem) {
        String type;
        if (isSingleItem) {
            // The MIME types separate a single player from a list of players.
            type = "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.players";
        } else {
            type = "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.players";
        }
        return type;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

        int numInserted = 0;
        // The loop runs in one transaction. An exception that escapes skips
        // setTransactionSuccessful, so endTransaction in the finally block rolls the whole batch
        // back.
        sqlDB.beginTransaction();
        try {
        for (ContentValues val : values) {
            //check if it is already in db, if is update
            try {
                sqlDB.insertOrThrow("players", null, val);
            } catch (SQLiteException ex) {
                // The fallback logs the row's unique_id before updating, so each value set that
                // reaches this branch needs unique_id as well as _id.
                Log.e(TAG,val.get("unique_id").toString());
                ex.printStackTrace();
                sqlDB.update("players", val, "_id = ?", new String[]{val.get("_id").toString()});
            }
            // Updated rows count the same as inserted ones.
            numInserted++;
        }
        sqlDB.setTransactionSuccessful();
        } finally {
            sqlDB.endTransaction();
        }
        // Notifying after the commit means observers requery against the finished batch.
        mContext.getContentResolver().notifyChange(uri, null);
        return numInserted;
    }

}
