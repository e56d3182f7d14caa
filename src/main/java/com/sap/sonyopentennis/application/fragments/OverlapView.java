package com.sap.sonyopentennis.application.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sap.sonyopentennis.R;

import java.util.ArrayList;

/**
 * Inflates view_overlap into itself. Children declared in XML are then moved into the content
 * frame next to the close button.
 */
public class OverlapView extends RelativeLayout {
	
	private RelativeLayout mContentFrame;
	private ImageView mCloseButton;
	
	public OverlapView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init();
	}

	public OverlapView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	}

	public OverlapView(Context context) {
	    super(context);
	    init();
	}

	private void init() {
		// Every constructor calls this, so the content frame exists before onFinishInflate moves
		// children into it.
		inflate(getContext(), R.layout.view_overlap, this);
		mContentFrame = (RelativeLayout) findViewById(R.id.view_overlap_content_frame);
		mCloseButton = (ImageView) findViewById(R.id.view_overlap_close_button);

		//hide close button for phones
		mCloseButton.setVisibility(getResources().getBoolean(R.bool.isPhone) ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		int count = getChildCount();
		
		//Since there is no view encapsulated in this custom view, 
		//all the views will be added including the content frame.
		//Need to get a reference to the views to be added to the
		//content frame first (excluding the content frame) and only
		//re-add those relevant views.
		ArrayList<View> views = new ArrayList<View>();
		// Children are collected first and moved afterwards. Removing them inside an index loop
		// would shift the later children and skip some.
		for(int i=0; i<count; i++) {
			View v = getChildAt(i);
			if(v.getId() != R.id.view_overlap_root) {
				views.add(v);
			}
		}	
		for(View view : views) {
			removeView(view);
			mContentFrame.addView(view);
		}
	}
	
	/**
	 * On phones the button is GONE, so this listener never fires there.
	 */
	public void setCloseButtonOnClickListener(OnClickListener listener) {
		mCloseButton.setOnClickListener(listener);
	}
}
