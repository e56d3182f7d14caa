/*
 * Inflates the seating-plan page and, once the base fragment reports that the view exists, sets a
 * maximum zoom of 4 on its touch image view.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.common.TouchImageView;

public class SeatingPlanFragment extends BaseFragment {

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_seating_plan, container, false);
		return v;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		init();
	}

	private void init() {
		// This lookup needs the inflated view, which is why init runs from onViewCreated rather
		// than from createView.
		TouchImageView touchImageView = (TouchImageView) findViewById(R.id.touch_image_view);
		touchImageView.setMaxZoom(4.0f);
	}
}
