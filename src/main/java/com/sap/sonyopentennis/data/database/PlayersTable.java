/*
 * Defines the players table as constants for every column name and the CREATE TABLE statement
 * built from them. Rows are keyed by unique_id, while _id is a separate column that
 * DoublesTeamsTable's join queries match team player ids against. Rankings, counts and
 * qualification are INTEGER, career prize money is REAL, and most other profile fields are TEXT.
 */
package com.sap.sonyopentennis.data.database;

/**
 * The class PlayersTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - players in the database
 */
public class PlayersTable {
	
	public static final String TABLE_NAME = "players";
	
	/**
	 * Not the primary key and not declared unique, so several rows may share one _id.
	 */
	public static final String COL_ID = "_id";
	/**
	 * This is the PRIMARY KEY, so inserting a second row with the same unique_id fails unless a
	 * conflict strategy replaces it.
	 */
	public static final String COL_UNIQUE_ID = "unique_id";
	public static final String COL_FIRST_NAME = "first_name";
	public static final String COL_LAST_NAME = "last_name";
	public static final String COL_NATIONALITY = "nationality";
	/**
	 * Sort key for both doubles join queries, which read it from the first player and expose it as
	 * position.
	 */
	public static final String COL_FINALS_RANK = "finals_rank";
	public static final String COL_PREV_WEEKS_RANK = "prev_weeks_rank";
	public static final String COL_RANK_DATE = "rank_date";
	public static final String COL_POINTS = "points";
	public static final String COL_BIRTHDATE = "birthdate";
	/**
	 * Height, weight and points are TEXT, so any unit or formatting in the stored string is kept
	 * as is.
	 */
	public static final String COL_HEIGHT = "height";
	public static final String COL_WEIGHT = "weight";
	public static final String COL_PRO_DATE = "pro_date";
	public static final String COL_CURRENT_RANKING = "current_ranking";
	public static final String COL_PLAYS = "plays";
	public static final String COL_BIRTHPLACE = "birthplace";
	public static final String COL_RESIDENCE = "residence";
	public static final String COL_PRIZE_CAREER = "prize_career";
	public static final String COL_CAREER_S_W = "career_s_w";
	public static final String COL_CAREER_S_L = "career_s_l";
	public static final String COL_CAREER_TITLES = "career_titles";
	public static final String COL_HIGHEST_RANKING = "highest_ranking";
	public static final String COL_RANK_HIGHEST_DATE = "rank_highest_date";
	public static final String COL_ENTRY = "entry";
	public static final String COL_LAST_APPEARANCE = "last_appearance";
	/**
	 * Stored as INTEGER and copied into the qualified alias of the doubles queries.
	 */
	public static final String COL_QUALIFIED = "qualified";
	public static final String COL_GENDER = "gender";
    public static final String COL_HISTORY_RANK = "history_rank";
    public static final String COL_IMAGE_URL = "image_url";
	
	
	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
			+"("
			+COL_UNIQUE_ID+" TEXT PRIMARY KEY, "
			+COL_ID+" TEXT KEY, "
			+COL_FIRST_NAME+" TEXT, "
			+COL_LAST_NAME+" TEXT, "
			+COL_NATIONALITY+" TEXT, "
			+COL_FINALS_RANK+" INTEGER, "
			+COL_PREV_WEEKS_RANK+" INTEGER, "
			+COL_RANK_DATE+" TEXT, "
			+COL_POINTS+" TEXT, "
			+COL_BIRTHDATE+" TEXT, "
			+COL_HEIGHT+" TEXT, "
			+COL_WEIGHT+" TEXT, "
			+COL_PRO_DATE+" TEXT, "
			+COL_CURRENT_RANKING+" INTEGER, "
			+COL_PLAYS+" TEXT, "
			+COL_BIRTHPLACE+" TEXT,"
			+COL_RESIDENCE+" TEXT, "
			+COL_PRIZE_CAREER+" REAL, "
			+COL_CAREER_S_W+" INTEGER,"
			+COL_CAREER_S_L+" INTEGER, "
			+COL_CAREER_TITLES+" INTEGER, "
			+COL_HIGHEST_RANKING+" INTEGER, "
			+COL_RANK_HIGHEST_DATE+" TEXT, "
			+COL_ENTRY+" TEXT, "
			+COL_LAST_APPEARANCE+" TEXT, "
			+COL_QUALIFIED+" INTEGER, "
			+COL_GENDER+" TEXT, "
            +COL_HISTORY_RANK+" TEXT,"
            +COL_IMAGE_URL+" TEXT"
			+")";
	
}
