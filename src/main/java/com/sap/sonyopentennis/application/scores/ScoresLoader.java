/*
 * Process-wide loader for in-progress matches, plus a cache of pulse match IDs. The constructor
 * copies every provider row into a map from ID to a flag and a pulse match ID. loadLiveMatches
 * starts one background fetch at a time, and listeners added meanwhile are told when that fetch
 * finishes. The parsed list replaces mLiveMatches; on completion each listener gets it and
 * one-time listeners are removed.
 */
package com.sap.sonyopentennis.application.scores;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.data.InProgressMatchData;
import com.sap.sonyopentennis.parserhandlers.InProgressMatchesJsonHandler;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScoresLoader
{
    /**
     * Created lazily on the first getLoader call and reused afterwards.
     */
    private static ScoresLoader sLoader;
    private boolean mIsLoadingLiveMatch = false;
    private List<InProgressMatchData> mLiveMatches;
    private List<LiveMatchListener> mLiveMatchListeners = new ArrayList<LiveMatchListener>();
    /**
     * Keyed by the provider's _id column; the Boolean is true when the row's he column equals 1.
     */
    private HashMap<String, Pair<Boolean, String> > mPulseMatchIds;

    public static ScoresLoader getLoader()
    {
        if (sLoader == null)
            sLoader = new ScoresLoader();
        return sLoader;
    }

    private ScoresLoader()
    {
        Cursor c = SEOpenApp.getContext().getContentResolver().query(Uri.parse("content://com.sap.sonyopentennis.provider/pulsematchid"), null, null, null, null);
        mPulseMatchIds = new HashMap<String, Pair<Boolean, String> >();
        while(c.moveToNext())
        {
            mPulseMatchIds.put(c.getString(c.getColumnIndex("_id")), new Pair<Boolean, String>(c.getInt(c.getColumnIndex("he")) == 1, c.getString(c.getColumnIndex("pmid"))));
        }
        c.close();
    }

    public interface LiveMatchListener
    {
        public void onLiveMatchLoading();

        public void onLiveMatchLoaded(List<InProgressMatchData> data);

        public boolean isOneTimeLiveMatchListener();
    }

    public synchronized void addLiveMatchListener(LiveMatchListener listener)
    {
        // Null and already registered listeners are ignored, so repeated registration before a
        // load still yields one callback.
        if (listener != null && !mLiveMatchListeners.contains(listener))
            mLiveMatchListeners.add(listener);
    }

    public synchronized void removeLiveMatchListener(LiveMatchListener listener)
    {
        if (listener != null)
            mLiveMatchListeners.remove(listener);
    }

    public synchronized boolean doesMatchExist(String id)
    {
        boolean res = false;
        if (mPulseMatchIds.containsKey(id))
        {

            // A known ID answers with its flag; an unknown ID gives false.
            res = mPulseMatchIds.get(id).first;
        }
        return res;
    }

    String getPulseMatchId(String id)
    {
        // Returns the pulse match ID only for a known ID whose flag is true, otherwise an empty
        // string.
        return mPulseMatchIds.containsKey(id) && mPulseMatchIds.get(id).first ? mPulseMatchIds.get(id).second : "";
    }

    public synchronized boolean hasLiveMatches()
    {
        return mLiveMatches != null && !mLiveMatches.isEmpty();
    }

    public synchronized List<InProgressMatchData> getLiveMatches()
    {
        return mLiveMatches;
    }

    public boolean isLoadingLiveMatch()
    {
        return this.mIsLoadingLiveMatch;
    }

    public synchronized void loadLiveMatches(Context context)
    {

        // A call while a fetch runs starts nothing; a listener already added is served by the
        // running fetch.
        if (!mIsLoadingLiveMatch)
        {
            mIsLoadingLiveMatch = true;
            new FetchLiveMatchTask(context).executeInParallel();
        }
    }

    private class FetchLiveMatchTask extends ParallelAsyncTask<String, Void, Integer> implements SEResponseHandler
    {
        private Context mContext;

        FetchLiveMatchTask(Context context)
        {
            mContext = context;
        }

        @Override
        protected Integer doInBackground(String... params)
        {
            String url = mContext.getString(R.string.feed_url_in_progress_matches,mContext.getString(R.string.url_parameter));

            loadDataFromServer(url);
            return 1;
        }

        private Integer loadDataFromServer(String url)
        {
            NetworkConnection conn = new NetworkConnection();
            conn.executeHttpGet(url, this);

            return 1;
        }

        @Override
        protected void onPreExecute()
        {
            // Listeners are told in registration order, before the request starts.
            mIsLoadingLiveMatch = true;
            if (!mLiveMatchListeners.isEmpty())
                for (int i = 0; i < mLiveMatchListeners.size(); i++)
                    mLiveMatchListeners.get(i).onLiveMatchLoading();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            synchronized (ScoresLoader.this)
            {
                mIsLoadingLiveMatch = false;
                if (!mLiveMatchListeners.isEmpty()) {
                    // Listeners are copied to an array first, because one-time listeners are
                    // removed from the list inside the loop.
                    ScoresLoader.LiveMatchListener[] listeners = new ScoresLoader.LiveMatchListener[mLiveMatchListeners.size()];
                    mLiveMatchListeners.toArray(listeners);
                    for (int i = 0; i < listeners.length; i++)
                    {
                        // Every listener receives the same list object; if no response was read,
                        // it is whatever an earlier load left, null before the first success.
                        listeners[i].onLiveMatchLoaded(mLiveMatches);
                        if (listeners[i].isOneTimeLiveMatchListener())
                            removeLiveMatchListener(listeners[i]);
                    }
                }
            }
            super.onPostExecute(result);
        }

        @Override
        public void readResponse(InputStream stream)
        {
            List<InProgressMatchData> data = new InProgressMatchesJsonHandler(mContext, stream).parseResponse();
            synchronized (ScoresLoader.this)
            {
                // Swapped under the loader's lock, the same lock the getters and the completion
                // step take.
                mLiveMatches = data;
            }
        }
    }
}
