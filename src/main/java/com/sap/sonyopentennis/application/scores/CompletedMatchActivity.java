/*
 * Hosts the category list, the day navigator and the completed-match details together and keeps
 * them in step. On create it fills the navigator with fourteen days and selects the first
 * category. A category click resets the view to the first day, switches the category and fetches
 * that day's matches. The details fragment reads the shared navigation controller to turn the
 * selected index into a day number.
 */
package com.sap.sonyopentennis.application.scores;

import android.os.Bundle;
import android.view.View;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.application.schedule.NavigationController;
import com.sap.sonyopentennis.common.CategoryLayoutView;
import com.sap.sonyopentennis.data.ScheduleItems;

import java.util.ArrayList;
import java.util.List;

public class CompletedMatchActivity extends TitleBarActivity implements ScoresCategoriesNavigationFragment.ListItemClickListener {

  private NavigationController<ScheduleItems> mNavigationDateController;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_completed_scores_tablet);
    initView();
    setTitle(getString(R.string.menu_scores));
    showBackImage();

    getCategoriesFragment().setCategoryOnItemClickListener(this);
    mNavigationDateController = getNavigationFragment().getNavigationController();
    mNavigationDateController.setListener(getDetailsFragment());

    getDetailsFragment().setNavigationController(mNavigationDateController);

    initialize();
  }

  private void initialize() {
    // getCategoryAt(0) needs the category list to already hold at least one entry.
    String category = getCategoriesFragment().getCategoryAt(0);

    List<ScheduleItems> scheduleItems = new ArrayList<ScheduleItems>();
    // Day i+1 is stored at index i, so the details fragment maps navigator index 0 to day 1 and
    // index 13 to day 14.
    for(int i=0;i<14;i++){
      ScheduleItems item = new ScheduleItems();
      item.setDisplayDate("XX/XXXX/XXX");
      item.setDay(i+1);
      scheduleItems.add(item);
    }
    mNavigationDateController.setDataSource(scheduleItems);
    getDetailsFragment().setCategory(category);
    CategoryLayoutView cat = ((ScoresCategoriesNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.activity_scores_complete_categories)).getCategoryListView();
    cat.setLogoVisibility(View.VISIBLE);

  }

  @Override
  public void onListItemClick(int position, long id) {
    String category = getCategoriesFragment().getCategoryAt(position);
    // The index is reset before setCategory because setCategory restarts the loader, whose query
    // reads the current day. refreshList(false) then fetches day 1 for the new category.
    mNavigationDateController.setSelectedIndex(0);
    getDetailsFragment().setCurrentPageIndex(0);
    getDetailsFragment().setCategory(category);
    getDetailsFragment().refreshList(false);

  }

  public ScoresCategoriesNavigationFragment getCategoriesFragment() {
    return (ScoresCategoriesNavigationFragment)
            getSupportFragmentManager().findFragmentById(R.id.activity_scores_complete_categories);
  }

  private ScoresCompleteNavigationFragment getNavigationFragment() {
    return (ScoresCompleteNavigationFragment)
            getSupportFragmentManager().findFragmentById(R.id.activity_scores_complete_navigation_frag);
  }

  public ScoresCompleteDetailsFragment getDetailsFragment() {
    return (ScoresCompleteDetailsFragment)
            getSupportFragmentManager().findFragmentById(R.id.activity_scores_complete_details_frag);
  }

}
