/*
 * Feeds a list view with live-match rows. notifyDataSetChanged(List) swaps in the item list and
 * triggers a redraw. getView then reuses or inflates a row and attaches a wrapper, made by the
 * constructor's prototype wrapper, as the view's tag. Each row is filled by that wrapper's
 * populateFrom, which also gets the control data at the same position when a non-empty control
 * list has been set. The item list and the control list are held separately and must line up by
 * position.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sap.sonyopentennis.data.LiveMatchItemViewCtrlData;

import java.util.Collections;
import java.util.List;

/**
 * Adapter class to handle the live match list view.
 */
public class LiveMatchListViewAdapter extends BaseAdapter {

    // Member Variables
    private Context context = null;
    private int resourceId = -1;
    private InProgressMatchesListViewWrapper wrapper = null;
    /**
     * Starts as an empty list so getCount reports 0 until the first notifyDataSetChanged(List)
     * call.
     */
    private List<?> dataList = Collections.emptyList();
    /**
     * When non-empty, it is read at the same index as dataList, so it needs at least as many
     * entries as dataList or get(index) throws.
     */
    private List<LiveMatchItemViewCtrlData> liveMatchItemViewCtrlData = Collections.emptyList();

    public LiveMatchListViewAdapter(Context context,
                                    int resource,
                                    InProgressMatchesListViewWrapper wrapper) {
        this.context = context;
        this.resourceId = resource;
        this.wrapper = wrapper;
    }

    public void setLiveMatchItemViewCtrlData(List<LiveMatchItemViewCtrlData> liveMatchItemViewCtrlData) {
        this.liveMatchItemViewCtrlData = liveMatchItemViewCtrlData;
    }

     /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return (dataList == null) ? 0 : dataList.size();
    }

    /* (non-Javadoc)
 * @see android.widget.Adapter#getItem(int)
 */
    @Override
    public Object getItem(int index) {
        return (dataList != null) ? dataList.get(index) : null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        return getViewForLiveMatch(index, convertView);
    }

    /**
     * Returns a view for the particular index.
     *
     * @param index
     * @param convertView
     * @return
     */
    private View getViewForLiveMatch(int index, View convertView) {
        InProgressMatchesListViewWrapper listRowScoreboardCont = null;
        // Unlike getCount, this reads dataList without a null check, so it relies on the list view
        // asking only for positions below getCount.
        Object objToFillListRow = dataList.get(index);


        if (convertView != null) {
            // A recycled row carries the wrapper set as its tag below; a view without such a tag
            // falls through to building a new row.
            listRowScoreboardCont = (InProgressMatchesListViewWrapper) convertView.getTag();
        }

        if (listRowScoreboardCont == null) {

            // The constructor's wrapper serves only as a factory, so each row gets its own wrapper
            // holding its own row view.
            listRowScoreboardCont = (InProgressMatchesListViewWrapper) wrapper.getNewNodeWrapperObject();
            convertView = View.inflate(this.context, resourceId, null);
            listRowScoreboardCont.setRow(convertView);
            convertView.setTag(listRowScoreboardCont);
        }

        // A null or empty control list falls back to the one-argument populateFrom, so rows still
        // render without control data.
        if(liveMatchItemViewCtrlData != null && liveMatchItemViewCtrlData.size() != 0) {
            listRowScoreboardCont.populateFrom(objToFillListRow, liveMatchItemViewCtrlData.get(index));
        } else {

            listRowScoreboardCont.populateFrom(objToFillListRow);
        }

        return convertView;
    }

    /**
     * Updates the list data with new data.
     *
     * @param newDataSet
     */
    public void notifyDataSetChanged(List<?> newDataSet) {
        // Stores the given reference as is; passing null makes getCount report 0.
        dataList = newDataSet;
        super.notifyDataSetChanged();
    }

}
