/*
 * Inflates frag_about_app as the fragment's whole view; the fragment holds no data or state of its
 * own.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;

/**
 * Shows the about text.
 */
public class AboutAppFragment extends BaseFragment {

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false returns the inflated view unattached and leaves adding it to the container
		// to the caller.
		return inflater.inflate(R.layout.frag_about_app, container, false);
	}
}
