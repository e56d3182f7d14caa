/*
 * Two-pane fragment using the master-detail layout. It caches the latest detail items it receives,
 * then calls onDetailsItemsReady so subclasses can read them through getItems.
 */
package com.sap.sonyopentennis.application.fragments;

import com.sap.sonyopentennis.R;

import java.util.List;

public abstract class MasterDetailFragment<T> extends TwoPaneFragment implements MasterDetailsNavigationListener<T> {

	private List<T> mItems;

	@Override
	public int getLayoutID() {
		return R.layout.frag_master_detail;
	}

	@Override
	public void onDetailItemsLoaded(List<T> items) {
		mItems = items;
		onDetailsItemsReady();
	}

	public List<T> getItems() {
		return mItems;
	}

	public abstract void onDetailsItemsReady();

}
