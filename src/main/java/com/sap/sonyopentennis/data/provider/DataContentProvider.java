/*
 * Exposes the app's tables through one Android ContentProvider and hands each call to a per-table
 * delegate. A static UriMatcher turns a URI under AUTHORITY into an integer code, and onCreate
 * maps each code to a delegate built over one shared DatabaseHelper. Every entry point looks up
 * the code and forwards the call. Unknown URIs throw IllegalArgumentException, except in getType,
 * which returns null. Each table has two codes, one for the bare table path and one for path/#,
 * and both reach the same delegate instance.
 */
package com.sap.sonyopentennis.data.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.sap.sonyopentennis.data.database.DatabaseHelper;

import java.util.HashMap;

/**
 * Silences the lint hint to use SparseArray for the Integer-keyed mProviders map.
 */
@SuppressLint("UseSparseArrays")
public class DataContentProvider extends ContentProvider {

	/**
	 * Every URI registered with sUriMatcher uses this authority; a row URI is this authority
	 * followed by a path such as players/5.
	 */
	public static final String AUTHORITY = "com.sap.sonyopentennis.provider";
	
	/**
	 * Each table name is the path segment registered with sUriMatcher; the odd code after it is
	 * for the bare path and the even code for path/#.
	 */
	public static final String PLAYERS_TABLE = "players";
	public static final int PLAYERS_MULTIPLE = 1;
	public static final int PLAYERS_SINGLE = 2;
	
	public static final String DOUBLES_TEAMS_TABLE = "doublesteams";
	public static final int DOUBLES_TEAMS_MULTIPLE = 3;
	public static final int DOUBLES_TEAMS_SINGLE = 4;

	public static final String TWEETS_TABLE = "tweets";
	public static final int TWEETS_MULTIPLE = 5;
	public static final int TWEETS_SINGLE = 6;
	
	public static final String FACEBOOK_POSTS_TABLE = "facebookposts";
	public static final int FACEBOOK_POSTS_MULTIPLE = 7;
	public static final int FACEBOOK_POSTS_SINGLE = 8;
	
	public static final String POLLS_TABLE = "polls";
	public static final int POLLS_MULTIPLE = 9;
	public static final int POLLS_SINGLE = 10;
	
	public static final String DRAWS_TABLE = "draws";
	public static final int DRAWS_MULTIPLE = 11;
	public static final int DRAWS_SINGLE = 12;
	
	public static final String SCORES_TABLE = "scores";
	public static final int SCORES_MULTIPLE = 13;
	public static final int SCORES_SINGLE = 14;
	
	public static final String PULSE_MATCH_ID_TABLE = "pulsematchid";
	public static final int PULSE_MATCH_ID_MULTIPLE = 15;
	public static final int PULSE_MATCH_ID_SINGLE = 16;
	
	public static final String SCHEDULE_TABLE = "schedule";
	public static final int SCHEDULE_MULTIPLE = 17;
	public static final int SCHEDULE_SINGLE = 18;

	public static final String SCHEDULE_DAYS_TABLE = "schedule_days";
	public static final int SCHEDULE_DAYS_MULTIPLE = 19;
	public static final int SCHEDULE_DAYS_SINGLE = 20;

	public static final String GROUP_TABLE = "group";
	public static final int GROUP_MULTIPLE = 21;
	public static final int GROUP_SINGLE = 22;
    
    public static final String STATS_TABLE = "stats";
    public static final int STATS_MULTIPLE = 23;
    public static final int STATS_SINGLE = 24;
    
    public static final String STATS_CATEGORIES_TABLE = "statscategories";
    public static final int STATS_CATEGORIES_MULTIPLE = 25;
    public static final int STATS_CATEGORIES_SINGLE = 26;

	public static final String TWITTER_ACCOUNT_LIST_TABLE = "twitteraccountlist";
	public static final int TWITTER_ACCOUNT_LIST_MULTIPLE = 27;
	public static final int TWITTER_ACCOUNT_LIST_SINGLE = 28;

	public static final String STATS_TABLE_SPST = "statsspst";
	public static final int STATS_SPST_MULTIPLE = 29;
	public static final int STATS_SPST_SINGLE = 30;

	public static final String STATS_TABLE_SPDT = "statsspdt";
	public static final int STATS_SPDT_MULTIPLE = 31;
	public static final int STATS_SPDT_SINGLE = 32;

