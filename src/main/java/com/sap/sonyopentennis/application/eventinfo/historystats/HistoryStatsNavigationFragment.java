/*
 * Lists the history stats categories for the left side of the master-detail screen. On resume,
 * while no items are stored, it attaches an initially empty adapter and loads the stats from
 * resources if needed. It then passes the category list to the navigation controller, fills the
 * adapter and stores the list, so later resumes skip the reload.
 */
package com.sap.sonyopentennis.application.eventinfo.historystats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.NavigationListFragment;
import com.sap.sonyopentennis.listview.DrawCategoriesListViewNodeWrapper;
import com.sap.sonyopentennis.listview.ListViewAdapter;
import com.sap.sonyopentennis.parserhandlers.HistoryStatsJsonHandler;

import java.util.List;

public class HistoryStatsNavigationFragment extends NavigationListFragment<String> {
	
	public static final String KEY = "HISTORY_STATS";

	@Override
	public void onResume() {
		super.onResume();
		if (needsRefresh()) {
			initView();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_simple, container, false);
	}

	public boolean needsRefresh() {
		// Only null counts as unloaded; an empty category list, once set, is not reloaded.
		return getItems() == null;
	}

	private void initView() {
		DrawCategoriesListViewNodeWrapper mListViewNodeWrapper = new DrawCategoriesListViewNodeWrapper(getActivity());

		// adapter is initially empty
		ListViewAdapter historyStatsAdapter = new ListViewAdapter(getActivity(), R.layout.li_simple, mListViewNodeWrapper);

		setListAdapter(historyStatsAdapter);

		loadEventinfoListViewData();
	}

	private void loadEventinfoListViewData() {
		generateEventinfoList();
	}

	private void generateEventinfoList() {
		if (!HistoryStatsJsonHandler.hasHistoryStats()) {
			HistoryStatsJsonHandler.loadFromRes(getActivity());
		}

		List<String> eventInfo = HistoryStatsJsonHandler.getHistoryStatsCategories();
		// getNavigationController() must be non-null here, so the controller has to be set before
		// the first refresh.
		getNavigationController().onDetailItemsLoaded(eventInfo);

		getListAdapter().notifyDataSetChanged(eventInfo);
		setItems(eventInfo);
	}
}
