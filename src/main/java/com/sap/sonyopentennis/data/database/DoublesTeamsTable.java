/*
 * Defines the doublesteams table, which stores only a team id and the ids of its two players. It
 * also defines two SELECT statements that join each player id to the players table to build a full
 * team row. The name, nationality and ranking columns exist only as aliases in those query
 * results, and cursors read them by these constant names. Position, previous-week rank and
 * qualification all come from the first player.
 */
package com.sap.sonyopentennis.data.database;

/**
 * The class DoublesTeamsTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - doublesteams in the database
 */
public class DoublesTeamsTable {

	public static final String TABLE_NAME = "doublesteams";

	public static final String COL_ID = "_id";
	/**
	 * Matched against the players table's _id column, not against its unique_id primary key.
	 */
	public static final String COL_P1_ID = "p1id";
	public static final String COL_P2_ID = "p2id";
	/**
	 * Result-set alias only; CREATE_TABLE has no such column, and neither do the alias constants
	 * that follow.
	 */
	public static final String COL_P1_FIRST_NAME = "firstname1";
	public static final String COL_P1_LAST_NAME = "lastname1";
	public static final String COL_P1_NAT = "nat1";
	public static final String COL_P2_FIRST_NAME = "firstname2";
	public static final String COL_P2_LAST_NAME = "lastname2";
	public static final String COL_P2_NAT = "nat2";
	public static final String COL_POSITION = "position";
	public static final String COL_PREV_WEEKS_RANK = "prev_weeks_rank";
	public static final String COL_QUALIFIED = "qualified";

	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
			+"("
			+COL_ID+" TEXT PRIMARY KEY, "
			+COL_P1_ID+" TEXT, "
			+COL_P2_ID+" TEXT "
			+")";

	/**
	 * Both joins are INNER, so a team whose player id has no matching players row is left out of
	 * the result. Rows come back sorted by the first player's finals_rank, lowest first.
	 */
	public static final String JOIN_QUERY = "SELECT"+" "
			+ "A."+COL_ID+", A."+COL_P1_ID+", A."+COL_P2_ID+","
			+ " "+"P1."+PlayersTable.COL_FIRST_NAME+" AS "+COL_P1_FIRST_NAME+","
			+ " "+"P1."+PlayersTable.COL_LAST_NAME+" AS "+COL_P1_LAST_NAME+","
			+ " "+"P1."+PlayersTable.COL_NATIONALITY+" AS "+COL_P1_NAT+","
			+ " "+"P2."+PlayersTable.COL_FIRST_NAME+" AS "+COL_P2_FIRST_NAME+","
			+ " "+"P2."+PlayersTable.COL_LAST_NAME+" AS "+COL_P2_LAST_NAME+","
			+ " "+"P2."+PlayersTable.COL_NATIONALITY+" AS "+COL_P2_NAT+","
			+ " "+"P1."+PlayersTable.COL_FINALS_RANK+" AS "+COL_POSITION+","
			+ " "+"P1."+PlayersTable.COL_PREV_WEEKS_RANK+" AS "+COL_PREV_WEEKS_RANK+","
			+ " "+"P1."+PlayersTable.COL_QUALIFIED+" AS "+COL_QUALIFIED
			+" FROM "+TABLE_NAME+" AS A INNER JOIN "+PlayersTable.TABLE_NAME+" AS P1"
			+" ON"+" "+"A."+COL_P1_ID+" = "+"P1._id INNER JOIN "+PlayersTable.TABLE_NAME+" AS P2"
			+" ON"+" "+"A."+COL_P2_ID+" = "+"P2._id"+
			" ORDER BY" +" "+ "P1."+PlayersTable.COL_FINALS_RANK+" ASC";


	/**
	 * Uses the same projection and joins as JOIN_QUERY, but its WHERE clause needs exactly one
	 * selection argument, the team _id, for the ? placeholder.
	 */
	public static final String JOIN_QUERY_SINGLE = "SELECT"+" "
			+ "A."+COL_ID+", A."+COL_P1_ID+", A."+COL_P2_ID+","
			+ " "+"P1."+PlayersTable.COL_FIRST_NAME+" AS "+COL_P1_FIRST_NAME+","
			+ " "+"P1."+PlayersTable.COL_LAST_NAME+" AS "+COL_P1_LAST_NAME+","
			+ " "+"P1."+PlayersTable.COL_NATIONALITY+" AS "+COL_P1_NAT+","
			+ " "+"P2."+PlayersTable.COL_FIRST_NAME+" AS "+COL_P2_FIRST_NAME+","
			+ " "+"P2."+PlayersTable.COL_LAST_NAME+" AS "+COL_P2_LAST_NAME+","
			+ " "+"P2."+PlayersTable.COL_NATIONALITY+" AS "+COL_P2_NAT+","
			+ " "+"P1."+PlayersTable.COL_FINALS_RANK+" AS "+COL_POSITION+","
			+ " "+"P1."+PlayersTable.COL_PREV_WEEKS_RANK+" AS "+COL_PREV_WEEKS_RANK+","
			+ " "+"P1."+PlayersTable.COL_QUALIFIED+" AS "+COL_QUALIFIED
			+" FROM "+TABLE_NAME+" AS A INNER JOIN "+PlayersTable.TABLE_NAME+" AS P1"
			+" ON"+" "+"A."+COL_P1_ID+" = "+"P1._id INNER JOIN "+PlayersTable.TABLE_NAME+" AS P2"
			+" ON"+" "+"A."+COL_P2_ID+" = "+"P2._id"+
			" WHERE A."+COL_ID+" = ?"+
			" ORDER BY" +" "+ "P1."+PlayersTable.COL_FINALS_RANK+" ASC";



}