	public static final String STATS_TABLE_DPST = "statsdpst";
	public static final int STATS_DPST_MULTIPLE = 33;
	public static final int STATS_DPST_SINGLE = 34;

	/**
	 * The order is swapped here: the bare path gets the even code 36 and path/# the odd code 35.
	 * The parity-based flag computed in query, update, delete and getType therefore comes out
	 * opposite to the other tables.
	 */
	public static final String NEWS_TABLE = "news";
	public static final int NEWS_MULTIPLE = 36;
	public static final int NEWS_SINGLE = 35;

	public static final String NEWSLINK_TABLE = "newslink";
	public static final int NEWSLINK_MULTIPLE = 38;
	public static final int NEWSLINK_SINGLE = 37;


	/**
	 * Delegate contract for one table. The caller computes the boolean on query, update, delete
	 * and getType as code % 2 == 0; insert and bulkInsert get no flag, so they receive the same
	 * call for both URI shapes.
	 */
	public interface Provider {
	    
	    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean isMultiple);
	    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs, boolean isMultiple);
	    int delete(Uri uri, String selection, String[] selectionArgs, boolean isMultiple);
	    String getType(Uri uri, boolean isMultiple);
	    Uri insert(Uri uri, ContentValues values);
	    int bulkInsert(Uri uri, ContentValues[] values);
	}

	/**
	 * Codes must be unique across tables because they key mProviders; a URI that matches nothing
	 * yields UriMatcher.NO_MATCH (-1), which has no map entry.
	 */
	private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(AUTHORITY, PLAYERS_TABLE, PLAYERS_MULTIPLE);
		// '#' matches one numeric path segment, so players/5 matches PLAYERS_SINGLE but
		// players/abc matches nothing.
		sUriMatcher.addURI(AUTHORITY, PLAYERS_TABLE + "/#", PLAYERS_SINGLE);
		
		sUriMatcher.addURI(AUTHORITY, DOUBLES_TEAMS_TABLE, DOUBLES_TEAMS_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, DOUBLES_TEAMS_TABLE + "/#", DOUBLES_TEAMS_SINGLE);
		
		sUriMatcher.addURI(AUTHORITY, TWEETS_TABLE, TWEETS_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, TWEETS_TABLE + "/#", TWEETS_SINGLE);
		sUriMatcher.addURI(AUTHORITY, NEWS_TABLE, NEWS_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, NEWS_TABLE + "/#", NEWS_SINGLE);
		sUriMatcher.addURI(AUTHORITY, NEWSLINK_TABLE, NEWSLINK_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, NEWSLINK_TABLE + "/#", NEWSLINK_SINGLE);
		
		sUriMatcher.addURI(AUTHORITY, FACEBOOK_POSTS_TABLE, FACEBOOK_POSTS_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, FACEBOOK_POSTS_TABLE + "/#", FACEBOOK_POSTS_SINGLE);
		
		sUriMatcher.addURI(AUTHORITY, POLLS_TABLE, POLLS_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, POLLS_TABLE + "/#", POLLS_SINGLE);
		
		sUriMatcher.addURI(AUTHORITY, DRAWS_TABLE, DRAWS_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, DRAWS_TABLE + "/#", DRAWS_SINGLE);
		
		sUriMatcher.addURI(AUTHORITY, SCORES_TABLE, SCORES_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, SCORES_TABLE + "/#", SCORES_SINGLE);
		
		sUriMatcher.addURI(AUTHORITY, PULSE_MATCH_ID_TABLE, PULSE_MATCH_ID_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, PULSE_MATCH_ID_TABLE + "/#", PULSE_MATCH_ID_SINGLE);
		
		sUriMatcher.addURI(AUTHORITY, SCHEDULE_TABLE, SCHEDULE_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, SCHEDULE_TABLE + "/#", SCHEDULE_SINGLE);

		sUriMatcher.addURI(AUTHORITY, SCHEDULE_DAYS_TABLE, SCHEDULE_DAYS_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, SCHEDULE_DAYS_TABLE + "/#", SCHEDULE_DAYS_SINGLE);

		sUriMatcher.addURI(AUTHORITY, GROUP_TABLE, GROUP_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, GROUP_TABLE + "/#", GROUP_SINGLE);
        
        sUriMatcher.addURI(AUTHORITY, STATS_TABLE, STATS_MULTIPLE);
        sUriMatcher.addURI(AUTHORITY, STATS_TABLE + "/#", STATS_SINGLE);
        
        sUriMatcher.addURI(AUTHORITY, STATS_CATEGORIES_TABLE, STATS_CATEGORIES_MULTIPLE);
        sUriMatcher.addURI(AUTHORITY, STATS_CATEGORIES_TABLE + "/#", STATS_CATEGORIES_SINGLE);

		sUriMatcher.addURI(AUTHORITY, TWITTER_ACCOUNT_LIST_TABLE, TWITTER_ACCOUNT_LIST_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, TWITTER_ACCOUNT_LIST_TABLE + "/#", TWITTER_ACCOUNT_LIST_SINGLE);

		sUriMatcher.addURI(AUTHORITY, STATS_TABLE_SPST, STATS_SPST_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, STATS_TABLE_SPST + "/#", STATS_SPST_SINGLE);

		sUriMatcher.addURI(AUTHORITY, STATS_TABLE_SPDT, STATS_SPDT_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, STATS_TABLE_SPDT + "/#", STATS_SPDT_SINGLE);

		sUriMatcher.addURI(AUTHORITY, STATS_TABLE_DPST, STATS_DPST_MULTIPLE);
		sUriMatcher.addURI(AUTHORITY, STATS_TABLE_DPST + "/#", STATS_DPST_SINGLE);
	}
	
	/**
	 * Built in onCreate and handed to every delegate, so all tables share this one helper.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Filled once in onCreate; each single code maps to the very same object as its multiple code.
	 */
	private HashMap<Integer, Provider> mProviders;
	
	@Override
	public boolean onCreate() {

		// getContext() returns null before Android attaches the provider, so the helper and
		// delegates are built here rather than in field initializers.
		mDbHelper = new DatabaseHelper(getContext());
		mProviders = new HashMap<Integer, Provider>();
		mProviders.put(PLAYERS_MULTIPLE, new PlayersProvider(mDbHelper, getContext()));
		// Depends on the multiple entry being stored first; otherwise get returns null, the single
		// code maps to null, and calls for it pass containsKey and then fail.
		mProviders.put(PLAYERS_SINGLE, mProviders.get(PLAYERS_MULTIPLE));
		mProviders.put(DOUBLES_TEAMS_MULTIPLE, new DoublesTeamsProvider(mDbHelper, getContext()));
		mProviders.put(DOUBLES_TEAMS_SINGLE, mProviders.get(DOUBLES_TEAMS_MULTIPLE));
		mProviders.put(TWEETS_MULTIPLE, new TweetsProvider(mDbHelper, getContext()));
		mProviders.put(TWEETS_SINGLE, mProviders.get(TWEETS_MULTIPLE));
		mProviders.put(NEWS_MULTIPLE, new NewsProvider(mDbHelper, getContext()));
		mProviders.put(NEWS_SINGLE, mProviders.get(NEWS_MULTIPLE));
		mProviders.put(NEWSLINK_MULTIPLE, new NewsLinkProvider(mDbHelper, getContext()));
		mProviders.put(NEWSLINK_SINGLE, mProviders.get(NEWSLINK_MULTIPLE));
		mProviders.put(FACEBOOK_POSTS_MULTIPLE, new FacebookPostsProvider(mDbHelper, getContext()));
		mProviders.put(FACEBOOK_POSTS_SINGLE, mProviders.get(FACEBOOK_POSTS_MULTIPLE));
		mProviders.put(POLLS_MULTIPLE, new PollsProvider(mDbHelper, getContext()));
		mProviders.put(POLLS_SINGLE, mProviders.get(POLLS_MULTIPLE));
		mProviders.put(DRAWS_MULTIPLE, new DrawsProvider(mDbHelper, getContext()));
		mProviders.put(DRAWS_SINGLE, mProviders.get(DRAWS_MULTIPLE));
		mProviders.put(SCORES_MULTIPLE, new ScoresProvider(mDbHelper, getContext()));
		mProviders.put(SCORES_SINGLE, mProviders.get(SCORES_MULTIPLE));
		mProviders.put(PULSE_MATCH_ID_MULTIPLE, new PulseMatchIdProvider(mDbHelper, getContext()));
		mProviders.put(PULSE_MATCH_ID_SINGLE, mProviders.get(PULSE_MATCH_ID_MULTIPLE));
		mProviders.put(SCHEDULE_MULTIPLE, new ScheduleProvider(mDbHelper, getContext()));
		mProviders.put(SCHEDULE_SINGLE, mProviders.get(SCHEDULE_MULTIPLE));
		mProviders.put(SCHEDULE_DAYS_MULTIPLE, new ScheduleDaysProvider(mDbHelper, getContext()));
		mProviders.put(SCHEDULE_DAYS_SINGLE, mProviders.get(SCHEDULE_DAYS_MULTIPLE));
		mProviders.put(GROUP_MULTIPLE, new GroupProvider(mDbHelper, getContext()));
		mProviders.put(GROUP_SINGLE, mProviders.get(GROUP_MULTIPLE));
        mProviders.put(STATS_MULTIPLE, new StatsProvider(mDbHelper, getContext()));
        mProviders.put(STATS_SINGLE, mProviders.get(STATS_MULTIPLE));
        mProviders.put(STATS_CATEGORIES_MULTIPLE, new StatsCategoriesProvider(mDbHelper, getContext()));
        mProviders.put(STATS_CATEGORIES_SINGLE, mProviders.get(STATS_CATEGORIES_MULTIPLE));
		mProviders.put(TWITTER_ACCOUNT_LIST_MULTIPLE, new TwitterAccountListProvider(mDbHelper, getContext()));
		mProviders.put(TWITTER_ACCOUNT_LIST_SINGLE, mProviders.get(TWITTER_ACCOUNT_LIST_MULTIPLE));
		mProviders.put(STATS_SPST_MULTIPLE, new StatsSPSTProvider(mDbHelper, getContext()));
		mProviders.put(STATS_SPST_SINGLE, mProviders.get(STATS_SPST_MULTIPLE));
		mProviders.put(STATS_SPDT_MULTIPLE, new StatsSPDTProvider(mDbHelper, getContext()));
		mProviders.put(STATS_SPDT_SINGLE, mProviders.get(STATS_SPDT_MULTIPLE));
		mProviders.put(STATS_DPST_MULTIPLE, new StatsDPSTProvider(mDbHelper, getContext()));
		mProviders.put(STATS_DPST_SINGLE, mProviders.get(STATS_DPST_MULTIPLE));

		// Returning true tells Android the provider loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// For example, a players/5 URI yields PLAYERS_SINGLE (2) and reaches the players delegate
		// with a flag of true, since 2 % 2 == 0; the bare players URI yields 1 and a flag of
		// false.
		int uriType = sUriMatcher.match(uri);
		if (!mProviders.containsKey(uriType)) {
			
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		return mProviders.get(uriType).query(uri, projection, selection, selectionArgs, sortOrder, uriType % 2 == 0);
	}

	@Override
	public String getType(Uri uri) {
		
	    int uriType = sUriMatcher.match(uri);
		
		// An unknown URI is not an error here; null tells Android no MIME type is known.
		return mProviders.containsKey(uriType)?mProviders.get(uriType).getType(uri, uriType % 2 == 0):null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		int uriType = sUriMatcher.match(uri);

		if (!mProviders.containsKey(uriType)) {
			
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		return mProviders.get(uriType).insert(uri, values);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		int uriType = sUriMatcher.match(uri);
		
		if (!mProviders.containsKey(uriType)) {
			
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		// Returns the delegate's count of deleted rows; the flag follows the same parity rule as
		// query.
		return mProviders.get(uriType).delete(uri, selection, selectionArgs, uriType % 2 == 0);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		int uriType = sUriMatcher.match(uri);
		if (!mProviders.containsKey(uriType)) {
			
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		// Returns the delegate's count of updated rows, with the flag again taken from the code's
		// parity.
		return mProviders.get(uriType).update(uri, values, selection, selectionArgs, uriType % 2 == 0);
	}
    
    /**
     * Overrides ContentProvider's default, which calls insert once per row, so the delegate
     * receives the whole array in one call.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
		
		int uriType = sUriMatcher.match(uri);

		if (!mProviders.containsKey(uriType)) {
			
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		return mProviders.get(uriType).bulkInsert(uri, values);
    }

}
