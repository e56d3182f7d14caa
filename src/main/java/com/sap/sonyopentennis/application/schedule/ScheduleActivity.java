/*
 * Shows the schedule screen: it inflates its layout, sets up the title bar with the schedule title
 * and back image, and turns on title-only mode on every device.
 */
package com.sap.sonyopentennis.application.schedule;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class ScheduleActivity extends TitleBarActivity{
	
	@Override
	protected void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		setContentView(R.layout.activity_schedule);
		initView();
		setTitle(R.string.menu_schedule);
		showBackImage();
		
		enableTitleOnlyMode();
	}

}
