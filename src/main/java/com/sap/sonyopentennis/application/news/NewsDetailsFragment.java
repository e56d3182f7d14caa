/*
 * Displays a news item's image, title, date and HTML body. Views are looked up lazily in init, on
 * the first onResume or the first setNewsItem call, whichever comes first, and mInitialized keeps
 * that lookup to one time. setNewsItem stores the item and redraws the views. The details callback
 * from NewsLoader records extra details only when their id matches the item currently shown, and
 * those details feed the share intent.
 */
package com.sap.sonyopentennis.application.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.data.news.NewsItemDetails;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;

/**
 * This fragment shows details for a news item
 */
public class NewsDetailsFragment extends BaseFragment implements NewsLoader.NewsItemDetailsListener {

    private RemoteImageView mImageView;
    private TextView mTitleText;
    private TextView mBodyText;
    private TextView mDateText;

    /**
     * Set once init has bound the view fields; updateDetails needs those fields to be non-null.
     */
    private boolean mInitialized = false;
    private NewsItem mNewsItem;
    private NewsItemDetails mNewsItemDetails;

    private ScrollView mNewsDetailsScrollView;
    private WebView webView;

    public NewsDetailsFragment() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.frag_news_details, container, false);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!mInitialized) {

            init();
        }
    }

    /**
     * The hosting activity or a master-detail parent can call this before the fragment has
     * resumed, so it runs init itself when needed.
     */
    public void setNewsItem(NewsItem newsItem) {
        mNewsItem = newsItem;

        if (!mInitialized) {
            init();
        }
        updateDetails();
    }

    private void updateDetails() {
        if (mNewsItem != null) {
            mImageView.setImageUrl(mNewsItem.getHighResUrl());
            mTitleText.setText(mNewsItem.getTitle());
            mDateText.setText(mNewsItem.getDateString());
            // The body is rendered as HTML in the WebView, with no base URL, using UTF-8 encoding.
            webView.loadDataWithBaseURL(null, mNewsItem.getBody(), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onNewsItemDetailsLoading(NewsItem newsItem) {
    }

    @Override
    public void onNewsItemDetailsLoaded(NewsItem newsItem, NewsItemDetails newsItemDetails) {
        // Details from a load for some other item are dropped, so a late response for an earlier
        // article cannot replace the current one. This reads mNewsItem, so an item must be set
        // before details arrive.
        if (newsItem.getId() == mNewsItem.getId()) {
            mNewsItemDetails = newsItemDetails;
        }
    }

    /**
     * Uses BaseFragment's findViewById, so the view returned by createView must already exist when
     * this runs.
     */
    private void init() {
        mImageView = (RemoteImageView) findViewById(R.id.frag_news_details_image);
        mTitleText = (TextView) findViewById(R.id.frag_news_details_title);
        mDateText = (TextView) findViewById(R.id.frag_news_details_date);
        webView = (WebView) findViewById(R.id.webview);

        mInitialized = true;
    }



    /**
     * Does nothing unless both the item and its loaded details are present. The shared text is the
     * details' image URL and the subject is their title, offered through a system chooser in a new
     * task.
     */
    private void share() {
        if (mNewsItemDetails != null && mNewsItem != null) {
            Intent shareIntent=new Intent();
            shareIntent.setType("text/plain");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, mNewsItemDetails.getImageUrl());
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mNewsItemDetails.getTitle());
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(Intent.createChooser(shareIntent,"Share"));
        }
    }
}
