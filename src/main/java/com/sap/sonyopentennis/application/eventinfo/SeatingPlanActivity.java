/*
 * Shows the seating-plan layout under a title bar with the seating-plan title, a back image and
 * title-only mode, after initView has run.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class SeatingPlanActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seating_plan);

		initView();

		setTitle(getString(R.string.eventinfo_seating_plan_title));
		showBackImage();
		enableTitleOnlyMode();
	}
}
