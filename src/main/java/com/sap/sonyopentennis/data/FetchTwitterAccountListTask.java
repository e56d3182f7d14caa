/*
 * Refreshes a locally stored list of Twitter accounts from a URL taken from string resources. The
 * background step first asks the server for the file's last-modified date and compares it with a
 * fetch time kept per URL in shared preferences. Only when the remote file is newer, or its date
 * is unknown, does it download the JSON. Each user then becomes a row, and the provider table is
 * replaced wholesale. The optional listener hears when a run starts and when it ends.
 */
package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchTwitterAccountListTask extends ParallelAsyncTask<Void, Void, Void> {

    /**
     * Read once from resources in the constructor; it also forms the preference key, so a
     * different URL starts with no stored fetch time.
     */
    String mUrl;
    Context mContext;
    OnTwitterAccountListRefreshListener mListener;

    public interface OnTwitterAccountListRefreshListener {
        void onTwitterAccountListRefreshing();

        void onTwitterAccountListRefreshed();
    }

    public FetchTwitterAccountListTask(Context context, OnTwitterAccountListRefreshListener listener) {
        mUrl = context.getString(R.string.twitter_account_list_url);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (needsUpdating()) {
            String data = new NetworkConnection().executeHttpGet(mUrl);
            if (data != null && !data.isEmpty()) {

                Gson gson = new Gson();
                TwitterAccountList result = gson.fromJson(data, TwitterAccountList.class);
                if (result != null) {
                    List<ContentValues> valsList = new ArrayList<>();
                    // _id is the user's position in the downloaded list, so rows are renumbered 0,
                    // 1, 2… on every refresh instead of being keyed by account.
                    for (int i = 0; i < result.users.size(); i++) {
                        ContentValues vals = new ContentValues();
                        vals.put("name", result.users.get(i).name);
                        vals.put("description", result.users.get(i).description);
                        vals.put("handle", result.users.get(i).screen_name);
                        vals.put("_id", i);
                        valsList.add(vals);
                    }

                    ContentValues[] valsArray = new ContentValues[valsList.size()];
                    valsArray = valsList.toArray(valsArray);
                    // Clearing the table before the insert makes it mirror the latest download
                    // exactly, so accounts missing from the new list disappear locally.
                    mContext.getContentResolver().delete(Uri.parse("content://com.sap.sonyopentennis.provider/twitteraccountlist"), null, null);
                    mContext.getContentResolver().bulkInsert(Uri.parse("content://com.sap.sonyopentennis.provider/twitteraccountlist"), valsArray);
                    // The fetch time is saved only after a parsed list was written, so a failed or
                    // empty download is tried again on the next run.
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
        // A missing key yields 0, the epoch, so the first run fetches whenever the server reports
        // any later date.
        Date lastRetrieved = new Date(pref.getLong("LastFetched:" + mUrl, 0));
        Date lastModified = new NetworkConnection().getLastModified(mUrl);
        // A null last-modified date forces a fetch, so a server that gives no date is downloaded
        // on every run.
        return (lastModified == null) || lastModified.after(lastRetrieved);
    }

    private void storeLastUpdated() {
        SharedPreferences pref = mContext.getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // Device clock time at the moment of saving; the next needsUpdating compares the server's
        // date against this value.
        edit.putLong("LastFetched:" + mUrl, System.currentTimeMillis());
        edit.apply();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onTwitterAccountListRefreshing();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Fired whether or not anything was downloaded, because the background step returns
        // nothing that reports the outcome.
        if (mListener != null) {
            mListener.onTwitterAccountListRefreshed();
        }

    }

    /**
     * Gson fills these private shapes by field name, so users, name, description and screen_name
     * must match the JSON keys.
     */
    private class TwitterAccountList {
        List<TwitterAccountListItem> users;
    }

    private class TwitterAccountListItem {
        String name;
        String description;
        String screen_name;
    }
}
