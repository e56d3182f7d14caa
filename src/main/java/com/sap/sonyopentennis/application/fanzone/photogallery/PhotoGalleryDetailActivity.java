/*
 * Shows a single gallery photo on its own screen, starting from the position passed in the intent,
 * with the close button acting as back. onCreate reads the start position and wires the close
 * button. Each onStart pushes mCurrentPos into the detail view, which reloads the list from the
 * loader. Each onStop reads the swiped-to position back, so returning to this screen resumes on
 * the last photo shown.
 */
package com.sap.sonyopentennis.application.fanzone.photogallery;

import android.os.Bundle;
import android.view.View;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class PhotoGalleryDetailActivity extends TitleBarActivity {

    public static final String EXTRA_PHOTO_POS = "pos";
    private int mCurrentPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery_detail);

        // A missing extra and an extra of 0 both start on the first photo.
        if (getIntent().hasExtra(EXTRA_PHOTO_POS)) {
            mCurrentPos = getIntent().getIntExtra(EXTRA_PHOTO_POS, 0);
        } else {
            mCurrentPos = 0;
        }

        PhotoGalleryDetailView photoView = (PhotoGalleryDetailView) findViewById(R.id.activity_photo_gallery_detail_view);

        // The view only forwards the click, so closing follows normal back navigation.
        photoView.setCloseListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs after onCreate and again after every stop, so the view is refreshed from
        // the loader each time the screen becomes visible.
        PhotoGalleryDetailView photoView = (PhotoGalleryDetailView) findViewById(R.id.activity_photo_gallery_detail_view);
        photoView.updateDetails(mCurrentPos);
    }

    /**
     * Keeps the photo swiped to, so the next start shows it again.
     */
    @Override
    protected void onStop() {
        super.onStop();

        PhotoGalleryDetailView photoView = (PhotoGalleryDetailView) findViewById(R.id.activity_photo_gallery_detail_view);
        mCurrentPos = photoView.getCurrentPosition();
    }
}
