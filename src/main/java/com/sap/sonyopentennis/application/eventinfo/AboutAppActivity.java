package com.sap.sonyopentennis.application.eventinfo;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

/**
 * Title-only screen with a back image. The about text comes from activity_about_app.
 */
public class AboutAppActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);

		initView();
		setTitle(getString(R.string.eventinfo_about));
		showBackImage();
		enableTitleOnlyMode();
	}
}
