/*
 * Hosts the poll screen in a title-bar activity: it sets the poll layout, then gives it the poll
 * title, a back button and title-only mode.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

/**
 * Activity used to present the POLL page.
 * 
 * 
 */
public class PollActivity extends TitleBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_poll);
    initView();
    setTitle(getString(R.string.fan_zone_poll));
    showBackImage();
    enableTitleOnlyMode();
  }
}
