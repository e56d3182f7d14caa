/*
 * Defines a table of ranked stat values, one row per type, category and position, plus join
 * queries that attach player names from the players table. Each query binds its ? parameters in
 * order, keeps only players whose entry is 'LS' and sorts by position. A helper builds the row for
 * an insert. The columns valueseason, oppfirstname and opplastname are never created; they exist
 * only as aliases in query results.
 */
package com.sap.sonyopentennis.data.database;

import android.content.ContentValues;

public class StatsTable {
	public static final String TABLE_NAME = "stats";

	public static final String COL_ID = "_id", COL_STATS_CATEGORY = "statscategory",
			COL_POS = "pos", COL_PLAYER_ID = "playerid",
			COL_OPPONENT_ID = "opponentid", COL_VALUE = "value",
			 COL_VALUE_SEASON="valueseason", COL_OPPONENT_FIRST_NAME = "oppfirstname",
			COL_OPPONENT_LAST_NAME ="opplastname",  COL_TYPE = "type";	
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ "(" + COL_ID + " TEXT PRIMARY KEY, " + COL_PLAYER_ID + " TEXT, "
			+ COL_OPPONENT_ID + " TEXT, " + COL_STATS_CATEGORY + " TEXT, "
			+ COL_POS + " INTEGER, " + COL_VALUE + " TEXT, " + COL_TYPE
			+ " TEXT )";
	
	/**
	 * Binds the category first, then the type. The inner join drops any stat row whose player has
	 * no players row with entry 'LS'.
	 */
	public static final String SPST_JOIN_QUERY = "SELECT A."
			+ COL_ID + ", A." + COL_PLAYER_ID + ", A." + COL_VALUE + ", "
			+ "P1.first_name AS first_name, P1.last_name AS last_name" + 
			" FROM " + TABLE_NAME + " AS A"
			+ " INNER JOIN players AS P1"
			+ " ON A." + COL_PLAYER_ID + " = P1._id"
			+ " WHERE A." + COL_STATS_CATEGORY + " = ?"
			+ " AND A." + COL_TYPE + "= ?"
			+ " AND P1.entry = 'LS'"
			+ " ORDER BY A." + COL_POS + " ASC";	
	/**
	 * Returns the same columns as SPST_JOIN_QUERY but selects by the stat row's _id instead of by
	 * category and type.
	 */
	public static final String SPST_JOIN_QUERY_SINGLE = "SELECT A." + COL_ID
			+ ", A." + COL_PLAYER_ID + ", A." + COL_VALUE + ", "
			+ "P1.first_name AS first_name, P1.last_name AS last_name" + 
			" FROM " + TABLE_NAME + " AS A"
			+ " INNER JOIN players AS P1"
			+ " ON A." + COL_PLAYER_ID + " = P1._id"
			+ " WHERE A." + COL_ID + " = ?"
			+ " AND P1.entry = 'LS'"
			+ " ORDER BY A." + COL_POS + " ASC";
	
	/**
	 * Joins players twice, so both the player and the opponent must exist with entry 'LS'. Rows
	 * stored without an opponent id drop out. The opponent's names come back under oppfirstname
	 * and opplastname, the same strings as COL_OPPONENT_FIRST_NAME and COL_OPPONENT_LAST_NAME.
	 */
	public static final String DPST_JOIN_QUERY = "SELECT A."
			+ COL_ID + ", A." + COL_PLAYER_ID + ", A."
			+ COL_OPPONENT_ID + ", A." + COL_VALUE + ", "
			+ "P1.first_name AS first_name, P1.last_name AS last_name, "
			+ "P2.first_name AS oppfirstname, P2.last_name AS opplastname"
			+ " FROM " + TABLE_NAME + " AS A" + " INNER JOIN "
			+ "players AS P1" + " ON A."
			+ COL_PLAYER_ID + " = P1._id"
			+ " INNER JOIN players AS P2" + " ON A."
			+ COL_OPPONENT_ID + " = P2._id" + " WHERE "
			+ COL_STATS_CATEGORY + " = ?" + " AND " + COL_TYPE + " = ?"
			+ " AND P1.entry = 'LS'"
			+ " AND P2.entry = 'LS'"
			+ " ORDER BY A." + COL_POS + " ASC";

