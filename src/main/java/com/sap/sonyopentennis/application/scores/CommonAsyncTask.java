/*
 * Runs one HTTP GET on a background task that can run in parallel with others, passes the response
 * to the supplied handler, then calls the feedback callback from onPostExecute on the UI thread.
 * Only url[0] is fetched, so execute needs at least one URL, and any extra URLs are ignored.
 */
package com.sap.sonyopentennis.application.scores;

import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

public class CommonAsyncTask extends ParallelAsyncTask<String, Void, Void>
{
    private SEResponseHandler mHandler;
    private IFeedback mFeedback;

    public CommonAsyncTask(SEResponseHandler handler, IFeedback feedback)
    {
        mHandler = handler;
        mFeedback = feedback;
    }
    @Override
    protected Void doInBackground(String... url)
    {
        NetworkConnection nc = new NetworkConnection();
        nc.executeHttpGet(url[0], mHandler);
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        mFeedback.feedback();
        super.onPostExecute(result);
    }
}
