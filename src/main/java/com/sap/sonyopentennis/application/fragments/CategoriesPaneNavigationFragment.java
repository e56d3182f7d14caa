/*
 * Master-detail fragment whose left pane lists categories and whose right pane shows content for
 * the chosen one. createLeftFragment wires the list back to this class. In two-pane layouts,
 * clicks arrive in onItemClick and update the right pane in place. In single-pane layouts, the
 * list starts the activity from getNextActivity with the category in an extra. Subclasses supply
 * that activity class and the content fragment.
 */
package com.sap.sonyopentennis.application.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.common.CategoryLayoutView;
import com.sap.sonyopentennis.navigation.ListItemClickListener;

public abstract class CategoriesPaneNavigationFragment<T> extends MasterDetailFragment<T> implements
		CategoriesContentIntentProvider, ListItemClickListener {

	public static final String KEY_CATEGORY = "KEY_CATEGORY";

	private CategoriesNavigationFragment mCategoriesNavFragment;
	private CategoriesContentFragment mCategoriesContentFragment;

	@Override
	public Intent createCategoriesContentIntent(String category) {
		// The category travels under KEY_CATEGORY, so the target activity must read that key.
		Intent intent = new Intent(getActivity(), getNextActivity());
		intent.putExtra(KEY_CATEGORY, category);
		return intent;
	}

	@Override
	public void onResume() {
		super.onResume();

		// In two-pane mode, a content fragment that reports needsRefresh is reset to the first
		// category; this needs at least one category in the list and both child fragments created.
		if (!isSinglePane() && getCategoriesContentFragment().needsRefresh()) {
			getCategoriesContentFragment().setCategory(getCategoriesNavFragment().getCategoryAt(0));
			getCategoriesContentFragment().onCategoryChange();
		}
	}

	@Override
	public void onItemClick(int position, long id) {

		// Position indexes the navigation list's drawn categories. setCategory must come before
		// onCategoryChange so the handler sees the new value.
		String category = getCategoriesNavFragment().getCategoryAt(position);

		getCategoriesContentFragment().setCategory(category);
		getCategoriesContentFragment().onCategoryChange();
	}

	@Override
	public boolean isFragmentsInitialised() {
		// Only the left fragment is checked because it is created in both layouts;
		// disposeFragments nulls it so the next onActivityCreated rebuilds the panes.
		return mCategoriesNavFragment != null;
	}

	@Override
	public void disposeFragments() {
		mCategoriesNavFragment = null;
	}

	@Override
	public Fragment getLeftFragment() {
		return mCategoriesNavFragment;
	}

	public CategoriesNavigationFragment getCategoriesNavFragment() {
		return mCategoriesNavFragment;
	}

	@Override
	public Fragment getRightFragment() {
		return getCategoriesContentFragment();
	}

	public CategoriesContentFragment getCategoriesContentFragment() {
		return mCategoriesContentFragment;
	}

	@Override
	public void createLeftFragment() {
		mCategoriesNavFragment = (CategoriesNavigationFragment) Fragment.instantiate(getActivity(),
				CategoriesNavigationFragment.class.getName());
		mCategoriesNavFragment.setIntentProvider(this);
		// With no click listener set, the navigation fragment falls back to launching an activity,
		// which gives the single-pane behaviour.
		if (!isSinglePane())
			mCategoriesNavFragment.setItemClickListener(this);
	}

	public void setCategoriesNavFragment(CategoriesNavigationFragment categoriesNavFragment) {
		mCategoriesNavFragment = categoriesNavFragment;
	}

	@Override
	public void createRightFragment() {
		mCategoriesContentFragment = createContentFragment();
	}

	protected abstract Class<?> getNextActivity();

	public abstract CategoriesContentFragment createContentFragment();

	public static class CategoriesNavigationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

		private CategoryLayoutView mCategoryListView;

		private CategoriesContentIntentProvider mIntentProvider;
		private ListItemClickListener mItemClickListener;

		@Override
		public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.frag_common_categories, container, false);

			mCategoryListView = (CategoryLayoutView) root.findViewById(R.id.common_categories_listview);

			mCategoryListView.setItemClickListener(this);

			return root;
		}

		public CategoryLayoutView getCategoryListView() {
			return mCategoryListView;
		}

		public void setIntentProvider(CategoriesContentIntentProvider intentProvider) {
			mIntentProvider = intentProvider;
		}

		public void setItemClickListener(ListItemClickListener listItemClickListener) {
			mItemClickListener = listItemClickListener;
		}

		public ListItemClickListener getItemClickListener() {
			return mItemClickListener;
		}

		public CategoriesContentIntentProvider getIntentProvider() {
			return mIntentProvider;
		}

		public String getCategoryAt(int position) {
			// Indexes getDrawCategories directly and casts the element to String, so a position
			// outside that list throws.
			return (String) mCategoryListView.getDrawCategories().get(position);
		}

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

			if (getItemClickListener() != null) {
				// Marks the tapped row as selected and refreshes the adapter before forwarding the
				// click, so the highlight follows the chosen category.
				mCategoryListView.getAdapter().setSelectedIndex(position);
				mCategoryListView.getAdapter().notifyDataSetChanged();

				getItemClickListener().onListItemClick(position, id);
			} else {
				// Opens the category's content as a new activity; the intent provider must have
				// been set, as createLeftFragment does.
				String category = (String) mCategoryListView.getDrawCategories().get(position);
				startActivity(getIntentProvider().createCategoriesContentIntent(category));
			}

		}

		public int getSelectedIndex() {
			return mCategoryListView.getAdapter().getSelectedIndex();
		}

	}

	/**
	 * Holds the current category. Owners call setCategory and then onCategoryChange, and
	 * needsRefresh lets onResume decide whether to reset to the first category.
	 */
	public abstract static class CategoriesContentFragment extends BaseFragment {

		private String mCategory;

		public void setCategory(String category) {
			mCategory = category;
		}

		public String getCategory() {
			return mCategory;
		}

		public abstract void onCategoryChange();

		public abstract boolean needsRefresh();
	}

}
