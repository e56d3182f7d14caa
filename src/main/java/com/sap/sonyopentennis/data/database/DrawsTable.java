/*
 * Defines the draws table as column-name constants and the CREATE TABLE statement built from them.
 * Each row holds both sides' names and statuses, round and court ids, two sets of six score slots,
 * an a and b player id per side, a category, a round title and round-robin fields. Callers use the
 * COL_ constants as column keys, so renaming a constant changes the column everywhere it is used.
 */
package com.sap.sonyopentennis.data.database;

/**
 * The class DrawsTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - draws in the database
 */
public class DrawsTable {

	public static final String TABLE_NAME = "draws";
	
	public static final String COL_ID = "_id";
    public static final String COL_P1_NAME = "player1Name";
    public static final String COL_P2_NAME = "player2Name";
    public static final String COL_P1_STATUS = "player1Status";
    public static final String COL_P2_STATUS = "player2Status";
    public static final String COL_ROUND_ID = "roundId";
    public static final String COL_COURT_ID = "courtId";
    /**
     * Scores are kept as TEXT, so the stored string comes back unchanged, and sorting on these
     * columns compares text, where "10" sorts before "6".
     */
    public static final String COL_SCORE_0 = "score0";
    public static final String COL_SCORE_1 = "score1";
    public static final String COL_SCORE_2 = "score2";
    public static final String COL_SCORE_3 = "score3";
    public static final String COL_SCORE_4 = "score4";
    public static final String COL_SCORE_5 = "score5";
    public static final String COL_SCORE_A_0 = "scorea0";
    public static final String COL_SCORE_A_1 = "scorea1";
    public static final String COL_SCORE_A_2 = "scorea2";
    public static final String COL_SCORE_A_3 = "scorea3";
    public static final String COL_SCORE_A_4 = "scorea4";
    public static final String COL_SCORE_A_5 = "scorea5";
    /**
     * Declared INTEGER, so SQLite type affinity stores numeric text inserted here as integers.
     */
    public static final String COL_P1_A_ID = "player1aId";
    public static final String COL_P1_B_ID = "player1bId";
    public static final String COL_P2_A_ID = "player2aId";
    public static final String COL_P2_B_ID = "player2bId";
    public static final String COL_CATEGORY = "category";
    public static final String COL_ROUND_TITLE = "title";
    /**
     * SQLite has no boolean type, so this flag is stored as an INTEGER.
     */
    public static final String COL_IS_ROUND_ROBIN= "isroundrobin";
    public static final String COL_ROUND_ROBIN_GROUP= "roundrobingroup";

	
	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
			+"("
			+COL_ID+" TEXT PRIMARY KEY, "
            +COL_P1_NAME+" TEXT, "
            +COL_P2_NAME+" TEXT, "
            +COL_P1_STATUS+" INTEGER, "
            +COL_P2_STATUS+" INTEGER, "
            +COL_ROUND_ID+" TEXT, "
            +COL_COURT_ID+" TEXT, "
            +COL_SCORE_0+" TEXT, "
            +COL_SCORE_1+" TEXT, "
            +COL_SCORE_2+" TEXT, "
            +COL_SCORE_3+" TEXT, "
            +COL_SCORE_4+" TEXT, "
            +COL_SCORE_5+" TEXT, "
            +COL_SCORE_A_0+" TEXT, "
            +COL_SCORE_A_1+" TEXT, "
            +COL_SCORE_A_2+" TEXT, "
            +COL_SCORE_A_3+" TEXT, "
            +COL_SCORE_A_4+" TEXT, "
            +COL_SCORE_A_5+" TEXT, "
            +COL_P1_A_ID+" INTEGER, "
            +COL_P1_B_ID+" INTEGER, "
            +COL_P2_A_ID+" INTEGER, "
            +COL_P2_B_ID+" INTEGER, "
            +COL_CATEGORY+" TEXT, "
            +COL_ROUND_TITLE+" TEXT, "
            +COL_IS_ROUND_ROBIN+" INTEGER, "
            +COL_ROUND_ROBIN_GROUP+" TEXT "
			+")";
}
