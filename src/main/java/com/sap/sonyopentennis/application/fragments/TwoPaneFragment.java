package com.sap.sonyopentennis.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;

/**
 * This Fragment can be used when you need a two pane layout which can moves to a one pane view at a specific UI mode.
 */
public abstract class TwoPaneFragment extends BaseFragment {

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must contain frag_navigation_frame, and frag_content_frame for two-pane use.
		return inflater.inflate(getLayoutID(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Skipped while a subclass still holds its panes. Panes are built only on first attach or
		// after disposeFragments.
		if (!isFragmentsInitialised()) {
			initialiseFragments();
		}
	}

	// ------- layout logic

	/**
	 * @return the Resource ID of the layout to inflate for the parent Fragment
	 */
	public abstract int getLayoutID();

	public abstract boolean isFragmentsInitialised();

	private void initialiseFragments() {

		// The left pane is always created. The right pane is created only in two-pane layouts.
		createLeftFragment();
		replaceFragment(getLeftHolderId(), getLeftFragment());

		// Decided by whether the inflated layout contains frag_single_pane, so this must run after
		// the view exists.
		boolean isSinglePane = isSinglePane();
		if (!isSinglePane) {
			createRightFragment();
			replaceFragment(getRightHolderId(), getRightFragment());
		}

	}
	
	protected void replaceFragment(int replaceLayout, Fragment fragment) {

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(replaceLayout, fragment);
		// Executing at once makes the panes usable right after initialiseFragments, for example by
		// onResume.
		ft.commit();

		// execute the transaction immediately
		getChildFragmentManager().executePendingTransactions();
	}

	public abstract Fragment getLeftFragment();

	public abstract void createLeftFragment();

	public int getLeftHolderId() {
		return R.id.frag_navigation_frame;
	}

	public abstract Fragment getRightFragment();

	public abstract void createRightFragment();

	public int getRightHolderId() {
		return R.id.frag_content_frame;
	}

	/**
	 * @return true if we have only one Fragment on screen, usually implies that the parent Fragment needs to add the second one based on device
	 */
	public boolean isSinglePane() {
		return findViewById(R.id.frag_single_pane) != null;
	}

	@Override
	public void onDetach() {
		// Clears the child manager and lets subclasses drop their pane references, so the next
		// attach builds fresh panes.
		super.onDetach();
		// dispose of child fragments
		disposeChildFragments();
	}

}
