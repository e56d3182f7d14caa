/*
 * Fetches the photo feed in the background, parses its JSON into GalleryPhotoItem objects, and
 * keeps the latest list for screens to read. A single shared instance comes from getLoader.
 * Listeners register with it, and each load notifies them in order. onPreExecute calls
 * onPhotoGalleryLoading, readResponse replaces mPhotoItems, and onPostExecute calls
 * onPhotoGalleryLoaded with the new list, which is null if parsing failed. mIsLoading is set when
 * a load is requested and cleared when it finishes, so a request made while a load is in flight is
 * ignored.
 */
package com.sap.sonyopentennis.application.fanzone.photogallery;

import android.content.Context;
import android.os.AsyncTask;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.data.GalleryPhotoItem;
import com.sap.sonyopentennis.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoGalleryLoader {
    /**
     * The number of photos requested when the caller gives no count.
     */
    private static final int DEFAULT_PHOTOS_COUNT = 50;
    
    private static PhotoGalleryLoader sInstance;
    
    private List<GalleryPhotoItem> mPhotoItems;
    private boolean mIsLoading = false;
    
    /**
     * Kept in registration order; addGalleryListener ignores null and duplicates.
     */
    private ArrayList<PhotoGalleryListener> mGalleryListeners = new ArrayList<PhotoGalleryLoader.PhotoGalleryListener>();
    
    public static PhotoGalleryLoader getLoader() {
        if (sInstance == null) {
            sInstance = new PhotoGalleryLoader();
        }
        
        return sInstance;
    }
    
    private PhotoGalleryLoader() {
    }
    
    public synchronized void addGalleryListener(PhotoGalleryListener listener) {
        if (listener != null && !mGalleryListeners.contains(listener)) {
            mGalleryListeners.add(listener);
        }
    }
    
    synchronized void removeGalleryListener(PhotoGalleryListener listener) {
        if (listener != null) {
            mGalleryListeners.remove(listener);
        }
    }
    
    public synchronized boolean hasPhotoItems() {
        // Null means no load has succeeded yet or the last parse failed.
        return mPhotoItems != null && !mPhotoItems.isEmpty();
    }
    
    synchronized boolean isLoadingGallery() {
        return mIsLoading;
    }
    
    synchronized List<GalleryPhotoItem> getPhotoItems() {
        return mPhotoItems;
    }

    /**
     * Load {@link PhotoGalleryLoader#DEFAULT_PHOTOS_COUNT} photos
     * @param context
     */
    public synchronized void loadPhotoGallery(Context context) {
        // Setting the flag inside the synchronized method means a second call made before the task
        // starts is ignored.
        if (!mIsLoading) {
            mIsLoading = true;
            // The count is passed as a format argument to the feed URL string resource.
            String url = context.getString(R.string.feed_url_photos, DEFAULT_PHOTOS_COUNT);
            new GalleryLoadingTask().execute(url);
        }
    }

    /**
     * Load photos count
     * @param context
     * @param count photos count
     */
    public synchronized void loadPhotoGallery(Context context, int count) {
        if (!mIsLoading) {
            mIsLoading = true;
            String url = context.getString(R.string.feed_url_photos, count);
            new GalleryLoadingTask().execute(url);
        }
    }
    
    public static interface PhotoGalleryListener {
        void onPhotoGalleryLoading();
        
        void onPhotoGalleryLoaded(List<GalleryPhotoItem> items);
        
        boolean isOneTimeListener();
    }

    private class GalleryLoadingTask extends AsyncTask<String, Void, Integer> implements SEResponseHandler {

        GalleryLoadingTask() {
        }

        @Override
        protected Integer doInBackground(String... url) {
            loadDataFromServer(url[0]);
            return 1;
        }

        private Integer loadDataFromServer(String uri) {
            NetworkConnection conn = new NetworkConnection();
            // The task is passed as the response handler, so the HTTP response reaches
            // readResponse.
            conn.executeHttpGet(uri, this);
            return 1;
        }

        @Override
        protected void onPreExecute() {
            synchronized (PhotoGalleryLoader.this) {
                mIsLoading = true;
                
                // onPreExecute runs on the main thread, so each listener can safely show progress
                // UI.
                if (!mGalleryListeners.isEmpty()) {
                    for (int i = 0; i < mGalleryListeners.size(); i++) {
                        PhotoGalleryListener listener = mGalleryListeners.get(i);
                        listener.onPhotoGalleryLoading();
                    }
                }
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The flag is cleared before listeners run, so a listener can start a new load from
            // its callback.
            mIsLoading = false;
            
            if (!mGalleryListeners.isEmpty()) {
                // Iterating over an array copy lets one-time listeners be removed during the loop
                // without disturbing it.
                PhotoGalleryListener[] listeners = new PhotoGalleryListener[mGalleryListeners.size()];
                mGalleryListeners.toArray(listeners);
                
                for (PhotoGalleryListener listener : listeners) {
                    // Every listener receives the same list, or null when parsing failed.
                    listener.onPhotoGalleryLoaded(mPhotoItems);
                    
                    if (listener.isOneTimeListener()) {
                        removeGalleryListener(listener);
                    }
                }
            }
            
            super.onPostExecute(result);
        }

        @Override
        public void readResponse(InputStream data) {
            List<GalleryPhotoItem> photoItems = null;
            try {
                JSONObject photoJsonObject = new JSONObject(Utils.convertStreamToString(data));
                // Without a content key photoItems stays null, so listeners receive null rather
                // than an empty list.
                if (photoJsonObject.has("content")) {
                    JSONArray content = photoJsonObject.getJSONArray("content");
                    photoItems = new ArrayList<GalleryPhotoItem>(content.length());
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject rowObject = content.getJSONObject(i);
                        String thumbnail = null, img_url = null;

                        // Both the thumbnail and the full image URL come from a variant whose tag
                        // label is ARTICLE LEAD IMAGE. If several variants match, the last one
                        // wins; if none match, both stay null.
                        if (rowObject.has("variants") && !rowObject.isNull("variants")) {
                            JSONArray variants = rowObject.getJSONArray("variants");
                            for (int j = 0; j < variants.length(); j++) {
                                JSONObject variantObj = variants.getJSONObject(j);
                                JSONObject tag = variantObj.getJSONObject("tag");
                                if (tag.getString("label").equalsIgnoreCase("ARTICLE LEAD IMAGE"))
                                    thumbnail = variantObj.getString("url");

                                if (tag.getString("label").equalsIgnoreCase("ARTICLE LEAD IMAGE"))
                                    img_url = variantObj.getString("url");
                            }
                        }

                        // getLong and getString throw when a key is missing. The catch below then
                        // discards the whole list, so one bad row out of 50 leaves no photos at
                        // all.
                        long timeStamp = rowObject.getLong("publishFrom");
                        String caption = rowObject.getString("title");
                        // The row index is used as the item's id, so ids follow the feed order.
                        GalleryPhotoItem item = new GalleryPhotoItem(i, thumbnail, img_url, caption, timeStamp);
                        photoItems.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                photoItems = null;
            }

            // The list is swapped in whole once parsing ends, so readers see either the old list
            // or the complete new one.
            mPhotoItems = photoItems;
        }
    }
}
