/*
 * Shows a feed of Facebook posts as one HTML page in a WebView, rebuilt from a content-provider
 * cursor. A FetchFacebookFeedTask refreshes the stored posts in the background and reports its
 * start and end through listener callbacks, which swap a loading view for a container holding the
 * WebView and an error view. Separately, a CursorLoader queries the newest 25 posts, and each
 * cursor it delivers is either rendered to HTML or, when empty, replaced by the error view. A
 * refresh starts on creation when online and again on a tap of the error view.
 */
package com.sap.sonyopentennis.application.socialmedia;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.FetchFacebookFeedTask;
import com.sap.sonyopentennis.util.Utils;

public class FacebookListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor>, FetchFacebookFeedTask.OnFacebookFeedRefreshListener {

    private WebView mWebView;
    private View mErrorView, mLoadingView;
    private View mWebViewAndErrorContainer;
    /**
     * Cursor last delivered by the loader, which buildHTML walks; it is dropped on loader reset.
     */
    private Cursor mCursor;

    public static Fragment newInstance() {
        return new FacebookListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_facebook_list, container, false);

        mWebView = (WebView) v.findViewById(R.id.webview);
        mErrorView = v.findViewById(R.id.error);
        mLoadingView = v.findViewById(R.id.loading);
        mWebViewAndErrorContainer = v.findViewById(R.id.webview_error_container);

        // A tap on the error view retries the fetch only while online; offline it shows a toast
        // and keeps the error view.
        mErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetWorkInfo.isConnected()) {
                    onRefresh();
                } else {
                    Toast.makeText(getActivity(), getText(R.string.msg_network_error),
                            Toast.LENGTH_SHORT).show();
                    showError();
                }
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fetch is started before the loader is set up, so rows already in the provider can be
        // shown while the refresh runs; offline only those stored rows are shown.
        if (NetWorkInfo.isConnected()) {
            onRefresh();
        }
        getLoaderManager().initLoader(Constants.LOADER_FACEBOOK, null, this);
    }

    private void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.INVISIBLE);
    }

    /**
     * The loading view and the container of web and error views are shown alternately; showWebView
     * and showError then choose which child of the container is visible.
     */
    private void showLoadingIndicator() {
        mLoadingView.setVisibility(View.VISIBLE);
        mWebViewAndErrorContainer.setVisibility(View.INVISIBLE);
    }

    private void showWebView() {
        mErrorView.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void showWebViewOrError() {
        mLoadingView.setVisibility(View.INVISIBLE);
        mWebViewAndErrorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        new FetchFacebookFeedTask(getString(R.string.facebook_feed),
                getActivity().getApplicationContext(), this).executeInParallel(new Void[0]);
    }

    /**
     * Emits the page top string, then for each row a header from author and date, the content
     * column appended as it is, and a rule, then the page bottom. Reading starts from position -1,
     * so every row is rendered whatever position the cursor was left at.
     */
    public String buildHTML(Cursor c) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.facebook_page_top));

        mCursor.moveToPosition(-1);
        while (mCursor.moveToNext()) {
            sb.append(generateHeader(
                    mCursor.getString(mCursor.getColumnIndex("author")),
                    mCursor.getString(mCursor
                            .getColumnIndex("date_created"))));
            sb.append(mCursor.getString(mCursor.getColumnIndex("content")));
            sb.append("<br><hr>");
        }
        sb.append(getString(R.string.facebook_page_bottom));

        return sb.toString();
    }

    /**
     * Fills the header format with the HTML-escaped author name (a null name is passed on as null)
     * and a short relative age from the date string.
     */
    private String generateHeader(String authorName, String dateCreated) {
        return String.format(getString(R.string.facebook_header),
                authorName == null ? null : TextUtils.htmlEncode(authorName),
                Utils.getShortTimeSince(dateCreated));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri = Uri.parse("content://com.sap.sonyopentennis.provider/"
                + "facebookposts");

        // The LIMIT clause is appended to the sort-order argument, so the query returns at most
        // the 25 newest posts by date_created.
        return new CursorLoader(getActivity(), baseUri, null, null, null,
                "date_created COLLATE LOCALIZED DESC" + " LIMIT 25");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mCursor = data;
        // With no rows only the error view is chosen inside the container; if the loading view is
        // still up, it becomes visible once the refresh ends and the container is shown.
        if (mCursor.getCount() > 0) {
            mWebView.loadDataWithBaseURL(null, buildHTML(mCursor), "text/html", "UTF-8", null);
            showWebViewOrError();
            showWebView();
        } else {
            showError();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mCursor = null;
    }

    @Override
    public void onFacebookFeedRefreshing() {
        showLoadingIndicator();
    }

    @Override
    public void onFacebookFeedRefreshed() {
        showWebViewOrError();
    }

}
