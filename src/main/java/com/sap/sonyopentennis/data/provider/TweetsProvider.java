/*
 * Gives a content provider dispatcher read and write access to the tweets table. Reads use
 * SQLiteQueryBuilder with the caller's projection, selection and sort order, adding an _id filter
 * from the URI for single items. The cursor watches the request URI, which each write method
 * notifies after it changes the table. Inserts, singly or in a transaction, turn into an update by
 * _id when the insert throws a SQLiteException.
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

public class TweetsProvider implements DataContentProvider.Provider {

	private DatabaseHelper mDbHelper;
	private Context mContext;
	
	public TweetsProvider(DatabaseHelper dbHelper, Context context) {
		super();
		this.mDbHelper = dbHelper;
		this.mContext = context;
	}
	
	/**
	 * Builds arguments for "_id = ? and (selection)" with the id first; id "9" plus {"x"} gives
	 * {"9","x"}, and null gives {"9"}.
	 */
	private static String[] withId(String id, String[] selectionArgs) {
		if (selectionArgs == null) {
			return new String[] { id };
		}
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
		
		queryBuilder.setTables("tweets");

		if (isSingle) {
			// adding the ID to the original query
			queryBuilder.appendWhere("_id" + "=");
			// The segment is quoted as a string literal, so segment 5 gives _id='5';
			// SQLiteQueryBuilder joins this clause to the caller's selection with AND.
			queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
		}
		
		Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// The cursor is registered on the request URI, so notifyChange calls from the write
		// methods below reach it.
		cursor.setNotificationUri(mContext.getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		long id = 0;
		try {
			// Try to insert
			id = sqlDB.insertOrThrow("tweets", null, values);
		}
		// if it fails, due to the exception, do the update
		catch ( SQLiteException e ) {
			// do an update
			sqlDB.update("tweets", values, "_id = ?", new String[] {values.get("_id").toString()});
			// getAsLong returns a Long that is unboxed here, so values needs a numeric _id when
			// the insert fails.
			id = values.getAsLong("_id");
		}
		
		mContext.getContentResolver().notifyChange(uri, null);
		// Result is a relative path like "tweets/12", not a full content URI.
		return Uri.parse("tweets" + "/" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs,
			boolean isSingle) {
		
		int rowsDeleted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

		if (isSingle) {
			String id = uri.getLastPathSegment();
				
			if (TextUtils.isEmpty(selection)) {
			
				rowsDeleted = sqlDB.delete("tweets", "_id = ?", new String[] { id });
			} 
			else {
				rowsDeleted = sqlDB.delete("tweets", "_id = ? and ("
						+ selection + ")", withId(id, selectionArgs));
			}
		} 
		else {
			// Caller's filter is used as given; a null selection deletes all tweets.
			rowsDeleted = sqlDB.delete("tweets", selection, selectionArgs);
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
				rowsUpdated = sqlDB.update("tweets", values, "_id = ?", new String[] { id });
			} 
			else {
				rowsUpdated = sqlDB.update("tweets", values, "_id = ? and ("
						+ selection + ")", withId(id, selectionArgs));
			}
		} 
		else {
			// With a null selection every tweets row receives the new values.
			rowsUpdated = sqlDB.update("tweets", values, selection, selectionArgs);
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	@Override
	public String getType(Uri uri, boolean isSingle) {
		return isSingle ? "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.tweets" : "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.tweets"; 
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		
		int numInserted = 0;
		
		// Wrapping the loop in one transaction lets all rows commit together; anything other than
		// a caught SQLiteException skips setTransactionSuccessful, so endTransaction discards the
		// batch.
		sqlDB.beginTransaction();
		try {
		
		for (ContentValues val : values) {
			try {
				// Try to insert
				sqlDB.insertOrThrow("tweets", null, val);
			}
			// if it fails, due to the exception, do the update
			catch ( SQLiteException e ) {
				// do an update
				sqlDB.update("tweets", val, "_id = ?", new String[] {val.get("_id").toString()});
			}
			// Counts every row processed, including those that fell back to an update.
			numInserted++;
		}
			sqlDB.setTransactionSuccessful();
		} finally {
			sqlDB.endTransaction();
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return numInserted;
	}

}
