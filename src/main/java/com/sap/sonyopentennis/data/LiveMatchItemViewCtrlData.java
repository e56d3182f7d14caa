/*
 * Holds the mutable view state of one live match row: whether its category and stats detail are
 * shown, its match id and each player's match statistics. The flags are toggled through setters
 * and the stats are attached separately, so both stats getters return null until they are set.
 */
package com.sap.sonyopentennis.data;

public class LiveMatchItemViewCtrlData {

    private boolean mCategoryVisible;
    private boolean mStatsDetailVisible;
    private String mMatchId;
    /**
     * Not set by the constructor; code that reads these should allow for null until
     * setPlayerStats1 or setPlayerStats2 has run.
     */
    private PlayerMatchStats mPlayerStats1;
    private PlayerMatchStats mPlayerStats2;

    public LiveMatchItemViewCtrlData(String matchId, boolean isCategoryVisible, boolean isStatsDetailVisible) {
        mMatchId = matchId;
        mCategoryVisible = isCategoryVisible;
        mStatsDetailVisible = isStatsDetailVisible;
    }

    public boolean isCategoryVisible() {
        return mCategoryVisible;
    }

    public void setCategoryVisible(boolean mCategoryVisible) {
        this.mCategoryVisible = mCategoryVisible;
    }

    public boolean isStatsDetailVisible() {
        return mStatsDetailVisible;
    }

    public void setStatsDetailVisible(boolean mStatsDetailVisible) {
        this.mStatsDetailVisible = mStatsDetailVisible;
    }

    public String getMatchId() {
        return mMatchId;
    }

    public void setMatchId(String matchId) {
        this.mMatchId = matchId;
    }

    public PlayerMatchStats getPlayerStats1() {
        return mPlayerStats1;
    }

    public void setPlayerStats1(PlayerMatchStats playerStats) {
        this.mPlayerStats1 = playerStats;
    }

    public PlayerMatchStats getPlayerStats2() {
        return mPlayerStats2;
    }

    public void setPlayerStats2(PlayerMatchStats playerStats) {
        this.mPlayerStats2 = playerStats;
    }
}
