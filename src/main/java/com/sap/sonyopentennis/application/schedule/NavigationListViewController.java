/*
 * Implements navigation as a single-choice list. initView binds the ListView to a caller-supplied
 * NavigationAdapter and registers this controller for item clicks. A click stores the position as
 * the adapter's selected index, refreshes the list, then passes the position and item to the
 * listener. The chevron-specific callbacks do nothing here.
 */
package com.sap.sonyopentennis.application.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationListViewController<T> extends BaseNavigationController<T>
        implements AdapterView.OnItemClickListener {

    /**
     * Base adapter that holds the items and the selected index. Subclasses supply getView and can
     * read getSelectedIndex to mark the chosen row. It starts with an empty list and index 0.
     */
    public abstract static class NavigationAdapter<T> extends BaseAdapter {

        private List<T> mItems = new ArrayList<T>();
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private int mSelectedIndex;

        public NavigationAdapter(Context context, LayoutInflater inflater) {
            this.mContext = context;
            this.mLayoutInflater = inflater;
        }

        public void setSelectedIndex(int position) {
            mSelectedIndex = position;
        }

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        public Context getContext() {
            return mContext;
        }

        public LayoutInflater getLayoutInflater() {
            return mLayoutInflater;
        }

        @Override
        public T getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id -1, so items are identified by position, as onItemClick does.
            return -1;
        }

        public void setItems(List<T> drawerItems) {
            // The list is stored by reference, so changes the caller makes later appear after the
            // next data-set notification.
            this.mItems = drawerItems;
        }

        public List<T> getItems() {
            return mItems;
        }
    }

    public static class ViewHolder {
        public TextView title;
        public TextView subTitle;
    }

    private NavigationAdapter<T> mAdapter;
    private ListView mListView;

    public NavigationListViewController(NavigationAdapter<T> adapter) {
        mAdapter = adapter;
    }

    @Override
    public void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.view_sublist_view);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void reachedMax() {

    }

    @Override
    public void reachedMin() {

    }

    @Override
    public void updateDateString(String dataString) {

    }

    int lastChecked = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelectedIndex(position);
        getListener().onItemClicked(position, (T) parent.getItemAtPosition(position));

    }

    @Override
    public void setSelectedIndex(int index) {
        mAdapter.setSelectedIndex(index);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setDataSource(List<T> items) {
        // A null list is ignored and the previous items are kept. The adapter is not notified
        // here, so the new items appear on the next setSelectedIndex.
        if (items != null) {
            mAdapter.setItems(items);
        }
    }

    @Override
    public void errorLoadingListItems() {

    }

    @Override
    public void updateDayString(String dataString) {

    }

    @Override
    public List<T> getDataSource() {
        return mAdapter.getItems();
    }

    @Override
    public boolean hasData() {
        // True only for a non-null, non-empty item list; for example, it is false after
        // setDataSource with an empty list.
        return mAdapter.getItems() != null && mAdapter.getItems().size() > 0;
    }

}
