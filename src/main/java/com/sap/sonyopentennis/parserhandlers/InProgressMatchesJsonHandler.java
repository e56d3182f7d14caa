/*
 * Parses a live-matches JSON response into one InProgressMatchData per match. LiveMatches.Match
 * may be a single object or an array. Each match carries a comma-separated csv record whose fields
 * are read by fixed index: court, serving player, names, nationalities, ids, set scores with
 * tiebreaks, winner code and set times. Any embedded status message in the record is passed to
 * LiveScoringMessageDecoder. The round comes from the first two characters of mId and from the
 * record's last field.
 */
package com.sap.sonyopentennis.parserhandlers;

import android.content.Context;
import android.util.Pair;

import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.InProgressMatchData;
import com.sap.sonyopentennis.data.livematch.LiveScoringMessageDecoder;
import com.sap.sonyopentennis.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InProgressMatchesJsonHandler {
	private InputStream is; 
	private Context context;
	/**
	 * Recreated on each parseResponse call and returned as is. After a JSON or IO error, the
	 * matches parsed before it stay in the list.
	 */
	private ArrayList<InProgressMatchData> inProgressScores;
	
	public InProgressMatchesJsonHandler(Context context, InputStream is) {
		this.is = is;
		this.context = context;
	}
	
	/**
	 * Only JSONException and IOException are caught. A non-numeric court, serving or winner field,
	 * a record too short for the fixed indexes, or an mId under two characters throws out of this
	 * method.
	 */
	public ArrayList<InProgressMatchData> parseResponse(){
		inProgressScores = new ArrayList<InProgressMatchData>(); 
		
		try {
			JSONObject JsonObj = new JSONObject(Utils.convertStreamToString(is));
			
			JSONObject jLiveMatches = JsonObj.getJSONObject("LiveMatches");
			Object jLiveMatch = jLiveMatches.get("Match");
			
			JSONArray matches = null;
			if (jLiveMatch instanceof JSONArray)
			{
        // Multiple live entries
				matches = (JSONArray) jLiveMatch;
			} else if (jLiveMatch instanceof JSONObject)
			{
        // Only one live entry, create a JSONArray of 1 entry for easier processing
				matches = new JSONArray();
				matches.put(jLiveMatch);
			}
			
			for (int i = 0; i < matches.length(); i ++)
			{
				InProgressMatchData inProgressData = new InProgressMatchData();
				JSONObject match = matches.getJSONObject(i);
				
				String disciplineString = match.getString("csv");
				// split(",") drops trailing empty fields. The record therefore needs non-empty
				// content at or past index 52 for the fixed indexes below to exist, and the last
				// array element is the last non-empty field.
				String[] valuesString = disciplineString.split(",");
				
				String courtId = valuesString[0];
				inProgressData.courtNumber = Integer.parseInt(courtId);
				inProgressData.courtName = Utils.getCourt(context, Integer.parseInt(courtId));
				
				// The serving field value 0 sets player 1's status flag and 1 sets player 2's; an
				// empty field leaves both flags unchanged.
				if(!valuesString[40].equals("")){
					inProgressData.servingPlayer = Integer.parseInt(valuesString[40]);
					if(Integer.parseInt(valuesString[40])==0){
						inProgressData.player1Status = 1;
					}
					
					else if(Integer.parseInt(valuesString[40])==1){
						inProgressData.player2Status = 1;
					}
				}
				
				
				// Nationalities (19-22), like names (11-18) and ids (49-52), come in the order
				// player 1, player 3, player 2, player 4.
				inProgressData.player1Nationality = valuesString[19];
				inProgressData.player3Nationality = valuesString[20];
				inProgressData.player2Nationality = valuesString[21];
				inProgressData.player4Nationality = valuesString[22];
				
				if(!"".equals(valuesString[41])){
					inProgressData.winnerCode = Integer.parseInt(valuesString[41]);
				}
				inProgressData.set1Time = valuesString[44];
				inProgressData.set2Time = valuesString[45];
				inProgressData.set3Time = valuesString[46];
				
				inProgressData.player1ID = valuesString[49];
				inProgressData.player3ID = valuesString[50];
				inProgressData.player2ID = valuesString[51];
				inProgressData.player4ID = valuesString[52];
				
				String matchId = match.getString("mId");
				inProgressData.matchId = matchId;
				// The first two characters give the round abbreviation, which Utils turns into a
				// round type; the round name comes from the last csv element instead.
				String roundAbbreviation = matchId.substring(0, 2);
				inProgressData.roundAbbrv = roundAbbreviation;
				inProgressData.roundType = Utils.resolveAbbreviations(roundAbbreviation);
			    String roundNumber =  matchId.substring(2, matchId.length());
			    inProgressData.roundNamee = Utils.resolveRound(context, valuesString[valuesString.length - 1]);

				// normal 1st player 
				if(!valuesString[11].equals("") || !valuesString[12].equals("")){
					inProgressData.player1Name = new Pair<String, String>(valuesString[11], valuesString[12]);
				}
				
				// partner 1st player
				if(!valuesString[13].equals("") || !valuesString[14].equals("")){
					inProgressData.player3Name = new Pair<String, String>(valuesString[13], valuesString[14]);
				}
				
				// normal 2nd player
				if(!valuesString[15].equals("") || !valuesString[16].equals("")){
					inProgressData.player2Name = new Pair<String, String>(valuesString[15], valuesString[16]);
				}
				
				// partner 2nd player
				if(!valuesString[17].equals("") || !valuesString[18].equals("")){
					inProgressData.player4Name = new Pair<String, String>(valuesString[17], valuesString[18]);
				}
				
				setScores(valuesString, inProgressData);
				
				//winner code
				String retirement = valuesString[41];
				// The winner-code field is read again here: value 4 marks player 2 as retired and
				// 5 marks player 1; any other value leaves playerRetired unset.
				if(!"".equals(retirement))
				{
					switch (Integer.parseInt(retirement)) {
					case 4:
						inProgressData.playerRetired = Constants.PLAYER2_RETIRED;
						break;
					case 5:
						inProgressData.playerRetired = Constants.PLAYER1_RETIRED;
						break;
					}
				}
				
				// Every field that starts with '{' is decoded as a status message, and the field
				// after it is taken as its time. When there are several such fields, the last one
				// wins.
				for(int index = 0; index < valuesString.length; index++){
					String inProgressMatchMessage = valuesString[index];
					if(inProgressMatchMessage.startsWith("{")){
						LiveScoringMessageDecoder liveScoringMessageDecoder = new LiveScoringMessageDecoder(context, inProgressMatchMessage);
						inProgressData.matchStatusMessage = liveScoringMessageDecoder.decode();
						inProgressData.matchStatusMessageTime = valuesString[index+1];
					}
				}
				inProgressScores.add(inProgressData);
			}

			} catch (JSONException e) {
				e.printStackTrace();
			} 
		  catch (IOException e) 
      {
			  e.printStackTrace();
		  }
		return inProgressScores;
	}
	
	/**
	 * Copies the two point totals (23, 24) and ten scores (25-34). Each tiebreak field 35-39
	 * belongs to one score pair: 35 to score1/score2, 36 to score3/score4, and so on. It is
	 * appended in brackets to the first score of the pair when that score is "6", otherwise to the
	 * second: score1 "6", score2 "7" and tiebreak "5" give score1 "6(5)".
	 */
	private void setScores(String[] csvArray, InProgressMatchData inProgressData){
    inProgressData.totalPoints1 = csvArray[23];
    inProgressData.totalPoints2 = csvArray[24];
    inProgressData.score1 = csvArray[25];
    inProgressData.score2 = csvArray[26];
    inProgressData.score3 = csvArray[27];
    inProgressData.score4 = csvArray[28];
    inProgressData.score5 = csvArray[29];
    inProgressData.score6 = csvArray[30];
    inProgressData.score7 = csvArray[31];
    inProgressData.score8 = csvArray[32];
    inProgressData.score9 = csvArray[33];
    inProgressData.score10 = csvArray[34];

    // tie break scores
    String tiebreakScore = csvArray[35];
    if (!"".equals(tiebreakScore))
    {
    	if ("6".equals(inProgressData.score1))
    	{
    		inProgressData.score1 += "(" + tiebreakScore + ")";
    	} else
    	{
    		inProgressData.score2 += "(" + tiebreakScore + ")";
    	}
    }

    tiebreakScore = csvArray[36];
    if (!"".equals(tiebreakScore))
    {
    	if ("6".equals(inProgressData.score3))
    	{
    		inProgressData.score3 += "(" + tiebreakScore + ")";
    	} else
    	{
    		inProgressData.score4 += "(" + tiebreakScore + ")";
    	}
    }

    tiebreakScore = csvArray[37];
    if (!"".equals(tiebreakScore))
    {
    	if ("6".equals(inProgressData.score5))
    	{
    		inProgressData.score5 += "(" + tiebreakScore + ")";
    	} else
    	{
    		inProgressData.score6 += "(" + tiebreakScore + ")";
    	}
    }

    tiebreakScore = csvArray[38];
    if (!"".equals(tiebreakScore))
    {
    	if ("6".equals(inProgressData.score7))
    	{
    		inProgressData.score7 += "(" + tiebreakScore + ")";
    	} else
    	{
    		inProgressData.score8 += "(" + tiebreakScore + ")";
    	}
    }

    tiebreakScore = csvArray[39];
    if (!"".equals(tiebreakScore))
    {
    	if ("6".equals(inProgressData.score9))
    	{
    		inProgressData.score9 += "(" + tiebreakScore + ")";
    	} else
    	{
    		inProgressData.score10 += "(" + tiebreakScore + ")";
    	}
    }
	}
	
}
