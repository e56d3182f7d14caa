package com.sap.sonyopentennis.data;

import android.content.Context;
import android.util.Log;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.parserhandlers.HeadToHeadJsonHandler;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.io.InputStream;

/**
 * A ParallelAsyncTask to fetch head to head match result data from the webservice
 */
public class FetchHeadToHeadTask extends ParallelAsyncTask<String, Void, HeadToHeadMatchData> {
	// Member variables
	private final String mUrl;
	
	private Listener mListener;
	private SEResponseHandler mResponseHandler;
	
	/**
	 * Written by the response handler during doInBackground; it stays null unless the handler
	 * stores a parse result.
	 */
	private HeadToHeadMatchData mHeadToHeadData;
	
	// Constants
	private static final String TAG = FetchHeadToHeadTask.class.getSimpleName();
	
	/**
	 * An interface definition for callback methods to be invoked when head to head match data has been fetched.
	 */
	public interface Listener {
		/**
		 * This method will be invoked when the fetch has been completed and the result is available.
		 * @param matchData The head to head match data that was fetched. 
		 */
		void onFetchComplete(HeadToHeadMatchData matchData);
	}

    /**
     * Creates a FetchHeadToHeadTask. Call execute with the head to head matchId to start the call to
     * the webservice.
     * @param context The application context.
     * @param matchId The head to head match id of the match data to fetch.
     * @param listener The Listener object to notify when the match data has been fetched.
     * @param isDouble true for double(s) match; false for single match
     */
	public FetchHeadToHeadTask(Context context, String matchId, Listener listener, final boolean isDouble) {		
		mUrl = context.getString(R.string.feed_url_head_to_head, 
				context.getString(R.string.url_parameter),
				matchId);
		mListener = listener;
		// The handler captures isDouble so the parser reads the payload as a doubles or a singles
		// match.
		mResponseHandler = new SEResponseHandler( ) {
			@Override
			public void readResponse(InputStream responseBody) {
				HeadToHeadJsonHandler handler = 
						new HeadToHeadJsonHandler(responseBody, isDouble);
				mHeadToHeadData = handler.parseResponse();
			}
		};
	}
	
	@Override
	protected HeadToHeadMatchData doInBackground(String... params) {
		Log.w(TAG, "doInBackground()");
		NetworkConnection conn = new NetworkConnection();
		conn.executeHttpGet(mUrl, mResponseHandler);
		
		// Returns whatever the handler stored, or null if nothing was stored.
		return mHeadToHeadData;
	}
	
	@Override
	protected void onPostExecute(HeadToHeadMatchData result) {
		if (mListener != null) {
			// Passes the field, which holds the same object that doInBackground returned as
			// result.
			mListener.onFetchComplete(mHeadToHeadData);
		}
		
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled(HeadToHeadMatchData result) {
		if (mListener != null) {
			mListener.onFetchComplete(null);
		}
		
		super.onCancelled(result);
	}
}
