/*
 * Shows up to 50 tweets read from the tweets content provider through a CursorLoader, while a
 * FetchTwitterFeedTask started from onRefresh pulls the feed from the network. The task's listener
 * callbacks switch between a loading indicator and a container that holds the list and its error
 * view, and onLoadFinished does the same switch for loaded data. The loader and the fetch run
 * independently: the loader shows rows already stored by the provider, and the fetch reports back
 * through onTwitterFeedRefreshing and onTwitterFeedRefreshed. Tapping the error view retries the
 * fetch when the device is connected.
 */
package com.sap.sonyopentennis.application.socialmedia;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.FetchTwitterFeedTask;

public class TwitterListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
                                                             FetchTwitterFeedTask.OnTwitterFeedRefreshListener {

    /**
     * Created with a null cursor in onCreateView; rows appear only once onLoadFinished swaps in
     * the loader's cursor.
     */
    private TwitterFeedAdapter mAdapter;
    private ListView mListView;
    private View mLoadingView;
    private View mErrorView;
    /**
     * The list and the error view are shown or hidden together as one unit, always the opposite of
     * the loading view.
     */
    private View mListAndErrorView;

    public static Fragment newInstance() {
        return new TwitterListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_social_list, container, false);
        mListView = (ListView) v.findViewById(R.id.listview);
        // The ListView shows this empty view by itself whenever the adapter has no rows, so it
        // needs no manual toggling.
        mListView.setEmptyView(v.findViewById(R.id.empty));
        mListView.setCacheColorHint(0);
        mAdapter = new TwitterFeedAdapter(getActivity(), null, 0);
        mListView.setAdapter(mAdapter);
        mErrorView = v.findViewById(R.id.error);
        mLoadingView = v.findViewById(R.id.loading);
        mListAndErrorView = v.findViewById(R.id.list_error_container);
        // Retry handler: when offline it only shows a toast and leaves the views as they are; when
        // online it shows the loading indicator first and then starts a new fetch.
        mErrorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!NetWorkInfo.isConnected())
                {
                    Toast.makeText(getActivity(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    showLoadingIndicator();
                    onRefresh();
                }
            }
        });
        return v;
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's layout space, so the screen does not
     * reflow when the two views swap.
     */
    private void showLoadingIndicator()
    {
        mLoadingView.setVisibility(View.VISIBLE);
        mListAndErrorView.setVisibility(View.INVISIBLE);
    }

    private void showListOrError()
    {
        mLoadingView.setVisibility(View.INVISIBLE);
        mListAndErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch is started only when connected; the loader below is set up either way, so rows
        // already stored in the provider still appear offline.
        if(NetWorkInfo.isConnected())
        {
            onRefresh();
        }
        // LOADER_TWITTER is the only loader this fragment uses.
        getLoaderManager().initLoader(Constants.LOADER_TWITTER, null, TwitterListFragment.this);
    }

    /**
     * Each call starts a new task with this fragment as its listener. getString needs the fragment
     * to be attached to an activity.
     */
    public void onRefresh() {
        new FetchTwitterFeedTask(getString(R.string.twitter_feed), SEOpenApp.getContext(), this).executeInParallel();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The row limit travels inside the sort-order argument because CursorLoader has no
        // separate limit parameter; rows come newest first by date_created.
        final Uri baseUri = Uri.parse("content://com.sap.sonyopentennis.provider/tweets");
        return new CursorLoader(getActivity(), baseUri,
                null, null, null, "date_created COLLATE LOCALIZED DESC LIMIT 50");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Hands the new cursor to the adapter; the loader, not this fragment, owns and closes it.
        mAdapter.swapCursor(data);
        // An empty result leaves the loading indicator showing while connected;
        // onTwitterFeedRefreshed switches back to the list.
        if(data.getCount() > 0 || !NetWorkInfo.isConnected())
        {
            showListOrError();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor, so the list never
        // reads a closed cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onTwitterFeedRefreshing() {
        showLoadingIndicator();
    }

    @Override
    public void onTwitterFeedRefreshed() {
        showListOrError();
    }
}
