/*
 * Reads stats rows together with the matching player's columns through a LEFT OUTER JOIN, and
 * writes to the stats table alone. Each query restricts by the URI's _id when isSingle is set and
 * registers the request URI for change notices. Deletes and updates combine the URI id with the
 * caller's selection, or use the selection alone, and then notify that URI. Inserts that throw
 * become updates keyed on the row's _id, one at a time or across a batch held in one transaction.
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

public class StatsProvider implements DataContentProvider.Provider {

	/**
	 * Both fields are fixed at construction and used by every method.
	 */
	private DatabaseHelper mDbHelper;
	private Context mContext;
	
	public StatsProvider(DatabaseHelper dbhelper, Context context) {
		mDbHelper = dbhelper;
		mContext = context;
	}

	/**
	 * Returns the id followed by the caller's arguments to fit "_id = ? and (...)": "2" with
	 * {"u","v"} gives {"2","u","v"}, and null args give {"2"}.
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
		// Using SQLiteQueryBuilder instead of query() method
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		// Set the table
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// A LEFT OUTER JOIN keeps every stats row even when no player matches, and such rows
		// return null in the player columns. Since both tables have _id, a projection or selection
		// should qualify that column.
		queryBuilder.setTables("stats" + " LEFT OUTER JOIN "
				+ "players" + " ON (" + "stats" + "." 
				+ "playerid" + " = "
				+ "players" + "." + "_id" + ")");
		
		if (isSingle) {
			// adding the ID to the original query
			queryBuilder.appendWhere("stats." + "_id" + "=");
			queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
		}

		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Notifications from this class's writes target the request URI, so the cursor reloads
		// after them.
		cursor.setNotificationUri(mContext.getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String id;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		
		try {
		    // On success the returned id is SQLite's rowid for the new row.
		    id = String.valueOf(sqlDB.insertOrThrow(
		    		"stats",
		            null,
		            values));
		} catch (SQLiteException sqliteException) {
			// Row already exists, update it instead
			sqlDB.update(
					"stats", 
					values,
					"_id" + " = ?",
					new String[]{values.get("_id").toString()});
			// The fallback returns the caller's _id and needs that value present in values.
			id = values.get("_id").toString();
		}
		mContext.getContentResolver().notifyChange(uri, null);
		// The resulting path is relative, of the form stats/<id>.
		return Uri.parse("stats" + "/" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs, boolean isSingle) {
		int rowsDeleted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		if (isSingle) {
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = sqlDB.delete(
						"stats",
						"_id" + " = ?", new String[] { id });
			} else {
				// Unlike the query, writes touch only the stats table, so the bare _id here refers
				// to stats._id.
				rowsDeleted = sqlDB.delete(
						"stats",
						"_id" + " = ? and ("
								+ selection + ")", prependId(id, selectionArgs));
			}
		} else {
			rowsDeleted = sqlDB.delete(
					"stats", 
					selection, 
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
				rowsUpdated = sqlDB.update(
						"stats",
						values, 
						"_id" + " = ?", new String[] { id });
			} else {
				// The parentheses confine the caller's selection to the row that the URI names.
				rowsUpdated = sqlDB.update(
						"stats",
						values,
						"_id" + " = ? and (" + selection + ")",
						prependId(id, selectionArgs));
			}
		} else {
			rowsUpdated = sqlDB.update(
					"stats", 
					values, 
					selection,
					selectionArgs);
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	@Override
	public String getType(Uri uri, boolean isSingle) {
		String ret = null;
		// A single row gets the item type and a collection gets the dir type.
		if (isSingle)
			ret = "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.stats";
		else
			ret = "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.stats";
		return ret;
	}	
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] bulkToInsert) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// Rows commit together, and an exception that leaves the loop rolls back the whole batch.
		sqlDB.beginTransaction();
		try {
		for (ContentValues val : bulkToInsert) {
			
			try {
			    sqlDB.insertOrThrow(
			    		"stats",
			            null,
			            val);
			} catch (SQLiteException sqliteException) {
				// Row already exists, update it instead
				sqlDB.update(
						"stats", 
						val,
						"_id" + " = ?",
						new String[]{val.get("_id").toString()});
			}
			// Updated rows count the same as inserted ones, and an empty array returns 0.
			numInserted++;
		}		
		sqlDB.setTransactionSuccessful();
		} finally {
		sqlDB.endTransaction(); 
		}
		// Observers are notified once, after the transaction has ended.
		mContext.getContentResolver().notifyChange(uri, null);
		return numInserted;
	}
		
}
