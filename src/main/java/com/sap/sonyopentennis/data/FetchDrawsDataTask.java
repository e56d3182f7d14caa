/*
 * Runs in the background to download one draw feed and rebuild the draws and group tables from it.
 * doInBackground fetches the URL on every run with no freshness check. It rejects a response that
 * does not end in a closing brace or is exactly {}, then clears both tables. Next it parses the
 * same JSON twice: once into draw rows tagged with mCategory, and once into group rows. It then
 * records the fetch time under the URL key. The listener is told before and after the background
 * work.
 */
package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.parserhandlers.DrawByCategoryJsonHandler;
import com.sap.sonyopentennis.parserhandlers.GroupJsonHandler;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;
import com.sap.sonyopentennis.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchDrawsDataTask extends ParallelAsyncTask<Void, Void, Void> {
    
    private String mUrl;
    private Context mContext;
    private OnDrawsDataRefreshListener mListener;
    private String mCategory;
    
    public FetchDrawsDataTask(String url, String category, Context context, OnDrawsDataRefreshListener listener) {
        mUrl = url;
        mContext = context;
        mListener = listener;
        mCategory = category;
    }
    
    @Override
    protected Void doInBackground(Void... voids) {
        
            NetworkConnection conn = new NetworkConnection();
            String value = conn.executeHttpGet(mUrl);
            
            // A null response changes nothing: both tables keep their rows and no fetch time is
            // stored.
            if (null != value) {
                
                // Trimmed so that trailing whitespace or a newline cannot hide the final brace.
                value = value.trim();
                
                // A rough completeness check: a truncated body, or the empty object {}, is
                // discarded before any delete runs, so the old draws stay in place.
                if ((!value.endsWith("}") && !value.endsWith("}\n")) || value.equals("{}")) {
                    return null;
                }
            
                // Clear relevant DB content
                mContext.getContentResolver().delete(Uri.parse("content://com.sap.sonyopentennis.provider/draws"), "", null);
                // Neither delete passes a category filter, unlike the draw insert below, which
                // tags every row with mCategory.
                mContext.getContentResolver().delete(Uri.parse("content://com.sap.sonyopentennis.provider/group"), "", null);
                Log.i("draws", "cleared old data");
                parseAndStoreDrawsData(value);
                parseAndStoreGroupData(value);
                // Reached after both inserts, whether or not the draws parse returned a list.
                storeLastUpdated();
            }
        
        return null;
    }
    
    /**
     * Flattens the parsed nested lists into draw rows. The outer index i is stored as title, and i
     * together with the inner index j builds the fallback key.
     */
    private void parseAndStoreDrawsData(String value) {
            
            List<ContentValues> valuesList = new ArrayList<>();
            
            DrawByCategoryJsonHandler handler = new DrawByCategoryJsonHandler(value);
            List<List<DrawDetails>> drawList = handler.parseResponse();
            
            if (drawList != null) {
                
                for (int i = 0; i < drawList.size(); i++) {
                    List<DrawDetails> matches = drawList.get(i);
                    for (int j = 0; j < matches.size(); j++) {
                        DrawDetails match = matches.get(j);
                        
                        ContentValues matchContents = new ContentValues();
                        matchContents.put("category", mCategory);
                        matchContents.put("title", i);
                        // An empty matchId gets a generated key made of category, outer index, a
                        // colon and inner index; for example, category "MS" with i = 2 and j = 5
                        // gives "MS2:5". matchId must be non-null, since equalsIgnoreCase is
                        // called on it.
                        matchContents.put("_id", match.matchId.equalsIgnoreCase("") ? (mCategory + i + ":" + j) : match.matchId);
                        
                        matchContents.put("player1Name", match.player1Name);
                        matchContents.put("player2Name", match.player2Name);
                        
                        matchContents.put("player1Status", match.player1Status);
                        matchContents.put("player2Status", match.player2Status);
                        
                        matchContents.put("roundId", match.roundId);
                        matchContents.put("courtId", match.courtId);

                        // Stored as 1 or 0, matching the == 1 test in DrawDetails.fromCursor.
                        matchContents.put("isroundrobin", match.isRoundRobin?1:0);
                        matchContents.put("roundrobingroup", match.roundRobinGroup);
                        
                        matchContents.put("score0", match.score[0]);
                        matchContents.put("score1", match.score[1]);
                        matchContents.put("score2", match.score[2]);
                        matchContents.put("score3", match.score[3]);
                        matchContents.put("score4", match.score[4]);
                        matchContents.put("score5", match.score[5]);
                        
                        matchContents.put("scorea0", match.score_a[0]);
                        matchContents.put("scorea1", match.score_a[1]);
                        matchContents.put("scorea2", match.score_a[2]);
                        matchContents.put("scorea3", match.score_a[3]);
                        matchContents.put("scorea4", match.score_a[4]);
                        matchContents.put("scorea5", match.score_a[5]);

                        matchContents.put("player1aId", match.player1aId);
                        matchContents.put("player1bId", match.player1bId);
                        matchContents.put("player2aId", match.player2aId);
                        matchContents.put("player2bId", match.player2bId);

                        valuesList.add(matchContents);

                    }
                }
                // toArray fills the pre-sized array, so valuesArrayResult is that same array.
                ContentValues[] valuesArray = new ContentValues[valuesList.size()];
                ContentValues[] valuesArrayResult = valuesList.toArray(valuesArray);
                mContext.getContentResolver().bulkInsert(Uri.parse("content://com.sap.sonyopentennis.provider/draws"), valuesArrayResult);

            }
    }
    
    /**
     * Group rows come straight from GroupJsonHandler.parse, with no category column added here.
     */
    private void parseAndStoreGroupData(String value) {
        GroupJsonHandler handler = new GroupJsonHandler(value);
        ContentValues[] values = handler.parse();
        mContext.getContentResolver().bulkInsert(Uri.parse("content://com.sap.sonyopentennis.provider/group"), values);
    }
    
    private boolean needsUpdating() {
        SharedPreferences prefs = mContext.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
        Date lastRetrieved = new Date(prefs.getLong(Constants.SP_LAST_UPDATED_KEY_PREFIX + mUrl, 0));
        NetworkConnection conn = new NetworkConnection();
        Date lastModified = conn.getLastModified(mUrl);
        return lastModified == null ? true : lastModified.after(lastRetrieved);
    }
    
    /**
     * Saves the current time in epoch milliseconds under the LastFetched prefix plus the URL;
     * apply writes it asynchronously.
     */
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
            mListener.onDrawsDataRefreshing();
        }
    }
    
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onDrawsDataRefreshed();
        }
    }
    
    /**
     * Callbacks for the start and end of a refresh; the end call comes whether or not the data
     * changed.
     */
    public interface OnDrawsDataRefreshListener {
        public void onDrawsDataRefreshing();
        public void onDrawsDataRefreshed();
    }
    
}
