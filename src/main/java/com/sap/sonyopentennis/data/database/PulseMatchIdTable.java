package com.sap.sonyopentennis.data.database;

/**
 * The class PulseMatchIdTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - pulsematchids in the database
 */
public class PulseMatchIdTable {

	public static final String TABLE_NAME = "pulsematchids";
	
	/**
	 * The column is named _id, although the constant is COL_WTA_ID. As the primary key, each _id
	 * maps to at most one pmid.
	 */
	public static final String COL_WTA_ID = "_id";
	public static final String COL_PULSE_MATCH_ID = "pmid";
	public static final String COL_HE = "he";

	
	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
			+"("
			+COL_WTA_ID+" TEXT PRIMARY KEY, "
            +COL_PULSE_MATCH_ID+" TEXT, "
            +COL_HE+" INTEGER "
			+")";
}
