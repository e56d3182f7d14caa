/*
 * Builds the event-info screen from drawer entries that each carry a GenericFragmentSupplier
 * naming a fragment class, sometimes with arguments. It can also jump straight to the
 * ticket-buying entry when launched with a flag. populateMenuView registers the entries, and
 * onCreate reads the launch extra only after the base setup, initView and showBackImage have run.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.content.Intent;
import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.eventinfo.historystats.HistoryStatsFragment;
import com.sap.sonyopentennis.application.eventinfo.openingtimes.OpeningTimesFragment;
import com.sap.sonyopentennis.application.fanzone.BuyTicketFragment;
import com.sap.sonyopentennis.application.fanzone.EventsFragment;
import com.sap.sonyopentennis.application.web.WebTitlebarFragment;
import com.sap.sonyopentennis.navigation.GenericFragmentSupplier;
import com.sap.sonyopentennis.navigation.NavigationDrawerActivity;

/**
 * This activity shows the available event info categories in a navigation drawer.
 * The selected category is shown as a fragment.
 */
public class EventInfoActivity extends NavigationDrawerActivity {

	/**
	 * Intent extra key read as a boolean in onCreate; only an explicit true triggers the
	 * buy-tickets click, and when the extra is absent the default false means no entry is clicked
	 * here.
	 */
	public static final String KEY_SHOW_BUY_TICKET = "showBuyTicket";

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		showBackImage();
		Intent intent = getIntent();
		boolean isShowBuy = intent.getBooleanExtra(KEY_SHOW_BUY_TICKET, false);
		if (isShowBuy) {
			// The string passed is the same resource the buy-tickets entry is registered with in
			// populateMenuView, so if that entry were given a different title this click would no
			// longer refer to it.
			getNavigationDrawerAdapter().clickItem(this.getString(R.string.menu_buy_tickets), null);
		}
	}

	@Override
	public void populateMenuView() {
		super.populateMenuView();
		// Entries are registered in this order, each with a title, a label and a supplier that
		// receives a fragment class name as a string rather than a fragment instance.
		addNavigationItem(getString(R.string.eventinfo_opening_times_title),
			getString(R.string.eventinfo_opening_times),
			new GenericFragmentSupplier(this, OpeningTimesFragment.class.getName()));
		addNavigationItem(getString(R.string.menu_buy_tickets),
			getString(R.string.menu_buy_tickets),
			new GenericFragmentSupplier(this, BuyTicketFragment.class.getName()));
		addNavigationItem(getString(R.string.eventinfo_events_title),
				getString(R.string.eventinfo_events_title), new
				GenericFragmentSupplier(this, EventsFragment.class.getName()));
		addNavigationItem(getString(R.string.eventinfo_site_map_title),
			getString(R.string.eventinfo_arena_map),
			new GenericFragmentSupplier(this, SitemapFragment.class.getName()));
		addNavigationItem(getString(R.string.eventinfo_seating_plan_title),
			getString(R.string.eventinfo_seating_plan),
			new GenericFragmentSupplier(this, SeatingPlanFragment.class.getName()));
		addNavigationItem(getString(R.string.eventinfo_getting_there_title),
			getString(R.string.eventinfo_getting_there),
			new GenericFragmentSupplier(this, GettingThereFragment.class.getName()));
		addNavigationItem(getString(R.string.eventinfo_history_stats),
			getString(R.string.eventinfo_history_stats),
			new GenericFragmentSupplier(this, HistoryStatsFragment.class.getName()));
		// Prize and sponsors reuse the same web fragment class and differ only in the URL string
		// passed through createArgs, so another web page can be added the same way with a new URL
		// resource.
		addNavigationItem(getString(R.string.eventinfo_prize_title),
			getString(R.string.eventinfo_prize_title),
			new GenericFragmentSupplier(this, WebTitlebarFragment.class.getName(),
			    WebTitlebarFragment.createArgs(getString(R.string.prize_url))));

		addNavigationItem(getString(R.string.eventinfo_sponsors_title),
			getString(R.string.eventinfo_sponsors_title),
			new GenericFragmentSupplier(this, WebTitlebarFragment.class.getName(),
			    WebTitlebarFragment.createArgs(getString(R.string.sponsors_url))));
	}
}
