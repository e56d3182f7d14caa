/*
 * Holds one year and rank pair of a leaderboard player's history. Gson fills the @Expose fields,
 * and the Parcelable methods write and read both strings.
 */
package com.sap.sonyopentennis.data.leaderboards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One entry of a leaderboard player's rank_history, kept as Strings like the rest of Player.
 */
public class RankHistory implements Parcelable {

    @Expose
    private String year;
    @Expose
    private String rank;

    public String getYear() {
        return year;
    }

    public String getRank() {
        return rank;
    }

    /**
     * Reads in the same order that writeToParcel writes; changing only one side would swap year
     * and rank.
     */
    protected RankHistory(Parcel in) {
        year = in.readString();
        rank = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(rank);
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a Parcel, so
     * the name and modifiers must stay.
     */
    public static final Parcelable.Creator<RankHistory> CREATOR = new Parcelable.Creator<RankHistory>() {
        @Override
        public RankHistory createFromParcel(Parcel in) {
            return new RankHistory(in);
        }

        @Override
        public RankHistory[] newArray(int size) {
            return new RankHistory[size];
        }
    };
}
