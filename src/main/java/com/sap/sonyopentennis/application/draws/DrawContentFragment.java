/*
 * Shows the draws of one category in a round-by-round list beside a draw tree, after DrawsActivity
 * or the pane fragment sets the category and calls onCategoryChange. Each category change goes
 * back to the first round, rebuilds the list adapter, starts network fetches of players, draws and
 * the schedule, and starts or restarts a cursor loader on the draws content provider, filtered by
 * category. The loader result is grouped into rounds in roundWiseDrawList, which drives the tree,
 * the round title and the list. The schedule callback fills in player names of draws that lack
 * them, and picking a round in the tree reloads the list for that round.
 */
package com.sap.sonyopentennis.application.draws;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.dashboard.DashboardTabletActivity;
import com.sap.sonyopentennis.application.players.PlayerDetailActivity;
import com.sap.sonyopentennis.application.view.DrawTreeView;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.Courts;
import com.sap.sonyopentennis.data.DrawDetails;
import com.sap.sonyopentennis.data.FetchDrawsDataTask;
import com.sap.sonyopentennis.data.FetchPlayerDataTask;
import com.sap.sonyopentennis.data.FetchScheduleTask;
import com.sap.sonyopentennis.data.MatchesList;
import com.sap.sonyopentennis.data.ScheduleItems;
import com.sap.sonyopentennis.listview.DrawsListViewNodeWrapper;
import com.sap.sonyopentennis.listview.ListViewAdapter;
import com.sap.sonyopentennis.listview.PlayerNameClickListener;
import com.sap.sonyopentennis.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class Displays the draws of the selected category, grouped by round.
 * 
 */
