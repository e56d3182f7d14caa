package com.sap.sonyopentennis.data.database;

/**
 * The class PollsTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - polls in the database
 */
public class PollsTable {

	public static final String TABLE_NAME = "polls";
	
	public static final String COL_ID = "_id";
	public static final String COL_TEXT = "text";
	public static final String COL_TOTAL_VOTES = "total_votes";
	public static final String COL_OPTION_1 = "option1";
    public static final String COL_OPTION_1_PERC = "option1_perc";
    public static final String COL_OPTION_2 = "option2";
	public static final String COL_OPTION_2_PERC = "option2_perc";
    public static final String COL_OPTION_3 = "option3";
    public static final String COL_OPTION_3_PERC = "option3_perc";
    public static final String COL_OPTION_4 = "option4";
	public static final String COL_OPTION_4_PERC = "option4_perc";
	public static final String COL_SELECTED_OPTION = "selected_option";
	
	/**
	 * An INTEGER PRIMARY KEY is SQLite's alias for the rowid, so inserting without an _id assigns
	 * one automatically. selected_option is stored only in this table, so onUpgrade loses it along
	 * with every other row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
			+"("
			+COL_ID+" INTEGER PRIMARY KEY, "
			+COL_TEXT+" TEXT, "
			+COL_TOTAL_VOTES+" INTEGER, "
			+COL_OPTION_1+" TEXT,"
			+COL_OPTION_1_PERC+" INTEGER, "
			+COL_OPTION_2+" TEXT, "
			+COL_OPTION_2_PERC+" INTEGER, "
			+COL_OPTION_3+" TEXT, "
			+COL_OPTION_3_PERC+" INTEGER, "
			+COL_OPTION_4+" TEXT, "
			+COL_OPTION_4_PERC+" INTEGER, "
			+COL_SELECTED_OPTION+" INTEGER"
			+")";
	
	
}
