/*
 * Serves the newslink table through DataContentProvider's Provider interface; unlike the other
 * tables, its key column is id, not _id. query registers the request URI on its cursor and every
 * write calls notifyChange on it, so open cursors reload after changes. insert and bulkInsert
 * retry a failed insert as an update keyed by the supplied id value.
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
 * Content provider interface implementation for news links
 */
public class NewsLinkProvider implements DataContentProvider.Provider {

	private DatabaseHelper mDbHelper;
	private Context mContext;

	public NewsLinkProvider(DatabaseHelper mDbHelper, Context mContext) {
		super();
		this.mDbHelper = mDbHelper;
		this.mContext = mContext;
	}

	/**
	 * Orders arguments to match "id=? and (selection)": "5" with {"c"} gives {"5","c"}, and with
	 * null gives {"5"}.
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
			// Only the caller's projection, selection and sort order shape the result; singleRow
			// and the URI's last segment are not consulted, and the URI serves only as the
			// notification key.
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
			queryBuilder.setTables("newslink");			
			Cursor cursor = queryBuilder.query(sqlDB, projection, 
					selection, 
					selectionArgs, null, null, 
					sortOrder);		
		cursor.setNotificationUri(mContext.getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String id;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		try{
			// insertOrThrow returns SQLite's row id for the new row, while the fallback path
			// returns the supplied id column value after updating that row.
			id = String.valueOf(sqlDB.insertOrThrow("newslink", null, values));
		}
		catch (SQLiteException e){
			sqlDB.update("newslink", values, "id = ?", new String[] { values.get("id").toString() });
			id = values.get("id").toString();
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return Uri
				.parse("newslink" + "/" + id);
	}

	/**
	 * Deletes the news links matching the selection; a single-row URI also matches its last
	 * segment against id.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs, boolean singleRow) {
		int rowsDeleted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		if (singleRow) {
			// Id 5 with selection "title=?" becomes "id=? and (title=?)", and prependArg puts "5"
			// first among the arguments to match.
			selection = "id=?" + (TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")");
			selectionArgs = prependArg(uri.getLastPathSegment(), selectionArgs);
		}
		rowsDeleted = sqlDB.delete("newslink", 
					selection,
					selectionArgs);
		mContext.getContentResolver().notifyChange(uri, null);		
		return rowsDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs, boolean singleRow) {
		int rowsUpdated = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// Like delete, update honours a single-row URI and matches its last segment against id.
		if (singleRow) {
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsUpdated = sqlDB.update("newslink", 
						values,
						"id=?", 
						new String[] { id });
			} else {
				rowsUpdated = sqlDB.update("newslink", 
						values,
						"id=?" 
						+ " and (" 
						+ selection + ")",
						prependArg(id, selectionArgs));
			}
		} else {
			rowsUpdated = sqlDB.update("newslink", 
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
			return "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.newslink";
		}else{
			return "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.newslink";
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// One transaction for the whole array; an exception escaping the loop rolls back every
		// row, and the count includes rows updated after a failed insert.
		sqlDB.beginTransaction();
		try{
		for(ContentValues val: values){
			try{
				sqlDB.insertOrThrow("newslink", null, val);
			}catch (SQLiteException e){
				sqlDB.update("newslink", val, 
						"id = ?", new String[] { val.get("id").toString() });
			}
			numInserted++;
		}
		sqlDB.setTransactionSuccessful();
		}finally{
		sqlDB.endTransaction();
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return numInserted;
	}
}
