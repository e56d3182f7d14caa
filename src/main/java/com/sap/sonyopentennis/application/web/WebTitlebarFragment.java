/*
 * Fragment that shows a WebView loading the URL passed in its arguments under the same key as the
 * activity's extra. An inner task can read an asset file into a string and load it as HTML, with
 * relative references resolved against the asset fonts folder.
 */
package com.sap.sonyopentennis.application.web;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WebTitlebarFragment extends BaseFragment {
    private static final String TAG = WebTitlebarFragment.class.getSimpleName();

    private WebView mWebView;

    public static WebTitlebarFragment newInstance(String url) {
        WebTitlebarFragment frag = new WebTitlebarFragment();
        frag.setArguments(createArgs(url));
        return frag;
    }

    /**
     * Builds the same argument bundle newInstance uses, for callers that create the fragment
     * another way.
     */
    public static Bundle createArgs(String url) {
        Bundle b = new Bundle();
        b.putString(WebTitlebarActivity.KEY_URL, url);
        return b;
    }

    @Override
    public View createView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_webview, container, false);
        mWebView = (WebView) v.findViewById(R.id.webview);

        // The page loads again each time the view is created. getArguments is non-null only when
        // the fragment was built with arguments, as newInstance does.
        mWebView.loadUrl(getArguments().getString(WebTitlebarActivity.KEY_URL));

        return v;
    }


    /**
     * Reads an asset on a background thread, then loads the text into the WebView on the main
     * thread.
     */
    private class LoadPageTask extends ParallelAsyncTask<Void, Void, Void> {
        private String mURL;
        private Context mContext;
        private String mData;

        private LoadPageTask(String URL, Context context) {
            mURL = URL;
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            StringBuilder total = new StringBuilder();

            try {
                // The path here is relative to the app's assets folder, not a web address.
                InputStream is = mContext.getAssets().open(mURL);
                BufferedReader r = new BufferedReader(new InputStreamReader(is));

                // readLine strips line terminators, so the lines are joined with nothing between
                // them.
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    total.append(line);
                }

            }
            catch(IOException e) {
                // On a read failure, mData stays null and onPostExecute still runs.
                return null;
            }
            mData = total.toString();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A null activity means the fragment is detached, so the WebView is left alone.
            if(getActivity() != null) {
                // Passing null for the encoding and history URL leaves the WebView's defaults;
                // relative links resolve under the fonts asset folder.
                mWebView.loadDataWithBaseURL("file:///android_asset/fonts/", mData, "text/html", null, null);
            }
        }

    }
}
