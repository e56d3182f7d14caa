/*
 * Two-pane container that pairs the day navigation fragment (left) with the schedule details
 * fragment (right). createLeftFragment and createRightFragment instantiate the two panes. onResume
 * then gives the navigation controller the details fragment as its listener and hands the same
 * controller to that fragment, so both panes must exist first. isFragmentsInitialised checks only
 * the details fragment; disposeFragments clears both.
 */
package com.sap.sonyopentennis.application.schedule;

import android.support.v4.app.Fragment;

import com.sap.sonyopentennis.application.fragments.NavContentFragment;
import com.sap.sonyopentennis.data.ScheduleItems;

public class ScheduleFragment extends NavContentFragment {

    private ScheduleNavigationFragment mScheduleNavigationFragment;
    private ScheduleDetailsFragment mScheduleDetailsFragment;
    private NavigationController<ScheduleItems> mNavigationController;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The navigation fragment assigns its controller in createView, so this returns null if
        // that view has not been created yet.
        mNavigationController = getScheduleNavigationFragment().getNavigationController();
        mNavigationController.setListener(getScheduleDetailsFragment());
        getScheduleDetailsFragment().setNavigationController(mNavigationController);
    }

    @Override
    public boolean isFragmentsInitialised() {
        return mScheduleDetailsFragment != null;
    }

    @Override
    public void disposeFragments() {
        mScheduleDetailsFragment = null;
        mScheduleNavigationFragment = null;
    }

    @Override
    public Fragment getLeftFragment() {
        return mScheduleNavigationFragment;
    }

    public ScheduleNavigationFragment getScheduleNavigationFragment() {
        return mScheduleNavigationFragment;
    }
    
    @Override
    public Fragment getRightFragment() {
        return mScheduleDetailsFragment;
    }

    public ScheduleDetailsFragment getScheduleDetailsFragment() {
        return mScheduleDetailsFragment;
    }

    @Override
    public void createLeftFragment() {
        mScheduleNavigationFragment = (ScheduleNavigationFragment) Fragment.instantiate(getActivity(), ScheduleNavigationFragment.class.getName());
    }

    @Override
    public void createRightFragment() {
        mScheduleDetailsFragment = (ScheduleDetailsFragment) Fragment.instantiate(getActivity(), ScheduleDetailsFragment.class.getName());
    }

    @Override
    public boolean isSinglePane() {
        // Always false: both panes are shown together.
        return false;
    }
}
