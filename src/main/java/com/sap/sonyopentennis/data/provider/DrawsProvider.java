/*
 * Serves the draws table through DataContentProvider's Provider interface, with queries built by
 * SQLiteQueryBuilder and writes going straight to the table. query registers the request URI on
 * its cursor and every write calls notifyChange on that URI, so open cursors reload after changes.
 * insert and bulkInsert fall back to updating by _id when an insert throws.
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
 * Content Provider interface implementation for draws
 */
public class DrawsProvider implements DataContentProvider.Provider{

	private DatabaseHelper mDbHelper;
	private Context mContext;

	public DrawsProvider(DatabaseHelper mDbHelper, Context mContext) {
		super();
		this.mDbHelper = mDbHelper;
		this.mContext = mContext;
	}

	/**
	 * Puts the URI id ahead of the caller's arguments to match "_id=? and (selection)"; "4" with
	 * {"x"} gives {"4","x"}, and with null gives {"4"}.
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
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		queryBuilder.setTables("draws");
		if (singleRow) {
			// SQLiteQueryBuilder ANDs this clause with the caller's selection; the last path
			// segment is escaped and quoted as a string literal rather than bound as an argument.
			queryBuilder.appendWhere("_id=");
			queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
		}
		// projection and sortOrder pass through unchanged, null meaning all columns and no ORDER
		// BY; no grouping is applied.
		cursor = queryBuilder.query(sqlDB, projection, 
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
			// Any SQLiteException, such as an existing _id, turns the insert into an update of
			// that _id, and the returned path then uses the supplied _id rather than a new row id.
			id = String.valueOf(sqlDB.insertOrThrow("draws", null, values));
		}
		catch (SQLiteException e){
			sqlDB.update("draws", values, 
					"_id = ?", new String[] { values.get("_id").toString() });
			id = values.get("_id").toString();
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return Uri
				.parse("draws" + "/" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs, boolean singleRow) {
		int rowsDeleted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// A single-row URI limits the delete to its last segment, with any selection ANDed after
		// it; otherwise the selection is used as given.
		if (singleRow) {
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = sqlDB.delete("draws", 
						"_id=?", 
						new String[] { id });
			} else {
				rowsDeleted = sqlDB.delete("draws", 
						"_id=?" 
						+ " and (" + selection + ")", 
						prependArg(id, selectionArgs));
			}
		} else {
			rowsDeleted = sqlDB.delete("draws", 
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
		// Same id-then-selection scheme as delete.
		if (singleRow) {
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsUpdated = sqlDB.update("draws", 
						values,
						"_id=?", 
						new String[] { id });
			} else {
				rowsUpdated = sqlDB.update("draws", 
						values,
						"_id=?" 
						+ " and (" 
						+ selection + ")",
						prependArg(id, selectionArgs));
			}
		} else {
			rowsUpdated = sqlDB.update("draws", 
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
			return "vnd.android.cursor.item/vnd.com.sap.sonyopentennis.provider.draws";
		}else{
			return "vnd.android.cursor.dir/vnd.com.sap.sonyopentennis.provider.draws";
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
		// One transaction for the whole array; an exception escaping the loop rolls back every
		// row, and the count includes rows updated after a failed insert.
		sqlDB.beginTransaction();
		try {
		for(ContentValues val: values){
			try{
				sqlDB.insertOrThrow("draws", null, val);
			}catch (SQLiteException e){
				sqlDB.update("draws", val, 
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
