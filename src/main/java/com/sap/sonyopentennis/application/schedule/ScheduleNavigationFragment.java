/*
 * Inflates the schedule navigation layout and picks a navigation controller by which layout
 * variant was inflated. A chevron controller is used when the chevron view is present, otherwise a
 * list controller backed by ScheduleNavigationAdapter. The chosen controller is bound to the view
 * by initView. getNavigationController returns null until createView has run.
 */
package com.sap.sonyopentennis.application.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.data.ScheduleItems;

public class ScheduleNavigationFragment extends BaseFragment {
    private NavigationController<ScheduleItems> mNavigationController;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_schedule_navigation, container, false);

        // The presence of the chevron view in the inflated layout is the only thing that decides
        // the controller type.
        if (view.findViewById(R.id.frag_schedule_chevron_view) != null) {
            mNavigationController = new NavigationChevronController<ScheduleItems>();
        } else {
            mNavigationController = new NavigationListViewController<ScheduleItems>(new ScheduleNavigationAdapter(getActivity(), (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)));
        }

        mNavigationController.initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public NavigationController<ScheduleItems> getNavigationController() {
        return mNavigationController;
    }
}
