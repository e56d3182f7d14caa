/*
 * Adapts a list of objects to rows built from one layout resource and hands the binding to
 * NodeWrapper objects. The wrapper passed in acts as a prototype: each newly inflated row gets its
 * own wrapper from getNewNodeWrapperObject. That wrapper is attached as the row's tag and reused
 * when the row is recycled. On devices that aren't phones, the selected index marks the matching
 * row as activated.
 */
package com.sap.sonyopentennis.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sap.sonyopentennis.R;

import java.util.Collections;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private Context context = null;

	/**
	 * Starts empty, so the String[] constructor, which sets no list, yields a count of zero until
	 * notifyDataSetChanged(List) supplies one.
	 */
	private List<?> dataList = Collections.emptyList();
    private NodeWrapper wrapper = null;
    private int resourceId = 0;
	private String[] additionalData;

    private int mSelectedIndex;


    public ListViewAdapter(Context ctx, int rwResId, NodeWrapper rowWrapper,
                           List<?> dataList) {
        context = ctx;
        this.dataList = dataList;
        resourceId = rwResId;
        wrapper = rowWrapper;
    }

    public ListViewAdapter(Context ctx, int rwResId, NodeWrapper rowWrapper,
                           String[] addData) {
        context = ctx;
        resourceId = rwResId;
        wrapper = rowWrapper;
        additionalData = addData;
    }

    public ListViewAdapter(Context ctx, int rwResId, NodeWrapper rowWrapper) {
        this(ctx, rwResId, rowWrapper, Collections.emptyList());
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, e.g. after notifyDataSetChanged(null).
        return this.dataList == null ? 0 : this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataList != null ? this.dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        NodeWrapper workWrapper;

        if (convertView == null) {
            row = View.inflate(this.context, this.resourceId, null);
            workWrapper = wrapper.getNewNodeWrapperObject();
            workWrapper.setRow(row);
            row.setTag(workWrapper);
        } else {
            row = convertView;
            workWrapper = (NodeWrapper) row.getTag();
        }

        workWrapper.setPosition(position);

        // setActivated exists from Honeycomb on, hence the version check and the lint suppression.
        // Phones skip the selection highlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !isPhone()) {
            row.setActivated(position == getSelectedIndex());
        }

        // The item is fetched by position. When additional data was given, every row is bound
        // through the two-argument populateFrom.
        Object objToFillListRow = this.dataList.get(position);

        // Populate wrapper
        if (this.additionalData != null) {
            workWrapper.populateFrom(objToFillListRow, this.additionalData);
        } else {
            workWrapper.populateFrom(objToFillListRow);
        }
        return row;
    }

    public NodeWrapper getWrapper() {
        return wrapper;
    }

    private boolean isPhone() {
        return context.getResources().getBoolean(R.bool.isPhone);
    }

    /**
     * Replaces the list reference first, so the rebind that follows reads the new list.
     */
    public void notifyDataSetChanged(List<?> dataList) {
        this.dataList = dataList;
        super.notifyDataSetChanged();
    }
}
