package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.data.database.StatsTable;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An async task for retrieving WTA stats data
 */
public class FetchStatsDataTask extends ParallelAsyncTask <Void, Void, Void> {
	
	// Member variables
	String mSeasonUrl;
	String mTournamentUrl;
	
	Context mContext;
	OnStatsDataRefreshListener mListener;
	
	/**
	 * An interface definition for callback methods to be invoked around the stats
	 * refresh (pre, post)
	 */
	public interface OnStatsDataRefreshListener {
		/**
		 * This method is invoked prior to the beginning of stats refresh
		 */
		void onStatsDataRefreshing();
		
		/**
		 * This method is invoked after the stats refresh has finished
		 */
		void onStatsDataRefreshed();
	}
	
	/**
	 * Constructor.. Creates a new task to retrieve season and tournament stats and store them in the
	 * database
	 * @param context The application context.
	 * @param listener The OnStatsDataRefreshListener object to notify when the refresh of the data
	 * is occurring 
	 */
	public FetchStatsDataTask(Context context, OnStatsDataRefreshListener listener) {
		mSeasonUrl = context.getString(R.string.stats_season_url);
		// The tournament URL is the base URL with the url_parameter string appended.
		mTournamentUrl = context.getString(R.string.stats_tournament_url) + 
				context.getString(R.string.url_parameter);
		
		mContext = context;
		mListener = listener;
	}
	
	/**
	 * Only the season URL's last-modified time gates the refresh, so a change to the tournament
	 * feed alone does not cause a fetch.
	 */
	@Override
	protected Void doInBackground(Void... arg0) { 
		// Check if we need to refresh the data by comparing timestamps from previous update
		if (needsUpdating()) {
			NetworkConnection conn = new NetworkConnection();
			String seasonResponse = conn.executeHttpGet(mSeasonUrl);
			List<ContentValues> valsList = new ArrayList<ContentValues>();
			boolean seasonParsed = false;
			// Parse the season stats...
			if ( seasonResponse != null && !seasonResponse.isEmpty()) {
				try {
					JSONObject root = new JSONObject(seasonResponse);
					// Each top-level key is a stat name whose "objects" array holds one row per
					// entry.
					for (int j=0; j < root.length(); j++) {
						String jsonObjectName = root.names().get(j).toString();
						JSONObject jsonObjectBody = root.getJSONObject(jsonObjectName);
						if (jsonObjectBody == null) {
							break;
						}
						JSONArray jsonObjectArray =  jsonObjectBody.getJSONArray("objects");
						if(jsonObjectArray==null) {
							break;
						}
						for (int i=0; i < jsonObjectArray.length(); i++) {
							JSONObject object = (JSONObject)jsonObjectArray.get(i);
							String player_id = object.getString("player_id");
							//if 'opponent_id' is not found, assign null value 
							String opponent_id = object.optString("opponent_id", null);
							String value = String.valueOf(object.getInt("value"));
							
							// i+1 is the 1-based position in the objects array, e.g. the third
							// entry passes 3.
							valsList.add(StatsTable.contentValuesFor("SEASON",
									jsonObjectName, player_id, opponent_id, i+1, value));
						}
					}
					seasonParsed = true;
				} catch (JSONException e) {
					// Something went wrong!
					e.printStackTrace();
				}
			}
			
			// Parse the tournament stats...
			conn = new NetworkConnection();
			String tournamentResponse = conn.executeHttpGet(mTournamentUrl);
			
			if ( tournamentResponse != null && !tournamentResponse.isEmpty()) {  
				try {
					JSONObject root = new JSONObject(tournamentResponse);
					for (int j=0; j < root.length(); j++) {
						String jsonObjectName = root.names().get(j).toString();
						JSONObject jsonObjectBody = root.getJSONObject(jsonObjectName);
						if (jsonObjectBody == null) {
							break;
						}
						
						JSONArray jsonObjectArray =  jsonObjectBody.getJSONArray("objects");
						if(jsonObjectArray==null) {
							break;
						}
						
						for (int i=0; i < jsonObjectArray.length(); i++) {
							JSONObject object = (JSONObject) jsonObjectArray.get(i);
							String player_id = object.getString("player_id");
							
							//if 'opponent_id' is not found, assign null value 
							String opponent_id = object.optString("opponent_id", null);
							String value = String.valueOf(object.getInt("value"));
						
							valsList.add(StatsTable.contentValuesFor("TOURNAMENT",
									jsonObjectName, player_id, opponent_id, i+1, value));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
			
			// If the season stats were fully parsed, delete the old values
			if (seasonParsed && valsList.size() != 0) {
				ContentValues[] valsArray = new ContentValues[valsList.size()];
				ContentValues[] valuesArray = valsList.toArray(valsArray);
				mContext.getContentResolver().delete(Uri.parse(
						"content://com.sap.sonyopentennis.provider/stats"),
						null, null);
				
				//insert new data
				mContext.getContentResolver().bulkInsert(Uri.parse(
						"content://com.sap.sonyopentennis.provider/stats"),
						valuesArray);
				// Remember when the season URL was last fetched for the next update check
				storeLastUpdated();
			}
		}
		
		return null;
	}
	
	private boolean needsUpdating() {
		SharedPreferences SP = mContext.getSharedPreferences("wtachampssp", 
				Context.MODE_PRIVATE);
		
		// Keyed by the season URL only, matching storeLastUpdated.
		Date lastRetrieved = new Date(SP.getLong("LastFetched:" + mSeasonUrl, 0));
		NetworkConnection conn = new NetworkConnection();
		Date lastModified = conn.getLastModified(mSeasonUrl);
		return lastModified == null ? true : lastModified.after(lastRetrieved);
	}
	
	private void storeLastUpdated() {
		SharedPreferences SP = mContext.getSharedPreferences("wtachampssp", 
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor prefsEditor = SP.edit();
		
		prefsEditor.putLong("LastFetched:" + mSeasonUrl, System.currentTimeMillis());
		
		// commit writes synchronously, which this background thread can afford.
		prefsEditor.commit();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onStatsDataRefreshing();
		}
	}
	
	@Override
	protected void onPostExecute(Void params) {
		super.onPostExecute(params);
		
		if (mListener != null) {
			mListener.onStatsDataRefreshed();
		}
	}
}
