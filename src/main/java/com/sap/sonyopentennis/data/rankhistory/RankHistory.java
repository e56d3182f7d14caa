package com.sap.sonyopentennis.data.rankhistory;

/**
 * A player's rank at the end of one year.
 */
public class RankHistory {
    private int year;
    private int rank;

    public RankHistory(int year, int rank) {
        this.year = year;
        this.rank = rank;
    }

    public int getYear() {
        return year;
    }

    public int getRank() {
        return rank;
    }
}
