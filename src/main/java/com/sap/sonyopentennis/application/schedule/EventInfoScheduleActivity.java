/*
 * Shows the event info screen: it inflates its layout, sets up the title bar with the events
 * title, hides the navigation image and shows the back image.
 */
package com.sap.sonyopentennis.application.schedule;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class EventInfoScheduleActivity extends TitleBarActivity{

	@Override
	protected void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		setContentView(R.layout.activity_event_info);
		initView();
		setTitle(R.string.eventinfo_events_title);
		hideNavImage();
		showBackImage();
	}
}
