/*
 * Holds the name, columns and CREATE statement for a table of accounts, each with a name, handle
 * and description under an integer key.
 */
package com.sap.sonyopentennis.data.database;

public class TwitterAccountListTable {
	public static final String TABLE_NAME = "twitteraccountlist";

	public static final String COL_ID = "_id", COL_NAME = "name",
			COL_HANDLE = "handle", COL_DESCRIPTION = "description";
	public static final String CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME + "(" + COL_ID + " INTEGER PRIMARY KEY, " + COL_NAME
			+ " TEXT, " + COL_HANDLE + " TEXT, " + COL_DESCRIPTION + " TEXT )";
}
