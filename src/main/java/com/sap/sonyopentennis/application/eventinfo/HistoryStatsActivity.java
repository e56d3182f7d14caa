/*
 * Shows the history-stats navigation fragment declared in the layout and opens a detail activity
 * for the tapped entry. onCreate registers this activity as that fragment's navigation controller,
 * which is how clicks reach onItemClick. That step relies on the fragment existing once
 * setContentView has run. Each click turns the list position into a type string through
 * HistoryStatsJsonHandler and passes it on as an intent extra.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.application.eventinfo.historystats.HistoryStatsNavigationFragment;
import com.sap.sonyopentennis.application.fragments.MasterDetailsNavigationListener;
import com.sap.sonyopentennis.parserhandlers.HistoryStatsJsonHandler;

import java.util.List;

public class HistoryStatsActivity extends TitleBarActivity implements MasterDetailsNavigationListener<String> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_stats);

		initView();
		setTitle(getString(R.string.eventinfo_history_stats_title));
		// COMPLEX_UNIT_PX matches getDimension, which already returns a pixel value, so the size
		// is not scaled a second time.
		getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_bar_font_size_small));
		showBackImage();
		enableTitleOnlyMode();

		getHistoryNavigationFragment().setNavigationController(this);
	}

	public HistoryStatsNavigationFragment getHistoryNavigationFragment() {
		return (HistoryStatsNavigationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.activity_history_stats_navigation);
	}

	@Override
	public void onDetailItemsLoaded(List<String> detailItems) {

	}

	@Override
	public void onItemClick(int position, long id) {
		Intent intent = new Intent(this, HistoryStatsDetailActivity.class);

		Bundle bundle = new Bundle();
		String type = HistoryStatsJsonHandler.getHistoryStatsType(position);
		bundle.putString(HistoryStatsDetailActivity.KEY_HISTORY_ENTRY, type);
		intent.putExtras(bundle);

		startActivity(intent);
	}
}
