package com.sap.sonyopentennis.application.scores;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

/**
 * Phone entry to the completed matches: the category list from the layout. No click listener is
 * set on it, so a category tap opens CompletedDetailsMatchActivity.
 */
public class CompletedMatchesActivity extends TitleBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_completed_matches);
    initView();
    setTitle(getString(R.string.menu_completed_matches));
    showBackImage();
    enableTitleOnlyMode();
  }
}
