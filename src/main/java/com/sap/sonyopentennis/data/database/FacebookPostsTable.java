package com.sap.sonyopentennis.data.database;

/**
 * The class FacebookPostsTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - facebookposts in the database
 */
public class FacebookPostsTable {

	public static final String TABLE_NAME = "facebookposts";

	public static final String COL_ID = "_id";
	public static final String COL_AUTHOR_NAME = "author";
	public static final String COL_DATE_CREATED = "date_created";
	public static final String COL_CONTENT = "content";
	public static final String COL_MESSAGE = "message";
	public static final String COL_PHOTO_LINK = "photo_link";
	public static final String COL_POST_LINK = "post_link";
	
	/**
	 * Every column is TEXT, including date_created, so ordering by it sorts by string value. That
	 * matches time order only if the stored format sorts the same way.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
			+"("
			+COL_ID+" TEXT PRIMARY KEY, "
			+COL_AUTHOR_NAME+" TEXT, "
			+COL_DATE_CREATED+" TEXT, "
			+COL_CONTENT+" TEXT, "
			+COL_MESSAGE+" TEXT, "
			+COL_PHOTO_LINK+" TEXT, "
			+COL_POST_LINK+" TEXT "
			+")";
}
