/*
 * Holds app-wide constants: the shared-preference file name and key prefixes, a debug flag,
 * player-retired values, match category codes, a news feed id, loader ids and the
 * favourite-players key.
 */
package com.sap.sonyopentennis.data;

public class Constants {

    public static final String PLAYER_SEARCH = "PlayerSearch";

    public static final String PLAYER_FAVOURITES = "PlayerFavourites";

    public static final int PLAYER1_RETIRED = 1;

    public static final int PLAYER2_RETIRED = 2;

    public static final String SHARED_PREFS = "wtachampssp";

    /**
     * Prefixed to a feed URL to form the preference key under which a fetch task stores its last
     * fetch time in epoch milliseconds, for example "LastFetched:" followed by the full URL.
     */
    public static final String SP_LAST_UPDATED_KEY_PREFIX = "LastFetched:";
    
    public static final String SP_LAST_MODIFIED_KEY_PREFIX = "LastModified:";

    /**
     * FetchCompletedMatchTask copies this into its own DLOG flag.
     */
    public static final boolean IS_DEBUG_MODE = false;
    
    // Match categories
    public static final String MENS_SINGLES = "MS";
    public static final String MENS_DOUBLES = "MD";
    public static final String LADIES_SINGLES = "LS";
    public static final String LADIES_DOUBLES = "LD";
    public static final String MENS_QUALIFIER = "QS";
    public static final String LADIES_QUALIFIER = "RS";
    
    // News feeds
    public static final int NEWS_FEED = 1;
    
    // Loader Ids
    public static final int LOADER_STATS_DPST = 16;
    public static final int LOADER_STATS_SPDT = 15;
    public static final int LOADER_STATS_SPST = 14;
    public static final int LOADER_TWITTER_LIST = 13;
    public static final int LOADER_STATS_CATEGORIES = 12;
    public static final int LOADER_STATS = 11;
    public static final int LOADER_GROUP = 10;
    public static final int LOADER_SCHEDULE_DAYS = 9;
    public static final int LOADER_SCHEDULE = 8;
    public static final int LOADER_COMPLETED_MATCHES = 7;
    public static final int LOADER_DRAWS = 6;
    public static final int LOADER_PLAYER_LIST = 5;
    public static final int LOADER_DOUBLES_LEADERBOARD = 4;
    public static final int LOADER_SINGLES_LEADERBOARD = 3;
    public static final int LOADER_POLLS = 2;
    public static final int LOADER_FACEBOOK = 1;
    public static final int LOADER_TWITTER = 0;
    /**
     * Loader ids must differ within one LoaderManager; ids 0 to 16 are taken above, so this takes
     * 17 and a new loader would need 18 or higher.
     */
    public static final int LOADER_NEWS = 17;

    public static final String KEY_FAV_PLAYERS_LIST = "FAV_PLAYERS_LIST";
}
