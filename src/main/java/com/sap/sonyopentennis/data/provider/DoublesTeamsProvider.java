/*
 * Serves the doublesteams table through DataContentProvider's Provider interface: reads join each
 * team to its two players, while writes go straight to the table. Every write calls notifyChange
 * on the request URI, and query registers that same URI on its cursor, so open cursors reload
 * after writes. insert and bulkInsert act as upserts: a failed insert is retried as an update
 * keyed by the _id in the supplied values.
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

/**
 * Content Provider interface implementation for doubles teams
 */
public class DoublesTeamsProvider implements DataContentProvider.Provider {

	/**
	 * Source of the database handle; every method asks it for a writable database, queries
	 * included.
	 */
	private DatabaseHelper mDbHelper;
	private Context mContext;

	public DoublesTeamsProvider(DatabaseHelper mDbHelper, Context mContext) {
		super();
		this.mDbHelper = mDbHelper;
		this.mContext = mContext;
	}

	/**
	 * Builds the arguments for a "_id=? and (selection)" clause, with the id first because its
	 * placeholder comes first; "7" with {"a","b"} gives {"7","a","b"}, and with null args gives
	 * {"7"}.
	 */
	private static String[] prependArg(String arg, String[] args) {
		if (args == null) {
			return new String[] { arg };
		}
		String[] result = new String[args.length + 1];
		result[0] = arg;
		System.arraycopy(args, 0, result, 1, args.length);
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean singleRow) {
		Cursor cursor;
		// The SQL is fixed, so projection, selection, selectionArgs and sortOrder do not change
		// the result. Rank, previous rank and qualified come from the first player only. INNER
		// JOIN leaves out any team whose p1id or p2id has no players row. For a single row the
		// URI's last segment is bound to A._id.
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		if (singleRow) {
			cursor = sqlDB.rawQuery(
					"SELECT A._id, A.p1id, A.p2id, P1.first_name AS firstname1, P1.last_name AS lastname1, P1.nationality AS nat1, "
					+ "P2.first_name AS firstname2, P2.last_name AS lastname2, P2.nationality AS nat2, P1.finals_rank AS position, P1.prev_weeks_rank AS prev_weeks_rank, P1.qualified AS qualified "
					+ "FROM doublesteams AS A "
					+ "INNER JOIN players AS P1 ON A.p1id = P1._id "
					+ "INNER JOIN players AS P2 ON A.p2id = P2._id "
					+ "WHERE A._id = ? " 
					+ "ORDER BY P1.finals_rank ASC", 
					new String[] { uri.getLastPathSegment() });
		} else {
			//get all doubles teams
			cursor = sqlDB.rawQuery(
					"SELECT A._id, A.p1id, A.p2id, P1.first_name AS firstname1, P1.last_name AS lastname1, P1.nationality AS nat1, "
					+ "P2.first_name AS firstname2, P2.last_name AS lastname2, P2.nationality AS nat2, P1.finals_rank AS position, P1.prev_weeks_rank AS prev_weeks_rank, P1.qualified AS qualified "
					+ "FROM doublesteams AS A "
					+ "INNER JOIN players AS P1 ON A.p1id = P1._id "
					+ "INNER JOIN players AS P2 ON A.p2id = P2._id "
					+ "ORDER BY P1.finals_rank ASC", null);
		}
		// Ties the cursor to the request URI so the notifyChange calls in the write methods reach
		// it.
		cursor.setNotificationUri(mContext.getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String id;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		try{
			// insertOrThrow returns the new row id; any SQLiteException, such as an _id clash, is
			// handled by updating the row with the supplied _id, which then becomes the returned
			// id.
			id = String.valueOf(sqlDB.insertOrThrow("doublesteams", null, values));
		}
		catch (SQLiteException e){
			sqlDB.update("doublesteams", values, "_id = ?", new String[] { values.get("_id").toString() });
			id = values.get("_id").toString();
		}
		mContext.getContentResolver().notifyChange(uri, null);
		// The result is the bare path doublesteams/<id>, not built on the request URI.
		return Uri
				.parse("doublesteams" + "/" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs, boolean singleRow) {
		int rowsDeleted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// A single-row URI narrows the delete to its last segment and ANDs any selection after it:
		// id 7 with "p1id=?" and {"3"} gives "_id=? and (p1id=?)" with {"7","3"}.
		if (singleRow) {
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = sqlDB.delete("doublesteams", 
						"_id=?", 
						new String[] { id });
			} else {
				rowsDeleted = sqlDB.delete("doublesteams", 
						"_id=?" 
						+ " and (" + selection + ")", 
						prependArg(id, selectionArgs));
			}
		} else {
			rowsDeleted = sqlDB.delete("doublesteams", 
					selection,
					selectionArgs);
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs, boolean singleRow) {
		int rowsUpdated = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// Same id-then-selection scheme as delete; returns the row count SQLite reports changed.
		if (singleRow) {
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsUpdated = sqlDB.update("doublesteams", 
						values,
						"_id=?", 
						new String[] { id });
			} else {
				rowsUpdated = sqlDB.update("doublesteams", 
						values,
						"_id=?" 
						+ " and (" 
						+ selection + ")",
						prependArg(id, selectionArgs));
			}
		} else {
			rowsUpdated = sqlDB.update("doublesteams", 
					values,
					selection,
					selectionArgs);
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	@Override
	public String getType(Uri uri, boolean singleRow) {
		if(singleRow){
			return "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.doublesteams";
		}else{
			return "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.doublesteams";
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// All rows share one transaction, so an exception escaping the loop rolls back every row;
		// the count includes rows updated after a failed insert.
		sqlDB.beginTransaction();
		try {
		for(ContentValues val: values){
			try{
				sqlDB.insertOrThrow("doublesteams", null, val);
			}catch (SQLiteException e){
				sqlDB.update("doublesteams", val, 
						"_id = ?", new String[] { val.get("_id").toString() });
			}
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
