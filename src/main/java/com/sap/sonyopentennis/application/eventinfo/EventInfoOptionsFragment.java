/*
 * Shows event-info categories as a list of title and icon items and opens a separate activity or a
 * web page for the tapped one. The view is inflated once in onCreateView, while onStart rebuilds
 * the list, the adapter and the click listener each time the fragment starts. Taps are routed by
 * comparing the tapped item's title with string resources. The titles built in
 * generateEventinfoList and those tested in onItemClick must therefore be the same strings.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.eventinfo.openingtimes.OpeningTimesActivity;
import com.sap.sonyopentennis.application.web.WebTitlebarActivity;
import com.sap.sonyopentennis.listview.DrawCategoriesListViewNodeWrapper;
import com.sap.sonyopentennis.listview.ListViewAdapter;
import com.sap.sonyopentennis.listview.MenuListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows the categories of Event information
 */
public class EventInfoOptionsFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Root view from onCreateView; the private findViewById looks up children inside it, so it has
	 * to be set before initView runs in onStart.
	 */
	private View mRootView;

	/**
	 * Items backing the adapter, also used by onItemClick to map a clicked position to a title;
	 * the field is replaced by a new list on every generateEventinfoList call.
	 */
	private List<MenuListItem> mEventinfoCategoriesList;
	private ListViewAdapter mEventinfoAdapter;
	private ListView mEventinfoListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.frag_event_info_options, container, false);
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Because initView runs here rather than in onCreateView, the list and adapter are rebuilt
		// every time the fragment starts, for example when returning from one of the activities it
		// launched.
		initView();
	}

	private View findViewById(int id) {
		return mRootView.findViewById(id);
	}

	private void initView() {

		mEventinfoListView = (ListView) findViewById(R.id.common_categories_listview);
		mEventinfoListView.setOnItemClickListener(this);

		DrawCategoriesListViewNodeWrapper mListViewNodeWrapper = new DrawCategoriesListViewNodeWrapper(getActivity());

		// The adapter is built with whatever list the field holds at this moment; the newly
		// generated list reaches it afterwards through notifyDataSetChanged in renderListView.
		mEventinfoAdapter = new ListViewAdapter(getActivity(), R.layout.li_simple, mListViewNodeWrapper, mEventinfoCategoriesList);
		mEventinfoListView.setAdapter(mEventinfoAdapter);

		// initializing the event info list
		loadEventinfoListViewData();

	}

	private void loadEventinfoListViewData() {

		generateEventinfoList();
		renderListView();

	}

	/**
	 * Generates the Event info page list.
	 */
	private void generateEventinfoList() {

		// A new list is created on each call, so repeated starts do not append a second copy of
		// the seven entries.
		mEventinfoCategoriesList = new ArrayList<MenuListItem>();
		mEventinfoCategoriesList.add(new MenuListItem(
			getString(R.string.eventinfo_opening_times),
			R.drawable.ic_elipse_page_1));
		mEventinfoCategoriesList.add(new MenuListItem(
			getString(R.string.menu_buy_tickets),
			R.drawable.ic_buy_tickets));
		mEventinfoCategoriesList.add(new MenuListItem(
			getString(R.string.eventinfo_arena_map),
			R.drawable.ic_sitemap));
		mEventinfoCategoriesList.add(new MenuListItem(
			getString(R.string.eventinfo_seating_plan),
			R.drawable.ic_seating_plan));
		mEventinfoCategoriesList.add(new MenuListItem(
			getString(R.string.eventinfo_getting_there),
			R.drawable.ic_getting_there));
		mEventinfoCategoriesList.add(new MenuListItem(
			getString(R.string.eventinfo_prize_title),
			R.drawable.ic_event_info));
		mEventinfoCategoriesList.add(new MenuListItem(
			getString(R.string.eventinfo_sponsors_title),
			R.drawable.ic_favourite));
	}

	private void renderListView() {

		mEventinfoAdapter.notifyDataSetChanged(mEventinfoCategoriesList);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// Positions at or past the list size are ignored, so a click that maps to no item does
		// nothing.
		if (position < mEventinfoCategoriesList.size()) {

			MenuListItem mTitlebarMenuListItem = mEventinfoCategoriesList
				.get(position);

			// Each branch compares the title with equals against a string resource, and a title
			// that matches no branch starts nothing.
			if (this.getString(R.string.eventinfo_events_title)
				.equals(mTitlebarMenuListItem.getTitle())) {
				startActivity(WebTitlebarActivity.createIntent(
					getActivity(),
					this.getString(R.string.eventinfo_events_title),
					this.getString(R.string.schedule_url)));
			} else if (this.getString(R.string.eventinfo_opening_times)
				.equals(mTitlebarMenuListItem.getTitle())) {
				// Opening times, arena map, seating plan and getting there start their own
				// activity classes, while buy tickets, prize and sponsors start the web title-bar
				// activity with a title and a URL resource.
				Intent mOpeningTimesActivityIntent = new Intent(getActivity(),
					OpeningTimesActivity.class);
				startActivity(mOpeningTimesActivityIntent);
			} else if (this.getString(R.string.eventinfo_arena_map)
				.equals(mTitlebarMenuListItem.getTitle())) {
				Intent mSiteMapActivityIntent = new Intent(getActivity(),
					SiteMapActivity.class);
				startActivity(mSiteMapActivityIntent);
			} else if (this.getString(R.string.eventinfo_seating_plan)
				.equals(mTitlebarMenuListItem.getTitle())) {
				Intent mSeatingPlanActivityIntent = new Intent(getActivity(),
					SeatingPlanActivity.class);
				startActivity(mSeatingPlanActivityIntent);
			} else if (this.getString(R.string.eventinfo_getting_there)
				.equals(mTitlebarMenuListItem.getTitle())) {
				Intent mGettingThereActivityIntent = new Intent(getActivity(),
					GettingThereActivity.class);
				startActivity(mGettingThereActivityIntent);
			}
			else if (this.getString(R.string.menu_buy_tickets)
				.equals(mTitlebarMenuListItem.getTitle())) {
				startActivity(WebTitlebarActivity.createIntent(
					getActivity(), this.getString(R.string.menu_buy_tickets), this.getString(R.string.url_buy_ticket)));
			} else if (this.getString(R.string.eventinfo_prize_title)
				.equals(mTitlebarMenuListItem.getTitle())) {
				startActivity(WebTitlebarActivity.createIntent(
					getActivity(),
					this.getString(R.string.eventinfo_prize_title),
					this.getString(R.string.prize_url)));
			} else if (this.getString(R.string.eventinfo_sponsors_title)
				.equals(mTitlebarMenuListItem.getTitle())) {
				startActivity(WebTitlebarActivity.createIntent(
					getActivity(),
					this.getString(R.string.eventinfo_sponsors_title),
					this.getString(R.string.sponsors_url)));
			}
		}
	}
}
