/*
 * Handles provider requests for the scores table on the database from DatabaseHelper. Reads go
 * through SQLiteQueryBuilder, and the returned cursor watches the request URI. Deletes and updates
 * target either the single _id taken from the URI or the caller's selection, and each write then
 * calls notifyChange on that URI so that watching cursors can reload. A row that fails
 * insertOrThrow is written again as an update matched on its _id.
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

public class ScoresProvider implements DataContentProvider.Provider {
	/**
	 * Both fields are set once in the constructor and shared by every request.
	 */
	DatabaseHelper mDbHelper;
	Context mContext;

	public ScoresProvider(DatabaseHelper helper, Context context) {
		mContext = context;
		mDbHelper = helper;
	}

	/**
	 * Puts the URI id ahead of the caller's arguments so the id binds to the leading "_id = ?";
	 * for id "3" and {"x"} this returns {"3","x"}, and for null args it returns {"3"}.
	 */
	private static String[] prependId(String id, String[] selectionArgs) {
		if (selectionArgs == null)
			return new String[] { id };
		String[] args = new String[selectionArgs.length + 1];
		args[0] = id;
		System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean isSingle) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		queryBuilder.setTables("scores");
		// appendWhere is combined with the caller's selection using AND, and the escaped segment
		// ends up quoted, as _id='5' for a URI ending in 5.
		if (isSingle) {
			queryBuilder.appendWhere("_id" + "=");
			queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
		}

		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		// The write methods notify this same URI, which is what lets the cursor observe their
		// changes.
		cursor.setNotificationUri(mContext.getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String id;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		try {
			// On success the id returned is the rowid that SQLite assigned.
			id = String.valueOf(sqlDB.insertOrThrow(
					"scores",
					null,
					values));
		} catch (SQLiteException sqliteException) {
			// Row already exists, update it instead
			sqlDB.update(
					"scores", 
					values,
					"_id" + " = ?",
					new String[]{values.get("_id").toString()});
			// Here the returned id is the caller's own _id value, which the update fallback
			// requires to be present in values.
			id = values.get("_id").toString();
		}
		mContext.getContentResolver().notifyChange(uri, null);
		// The path is relative, and when the update branch ran it ends with the _id.
		return Uri.parse("scores" + "/" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs,
			boolean isSingle) {
		int rowsDeleted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		if (isSingle) {
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = sqlDB.delete("scores",
						"_id" + " = ?", new String[] { id });
			} else {
				// Wrapping the selection in brackets keeps the _id test binding on every row it
				// matches, even when the selection contains OR.
				rowsDeleted = sqlDB.delete("scores",
						"_id" + " = ? and ("
								+ selection + ")", prependId(id, selectionArgs));
			}
		} else {
			rowsDeleted = sqlDB.delete("scores", selection,
					selectionArgs);
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs, boolean isSingle) {

		int rowsUpdated = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		if (isSingle) {
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsUpdated = sqlDB.update("scores", values,
						"_id" + " = ?", new String[] { id });
			} else {
				// The id fills the first placeholder and the caller's arguments fill the rest, in
				// the order that prependId gives them.
				rowsUpdated = sqlDB.update("scores", values,
						"_id" + " = ? and ("
								+ selection + ")", prependId(id, selectionArgs));
			}
		} else {
			rowsUpdated = sqlDB.update("scores", values,
					selection, selectionArgs);
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	@Override
	public String getType(Uri uri, boolean isSingle) {
		String ret = null;
		// A single row is reported with the item MIME type and a collection with the dir type.
		if (isSingle)
			ret = "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.scores";
		else
			ret = "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.scores";
		return ret;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] bulkToInsert) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// One transaction wraps the loop, so either the whole batch commits or, if an exception
		// escapes, none of it does.
		sqlDB.beginTransaction();
		try {
		for (ContentValues val : bulkToInsert) {
			try {
				sqlDB.insertOrThrow("scores", null, val);

			} catch (SQLiteException sqliteException) {
				// Row already exists, update it instead
				sqlDB.update(
						"scores", 
						val,
						"_id" + " = ?",
						new String[]{val.get("_id").toString()});
			}
			// Both inserted and updated rows increase the count.
			numInserted++;
		}		
		sqlDB.setTransactionSuccessful();
		} finally {
		sqlDB.endTransaction(); 
		}
		// Observers hear about the batch once, after endTransaction.
		mContext.getContentResolver().notifyChange(uri, null);
		return numInserted;
	}
}
