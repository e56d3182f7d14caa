/*
 * Displays one photo and its caption from the loader's list and moves through that list on
 * horizontal swipes. A host must call updateDetails(position) before any swipe: it takes the
 * loader's current list and renders that index. Each swipe moves mCurPosition by one, within 0 to
 * size - 1, and renders again. getCurrentPosition lets the host read the position back. The close
 * button forwards clicks to whatever listener the host set.
 */
package com.sap.sonyopentennis.application.fanzone.photogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.GalleryPhotoItem;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;

import java.util.List;

public class PhotoGalleryDetailView extends RelativeLayout {
    /**
     * Minimum horizontal travel in pixels for an up event to count as a swipe, compared against
     * MotionEvent coordinates.
     */
    static final int MIN_DISTANCE = 100;

    private RemoteImageView mPhotoView;
    private TextView tvCaption;

    private float downX, downY;
    private int mCurPosition = 0;
    private List<GalleryPhotoItem> mPhotoItems;

    private ImageView imgClose;
    private OnClickListener closeListener;

    public PhotoGalleryDetailView(Context context) {
        super(context);
        init();
    }

    public PhotoGalleryDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoGalleryDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public void updateDetails(int position) {
        mCurPosition = position;
        // Keeps the loader's list reference as of this call; a later load that replaces the
        // loader's list is seen only on the next updateDetails.
        mPhotoItems = PhotoGalleryLoader.getLoader().getPhotoItems();
        renderImageView();
    }

    public int getCurrentPosition() {
        return mCurPosition;
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly into this
        // RelativeLayout.
        View root = View.inflate(getContext(), R.layout.view_photo_gallery_detail, this);

        init(root);
    }

    private void init(View root) {
        mPhotoView = (RemoteImageView) root.findViewById(R.id.photoImage);

        tvCaption = (TextView) root.findViewById(R.id.tv_caption);

        imgClose = (ImageView) root.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until setCloseListener is called, taps on the close image do nothing.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
    }

    public void hideCloseButton() {
        if (imgClose != null) {
            imgClose.setVisibility(View.GONE);
        }
    }

    public void setCloseListener(OnClickListener listener) {
        this.closeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only down and up matter: down records the start point, and up compares it with the end
        // point.
        switch (event.getAction()) {
        // when user first touches the screen we get x and y coordinate
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            // Consuming the down event is what makes the view receive the matching up event.
            return true;
        case MotionEvent.ACTION_UP:
            float upX = event.getX();
            float upY = event.getY();

            // Positive deltaX means the finger moved left. For example, down at x=300 and up at
            // x=150 gives deltaX=150, which is more than 100 and positive, so the next photo is
            // shown.
            float deltaX = downX - upX;
            float deltaY = downY - upY;

            // swipe horizontal?
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        this.onSwipeRight();
                        return true;
                    }
                    if (deltaX > 0) {
                        this.onSwipeLeft();
                        return true;
                    }
                } else {
                    // Horizontal moves of 100 pixels or less are treated as no swipe and left
                    // unconsumed.
                    return false; // We don't consume the event.
                }
            }
            return true;
        }
        // Move, cancel and other actions are not consumed.
        return false;
    }

    private void renderImageView() {
        // mCurPosition must be a valid index into mPhotoItems here.
        GalleryPhotoItem mPhotoItem = mPhotoItems.get(mCurPosition);
        mPhotoView.setImageUrl(mPhotoItem.getImageUrl());
        tvCaption.setText(mPhotoItem.getCaption());
    }

    private void onSwipeLeft() {
        // At the last photo, a left swipe does nothing.
        if (mPhotoItems != null && mCurPosition < mPhotoItems.size() - 1) {
            mCurPosition = mCurPosition + 1;
            renderImageView();
        }
    }

    private void onSwipeRight() {
        // At the first photo, a right swipe does nothing.
        if (mCurPosition > 0) {
            mCurPosition = mCurPosition - 1;
            renderImageView();
        }
    }

    public boolean isPhone() {
        // The value comes from a resource, so it depends on which resource configuration the
        // device selects.
        return getResources().getBoolean(R.bool.isPhone);
    }
}
