/*
 * Player profile that can be sent between Android components as a Parcelable. Values are set once
 * through the long constructor or rebuilt from a Parcel, then read through getters plus two
 * derived values: a display name and a rank movement. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, starting with the rank history, which travels as
 * one comma-separated string behind a presence byte.
 */
package com.sap.sonyopentennis.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class Player implements Parcelable {

    /**
     * Each pair is written as two numbers; both constructors replace this initial list, and the
     * public one may set null, which the parcel code handles with a marker byte.
     */
    private List<Pair<Integer, Integer>> mRankHistory = new ArrayList<>();

    private String mId;
    private String mFirstName;
    private String mLastName;
    private String mNationality;
    private int mFinalsRank;
    private int mPrevWeeksRank;
    private String mRankDate;
    private int mAge;
    private String mHeight;
    private String mWeight;
    private String mProDate;
    private int mCurrentWTARanking;
    private String mPlays;
    private String mBirthplace;
    private String mResidence;
    private double mPrizeCareer;
    private int mCareerWins;
    private int mCareerLosses;
    private int mCareerTitles;
    private int mHighestRanking;
    private String mHighestRankingDate;
    private String mEntry;
    private boolean mQualified;
    private String mLastAppearance;
    private int mPoints;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change in one method must
     * be mirrored in the other or every later field is misread.
     */
    protected Player(Parcel in) {
        boolean notNull = true;
        //rank history, stored as a flat comma separated list of pairs
        if (in.readByte() == 1) {
            mRankHistory = new ArrayList<>();
            String history = in.readString();
            // An empty history comes through as an empty string; splitting it would give one empty
            // element that parseInt cannot read, so it is skipped and the list stays empty.
            if (!history.isEmpty()) {
                String[] list = history.split(",");
                // Elements are consumed two at a time: "1,5,2,3" becomes the pairs (1,5) and
                // (2,3).
                for (int i = 0; i < list.length; i += 2) {
                    mRankHistory.add(new Pair<>(Integer.parseInt(list[i]), Integer.parseInt(list[i + 1])));
                }
            }
        } else {
            mRankHistory = null;
        }
        mId = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mNationality = in.readString();
        mFinalsRank = in.readInt();
        mPrevWeeksRank = in.readInt();
        mRankDate = in.readString();
        mAge = in.readInt();
        mHeight = in.readString();
        mWeight = in.readString();
        mProDate = in.readString();
        mCurrentWTARanking = in.readInt();
        mPlays = in.readString();
        mBirthplace = in.readString();
        mResidence = in.readString();
        mPrizeCareer = in.readDouble();
        mCareerWins = in.readInt();
        mCareerLosses = in.readInt();
        mCareerTitles = in.readInt();
        mHighestRanking = in.readInt();
        mHighestRankingDate = in.readString();
        mEntry = in.readString();
        // Qualified travels as an int; only 1 reads back as true, any other value as false.
        mQualified = in.readInt() == 1 ? notNull : false;
        mLastAppearance = in.readString();
        mPoints = in.readInt();
    }

    public Player(String id, String firstName, String lastName,
                  String nationality, int finalsRank, int prevWeeksRank, String rankDate,
                  int age, String height, String weight, String proDate, int currentWTARanking,
                  String plays, String birthplace, String residence, double prizeCareer,
                  int careerWins, int careerLosses, int careerTitles, int highestRanking,
                  String highestRankingDate, String entry, boolean qualified, String lastAppearance,
                  int points, List<Pair<Integer, Integer>> rankHistory) {
        mId = id;
        mFirstName = firstName;
        mLastName = lastName;
        mNationality = nationality;
        mFinalsRank = finalsRank;
        mPrevWeeksRank = prevWeeksRank;
        mRankDate = rankDate;
        mAge = age;
        mHeight = height;
        mWeight = weight;
        mProDate = proDate;
        mCurrentWTARanking = currentWTARanking;
        mPlays = plays;
        mBirthplace = birthplace;
        mResidence = residence;
        mPrizeCareer = prizeCareer;
        mCareerWins = careerWins;
        mCareerLosses = careerLosses;
        mCareerTitles = careerTitles;
        mHighestRanking = highestRanking;
        mHighestRankingDate = highestRankingDate;
        mEntry = entry;
        mQualified = qualified;
        mLastAppearance = lastAppearance;
        mPoints = points;
        mRankHistory = rankHistory;
    }


    public String getId() {
        return mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getNationality() {
        return mNationality;
    }

    public int getFinalsRank() {
        return mFinalsRank;
    }

    public int getPrevWeeksRank() {
        return mPrevWeeksRank;
    }

    public String getRankDate() {
        return mRankDate;
    }

    public int getAge() {
        return mAge;
    }

    public String getHeight() {
        return mHeight;
    }

    public String getWeight() {
        return mWeight;
    }

    public String getProDate() {
        return mProDate;
    }

    public int getCurrentWTARanking() {
        return mCurrentWTARanking;
    }

    public String getPlays() {
        return mPlays;
    }

    public String getBirthplace() {
        return mBirthplace;
    }

    public String getResidence() {
        return mResidence;
    }

    public double getPrizeCareer() {
        return mPrizeCareer;
    }

    public int getCareerWins() {
        return mCareerWins;
    }

    public int getCareerLosses() {
        return mCareerLosses;
    }

    public int getCareerTitles() {
        return mCareerTitles;
    }

    public int getHighestRanking() {
        return mHighestRanking;
    }

    public String getHighestRankingDate() {
        return mHighestRankingDate;
    }

    public String getEntry() {
        return mEntry;
    }

    public boolean isQualified() {
        return mQualified;
    }

    public String getLastAppearance() {
        return mLastAppearance;
    }

    public int getPoints() {
        return mPoints;
    }

    public List<Pair<Integer, Integer>> getRankHistory() {
        return mRankHistory;
    }

    /**
     * Last name, a space, then first name.
     */
    public String getName() {
        return mLastName + " " + mFirstName;
    }

    /**
     * Positive when the current finals rank is a smaller number than last week's, e.g. 8 - 5 = 3;
     * negative when it grew.
     */
    public int getMovement() {
        return mPrevWeeksRank - mFinalsRank;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //rank history
        if (mRankHistory == null) {
            dest.writeByte((byte) 0);
        } else {
            final StringBuilder sb = new StringBuilder();

            dest.writeByte((byte) 1);
            // Flattens pairs as first,second joined by commas with no trailing comma, e.g.
            // (1,5),(2,3) gives "1,5,2,3".
            for (int i = 0; i < mRankHistory.size(); i++) {
                sb.append(mRankHistory.get(i).first).append(",");
                sb.append(mRankHistory.get(i).second);
                if (i != mRankHistory.size() - 1) {
                    sb.append(",");
                }
            }
            dest.writeString(sb.toString());
        }

        dest.writeString(mId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mNationality);
        dest.writeInt(mFinalsRank);
        dest.writeInt(mPrevWeeksRank);
        dest.writeString(mRankDate);
        dest.writeInt(mAge);
        dest.writeString(mHeight);
        dest.writeString(mWeight);
        dest.writeString(mProDate);
        dest.writeInt(mCurrentWTARanking);
        dest.writeString(mPlays);
        dest.writeString(mBirthplace);
        dest.writeString(mResidence);
        dest.writeDouble(mPrizeCareer);
        dest.writeInt(mCareerWins);
        dest.writeInt(mCareerLosses);
        dest.writeInt(mCareerTitles);
        dest.writeInt(mHighestRanking);
        dest.writeString(mHighestRankingDate);
        dest.writeString(mEntry);
        // Boolean stored as 1 or 0 because the read side expects an int here.
        dest.writeInt(mQualified ? 1 : 0);
        dest.writeString(mLastAppearance);
        dest.writeInt(mPoints);
    }

    /**
     * Android uses this to rebuild a Player from a Parcel through the protected constructor, and
     * to make typed arrays.
     */
    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };
}
