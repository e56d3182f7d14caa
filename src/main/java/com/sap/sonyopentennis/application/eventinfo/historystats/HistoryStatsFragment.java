/*
 * Coordinates the history stats master-detail screen: a navigation list on the left and, where one
 * exists, a detail fragment on the right. A click turns the row position into a type string
 * through HistoryStatsJsonHandler. With no detail fragment the type is sent to
 * HistoryStatsDetailActivity in an Intent; otherwise the existing detail fragment is updated in
 * place. When details become ready, the detail fragment, if present, is shown the type at index 0.
 * onStart registers this fragment as the navigation list's controller.
 */
package com.sap.sonyopentennis.application.eventinfo.historystats;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sap.sonyopentennis.application.eventinfo.HistoryStatsDetailActivity;
import com.sap.sonyopentennis.application.fragments.MasterDetailFragment;
import com.sap.sonyopentennis.parserhandlers.HistoryStatsJsonHandler;

public class HistoryStatsFragment extends MasterDetailFragment<String> {

	/* Fragment holding component */
	private HistoryStatsDetailFragment mHistoryStatsDetailsFragment;
	private HistoryStatsNavigationFragment mHistoryStatsNavigationFragment;
	
	@Override
	public void onStart() {
		super.onStart();
		// The navigation fragment must already exist here; if it is null this call throws
		// NullPointerException.
		getHistoryStatsNavigationFragment().setNavigationController(this);
	}

	
	@Override
	public boolean isFragmentsInitialised() {
		// Only the left fragment is checked, since the right one may be null.
		return getHistoryStatsNavigationFragment() != null;
	}


	@Override
	public void disposeFragments() {
		mHistoryStatsDetailsFragment = null;
		mHistoryStatsNavigationFragment = null;
	}
	
	/**
	 * @return the mHistoryStatsNavigationFragment
	 */
	public HistoryStatsNavigationFragment getHistoryStatsNavigationFragment() {
		return mHistoryStatsNavigationFragment;
	}

	@Override
	public Fragment getLeftFragment() {
		return mHistoryStatsNavigationFragment;
	}

	/**
	 * @return the mHistoryStatsDetailsFragment
	 */
	public HistoryStatsDetailFragment getHistoryStatsDetailsFragment() {
		return mHistoryStatsDetailsFragment;
	}

	@Override
	public Fragment getRightFragment() {
		return mHistoryStatsDetailsFragment;
	}

	@Override
	public void createLeftFragment() {
		mHistoryStatsNavigationFragment = (HistoryStatsNavigationFragment) Fragment.instantiate(getActivity(),
				HistoryStatsNavigationFragment.class.getName());
	}

	@Override
	public void createRightFragment() {
		mHistoryStatsDetailsFragment = (HistoryStatsDetailFragment) Fragment.instantiate(getActivity(),
				HistoryStatsDetailFragment.class.getName());
	}

	public void pushDetailsFragment(String type) {
		Intent intent = new Intent(getActivity(), HistoryStatsDetailActivity.class);
		// The receiver reads the selected type under KEY_HISTORY_ENTRY.
		intent.putExtra(HistoryStatsDetailActivity.KEY_HISTORY_ENTRY, type); //$NON-NLS-1$
		startActivity(intent);
	}

	public void updateDetailsFragment(String type) {
		// The type is set before updateDetails because the detail fragment reads it during its
		// rebuild.
		getHistoryStatsDetailsFragment().setType(type);
		getHistoryStatsDetailsFragment().updateDetails();
	}
	
	public void onNewsDetailsItemsReady() {
		if(getHistoryStatsDetailsFragment() != null) {
			updateDetailsFragment(HistoryStatsJsonHandler.getHistoryStatsType(0));
		}
	}
	
	private void showDetailsFragment(String type) {
		if (getHistoryStatsDetailsFragment() == null) {
			// We are in Phone Mode
			pushDetailsFragment(type);
		} else {
			updateDetailsFragment(type);
		}
	}
	
	@Override
	public void onDetailsItemsReady() {
		if(getHistoryStatsDetailsFragment() != null) {
			updateDetailsFragment(HistoryStatsJsonHandler.getHistoryStatsType(0));
		}
	}

	
	@Override
	public void onItemClick(int position, long id) {
		// Row positions index straight into the handler's type list, so position 2 shows the third
		// type.
		String type = HistoryStatsJsonHandler.getHistoryStatsType(position);
		showDetailsFragment(type);
	}
}
