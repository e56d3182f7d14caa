package com.sap.sonyopentennis.data.database;

/**
 * The class NewsTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - news in the database
 */
public class NewsTable {

    public static final String TABLE_NAME = "news";

    public static final String COL_ID = "id";
    public static final String COL_TEASER = "teaser";
    public static final String COL_PUBLISHED_TIME = "publishedTime";
    public static final String COL_LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String COL_HEADLINE = "headline";
    public static final String COL_BODY = "body";

    /**
     * The key column is "id", not "_id", so a query feeding a CursorAdapter must alias it. Both
     * time columns are TEXT and sort as strings.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(" +
            COL_ID+" TEXT PRIMARY KEY, " +
            COL_TEASER+" TEXT, " +
            COL_PUBLISHED_TIME+" TEXT, " +
            COL_LAST_UPDATE_TIME+" TEXT, " +
            COL_HEADLINE+" TEXT, " +
            COL_BODY+" TEXT " +
            ")";
}
