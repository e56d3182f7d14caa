/*
 * Vertical view that inflates a list layout into itself and fills its ListView with six draw
 * category rows, optionally preceded by player search and favourites rows. The constructor reads
 * the hideFavourites flag from XML, then builds the item list and only after that the adapter,
 * which wraps that list and gets a starting selected index. Callers attach an item click listener
 * and can read back the rows' short codes in display order to map a clicked position to a
 * category.
 */
package com.sap.sonyopentennis.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.IconSapListener;
import com.sap.sonyopentennis.listview.DrawCategoriesListViewNodeWrapper;
import com.sap.sonyopentennis.listview.ListViewAdapter;

import java.util.ArrayList;

public class CategoryLayoutView extends LinearLayout {
    /**
     * Read from the first CategoryLayoutView styleable attribute; when true the two player rows
     * are left out and every category row moves up by two positions.
     */
    private boolean hideFavourites;
    private ListViewAdapter mAdapter;
    private Context mContext;
    private ListView mListView;
	protected ArrayList<CategoryListItem> mDrawCategories;

    public CategoryLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
    	// In the layout editor nothing is inflated, so the context, list, adapter and category
    	// fields stay null.
    	if (isInEditMode()) {
    		return;
    	}

    	mContext = context;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
            attrs,
            R.styleable.CategoryLayoutView,
            0, 0);

        try {
        	// first attribute of the CategoryLayoutView styleable
        	hideFavourites = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.fragment_list_simple, this);

        // Must run after inflation, since the list only exists in the inflated layout.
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
     * Called from the constructor, so an override runs before any subclass field initializers.
     */
    protected void loadCategories() {
        mDrawCategories = new ArrayList<CategoryListItem>();

        if (!hideFavourites) {
            mDrawCategories.add(new CategoryListItem("PlayerSearch", R.drawable.ic_info));
            mDrawCategories.add(new CategoryListItem("PlayerFavourites", R.drawable.ic_favourite));
        }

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
            // Both values point at the "MS" row: with the player rows shown it sits at position 2
            // (after PlayerSearch at 0 and PlayerFavourites at 1), otherwise at 0.
            mAdapter.setSelectedIndex(hideFavourites ? 0 : 2);
            mListView.setAdapter(mAdapter);
        }
        else {
            mAdapter.notifyDataSetChanged(mDrawCategories);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * Codes come back in row order, so index i matches list position i; with favourites hidden
	 * this gives MS, LS, MD, LD, QS, RS.
	 */
	public ArrayList<String> getDrawCategories() {
		ArrayList<String> shortCodes = new ArrayList<String>();
		for (int i = 0; i < mDrawCategories.size(); i++) {
			shortCodes.add(mDrawCategories.get(i).getShortCode());
		}
		return shortCodes;
	}

    public void setLogoVisibility(int visibility) {
        View logoFrame = findViewById(R.id.categories_sap_logo_frame);
        // Layouts without the logo frame are left untouched.
        if (logoFrame != null) {
            logoFrame.setVisibility(visibility);
            // The logo and its text share one listener only while visible; passing null removes
            // their click handling when hidden.
            IconSapListener sapListener = visibility == View.VISIBLE ? new IconSapListener(mContext) : null;
            findViewById(R.id.categories_sap_logo).setOnClickListener(sapListener);
            findViewById(R.id.categories_sap_logo_text).setOnClickListener(sapListener);
        }
    }
}
