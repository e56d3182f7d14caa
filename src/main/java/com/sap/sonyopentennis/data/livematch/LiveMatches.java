package com.sap.sonyopentennis.data.livematch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "LiveMatches" object of the live feed: its "Match" entries, each a match id and the match's
 * csv line.
 */
public class LiveMatches {

    @SerializedName("Match")
    List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }

    public static class Match {

        @SerializedName("mId")
        String matchId;

        @SerializedName("csv")
        String csv;

        public String getMatchId() {
            return matchId;
        }

        public String getCsv() {
            return csv;
        }
    }
}
