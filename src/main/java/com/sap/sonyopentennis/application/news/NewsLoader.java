/*
 * Keeps one shared copy of the news list, loads it from the server on request, and notifies
 * registered listeners before and after each load. loadNewsList sets mIsLoading and starts an
 * inner AsyncTask. The task's readResponse parses the feed into mNewsItems, and onPostExecute
 * clears the flag and hands the list to a snapshot of the listeners, removing those that asked for
 * a single notification. While a load is running, further load requests are ignored, so callers
 * wanting the result should register a listener instead of calling again.
 */
package com.sap.sonyopentennis.application.news;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.data.news.NewsItemDetails;
import com.sap.sonyopentennis.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This singleton class loads top news from the server.
 */
public class NewsLoader {

    /**
     * Number of articles requested when no count is given; it fills the feed URL template.
     */
    private static final int DEFAULT_NEWS_COUNT = 50;
    private boolean mIsLoading = false;
    private ArrayList<NewsListListener> mListListener = new ArrayList<>();
    private ArrayList<NewsItem> mNewsItems;

    private static NewsLoader sInstance;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static NewsLoader getLoader() {

        if (sInstance == null) {

            sInstance = new NewsLoader();
        }

        return sInstance;
    }

    private NewsLoader() {

    }

    /**
     * Null and duplicate listeners are ignored, so each listener is notified at most once per
     * event.
     */
    public synchronized void addListListener(NewsListListener listListener) {

        if (listListener != null && !mListListener.contains(listListener)) {

            mListListener.add(listListener);
        }
    }

    public synchronized void removeListListener(NewsListListener listListener) {

        if (listListener != null) {

            mListListener.remove(listListener);
        }
    }

    /**
     * Returns false before any load, and also after a load that produced no items or failed to
     * parse.
     */
    public synchronized boolean hasNewsList() {

        return mNewsItems != null && !mNewsItems.isEmpty();
    }

    public synchronized void loadNewsList(Context context) {

        // A request made while a load is running is dropped, including its count. The caller still
        // learns the running load's result through its listener.
        if (!mIsLoading) {

            mIsLoading = true;
            String url = context.getString(R.string.feed_url_news_articles, DEFAULT_NEWS_COUNT);
            new NewsListLoadingTask().execute(url);
        }
    }

    public synchronized void loadNewsList(Context context, int count) {

        if (!mIsLoading) {

            mIsLoading = true;
            String url = context.getString(R.string.feed_url_news_articles, count);
            new NewsListLoadingTask().execute(url);
        }
    }

    synchronized boolean isLoadingList() {

        return mIsLoading;
    }

    /**
     * Returns the list the task assigned, or null before the first load finishes. A later load
     * replaces this reference rather than changing the list already returned.
     */
    public synchronized List<NewsItem> getNewsList() {

        return mNewsItems;
    }

    public interface NewsListListener {

        void onNewsLoading();
        void onNewsLoaded(List<NewsItem> newsItems);
        /**
         * Returning true makes the loader unregister the listener right after its first
         * onNewsLoaded call.
         */
        boolean isOneTimeNewsListListener();
    }

    public interface NewsItemDetailsListener {

        void onNewsItemDetailsLoading(NewsItem newsItem);
        void onNewsItemDetailsLoaded(NewsItem newsItem, NewsItemDetails newsItemDetails);
    }

    private class NewsListLoadingTask extends AsyncTask<String, Void, Integer> implements SEResponseHandler {

        NewsListLoadingTask() {
            super();

        }

        @Override
        protected Integer doInBackground(String... params) {

            // The returned value is only passed on to onPostExecute, which forwards it to super.
            loadDataFromServer(params[0]);
            return 1;
        }

        private Integer loadDataFromServer(final String url) {

            new NetworkConnection().executeHttpGet(url, this);

            return 1;
        }

        @Override
        protected void onPreExecute() {
            synchronized (NewsLoader.this){
                // Listeners are told a load is starting in registration order, while the loader's
                // lock is held.
                mIsLoading = true;
                if (!mListListener.isEmpty()) {
                    for (int i=0; i<mListListener.size();i++) {
                        mListListener.get(i).onNewsLoading();
                    }
                }
            }
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Integer result) {
            // Cleared before notifying, so a listener can start a new load from inside
            // onNewsLoaded.
            mIsLoading = false;

            if (!mListListener.isEmpty()) {

                // The listeners are copied to an array first because one-time listeners are
                // removed during the loop. Iterating mListListener directly while removing from it
                // would skip entries or fail.
                NewsListListener[] listeners = new NewsListListener[mListListener.size()];
                mListListener.toArray(listeners);

                for (NewsListListener lst: listeners) {
                    // After a response whose parsing failed, listeners receive an empty list here
                    // rather than null.
                    lst.onNewsLoaded(mNewsItems);
                    if (lst.isOneTimeNewsListListener()){
                        removeListListener(lst);
                    }
                }
            }

            super.onPostExecute(result);
        }

        @Override
        public void readResponse(InputStream istream) {
            ArrayList<NewsItem> newsItems = new ArrayList<>();
            if (istream != null) {
                try {
                    String content = Utils.convertStreamToString(istream);

                    JSONObject jsonObj = new JSONObject(content);

                    int id = 0;
                    String title = null;
                    String body = null;
                    String date = null;
                    String imageUrl = null;
                    String hiResStr  = null;
                    long time = 0;

                    // A response without a "content" array yields an empty list.
                    if (jsonObj.has("content")) {
                        JSONArray jsonNewsItems = jsonObj.getJSONArray("content");
                        for (int i=0; i < jsonNewsItems.length();i++) {
                            JSONObject jsonNewsItem = jsonNewsItems.getJSONObject(i);
                            id = jsonNewsItem.getInt("id");
                            // Titles are passed through Html.fromHtml, so markup and entities
                            // become plain text.
                            title = Html.fromHtml(jsonNewsItem.getString("title")).toString();
                            body = jsonNewsItem.getString("body");
                            date = jsonNewsItem.getString("date");
                            time = jsonNewsItem.getLong("publishFrom");
                            // Reset for each article so that image URLs from the previous item do
                            // not carry over.
                            imageUrl = hiResStr = null;

                            // For each variant, the label THUMBNAIL (in any case) gives the list
                            // image, and exactly "ARTICLE LEAD IMAGE" gives the high-resolution
                            // one; later matches overwrite earlier ones. Articles with no
                            // leadMedia, or a null one, keep both URLs null.
                            if (jsonNewsItem.has("leadMedia") && !jsonNewsItem.isNull("leadMedia")) {
                                JSONObject leadMedia = jsonNewsItem.getJSONObject("leadMedia");
                                if (leadMedia.has("variants")) {
                                    JSONArray arr = leadMedia.getJSONArray("variants");
                                    for (int j=0; j < arr.length(); j++) {
                                        JSONObject variant = arr.getJSONObject(j);
                                        JSONObject tag = variant.getJSONObject("tag");
                                        if (tag.getString("label").equalsIgnoreCase("THUMBNAIL")) {
                                            imageUrl = variant.getString("url");
                                        } else if (tag.getString("label").equals("ARTICLE LEAD IMAGE")) {
                                            hiResStr = variant.getString("url");
                                        }
                                    }
                                }
                            }

                            NewsItem item = new NewsItem(id, title, imageUrl, hiResStr, date, body, time);
                            newsItems.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error discards every article parsed so far, so listeners receive either
                    // all articles or none.
                    newsItems.clear(); // handle partial data
                }
            }

            // Replaces the cached list even when it is empty, so a failed load also clears
            // previously loaded news.
            mNewsItems = newsItems;
        }
    }
}
