/*
 * Hosts the event-info category layout under a title bar with the event-info title, a back image
 * and title-only mode, with initView running after setContentView.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class EventInfoOptionsActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		setContentView(R.layout.activity_event_info_options);
		initView();
		setTitle(R.string.menu_event_info);
		showBackImage();
		enableTitleOnlyMode();
	}
}
