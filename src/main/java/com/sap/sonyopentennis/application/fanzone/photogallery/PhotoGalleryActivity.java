package com.sap.sonyopentennis.application.fanzone.photogallery;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

/**
 * Activity used to present the PHOTO GALLERY page.
 */
public class PhotoGalleryActivity extends TitleBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The PhotoGalleryFragment comes from the layout; this activity only sets up the title bar
    // with a back button.
    setContentView(R.layout.activity_photo_gallery);
    initView();
    setTitle(getString(R.string.fan_zone_official_gallery));
    showBackImage();
    enableTitleOnlyMode();
  }
}
