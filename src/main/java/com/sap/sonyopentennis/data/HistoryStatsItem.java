/*
 * Holds a title, a type and the caller's list of sub-items, which is kept by reference after
 * overwriting the empty list made first.
 */
package com.sap.sonyopentennis.data;

import java.util.ArrayList;
import java.util.List;

public class HistoryStatsItem {
    public String mTitle;
    public String mType;
    public List<HistoryStatsSubItem> mHistoryStatsSubItems;

    public HistoryStatsItem(String _title, String _type, List<HistoryStatsSubItem> historyStatsSubItems) {
        mHistoryStatsSubItems = new ArrayList<>();
        mTitle = _title;
        mType = _type;
        mHistoryStatsSubItems = historyStatsSubItems;
    }

}