public class DrawContentFragment extends DrawsCategoriesPaneNavigationFragment.DrawsCategoriesContentFragment
        implements View.OnClickListener, FetchDrawsDataTask.OnDrawsDataRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the single loader this fragment uses; reusing the id with restartLoader replaces the
     * query when the category changes.
     */
    private static final int CATEGORY_LOADER_ID = 6;

    private ListView mListView;
    // contains ListViewAdapter to display Objects in the list
    private ListViewAdapter mAdapter;
    // schedule used to fill in missing player names of the draws
    private List<ScheduleItems> scheduleData = new ArrayList<ScheduleItems>();
    
    /**
     * Draws of the selected round now shown: either the list held inside roundWiseDrawList, so
     * names filled in from the schedule stay on those objects, or an empty list when no rounds are
     * loaded.
     */
    private List<DrawDetails> drawList;
    // Text Messages
    private TextView noMatchesToDisplay;
    private TextView mDrawsRoundView;
    private TextView mDrawsCategoryView;
    /**
     * Draws grouped by roundId in cursor order; the position in this list is the round index used
     * by selectedRound, the draw tree and getRoundName.
     */
    private List<Pair<String, List<DrawDetails>>> roundWiseDrawList;
    private DrawTreeView drawTree;
    /**
     * Index into roundWiseDrawList of the round shown; reset to 0 on every category change.
     */
    private int selectedRound = 0;
    // Loading views
    private View mLoadingView;
    /**
     * True until onCategoryChange has run once; it picks initLoader or restartLoader and is what
     * needsRefresh reports.
     */
    private boolean mFirstRun = true;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_draws_content, container, false);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        mListView = (ListView) findViewById(R.id.drawListView);
        // Starts empty so setupDrawTree, refreshTitleForRound and initDrawsAdapter can read its
        // size before the first load finishes.
        roundWiseDrawList = new ArrayList<Pair<String, List<DrawDetails>>>();
        // Messages
        noMatchesToDisplay = (TextView) findViewById(R.id.txtvNoMatchesToDisplay);

        // Round / Category labels for right draw
        mDrawsRoundView = (TextView) findViewById(R.id.draw_detail_title_round);
        mDrawsCategoryView = (TextView) findViewById(R.id.draw_detail_title_category);

        // loading animation
        mLoadingView = findViewById(R.id.loading);

        drawTree = (DrawTreeView) findViewById(R.id.drawTree);


        // The empty message depends on whether the tournament has started; before that it uses a
        // format string filled with the word draws.
        noMatchesToDisplay
                .setText(Utils.hasTournamentStarted(getActivity()) ? getString(R.string.app_no_data_message)
                        : getString(R.string.no_data_display, "draws"));
    }

    /**
     * Is used to refresh the content when the fragment is brought into view
     * 
     * @return true until the first category change has been handled
     */
    public boolean needsRefresh() {
        return mFirstRun;
    }

    /**
     * if any data in same category are changed then update the data in UI
     */
    private void setupUIForCategory() {
        // update category label
        mDrawsCategoryView.setText(Html
                .fromHtml(Utils.resolveAbbreviations(getCategory())));
    }

    /**
     * This function is called when category(MS, MD,...) is changed. Sets up
     * all the listeners and retrieve data for new category.
     * 
     */
    @Override
    public void onCategoryChange() {
        // Back to the first round, since round indexes of the old category don't apply to the new
        // one.
        selectedRound = 0;
        // setup an adapter for this category
        initDrawsAdapter();

        // Network fetches run alongside the database load; their results reach the UI only through
        // the listener callbacks.
        generateList();

        // start to retrieve data from database
        if (mFirstRun) {
            // The first call creates the loader. Later calls must restart it, because
            // onCreateLoader reads the category only when the loader is built, and initLoader
            // would keep the old query.
            getLoaderManager().initLoader(CATEGORY_LOADER_ID, null, this);
        } else {
            getLoaderManager().restartLoader(CATEGORY_LOADER_ID, null, this);
        }

        mFirstRun = false;
    }

    /**
     * Initialize ListView Adapter with empty data and set the adapter to
     * ListView.
     */
    private void initDrawsAdapter() {
        // The wrapper gets the round count known at this moment, which is the previous category's
        // count, or 0 on the first run, because the loader has not delivered yet.
        DrawsListViewNodeWrapper nearByScreenNodeWrapper = new DrawsListViewNodeWrapper(
                getActivity(), getCategory(), roundWiseDrawList.size(),
                new PlayerNameClickListener() {
                    @Override
                    public void onPlayerNameClicked(String playerId) {
                        // On phones the player opens in its own activity; otherwise the host
                        // activity is cast to DashboardTabletActivity, so on tablets this fragment
                        // must sit in that activity.
                        if (isPhone()) {
                            Intent intent = new Intent(getActivity(),
                                    PlayerDetailActivity.class);
                            intent.putExtra(
                                    "PlayerDetailActivity.KEY_PLAYER_ID",
                                    playerId);
                            intent.putExtra(
                                    "PlayerDetailActivity.KEY_ENTRY_STATUS",
                                    getCategory());
                            intent.putExtra(
                                    "PlayerDetailActivity.KEY_SHOW_NAVIGATION",
                                    false);
                            startActivity(intent);
                        } else {
                            ((DashboardTabletActivity) getActivity())
                                    .navigateToPlayer(playerId, getCategory());
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the tree to select the round after the one shown; for example, from
                        // round index 1 it requests 2.
                        drawTree.setSelectedDraw(selectedRound + 1);

                    }
                });
        mAdapter = new ListViewAdapter(getActivity(),
                R.layout.draws_list_item, nearByScreenNodeWrapper);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Fills in missing player names and ids of the draws from the schedule
     * and shows the draws in the list.
     */
    private void setDataToDrawsAdapter() {
        // Only draws with both names null are filled in; for each one, the schedule is searched
        // court by court for a match with the same id, ignoring case.
        if (drawList != null) {
            drawLoop:
            for (DrawDetails drawItem : drawList) {
                if (drawItem.player1Name == null && drawItem.player2Name == null) {
                    for (ScheduleItems scheduleItems : scheduleData) {

                        for (Courts court : scheduleItems.getCourts()) {

                            List<MatchesList> matchList = court.matches;
                            for (MatchesList matchList2 : matchList) {
                                if (matchList2.matchId
                                        .equalsIgnoreCase(drawItem.matchId)) {
                                    // Each side's name becomes the first and second parts of its
                                    // name pair joined by a comma.
                                    drawItem.player1Name = matchList2.player1name.first
                                            + ","
                                            + matchList2.player1name.second;
                                    drawItem.player2Name = matchList2.player2name.first
                                            + ","
                                            + matchList2.player2name.second;
                                    drawItem.player1aId = matchList2.player1id;
                                    drawItem.player2aId = matchList2.player2id;
                                    // A third player marks a doubles match: each side's partner is
                                    // added on a new line, and the partner ids go to the b id
                                    // fields.
                                    if (matchList2.player3name != null) {
                                        drawItem.player1Name = drawItem.player1Name
                                                + "\n" + matchList2.player3name.first
                                                + ","
                                                + matchList2.player3name.second;
                                        drawItem.player2Name = drawItem.player2Name
                                                + "\n" + matchList2.player4name.first
                                                + ","
                                                + matchList2.player4name.second;

                                        drawItem.player1bId = matchList2.player3id;
                                        drawItem.player2bId = matchList2.player4id;

                                    }
                                    // Stops at the first matching schedule match and moves on to
                                    // the next draw.
                                    continue drawLoop;
                                }
                            }
                        }

                    }
                }
            }
        }

        // Runs after every fill: with no draws the list is hidden and the empty message shown
        // instead.
        if (drawList != null && !drawList.isEmpty()) {
            mListView.setVisibility(View.VISIBLE);
            noMatchesToDisplay.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged(drawList);
        } else {
            mListView.setVisibility(View.GONE);
            noMatchesToDisplay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to show the draws of the selected round
     */
    private void loadDataForSelectedRound() {
        // With no rounds loaded the list is cleared rather than indexing into an empty list.
        if (roundWiseDrawList == null || roundWiseDrawList.size() <= 0) {
            drawList = Collections.emptyList();
        } else {
            drawList = roundWiseDrawList.get(selectedRound).second;
        }
        setDataToDrawsAdapter();
    }

    /**
     * This method is used to update the draws details if network connection
     * available from network data service.
     */
    private void generateList() {
        // All three fetches start only with a connection and a UI that may be changed. The draws
        // task reports progress back through this fragment, which shows and hides the loading
        // view.
        if (NetWorkInfo.isConnected() && isSafeToEditUI()) {
            FetchPlayerDataTask fetchPlayerTask = new FetchPlayerDataTask(
                    getString(R.string.player_feed_url,
                            getString(R.string.url_parameter)),
                    SEOpenApp.getContext(), null);
            fetchPlayerTask.executeInParallel();

            FetchDrawsDataTask fetchTask = new FetchDrawsDataTask(getResources()
                    .getString(R.string.feed_url_draw, getCategory(),
                            getActivity().getString(R.string.url_parameter)),
                    getCategory(), getActivity().getApplicationContext(), this);
            fetchTask.executeInParallel();
            FetchScheduleTask fetchScheduleTask = new FetchScheduleTask(
                    getString(R.string.feed_url_schedule,
                            getString(R.string.url_parameter)),
                    SEOpenApp.getContext(), new FetchScheduleTask.OnScheduleListener() {
                        @Override
                        public void onScheduleRefreshing() {

                        }

                        @Override
                        public void onScheduleRefreshed(
                                List<ScheduleItems> scheduleItems) {
                            // The schedule is kept so that later round changes can reuse it, then
                            // applied at once to the draws shown now.
                            scheduleData = scheduleItems;
                            // set Data to adapter
                            setDataToDrawsAdapter();
                        }
                    });

            fetchScheduleTask.executeInParallel();
        } else if (isSafeToEditUI()) {
            // Without a connection the user is told once per category change; the database load
            // still runs.
            Toast.makeText(getActivity(), R.string.msg_network_error,
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The order matters: the tree is rebuilt from roundWiseDrawList first, then the category
     * label, the list for selectedRound and the round title are set.
     */
    private void renderUI() {
        setupDrawTree();
        setupUIForCategory();
        loadDataForSelectedRound();
        refreshTitleForRound();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the parent pane fragment that the detail side is ready; together with the master's
        // signal this triggers selection of the first category.
        broadcastReady(getActivity());
    }

    private void broadcastReady(Context context) {
        Intent intent = new Intent("broadcast-ready");
        intent.putExtra(DrawsCategoriesPaneNavigationFragment.EXTRA_DETAIL_READY, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Builds the draw tree with one entry per round
     */
    private void setupDrawTree() {
        // The tree is cleared and rebuilt on every render so rounds of a previous category don't
        // remain.
        drawTree.reset();
        drawTree.setDrawSelectedListener(new DrawTreeView.DrawSelectionListener() {

            @Override
            public void onDrawSelected(int selectedDraw) {
                // The tree reports the chosen round index, which then drives both the list and the
                // title.
                selectedRound = selectedDraw;
                loadDataForSelectedRound();
                refreshTitleForRound();
            }
        });
        // Doubles draws get taller round rows, read from a dimension resource.
        if(isDoubles()){
            drawTree.setRoundLineHeight((int)getResources().getDimension(R.dimen.draw_view_round_double_height));
        }
        // One tree entry per round, sized by how many draws that round holds; for example, rounds
        // with 8, 4 and 2 draws give addDraw(0, 8), addDraw(1, 4) and addDraw(2, 2).
        for (int i = 0; i < roundWiseDrawList.size(); i++) {
            Pair<String, List<DrawDetails>> drawRound = roundWiseDrawList.get(i);
            int rounds = drawRound.second.size();
            drawTree.addDraw(i, rounds);
        }
    }

    /**
     * @return true if current view is doubles category
     */
    private boolean isDoubles(){
        String cat = getCategory();
        // Only LD and MD count as doubles; a null category is treated as singles.
        return cat != null && (cat.equals("LD") || cat.equals("MD"));
    }
    /**
     * Updates the round label for the displayed round in the list. Round label
     * is calculated out of the index of the round.
     *
     */
    private void refreshTitleForRound() {
        // Passes the shown round index and the round count, from which the label is derived.
        mDrawsRoundView.setText(getRoundName(getContext(), selectedRound,
                roundWiseDrawList.size()));
    }

    /**
     * Round Label names in Draw tab
     * 
     * @param context
     *            : Get Context
     * @param round
     *            : Get round index
     * @param rounds
     *            : Get number of rounds
     * @return Round Names
     */
    private String getRoundName(Context context, int round, int rounds) {
        String roundName;
        // RS and QS rounds are always numbered by index plus one.
        if (getCategory().equals("RS")
                || getCategory().equals("QS")) {
            roundName = String.format(getString(R.string.round_label),
                    (round + 1));
        } else {
            // Otherwise the distance from the last round picks the name. With 5 rounds, index 4
            // gives 1 (final), index 3 gives 2 (semifinal) and index 2 gives 3 (quarterfinal),
            // while index 0 falls to the default and is labelled round 1.
            switch (rounds - round) {
            case 1:
                roundName = context.getString(R.string.round_name_final);
                break;
            case 2:
                roundName = context.getString(R.string.round_name_semifinal);
                break;
            case 3:
                roundName = context.getString(R.string.round_name_quarterfinal);
                break;
            default:
                roundName = String.format(getString(R.string.round_label),
                        (round + 1));
            }
        }
        return roundName;
    }

    /**
     * Shows the list and hides the no data message
     */
    @Override
    public void onClick(View view) {
        mListView.setVisibility(View.VISIBLE);
        noMatchesToDisplay.setVisibility(View.GONE);

        int index = (Integer) view.getTag();

    }

    @Override
    public void onDrawsDataRefreshing() {
        showLoadingIndicator();
    }

    private void showLoadingIndicator() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawsDataRefreshed() {
        hideLoadingIndicator();
    }

    private void hideLoadingIndicator() {
        // INVISIBLE hides the loading view but keeps its layout space.
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Uri drawsUri = Uri
                .parse("content://com.sap.sonyopentennis.provider/draws");
        // Selects rows of the current category only, with round-robin rows first and then rounds
        // by descending roundId; this order fixes the round indexes.
        return new CursorLoader(getActivity(), drawsUri, null, "category = ?",
                new String[] { getCategory() },
                "isroundrobin DESC,roundId DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<Pair<String, List<DrawDetails>>> tempList = new ArrayList<Pair<String, List<DrawDetails>>>();
        // Rewinds before iterating, because a delivered cursor may not be at its start, for
        // example when the same cursor is delivered again.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            DrawDetails draw = DrawDetails.fromCursor(data);
            // Rows are grouped by roundId, keeping the order in which each round first appears;
            // for example, rows with roundId 3, 3, 2 give [(3, [a, b]), (2, [c])].
            int indexOfRound = indexOfRound(tempList, draw.roundId);
            if (indexOfRound != -1) {
                tempList.get(indexOfRound).second.add(draw);
            } else {
                List<DrawDetails> list = new ArrayList<DrawDetails>();
                list.add(draw);
                tempList.add(new Pair<String, List<DrawDetails>>(draw.roundId,
                        list));
            }
        }

        roundWiseDrawList = tempList;
        // With no rows the loading view stays up until the draws feed reports that it has
        // refreshed.
        if (data.getCount() > 0) {
            hideLoadingIndicator();
        }
        renderUI();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The old cursor is gone, so the UI is rendered again with no rounds.
        roundWiseDrawList = new ArrayList<Pair<String, List<DrawDetails>>>();
        renderUI();
    }

    private int indexOfRound(List<Pair<String, List<DrawDetails>>> list,
            String roundId) {
        // Linear search by roundId; returns -1 when the round is not yet in the list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).first.equals(roundId)) {
                return i;
            }
        }
        return -1;
    }
}
