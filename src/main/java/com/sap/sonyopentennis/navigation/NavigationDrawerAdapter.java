/*
 * List adapter behind the drawer: keeps ClickableItem entries in insertion order, renders each
 * row's title, and marks the row at the selected index with its own background and text color.
 * clickItem lets code trigger entries by title as if they were tapped.
 */
package com.sap.sonyopentennis.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
	private List<ClickableItem> mDrawerItems = new ArrayList<ClickableItem>();
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int mSelectedIndex;
    private int mSelectedColor;
    private int mUnselectedColor;

    public NavigationDrawerAdapter(LayoutInflater layoutInflater, int selectedColor, int unselectedColor) {
        mLayoutInflater = layoutInflater;
        this.mSelectedColor = selectedColor;
        this.mUnselectedColor = unselectedColor;
    }

    public void setSelectedIndex(int index) {
        this.mSelectedIndex = index;
    }

    /**
     * @return The current selected item index
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override public int getCount() {
		return mDrawerItems.size();
	}

	@Override public ClickableItem getItem(int position) {
		return mDrawerItems.get(position);
	}

    /**
     * Matches by exact title and clicks every match, not only the first; args are set before
     * clicked so the item can use them, e.g. a match at index 3 gets clicked(3).
     */
    public void clickItem(String title, Bundle args) {
        for ( int i = 0; i < mDrawerItems.size(); i++ ) {
            if (mDrawerItems.get(i).getTitle().equals(title)) {
                if ( args != null ) {
                    mDrawerItems.get(i).setArgs(args);
                }
                mDrawerItems.get(i).clicked(i);
            }
        }
    }

    public void clickItem(String title) {
        clickItem(title, null);
    }

	/**
	 * Always -1, so row ids carry no meaning and the click listener resolves items by position.
	 */
	@Override public long getItemId(int position) {
		return -1;
	}
	
	public void addNavigation(ClickableItem item) {
		mDrawerItems.add(item);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavigationActivity.ViewHolder holder;
		// A fresh row is inflated and gets a new holder; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.dashboard_drawer_list_item, parent, false);
			holder = new NavigationActivity.ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.dashboard_drawer_item_title);
			convertView.setTag(holder);
		} else {
			holder = (NavigationActivity.ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(getItem(position).getTitle());

        // Both branches set background and color, so a recycled row never keeps another row's
        // highlight.
        if (getSelectedIndex() == position) {
            convertView.setBackgroundResource(R.drawable.nav_tab_selected);
            holder.title.setTextColor(mSelectedColor);
        } else {
            convertView.setBackgroundResource(R.drawable.nav_tab_normal);
            holder.title.setTextColor(mUnselectedColor);
        }
		
		return convertView;
	}
}
