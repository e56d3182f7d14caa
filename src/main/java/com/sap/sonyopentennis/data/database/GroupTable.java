package com.sap.sonyopentennis.data.database;

/**
 * The class GroupTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - groupdata in the database
 */
public class GroupTable {

	public static final String TABLE_NAME = "groupdata";
	
	public static final String COL_ID = "_id";
	public static final String COL_POS = "pos";
	public static final String COL_PLAYER_ID = "playerid";
	public static final String COL_WL = "wl";
	public static final String COL_SETS = "sets";
	public static final String COL_GAMES= "games";
	public static final String COL_GROUP= "groupname";
	
	/**
	 * pos is INTEGER, so rows sort numerically by it. wl, sets and games are stored as text and
	 * cannot be summed in SQL without a cast.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
			+"("
			+COL_ID+" TEXT PRIMARY KEY, "
            +COL_POS+" INTEGER, "
            +COL_PLAYER_ID+" INTEGER, "
            +COL_WL+" TEXT, "
            +COL_SETS+" TEXT, "
            +COL_GAMES+" TEXT, "
            +COL_GROUP+" TEXT "
			+")";
}
