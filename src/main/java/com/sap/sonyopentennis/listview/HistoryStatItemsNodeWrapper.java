/*
 * Fills a history statistics row from nested data. For each sub item it inflates a section with a
 * gender title, and inside it one line per non-null person showing name and stats text. All views
 * are inflated and added during populateFrom, so initializeRowViews has nothing to cache. The
 * container is emptied first so that refilling a row does not stack old sections.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.data.HistoryStatsItem;
import com.sap.sonyopentennis.data.HistoryStatsSubItem;
import com.sap.sonyopentennis.data.PersonStatsItem;

import java.util.ArrayList;

public class HistoryStatItemsNodeWrapper extends NodeWrapper {

    private LinearLayout mHistoryStatsView;
    private LinearLayout mPersonContentView;
    private LinearLayout mVictoryLeaderView;
    /**
     * These fields hold only the views of the section or line being filled at the moment, and each
     * loop pass overwrites them.
     */
    private TextView mGender;
    private TextView mPersonName;
    private TextView mTitle;
    private TextView mPersonTime;
    private String type = null;

    public HistoryStatItemsNodeWrapper(Context context,String type) {
        super(context);
        this.type = type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void populateFrom(Object objToFillListRow) {

        // The item must be a HistoryStatsItem and its list an ArrayList, otherwise a cast throws
        // ClassCastException. A null sub item list throws NullPointerException at size().
        HistoryStatsItem mHistoryStatsItem = (HistoryStatsItem)objToFillListRow;
        mHistoryStatsView = (LinearLayout) row.findViewById(R.id.history_stats_view_details);
        ArrayList<HistoryStatsSubItem> historyStatsSubItems = (ArrayList<HistoryStatsSubItem>)mHistoryStatsItem.mHistoryStatsSubItems;
        Log.v("ListViewAdapter", " personItems size is " + historyStatsSubItems.size());
        // Without this, each refill would append its sections after those left by the previous
        // item.
        mHistoryStatsView.removeAllViews();
        // Layouts are inflated from the context that SEOpenApp.getContext() returns, with a null
        // parent. Each root's own layout parameters are therefore not applied, and addView gives
        // it defaults.
        for (HistoryStatsSubItem historyStatsSubItem : historyStatsSubItems) {
            // Inflate a Linear Layout and populate from person Item
            LinearLayout mView = (LinearLayout)LayoutInflater.from(
                    SEOpenApp.getContext()).inflate(R.layout.history_stats_item,
                    null);
            // Populate Person Content View
            mPersonContentView = (LinearLayout) mView
                    .findViewById(R.id.history_stats_person_content);
            // Populate Gender View
            mGender = (TextView)mView.findViewById(R.id.history_stats_gender_title);
            mGender.setText(historyStatsSubItem.mGender);
            // Populate Person View
            ArrayList<PersonStatsItem> personStatsItems = (ArrayList<PersonStatsItem>)historyStatsSubItem.mPersonStatsItems;
            mPersonContentView.removeAllViews();
            // Null entries are skipped, so a section can end up with only its gender title.
            for (PersonStatsItem personStatsItem : personStatsItems) {
                // Inflate with Person data
                if (personStatsItem != null) {
                    LinearLayout mSubView = (LinearLayout)LayoutInflater.from(
                            SEOpenApp.getContext()).inflate(R.layout.history_stats_sub_item, null);
                    mSubView.setBackgroundResource(R.color.menu_list_item);
                    mPersonName = (TextView)mSubView.findViewById(R.id.history_stats_person_name);
                    mPersonTime = (TextView)mSubView.findViewById(R.id.history_stats_person_time);
                    // Add to Person content view
                    mPersonContentView.addView(mSubView);
                    // The line is added before its text is set. Both text views belong to
                    // mSubView, so this order does not change the result.
                    mPersonName.setText(personStatsItem.mPersonName);

                    mPersonTime.setText(personStatsItem.mPersonStats);
                }
            }

            mHistoryStatsView.addView(mView);
    }
}

/**
 * Empty because populateFrom finds its container itself on each fill.
 */
@Override
    public void initializeRowViews() {

}

    @Override
    public NodeWrapper getNewNodeWrapperObject() {
        // The copy keeps type and starts with no views of its own.
        HistoryStatItemsNodeWrapper nearByScreenNodeWrapper = new HistoryStatItemsNodeWrapper(
                context,type);
        if (nearByScreenNodeWrapper == null) {
            nearByScreenNodeWrapper = null;
        }
        return nearByScreenNodeWrapper;
    }

    @Override
    public void populateFrom(Object objToFillListRow, String[] additionalData) {

    }
}
