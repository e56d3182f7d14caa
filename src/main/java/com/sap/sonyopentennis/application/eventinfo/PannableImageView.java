package com.sap.sonyopentennis.application.eventinfo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 *	Pannable image view allows the user to pan its image
 *	by dragging
 **/
public class PannableImageView extends ImageView {
	// states
	private static final int NONE = 0;
	private static final int DRAG = 1;
	/**
	 * Set to DRAG on touch down and to NONE on any pointer up. Moves are applied only while it is
	 * DRAG.
	 */
	int mode;
	
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	// pointf objects
	PointF start = new PointF();
	
	public PannableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PannableImageView(Context context) {
		this(context, null, 0);
	}
	
	public PannableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Snapshot taken at touch down. Each move restarts from it and adds the total offset
			// since down, so offsets never pile up per event.
			savedMatrix.set(matrix);
			// save current position
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// For example, a down at (100,50) then a move to (130,40) gives a translation of
				// (30,-10) from the saved matrix.
				matrix.set(savedMatrix);
				// moves the image
				matrix.postTranslate(event.getX() - start.x, event.getY()
				        - start.y);
				// apply restriction to outter-view bounds
				lockMatrixToImageBounds(matrix);
			}
			break;
		}
		
		// apply matrix changes to image view
		setImageMatrix(matrix);
		// Consumes every event so that later MOVE and UP events keep arriving here.
		return true;
	}
	
	/**
	 * This method restricts the matrix on Translation events so that image
	 * can't move beyond its view and we see some outside view background
	 */
	private void lockMatrixToImageBounds(Matrix matrix) {
		
		// take matrix values according: [scale_x, *, trans_x, *, scale_y,
		// trans_y, *, *, *]
		float[] mvals = new float[9];
		// Values are row-major: index 2 is the x translation and index 5 is the y translation.
		matrix.getValues(mvals);
		
		// translation is the third element in the array : 2
		mvals[2] = Math.min(0, mvals[2]); // do not translate beyond top-left
		// Clamps x to [viewWidth - imageWidth, 0] using the unscaled intrinsic size. For example,
		// view 400 and image 1000 give [-600, 0]. An image narrower than the view ends up at the
		// positive lower bound, so view 400 and image 300 give 100.
		mvals[2] = Math.max(getWidth()
		    - getDrawable().getIntrinsicWidth(), mvals[2]); // do not
		// translate beyond
		// bottom-right
		
		// translation y component is the sixth element in the array : 5
		mvals[5] = Math.min(0, mvals[5]); // do not translate beyond top-left
		mvals[5] = Math.max(getHeight()
		    - getDrawable().getIntrinsicHeight(), mvals[5]); // do not
		// translate beyond
		// bottom-right
		
		// apply restriction
		matrix.setValues(mvals);
	}
}
