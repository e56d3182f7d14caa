package com.sap.sonyopentennis.application.fragments;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.sap.sonyopentennis.listview.ListViewAdapter;

import java.util.List;

/**
 * Master list of a master/detail screen. It keeps the loaded items and hands each row click to its
 * navigation controller.
 */
public class NavigationListFragment<T> extends ListFragment {

	private List<T> mItems;
	private MasterDetailsNavigationListener<T> mNavigationController;

	public List<T> getItems() {
		return mItems;
	}

	public void setItems(List<T> items) {
		mItems = items;
	}

	public void setListAdapter(ListViewAdapter adapter) {
		super.setListAdapter(adapter);
	}

	@Override
	public ListViewAdapter getListAdapter() {
		return (ListViewAdapter) super.getListAdapter();
	}

	public MasterDetailsNavigationListener<T> getNavigationController() {
		return mNavigationController;
	}

	public void setNavigationController(MasterDetailsNavigationListener<T> navigationController) {
		mNavigationController = navigationController;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The clicked row becomes the activated one, then the controller shows its details.
		getListAdapter().setSelectedIndex(position);
		getListAdapter().notifyDataSetChanged();
		getNavigationController().onItemClick(position, id);
	}
}
