/*
 * Shows the details of one history stats entry, chosen by a type string set from outside, as a
 * single-row list. Each onStart and each updateDetails call runs init. init rebuilds the node
 * wrapper and adapter around the current type, loads the stats store from resources if it is still
 * empty, looks up the item for that type, sets the activity title and pushes the item into the
 * adapter. setType must come before updateDetails, because init reads mType only when it runs.
 */
package com.sap.sonyopentennis.application.eventinfo.historystats;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.data.HistoryStatsItem;
import com.sap.sonyopentennis.listview.HistoryStatItemsNodeWrapper;
import com.sap.sonyopentennis.listview.ListViewAdapter;
import com.sap.sonyopentennis.parserhandlers.HistoryStatsJsonHandler;

import java.util.ArrayList;
import java.util.List;

public class HistoryStatsDetailFragment extends BaseFragment {

	private ListView mListView;

	private ListViewAdapter mListViewAdapterForOpeningTimes;
	private HistoryStatItemsNodeWrapper mNearByScreenNodeWrapper;

	private HistoryStatsItem mHistoryStatsItems;
	private String mType;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.common_categories_view, container, false);
		// The footer image is hidden whenever isPhone() returns false.
		if (!isPhone()) {
			v.findViewById(R.id.footer_image).setVisibility(View.GONE);
		}
		v.setBackgroundColor(Color.WHITE);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		init();
	}

	public void updateDetails() {
		init();
	}

	private void init() {
		mListView = (ListView) findViewById(R.id.common_categories_listview);

		// Built fresh on every init so the wrapper always sees the current mType.
		mNearByScreenNodeWrapper = new HistoryStatItemsNodeWrapper(getActivity(), mType);
		mListViewAdapterForOpeningTimes = new ListViewAdapter(getActivity(), R.layout.history_stats_item_detail, mNearByScreenNodeWrapper);
		mListView.setAdapter(mListViewAdapterForOpeningTimes);
		initData();
		refreshListAdapter();
	}

	public void setType(String type) {
		mType = type;
	}

	private void initData() {
		if (!HistoryStatsJsonHandler.hasHistoryStats()) {
			HistoryStatsJsonHandler.loadFromRes(getActivity());
		}
		HistoryStatsItem historyStats = HistoryStatsJsonHandler.getHistoryStatsItem(mType);
		mHistoryStatsItems = historyStats;
		// If no item matches the type, the title stays as it was and refreshListAdapter adds
		// nothing, so the list stays empty; the cast below requires the host activity to be a
		// TitleBarActivity.
		if (mHistoryStatsItems != null) {
			((TitleBarActivity) getActivity()).setTitle(historyStats.mTitle);
		}
	}

	private void refreshListAdapter() {
		if (mHistoryStatsItems != null) {
			List<HistoryStatsItem> listWrappedHistory = new ArrayList<HistoryStatsItem>();
			// The adapter takes a list, so the single item is wrapped in a one-element list.
			listWrappedHistory.add(mHistoryStatsItems);
			mListViewAdapterForOpeningTimes.notifyDataSetChanged(listWrappedHistory);
		}
	}
}
