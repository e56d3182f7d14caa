package com.sap.sonyopentennis.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.sap.sonyopentennis.util.Utils;

import java.text.ParseException;

/**
 * A photo entry in the news feed. A non-zero timestamp takes priority over the date string held by
 * the base class.
 */
public class GalleryPhotoItem extends BaseNewsFeedItem implements Parcelable {
    private int id;
    private String thumbnailUrl;
    private String imageUrl;
    private String caption;
    private long timestamp;

    public GalleryPhotoItem(int id, String thumbnailUrl, String imageUrl, String caption, long timestamp) {
        super(ItemType.TYPE_PHOTO);
        this.id = id;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl = imageUrl;
        this.caption = caption;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public long getDateTimestamp() {
        try {
            // A timestamp of 0 means unset, so the value falls back to parsing the base date
            // string.
            return timestamp != 0 ? timestamp : Utils.convertPlDateStringToTimestamp(getDateString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the date string fails to parse, so callers see 0 for an unknown date.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. Only these five fields are
        // written; the base class date string is carried as the resolved timestamp.
        dest.writeInt(this.id);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.caption);
        dest.writeLong(getDateTimestamp());
    }

    public static final Parcelable.Creator<GalleryPhotoItem> CREATOR = new Parcelable.Creator<GalleryPhotoItem>() {
        public GalleryPhotoItem createFromParcel(Parcel source) {
            return new GalleryPhotoItem(source);
        }

        public GalleryPhotoItem[] newArray(int size) {
            return new GalleryPhotoItem[size];
        }
    };

    /**
     * Reads in the same order as writeToParcel. The timestamp read here already reflects the base
     * date string when one was set.
     */
    GalleryPhotoItem(Parcel in) {
        super(ItemType.TYPE_PHOTO);
        this.id = in.readInt();
        this.thumbnailUrl = in.readString();
        this.imageUrl = in.readString();
        this.caption = in.readString();
        this.timestamp = in.readLong();
    }
}
