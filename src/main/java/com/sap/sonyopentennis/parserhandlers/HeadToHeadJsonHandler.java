/*
 * Turns a JSON head-to-head response read from an input stream into a HeadToHeadMatchData that
 * holds two player bios and a list of past match results. parseResponse reads the whole stream and
 * takes its H2HBio object. It passes that object first to parseMatchBio, which creates both
 * PlayerBio objects, and then to parseMatchHeadToHead, which writes into those same objects, so
 * the order of the two calls matters. Both steps read '~'-separated records through parseCsv and
 * pick fields by the index constants in BIO_CSV and H2H_RESULTS_CSV. The doubles flag given at
 * construction decides whether partner fields are filled.
 */
package com.sap.sonyopentennis.parserhandlers;

import android.util.Log;
import android.util.Pair;

import com.sap.sonyopentennis.data.HeadToHeadMatchData;
import com.sap.sonyopentennis.data.HeadToHeadMatchData.MatchResult;
import com.sap.sonyopentennis.data.HeadToHeadMatchData.PlayerBio;
import com.sap.sonyopentennis.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadToHeadJsonHandler {

    private static final String TAG = HeadToHeadJsonHandler.class.getSimpleName();
    private InputStream mInStream;
    /**
     * Set once in the constructor and passed on to parseMatchBio; when false, the partner fields
     * of both bios are left as PlayerBio creates them.
     */
    private boolean isDouble;

    public HeadToHeadJsonHandler(InputStream is,boolean isDouble){
        mInStream = is;
        this.isDouble = isDouble;
    }

    /**
     * Returns null when reading the stream, parsing the JSON or finding H2HBio fails, because the
     * result object is created only after those steps. Exceptions are printed, not thrown. The
     * stream is closed in every case, so a handler instance can parse its stream only once.
     */
    public HeadToHeadMatchData parseResponse() {

        HeadToHeadMatchData headToHeadMatchData = null;

        try {
            JSONObject JsonObj = new JSONObject(Utils.convertStreamToString(mInStream));
            JSONObject h2hBioObj = JsonObj.getJSONObject("H2HBio");

            // Get match bio
            headToHeadMatchData = new HeadToHeadMatchData();

            // Must come first, because parseMatchHeadToHead writes career wins into the mPlayer1
            // and mPlayer2 objects created here.
            parseMatchBio(headToHeadMatchData, h2hBioObj,isDouble);
            parseMatchHeadToHead(headToHeadMatchData, h2hBioObj);
        } catch (Exception e) {
            // A partially filled object is still returned if parsing fails after creation
            e.printStackTrace();
        } finally {
            try {
                mInStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return headToHeadMatchData;
    }

    /**
     * Image URLs come from named keys and every other bio value from one csv record. Player 1 and
     * player 2 values sit at paired indexes up to 39, so the record must hold at least 40 fields.
     * A shorter record throws ArrayIndexOutOfBoundsException, which parseResponse catches.
     */
    private void parseMatchBio(HeadToHeadMatchData headToHeadMatchData, JSONObject h2hBioObject, boolean isDouble) throws JSONException{

        JSONObject matchBioObj = h2hBioObject.getJSONObject("Bio");

        headToHeadMatchData.mPlayer1 = new PlayerBio();
        headToHeadMatchData.mPlayer2 = new PlayerBio();

        // optString yields an empty string rather than throwing when a URL key is absent.
        headToHeadMatchData.mPlayer1.mImageUrl = matchBioObj.optString("PlayerImageUrl");
        headToHeadMatchData.mPlayer2.mImageUrl = matchBioObj.optString("OpponentImageUrl");

        String [] bioPlayerList = parseCsv(matchBioObj);

        headToHeadMatchData.mPlayer1.mId = bioPlayerList[BIO_CSV.P1_ID];
        headToHeadMatchData.mPlayer2.mId = bioPlayerList[BIO_CSV.P2_ID];

        // Names are stored as (first, last) pairs: fields 4 and 5 for player 1 and fields 8 and 9
        // for player 2, with the partner of player 1 in between.
        headToHeadMatchData.mPlayer1.mName = new Pair<String, String>(bioPlayerList[BIO_CSV.P1_FIRST_NAME], bioPlayerList[BIO_CSV.P1_LAST_NAME]);
        headToHeadMatchData.mPlayer2.mName = new Pair<String, String>(bioPlayerList[BIO_CSV.P2_FIRST_NAME], bioPlayerList[BIO_CSV.P2_LAST_NAME]);

        headToHeadMatchData.mPlayer1.mNationality = bioPlayerList[BIO_CSV.P1_NATIONALITY_CODE];
        headToHeadMatchData.mPlayer2.mNationality = bioPlayerList[BIO_CSV.P2_NATIONALITY_CODE];

        headToHeadMatchData.mPlayer1.mRank = bioPlayerList[BIO_CSV.P1_RANK];
        headToHeadMatchData.mPlayer2.mRank = bioPlayerList[BIO_CSV.P2_RANK];

        headToHeadMatchData.mPlayer1.mAge = bioPlayerList[BIO_CSV.P1_AGE];
        headToHeadMatchData.mPlayer2.mAge = bioPlayerList[BIO_CSV.P2_AGE];

        headToHeadMatchData.mPlayer1.mBirthplace = bioPlayerList[BIO_CSV.P1_BIRTHPLACE];
        headToHeadMatchData.mPlayer2.mBirthplace = bioPlayerList[BIO_CSV.P2_BIRTHPLACE];

        headToHeadMatchData.mPlayer1.mResidence = bioPlayerList[BIO_CSV.P1_RESIDENCE];
        headToHeadMatchData.mPlayer2.mResidence = bioPlayerList[BIO_CSV.P2_RESIDENCE];

        headToHeadMatchData.mPlayer1.mHeight = bioPlayerList[BIO_CSV.P1_HEIGHT];
        headToHeadMatchData.mPlayer2.mHeight = bioPlayerList[BIO_CSV.P2_HEIGHT];

        headToHeadMatchData.mPlayer1.mWeight = bioPlayerList[BIO_CSV.P1_WEIGHT];
        headToHeadMatchData.mPlayer2.mWeight = bioPlayerList[BIO_CSV.P2_WEIGHT];

        headToHeadMatchData.mPlayer1.mPlays = bioPlayerList[BIO_CSV.P1_PLAYS];
        headToHeadMatchData.mPlayer2.mPlays = bioPlayerList[BIO_CSV.P2_PLAYS];

        headToHeadMatchData.mPlayer1.mTurnedProYear = bioPlayerList[BIO_CSV.P1_TURN_PRO];
        headToHeadMatchData.mPlayer2.mTurnedProYear = bioPlayerList[BIO_CSV.P2_TURN_PRO];

        headToHeadMatchData.mPlayer1.mYtdWinLoses = bioPlayerList[BIO_CSV.P1_YTD_WL];
        headToHeadMatchData.mPlayer2.mYtdWinLoses = bioPlayerList[BIO_CSV.P2_YTD_WL];

        headToHeadMatchData.mPlayer1.mYtdTitles = bioPlayerList[BIO_CSV.P1_YTD_TITLES];
        headToHeadMatchData.mPlayer2.mYtdTitles = bioPlayerList[BIO_CSV.P2_YTD_TITLES];

        headToHeadMatchData.mPlayer1.mCareerTitles = bioPlayerList[BIO_CSV.P1_CAREER_TITLES];
        headToHeadMatchData.mPlayer2.mCareerTitles = bioPlayerList[BIO_CSV.P2_CAREER_TITLES];

        headToHeadMatchData.mPlayer1.mPrizeMoney = bioPlayerList[BIO_CSV.P1_PRIZE_MONEY];
        headToHeadMatchData.mPlayer2.mPrizeMoney = bioPlayerList[BIO_CSV.P2_PRIZE_MONEY];

        // Doubles partners
        if(isDouble){
            // Only for doubles: P3 is paired with player 1 and P4 with player 2, and their ids,
            // names and nationality codes sit in the slots next to the main players.
            headToHeadMatchData.mPlayer1.mPartnerImageUrl = matchBioObj.optString("PartnerImageUrl");
            headToHeadMatchData.mPlayer2.mPartnerImageUrl = matchBioObj.optString("OpponentPartnerImageUrl");

            headToHeadMatchData.mPlayer1.mPartnerNationality = bioPlayerList[BIO_CSV.P3_NATIONALITY_CODE];
            headToHeadMatchData.mPlayer2.mPartnerNationality = bioPlayerList[BIO_CSV.P4_NATIONALITY_CODE];


            headToHeadMatchData.mPlayer1.mPartnerId = bioPlayerList[BIO_CSV.P3_ID];
            headToHeadMatchData.mPlayer2.mPartnerId = bioPlayerList[BIO_CSV.P4_ID];


            headToHeadMatchData.mPlayer1.mPartnerName = new Pair<String, String>(bioPlayerList[BIO_CSV.P3_FIRST_NAME], bioPlayerList[BIO_CSV.P3_LAST_NAME]);
            headToHeadMatchData.mPlayer2.mPartnerName = new Pair<String, String>(bioPlayerList[BIO_CSV.P4_FIRST_NAME], bioPlayerList[BIO_CSV.P4_LAST_NAME]);
        }


    }

    /**
     * The 'h2HWL' value gives the career head-to-head wins: "3-1" splits into wins[0] = "3" for
     * player 1 and wins[1] = "1" for player 2. Each H2HResults entry then becomes one MatchResult,
     * in array order. A value without '-' leaves wins with a single element, so reading wins[1]
     * throws.
     */
    private void parseMatchHeadToHead(HeadToHeadMatchData headToHeadMatchData, JSONObject h2hBioObject) throws JSONException{
        JSONObject h2hMatchInfoObj = h2hBioObject.getJSONObject("H2H");

        String [] wins = h2hMatchInfoObj.getString("h2HWL").split("-");

        headToHeadMatchData.mPlayer1.mCareerWin = wins[0];
        headToHeadMatchData.mPlayer2.mCareerWin = wins[1];

        // Replaced on every call, so results never pile up across parses.
        headToHeadMatchData.mMatchResults = new ArrayList<MatchResult>();

        // Starts empty so that a response without H2HResults gives an empty result list rather
        // than null.
        JSONArray h2hMatchArray = new JSONArray();
        
        if(h2hMatchInfoObj.has("H2HResults")){
        	// H2HResults may be a single object or an array. optJSONObject returns null for
        	// anything that is not an object, and that value is then read as an array. A single
        	// object is wrapped in a one-element array, so the loop below handles both cases.
        	if(h2hMatchInfoObj.optJSONObject("H2HResults") == null){
        		h2hMatchArray = h2hMatchInfoObj.getJSONArray("H2HResults");
        	} else {
        		h2hMatchArray.put(h2hMatchInfoObj.getJSONObject("H2HResults"));
        	}
        	
        }
        

        for (int i = 0; i < h2hMatchArray.length(); ++i) {
            // The cast expects every array element to be an object; any other element throws
            // ClassCastException, which parseResponse catches.
            JSONObject element = (JSONObject) h2hMatchArray.get(i);
            String[] matchData = parseCsv(element);
            headToHeadMatchData.mMatchResults.add(createMatchResult(matchData));
        }

    }


    /**
     * Copies one results record into a MatchResult by the H2H_RESULTS_CSV indexes; the record
     * needs at least eight fields.
     */
    private MatchResult createMatchResult(String[] matchData){
        MatchResult matchResult = new MatchResult();

        matchResult.mYear = matchData[H2H_RESULTS_CSV.T_YEAR];
        matchResult.mTournamentId = matchData[H2H_RESULTS_CSV.T_ID];
        matchResult.mTournamentName = matchData[H2H_RESULTS_CSV.T_NAME];
        matchResult.mTournamentStartDate = matchData[H2H_RESULTS_CSV.T_DATE];
        matchResult.mTournamentLocation = matchData[H2H_RESULTS_CSV.T_LOCATION];
        matchResult.mMatchSurface = matchData[H2H_RESULTS_CSV.MATCH_SURFACE];
        matchResult.mMatchRound = matchData[H2H_RESULTS_CSV.MATCH_ROUND];

        // The result field joins winner and score with ':', so "W:6-4 6-3" gives winner "W" and
        // score "6-4 6-3". split drops trailing empty parts, so "W:" and "" each give one element
        // and only the score branch logs. The winner branch logs only for a value such as ":",
        // which splits into nothing.
        String [] matchWinnerScore = matchData[H2H_RESULTS_CSV.MATCH_RESULT].split(":");

        if(matchWinnerScore.length > 0){
            matchResult.mMatchWinner = matchWinnerScore[0];
        } else{
            Log.e(TAG, "NO WINNER IN MATCH RESULT");
        }

        if(matchWinnerScore.length > 1){
            matchResult.mMatchScore = matchWinnerScore[1];
        } else {
            Log.e(TAG, "NO WINNING SCORE IN MATCH RESULT");
        }

        return matchResult;
    }

    /**
     * Returns null when the object has no "csv" string, and callers index the result directly.
     * Trailing empty fields are kept, so "a~b~~" gives four elements.
     */
    private String[] parseCsv(JSONObject csvHostingJsonObject){
        String [] parsedCsv = null;
        try {
            parsedCsv = csvHostingJsonObject.getString("csv").split("~", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return parsedCsv;
    }

    /*
     * Constants with indexes to be used for parsing csv string containing bio data.
     */

    private final class BIO_CSV {
        // Player 1 related fields
        private static final int P1_ID = 0;
        /**
         * Names take two fields each in the order player 1, player 3, player 2, player 4 (4-5,
         * 6-7, 8-9, 10-11). The ids at 0-3 and the nationality codes at 12-15 follow the same
         * order.
         */
        private static final int P1_FIRST_NAME = 4;
        private static final int P1_LAST_NAME = 5;
        private static final int P1_NATIONALITY_CODE = 12;
        /**
         * From index 16 on, player 1 values sit at even indexes and player 2 values at the odd
         * index right after, up to 38 and 39.
         */
        private static final int P1_RANK = 16;
        private static final int P1_AGE = 18;
        private static final int P1_BIRTHPLACE = 20;
        private static final int P1_RESIDENCE = 22;
        private static final int P1_HEIGHT = 24;
        private static final int P1_WEIGHT = 26;
        private static final int P1_PLAYS = 28;
        private static final int P1_TURN_PRO = 30;
        private static final int P1_YTD_WL = 32;
        private static final int P1_YTD_TITLES = 34;
        private static final int P1_CAREER_TITLES = 36;
        private static final int P1_PRIZE_MONEY = 38;
        // Player 2 related fields
        private static final int P2_ID = 2;
        private static final int P2_FIRST_NAME = 8;
        private static final int P2_LAST_NAME = 9;
        private static final int P2_NATIONALITY_CODE = 14;
        private static final int P2_RANK = 17;
        private static final int P2_AGE = 19;
        private static final int P2_BIRTHPLACE = 21;
        private static final int P2_RESIDENCE = 23;
        private static final int P2_HEIGHT = 25;
        private static final int P2_WEIGHT = 27;
        private static final int P2_PLAYS = 29;
        private static final int P2_TURN_PRO = 31;
        private static final int P2_YTD_WL = 33;
        private static final int P2_YTD_TITLES = 35;
        private static final int P2_CAREER_TITLES = 37;
        private static final int P2_PRIZE_MONEY = 39;
        // Player 3 related fields
        private static final int P3_ID = 1;
        private static final int P3_FIRST_NAME = 6;
        private static final int P3_LAST_NAME = 7;
        private static final int P3_NATIONALITY_CODE = 13;
        // Player 4 related fields
        private static final int P4_ID = 3;
        private static final int P4_FIRST_NAME = 10;
        private static final int P4_LAST_NAME = 11;
        private static final int P4_NATIONALITY_CODE = 15;
    }

    /*
* Constants with indexes to be used for parsing csv string containing h2h results data.
*/
    public final class H2H_RESULTS_CSV {
        private static final int T_YEAR = 0;
        private static final int T_ID = 1;
        private static final int T_NAME = 2;
        private static final int T_DATE = 3;
        private static final int T_LOCATION = 4;
        private static final int MATCH_SURFACE = 5;
        private static final int MATCH_ROUND = 6;
        /**
         * The last of the eight fields is split again on ':' in createMatchResult to separate
         * winner and score.
         */
        private static final int MATCH_RESULT = 7;

    }





}
