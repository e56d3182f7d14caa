/*
 * Describes a gallery video entry in the news feed, holding its id, caption and thumbnail URL,
 * while the date is kept in the base class as a string. It can be passed through a Parcel, and its
 * timestamp is parsed from that date string on each request.
 */
package com.sap.sonyopentennis.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.sap.sonyopentennis.util.Utils;

import java.text.ParseException;

public class GalleryVideoItem extends BaseNewsFeedItem implements Parcelable {
    private String mId;
    private String mCaption;
    private String mThumbnailUrl;

    public GalleryVideoItem(String id, String caption, String date, String thumbnailUrl) {
        super(ItemType.TYPE_VIDEO);
        this.mId = id;
        this.mCaption = caption;
        this.mThumbnailUrl = thumbnailUrl;
        setDateString(date);
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; changing one side without the
     * other shifts every value into the wrong field.
     */
    public GalleryVideoItem(Parcel parcel) {
        super(ItemType.TYPE_VIDEO);
        mId = parcel.readString();
        mCaption = parcel.readString();
        mThumbnailUrl = parcel.readString();
        setDateString(parcel.readString());
    }

    public String getCaption() {
        return mCaption;
    }

    public String getId() {
        return mId;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /**
     * Parses on every call; a ParseException is logged and the method returns 0.
     */
    @Override
    public long getDateTimestamp() {
        try {
            return Utils.convertDateStringToTimestamp(getDateString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCaption);
        dest.writeString(mThumbnailUrl);
        // The raw date string is parceled rather than a timestamp, so the receiving side parses it
        // again.
        dest.writeString(getDateString());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public GalleryVideoItem createFromParcel(Parcel source) {
            return new GalleryVideoItem(source);
        }

        @Override
        public GalleryVideoItem[] newArray(int size) {
            return new GalleryVideoItem[size];
        }
    };
}
