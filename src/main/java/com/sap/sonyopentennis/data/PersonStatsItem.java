/*
 * Holds a person's name with either stats text, years and a win-loss string, or all three; a
 * constructor leaves the fields it does not take as null.
 */
package com.sap.sonyopentennis.data;

public class PersonStatsItem {
    public String mPersonName;
    public String mYears;
    public String mWl;
    public String mPersonStats;

    public PersonStatsItem(String personName, String years, String wl, String personStats) {
        this.mPersonName = personName;
        this.mYears = years;
        this.mWl = wl;
        this.mPersonStats = personStats;
    }

    public PersonStatsItem(String personName, String personStats) {
        this.mPersonName = personName;
        this.mPersonStats = personStats;
    }

    public PersonStatsItem(String personName, String years, String wl) {
        this.mPersonName = personName;
        this.mYears = years;
        this.mWl = wl;
    }

}
