/*
 * Shows a sortable list of players for the current category and keeps notification subscriptions
 * for favourite players and their doubles partners. createView starts a network player feed
 * download. When it finishes, onPlayerDataRefreshed restarts the player loader if the list is
 * empty, onCreateLoader turns mCategory and searchString into a provider query, and onLoadFinished
 * converts the rows into Player objects in the adapter. setCategory separately starts a draws
 * download whose callback restarts the draws loader; those rows are grouped by round into
 * roundList, which getPlayerPair scans to find a doubles partner when building channel names. The
 * header and sort-arrow views found in createView are wired in onViewCreated, which also creates
 * the adapter that the load callbacks fill.
 */
package com.sap.sonyopentennis.application.players;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.DrawDetails;
import com.sap.sonyopentennis.data.FetchDrawsDataTask;
import com.sap.sonyopentennis.data.FetchPlayerDataTask;
import com.sap.sonyopentennis.data.MultipleDrawsDataTask;
import com.sap.sonyopentennis.data.Player;
import com.sap.sonyopentennis.listview.PlayersListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayerListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, FetchPlayerDataTask
        .OnPlayerDataRefreshListener, FetchDrawsDataTask.OnDrawsDataRefreshListener {

    private final static String TAG = PlayerListFragment.class.getSimpleName();
    private View mRankColHeader;
    private View mNatColHeader;
    private View mNameColHeader;
    private ImageView mRankSortArrow;
    private ImageView mNatSortArrow;
    private ImageView mNameSortArrow;
    private PlayersListViewAdapter mAdapter;
    private ListView mListView;
    /**
     * Optional; while it is null, a row click only updates the adapter's selection.
     */
    private PlayerNavigationController mListener;
    /**
     * The default category loads the favourite ids through the player list loader.
     */
    private String mCategory = "PlayerFavourites";
    private View mLoadingView;
    private View mListAndErrorContainer;
    private EditText searchET;

    /**
     * Text typed in the search box, used as a substring pattern only while the category is
     * PlayerSearch; setCategory resets it to empty on entering that category.
     */
    private String searchString = "";
    /**
     * Draw entries grouped by roundId, keeping the order in which each round first appears in the
     * draws cursor. It is rebuilt on each draws load and scanned by getPlayerPair, so it stays
     * empty until the first draws load completes.
     */
    private List<Pair<String, List<DrawDetails>>> roundList = new ArrayList<>();

    /**
     * Called by the adapter when a player is subscribed or unsubscribed. The singles channel uses
     * the caller's flag, while the doubles channel, added only when roundList yields a partner,
     * always passes true.
     */
    private PlayersListViewAdapter.PlayersAdapterListener adapterListener = new PlayersListViewAdapter.PlayersAdapterListener
            () {
        @Override
        public void onAddSubscription(String playerId, boolean subscribeInParse) {
            SEOpenApp.getContext().addNotificationSubscription(getString(R.string.player_channel_name) + playerId,
                    subscribeInParse);

            // subscribe for player's double channel also
            Pair<String, Boolean> doublePlayer = getPlayerPair(playerId);
            // The doubles channel name always puts the slot-a id first. If the player sits in slot
            // b (second is true) with partner 5, the name is formatted from (5, player); otherwise
            // it is formatted from (player, partner).
            if (doublePlayer != null) {
                SEOpenApp.getContext().addNotificationSubscription(doublePlayer.second ? getString(
                        R.string.player_double_channel_name, doublePlayer.first, playerId) : getString(
                        R.string.player_double_channel_name, playerId, doublePlayer.first), true);
            }
        }

        @Override
        public void onRemoveSubscription(String playerId, boolean subscribeInParse) {
            SEOpenApp.getContext().removeNotificationSubscription(getString(R.string.player_channel_name) + playerId,
                    subscribeInParse);

            // unsubscribe for player's double channel also
            Pair<String, Boolean> doublePlayer = getPlayerPair(playerId);
            // Uses the same slot-a-first ordering as onAddSubscription, so the removed topic
            // string matches the one that was added.
            if (doublePlayer != null) {
                SEOpenApp.getContext().removeNotificationSubscription(doublePlayer.second ? getString(R.string
                        .player_double_channel_name, doublePlayer.first, playerId) : getString(R.string
                        .player_double_channel_name, playerId, doublePlayer.first), true);
            }
        }
    };

    /**
     * Only onTextChanged acts: each edit stores the full text and restarts the player loader
     * without showing the loading indicator, so results follow the typing.
     */
    TextWatcher mSearchEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchString = s.toString();
            refresh(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_player_list, container, false);

        if (!isPhone()) {
            view.findViewById(R.id.footer_image).setVisibility(View.GONE);
        }

        mRankColHeader = view.findViewById(R.id.rank_col_header);
        mRankSortArrow = (ImageView) view.findViewById(R.id.rank_sort_arrow);

        mNatColHeader = view.findViewById(R.id.nat_col_header);
        mNatSortArrow = (ImageView) view.findViewById(R.id.nat_sort_arrow);

        mNameColHeader = view.findViewById(R.id.name_col_header);
        mNameSortArrow = (ImageView) view.findViewById(R.id.name_sort_arrow);

        mListView = (ListView) view.findViewById(R.id.player_listview);

        mListAndErrorContainer = view.findViewById(R.id.error_container);
        mLoadingView = view.findViewById(R.id.loading);

        View mErrorView = view.findViewById(R.id.error);
        searchET = (EditText) view.findViewById(R.id.player_list_search_et);

        // The error view is also the list's empty view, so tapping an empty list retries the feed
        // download when a connection is available.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If not connected to the Internet display a message to check his connection
                if (NetWorkInfo.isConnected()) {
                    refreshData();
                } else {
                    Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Displays the error view if there are no rows to display after attempting to load that data.
        mListView.setEmptyView(mErrorView);

        // The list itself is filled later, through onPlayerDataRefreshed and the player loader,
        // not by this call directly.
        refreshData();

        return view;
    }

    public void setNavigationListener(PlayerNavigationController listener) {
        mListener = listener;
    }

    /**
     * The watcher is attached only for PlayerSearch and removed for any other category, so typing
     * never re-queries outside search. The text is cleared before the watcher is attached.
     */
    public void setCategory(String category) {
        mCategory = category;

        if (mCategory.equalsIgnoreCase("PlayerSearch")) {
            searchET.setText("");
            searchString = "";
            searchET.setVisibility(View.VISIBLE);
            searchET.requestFocus();
            searchET.addTextChangedListener(mSearchEtWatcher);
        } else {
            searchET.setVisibility(View.GONE);
            searchET.removeTextChangedListener(mSearchEtWatcher);
        }

        // MS maps to MD and LS to LD. A doubles category fetches only its own draw, while any
        // other category (favourites, search or other entries) fetches both MD and LD in one
        // MultipleDrawsDataTask.
        String doublesCategory = getDoublesCategory();
        if (doublesCategory.equals("MD") || doublesCategory.equals("LD")) {
            new FetchDrawsDataTask(
                    getString(R.string.feed_url_draw, getDoublesCategory(), getString(R.string.url_parameter)),
                    getDoublesCategory(), getContext(), this).executeInParallel();
        } else {
            new MultipleDrawsDataTask(getString(R.string.feed_url_draw), new String[]{"MD", "LD"},
                    getString(R.string.url_parameter), getContext(), this).executeInParallel();
        }
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * Maps a singles code to the doubles code of the same event: MS gives MD and LS gives LD.
     * Every other value, including MD and LD, is returned unchanged.
     */
    public String getDoublesCategory() {
        switch (getCategory()) {
            case "MS": return "MD";
            case "LS": return "LD";
            default: return getCategory();
        }
    }

    /**
     * Starts a network download of the player feed and shows the loading indicator. It returns
     * without doing anything once the fragment is detached.
     */
    public void refreshData() {

        if (isDetached()) {
            return;
        }

        showLoadingIndicator();

        new FetchPlayerDataTask(getString(R.string.player_feed_url, getString(R.string.url_parameter)),
                SEOpenApp.getContext(), this).executeInParallel();
    }

    /**
     * Re-runs the local player query for the current category and search text. restartLoader drops
     * the previous loader, so a changed category or search takes effect. Nothing happens unless
     * the fragment is attached to an activity.
     */
    public void refresh(boolean showLoader) {
        if (!isDetached() && isAdded() && getActivity() != null) {
            if (showLoader) {
                showLoadingIndicator();
            }

            getLoaderManager().restartLoader(Constants.LOADER_PLAYER_LIST, null, this);
        }
    }

    /**
     * Each header tap toggles the sort inside the adapter and then redraws the arrows, so the
     * adapter alone holds the sort field and direction.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        mAdapter = new PlayersListViewAdapter(getActivity(), R.layout.li_player);
        mAdapter.setListener(adapterListener);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mRankColHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.toggleWtaRankSort();
                refreshSortArrows();
            }
        });

        mNatColHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.toggleNatSort();
                refreshSortArrows();
            }
        });

        mNameColHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.toggleNameSort();
                refreshSortArrows();
            }
        });

        refreshSortArrows();
    }

    /**
     * Exactly one arrow ends up visible: name or nationality when that is the adapter's sort, and
     * rank for any other sort value. Up means ascending and down means descending.
     */
    private void refreshSortArrows() {
        mRankSortArrow.setVisibility(View.INVISIBLE);
        mNatSortArrow.setVisibility(View.INVISIBLE);
        mNameSortArrow.setVisibility(View.INVISIBLE);

        if (mAdapter.getSort() == PlayersListViewAdapter.Sort.NAME) {
            mNameSortArrow.setVisibility(View.VISIBLE);
            mNameSortArrow.setImageResource(!mAdapter.isDescending() ? R.drawable.ic_sort_up : R.drawable
                    .ic_sort_down);
        } else if (mAdapter.getSort() == PlayersListViewAdapter.Sort.NAT) {
            mNatSortArrow.setVisibility(View.VISIBLE);
            mNatSortArrow.setImageResource(!mAdapter.isDescending() ? R.drawable.ic_sort_up : R.drawable
                    .ic_sort_down);
        } else {
            mRankSortArrow.setVisibility(View.VISIBLE);
            mRankSortArrow.setImageResource(!mAdapter.isDescending() ? R.drawable.ic_sort_up : R.drawable
                    .ic_sort_down);
        }
    }

    @Nullable
    private Pair<String, Boolean> getPlayerPair(String playerId) {
        for (Pair<String, List<DrawDetails>> round : roundList) {
            for (DrawDetails dDetails : round.second) {
                if (dDetails.player1aId != null && dDetails.player1aId.equals(playerId) && dDetails.player1bId != null) {
                    return new Pair<String, Boolean>(dDetails.player1bId, false);
                } else if (dDetails.player2aId != null && dDetails.player2aId.equals(playerId) && dDetails.player2bId != null) {
                    return new Pair<String, Boolean>(dDetails.player2bId, false);
                } else if (dDetails.player1bId != null && dDetails.player1bId.equals(playerId) && dDetails.player1aId != null) {
                    return new Pair<String, Boolean>(dDetails.player1aId, true);
                } else if (dDetails.player2bId != null && dDetails.player2bId.equals(playerId) && dDetails.player2aId != null) {
                    return new Pair<String, Boolean>(dDetails.player2aId, true);
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is assigned only in onViewCreated, so it can still be null here.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the loading indicator and enables the list.
     */
    public void hideLoadingIndicator() {
        mListAndErrorContainer.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the list and displays the loading indicator.
     */
    public void showLoadingIndicator() {
        mListAndErrorContainer.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the row as selected, then passes its player id and the current category to the
     * navigation listener if one is set. onLoadFinished also calls this with a null view to
     * preselect row 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String playerId = mAdapter.getItem(position).getId();
        setSelectedPlayer(playerId);

        if (mListener != null) {
            mListener.updatePlayerDetails(playerId, mCategory);
        }
    }

    /**
     * The argument is a player id, because onItemClick passes getId(); the adapter stores it as
     * its selection.
     */
    public void setSelectedPlayer(String position) {
        mAdapter.setSelectedIndex(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The query is built from mCategory and searchString at creation time, so both must be set
     * before restartLoader is called. An unknown id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // LOADER_PLAYER_LIST loads players for the current category and LOADER_DRAWS all draws.
        // These ids must match refresh, onDrawsDataRefreshed and onLoadFinished.
        switch (id) {
            case Constants.LOADER_PLAYER_LIST:
                Uri baseUri = Uri.parse("content://com.sap.sonyopentennis.provider/players");
                // Each favourite id gets one placeholder in an _id IN(...) clause and is bound as
                // an argument. With no favourites the clause is "_id IN()" with no arguments.
                if ("PlayerFavourites".equals(mCategory)) {
                    List<String> favourites = SEOpenApp.getContext().getFavouritePlayerIds();
                    String selection = buildSelectionQueryForMultipleRowsById(favourites.size());
                    loader = new CursorLoader(getContext(), baseUri, null, selection, favourites.toArray(new
                            String[favourites.size()]), "current_ranking COLLATE LOCALIZED ASC");
                } else if ("PlayerSearch".equals(mCategory)) {
                    // Matches the search text anywhere in "first last", bound as a parameter
                    // wrapped in % wildcards. An empty search string gives the pattern "%%".
                    loader = new CursorLoader(getContext(), baseUri, null, "RTRIM(first_name) || ' ' || LTRIM(last_name) LIKE ?", new
                            String[]{"%" + searchString + "%"}, "current_ranking COLLATE LOCALIZED ASC");
                } else {
                    // Any other category is matched exactly against the entry column.
                    loader = new CursorLoader(getContext(), baseUri, null, "entry = ?", new
                            String[]{mCategory}, "current_ranking COLLATE LOCALIZED ASC");
                }

                break;
            case Constants.LOADER_DRAWS:
                Uri baseUri2 = Uri.parse("content://com.sap.sonyopentennis.provider/draws");
                // Round-robin rows come first, then rows by descending roundId. roundList keeps
                // this order, which decides which entry getPlayerPair finds first.
                loader = new CursorLoader(getContext(), baseUri2, null, null, null, "isroundrobin DESC,roundId DESC");
                break;
        }
        return loader;
    }

    /**
     * Builds one placeholder per id: 3 gives "_id IN(?,?,?)" and 0 gives "_id IN()".
     */
    private String buildSelectionQueryForMultipleRowsById(int numberOfIds) {
        StringBuilder selection = new StringBuilder();
        selection.append("_id IN(");
        for (int i = 0; i < numberOfIds; i++) {
            selection.append("?");
            if (i < numberOfIds - 1) {
                selection.append(",");
            }
        }
        selection.append(")");
        return selection.toString();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case Constants.LOADER_PLAYER_LIST:
                // Clearing first makes each load replace the list rather than append to it.
                mAdapter.clear();
                try {
                    while (data.moveToNext()) {
                        // Only the columns named here are read from the cursor. The remaining
                        // Player arguments are filled with empty strings, zeros, false and null.
                        Player p = new Player(data.getString(data.getColumnIndex("_id")),
                                data.getString(data.getColumnIndex("first_name")),
                                data.getString(data.getColumnIndex("last_name")),
                                data.getString(data.getColumnIndex("nationality")),
                                data.getInt(data.getColumnIndex("finals_rank")),
                                data.getInt(data.getColumnIndex("prev_weeks_rank")),
                                data.getString(data.getColumnIndex("rank_date")),
                                data.getInt(data.getColumnIndex("birthdate")),
                                data.getString(data.getColumnIndex("height")),
                                data.getString(data.getColumnIndex("weight")),
                                "",
                                data.getInt(data.getColumnIndex("current_ranking")),
                                "", "", "", 0.00,
                                0, 0, 0, 0, "", "", false, "", 0, null);
                        mAdapter.add(p);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onLoadFinished: ", e);
                } finally {
                    // The cursor is rewound even when building a Player throws, and rows added
                    // before the failure stay in the adapter.
                    data.moveToPosition(-1);
                }

                mAdapter.notifyDataSetChanged();
                // When isPhone() is false and there are at least two rows, row 0 is clicked
                // programmatically, which also notifies the navigation listener. A list with
                // exactly one row gets no automatic selection.
                if (mAdapter.getCount() > 1 && !isPhone()) {
                    onItemClick(mListView, null, 0, 0);
                }

                hideLoadingIndicator();

                refreshSortArrows();
                break;

            case Constants.LOADER_DRAWS:
                // Rewinding first lets the loop read every row even if the cursor was moved
                // earlier.
                data.moveToPosition(-1);
                roundList.clear();
                DrawDetails details;
                while (data.moveToNext()) {
                    details = DrawDetails.fromCursor(data);
                    // A row joins the group of an existing roundId or starts a new group at the
                    // end of the list.
                    int index = indexOfRound(roundList, details.roundId);
                    if (index != -1) {
                        roundList.get(index).second.add(details);
                    } else {
                        List<DrawDetails> list = new ArrayList<>();
                        list.add(details);
                        roundList.add(new Pair<String, List<DrawDetails>>(details.roundId, list));
                    }
                }

                // subscribe for player's double channel also
                String topic;
                // Once partners are known, each favourite's doubles channel is subscribed if it is
                // not already, using the same slot-a-first naming as the adapter listener. Singles
                // channels are not touched here.
                for (String playerId : SEOpenApp.getContext().getFavouritePlayerIds()) {
                    Pair<String, Boolean> doublePlayer = getPlayerPair(playerId);
                    if (doublePlayer != null) {
                        topic = doublePlayer.second ? getString(
                                R.string.player_double_channel_name, doublePlayer.first, playerId) : getString(
                                R.string.player_double_channel_name, playerId, doublePlayer.first);
                        if (!SEOpenApp.getContext().isTopicSubscribedForNotifications(topic)) {
                            SEOpenApp.getContext().addNotificationSubscription(topic, true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // NOP
    }

    @Override
    public void onPlayerDataRefreshing() {
        showLoadingIndicator();
    }

    /**
     * Hides the indicator and reloads from the local query only when the adapter holds no rows.
     */
    @Override
    public void onPlayerDataRefreshed() {
        hideLoadingIndicator();

        if (mAdapter.getCount() == 0) {
            refresh(false);
        }
    }

    @Override
    public void onDrawsDataRefreshing() {

    }

    /**
     * After a draws download, reloads the draws from the provider, which rebuilds roundList and
     * the doubles subscriptions. It is ignored when the fragment is no longer added.
     */
    @Override
    public void onDrawsDataRefreshed() {
        Log.d(TAG, "Got draws");
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getLoaderManager().restartLoader(Constants.LOADER_DRAWS, null, this);
    }

    /**
     * Linear search on roundId that returns the first matching group's index, or -1 when no group
     * exists yet.
     */
    private int indexOfRound(List<Pair<String, List<DrawDetails>>> list, String roundId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).first.equals(roundId)) {
                return i;
            }
        }
        return -1;
    }
}
