package com.sap.sonyopentennis.application.fanzone;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

/**
 * Activity used to present the VIDEO GALLERY page.
 */
public class VideoGalleryActivity extends TitleBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The VideoGalleryFragment comes from the layout; this activity only sets up the title bar
    // with a back button.
    setContentView(R.layout.activity_video_gallery);
    initView();
    setTitle(getString(R.string.fan_zone_videos));
    showBackImage();
    enableTitleOnlyMode();
  }
}
