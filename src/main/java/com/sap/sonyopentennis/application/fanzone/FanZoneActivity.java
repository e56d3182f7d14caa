/*
 * Hosts the fan zone layout in a title-bar activity, titled with the fan zone menu string, with
 * the navigation image hidden and a back button shown.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

/**
 * The Fan Zone page.
 */
public class FanZoneActivity extends TitleBarActivity {

  @Override
  protected void onCreate(Bundle savedInstances) {
    super.onCreate(savedInstances);

    setContentView(R.layout.activity_fanzone);
    initView();
    setTitle(R.string.menu_fan_zone);
    hideNavImage();
    showBackImage();
  }

}
