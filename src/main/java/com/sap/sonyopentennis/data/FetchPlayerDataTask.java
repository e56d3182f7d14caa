package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.data.json.PlayerJson;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An async task for retrieving new player information from WTA backend
 */
public class FetchPlayerDataTask extends ParallelAsyncTask <Void, Void, Void> {
	
	// Member variables
	String mUrl;
	Context mContext;
	OnPlayerDataRefreshListener mListener;
	
	/**
	 * An interface definition for callback methods to be invoked when to do work surrounding player
	 * information refresh (pre, mid, post)
	 */
	public interface OnPlayerDataRefreshListener {
		/**
		 * This method is invoked prior to the beginning of player refresh
		 */
		void onPlayerDataRefreshing();
		
		/**
		 * This method is invoked after the player refresh has finished
		 */
		void onPlayerDataRefreshed();
	}
	
	/**
	 * Constructor.. Creates a new task to retrieve player info from WTA and store it in the
	 * database
	 * @param url Base URL for retrieving player data
	 * @param context The application context.
	 * @param listener The OnPlayerDataRefreshListener object to notify when the refresh of the data
	 * is occurring 
	 */
	public FetchPlayerDataTask(String url, Context context, OnPlayerDataRefreshListener listener) {
		mUrl = url;
		mContext = context;
		mListener = listener;
	}
	
