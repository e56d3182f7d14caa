/*
 * Vertical view that inflates a list layout into itself and fills its ListView with six fixed draw
 * category rows through a ListViewAdapter. It reads no XML attributes and sets no selected row.
 * Callers register an item click listener and may then trigger a click in code with
 * performItemClick, which goes through that same listener.
 */
package com.sap.sonyopentennis.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.listview.DrawCategoriesListViewNodeWrapper;
import com.sap.sonyopentennis.listview.ListViewAdapter;

import java.util.ArrayList;

public class DrawsCategoryLayoutView extends LinearLayout {
    private ListViewAdapter mAdapter;
    private Context mContext;
    private ListView mListView;
	protected ArrayList<CategoryListItem> mDrawCategories;

    public DrawsCategoryLayoutView(Context context) {
        super(context);
        initView();
    }

    public DrawsCategoryLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
    	// In the layout editor nothing is inflated, so the context, list and adapter fields stay
    	// null.
    	if (isInEditMode()) {
    		return;
    	}

    	mContext = getContext();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.fragment_list_simple, this);

        mListView = (ListView)findViewById(android.R.id.list);

        loadListViewData();
    }

    public ListViewAdapter getAdapter() {
        return mAdapter;
    }

	private void loadListViewData() {
        loadCategories();
        renderListView();
    }

    /**
     * Called from the constructor, so an override runs before subclass field initializers;
     * positions 0 to 5 map to MS, LS, MD, LD, QS, RS.
     */
    protected void loadCategories() {
        mDrawCategories = new ArrayList<CategoryListItem>();

        mDrawCategories.add(new CategoryListItem("MS", R.drawable.ic_mens_singles));
        mDrawCategories.add(new CategoryListItem("LS", R.drawable.ic_womens_singles));
        mDrawCategories.add(new CategoryListItem("MD", R.drawable.ic_mens_doubles));
        mDrawCategories.add(new CategoryListItem("LD", R.drawable.ic_womens_doubles));
        mDrawCategories.add(new CategoryListItem("QS", R.drawable.ic_mens_qualifiers));
        mDrawCategories.add(new CategoryListItem("RS", R.drawable.ic_womens_qualifiers));
    }

    private void renderListView() {
        if (mAdapter == null) {
            DrawCategoriesListViewNodeWrapper mListViewNodeWrapper = new DrawCategoriesListViewNodeWrapper(mContext);
            mAdapter = new ListViewAdapter(mContext, R.layout.li_simple, mListViewNodeWrapper, mDrawCategories);
            mListView.setAdapter(mAdapter);
        }
        else {
            mAdapter.notifyDataSetChanged(mDrawCategories);
        }
    }

    /**
     * Simulates a tap: the adapter builds a row view and ListView.performItemClick hands it to the
     * registered listener, so setItemClickListener must be called first or the click has no
     * effect. The position must lie within the six rows.
     */
    public void performItemClick(int position) {
    	View view = mAdapter.getView(position, null, null);
		int id = (int) mAdapter.getItemId(position);
    	mListView.performItemClick(view, position, id);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * Short codes in row order, so a clicked position indexes straight into this list.
	 */
	public ArrayList<String> getDrawCategories() {
		ArrayList<String> shortCodes = new ArrayList<String>();
		for (int i = 0; i < mDrawCategories.size(); i++) {
			shortCodes.add(mDrawCategories.get(i).getShortCode());
		}
		return shortCodes;
	}
}
