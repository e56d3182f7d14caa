/*
 * Downloads the schedule feed and hands it to ScheduleJsonHandler, then passes the parsed list to
 * the listener's onScheduleRefreshed on the UI thread. Unlike the other fetch tasks it keeps no
 * timestamp and writes nothing to the database.
 */
package com.sap.sonyopentennis.data;

import android.content.Context;

import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.parserhandlers.ScheduleJsonHandler;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class FetchScheduleTask extends ParallelAsyncTask <Void, List<ScheduleItems>, List<ScheduleItems>> {
	
	String mUrl;
	Context mContext;
	OnScheduleListener mListener;
	
	/**
	 * An interface definition for callback methods to be invoked around the schedule
	 * refresh (pre, post)
	 */
	public interface OnScheduleListener {
		void onScheduleRefreshing();
		void onScheduleRefreshed(List<ScheduleItems> scheduleItems);
	}
	
	public FetchScheduleTask(String url, Context context, OnScheduleListener listener) {
		mUrl = url;
		mContext = context;
		mListener = listener;
	}
	
	@Override
	protected List<ScheduleItems> doInBackground(Void... arg0) {
		List<ScheduleItems> scheduleList = new ArrayList<ScheduleItems>();
		String response;
		//try 6 times only
		for (int i=0; i<6; i++) {
			NetworkConnection conn = new NetworkConnection();
			response = conn.executeHttpGet(mUrl);
			if ( response != null ) {
				//a response ending with "}" is treated as complete, otherwise try again
				response = response.trim();
				if (response.endsWith("}") || response.endsWith("}\n") ) {
					ScheduleJsonHandler handler = new ScheduleJsonHandler(response);
					scheduleList = handler.getData();
					return scheduleList;
				}
			}
		}
		// After six failed attempts the empty list created above is returned, not null.
		return scheduleList;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onScheduleRefreshing();
		}
	}
	

	@Override
	protected void onPostExecute(List<ScheduleItems> result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.onScheduleRefreshed(result);
		}
	}

}