	/**
	 * Single-row form of DPST_JOIN_QUERY, chosen by _id, with the same two 'LS' conditions.
	 */
	public static final String DPST_JOIN_QUERY_SINGLE = "SELECT A."
			+ COL_ID + ", A." + COL_PLAYER_ID + ", A."
			+ COL_OPPONENT_ID + ", A." + COL_VALUE + ", "
			+ "P1.first_name AS first_name, P1.last_name AS last_name, "
			+ "P2.first_name AS oppfirstname, P2.last_name AS opplastname"
			+ " FROM " + TABLE_NAME + " AS A" + " INNER JOIN "
			+ "players AS P1" + " ON A."
			+ COL_PLAYER_ID + " = P1._id"
			+ " INNER JOIN players AS P2" + " ON A."
			+ COL_OPPONENT_ID + " = P2._id" 
			+ " WHERE A." + COL_ID + " = ?"
			+ " AND P1.entry = 'LS'"
			+ " AND P2.entry = 'LS'"
			+ " ORDER BY A." + COL_POS + " ASC";
	
	/**
	 * Pairs each TOURNAMENT row with the same player's SEASON rows, and B's value comes back as
	 * valueseason. The first parameter is the tournament category and the second is the season
	 * category. A player with several SEASON rows in that category yields one result row for each
	 * of them.
	 */
	public static final String SPDT_JOIN_QUERY = "SELECT A."
			+ COL_ID + ", A." + COL_PLAYER_ID + ", A."+ COL_OPPONENT_ID 
			+ ", A." + COL_VALUE + ", B." + COL_VALUE + " AS " + COL_VALUE_SEASON 
			+ ", P1.first_name AS first_name, P1.last_name AS last_name"
			+ " FROM " + TABLE_NAME + " AS A INNER JOIN " + TABLE_NAME + " AS B ON" 
			+ " A." + COL_PLAYER_ID + " = B." + COL_PLAYER_ID + " INNER JOIN " 
			+ "players AS P1"
			+ " ON A." + COL_PLAYER_ID + " = P1._id"
			+ " WHERE A." + COL_STATS_CATEGORY + " = ?"
			+ " AND B." + COL_STATS_CATEGORY + " = ?"
			+ " AND P1.entry = 'LS'"
			+ " AND A." + COL_TYPE + " = 'TOURNAMENT'"
			+ " AND B." + COL_TYPE + " = 'SEASON'"
			+ " ORDER BY A." + COL_POS + " ASC";

	/**
	 * B is matched on player, category and type, so the row pairs the stat with the same player's
	 * SEASON value in that category.
	 */
	public static final String SPDT_JOIN_QUERY_SINGLE = "SELECT A."
			+ COL_ID + ", A." + COL_PLAYER_ID + ", A."+ COL_OPPONENT_ID 
			+ ", A." + COL_VALUE + ", B." + COL_VALUE + " AS " + COL_VALUE_SEASON 
			+ ", P1.first_name AS first_name, P1.last_name AS last_name"
			+ " FROM " + TABLE_NAME + " AS A INNER JOIN " + TABLE_NAME + " AS B ON" 
			+ " A." + COL_PLAYER_ID + " = B." + COL_PLAYER_ID + " INNER JOIN " 
			+ "players AS P1"
			+ " ON A." + COL_PLAYER_ID + " = P1._id"
			+ " WHERE A." + COL_ID + " = ?"
			+ " AND B." + COL_STATS_CATEGORY + " = A." + COL_STATS_CATEGORY
			+ " AND P1.entry = 'LS'"
			+ " AND A." + COL_TYPE + " = 'TOURNAMENT'"
			+ " AND B." + COL_TYPE + " = 'SEASON'"
			+ " ORDER BY A." + COL_POS + " ASC";
	
	/**
	 * Builds the row for one ranked value. The id joins type, category and position with no
	 * separator: type TOURNAMENT, category X and position 2 give TOURNAMENTX2, so storing the same
	 * rank again reuses that key. A null opponent id leaves the column out, so an insert stores
	 * NULL there.
	 */
	public static ContentValues contentValuesFor(String type,
			String statsCategory, String playerId, String opponentId, int pos,
			String value) {
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, type + statsCategory + pos);
		cv.put(COL_PLAYER_ID, playerId);
		if (opponentId != null) {
			cv.put(COL_OPPONENT_ID, opponentId);			
		}
		cv.put(COL_STATS_CATEGORY, statsCategory);
		cv.put(COL_POS, pos);
		cv.put(COL_VALUE, value);
		cv.put(COL_TYPE, type);
		return cv;
	}
}
