/*
 * Represents a Facebook post as a feed item of type TYPE_FACEBOOK, with author, short message,
 * HTML content and links, and can be passed through Android Parcels. Its parcel form carries only
 * id, author, date and content, so after a round trip the message, photo link and post link are
 * null.
 */
package com.sap.sonyopentennis.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.sap.sonyopentennis.util.Utils;

import java.text.ParseException;

public class FacebookPostItem extends BaseNewsFeedItem implements Parcelable {

    private String mId;
    private String mAuthorName;
    private String mMessage; // brief message
    private String mContent; // full HTML content
    private String mPhotoLink;
    private String mPostLink;

    public FacebookPostItem(String id, String name, String date, String content, String message, String photo, String post) {
        super(ItemType.TYPE_FACEBOOK);
        mId = id;
        mAuthorName = name;
        setDateString(date);
        mContent = content;
        mMessage = message;
        mPhotoLink = photo;
        mPostLink = post;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every field into the wrong slot.
     */
    public FacebookPostItem(Parcel parcel) {
        super(ItemType.TYPE_FACEBOOK);
        mId = parcel.readString();
        mAuthorName = parcel.readString();
        setDateString(parcel.readString());
        mContent = parcel.readString();
    }

    public String getId() {
        return mId;
    }
    
    public String getName() {
        return mAuthorName;
    }
    
    /**
     * Parses the stored date string with Utils.convertDateStringToTimestamp2; a ParseException is
     * swallowed, so an unparseable date gives 0 instead of an exception.
     */
    public long getDateTimestamp() {
        long timestamp = 0;
        try {
            timestamp = Utils.convertDateStringToTimestamp2(getDateString());
        } catch (ParseException e) {}
        return timestamp;
    }
    
    public String getContent() {
        return mContent;
    }

    public String getMessage() { 
        return mMessage; 
    }
    
    public String getPhotoLink() {
        return mPhotoLink;
    }
    
    public String getPostLink() {
        return mPostLink;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mAuthorName);
        dest.writeString(getDateString());
        dest.writeString(mContent);
    }

    /**
     * Uses the raw Creator type; createFromParcel delegates to the Parcel constructor and newArray
     * allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FacebookPostItem createFromParcel(Parcel in) {
            return new FacebookPostItem(in);
        }

        public FacebookPostItem[] newArray(int size) {
            return new FacebookPostItem[size];
        }
    };
}
