/*
 * Downloads the poll feed on a background thread, strips a fixed wrapper from the reply, parses
 * the rest into Poll objects with Gson and writes them to the polls table through the content
 * provider. doInBackground works only when needsUpdating finds the feed newer than the time saved
 * by storeLastUpdated, and that time is saved only after a successful parse and insert. The
 * listener is told before and after, on the UI thread.
 */
package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchPollDataTask extends ParallelAsyncTask <Void, Void, Void> {

	
	String mUrl;
	
	Context mContext;

	OnPollDataRefreshListener mListener;
	
	/**
	 * An interface definition for callback methods to be invoked around the poll data
	 * refresh (pre, post)
	 */
	public interface OnPollDataRefreshListener {

		void onPollDataRefreshing();
		
		void onPollDataRefreshed();
		
		
	}
	
	
	/**
	 * The URL also forms the SharedPreferences key that holds the last fetch time.
	 */
	public FetchPollDataTask(String url, Context context, OnPollDataRefreshListener listener) {
		mUrl = url;
		mContext = context;
		mListener = listener;	
	}


	@Override
	protected Void doInBackground(Void... params) {
		
		if (needsUpdating()) {
			NetworkConnection conn = new NetworkConnection();
			String pollList = conn.executeHttpGet(mUrl);
			Poll poll = null;

			if (pollList != null && !pollList.isEmpty()) {

				// strip the wrapper around the json payload
				int pollListLen = pollList.length()-5;
				// Drops the first 27 and the last 5 characters, so the reply must be at least 32
				// characters long or substring throws.
				pollList = pollList.substring(27, pollListLen);

				//parse json and store into db				
				Type listType = new TypeToken<List<Poll>>(){}.getType();		
				Gson gson = new Gson();							
				List<Poll> polldata = null;
				try {
					// A JsonParseException leaves polldata null, which skips the database writes
					// and the timestamp, so the next run fetches again.
					polldata = gson.fromJson(pollList, listType);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}

				if (polldata != null) {
					List<ContentValues> valuesList = new ArrayList<ContentValues>();
					for (int i=0; i<polldata.size(); i++) {
						poll = polldata.get(i);
						ContentValues values = new ContentValues();
						values.put("_id", poll.getId());
						values.put("text", poll.getText());
						values.put("total_votes", poll.getTotalVotes());
						// Only the first four options are copied into the option1 to option4
						// columns; with fewer options the higher columns stay out of the row.
						if (poll.getOptions().size() > 0) {
							values.put("option1", poll.getOptions().get(0).getOption());  
							values.put("option1_perc", poll.getOptions().get(0).getPercentage());
						}

						if (poll.getOptions().size() > 1) {
							values.put("option2", poll.getOptions().get(1).getOption()); 
							values.put("option2_perc", poll.getOptions().get(1).getPercentage());  
						}

						if (poll.getOptions().size() > 2) {
							values.put("option3", poll.getOptions().get(2).getOption()); 
							values.put("option3_perc", poll.getOptions().get(2).getPercentage());
						}

						if (poll.getOptions().size() > 3) {
							values.put("option4", poll.getOptions().get(3).getOption()); 
							values.put("option4_perc", poll.getOptions().get(3).getPercentage()); 
						}

						valuesList.add(values);
					}

					// Delete the old polls the user hasn't answered
					try {
						Uri pollsUri = Uri.parse(
								"content://com.sap.sonyopentennis.provider/polls");

						// Only rows with no selected_option are removed, so polls the user already
						// answered keep their answer.
						mContext.getContentResolver().delete(pollsUri, "selected_option IS NULL", 
								null);
					} catch (Exception e) {
						e.printStackTrace();
					}

					ContentValues[] valsArray = new ContentValues[valuesList.size()];
					ContentValues[] valuesArray = valuesList.toArray(valsArray);

					mContext.getContentResolver().bulkInsert(Uri.parse(
							"content://com.sap.sonyopentennis.provider/polls"), valuesArray);

					// Stores the device clock, which needsUpdating later compares with the
					// server's Last-Modified date.
					storeLastUpdated();
				}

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
		// With no stored time the default 0 is used, so any server date counts as newer; a missing
		// server date forces a refresh.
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
			mListener.onPollDataRefreshing();
		}
	}
	
	@Override
	protected void onPostExecute(Void params) {
		super.onPostExecute(params);
		
		if (mListener != null) {
			mListener.onPollDataRefreshed();
		}
	}

}
