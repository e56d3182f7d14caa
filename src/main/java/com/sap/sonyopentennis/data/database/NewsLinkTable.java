package com.sap.sonyopentennis.data.database;

/**
 * The class NewsLinkTable serves as an helper class to DatabaseHelper class. In this class, you find the column names and data types (create/alter)
 * of table - newslink in the database
 */
public class NewsLinkTable {

	public static final String TABLE_NAME = "newslink";
	
	/**
	 * The key column here is "id", not "_id". Android's CursorAdapter requires a column named _id,
	 * so a query feeding one must alias it.
	 */
	public static final String COL_ID = "id";
    public static final String COL_CREDIT = "credit";
    public static final String COL_SOURCE = "source";
    /**
     * ord is INTEGER, so links sort numerically by it.
     */
    public static final String COL_ORD = "ord";
    public static final String COL_HREF = "href";
    public static final String COL_ALT_TEXT = "altText";
    public static final String COL_TYPE = "type";
	/**
	 * newsId is TEXT like news.id, so the two compare without conversion. No foreign key is
	 * declared, so link rows stay when their news rows are deleted.
	 */
	public static final String COL_NEWS_ID = "newsId";
    public static final String COL_REL = "rel";
    public static final String COL_CAPTION = "caption";
    public static final String COL_URL= "url";

	
	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
			+"("
			+COL_ID+" TEXT PRIMARY KEY, "
            +COL_CREDIT+" TEXT, "
            +COL_SOURCE+" TEXT, "
            +COL_ORD+" INTEGER, "
            +COL_HREF+" TEXT, "
            +COL_ALT_TEXT+" TEXT, "
            +COL_TYPE+" TEXT, "
            +COL_NEWS_ID+" TEXT, "
            +COL_REL+" TEXT, "
            +COL_CAPTION+" TEXT, "
            +COL_URL+" TEXT "
			+")";
}
