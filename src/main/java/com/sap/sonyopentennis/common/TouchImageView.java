package com.sap.sonyopentennis.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView whose image starts fitted to the view and can be zoomed with two fingers (up to
 * setMaxZoom times the fitted size) and panned with one, always kept inside the view.
 */
public class TouchImageView extends AppCompatImageView {

	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final ScaleGestureDetector mScaleDetector;
	private float mZoom = 1f;
	private float mMaxZoom = 3f;
	private float mLastX, mLastY;
	private boolean mDragging;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The zoom is kept between the fitted size and the maximum; the step is cut to fit.
				float zoom = Math.max(1f, Math.min(mMaxZoom, mZoom * detector.getScaleFactor()));
				float factor = zoom / mZoom;
				mZoom = zoom;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		mMaxZoom = maxZoom;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				mDragging = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// After a pinch the remaining finger starts a new drag from where it is.
				if (event.getPointerCount() == 1 && !mDragging) {
					mLastX = event.getX();
					mLastY = event.getY();
					mDragging = true;
				} else if (mDragging && !mScaleDetector.isInProgress()) {
					mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					keepInside();
					mLastX = event.getX();
					mLastY = event.getY();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
		}
		setImageMatrix(mMatrix);
		return true;
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
				(float) getHeight() / drawable.getIntrinsicHeight());
		mMatrix.setScale(scale, scale);
		mZoom = 1f;
		keepInside();
		setImageMatrix(mMatrix);
	}

	/**
	 * Centres an image side smaller than the view, otherwise stops that side from leaving an empty
	 * edge.
	 */
	private void keepInside() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		mMatrix.getValues(mValues);
		float dx = fix(mValues[Matrix.MTRANS_X], getWidth(), drawable.getIntrinsicWidth() * mValues[Matrix.MSCALE_X]);
		float dy = fix(mValues[Matrix.MTRANS_Y], getHeight(), drawable.getIntrinsicHeight() * mValues[Matrix.MSCALE_Y]);
		mMatrix.postTranslate(dx, dy);
	}

	private static float fix(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2 - trans;
		}
		return Math.max(viewSize - contentSize, Math.min(0, trans)) - trans;
	}
}
