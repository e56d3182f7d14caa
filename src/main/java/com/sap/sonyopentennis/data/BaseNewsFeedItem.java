/*
 * Abstract base for feed entries, holding an item type fixed at construction and a settable raw
 * date string; each subclass decides how that date becomes a numeric timestamp.
 */
package com.sap.sonyopentennis.data;

public abstract class BaseNewsFeedItem {

    private ItemType mType;
    private String mDateString;

    public enum ItemType {
        TYPE_NEWS,
        TYPE_PHOTO,
        TYPE_VIDEO,
        TYPE_TWITTER,
        TYPE_FACEBOOK,
        TYPE_OTHER,
    }

    public BaseNewsFeedItem(ItemType type) {
        mType = type;
    }

    public ItemType getItemType() {
        return mType;
    }

    public String getDateString() {
        return mDateString;
    }

    public void setDateString(String date) {
        mDateString = date;
    }

    /**
     * Subclasses derive this from the date string; FacebookPostItem returns 0 when parsing fails.
     */
    public abstract long getDateTimestamp();

}
