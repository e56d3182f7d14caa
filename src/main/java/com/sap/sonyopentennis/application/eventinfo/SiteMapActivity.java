/*
 * Shows the site-map layout under a title bar with the site-map title, a back image and title-only
 * mode, with initView called after setContentView.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class SiteMapActivity extends TitleBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sitemap);

		// initialize layout parameters
		initView();

		setTitle(getString(R.string.eventinfo_site_map_title));
		showBackImage();
		enableTitleOnlyMode();
	}
}
