/*
 * Returns stats rows joined twice to the players table, once for the player and once for the
 * opponent, so that each row carries both players' names. The query uses raw SQL, and the returned
 * cursor watches a fixed stats content URI. Inserts, deletes, updates and bulk inserts write to
 * the stats table the same way the other stats delegates do, notifying the request URI after each
 * write. A failed insertOrThrow is redone as an update on the row's _id.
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

public class StatsDPSTProvider implements DataContentProvider.Provider {

	/**
	 * The helper opens the database for both the raw queries and the writes.
	 */
	private DatabaseHelper mDbHelper;
	private Context mContext;

	public StatsDPSTProvider(DatabaseHelper dbhelper, Context context) {
		this.mDbHelper = dbhelper;
		this.mContext = context;
	}

	/**
	 * Merges the URI id into the argument list in front of the caller's arguments: "9" with {"m"}
	 * gives {"9","m"}, and with null gives {"9"}.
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
		
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		// Both branches assign the cursor, so it is never null when the notification URI is set.
		Cursor cursor = null;

		// Stats rows joined with player and opponent names, both restricted to entry 'LS'
		if (isSingle) {
			
			// The single-row form binds the URI's last segment to A._id; projection, selection and
			// sortOrder take no part in this SQL, and the order always comes from pos.
			cursor = db.rawQuery("SELECT A._id, A.playerid, A.opponentid, A.value, "
					+ "P1.first_name AS first_name, P1.last_name AS last_name, "
					+ "P2.first_name AS oppfirstname, P2.last_name AS opplastname "
					+ "FROM stats AS A "
					+ "INNER JOIN players AS P1 ON A.playerid = P1._id "
					+ "INNER JOIN players AS P2 ON A.opponentid = P2._id "
					+ "WHERE A._id = ? AND P1.entry = 'LS' AND P2.entry = 'LS' "
					+ "ORDER BY A.pos ASC",
					new String[] { uri.getLastPathSegment() });
					
		} else {
			
			// selectionArgs must hold exactly two values, statscategory first and type second, to
			// fill the two placeholders in order. Because of the INNER JOINs, a stats row whose
			// player or opponent has no matching players row with entry LS is left out.
			cursor = db.rawQuery("SELECT A._id, A.playerid, A.opponentid, A.value, "
					+ "P1.first_name AS first_name, P1.last_name AS last_name, "
					+ "P2.first_name AS oppfirstname, P2.last_name AS opplastname "
					+ "FROM stats AS A "
					+ "INNER JOIN players AS P1 ON A.playerid = P1._id "
					+ "INNER JOIN players AS P2 ON A.opponentid = P2._id "
					+ "WHERE statscategory = ? AND type = ? AND P1.entry = 'LS' AND P2.entry = 'LS' "
					+ "ORDER BY A.pos ASC",
					selectionArgs); 
		}
		
		// The cursor watches this fixed stats URI rather than the request URI, so it reloads only
		// when a change is notified on that URI.
		cursor.setNotificationUri(mContext.getContentResolver(),
				Uri.parse("content://com.sap.sonyopentennis.provider/stats"));

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String id;
		SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

		try {
			// The rowid from insertOrThrow becomes the id in the returned path.
			id = String.valueOf(sqlDB.insertOrThrow("stats", null, values));
		} catch (SQLiteException sqliteException) {
			// Row already exists, update it instead
			sqlDB.update(
					"stats",
					values,
					"_id" + " = ?",
					new String[] { values.get("_id").toString() });
			// The fallback path depends on values holding _id, because the update and the returned
			// path both read it.
			id = values.get("_id").toString();
		}
		mContext.getContentResolver().notifyChange(uri, null);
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
				rowsDeleted = sqlDB.delete("stats",
						"_id" + " = ?", new String[] { id });
			} else {
				// The parentheses keep an OR in the caller's selection inside the _id restriction.
				rowsDeleted = sqlDB.delete("stats",
						"_id" + " = ? and ("
								+ selection + ")", prependId(id, selectionArgs));
			}
		} else {
			rowsDeleted = sqlDB.delete("stats", selection,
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
				rowsUpdated = sqlDB.update("stats", values,
						"_id" + " = ?", new String[] { id });
			} else {
				// prependId lines the URI id up with the leading placeholder before the caller's
				// arguments.
				rowsUpdated = sqlDB.update("stats", values,
						"_id" + " = ? and (" + selection + ")",
						prependId(id, selectionArgs));
			}
		} else {
			rowsUpdated = sqlDB.update("stats", values,
					selection, selectionArgs);
		}
		mContext.getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	@Override
	public String getType(Uri uri, boolean isSingle) {
		String ret = null;
		// The item and dir MIME types match those of the other stats delegates.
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
		// A single transaction holds the whole batch, which commits only when the loop finishes
		// without an escaping exception.
		sqlDB.beginTransaction();
		try {

		for (ContentValues val : bulkToInsert) {

			try {
				sqlDB.insertOrThrow("stats", null, val);
			} catch (SQLiteException sqliteException) {
				// Row already exists, update it instead
				sqlDB.update(
						"stats",
						val,
						"_id" + " = ?",
						new String[] { val.get("_id")
								.toString() });
			}
			// Each value counts once, whether it was inserted or updated.
			numInserted++;
		}
		sqlDB.setTransactionSuccessful();
		} finally {
		sqlDB.endTransaction();
		}
		// Notification goes to the request URI, which need not be the stats URI that this class's
		// query cursors watch.
		mContext.getContentResolver().notifyChange(uri, null);
		return numInserted;
	}

}
