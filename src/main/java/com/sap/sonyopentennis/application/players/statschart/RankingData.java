/*
 * Holds one player's chart data as parallel lists: rank values, year labels, and the screen
 * points. RankingView computes the points from the ranks and writes them back here on every draw.
 */
package com.sap.sonyopentennis.application.players.statschart;

import java.util.List;

/**
 * ranking data for player stats chart
 * 
 */
public class RankingData {
    private List<Integer> mRanks;
    private List<Integer> mYears;
    private List<Point> mPoints;

    public RankingData(List<Integer> ranks, List<Integer> years, List<Point> points) {
        mRanks = ranks;
        mYears = years;
        mPoints = points;
    }

    public List<Integer> getRanks() {
        return mRanks;
    }

    public void setRanks(List<Integer> ranks) {
        this.mRanks = ranks;
    }

    public List<Integer> getYears() {
        return mYears;
    }

    public void setYears(List<Integer> years) {
        this.mYears = years;
    }

    public List<Point> getPoints() {
        return mPoints;
    }

    public void setPoints(List<Point> points) {
        this.mPoints = points;
    }
}
