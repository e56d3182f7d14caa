/*
 * Row wrapper contract for score lists: the NodeWrapper operations plus a populateFrom variant
 * that also takes per-row LiveMatchItemViewCtrlData.
 */
package com.sap.sonyopentennis.listview;

import android.view.View;

import com.sap.sonyopentennis.data.LiveMatchItemViewCtrlData;

public interface ScoreListViewNodeWrapper {

    void populateFrom(Object objToFillListRow);

    void populateFrom(Object objToFillListRow,
                      LiveMatchItemViewCtrlData itemData);

    void initializeRowViews();

    NodeWrapper getNewNodeWrapperObject();

    void populateFrom(Object objToFillListRow,
                      String[] itemSelected);
    void setRow(View row);
}
