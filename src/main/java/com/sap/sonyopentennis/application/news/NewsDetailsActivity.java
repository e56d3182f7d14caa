/*
 * Shows one news item full screen. The item arrives as a parcelable extra, either from the
 * launching intent built by getCallingIntent or, after recreation, from the saved state. onCreate
 * restores the item, onResume pushes it into the layout's details fragment, and
 * onSaveInstanceState writes it back under the same key, so a restart shows the same article. The
 * up arrow in the title bar is handled as a back press.
 */
package com.sap.sonyopentennis.application.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.data.news.NewsItem;

/**
 * This activity represents the details page for a news item
 */
public class NewsDetailsActivity extends TitleBarActivity {

    private static final String EXTRA_NEWS_ITEM = "news_item";

    private NewsDetailsFragment mDetailsFragment;
    private NewsItem mCurrentNewsItem;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        // A non-null saved state means the activity is being recreated. In that case the item
        // saved by onSaveInstanceState takes priority over the original intent extras.
        handleExtras(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        initView();
        setTitle(getString(R.string.menu_news));
        hideNavImage();
        showBackImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the fragment is refreshed each time. mCurrentNewsItem stays
        // null if no extra was passed, and the fragment then leaves its views unchanged.
        getNewsDetailsFragment().setNewsItem(mCurrentNewsItem);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_NEWS_ITEM, mCurrentNewsItem);
    }

    public static Intent getCallingIntent(final Context context, final NewsItem ni) {

        final Intent intent = new Intent(context, NewsDetailsActivity.class);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_NEWS_ITEM, ni);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Leaves mCurrentNewsItem untouched when the bundle is null or lacks the key.
     */
    private void handleExtras(final Bundle bundle) {
        if (bundle != null && bundle.containsKey(EXTRA_NEWS_ITEM)) {

            mCurrentNewsItem = bundle.getParcelable(EXTRA_NEWS_ITEM);
        }
    }

    public NewsDetailsFragment getNewsDetailsFragment() {
        // The fragment is looked up once from the inflated layout and then cached. It can only be
        // found after setContentView has run in onCreate.
        if (mDetailsFragment == null){

            mDetailsFragment = (NewsDetailsFragment) getSupportFragmentManager().findFragmentById(
                    R.id.activity_news_details_frag);
        }
        return mDetailsFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed(); // emulate default behaviour of back arrow
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;

        }

        return consumed;
    }
}
