/*
 * Shows the getting-there layout under a title bar in title-only mode. The back image gets a click
 * listener that finishes this activity, returning to the screen that started it.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.os.Bundle;
import android.view.View;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class GettingThereActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getting_there);

		initView();
		setTitle(getString(R.string.eventinfo_getting_there_title));
		showBackImage();
		enableTitleOnlyMode();
		setBackImageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
