/*
 * Opens the opening-times layout under a title bar, titled from the eventinfo_opening_times_title
 * string, with the back image shown and title-only mode enabled.
 */
package com.sap.sonyopentennis.application.eventinfo.openingtimes;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class OpeningTimesActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_times);
        initView();
        setTitle(getString(R.string.eventinfo_opening_times_title));
        showBackImage();
        enableTitleOnlyMode();
    }
}
