/*
 * Serves the stats table to a content provider dispatcher, pairing each player's tournament value
 * with the same player's season value in the same category. Reads run a fixed self-join of stats,
 * with A as the TOURNAMENT row and B as the SEASON row, joined to players and limited to entry
 * 'LS', in A.pos order. Writes go straight to stats: insert and bulkInsert fall back to an update
 * by _id when the insert throws. Every write then notifies the request URI. All methods share one
 * DatabaseHelper and the Context's ContentResolver.
 */
package com.sap.sonyopentennis.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.sap.sonyopentennis.data.database.DatabaseHelper;

public class StatsSPDTProvider implements DataContentProvider.Provider {

	private DatabaseHelper mDbHelper;
	private Context mContext;
	
	public StatsSPDTProvider(DatabaseHelper dbHelper, Context context) {
		super();
		this.mDbHelper = dbHelper;
		this.mContext = context;
	}
	
	/**
	 * Builds arguments for "_id = ? and (selection)", putting the id first because its placeholder
	 * comes first; for example id "7" with {"x","y"} gives {"7","x","y"}, and null arguments give
	 * {"7"}.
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

		// projection, selection and sortOrder are not read; columns, filter and order are fixed in
		// the SQL below.
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		Cursor cursor;
		if (isSingle) {
			
			// Single form binds only the URI's last path segment to A._id; the row is repeated
			// once for each season row the same player has in that category.
			cursor = db.rawQuery("SELECT A._id, A.playerid, A.opponentid, A.value, B.value AS valueseason, P1.first_name AS first_name, P1.last_name AS last_name "
								 + "FROM stats AS A "
								 + "INNER JOIN stats AS B " 
								 + "ON A.playerid = B.playerid "
								 + "INNER JOIN players AS P1 "
								 + "ON A.playerid = P1._id "
								 + "WHERE A._id = ? AND B.statscategory = A.statscategory AND P1.entry = 'LS' AND A.type = 'TOURNAMENT' AND B.type = 'SEASON' ORDER BY A.pos ASC", new String[] { uri.getLastPathSegment() });
		}
		else {
			// List form needs exactly two selectionArgs, bound in order to A.statscategory and
			// B.statscategory.
			cursor = db.rawQuery("SELECT A._id, A.playerid, A.opponentid, A.value, B.value AS valueseason, P1.first_name AS first_name, P1.last_name AS last_name "
					+ "FROM stats AS A "
					+ "INNER JOIN stats AS B " 
					+ "ON A.playerid = B.playerid "
					+ "INNER JOIN players AS P1 "
					+ "ON A.playerid = P1._id "
					+ "WHERE A.statscategory = ? AND B.statscategory = ? AND P1.entry = 'LS' AND A.type = 'TOURNAMENT' AND B.type = 'SEASON' ORDER BY A.pos ASC", selectionArgs);
		}
		// Make sure that potential listeners are getting notified
		cursor.setNotificationUri(mContext.getContentResolver(), Uri.parse("content://com.sap.sonyopentennis.provider/stats"));
		
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		String id;
		// insertOrThrow returns the new row id; on a SQLiteException, such as a clash with an
		// existing _id, the row with values' _id is updated instead, so values must hold an _id
		// for that path.
		try {
			// Try to insert
			id = String.valueOf(sqlDB.insertOrThrow("stats", null, values));
		}
		// if it fails, due to the exception, do the update
		catch ( SQLiteException e ) {
			// do an update
			sqlDB.update("stats", values, "_id = ?", new String[] {values.get("_id").toString()});
			id = values.get("_id").toString();
		}
		
		mContext.getContentResolver().notifyChange(uri, null);
		// Result is a relative path such as "stats/42", without the content scheme.
		return Uri.parse("stats" + "/" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs,
			boolean isSingle) {
		
		int rowsDeleted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

		if (isSingle) {
			String id = uri.getLastPathSegment();
				
			if (TextUtils.isEmpty(selection)) {
			
				rowsDeleted = sqlDB.delete("stats", "_id = ?", new String[] { id });
			} 
			else {
				rowsDeleted = sqlDB.delete("stats", "_id = ? and ("
						+ selection + ")", withId(id, selectionArgs));
			}
		} 
		else {
			// Passes the caller's filter through unchanged; a null selection deletes every row in
			// stats.
			rowsDeleted = sqlDB.delete("stats", selection, selectionArgs);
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
				rowsUpdated = sqlDB.update("stats", values, "_id = ?", new String[] { id });
			} 
			else {
				rowsUpdated = sqlDB.update("stats", values, "_id = ? and ("
						+ selection + ")", withId(id, selectionArgs));
			}
		} 
		else {
			rowsUpdated = sqlDB.update("stats", values, selection, selectionArgs);
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	@Override
	public String getType(Uri uri, boolean isSingle) {
		// isSingle picks the item MIME type, otherwise the dir type.
		return isSingle ?"vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.stats" : "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.stats";
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		
		int numInserted = 0;
		
		// One transaction covers all rows, so any exception other than a SQLiteException skips
		// setTransactionSuccessful, and endTransaction then rolls every row back.
		sqlDB.beginTransaction();
		try {
		for (ContentValues val : values) {
			try {
				// Try to insert
				sqlDB.insertOrThrow("stats", null, val);
			}
			// if it fails, due to the exception, do the update
			catch ( SQLiteException e ) {
				// do an update
				sqlDB.update("stats", val, "_id = ?", new String[] {val.get("_id").toString()});
			}
			// Counts each row whether it was inserted or updated by the fallback.
			numInserted++;
		}
		sqlDB.setTransactionSuccessful();
		} finally {
		sqlDB.endTransaction();
		}
		// Listeners are told once, after the transaction has ended.
		mContext.getContentResolver().notifyChange(uri, null);
		
		return numInserted;
	}

}
