/*
 * Fetches the live pulse feed named by a string resource, reads a JSON object out of the reply and
 * stores one row per key in the pulsematchid table, with the key as _id plus its pmid string and
 * he boolean. Like the other fetch tasks it skips the download unless the server's Last-Modified
 * date is newer than the fetch time saved under the URL in shared preferences. The listener is
 * notified before and after, on the UI thread.
 */
package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;
import com.sap.sonyopentennis.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchPulseMatchIdTask extends ParallelAsyncTask <Void, Void, Void> {


	String mUrl;

	private Context mContext;

	private OnPulseMatchIdRefreshListener mListener;

	/**
	 * An interface definition for callback methods to be invoked around the pulse match id
	 * refresh (pre, post)
	 */
	public interface OnPulseMatchIdRefreshListener {
		void onPulseMatchIdRefreshing();

		void onPulseMatchIdRefreshed();
	}

	/**
	 * Constructor.
	 * @param context The application context.
	 * @param listener The OnPulseMatchIdRefreshListener object to notify when the refresh of 
	 * the pulse match id data is occurring
	 */
	public FetchPulseMatchIdTask(Context context, OnPulseMatchIdRefreshListener listener) {
		mContext = context;
		mListener = listener;
		mUrl = context.getString(R.string.feed_url_pulse_live);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Check if we need to refresh the data by comparing timestamps from previous update
		if (needsUpdating()) {
			NetworkConnection conn = new NetworkConnection();
			String response = conn.executeHttpGet(mUrl);
			String str = "";
			JSONObject reader;
			try {
				// The string returned by Utils.getValueStartingWith is parsed as a JSON object; if
				// that throws JSONException, nothing is inserted and the stored time is not
				// updated.
				str = Utils.getValueStartingWith(response, "[", "]", "");	
				reader = new JSONObject(str);
				JSONObject value = null;

				List<ContentValues> valsList = new ArrayList<ContentValues>();

				Iterator<String> iter = reader.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					// An entry that is not an object or lacks pmid or he throws here and is left
					// out, while the remaining keys are still stored.
					try {
						value = reader.getJSONObject(key);
						ContentValues values = new ContentValues();
						values.put("_id", key);
						values.put("pmid", value.getString("pmid"));
						values.put("he", value.getBoolean("he"));
						valsList.add(values);
					} catch (JSONException e) {
						// skip entries that are not well-formed
					}
				}

				ContentValues[] valsArray = new ContentValues[valsList.size()];
				ContentValues[] valuesArray = valsList.toArray(valsArray);

				mContext.getContentResolver().bulkInsert(Uri.parse(
						"content://com.sap.sonyopentennis.provider/pulsematchid"), valuesArray);

				// Reached whenever the outer parse succeeded, even if every entry was skipped and
				// no rows were inserted.
				storeLastUpdated();
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return null;
	}

	private boolean needsUpdating() {
		SharedPreferences SP = mContext.getSharedPreferences("wtachampssp", 
				Context.MODE_PRIVATE);

		Date lastRetrieved = new Date(SP.getLong("LastFetched:" + mUrl, 0));
		NetworkConnection conn = new NetworkConnection();
		Date lastModified = conn.getLastModified(mUrl);
		// A missing Last-Modified date forces a refresh.
		return lastModified == null ? true : lastModified.after(lastRetrieved);
	}

	private void storeLastUpdated() {
		SharedPreferences SP = mContext.getSharedPreferences("wtachampssp", 
				Context.MODE_PRIVATE);

		SharedPreferences.Editor prefsEditor = SP.edit();
		prefsEditor.putLong("LastFetched:" + mUrl, System.currentTimeMillis());
		prefsEditor.apply();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onPulseMatchIdRefreshing();
		}
	}

	@Override
	protected void onPostExecute(Void params) {
		super.onPostExecute(params);

		if (mListener != null) {
			mListener.onPulseMatchIdRefreshed();
		}
	}

}
