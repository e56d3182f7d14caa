/*
 * Scores screen that only sets up its layout and a title bar in title-only mode, with a back image
 * and the scores menu title.
 */
package com.sap.sonyopentennis.application.scores;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class ScoresActivity
  extends TitleBarActivity
{
  @Override
  protected void onCreate(Bundle savedInstances)
  {
    super.onCreate(savedInstances);
    setContentView(R.layout.activity_scores);
    initView();
    showBackImage();
    setTitle(R.string.menu_scores);
    enableTitleOnlyMode();
  }

}
