/*
 * Process-wide loader that fetches a video list from a feed URL, parses the JSON into
 * GalleryVideoItem objects and reports progress to registered listeners. loadGallery sets
 * mIsLoading and starts an AsyncTask, so overlapping calls are dropped. onPreExecute reports
 * loading, and doInBackground runs the GET, whose stream goes to readResponse and replaces mItems.
 * onPostExecute clears the flag and passes mItems to each listener, then removes the one-time
 * listeners.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.content.Context;
import android.os.AsyncTask;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.data.GalleryVideoItem;
import com.sap.sonyopentennis.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoGalleryLoader {
	// Number of videos loaded by default.
	private final static int DEFAULT_VIDEOS_COUNT = 10;

	/**
	 * Callbacks run on the UI thread, through the task's pre- and post-execute steps.
	 */
	public interface VideoGalleryListener {
		void onVideoGalleryLoading();

		void onVideoGalleryLoaded(List<GalleryVideoItem> galleryItems);

		/**
		 * True means the listener is removed after its first loaded callback.
		 */
		boolean isOneTimeListner();

	}

	/**
	 * Created on the first call and reused after that.
	 */
	public static VideoGalleryLoader getLoader() {
		if (sInstance == null) {
			sInstance = new VideoGalleryLoader();
		}
		return sInstance;
	}

	private static VideoGalleryLoader sInstance = null;

	/**
	 * Null before the first load and after a failed parse or a response without an items array.
	 */
	private List<GalleryVideoItem> mItems;

	/**
	 * Set as soon as a load is requested, so a second call made before the task starts is ignored.
	 */
	private boolean mIsLoading = false;

	private ArrayList<VideoGalleryListener> mGalleryListeners = new ArrayList<VideoGalleryListener>();

	private VideoGalleryLoader() {
		super();
	}

	public synchronized void addGalleryListener(VideoGalleryListener listener) {
		if (listener != null) {
			if (!mGalleryListeners.contains(listener)) {
				mGalleryListeners.add(listener);

			}
		}
	}

	public synchronized void removeGalleryListener(VideoGalleryListener listener) {
		if (listener != null) {
			mGalleryListeners.remove(listener);
		}
	}

	public synchronized boolean hasVideoItems() {
		return mItems != null && !mItems.isEmpty();
	}

	public synchronized boolean isLoadingGallery() {
		return mIsLoading;
	}

	public synchronized List<GalleryVideoItem> getVideoItems() {
		return mItems;

	}

	public synchronized void loadGallery(Context context) {
		if (!mIsLoading) {
			mIsLoading = true;
			final String urlVideos = context.getString(R.string.feed_url_videos,
					context.getString(R.string.youtube_api_key), DEFAULT_VIDEOS_COUNT);
			new GalleryLoadingTask().execute(urlVideos);
		}
	}

	/**
	 * Same as the other overload, but with a count chosen by the caller.
	 */
	public synchronized void loadGallery(Context context, int count) {
		if (!mIsLoading) {
			mIsLoading = true;
			final String urlVideos = context
					.getString(R.string.feed_url_videos, context.getString(R.string.youtube_api_key), count);
			new GalleryLoadingTask().execute(urlVideos);
		}
	}

	private class GalleryLoadingTask extends AsyncTask<String, Void, Integer> implements SEResponseHandler {

		@Override
		protected Integer doInBackground(String... urls) {
			String url = urls[0];

			return loadDataFromServer(url);

		}

		private Integer loadDataFromServer(String url) {
			NetworkConnection connection = new NetworkConnection();
			connection.executeHttpGet(url, this);

			// The constant result is not used; listeners receive mItems instead.
			return 1;
		}

		@Override
		protected void onPreExecute() {
			synchronized (VideoGalleryLoader.this) {
				mIsLoading = true;
				if (!mGalleryListeners.isEmpty()) {
					for (int i = 0; i < mGalleryListeners.size(); ++i) {
						mGalleryListeners.get(i).onVideoGalleryLoading();
					}
				}
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Cleared before the listeners run, so a listener may start a new load from its
			// callback.
			mIsLoading = false;
			if (!mGalleryListeners.isEmpty()) {
				VideoGalleryListener[] listenerList;
				// Iterating over an array copy lets removeGalleryListener change the list during
				// the loop.
				listenerList = new VideoGalleryListener[mGalleryListeners.size()];
				mGalleryListeners.toArray(listenerList);
				for (int i = 0; i < listenerList.length; ++i) {
					listenerList[i].onVideoGalleryLoaded(mItems);
					if (listenerList[i].isOneTimeListner()) {
						removeGalleryListener(listenerList[i]);
					}

				}

			}
			super.onPostExecute(result);
		}

		@Override
		public void readResponse(InputStream responseStream) {
			List<GalleryVideoItem> items = null;
			try {
				final JSONObject videosData = new JSONObject(Utils.convertStreamToString(responseStream));
				// With no items key, items stays null, and any exception also leaves null, so the
				// previous list is replaced either way.
				if (videosData.has("items")) {
					final JSONArray videosArray = videosData.getJSONArray("items");
					items = new ArrayList<GalleryVideoItem>(videosArray.length());
					for (int i = 0; i < videosArray.length(); ++i) {
						final JSONObject item = videosArray.getJSONObject(i);
						// Each entry needs id.videoId, snippet.title, snippet.publishedAt and
						// snippet.thumbnails.medium.url; if any of them is missing, the whole list
						// is discarded.
						final JSONObject id = item.getJSONObject("id");
						final JSONObject snippet = item.getJSONObject("snippet");
						final JSONObject thumbnails = snippet.getJSONObject("thumbnails");

						String videoId = id.getString("videoId");
						String caption = snippet.getString("title");
						String updateDate = snippet.getString("publishedAt");
						String thumbnailUrl = thumbnails.getJSONObject("medium").getString("url");

						items.add(new GalleryVideoItem(videoId, caption, updateDate, thumbnailUrl));
					}
				}

			} catch (Exception e) {
				items = null;
			}

			synchronized (VideoGalleryLoader.this) {
				mItems = items;
			}

		}

	}

}
