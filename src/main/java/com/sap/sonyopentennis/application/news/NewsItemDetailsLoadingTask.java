/*
 * Fetches the full article for one news item in the background and hands the parsed result to a
 * listener. onPreExecute notifies the listener before the request starts. doInBackground runs the
 * HTTP GET with this task as the response handler, and readResponse parses the JSON into mDetails.
 * onPostExecute then passes mDetails, which is null on any failure, back to the listener. The
 * Integer result is always null and carries no meaning.
 */
package com.sap.sonyopentennis.application.news;

import android.content.Context;
import android.os.AsyncTask;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.data.news.NewsItemDetails;
import com.sap.sonyopentennis.util.Utils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsItemDetailsLoadingTask extends AsyncTask<String, Void, Integer> implements SEResponseHandler{

    private Context mContext;
    private NewsItem mItem;
    private NewsItemDetails mDetails;

    private NewsLoader.NewsItemDetailsListener mListener;

    NewsItemDetailsLoadingTask(Context context, NewsItem item, NewsLoader.NewsItemDetailsListener listener) {
        super();

        mContext = context;
        mItem = item;
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The article URL comes from a string resource template filled with the item's id.
        String url = mContext.getString(R.string.feed_url_news_article, mItem.getId());

        // onPostExecute reports whatever readResponse has stored in mDetails.
        new NetworkConnection().executeHttpGet(url, this);

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Listener exceptions are caught and printed so that they do not escape the task
        // callbacks.
        try {
            if (mListener != null) {
                mListener.onNewsItemDetailsLoading(mItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        try {
            if (mListener != null) {
                mListener.onNewsItemDetailsLoaded(mItem, mDetails);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void readResponse(InputStream istream) {
        // Stays null for a null stream or any parse error, so the listener then receives null
        // details.
        NewsItemDetails details = null;

        if (istream != null) {
            try {
                String content = Utils.convertStreamToString(istream);

                JSONObject jsonObj = new JSONObject(content);

                // id, title, date, description and canonicalUrl are required. If any one is
                // missing, an exception is thrown and no details are produced.
                int id = jsonObj.getInt("id");
                String title = jsonObj.getString("title");
                String date = jsonObj.getString("date");
                String body = jsonObj.getString("description");
                String canonicalUrl = jsonObj.getString("canonicalUrl");

                String hiResStr = null;

                // The lead image is optional. The first variant whose tag label is exactly
                // "ARTICLE LEAD IMAGE" wins, and without one hiResStr stays null. For example,
                // with variants labelled THUMBNAIL and then ARTICLE LEAD IMAGE, the second
                // variant's url is used.
                if (jsonObj.has("leadMedia")) {
                    JSONObject leadMedia = jsonObj.getJSONObject("leadMedia");
                    if (leadMedia.has("variants")) {
                        JSONArray arr = leadMedia.getJSONArray("variants");
                        for (int i=0; i < arr.length(); i++) {
                            JSONObject variant = arr.getJSONObject(i);

                            JSONObject tag = variant.getJSONObject("tag");
                            String label = tag.getString("label");

                            if (label.equals("ARTICLE LEAD IMAGE")) {
                                hiResStr = variant.getString("url");
                                break;
                            }
                        }
                    }
                }

                details = new NewsItemDetails(id, title, body, canonicalUrl, date, hiResStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Assigned even when null, so a failed parse replaces any earlier result.
        mDetails = details;
    }
}
