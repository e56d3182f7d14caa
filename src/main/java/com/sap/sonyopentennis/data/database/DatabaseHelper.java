/*
 * Opens the app's single SQLite database and builds its schema from the CREATE_TABLE strings of
 * the table helper classes. The platform calls onCreate when no database file exists and onUpgrade
 * when the stored version is below DATABASE_VERSION. An upgrade empties the shared preferences,
 * drops every table and rebuilds them through onCreate, so cached data and preferences are
 * discarded together. backupDB is a separate static utility that copies the database file to a
 * folder on external storage.
 */
package com.sap.sonyopentennis.data.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.sap.sonyopentennis.remoteimage.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * The class DatabaseHelper extends SQLiteOpenHelper is used to handle database creation /upgrades
 */
public class DatabaseHelper extends SQLiteOpenHelper  {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * When false, the debug logs in onCreate and onUpgrade are skipped; clearPrefs and backupDB
     * log regardless.
     */
    private static final boolean DLOG = false;

	/**
	 * Kept from the constructor so onUpgrade, which receives only the database, can still reach
	 * the shared preferences.
	 */
	Context context;

	/**
	 * Raising this number makes every existing install run onUpgrade on its next open, which wipes
	 * all the tables listed there.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Also used by backupDB to name the copied file.
	 */
	private static final String DATABASE_NAME = "wta2014.sqlite3";

	public DatabaseHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        if(DLOG) Log.d(TAG, "onCreate()");

        db.execSQL(PlayersTable.CREATE_TABLE);
        db.execSQL(DoublesTeamsTable.CREATE_TABLE);
        db.execSQL(TweetsTable.CREATE_TABLE);
        db.execSQL(FacebookPostsTable.CREATE_TABLE);
        db.execSQL(PollsTable.CREATE_TABLE);
        db.execSQL(DrawsTable.CREATE_TABLE);
        db.execSQL(ScoresTable.CREATE_TABLE);
        db.execSQL(PulseMatchIdTable.CREATE_TABLE);
        db.execSQL(ScheduleTable.CREATE_TABLE);
        db.execSQL(GroupTable.CREATE_TABLE);
        db.execSQL(StatsTable.CREATE_TABLE);
        db.execSQL(TwitterAccountListTable.CREATE_TABLE);
        db.execSQL(NewsTable.CREATE_TABLE);
        db.execSQL(NewsLinkTable.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(DLOG) Log.d(TAG, "onUpgrade() - from version: "+oldVersion+" to version: "+newVersion);
        // Preferences are emptied along with the tables, so no stored setting survives the schema
        // rebuild.
        clearPrefs(context);
        // IF EXISTS lets each drop succeed even when the older schema never created that table.
        db.execSQL("DROP TABLE IF EXISTS players");
        db.execSQL("DROP TABLE IF EXISTS doublesteams");
        db.execSQL("DROP TABLE IF EXISTS tweets");
        db.execSQL("DROP TABLE IF EXISTS facebookposts");
        db.execSQL("DROP TABLE IF EXISTS polls");
        db.execSQL("DROP TABLE IF EXISTS draws");
        db.execSQL("DROP TABLE IF EXISTS scores");
        db.execSQL("DROP TABLE IF EXISTS pulsematchids");
        db.execSQL("DROP TABLE IF EXISTS schedule");
        db.execSQL("DROP TABLE IF EXISTS groupdata");
        db.execSQL("DROP TABLE IF EXISTS stats");
        db.execSQL("DROP TABLE IF EXISTS twitteraccountlist");
        db.execSQL("DROP TABLE IF EXISTS news");
        db.execSQL("DROP TABLE IF EXISTS newslink");
        onCreate(db);
	}

    private void clearPrefs(Context context) {
        Log.w(TAG, "clearPrefs()");
        SharedPreferences sp = context.getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.clear();
        // apply writes the cleared preferences asynchronously, so the call returns without waiting
        // for the disk.
        edit.apply();
    }

    public static void backupDB(Context context) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath(), "miami_db_backup");
            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // shows up as an exception when the output stream opens.
            if (!dir.exists()) dir.mkdirs();

            String currentDBPath = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
            File currentDB = new File(currentDBPath);
            File backupDB = new File(dir.getAbsolutePath(), DATABASE_NAME);

            inputStream = new FileInputStream(currentDB);
            outputStream = new FileOutputStream(backupDB);
            FileChannel src = inputStream.getChannel();
            FileChannel dst = outputStream.getChannel();
            // Copies src.size() bytes starting at position 0, which is the whole file as it is at
            // that moment.
            dst.transferFrom(src, 0, src.size());
            inputStream.close();
            outputStream.close();
        } catch (Exception e)  {
            e.printStackTrace();
            Log.e(TAG, "backupDB err: "+e.getMessage());
        } finally {
            // Runs whether the copy succeeded or threw partway, so the streams get closed on both
            // paths.
            Utils.safeClose(inputStream);
            Utils.safeClose(outputStream);
        }
    }
}
