/*
 * When the hosting activity is created, this fragment fetches the news list through the shared
 * NewsLoader, but only if it holds no items yet. It registers itself as that loader's listener.
 * While a load runs, the callbacks show a progress dialog. When the load finishes, they store the
 * items, pass them to the navigation controller and bind them to the list. Binding creates the
 * list adapter or updates the existing one. It then selects and clicks the row that matches the
 * app-wide pending news item.
 */
package com.sap.sonyopentennis.application.news;

import android.os.Bundle;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.fragments.NavigationListFragment;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.listview.ListViewAdapter;
import com.sap.sonyopentennis.listview.NewsListViewNodeWrapper;
import com.sap.sonyopentennis.util.Utils;

import java.util.List;

public class NewsNavigationFragment extends
        NavigationListFragment<NewsItem> implements NewsLoader.NewsListListener {

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Items stay null until onNewsLoaded stores them, so a fragment that already holds a list
        // skips reloading.
        if (needRefresh()) {
            loadNewsData();
        }

    }

    public boolean needRefresh() {
        if (getItems() == null) {
            return true;
        }
        return false;
    }

    private void setAdapterToNewsList() {
        // A null or empty result leaves any existing adapter untouched.
        if (getItems() != null && !getItems().isEmpty()) {
            if (getListAdapter() == null) {
                NewsListViewNodeWrapper nearByScreenNodeWrapper =
                        new NewsListViewNodeWrapper(getActivity());
                ListViewAdapter gridViewAdapterForNews = new ListViewAdapter(getActivity(),
                        R.layout.li_news_feed, nearByScreenNodeWrapper, getItems());
                setListAdapter(gridViewAdapterForNews);
            } else {
                getListAdapter().notifyDataSetChanged(getItems());
            }

            // For example, if the pending item has id 7 and sits at index 2, row 2 is selected and
            // clicked, then the static field is cleared so later refreshes do not reselect it. If
            // no id matches, the field stays set.
            if (SEOpenApp.selectedNewsItem != null) {
                for (int i = 0; i < getItems().size(); i++) {
                    if (getItems().get(i).getId() == SEOpenApp.selectedNewsItem.getId()) {
                        getListAdapter().setSelectedIndex(i);
                        // A fresh row view is built, with null convertView and parent, only to
                        // hand it to the click handler.
                        getListView().performItemClick(
                                getListAdapter().getView(i, null, null), i, i);
                        SEOpenApp.selectedNewsItem = null;
                        break;
                    }
                }

            }

        }

    }

    public void loadNewsData() {

        NewsLoader loader = NewsLoader.getLoader();
        loader.addListListener(this);
        // If a load is already running, no new request is made. Only the progress dialog is shown.
        if (!loader.isLoadingList()) {
            loader.addListListener(this);
            // check the newtwork connection
            if (NetWorkInfo.isConnected()) {
                loader.loadNewsList(getActivity());
            } else {
                // When offline, items stay null, so the next onActivityCreated tries again.
                Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_LONG).show();
            }
        } else {
            Utils.startProgressDialog(getActivity());
        }
    }

    @Override
    public void onNewsLoading() {
        // Loader callbacks can arrive after the fragment has left its activity, so UI work is
        // guarded.
        if (!isDetached() && getActivity() != null) {
            Utils.startProgressDialog(getActivity());
        }

    }

    @Override
    public void onNewsLoaded(List<NewsItem> items) {
        if (!isDetached() && getActivity() != null) {
            setItems(items);
            getNavigationController().onDetailItemsLoaded(items);
            setAdapterToNewsList();
        }
        Utils.stopProgressDialog(getActivity());
    }

    @Override
    public boolean isOneTimeNewsListListener() {
        return true;
    }
}
