/*
 * Shows the full news list on its own screen and opens NewsDetailsActivity for a tapped article.
 * In onCreate it registers itself as the navigation controller of the list fragment in its layout.
 * That fragment reports loaded items through onDetailItemsLoaded, and the activity keeps them so
 * that onItemClick can map a position to an article.
 */
package com.sap.sonyopentennis.application.news;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.application.fragments.MasterDetailsNavigationListener;
import com.sap.sonyopentennis.data.news.NewsItem;

import java.util.List;

/**
 * This activity represents the news list page with all news articles
 */
public class NewsNavigationActivity extends TitleBarActivity implements MasterDetailsNavigationListener<NewsItem> {

    private List<NewsItem> newsItems;

    @Override
    protected void onCreate(Bundle savedInstances){
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_news_navigation);
        initView();
        setTitle(R.string.menu_news);
        hideNavImage();
        showBackImage();
        setActivityAsNavigationListener();
    }

    /*
     * set list item click listener as activity
     */
    private void setActivityAsNavigationListener(){
        // Looked up after setContentView so that the layout's fragment can be found.
        final NewsNavigationFragment navFragment = (NewsNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.activity_news_navigation_fragment);
        navFragment.setNavigationController(this);
    }

    @Override
    public void onDetailItemsLoaded(List<NewsItem> items) {
        newsItems = items;
    }

    @Override
    public void onItemClick(int pos, long id) {
        // pos must index the list last delivered to onDetailItemsLoaded; before any delivery,
        // newsItems is null.
        startActivity(NewsDetailsActivity.getCallingIntent(this, newsItems.get(pos)));
    }
}
