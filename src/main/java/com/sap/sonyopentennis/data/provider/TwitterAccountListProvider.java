/*
 * Backs the twitteraccountlist table for a content provider dispatcher. The read side builds
 * queries with SQLiteQueryBuilder, restricting to the URI's last segment when isSingle is set.
 * Delete and update likewise join that id with any caller selection. Inserts try a plain insert
 * first and, on a SQLiteException, update the row whose _id is in the values; bulkInsert does this
 * for each row inside one transaction. Each write notifies the request URI, which the returned
 * cursors watch.
 */
package com.sap.sonyopentennis.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.sap.sonyopentennis.data.database.DatabaseHelper;

/**
 * Class to provide content to twitter accounts.
 */
public class TwitterAccountListProvider implements DataContentProvider.Provider {
	DatabaseHelper mDbHelper;
	Context mContext;
	
	public TwitterAccountListProvider(final DatabaseHelper dbHelper, final Context context) {
		mDbHelper = dbHelper;
		mContext = context;
	}

	/**
	 * Puts the URI id ahead of the caller's arguments for "_id = ? and (selection)"; id "4" with
	 * {"a","b"} gives {"4","a","b"}, and null gives {"4"}.
	 */
	private static String[] withId(final String id, final String[] selectionArgs) {
		if (selectionArgs == null) {
			return new String[] { id };
		}
		String[] args = new String[selectionArgs.length + 1];
		args[0] = id;
		System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		return args;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder, final boolean isSingle) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		queryBuilder.setTables("twitteraccountlist");

		if (isSingle) {
			queryBuilder.appendWhere("_id=");
			// Escapes and quotes the last path segment, for example "_id='4'", and
			// SQLiteQueryBuilder ANDs it with the caller's selection.
			queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
		}

		Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Listening on the request URI lets the notifyChange calls in the write methods refresh
		// this cursor.
		cursor.setNotificationUri(mContext.getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		long id = 0;
		try {
			// try to insert
			id = sqlDB.insertOrThrow("twitteraccountlist", null, values);  // throws in case of a failure
		} catch (SQLiteException e) {
			// do an update if the insert failed
			sqlDB.update("twitteraccountlist", values, "_id = ?", new String[] { values.get("_id").toString() });
			// Fallback path: values must hold a numeric _id, since both the update key and this
			// unboxed Long come from it.
			id = values.getAsLong("_id");
		}

		mContext.getContentResolver().notifyChange(uri, null);
		// The path is built from the inserted or updated id and has no content scheme.
		return Uri.parse("polls" + "/" + id);
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs, final boolean isSingle) {
		int rowsDeleted;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

		if (isSingle) {
			String id = uri.getLastPathSegment();

			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = sqlDB.delete("twitteraccountlist", "_id = ?", new String[] { id });
			} else {
				// Parentheses keep any OR in the caller's selection from escaping the _id
				// condition.
				rowsDeleted = sqlDB.delete("twitteraccountlist", "_id = ? and (" + selection + ")", withId(id, selectionArgs));
			}
		} else {
			// A null selection removes every row of twitteraccountlist.
			rowsDeleted = sqlDB.delete("twitteraccountlist", selection, selectionArgs);
		}

		mContext.getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs, final boolean isSingle) {
		int rowsUpdated;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

		if (isSingle) {
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsUpdated = sqlDB.update("twitteraccountlist", values, "_id = ?", new String[] { id });
			} else {
				rowsUpdated = sqlDB.update("twitteraccountlist", values, "_id = ? and (" + selection + ")", withId(id, selectionArgs));
			}
		} else {
			// The caller's filter is passed through unchanged; null updates all rows.
			rowsUpdated = sqlDB.update("twitteraccountlist", values, selection, selectionArgs);
		}

		mContext.getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	@Override
	public String getType(final Uri uri, final boolean isSingle) {
		// isSingle picks the item MIME type, otherwise the dir type.
		return isSingle ? "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.twitteraccountlist" : "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.twitteraccountlist";
	}

	@Override
	public int bulkInsert(final Uri uri, final ContentValues[] values) {
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		int numInserted = 0;
		// The transaction wraps the whole batch; a caught SQLiteException lets the loop continue,
		// while any other exception skips setTransactionSuccessful and endTransaction rolls back
		// all rows.
		sqlDB.beginTransaction();
		try {
		for (ContentValues val : values) {
			try {
				// Try to insert
				sqlDB.insertOrThrow("twitteraccountlist", null, val);  // throws in case of a failure

			} catch (SQLiteException e) {
				// do an update in case the insert failed
				sqlDB.update("twitteraccountlist", val, "_id = ?", new String[] {val.get("_id").toString()});
			}
			// Rows are counted whether inserted or updated, so the result equals the number of
			// values processed.
			numInserted++;
		}

		sqlDB.setTransactionSuccessful();
		} finally {
			sqlDB.endTransaction();
		}
		// Notification follows endTransaction, so listeners see the finished batch.
		mContext.getContentResolver().notifyChange(uri, null);

		return numInserted;
	}
}
