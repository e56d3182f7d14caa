/*
 * Read-only value holder for one news entry: every value is set once by the constructor and only
 * read back through getters, with no setters.
 */
package com.sap.sonyopentennis.data.news;

public class NewsItemDetails {

    private int mId;
    private String mTitle;
    private String mText;
	private String mLandingUrl;
    private String mImageUrl;
    private String mDateString;

    /**
     * The date string comes before the image URL in this parameter list, unlike the field order;
     * both are Strings, so swapped arguments still compile.
     */
    public NewsItemDetails(int id, String title, String text, String landingUrl, String dateString, String imageUrl) {
        this.mId = id;
        this.mTitle = title;
        this.mText = text;
		this.mLandingUrl = landingUrl;
        this.mDateString = dateString;
        this.mImageUrl = imageUrl;
    }

    public int getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

	public String getLandingUrl() {
		return mLandingUrl;
	}

    public String getDateString() {
        return mDateString;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
