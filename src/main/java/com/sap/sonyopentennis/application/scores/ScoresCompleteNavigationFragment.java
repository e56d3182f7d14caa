/*
 * Builds the day navigator that the completed-score screens share with their details fragment. The
 * controller type depends on the inflated layout: if it contains a chevron view, a chevron
 * controller is built; otherwise a list-view controller backed by ScheduleNavigationAdapter is
 * built. In both cases the controller is bound to the root view before the view is returned.
 */
package com.sap.sonyopentennis.application.scores;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.application.schedule.NavigationChevronController;
import com.sap.sonyopentennis.application.schedule.NavigationController;
import com.sap.sonyopentennis.application.schedule.NavigationListViewController;
import com.sap.sonyopentennis.application.schedule.ScheduleNavigationAdapter;
import com.sap.sonyopentennis.data.ScheduleItems;

public class ScoresCompleteNavigationFragment extends BaseFragment {

  private NavigationController<ScheduleItems> mNavigationController;

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.frag_scores_completed_navigation,
            container, false);

    // if chevron then initialise chevron else listview
    if (root.findViewById(R.id.frag_scores_chevron_view) != null) {
      mNavigationController = new NavigationChevronController<ScheduleItems>();
    } else {
      ScheduleNavigationAdapter adapter = new ScheduleNavigationAdapter(getActivity(), (LayoutInflater) getActivity().getSystemService(
              Context.LAYOUT_INFLATER_SERVICE));
      mNavigationController = new NavigationListViewController<ScheduleItems>(
              adapter);
    }
    mNavigationController.initView(root);
    return root;
  }

  /**
   * Returns null until createView has run, so hosts must ask for it only after the fragment's view
   * exists.
   */
  public NavigationController<ScheduleItems> getNavigationController() {
    return mNavigationController;
  }

}
