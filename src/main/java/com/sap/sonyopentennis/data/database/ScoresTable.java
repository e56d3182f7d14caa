/*
 * Holds the SQLite name, column names and CREATE TABLE statement for a table of match rows. Each
 * row is keyed by a text id and carries the court, the round, up to four players' names and ids,
 * six score strings, the day and category, statistics for two sides and a live message with its
 * time. Every column constant below appears in CREATE_TABLE, so the statement and any code using
 * the constants share one spelling.
 */
package com.sap.sonyopentennis.data.database;

public class ScoresTable {
	public static final String TABLE_NAME = "scores";

	/**
	 * The constants are listed in a different order from the columns in CREATE_TABLE, which puts
	 * every player-one statistic before every player-two statistic. Code that reads a cursor by
	 * column index must follow the statement's order, not this list.
	 */
	public static final String COL_ID = "_id", COL_COURT_NO = "courtno",
			COL_ROUND_NAME = "roundname", COL_ROUND_TYPE = "roundtype",
			COL_P1_FIRST_NAME = "p1firstname", COL_P1_SURNAME = "p1surname",
			COL_P2_FIRST_NAME = "p2firstname", COL_P2_SURNAME = "p2surname",
			COL_P3_FIRST_NAME = "p3firstname", COL_P3_SURNAME = "p3surname",
			COL_P4_FIRST_NAME = "p4firstname", COL_P4_SURNAME = "p4surname",
			COL_P1_ID = "player1Id", COL_P2_ID = "player2Id",
			COL_P3_ID = "player3Id", COL_P4_ID = "player4Id",
			COL_P1_STATUS = "p1status", COL_P2_STATUS = "p2status",
			COL_SCORE1 = "score1", COL_SCORE2 = "score2",
			COL_SCORE3 = "score3", COL_SCORE4 = "score4",
			COL_SCORE5 = "score5", COL_SCORE6 = "score6",
			COL_PLAYER_RETIRED = "playerretired", COL_CATEGORY = "category",
			COL_DAY = "day", COL_P1_ACES = "p1aces",
			COL_P2_ACES = "p2aces", COL_P1_DOUBLE_FAULTS = "p1doublefaults",
			COL_P2_DOUBLE_FAULTS = "p2doublefaults",
			COL_P1_POINTS_WON = "p1pointswon", COL_P2_POINTS_WON = "p2pointswon",
			COL_P1_POINTS_PLAYED = "p1pointsplayed",
			COL_P2_POINTS_PLAYED = "p2pointsplayed",
			COL_P1_LEFT = "p1left",
			COL_P2_LEFT = "p2left",
			COL_P1_RIGHT = "p1right", COL_P2_RIGHT = "p2right",
			COL_P1_BREAK_POINTS_CONVERTED = "p1breakpointsconverted",
			COL_P2_BREAK_POINTS_CONVERTED = "p2breakpointsconverted",
			COL_P1_BREAK_POINTS_PLAYED = "p1breakpointsplayed",
			COL_P2_BREAK_POINTS_PLAYED = "p2breakpointsplayed",
			COL_P1_SERVICE_GAMES = "p1servicegames",
			COL_P2_SERVICE_GAMES = "p2servicegames",
			COL_P1_POINTS_LOST = "p1pointslost",
			COL_P2_POINTS_LOST = "p2pointslost",
			COL_P1_TOTAL_NUMBER = "p1totalnumber",
			COL_P2_TOTAL_NUMBER = "p2totalnumber", COL_P1_NOTE = "p1note",
			COL_P2_NOTE = "p2note", COL_HAS_PLAYER_STATS = "hasPlayerStats",
			COL_MATCH_MSG = "live_message",
			COL_MATCH_MSG_TIME = "live_message_time";
	/**
	 * The key is TEXT, so ids compare as strings and a second row with an existing id violates the
	 * primary key. Names, ids, scores, category and both live message columns are TEXT. Statuses,
	 * counts, notes, day and the retired and stats columns are INTEGER.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ "(" + COL_ID + " TEXT PRIMARY KEY, " + COL_COURT_NO + " TEXT, "
			+ COL_ROUND_NAME + " TEXT, " + COL_ROUND_TYPE + " TEXT, "
			+ COL_P1_FIRST_NAME + " TEXT, " + COL_P1_SURNAME + " TEXT, "
			+ COL_P2_FIRST_NAME + " TEXT, " + COL_P2_SURNAME + " TEXT, "
			+ COL_P3_FIRST_NAME + " TEXT, " + COL_P3_SURNAME + " TEXT, "
			+ COL_P4_FIRST_NAME + " TEXT, " + COL_P4_SURNAME + " TEXT, "
			+ COL_P1_ID + " TEXT, " + COL_P2_ID + " TEXT, " + COL_P3_ID
			+ " TEXT, " + COL_P4_ID + " TEXT, " + COL_P1_STATUS + " INTEGER, "
			+ COL_P2_STATUS + " INTEGER, " + COL_SCORE1 + " TEXT, "
			+ COL_SCORE2 + " TEXT, " + COL_SCORE3 + " TEXT, " + COL_SCORE4
			+ " TEXT, " + COL_SCORE5 + " TEXT, " + COL_SCORE6 + " TEXT, "
			+ COL_PLAYER_RETIRED + " INTEGER, " + COL_CATEGORY + " TEXT,"
			+ COL_DAY + " INTEGER, " + COL_P1_ACES + " INTEGER, "
			+ COL_P1_DOUBLE_FAULTS + " INTEGER, " + COL_P1_POINTS_WON
			+ " INTEGER, " + COL_P1_POINTS_PLAYED + " INTEGER, "+ COL_P1_LEFT
			+ " INTEGER, " + COL_P1_RIGHT + " INTEGER, "
			+ COL_P1_BREAK_POINTS_CONVERTED + " INTEGER, "
			+ COL_P1_BREAK_POINTS_PLAYED + " INTEGER, " + COL_P1_SERVICE_GAMES
			+ " INTEGER, " + COL_P1_POINTS_LOST + " INTEGER, "
			+ COL_P1_TOTAL_NUMBER + " INTEGER, " + COL_P1_NOTE + " INTEGER, "
			+ COL_P2_ACES + " INTEGER, " + COL_P2_DOUBLE_FAULTS + " INTEGER, "
			+ COL_P2_POINTS_WON + " INTEGER, " + COL_P2_POINTS_PLAYED
			+ " INTEGER, " + COL_P2_LEFT + " INTEGER, " + COL_P2_RIGHT
			+ " INTEGER, " + COL_P2_BREAK_POINTS_CONVERTED + " INTEGER, "
			+ COL_P2_BREAK_POINTS_PLAYED + " INTEGER, " + COL_P2_SERVICE_GAMES
			+ " INTEGER, " + COL_P2_POINTS_LOST + " INTEGER, "
			+ COL_P2_TOTAL_NUMBER + " INTEGER, " + COL_P2_NOTE + " INTEGER, "
			+ COL_HAS_PLAYER_STATS + " INTEGER, " + COL_MATCH_MSG + " TEXT, "
			+ COL_MATCH_MSG_TIME + " TEXT )";
}
