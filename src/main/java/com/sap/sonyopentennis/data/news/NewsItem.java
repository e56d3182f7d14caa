/*
 * Holds one news article and lets it be passed in a Parcel. The public constructor tags the item
 * as news through the base class and stores the date string there. getDateTimestamp returns
 * publishFrom as given rather than parsing that string.
 */
package com.sap.sonyopentennis.data.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.sap.sonyopentennis.data.BaseNewsFeedItem;

/**
 * A news article of the news feed. The parcel carries every value, because the details screen
 * shows the article from the parcel alone.
 */
public class NewsItem extends BaseNewsFeedItem implements Parcelable {
    private int id;
    private String title;
    private String thumbnailUrl;
    private String highResUrl;
    private String body;
    private long publishFrom;

    public NewsItem(int id, String title, String thumbnailUrl, String highResUrl, String date, String body, long publishFrom) {
        super(ItemType.TYPE_NEWS);
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.highResUrl = highResUrl;
        setDateString(date);
        this.body = body;
        this.publishFrom = publishFrom;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getHighResUrl() {
        return highResUrl;
    }

    public String getBody() {
        return body;
    }

    @Override
    public long getDateTimestamp() {
        return publishFrom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.highResUrl);
        // The date string is kept in the base class, so it is written through getDateString and
        // comes back as the constructor's date argument.
        dest.writeString(getDateString());
        dest.writeString(this.body);
        dest.writeLong(this.publishFrom);
    }

    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        public NewsItem createFromParcel(Parcel source) {
            return new NewsItem(source);
        }

        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };

    NewsItem(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow parameter order: the int id,
        // then title, thumbnailUrl, highResUrl, date and body as strings, then publishFrom as a
        // long.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readLong());
    }
}
