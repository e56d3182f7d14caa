/*
 * Shows the ticket purchase page in a WebView: createView inflates the layout, keeps the WebView
 * and loads a URL taken from a string resource. The inner task is a second route that reads a
 * bundled asset on a background thread and renders the text in that same WebView.
 */
package com.sap.sonyopentennis.application.fanzone;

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

/**
 * Fragment to display the buy ticket html page
 * 
 * 
 */
public class BuyTicketFragment extends BaseFragment {

  /**
   * The web view contains the html page
   */
  private WebView mWebView;

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.frag_buyticket, container, false);
    mWebView = (WebView) v.findViewById(R.id.webview);
    mWebView.loadUrl(getString(R.string.url_buy_ticket));
    return v;
  }

  private class LoadPageTask extends ParallelAsyncTask<Void, Void, Void> {

    private String mURL;

    private String mData;

    private Context mContext;

    private LoadPageTask(String URL, Context context) {
      mURL = URL;
      mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
      InputStream is;
      StringBuilder total = new StringBuilder();

      try {
        is = mContext.getAssets().open(mURL);
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        String line;
        // readLine strips line endings, so lines are joined with nothing between them: "<p>a" and
        // "</p>" become "<p>a</p>".
        while ((line = r.readLine()) != null) {
          total.append(line);
        }
      } catch (IOException e) {
        // On a read failure mData stays null and onPostExecute still runs.
        return null;
      }

      mData = total.toString();

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      // getActivity is null once the fragment is detached; the WebView is then not touched.
      if (BuyTicketFragment.this.getActivity() != null) {
        // Relative links in the HTML resolve against the fonts folder of the app's assets.
        mWebView.loadDataWithBaseURL("file:///android_asset/fonts/", mData, "text/html", null, null);
      }
    }
  }
}
