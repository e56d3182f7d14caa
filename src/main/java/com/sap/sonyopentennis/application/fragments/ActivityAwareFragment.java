/*
 * Fragment base that checks the fragment is attached to an activity.
 */
package com.sap.sonyopentennis.application.fragments;

import android.support.v4.app.Fragment;

public class ActivityAwareFragment extends Fragment {

	protected boolean isSafeToEditUI() {
		return getActivity() != null;
	}

}
