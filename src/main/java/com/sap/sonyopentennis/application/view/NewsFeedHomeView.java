/*
 * Compound view that inflates a news layout into itself and displays a NewsItem's title. Setting
 * an item immediately refreshes the views.
 */
package com.sap.sonyopentennis.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;

public class NewsFeedHomeView extends RelativeLayout {

    private NewsItem mNewsItem;
    private TextView mText;
    private TextView mDate;
    private RemoteImageView mImage;

    public static final int DEFAULT_THUMBNAIL_WIDTH = 320;

    public NewsFeedHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewsFeedHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsFeedHomeView(Context context) {
        super(context);
        init();
    }

    public NewsItem getNewsItem() {
        return mNewsItem;
    }

    public void setNewsItem(NewsItem newsItem) {
        mNewsItem = newsItem;
        updateViews();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly, so the findViewById
        // calls below find them; each constructor runs init for this reason.
        inflate(getContext(), R.layout.view_news_home_feed, this);
        mText = (TextView) findViewById(R.id.news_feed_homeitem_text);
        mDate = (TextView) findViewById(R.id.news_feed_homeitem_date);
        mImage = (RemoteImageView) findViewById(R.id.news_feed_homeitem_image);
    }

    private void updateViews() {
        try
        {
            // A null item leaves whatever text was shown before; any exception during the update
            // is caught and ignored.
            if(mNewsItem != null) {
                String thumbnailUrl = mNewsItem.getThumbnailUrl();
                if (thumbnailUrl != null) {
                    int w = mImage.getWidth();
                    w = getResources().getDimensionPixelSize(R.dimen.default_home_news_thumbnail_image_width);
                }
                mText.setText(mNewsItem.getTitle());
            }
        }
        catch(Exception e) {
        }
    }
}
