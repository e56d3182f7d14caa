/*
 * Holds the tweets table name, its columns and the statement that creates it. Each row stores the
 * author's name and screen name, the text, the creation date as text, image URLs and three integer
 * media sizes.
 */
package com.sap.sonyopentennis.data.database;

public class TweetsTable {
	public static final String TABLE_NAME = "tweets";

	public static final String COL_ID = "_id", COL_NAME = "name",
			COL_SCREEN_NAME = "screen_name", COL_TEXT = "text",
			COL_DATE_CREATED = "date_created", COL_PROFILE_IMAGE_URL="profile_image_url",
			COL_MEDIA_URL="media_url",
			COL_MEDIA_SMALL_WIDTH = "media_small_size",
			COL_MEDIA_MEDIUM_WIDTH = "media_medium_size",
			COL_MEDIA_LARGE_WIDTH = "media_large_size";
	/**
	 * An INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert without an id is assigned one.
	 * Because the date is TEXT, ordering by it compares strings.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME + "(" + COL_ID + " INTEGER PRIMARY KEY, " + COL_NAME
			+ " TEXT, "
			+ COL_SCREEN_NAME + " TEXT, " + COL_DATE_CREATED + " TEXT, "
			+ COL_TEXT + " TEXT, " + COL_PROFILE_IMAGE_URL + " TEXT, "
			+ COL_MEDIA_URL + " TEXT, " + COL_MEDIA_SMALL_WIDTH + " INTEGER, "
			+ COL_MEDIA_MEDIUM_WIDTH + " INTEGER, " + COL_MEDIA_LARGE_WIDTH
			+ " INTEGER )";
}
