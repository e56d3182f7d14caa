/*
 * Shows the completed-match details for one category, which it takes from the launching intent.
 * The navigation fragment's controller is wired to the details fragment in both directions:
 * controller events go to the details fragment, and the fragment reads the controller to find the
 * current page.
 */
package com.sap.sonyopentennis.application.scores;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.application.schedule.NavigationController;
import com.sap.sonyopentennis.data.ScheduleItems;

public class CompletedDetailsMatchActivity extends TitleBarActivity {

  /**
   * Intent extra key for the category; ScoresCategoriesNavigationFragment writes it when it opens
   * this screen.
   */
  public static final String KEY_CATEGORY = "CompletedMatchActivity.KEY_CATEGORY";
  private NavigationController<ScheduleItems> mNavigationController;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_completed_details);
    initView();
    setTitle(getString(R.string.dashboard_scores));
    showBackImage();
    enableTitleOnlyMode();

    // This activity sets no data source on the controller, so the details fragment uses its page
    // index as the day unless the controller already holds data.
    mNavigationController = getNavigationFragment().getNavigationController();
    mNavigationController.setListener(getDetailsFragment());
    getDetailsFragment().setNavigationController(mNavigationController);

    initialize();
  }

  private void initialize() {
    String category = getIntent().getStringExtra(KEY_CATEGORY);
    getDetailsFragment().setCategory(category);

  }

  public ScoresCompleteDetailsFragment getDetailsFragment() {
    return (ScoresCompleteDetailsFragment)
            getSupportFragmentManager().findFragmentById(R.id.activity_scores_complete_details_frag);
  }

  private ScoresCompleteNavigationFragment getNavigationFragment() {
    return (ScoresCompleteNavigationFragment)
            getSupportFragmentManager().findFragmentById(R.id.activity_scores_complete_navigation_frag);
  }

}
