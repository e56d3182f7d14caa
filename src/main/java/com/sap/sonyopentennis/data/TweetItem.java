package com.sap.sonyopentennis.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.sap.sonyopentennis.util.Utils;

import java.text.ParseException;

/**
 * Twitter entry of the news feed. The date is kept as the raw string in the base class and parsed
 * only when a timestamp is asked for. The item can be written to a Parcel and rebuilt from one.
 */
public class TweetItem extends BaseNewsFeedItem implements Parcelable
{
    /** Id of the tweet item */
    private String mId;

    /** Name of the user who posted the tweet */
    private String mName;

    /** ScreenName of the user who posted the tweet */
    private String mScreenName;

    /** Text of the tweet */
    private String mText;

    /** URL of the profile image of the user who posted the tweet */
    private String mProfileImageUrl;

    /** URL of the image which might be posted with the tweet */
    private String mMediaUrl;

    /**
     * Constructor for this class
     * 
     * @param id
     * @param name
     * @param screenName
     * @param dateString
     * @param text
     * @param profileImageUrl
     * @param mediaUrl
     */
    public TweetItem(String id, String name, String screenName,
            String dateString, String text, String profileImageUrl,
            String mediaUrl)
    {
        super(ItemType.TYPE_TWITTER);
        
        mId = id;
        mName = name;
        mScreenName = screenName;
        setDateString(dateString);
        mText = text;
        mProfileImageUrl = profileImageUrl;
        mMediaUrl = mediaUrl;
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, name, screen name, date string,
     * text, profile image URL, media URL. A change to one side needs the same change to the other.
     */
    public TweetItem(Parcel parcel)
    {
        super(ItemType.TYPE_TWITTER);
        
        mId = parcel.readString();
        mName = parcel.readString();
        mScreenName = parcel.readString();
        setDateString(parcel.readString());
        mText = parcel.readString();
        mProfileImageUrl = parcel.readString();
        mMediaUrl = parcel.readString();
    }
    
    /**
     * Android looks this up by the field name CREATOR, which must stay public static final.
     */
    public static final Parcelable.Creator<TweetItem> CREATOR = new Parcelable.Creator<TweetItem>()
    {
        public TweetItem createFromParcel(Parcel in)
        {
            return new TweetItem(in);
        }

        public TweetItem[] newArray(int size)
        {
            return new TweetItem[size];
        }
    };

    /**
     * @return the mId
     */
    public String getId()
    {
        return mId;
    }

    /**
     * @return the mName
     */
    public String getName()
    {
        return mName;
    }

    /**
     * @return the mScreenName
     */
    public String getScreenName()
    {
        return mScreenName;
    }

    @Override
    public long getDateTimestamp()
    {
        // Stays 0 when the date string cannot be parsed, so such a tweet reports timestamp 0
        // instead of throwing.
        long timestamp = 0;
        try
        {
            timestamp = Utils.convertDateStringToTimestamp2( getDateString() );
        }
        catch ( ParseException e )
        {
            e.printStackTrace();
        }
        
        return timestamp;
    }

    /**
     * @return the mText
     */
    public String getText()
    {
        return mText;
    }

    /**
     * @return the mProfileImageUrl
     */
    public String getProfileImageUrl()
    {
        return mProfileImageUrl;
    }

    /**
     * @return the mMediaUrl
     */
    public String getMediaUrl()
    {
        return mMediaUrl;
    }
    
    @Override
    public int describeContents()
    {
        // not used
        return 0;
    }

    /**
     * The write order here is the read order in TweetItem(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mScreenName);
        dest.writeString(getDateString());
        dest.writeString(mText);
        dest.writeString(mProfileImageUrl);
        dest.writeString(mMediaUrl);
    }
}
