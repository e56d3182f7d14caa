/*
 * Abstract fragment base that has subclasses build their view in createView and keeps that root
 * for lookups. It also offers a stricter check before touching the UI and a reflective teardown of
 * the child fragment manager.
 */
package com.sap.sonyopentennis.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;

import java.lang.reflect.Field;

public abstract class BaseFragment extends ActivityAwareFragment {

	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = createView(inflater, container, savedInstanceState);

		// Runs after mRootView is assigned, so overrides can already use findViewById, and before
		// the view is returned to the framework.
		onViewCreated();

		return mRootView;
	}

	public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public void onViewCreated() {
	}

	@Override
	protected boolean isSafeToEditUI() {
		// Besides attachment, requires a window and a view already stored by the framework, so it
		// is false until onCreateView has returned.
		return getActivity() != null && getActivity().getWindow() != null && getView() != null;
	}

	public View findViewById(int id) {
		// Searches only the view from createView; before onCreateView has run, mRootView is null
		// and this throws NullPointerException.
		return mRootView.findViewById(id);
	}

	public boolean isPhone(){
		return getResources().getBoolean(R.bool.isPhone);
	}

	protected View getRootView() {
		return mRootView;
	}

	/**
	 * Clears the child FragmentManager via reflection, then lets subclasses
	 * drop their references to child Fragments
	 */
	protected void disposeChildFragments() {
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			// Drops the support library's child manager by nulling its private field; a missing
			// field or blocked access is rethrown unchecked, and subclass cleanup in
			// disposeFragments then runs.
			childFragmentManager.set(this, null);

			disposeFragments();
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	protected void disposeFragments () {

	}

}
