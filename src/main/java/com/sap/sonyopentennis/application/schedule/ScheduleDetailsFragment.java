/*
 * Downloads the schedule feed on a background task, stores the parsed days as this fragment's data
 * set, and shows the selected day's courts as cards of matches. onStart starts a download only
 * while no data set exists. DownloadScheduleDataTask parses the feed off the UI thread, then calls
 * performUIUpdate on it. performUIUpdate picks the day (getCurrentCourt), splits each court into
 * time blocks (reOrderCourtList) and updates the navigation controller's title or selection.
 * CourtAdapter reads only mNewCourtsList, so that field must hold the current blocks before
 * notifyDataSetChanged is called.
 */
package com.sap.sonyopentennis.application.schedule;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.fragments.ListViewFragment;
import com.sap.sonyopentennis.application.players.PlayerDetailActivity;
import com.sap.sonyopentennis.application.players.PlayerDetailsDialogFragment;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.data.Courts;
import com.sap.sonyopentennis.data.MatchesList;
import com.sap.sonyopentennis.data.ScheduleItems;
import com.sap.sonyopentennis.listview.HeadToHeadHandler;
import com.sap.sonyopentennis.listview.PlayerNameClickListener;
import com.sap.sonyopentennis.parserhandlers.ScheduleJsonHandler;
import com.sap.sonyopentennis.util.ProgressDialogBox;
import com.sap.sonyopentennis.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class ScheduleDetailsFragment extends ListViewFragment<ScheduleItems, ScheduleItems> {
    private ListView mListView;
    private CourtAdapter mAdapter;
    private ArrayList<Courts> mCourtList;
    /**
     * Court blocks built by reOrderCourtList; this is the list CourtAdapter counts and renders,
     * while mCourtList keeps the unsplit courts of the current day.
     */
    private ArrayList<Courts> mNewCourtsList;
    /**
     * Written on the background thread by loadDataFromServer and read in onPostExecute; it
     * reflects only the outcome of the last download attempt.
     */
    private boolean mIsServerError;
    private TextView mNoDataView;
    private HeadToHeadHandler mHeadToHeadHandler;

    /**
     * Holder kept as the card view's tag, so a recycled card skips the findViewById lookups.
     */
    private class ScheuleCourtViewHolder {
        public LinearLayout mMatchLayout;
        public TextView mCourtName;
    }

    /**
     * Built fresh for every match row, because match rows are inflated anew on each getView call
     * and are never recycled.
     */
    private class ScheuleMatchViewHolder {
        public TextView mFollowedBy;
        public TextView mMatchPlayerName1, mMatchPlayerName2, mMatchPlayerName3, mMatchPlayerName4;
        public LinearLayout mHeadToHeadButton;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_schedule_details, container, false);
        mListView = (ListView) root.findViewById(R.id.schedule_court_list_view);
        mNoDataView = (TextView) root.findViewById(R.id.no_data_view);
        // One handler per fragment view, chosen by the isPhone resource flag; every head-to-head
        // button in the adapter sends its clicks to it.
        mHeadToHeadHandler = HeadToHeadHandler.getInstance(getContext().getResources().getBoolean(R.bool.isPhone));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The data set stays null after a failed download, so a later onStart downloads again;
        // once a download has succeeded, returning to the fragment reuses the stored days.
        if (needsRefresh()) {
            initListViewData();
        }
    }

    public boolean needsRefresh() {
        return getDataSet() == null;
    }

    private void initListViewData() {
        mCourtList = new ArrayList<Courts>();
        mNewCourtsList = new ArrayList<Courts>();
        // The name listener exists only on phones; on other devices null is passed, and the
        // adapter then sets null click listeners on the names. On a phone a click opens
        // PlayerDetailActivity with the player id, a null entry status and navigation turned off.
        mAdapter = new CourtAdapter(LayoutInflater.from(getActivity()), !isPhone() ? null : new PlayerNameClickListener() {
            @Override
            public void onPlayerNameClicked(String playerId) {
                String entryStatus = null;
                if (isPhone()) {
                    Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
                    intent.putExtra("PlayerDetailActivity.KEY_PLAYER_ID", playerId);
                    intent.putExtra("PlayerDetailActivity.KEY_ENTRY_STATUS", entryStatus);
                    intent.putExtra("PlayerDetailActivity.KEY_SHOW_NAVIGATION", false);
                    startActivity(intent);
                } else {
                    PlayerDetailsDialogFragment dialogFragment = PlayerDetailsDialogFragment.newInstance(playerId, entryStatus);
                    dialogFragment.setRetainInstance(true);
                    dialogFragment.show(getFragmentManager(), "tag");
                }
            }
        });
        // Both lists were just reset to empty, so the list shows no rows until the download
        // finishes.
        mListView.setAdapter(mAdapter);
        DownloadScheduleDataTask mScheduleDataTask = new DownloadScheduleDataTask();
        // The feed address is the feed_url_schedule string with url_parameter filled in; the task
        // takes only the first argument.
        mScheduleDataTask
                .execute(getResources().getString(R.string.feed_url_schedule,
                getResources().getString(R.string.url_parameter)));

        // The warning appears right after the task starts; the task still runs its retries.
        if (!NetWorkInfo.isConnected()) {
            Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void updateNavigationTitle() {
        // NOP
    }

    @Override
    protected void resetListScroll() {
        mListView.setSelection(0);
    }

    @Override
    protected void performUIUpdate() {
        // A null or empty data set, for example after six failed attempts, falls to the else
        // branch: a short toast plus errorLoadingListItems on the controller.
        if ((getDataSet() != null) && (getDataSet().size() > 0)) {
            // getCurrentCourt may change the current page index from -1, so it must run before the
            // day lookups below read that index.
            mCourtList = getCurrentCourt();
            mNewCourtsList = reOrderCourtList(mCourtList);
            mAdapter.notifyDataSetChanged();
            int day = getDataSet().get(getCurrentPageIndex()).getDay();
            String dayNumber = getString(R.string.day_number, getDataSet().get(getCurrentPageIndex()).getDay());
            // The date string is looked up with day + 1, while the title shows the plain day; for
            // day 3 the title uses 3 and the date lookup uses 4.
            String dateString = Utils.getCommonDateString(getActivity(), day + 1);
            NavigationController<ScheduleItems> controller = getNavigationController();

            if (controller instanceof NavigationChevronController) {
                ((NavigationChevronController) getNavigationController()).setChevronTitle(dayNumber + " - " + dateString);
            } else {
                // List controllers select row day - 1, but only when that row exists: day 1
                // selects row 0, and a day above the number of entries leaves the selection
                // unchanged.
                int mDay = getDataSet().get(getCurrentPageIndex()).getDay() - 1;
                if ((mDay >= 0) && (mDay < getDataSet().size())) {
                    ((NavigationListViewController) getNavigationController())
                            .setSelectedIndex(getDataSet().get(getCurrentPageIndex()).getDay() - 1);
                }
            }

            // The data source is handed over after the title or selection has been set.
            getNavigationController().setDataSource(getDataSet());
        } else {
            Toast.makeText(SEOpenApp.getContext(), getString(R.string.app_no_data_message), Toast.LENGTH_SHORT).show();
            (getNavigationController()).errorLoadingListItems();
        }
    }

    /**
     * Splits each court's matches into consecutive blocks: a block starts at the first match and
     * at every later match whose notBefore is not "Followed By". The first block takes the court's
     * displayTime in upper case; each later block takes the notBefore text of its first match. For
     * matches A, B ("Followed By"), C ("Not before 2pm"), D ("Followed By"), the court becomes
     * blocks [A, B] and [C, D], the second showing "Not before 2pm". A court with no matches adds
     * no block.
     */
    private ArrayList<Courts> reOrderCourtList(ArrayList<Courts> mCourtList2) {
        ArrayList<Courts> mTempCourts = new ArrayList<Courts>();
        Courts mTempCourt;
        Courts mOriginalCourt;
        for (int count = 0; count < mCourtList2.size(); count++) {
            int size2 = 0;
            mOriginalCourt = mCourtList2.get(count);
            ArrayList<MatchesList> mMatchList = (ArrayList<MatchesList>) mOriginalCourt.matches;
            boolean newC = false;
            int mMatchListSize = mMatchList.size();
            mTempCourt = new Courts();
            MatchesList mTempMatch;
            for (int index = 0; index < mMatchListSize; index++) {
                mTempMatch = mMatchList.get(index);
                // Before the first split the flag is false; after it, both branches split the same
                // way, so only the first match of the court is never checked against "Followed
                // By".
                if (!newC) {
                    if (index == 0) {
                        mTempCourt.courtId = mOriginalCourt.courtId;
                        mTempCourt.courtName = mOriginalCourt.courtName;
                        mTempCourt.displayTime = mOriginalCourt.displayTime.toUpperCase();
                        mTempCourt.matches.add(mTempMatch);
                    } else {
                        if (mTempMatch.notBefore.equals("Followed By")) {
                            mTempCourt.matches.add(mTempMatch);
                        } else {
                            // The finished block is stored before a new one is started for the
                            // same court id and name.
                            mTempCourts.add(mTempCourt);
                            mTempCourt = new Courts();
                            mTempCourt.courtId = mOriginalCourt.courtId;
                            mTempCourt.courtName = mOriginalCourt.courtName;
                            mTempCourt.displayTime = mTempMatch.notBefore;
                            mTempCourt.matches.add(mTempMatch);
                            newC = true;
                        }
                    }
                } else {
                    if (mTempMatch.notBefore.equals("Followed By")) {
                        mTempCourt.matches.add(mTempMatch);
                    } else {
                        mTempCourts.add(mTempCourt);
                        mTempCourt = new Courts();
                        mTempCourt.courtId = mOriginalCourt.courtId;
                        mTempCourt.courtName = mOriginalCourt.courtName;
                        mTempCourt.displayTime = mTempMatch.notBefore;
                        mTempCourt.matches.add(mTempMatch);
                    }
                }
                // size2 counts matches processed, so the block still open after the last match is
                // stored exactly once.
                size2++;
                if (size2 == mMatchListSize)
                    mTempCourts.add(mTempCourt);
            }
        }
        return mTempCourts;
    }

    /**
     * One row per block in mNewCourtsList; each row is a court card whose match rows are rebuilt
     * on every getView call.
     */
    private class CourtAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private PlayerNameClickListener mPlayerNameClickListener;

        public CourtAdapter(LayoutInflater inflater, PlayerNameClickListener playerNameClickListener) {
            this.mInflater = inflater;
            mPlayerNameClickListener = playerNameClickListener;
        }

        @Override
        public int getCount() {
            return mNewCourtsList.size();
        }

        @Override
        public Object getItem(int location) {
            return mNewCourtsList.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View courtDetailView1;
            ScheuleCourtViewHolder courtView;
            if (v == null) {
                courtDetailView1 = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_court_card,
                        parent, false);
                courtView = new ScheuleCourtViewHolder();
                courtView.mCourtName = (TextView) courtDetailView1.findViewById(R.id.schedule_court_item_court_name);
                courtView.mMatchLayout = (LinearLayout) courtDetailView1.findViewById(R.id.schedule_court_item_matches);
                courtDetailView1.setTag(courtView);
            } else {
                courtDetailView1 = v;
                courtView = (ScheuleCourtViewHolder) courtDetailView1.getTag();
            }

            final Courts court = mNewCourtsList.get(position);

            // The feed name "Grand Stand" is swapped for the court_name_grandstand string; any
            // other name is shown as it comes.
            if ("Grand Stand".equals(court.courtName))
                courtView.mCourtName.setText(getString(R.string.court_name_grandstand));
            else
                courtView.mCourtName.setText(court.courtName);

            // A recycled card still holds the match rows of its previous block; without clearing
            // them the rows would pile up.
            courtView.mMatchLayout.removeAllViews();

            for (int i = 0; i < court.matches.size(); i++) {
                final MatchesList match = court.matches.get(i);
                LinearLayout matchLayout = (LinearLayout) mInflater.inflate(R.layout.schedule_match_item, parent, false);
                final ScheuleMatchViewHolder matchView = new ScheuleMatchViewHolder();
                matchView.mHeadToHeadButton = (LinearLayout) matchLayout.findViewById(R.id.head_to_head_button);
                matchView.mHeadToHeadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third argument is true only when the match has a third player name.
                        mHeadToHeadHandler.onButtonClicked(getContext(), match.matchId, match.player3name != null);
                    }
                });

                matchView.mFollowedBy = (TextView) matchLayout.findViewById(R.id.followed_by);
                matchView.mMatchPlayerName1 = (TextView) matchLayout.findViewById(R.id.player_group_1).findViewById(R.id.main_player_name);
                matchView.mMatchPlayerName2 = (TextView) matchLayout.findViewById(R.id.player_group_2).findViewById(R.id.main_player_name);
                matchView.mMatchPlayerName3 = (TextView) matchLayout.findViewById(R.id.player_group_1).findViewById(R.id.partner_player_name);
                matchView.mMatchPlayerName4 = (TextView) matchLayout.findViewById(R.id.player_group_2).findViewById(R.id.partner_player_name);

                String code = match.matchId.substring(2);
                Utils.resolveAbbreviationCode(SEOpenApp.getContext(),
                        code);
                // The first row of a block shows the block's time, or nothing when that time is
                // null or the text "null"; every later row shows the followed_by text.
                if (i == 0) {
                    if ((court.displayTime != null)
                            && !"null".equalsIgnoreCase(court.displayTime)) {
                        matchView.mFollowedBy.setText(court.displayTime);
                    } else {
                        matchView.mFollowedBy.setText("");
                    }
                } else {
                    matchView.mFollowedBy.setText(R.string.followed_by);
                }

                // Stays null when no name listener was given, so the names then get a null click
                // listener.
                View.OnClickListener nameClickListener = null;

                if (mPlayerNameClickListener != null) {
                    nameClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Names whose tag holds no player id are ignored.
                            if (mPlayerNameClickListener != null && v.getTag() != null) {
                                String playerId = (String) v.getTag();
                                mPlayerNameClickListener.onPlayerNameClicked(playerId);
                            }
                        }
                    };
                }

                // Player 1 and 2 are the main names of groups 1 and 2; players 3 and 4 are their
                // partners. A name is the two parts of the player's name joined by one space.
                if (match.player1name != null) {
                    matchView.mMatchPlayerName1.setText(String.format("%1$s %2$s", match.player1name.first, match.player1name.second));
                    matchView.mMatchPlayerName1.setTag(match.player1id);
                    matchView.mMatchPlayerName1.setOnClickListener(nameClickListener);
                }
                if (match.player2name != null) {
                    matchView.mMatchPlayerName2.setText(String.format("%1$s %2$s", match.player2name.first, match.player2name.second));
                    matchView.mMatchPlayerName2.setTag(match.player2id);
                    matchView.mMatchPlayerName2.setOnClickListener(nameClickListener);
                }
                if (match.player3name != null) {
                    matchView.mMatchPlayerName3.setText(String.format("%1$s %2$s", match.player3name.first, match.player3name.second));
                    matchView.mMatchPlayerName3.setTag(match.player3id);
                    matchView.mMatchPlayerName3.setOnClickListener(nameClickListener);
                }
                // Partner names are hidden with GONE when missing, so single matches take no space
                // for them; the main names are never hidden.
                matchView.mMatchPlayerName3.setVisibility(match.player3name != null ? View.VISIBLE : View.GONE);

                if (match.player4name != null) {
                    matchView.mMatchPlayerName4.setText(String.format("%1$s %2$s", match.player4name.first, match.player4name.second));
                    matchView.mMatchPlayerName4.setTag(match.player4id);
                    matchView.mMatchPlayerName4.setOnClickListener(nameClickListener);
                }
                matchView.mMatchPlayerName4.setVisibility(match.player4name != null ? View.VISIBLE : View.GONE);

                // Margins are set on the shared match container, not on each row, so the value
                // from the final pass, 10 dp for the last match, is what remains.
                int marginBottom = 0;
                if (i == (court.matches.size() - 1)) {
                    marginBottom = Utils.getPixelsForDp(getResources(), 10);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) courtView.mMatchLayout.getLayoutParams();
                params.setMargins(params.leftMargin,
                        params.topMargin, params.rightMargin, marginBottom);

                courtView.mMatchLayout.addView(matchLayout);
            }
            return courtDetailView1;
        }
    };

    /**
     * Runs loadDataFromServer off the UI thread; the Integer result is always 1 and onPostExecute
     * ignores it.
     */
    private class DownloadScheduleDataTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... url) {
            loadDataFromServer(url[0]);
            return 1;
        }

        private Integer loadDataFromServer(String url) {
            String value;
            ScheduleJsonHandler scheduleHandler;
            // Up to six attempts; the loop stops at the first reply whose trimmed text ends with a
            // closing brace, parses it and stores the parsed days. A null or non-brace reply marks
            // an error and tries again; after six failures the error flag stays set and the data
            // set is left unchanged.
            int retryCount = 6;

            for (int index = 0; index < retryCount; index++) {
                NetworkConnection con = new NetworkConnection();
                value = con.executeHttpGet(url);
                if (value != null) {
                    value = value.trim();
                    if (value.endsWith("}") || value.endsWith("}\n")) {
                        scheduleHandler = new ScheduleJsonHandler(value);
                        // The parsed days are stored here, before onPostExecute calls
                        // performUIUpdate.
                        setDataSet(scheduleHandler.getData());
                        mIsServerError = false;
                        break;
                    } else {
                        mIsServerError = true;
                    }
                } else {
                    mIsServerError = true;
                }
            }
            return 1;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is started only when isSafeToEditUI returns true.
            if (isSafeToEditUI()) {
                ProgressDialogBox.getProgressDialogBox(getActivity()).start();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // All UI work, including stopping the progress dialog, runs only when isSafeToEditUI
            // returns true.
            if (isSafeToEditUI()) {
                // performUIUpdate rebuilds the court blocks before dataSetChanged is called.
                performUIUpdate();
                dataSetChanged();

                // The no-data view is shown only when the last attempt failed; on success it
                // becomes invisible and the navigation title is refreshed.
                if (!mIsServerError) {
                    updateNavigationTitle();
                    mNoDataView.setVisibility(View.INVISIBLE);
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }

                ProgressDialogBox.getProgressDialogBox(getActivity()).stop();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Requires a non-empty data set, which performUIUpdate checks first. With no page chosen (-1),
     * it selects the first entry whose display date matches today per Utils.compareDate, otherwise
     * entry 0; with three entries and today matching entry 1, index 1 is chosen.
     */
    private ArrayList<Courts> getCurrentCourt() {
        // -1 means no page selected yet: pick today's entry, else the first one
        if (getCurrentPageIndex() == -1) {
            final int size1 = getDataSet().size();
            int i;
            for (i = 0; i < size1; i++) {
                boolean sameDay = Utils.compareDate(new Date(), getDataSet().get(i).getDisplayDate());
                if (sameDay) {
                    setCurrentPageIndex(i);
                    break;
                }
            }
            if (i >= size1) {
                setCurrentPageIndex(0);
            }
        }

        // After the block above the index is no longer -1 here; the check only guards against it
        // still being -1.
        return getDataSet().get(getCurrentPageIndex() == -1
                ? 0 : getCurrentPageIndex()).getCourts();
    }
}
