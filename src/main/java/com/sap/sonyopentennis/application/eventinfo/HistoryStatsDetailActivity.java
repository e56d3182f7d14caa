/*
 * Shows history-stats details for one entry. The type string placed in the launching intent under
 * KEY_HISTORY_ENTRY is handed to the detail fragment found in the layout.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.os.Bundle;
import android.util.TypedValue;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.application.eventinfo.historystats.HistoryStatsDetailFragment;

public class HistoryStatsDetailActivity extends TitleBarActivity {

	public static final String KEY_HISTORY_ENTRY = "HISTORY_STATS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_stats_details);

		initView();
		setTitle(getString(R.string.eventinfo_history_stats_title));
		getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_bar_font_size_small));
		showBackImage();
		enableTitleOnlyMode();

		// When the extra is absent, getStringExtra returns null, and that null is passed to
		// setType unchanged.
		String type = getIntent().getStringExtra(KEY_HISTORY_ENTRY);

		getHistoryStatsDetailsFragment().setType(type);
	}

	public HistoryStatsDetailFragment getHistoryStatsDetailsFragment() {
		return (HistoryStatsDetailFragment) getSupportFragmentManager()
				.findFragmentById(R.id.activity_history_stats_details);
	}
}
