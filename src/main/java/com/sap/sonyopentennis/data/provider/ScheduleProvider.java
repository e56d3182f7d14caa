/*
 * Serves content-provider requests for the schedule table by reading and writing through the
 * shared DatabaseHelper. Each method gets the writable database, runs its SQL on schedule, and
 * then notifies the ContentResolver on the request URI, which is the URI that query registers its
 * cursors on. The isSingle flag chooses between the one row whose _id is the URI's last path
 * segment and whatever rows the caller's selection matches. When insertOrThrow throws, insert and
 * bulkInsert retry the row as an update keyed on its _id.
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

public class ScheduleProvider implements DataContentProvider.Provider {

	/**
	 * Every method asks the helper for the writable database at call time rather than keeping one.
	 */
	private DatabaseHelper mDbHelper;
	private Context mContext;

	public ScheduleProvider(DatabaseHelper dbhelper, Context context) {
		mDbHelper = dbhelper;
		mContext = context;
	}

	/**
	 * Builds arguments for a clause of the form "_id = ? and (selection)", so the id must come
	 * first to fill the first placeholder: id "7" with {"a","b"} gives {"7","a","b"}, and with
	 * null gives {"7"}.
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
		queryBuilder.setTables("schedule");
		// The builder ANDs appendWhere with any caller selection, and appendWhereEscapeString
		// quotes the segment as a string literal, so for .../schedule/12 the clause gains
		// _id='12'.
		if (isSingle) {
			// adding the ID to the original query
			queryBuilder.appendWhere("_id" + "=");
			queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
		}

		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Registering the request URI lets the notifyChange calls in the write methods below reach
		// observers of this cursor.
		cursor.setNotificationUri(mContext.getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String id;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		
		try {
		    // insertOrThrow returns the new row id, which becomes the last segment of the returned
		    // path.
		    id = String.valueOf(sqlDB.insertOrThrow(
		    		"schedule",
		            null,
		            values));
		} catch (SQLiteException sqliteException) {
			// Row already exists, update it instead
			sqlDB.update(
					"schedule", 
					values,
					"_id" + " = ?",
					new String[]{values.get("_id").toString()});
			// The fallback reads the id back from values, so values must carry _id for this path
			// to complete.
			id = values.get("_id").toString();
		}
		mContext.getContentResolver().notifyChange(uri, null);
		// The path has no scheme or authority, and after the update fallback it ends with the _id.
		return Uri.parse("schedule" + "/" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs, boolean isSingle) {
		int rowsDeleted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		if (isSingle) {
			String id = uri.getLastPathSegment();
			// With no extra selection the row is matched on _id alone, and the id is bound as an
			// argument.
			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = sqlDB.delete(
						"schedule",
						"_id" + " = ?", new String[] { id });
			} else {
				// The caller's selection is parenthesised so that an OR inside it cannot reach
				// rows outside this _id.
				rowsDeleted = sqlDB.delete(
						"schedule",
						"_id" + " = ? and ("
								+ selection + ")", prependId(id, selectionArgs));
			}
		} else {
			rowsDeleted = sqlDB.delete(
					"schedule", 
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
						"schedule",
						values, 
						"_id" + " = ?", new String[] { id });
			} else {
				rowsUpdated = sqlDB.update(
						"schedule",
						values,
						"_id" + " = ? and (" + selection + ")",
						prependId(id, selectionArgs));
			}
		} else {
			rowsUpdated = sqlDB.update(
					"schedule", 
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
		// The item type stands for a single-row URI and the dir type for a collection.
		if (isSingle)
			ret = "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.schedule";
		else
			ret = "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.schedule";
		return ret;
	}	
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] bulkToInsert) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// The whole batch sits in one transaction: it commits at endTransaction only if
		// setTransactionSuccessful was reached, so an exception that escapes the loop rolls back
		// every row.
		sqlDB.beginTransaction();
		try {
		
		for (ContentValues val : bulkToInsert) {
			
			try {
			    sqlDB.insertOrThrow(
			    		"schedule",
			            null,
			            val);
			} catch (SQLiteException sqliteException) {
				// Row already exists, update it instead
				sqlDB.update(
						"schedule", 
						val,
						"_id" + " = ?",
						new String[]{val.get("_id").toString()});
			}
			// Counted whether the row was inserted or updated, so the result is the number of
			// values processed; an empty array returns 0.
			numInserted++;
		}		
		sqlDB.setTransactionSuccessful();
		} finally {
		sqlDB.endTransaction(); 
		}
		// A single notification covers the whole batch and is sent after the transaction ends.
		mContext.getContentResolver().notifyChange(uri, null);
		return numInserted;
	}
		
}
