/*
 * Background task that refreshes the draws and group tables of the app's content provider for
 * several categories at once. For each category in array order it builds a request URL from the
 * template, fetches the response and, if it looks like a non-empty JSON object, parses draws and
 * groups from that same text and bulk-inserts them. Both tables are emptied just before the first
 * usable response is stored, so a run where every fetch fails or returns an empty object keeps the
 * old rows. Each stored category also records the current time in shared preferences, and the
 * optional listener is told when the work starts and when it ends.
 */
package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.parserhandlers.DrawByCategoryJsonHandler;
import com.sap.sonyopentennis.parserhandlers.GroupJsonHandler;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;
import com.sap.sonyopentennis.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MultipleDrawsDataTask extends ParallelAsyncTask<Void, Void, Void> {

    /**
     * Categories to fetch; each one fills the first placeholder of the URL template.
     */
    private String[] mCategories;
    /**
     * URL format template with two placeholders, taking the category first and the tournament id
     * second; the unformatted template is also the key suffix for the last-fetch time.
     */
    private String mUrl;
    private Context mContext;
    /**
     * Optional; left null, no start or end callbacks are sent.
     */
    private FetchDrawsDataTask.OnDrawsDataRefreshListener mListener;
    private final String mTournamentId;

    public MultipleDrawsDataTask(@NonNull final String url, @NonNull final String[] categories,
                                 @NonNull final String tournamentId, @NonNull final Context context,
                                 FetchDrawsDataTask.OnDrawsDataRefreshListener listener) {
        this.mUrl = url;
        this.mContext = context;
        this.mListener = listener;
        this.mCategories = categories;
        mTournamentId = tournamentId;

    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Ensures the delete of old rows happens at most once per run and only once a usable
        // response exists.
        boolean first = true;
        for (String category : mCategories) {
            // A null result from the connection means nothing is stored for this category.
            String value = new NetworkConnection().executeHttpGet(String.format(mUrl, category,mTournamentId));
            if (value != null) {
                value = value.trim();
                // A usable response must end in a closing brace after trimming and must not be the
                // empty object "{}"; anything else is skipped without clearing or inserting.
                if ((value.endsWith("}") || value.endsWith("}\n"))
                        && !value.equals("{}")) {
                    if (first) {
                        // 1) Delete all draws entries
                        mContext.getContentResolver().delete(
                                Uri.parse("content://com.sap.sonyopentennis.provider/draws"), "", null);
                        // 2) Delete all group entries
                        mContext.getContentResolver().delete(
                                Uri.parse("content://com.sap.sonyopentennis.provider/group"), "", null);

                        Log.i("draws", "cleared old data");
                        first = false;
                    }
                    // Draws and groups come from the same response text, so one fetch per category
                    // fills both tables.
                    parseAndStoreDrawsData(value, category);
                    parseAndStoreGroupData(value);
                    // The key ignores the category, so after the loop it holds the time of the
                    // last category that stored data.
                    storeLastUpdated();
                }
            }
        }

        return null;
    }

    /**
     * Parses the draws of one category and stores them in the draws table
     *
     * @param jsontxt  the JSON response
     * @param category the category the draws belong to
     */
    private void parseAndStoreDrawsData(final String jsontxt, String category) {
        // Rows from every round are gathered first and written in a single bulk insert.
        List<ContentValues> valuesList = new ArrayList<>();

        DrawByCategoryJsonHandler jsonHandler = new DrawByCategoryJsonHandler(jsontxt);
        List<List<DrawDetails>> drawd = jsonHandler.parseResponse();
        // When parsing yields null, no rows are inserted for this category.
        if (drawd != null) {

            // the first index represent the round
            for (int i = 0; i < drawd.size(); i++) {

                List<DrawDetails> matches = drawd.get(i);

                for (int j = 0; j < matches.size(); j++) {
                    DrawDetails match = matches.get(j);

                    ContentValues values = new ContentValues();
                    values.put("category", category);
                    // The outer list index is the round, stored as the row's title, so rounds keep
                    // their order.
                    values.put("title", i);

                    // build an id from category, round and position if the match has none
                    values.put("_id",
                            (match.matchId.equalsIgnoreCase("") ? category + i + ":" + j : match.matchId));

                    values.put("player1Name", match.player1Name);
                    values.put("player2Name", match.player2Name);

                    values.put("player1Status", match.player1Status);
                    values.put("player2Status", match.player2Status);

                    values.put("roundId", match.roundId);
                    values.put("courtId", match.courtId);

                    values.put("isroundrobin", match.isRoundRobin ? 1 : 0);
                    values.put("roundrobingroup", match.roundRobinGroup);

                    // Each match's score arrays must hold at least six entries, one per column
                    // score0 to score5 and scorea0 to scorea5.
                    values.put("score0", match.score[0]);
                    values.put("score1", match.score[1]);
                    values.put("score2", match.score[2]);
                    values.put("score3", match.score[3]);
                    values.put("score4", match.score[4]);
                    values.put("score5", match.score[5]);

                    values.put("scorea0", match.score_a[0]);
                    values.put("scorea1", match.score_a[1]);
                    values.put("scorea2", match.score_a[2]);
                    values.put("scorea3", match.score_a[3]);
                    values.put("scorea4", match.score_a[4]);
                    values.put("scorea5", match.score_a[5]);

                    values.put("player1aId", match.player1aId);
                    values.put("player1bId", match.player1bId);
                    values.put("player2aId", match.player2aId);
                    values.put("player2bId", match.player2bId);

                    valuesList.add(values);
                }
            }
            ContentValues[] valuesArray = new ContentValues[valuesList.size()];
            valuesArray = valuesList.toArray(valuesArray);

            mContext.getContentResolver().bulkInsert(
                    Uri.parse("content://com.sap.sonyopentennis.provider/draws"), valuesArray);
        }
    }

    /**
     * Inserts into the group table whatever array the group parser returns for this response.
     */
    private void parseAndStoreGroupData(final String jsontxt) {
        GroupJsonHandler jsonHandler = new GroupJsonHandler(jsontxt);
        ContentValues[] groups = jsonHandler.parse();
        mContext.getContentResolver().bulkInsert(
                Uri.parse("content://com.sap.sonyopentennis.provider/group"), groups);
    }

    /**
     * Compares the server's last-modified date for the template URL with the stored fetch time,
     * which defaults to 0 when none was stored; it returns true when the server gives no date or
     * one later than the last fetch.
     */
    private boolean needsUpdating() {
        SharedPreferences settings = mContext.getSharedPreferences(
                "wtachampssp", 0);

        // Same key format that storeLastUpdated writes, so the two methods share one stored value.
        String key = "LastFetched:" + mUrl;
        Date lastFetched = new Date(settings.getLong(key, 0));
        NetworkConnection conn = new NetworkConnection();
        Date lastModified = conn.getLastModified(mUrl);

        return (lastModified == null || lastModified.after(lastFetched));
    }

    /**
     * Saves the current time as the last fetch of this URL template; apply() writes the change
     * without waiting for the disk.
     */
    private void storeLastUpdated() {
        SharedPreferences settings = mContext.getSharedPreferences(
                "wtachampssp", 0);
        SharedPreferences.Editor editor = settings.edit();
        String key = "LastFetched:" + mUrl;
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        if (mListener != null)
            mListener.onDrawsDataRefreshing();
    }

    @Override
    protected void onPostExecute(Void value) {

        super.onPostExecute(value);
        if (mListener != null)
            mListener.onDrawsDataRefreshed();
    }
}
