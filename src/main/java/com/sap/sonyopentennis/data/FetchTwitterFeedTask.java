/*
 * Keeps a local cache of tweets from a given URL current and trimmed to the newest fifty. The
 * background step checks the remote last-modified date against a per-URL fetch time in shared
 * preferences. If the remote file is newer, it downloads the body, strips a fixed wrapper, parses
 * it into Tweet objects and bulk-inserts one provider row per tweet. Creation dates are rewritten
 * into a sortable form, so a follow-up query can find every row past the fiftieth newest and
 * delete it. The listener is told when a run starts and when it ends.
 */
package com.sap.sonyopentennis.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.data.twitter.Media;
import com.sap.sonyopentennis.data.twitter.Tweet;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FetchTwitterFeedTask extends ParallelAsyncTask<Void, Void, Void> {

    String mUrl;
    Context mContext;
    OnTwitterFeedRefreshListener mListener;

    public interface OnTwitterFeedRefreshListener {
        void onTwitterFeedRefreshing();

        void onTwitterFeedRefreshed();
    }

    public FetchTwitterFeedTask(String url, Context context, OnTwitterFeedRefreshListener listener) {
        mUrl = url;
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (needsUpdating()) {
            String data = new NetworkConnection().executeHttpGet(mUrl);
            if (data != null && !data.isEmpty()) {
                // Drops a fixed 11-character prefix and 3-character suffix so the rest parses as a
                // JSON list. An empty body (a failed download) is skipped like a missing one.
                data = data.substring(11, data.length() - 3);
                // A body shorter than 14 characters makes the substring above throw
                // StringIndexOutOfBoundsException. The TypeToken keeps the List<Tweet> element
                // type, which erasure would otherwise hide from Gson.
                Type listType = new TypeToken<List<Tweet>>() {}.getType();
                List<Tweet> result = new Gson().fromJson(data, listType);
                if (result != null) {
                    List<ContentValues> valuesList = new ArrayList<>();
                    for (Tweet tweet : result) {
                        ContentValues contentValues = new ContentValues();
                        // Rows are keyed by tweet id and, unlike the account list, the table is
                        // not cleared first, so older tweets stay until the trim below removes
                        // them.
                        contentValues.put("_id", tweet.getId());
                        contentValues.put("date_created", formatDate(tweet.getCreated_at()));
                        contentValues.put("name", tweet.getUser().getName());
                        contentValues.put("screen_name", tweet.getUser().getScreen_name());
                        contentValues.put("profile_image_url", tweet.getUser().getProfile_image_url());
                        contentValues.put("text", tweet.getText());
                        // Only the first media entry is stored, and only the width of each size.
                        // Tweets without media leave the four media columns out of the row.
                        // getEntities() and getMedia() must both be non-null here.
                        if (tweet.getEntities().getMedia().size() > 0) {
                            Media media = tweet.getEntities().getMedia().get(0);
                            contentValues.put("media_url", media.getMedia_url());
                            contentValues.put("media_small_size", media.getSizes().getSmall().getW());
                            contentValues.put("media_medium_size", media.getSizes().getMedium().getW());
                            contentValues.put("media_large_size", media.getSizes().getLarge().getW());
                        }
                        valuesList.add(contentValues);
                    }
                    ContentValues[] valuesArray = new ContentValues[valuesList.size()];
                    mContext.getContentResolver().bulkInsert(Uri.parse("content://com.sap.sonyopentennis.provider/tweets"), valuesList.toArray(valuesArray));
                    // Sorting newest first and skipping 50 rows returns only the ids beyond the
                    // newest fifty; in SQLite, LIMIT -1 means no upper bound. For example, with 63
                    // stored rows, 13 ids come back and each is deleted.
                    Cursor cursor = mContext.getContentResolver().query(
                            Uri.parse("content://com.sap.sonyopentennis.provider/tweets"),
                            new String[]{"_id"},
                            null,
                            null,
                            "date_created COLLATE LOCALIZED DESC LIMIT -1 OFFSET 50"
                    );
                    int idColumnIndex;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                idColumnIndex = cursor.getColumnIndex("_id");
                                // Each surplus row is removed with its own delete call, matched by
                                // the id read from the current cursor row.
                                mContext.getContentResolver().delete(
                                        Uri.parse("content://com.sap.sonyopentennis.provider/tweets"),
                                        "_id = ?",
                                        new String[]{String.valueOf(cursor.getLong(idColumnIndex))}
                                );
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                    // Saved only when a parsed list was stored and trimmed, so a failed download
                    // keeps the old time and is retried next run.
                    storeLastUpdated();
                }
            }
        }
        return null;
    }

    private boolean needsUpdating() {
        // Check the last modified date of the remote file against when we last retrieved
        // the file.
        SharedPreferences pref = mContext.getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        Date lastRetrieved = new Date(pref.getLong("LastFetched:" + mUrl, 0));
        Date lastModified = new NetworkConnection().getLastModified(mUrl);
        // The same rule as the account list task: a missing stored time counts as the epoch, and
        // an unknown remote date always fetches.
        return (lastModified == null) || lastRetrieved.before(lastModified);
    }

    private void storeLastUpdated() {
        SharedPreferences pref = mContext.getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("LastFetched:" + mUrl, System.currentTimeMillis());
        edit.apply();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onTwitterFeedRefreshing();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Fired unconditionally, including when needsUpdating said no download was needed.
        if (mListener != null) {
            mListener.onTwitterFeedRefreshed();
        }
    }

    /**
     * Converts Twitter's "EEE MMM d HH:mm:ss Z yyyy" text into yyyyMMddHHmmss, whose string order
     * matches time order; the date_created sort relies on this. The input parser uses the English
     * locale, so day and month names parse whatever the device language. The output uses the
     * device's default time zone: "Wed Aug 27 13:08:45 +0000 2008" gives "20080827130845" on a UTC
     * device. On a ParseException the original text is returned unchanged.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDate(String tweetCreationDate) {
        SimpleDateFormat orig = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.ENGLISH);
        SimpleDateFormat target = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date;
        String finalDate = tweetCreationDate;
        try {
            date = orig.parse(tweetCreationDate);
            finalDate = target.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }
}
