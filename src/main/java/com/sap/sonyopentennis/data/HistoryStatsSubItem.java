/*
 * Holds one gender's slice of history statistics (names, years, win-loss strings and person
 * statistics) and offers three ways to build it.
 */
package com.sap.sonyopentennis.data;

import java.util.ArrayList;
import java.util.List;

public class HistoryStatsSubItem {
    public List<String> mNames;
    public String mGender;
    public String mYear;
    public String mW_L;
    public List<String> mYears;
    public List<PersonStatsItem> mPersonStatsItems;
    public List<String> mW_Ls;

    /**
     * Wraps the single item in a new list. Names, years and win-loss lists start empty, and year
     * and W_L stay null.
     */
    public HistoryStatsSubItem(String _gender, PersonStatsItem item) {
        mNames = new ArrayList<String>();
        mYears = new ArrayList<String>();
        mW_Ls = new ArrayList<String>();
        mPersonStatsItems = new ArrayList<PersonStatsItem>();

        mGender = _gender;
        mPersonStatsItems.add(item);
    }

    /**
     * Each list passed in replaces the freshly made one and is kept by reference, so later changes
     * by the caller show here and null arguments stay null.
     */
    public HistoryStatsSubItem(String _gender, String _year, String _w_l, List<String> _names, List<String> _years, List<String> _w_ls, List<PersonStatsItem> _personStatsItems) {
        mNames = new ArrayList<String>();
        mYears = new ArrayList<String>();
        mW_Ls = new ArrayList<String>();
        mPersonStatsItems = new ArrayList<PersonStatsItem>();
        mGender = _gender;
        mYear = _year;
        mW_L = _w_l;
        mNames = _names;
        mYears = _years;
        mW_Ls = _w_ls;
        mPersonStatsItems = _personStatsItems;
    }


    /**
     * Keeps the caller's list as it is; the other lists are empty, and year and W_L are null.
     */
    public HistoryStatsSubItem(String _gender, List<PersonStatsItem> item) {
        mNames = new ArrayList<String>();
        mYears = new ArrayList<String>();
        mW_Ls = new ArrayList<String>();
        mPersonStatsItems = new ArrayList<PersonStatsItem>();
        mGender = _gender;
        mPersonStatsItems = item;
    }

}
