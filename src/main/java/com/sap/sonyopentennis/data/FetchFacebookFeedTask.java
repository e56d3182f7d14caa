/*
 * Runs in the background to refresh the stored Facebook posts. When the feed's date from
 * getLastModified is newer than the last fetch, it downloads the JSON with a desktop-browser user
 * agent and parses it with Gson. It keeps only entries whose author name equals one fixed
 * organizer name and bulk-inserts them into the facebookposts table. It then deletes every post
 * beyond the 25 newest by date and records the fetch time under the URL key. Any exception during
 * parsing or storage is caught and printed, and the fetch time is left unstored, so the next run
 * tries again. The listener is told before and after the work.
 */
package com.sap.sonyopentennis.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.data.facebook.Entry;
import com.sap.sonyopentennis.data.facebook.FacebookFeed;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchFacebookFeedTask extends ParallelAsyncTask<Void, Void, Void> {

    /**
     * Sent with both the feed GET and the getLastModified request.
     */
    private final static String USER_AGENT = "Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
    
    String mUrl;
    Context mContext;
    OnFacebookFeedRefreshListener mListener;
    
    public FetchFacebookFeedTask(String url, Context context, OnFacebookFeedRefreshListener listener) {
        mUrl = url;
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        
        if (needsUpdating()) {
            
            NetworkConnection conn = new NetworkConnection();
            // Uses the short timeout. A null response makes Gson return null, so nothing is stored
            // and no fetch time is recorded.
            String response = conn.executeHttpGet(mUrl, NetworkConnection.TIMEOUT_SHORT, USER_AGENT);
            
            try {
                FacebookFeed feed = new Gson().fromJson(response, FacebookFeed.class);
                
                if (feed != null) {
                    
                    // Parse data and insert into DB
                    List<ContentValues> valuesList = new ArrayList<>();
                    // A null data list throws when iterated; the catch below logs it, and nothing
                    // from this run is inserted.
                    List<Entry> entries = feed.getData();
                    for (Entry entry: entries) {
                        // Filter entries coming from non-organizer
                        if ("Miami Open".equals((entry.getFrom().getName()))) {
                            ContentValues values = new ContentValues();
                            values.put("_id", entry.getId());
                            values.put("author", entry.getFrom().getName());
                            // formatDate turns the feed's time into yyyyMMddHHmmss, so the text
                            // ordering used by the trimming query below follows time order.
                            values.put("date_created", formatDate(entry.getCreated_time()));
                            // The message falls back to the entry name, then to an empty string,
                            // so the message column is never null.
                            String message = entry.getMessage();
                            if (message == null) {
                                message = entry.getName();
                            }
                            if (message == null) {
                                message = "";
                            }
                            values.put("message", message);
                            values.put("photo_link", entry.getPicture());
                            values.put("post_link", entry.getLink());
                            String content = buildHtmlContent (
                                    message, entry.getPicture(), entry.getLink());
                            values.put("content", content);
                            valuesList.add(values);
                        }
                    }
                    ContentValues[] valuesArray = new ContentValues[valuesList.size()];
                    ContentValues[] valuesArrayResult = valuesList.toArray(valuesArray);
                    // Inserted before trimming so that the new posts take part in the newest-25
                    // ranking.
                    mContext.getContentResolver().bulkInsert(Uri.parse("content://com.sap.sonyopentennis.provider/facebookposts"), valuesArrayResult);
                    
                    // Keep only the newest 25 posts
                    Cursor toDelete = mContext.getContentResolver().query(
                            Uri.parse("content://com.sap.sonyopentennis.provider/facebookposts"),
                            new String[] { "_id" }, null, null, 
                            "date_created COLLATE LOCALIZED DESC LIMIT -1 OFFSET 25");
                    
                    // The cursor holds every row after the 25 newest by date_created, because the
                    // sort clause ends in LIMIT -1 OFFSET 25; each of those rows is then deleted
                    // by its _id, one call per row.
                    if (toDelete != null) {
                        if (toDelete.moveToFirst()) {
                            do {
                                mContext.getContentResolver().delete(
                                    Uri.parse("content://com.sap.sonyopentennis.provider/facebookposts"),
                                    "_id = ?", new String[] {
                                        toDelete.getString(toDelete.getColumnIndex("_id")) });
                            } while (toDelete.moveToNext());
                        }
                        toDelete.close();
                    }

                    // Reached only when the whole block succeeds, so any failure leaves the old
                    // timestamp in place and forces a retry on the next run.
                    storeLastUpdated();
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        return null;
    }

    /**
     * Concatenates the values into the HTML without escaping them. For example, message "Hi",
     * photo "p.jpg" and link "l" give <p>Hi</p><img src="p.jpg" /><br /><br /><a href="l">Full
     * Post</a>, and a null photo link appears as the text null.
     */
    private String buildHtmlContent(String message, String photoLink, String postLink) {
        return "<p>" + message 
                + "</p>" + "<img src=\"" + photoLink
                + "\" />" + "<br />" + "<br />"
                + "<a href=\"" + postLink + "\">Full Post</a>";
    }
    
    /**
     * Converts a yyyy-MM-dd'T'HH:mm:ssZ time with a numeric zone offset into yyyyMMddHHmmss in the
     * device's default time zone. Input that cannot be parsed is returned unchanged and is then
     * sorted by its own text.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDate(String oldDate) {
        
        SimpleDateFormat originalParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        SimpleDateFormat finalFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        
        Date date;
        try {
            date = originalParser.parse(oldDate);
        } catch (ParseException e) {
            return oldDate;
        }
        
        return finalFormatter.format(date);
    }
    
    private boolean needsUpdating() {
        SharedPreferences prefs = mContext.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
        Date lastRetrieved = new Date(prefs.getLong(Constants.SP_LAST_UPDATED_KEY_PREFIX + mUrl, 0));
        NetworkConnection conn = new NetworkConnection();
        // Passes the same user agent as the GET. A null date forces a download, and when no time
        // is stored the baseline is epoch 0.
        Date lastModified = conn.getLastModified(mUrl, USER_AGENT);
        return lastModified == null ? true : lastModified.after(lastRetrieved);
    }
    
    private void storeLastUpdated() {
        SharedPreferences prefs = mContext.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(Constants.SP_LAST_UPDATED_KEY_PREFIX + mUrl, System.currentTimeMillis());
        editor.apply();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onFacebookFeedRefreshing();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onFacebookFeedRefreshed();
        }
    }

    /**
     * onFacebookFeedRefreshing fires before the background work and onFacebookFeedRefreshed after
     * it, even when nothing was fetched or an exception was caught.
     */
    public interface OnFacebookFeedRefreshListener {
        public void onFacebookFeedRefreshing();
        public void onFacebookFeedRefreshed();
    }
    
}
