/*
 * Feeds a list view with live-match rows without per-row control data. notifyDataSetChanged(List)
 * swaps in the item list and redraws. getView reuses a recycled row through the wrapper stored in
 * its tag, or inflates a new one with a fresh wrapper from the prototype. The wrapper's
 * one-argument populateFrom then fills the row.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Adapter class to handle the simple live match list view.
 */
public class LiveMatchListViewAdapterSimple extends BaseAdapter {

    // Member Variables
    private Context context = null;
    private int resourceId = -1;
    private InProgressMatchesListViewWrapperSimple wrapper = null;
    /**
     * Empty until notifyDataSetChanged(List) runs, so the list shows no rows at first.
     */
    private List<?> dataList = Collections.emptyList();

    public LiveMatchListViewAdapterSimple(Context context,
                                    int resource,
                                    InProgressMatchesListViewWrapperSimple wrapper) {
        this.context = context;
        this.resourceId = resource;
        this.wrapper = wrapper;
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
        InProgressMatchesListViewWrapperSimple listRowScoreboardCont = null;
        // Read without a null check; only positions below getCount are expected here.
        Object objToFillListRow = dataList.get(index);


        if (convertView != null) {
            // The tag set below is how a recycled row gives back its wrapper without another
            // inflate.
            listRowScoreboardCont = (InProgressMatchesListViewWrapperSimple) convertView.getTag();
        }

        if (listRowScoreboardCont == null) {

            // Each new row gets its own wrapper from the prototype, so rows never share view
            // references.
            listRowScoreboardCont = (InProgressMatchesListViewWrapperSimple) wrapper.getNewNodeWrapperObject();
            convertView = View.inflate(this.context, resourceId, null);
            listRowScoreboardCont.setRow(convertView);
            convertView.setTag(listRowScoreboardCont);
        }

        // The same wrapper is refilled every time its row is reused, so populateFrom must
        // overwrite everything the previous item set.
        listRowScoreboardCont.populateFrom(objToFillListRow);


        return convertView;
    }

    /**
     * Updates the list data with new data.
     *
     * @param newDataSet
     */
    public void notifyDataSetChanged(List<?> newDataSet) {
        // Keeps the caller's list rather than a copy, then asks the list view to redraw.
        dataList = newDataSet;
        super.notifyDataSetChanged();
    }

}
