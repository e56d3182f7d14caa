package com.sap.sonyopentennis.application.competition;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

/**
 * Activity used to present the COMPETITION page.
 */
public class CompetitionActivity extends TitleBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The CompetitionFragment comes from the layout; this activity only sets up the title bar
    // with a back button.
    setContentView(R.layout.activity_competition);
    initView();
    setTitle(getString(R.string.fan_zone_competition));
    showBackImage();
    enableTitleOnlyMode();
  }
}
