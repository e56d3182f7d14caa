/*
 * Defines the schedule table as column-name constants and a CREATE TABLE statement whose rows are
 * keyed by _id. Each row carries court, time, date and day fields, four player slots of first
 * name, surname and id, and a match_order integer.
 */
package com.sap.sonyopentennis.data.database;

/**
 * The class ScheduleTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - schedule in the database
 */
public class ScheduleTable {

	public static final String TABLE_NAME = "schedule";

	public static final String COL_ID = "_id";
	public static final String COL_COURT_ID = "courtid";
	public static final String COL_COURT_NAME = "courtName";
	public static final String COL_DISPLAY_TIME = "displaytime";
    public static final String COL_DISPLAY_DATE = "displaydate";
	/**
	 * day and courtid are INTEGER while display time and date are TEXT, so ordering by day
	 * compares numbers rather than strings.
	 */
	public static final String COL_DAY = "day";
	public static final String COL_NOT_BEFORE = "notbefore";

	/**
	 * Four slots, each with a first name, surname and TEXT id; a slot that is not inserted stays
	 * NULL, since no column has a default.
	 */
	public static final String COL_P1_FIRST_NAME = "p1firstname";
	public static final String COL_P1_SURNAME = "p1surname";
	public static final String COL_P1_ID = "p1id";
	public static final String COL_P2_FIRST_NAME = "p2firstname";
	public static final String COL_P2_SURNAME = "p2surname";
	public static final String COL_P2_ID = "p2id";
	public static final String COL_P3_FIRST_NAME = "p3firstname";
	public static final String COL_P3_SURNAME = "p3surname";
	public static final String COL_P3_ID = "p3id";
	public static final String COL_P4_FIRST_NAME = "p4firstname";
	public static final String COL_P4_SURNAME = "p4surname";
	public static final String COL_P4_ID = "p4id";
	/**
	 * Named match_order because ORDER is an SQL keyword and cannot be used as a bare column name.
	 */
	public static final String COL_ORDER = "match_order";
	

	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
			+"("
			+COL_ID+" TEXT PRIMARY KEY, "
			+COL_COURT_ID+" INTEGER, "
			+COL_COURT_NAME+" TEXT, "
			+COL_DISPLAY_TIME+" TEXT,"
            +COL_DISPLAY_DATE+" TEXT, "
			+COL_DAY+" INTEGER, "
			+COL_NOT_BEFORE+" TEXT, "
			+COL_P1_FIRST_NAME+" TEXT, "
			+COL_P1_SURNAME+" TEXT, "
			+COL_P1_ID+" TEXT, "
			+COL_P2_FIRST_NAME+" TEXT, "
			+COL_P2_SURNAME+" TEXT, "
			+COL_P2_ID+" TEXT, "
			+COL_P3_FIRST_NAME+" TEXT,"
			+COL_P3_SURNAME+" TEXT,"
			+COL_P3_ID+" TEXT, "
			+COL_P4_FIRST_NAME+" TEXT,"
			+COL_P4_SURNAME+" TEXT, "
			+COL_P4_ID+" TEXT, "
			+COL_ORDER+" INTEGER "
			+")";
}
