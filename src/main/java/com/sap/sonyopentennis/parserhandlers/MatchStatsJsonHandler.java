/*
 * Reads per-set statistics for both players from a match-stats JSON response and sums them into
 * one PlayerMatchStats per player. Call parseResponse before the getters. Until then, or after a
 * JSON or IO error, the getters return null or the results of an earlier call.
 */
package com.sap.sonyopentennis.parserhandlers;

import com.sap.sonyopentennis.data.MatchStatsUtil;
import com.sap.sonyopentennis.data.PlayerMatchStats;
import com.sap.sonyopentennis.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchStatsJsonHandler {
		
	private InputStream mIs;
	private PlayerMatchStats mPlayerStats1;
	private PlayerMatchStats mPlayerStats2;
	
	public MatchStatsJsonHandler(InputStream is){
		mIs = is;
	}
	
	public void parseResponse(){
		
		List<PlayerMatchStats> playerMatchStats1List = new ArrayList<PlayerMatchStats>();
		List<PlayerMatchStats> playerMatchStats2List = new ArrayList<PlayerMatchStats>();
			
		try {
			JSONObject JsonObj = new JSONObject(Utils.convertStreamToString(mIs));
			
			JSONObject jMatchStats = JsonObj.getJSONObject("MatchStats");
			JSONObject jMatch = jMatchStats.getJSONObject("Match");

			int setNumber = 5;
			// Keys s1 to s5 are tried in turn, and absent or empty ones are skipped.
			for(int i=1; i<=setNumber; i++){
				
				String key = "s"+i;
				
				if(jMatch.has(key)){
					String serializedData = jMatch.getString(key);
					if(serializedData!= null && !"".equals(serializedData)) {
						// Pattern.quote is needed because '|' alone is regex alternation and would
						// split between every character. The first part goes to player 1 and the
						// second to player 2; any further parts are ignored.
						String[] playersSetStats = serializedData.split(Pattern.quote("|"));
						
						// Both lists grow together, so both players' sums always cover the same
						// sets.
						if(playersSetStats.length >= 2) {
							playerMatchStats1List.add(new PlayerMatchStats(playersSetStats[0]));
							playerMatchStats2List.add(new PlayerMatchStats(playersSetStats[1]));
						}
					}
				}
			}
			
			mPlayerStats1 = MatchStatsUtil.sumSets(playerMatchStats1List);
			mPlayerStats2 = MatchStatsUtil.sumSets(playerMatchStats2List);

			} catch (JSONException e) {
				e.printStackTrace();
			} 
		  catch (IOException e) 
      {
			  e.printStackTrace();
		  }
	}
	
	public PlayerMatchStats getPlayerStats1(){
		return mPlayerStats1;
	}
	
	public PlayerMatchStats getPlayerStats2(){
		return mPlayerStats2;
	}
	
	
}
