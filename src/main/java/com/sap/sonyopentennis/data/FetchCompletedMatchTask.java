/*
 * Runs in the background to download completed-match scores for one tournament day and replace
 * that day's rows in the scores table. The day's feed URL is built once in the constructor and
 * also serves as the shared-preference key for the last fetch time. doInBackground first compares
 * the date returned by conn.getLastModified with that stored time and skips the download when the
 * feed is not newer. The listener is told before and after the background work, whether or not
 * anything changed.
 */
package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.parserhandlers.CompletedScoresJsonHandler;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchCompletedMatchTask extends ParallelAsyncTask<Void, Void, Void> {
	
	private static final String TAG = FetchCompletedMatchTask.class.getSimpleName();
    private static final boolean DLOG = Constants.IS_DEBUG_MODE;
	private Context mContext;
	private int mDay;
	private String mUrl;
	private OnFetchCompletedMatchDataListener mListener;
	
	public FetchCompletedMatchTask(Context context, int day, OnFetchCompletedMatchDataListener listener) {
		mContext = context;
		mDay = day;
		mListener = listener;
		// Formats the feed URL resource with the day number and the shared URL parameter string;
		// the result is also the suffix of the preference key.
		mUrl = mContext.getString(R.string.feed_url_completed_matches, String.valueOf(mDay),
				mContext.getString(R.string.url_parameter));
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if (needsUpdating()) {
			NetworkConnection conn = new NetworkConnection();
			String json = conn.executeHttpGet(mUrl);
			
			// A null or empty response leaves both the stored scores and the last fetch time
			// untouched, so the next run tries again.
			if (json != null && !json.isEmpty()) {
				CompletedScoresJsonHandler handler = new CompletedScoresJsonHandler(mContext, new ByteArrayInputStream(json.getBytes()));
				List<ScoresData> dataList = handler.parseResponse();
				if (dataList != null) {
					List<ContentValues> valuesList = new ArrayList<>();
					for (ScoresData data : dataList) {
						data.day = mDay;
						// Deletes every row for this day so that the bulk insert below replaces
						// them. It runs once per parsed item, but only the first call finds rows
						// to delete. When the parsed list is empty, nothing is deleted or
						// inserted.
						mContext.getContentResolver().delete(Uri.parse("content://com.sap.sonyopentennis.provider/scores"),
								"day= ?", new String[]{ String.valueOf(mDay) });
						ContentValues vals = data.toContentValues();
						// collected for a bulk insert into the scores table
						valuesList.add(vals);
					}
					ContentValues[] valuesArray = new ContentValues[valuesList.size()];
					ContentValues[] valuesArrayResult = valuesList.toArray(valuesArray);
					mContext.getContentResolver().bulkInsert(Uri.parse("content://com.sap.sonyopentennis.provider/scores"), valuesArrayResult);
					// Recorded only after a non-null parse, so a failed parse leaves the old time
					// and forces a retry.
					storeLastUpdated();
				}
			}
		}
		return null;
	}
    
    private boolean needsUpdating() {
        SharedPreferences prefs = mContext.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
        Date lastRetrieved = new Date(prefs.getLong(Constants.SP_LAST_UPDATED_KEY_PREFIX + mUrl, 0));
        NetworkConnection conn = new NetworkConnection();
        Date lastModified = conn.getLastModified(mUrl);
        // A null date forces a download. When no time has been stored, the baseline is epoch 0, so
        // any real date counts as newer.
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
            mListener.onCompletedMatchDataFetching();
        }
    }
    
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onCompletedMatchDataFetched();
        }
    }

	public interface OnFetchCompletedMatchDataListener {
		
		public void onCompletedMatchDataFetching();
		
		public void onCompletedMatchDataFetched();
	}
}