	/**
	 * Runs off the UI thread. The stored player tables are replaced only when the response parses
	 * into a list, so a failed or malformed fetch leaves the existing rows in place.
	 */
	@Override
	protected Void doInBackground(Void... arg0) { 
		// Check if we need to refresh the data by comparing timestamps from previous update
		if (needsUpdating()) {
			NetworkConnection conn = new NetworkConnection();
			String response = conn.executeHttpGet(mUrl);
	
			if ( response != null && !response.isEmpty())   {
				
				Gson gson = new Gson();
				Type type = new TypeToken<List<PlayerJson>>(){}.getType();
				List<PlayerJson> playerList = null;
				try {
					// Malformed JSON is logged and leaves playerList null, which skips the whole
					// database update below.
					playerList = gson.fromJson(response, type);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
		
				if (playerList != null) {
					List<PlayerJson> tmpPlayerList = new ArrayList<PlayerJson>();
					for (PlayerJson player: playerList) {
						//ignore qualifier players
						if (player.getName_first() != null && 
							!player.getName_first().toLowerCase().contains("qualifier")) {
							// Joins id and entry so one player entered in more than one event gets
							// distinct ids, e.g. id 123 with entry "LD" gives "123LD".
							player.setUniqueId(player.getId() + player.getEntry());
							//players without a current ranking get the highest possible value
							if (player.getCurrent_ranking() == null || 
								player.getCurrent_ranking().isEmpty()) {
								// Unranked players get Integer.MAX_VALUE so they sort after every
								// ranked player in ascending order; it is stored as a string
								// because generateContentValues parses it back to an int.
								player.setCurrent_ranking(String.valueOf(Integer.MAX_VALUE));
							}
							
							tmpPlayerList.add(player);
						}
					}
					
					playerList = tmpPlayerList;
					
					try {
						Uri playersUri = Uri.parse(
								"content://com.sap.sonyopentennis.provider/players");
						
						Uri doublesTeamsUri = Uri.parse(
								"content://com.sap.sonyopentennis.provider/doublesteams");
						
						List<ContentValues> singlesValsList = new ArrayList<ContentValues>();
						List<ContentValues> doublesValsList = new ArrayList<ContentValues>();
						List<PlayerJson> doublesPlayersList = new ArrayList<PlayerJson>();
						ContentValues values;
						ContentValues[] valsArray;
						for (PlayerJson player: playerList) {
							values = generateContentValues(player);
							singlesValsList.add(values);
							if ("LD".equals(player.getEntry())) {
								doublesPlayersList.add(player);
							}
						}
						
						//replace the existing player data in the db
						mContext.getContentResolver().delete(playersUri, "", null);
						mContext.getContentResolver().delete(doublesTeamsUri, "", null);
						
						valsArray = new ContentValues[singlesValsList.size()];
						ContentValues[] singlesValsArray = singlesValsList.toArray(valsArray);
						mContext.getContentResolver().bulkInsert(playersUri, singlesValsArray);
						
						valsArray = new ContentValues[doublesValsList.size()];
						ContentValues[] doublesvaluesArray = doublesValsList.toArray(valsArray);
						mContext.getContentResolver().bulkInsert(
								doublesTeamsUri, doublesvaluesArray);
										
						// Remember when this URL was last fetched for the next update check
						storeLastUpdated();
						
						
					}  catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Builds the database columns for the given player data
	 * @param playerJson player data to be converted
	 * @return A ContentValues object containing all populated column information for the given player data
	 */
	private ContentValues generateContentValues(PlayerJson playerJson) { 
		// A null player yields an empty ContentValues. The career win, loss and title fields must
		// be numeric strings; otherwise parseInt throws and the caller's catch abandons the
		// remaining inserts.
		ContentValues values = new ContentValues();
		
		if(playerJson != null) {
			values.put("_id", playerJson.getId());
			values.put("unique_id", playerJson.getUniqueId());
			values.put("first_name", playerJson.getName_first());
			values.put("last_name", playerJson.getName_last());
			values.put("nationality", playerJson.getNationality());
			values.put("rank_date", playerJson.getRank_date());
			values.put("birthdate", playerJson.getBirthdate());
			values.put("height", playerJson.getHeight());
			values.put("weight", playerJson.getWeight());
			String playerTank = playerJson.getCurrent_ranking();
			if (playerTank != null && !playerTank.isEmpty()) {
				values.put("current_ranking", 
						Integer.parseInt(playerJson.getCurrent_ranking()));
			}
			values.put("plays", playerJson.getPlays());
			values.put("birthplace",  playerJson.getBirthplace());
			values.put("residence", playerJson.getResidence());
			// A missing career prize leaves the column unset instead of failing the parse.
			if (playerJson.getPrize_career() != null) {
				values.put("prize_career", 
						Double.parseDouble(playerJson.getPrize_career()));
			}
			values.put("career_s_w", Integer.parseInt(playerJson.getCareer_s_w()));
			values.put("career_s_l", Integer.parseInt(playerJson.getCareer_s_l()));
			values.put("career_titles", 
					Integer.parseInt(playerJson.getCareer_titles()));
			values.put("entry", playerJson.getEntry());
			values.put("history_rank", playerJson.getHistory_rank());
			values.put("image_url", playerJson.getImageUrl());			
		}

		return values;
	}
	
	/**
	 * Fetches when the server's last-modified time is after the stored fetch time for this URL. A
	 * missing key reads as 0, so the first run always fetches, and an unknown server time also
	 * forces a fetch.
	 */
	private boolean needsUpdating() {
		SharedPreferences SP = mContext.getSharedPreferences("wtachampssp", 
				Context.MODE_PRIVATE);
		
		Date lastRetrieved = new Date(SP.getLong("LastFetched:" + mUrl, 0));
		NetworkConnection conn = new NetworkConnection();
		Date lastModified = conn.getLastModified(mUrl);
		return lastModified == null ? true : lastModified.after(lastRetrieved);
	}
	
	/**
	 * Stores the device clock, not the server time. The preferences file is shared with the other
	 * fetch tasks, and the URL in the key keeps their entries apart.
	 */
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
		// Called on the UI thread before doInBackground starts.
		if (mListener != null) {
			mListener.onPlayerDataRefreshing();
		}
	}
	
	@Override
	protected void onPostExecute(Void params) {
		super.onPostExecute(params);
		
		if (mListener != null) {
			mListener.onPlayerDataRefreshed();
		}
	}
}
