/*
 * Plain holder for a head-to-head comparison: a match id, a year and an id, one biography for each
 * of two players, and the list of their past meetings. Every field is public and mutable and is
 * stored as text, pairs or lists without any checks, so the code that fills the object decides the
 * formats.
 */
package com.sap.sonyopentennis.data;

import android.util.Pair;

import java.util.List;

public class HeadToHeadMatchData {
    public String mMatchId;
    public String mYear;
    public String mId;

    public PlayerBio mPlayer1;
    public PlayerBio mPlayer2;
    public List<MatchResult> mMatchResults;

    public static class PlayerBio {
        /**
         * A two-part name; the meaning of first and second is set by the code that builds the
         * object.
         */
        public Pair<String, String> mName;
        public String mNationality;
        public String mAge;
        public String mHeight;
        public String mWeight;
        public String mRank;
        public String mTurnedProYear;
        public String mPlays;
        public String mBirthplace;
        public String mResidence;
        public String mCareerTitles;
        public String mCareerWin;
        public String mYtdTitles;
        public String mYtdWinLoses;
        public String mPrizeMoney;
        public String mId;
        public Pair<String, String> mPartnerName;
        public String mPartnerNationality;
        public String mPartnerId;
        public String mImageUrl;
        public String mPartnerImageUrl;
    }

    /**
     * One past meeting between the two players; its year, start date, winner and score are all
     * kept as strings.
     */
    public static class MatchResult {
        public String mYear;
        public String mTournamentId;
        public String mTournamentName;
        public String mTournamentLocation;
        public String mTournamentStartDate;
        public String mMatchSurface;
        public String mMatchWinner;
        public String mMatchRound;
        public String mMatchScore;
    }
}
