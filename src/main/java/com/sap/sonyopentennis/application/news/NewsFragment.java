/*
 * Master-detail container for news, built on MasterDetailFragment. It creates a news list fragment
 * on the left and a details fragment on the right, and acts as the list's navigation controller.
 * When an item is picked, it updates the details pane if one exists, or otherwise opens
 * NewsDetailsActivity. disposeFragments drops both references, after which showNewsDetail falls
 * back to starting the activity.
 */
package com.sap.sonyopentennis.application.news;

import android.support.v4.app.Fragment;

import com.sap.sonyopentennis.application.fragments.MasterDetailFragment;
import com.sap.sonyopentennis.data.news.NewsItem;

/**
 * This is main news fragment
 */
public class NewsFragment extends MasterDetailFragment<NewsItem> {
    private NewsNavigationFragment mNavigationFragment;

    private NewsDetailsFragment mDetailsFragment;

    public NewsFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on each start lets the list report loaded items and clicks back to this
        // fragment. This expects createLeftFragment to have run before onStart.
        getNewsNavigationFragment().setNavigationController(this);
    }

    @Override
    public boolean isFragmentsInitialised() {
        return getNewsNavigationFragment() != null;
    }

    public void showNewsDetail(NewsItem newsItem) {

        // A null details fragment means there is no right pane, so the item is shown in its own
        // activity instead.
        if (getNewsDetailsFragment() == null) {
            pushDetailsFragment(newsItem);
        } else {
            updateDetailsFragment(newsItem);
        }
    }

    public void pushDetailsFragment(NewsItem newsItem) {

        startActivity(NewsDetailsActivity.getCallingIntent(getContext(), newsItem));
    }

    public void updateDetailsFragment(NewsItem newsItem) {
        getNewsDetailsFragment().setNewsItem(newsItem);
    }

    public NewsNavigationFragment getNewsNavigationFragment() {

        return mNavigationFragment;
    }

    public NewsDetailsFragment getNewsDetailsFragment() {
        return mDetailsFragment;
    }

    @Override
    public void disposeFragments() {
        mNavigationFragment = null;
        mDetailsFragment = null;
    }

    @Override
    public Fragment getLeftFragment() {

        return getNewsNavigationFragment();
    }

    @Override
    public Fragment getRightFragment() {
        return getNewsDetailsFragment();
    }

    @Override
    public void createLeftFragment() {
        mNavigationFragment = (NewsNavigationFragment)Fragment.instantiate(
                getActivity(), NewsNavigationFragment.class.getName());
    }

    @Override
    public void createRightFragment() {
        mDetailsFragment = (NewsDetailsFragment)Fragment.instantiate(
                getActivity(), NewsDetailsFragment.class.getName());
    }

    @Override
    public void onDetailsItemsReady() {

        if (getNewsDetailsFragment() != null) {

            // When items arrive, the details pane shows the first one. For an empty or missing
            // list it is given null, which leaves its views unchanged.
            updateDetailsFragment(getItems() != null && getItems().size() > 0 ? getItems().get(0) : null);

        }
    }

    @Override
    public void onItemClick(int pos, long id) {

        // pos indexes getItems() directly, so it must refer to the list that was last delivered.
        showNewsDetail(getItems().get(pos));
    }

}
