/*
 * Fragment that lists in-progress matches and drives their reload. refresh() posts to the UI
 * thread; refreshListData then starts a pulse match ID fetch, and that fetch's completion callback
 * registers this fragment with the shared ScoresLoader and starts the live match load. The loader
 * calls onLiveMatchLoading and then onLiveMatchLoaded, which stores the list, tells the scores
 * listener and rebuilds the adapter data. Because the fragment reports itself as a one-time
 * listener, each load registers it again. Expanded stats per match and the initial-refresh flag
 * live in fields, so the list can be rebuilt on resume without another fetch.
 */
package com.sap.sonyopentennis.application.scores;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.application.fragments.Refreshable;
import com.sap.sonyopentennis.application.players.PlayerDetailActivity;
import com.sap.sonyopentennis.application.players.PlayerDetailsDialogFragment;
import com.sap.sonyopentennis.application.replay3d.Replay3DActivity;
import com.sap.sonyopentennis.application.replay3d.Replay3DListener;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.FetchPulseMatchIdTask;
import com.sap.sonyopentennis.data.InProgressMatchData;
import com.sap.sonyopentennis.data.LiveMatchItemViewCtrlData;
import com.sap.sonyopentennis.listview.InProgressMatchesListViewWrapper;
import com.sap.sonyopentennis.listview.LiveMatchListViewAdapter;
import com.sap.sonyopentennis.listview.PlayerNameClickListener;
import com.sap.sonyopentennis.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScoresLiveMatchesFragment extends BaseFragment implements
		Refreshable, 
		FetchPulseMatchIdTask.OnPulseMatchIdRefreshListener, 
		ScoresLoader.LiveMatchListener {

	/**
	 * Last list delivered by the loader, possibly null or empty; onResume redisplays it without
	 * fetching.
	 */
	private List<InProgressMatchData> scoreDataList;
	private ArrayList<LiveMatchItemViewCtrlData> mLiveMatchItemViewCtrlData;
	private LiveMatchListViewAdapter mListViewAdapterForProgress;
	private ListView mLiveMatchListView;
	private TextView noMatchesToDisplay;
	/**
	 * Set by the parent screen; when true, onResume fetches data if none has been loaded yet.
	 */
	private boolean mAutoRefresh = false;
	/**
	 * Becomes true after the first setDataForProgressMatches call, even when that call had no
	 * data; needsRefresh returns its negation.
	 */
	private boolean mInitialRefreshDone = false;
	private LiveScoresListener mScoresListener;
	/**
	 * Expanded-stats state keyed by match ID. The wrapper's callback fills it and the control data
	 * rebuild reads it, so a reload keeps each row open or closed. createView replaces it with an
	 * empty map.
	 */
	private HashMap<String,Boolean> mShowStatsExpanded;

	@Override
	public void onResume() {
		super.onResume();

		// Repopulate the list from the loaded data, or fetch it if nothing was loaded yet.

		if(!needsRefresh()) {
			setDataForProgressMatches();
		} else if (isAutoRefresh()) {
			// Runs only when nothing has been loaded and auto refresh is on; otherwise the list
			// stays as createView left it until refresh() is called.
			refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returns true when data is needed to be fetched from server.
	 * 
	 * @return True if data is needed to be fetched from server.
	 */
	public boolean needsRefresh() {
		return !mInitialRefreshDone;
	}

	/**
	 * Change the state of {@link #mInitialRefreshDone}
	 * 
	 * @param initialRefreshDone
	 *            if true then initial data fetch is done. Set it to false to
	 *            re-fetch data fresh from server.
	 */
	public void setInitialRefreshDone(boolean initialRefreshDone) {
		mInitialRefreshDone = initialRefreshDone;
	}

	/**
	 * Sets listener for live score data updates.
	 * 
	 * @param scoresListener
	 *            Listener of live data updates.
	 */
	public void setScoresListener(LiveScoresListener scoresListener) {
		mScoresListener = scoresListener;
	}

	/**
	 * Returns instance of LiveScoresListener.
	 * 
	 * @return LiveScoresListener Instance.
	 */
	public LiveScoresListener getScoresListener()
	{
		return mScoresListener;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_scores_live, container, false);

		mShowStatsExpanded = new HashMap<String, Boolean>();
		
		mLiveMatchListView = (ListView) root.findViewById(R.id.inProgressListView);
		noMatchesToDisplay = (TextView) root.findViewById(R.id.noMatchesForInprogressText);
		// ListView shows this text whenever the adapter has no items, so clearing the data in
		// setDataForProgressMatches reveals it.
		mLiveMatchListView.setEmptyView(noMatchesToDisplay);

		InProgressMatchesListViewWrapper inProgressListViewWrapper = new InProgressMatchesListViewWrapper(getActivity(),
				new Replay3DListener() {

					public void startReplay(String pulseId) {
						Intent intent = new Intent(getActivity(),Replay3DActivity.class);
						Bundle bundle = new Bundle();
						// The replay screen gets the ID that the provider maps pulseId to, which
						// is an empty string when the row is missing or its he flag is not 1.
						bundle.putString("MATCH_ID", getPulseMatchId(pulseId));
						intent.putExtras(bundle);
						startActivity(intent);
					}},
					new PlayerNameClickListener() {
						@Override
						public void onPlayerNameClicked(String id) {
							// Phones open a full activity; other devices show the player details
							// as a dialog over this screen.
							if(isPhone()) {
								Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
								intent.putExtra("PlayerDetailActivity.KEY_PLAYER_ID", id);
								intent.putExtra("PlayerDetailActivity.KEY_SHOW_NAVIGATION", false);
								startActivity(intent);
							}
							else
							{
								PlayerDetailsDialogFragment dialogFragment = PlayerDetailsDialogFragment.newInstance(id, null);
								dialogFragment.setRetainInstance(true);
								dialogFragment.show(getFragmentManager(), "tag");
							}
						}},
					new InProgressMatchesListViewWrapper.StatsExpandedListener() {

						@Override
						public void onStatsExpanded(String matchId,
								boolean statsExpanded) {
							mShowStatsExpanded.put(matchId, statsExpanded);
						}

					});

		mListViewAdapterForProgress = new LiveMatchListViewAdapter(getActivity(),
				R.layout.scores_inprogress_list_item, inProgressListViewWrapper);

		mLiveMatchListView.setAdapter(mListViewAdapterForProgress);

		return root;
	}

    /**
     * Returns true when the content does not fit: the last visible row ends below the list's
     * bottom, the first starts above its top, or fewer rows have views than the adapter holds.
     * Needs at least one visible row, because it reads the first and last children directly.
     */
    public boolean isScrollable() {
        boolean scrollable=false;
        int lastItem = mLiveMatchListView.getChildCount() - 1;
        if (mLiveMatchListView.getChildAt(lastItem).getBottom() > mLiveMatchListView.getHeight() ||
                mLiveMatchListView.getChildAt(0).getTop() < 0 ) {
            scrollable = true;
        } else if (mLiveMatchListView.getChildCount() != mLiveMatchListView.getCount()) {
            scrollable = true;
        }
        return scrollable;
    }


    public String getPulseMatchId(String id) {
		String ret="";
		Cursor cursor;
		// Queries the provider on each call, on the calling thread, rather than reading
		// ScoresLoader's cached map.
		Uri uri = Uri.parse("content://com.sap.sonyopentennis.provider/pulsematchid");

		cursor = getActivity().getContentResolver().query(uri, null, "_id=?",
				new String[]{id}, null);

		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			// Only a row whose he column is 1 yields its pmid; any other value, or no matching
			// row, gives an empty string.
			int he = cursor.getInt(cursor.getColumnIndexOrThrow("he"));
			if (he==1) {
				ret = cursor.getString(cursor.getColumnIndex("pmid"));
			}
			else {
				ret = "";
			}
		}
		else {
			ret = "";
		}
		cursor.close();
		return ret;
	}


	/**
	 * Sets the data to the custom list adapters
	 */
	private void setDataForProgressMatches() {
		// Null or empty data clears the adapter. The initial refresh still counts as
		// done.
		if(scoreDataList != null && !scoreDataList.isEmpty()) {
			// Runs before the control data is built, so section flags and expanded states come
			// from walking scoreDataList after this call.
			InProgressMatchData.sortWithFavouritePlayersPinnedOnTop(SEOpenApp.getContext().getFavouritePlayerIds(), scoreDataList);
            mLiveMatchItemViewCtrlData = initLiveMatchItemViewCtrlData();
            mListViewAdapterForProgress.setLiveMatchItemViewCtrlData(mLiveMatchItemViewCtrlData);
			mListViewAdapterForProgress.notifyDataSetChanged(scoreDataList);
		} else {
			// With no data the adapter gets empty lists rather than null, which leaves the empty
			// view showing.
			mLiveMatchItemViewCtrlData = new ArrayList<LiveMatchItemViewCtrlData>();
			mListViewAdapterForProgress.setLiveMatchItemViewCtrlData(mLiveMatchItemViewCtrlData);
			mListViewAdapterForProgress.notifyDataSetChanged(new ArrayList<InProgressMatchData>());
		}

		setInitialRefreshDone(true);
	}

    /**
     * Builds one control entry per match in list order. An entry starts a new section when its
     * round abbreviation differs from the previous match's; for rounds QF, QF, SF the flags are
     * true, false, true. Matches with no recorded expanded state start collapsed.
     */
    private ArrayList<LiveMatchItemViewCtrlData> initLiveMatchItemViewCtrlData() {
        ArrayList<LiveMatchItemViewCtrlData> liveMatchItemViewCtrlData = new ArrayList<LiveMatchItemViewCtrlData>();
        String preAbbrv = "";
        String currAbbrv;
        boolean isMatchExpanded;
        LiveMatchItemViewCtrlData itemViewCtrlData;
        for (InProgressMatchData data : scoreDataList) {
            if(mShowStatsExpanded.containsKey(data.matchId)){
                    isMatchExpanded = mShowStatsExpanded.get(data.matchId);
            } else {
                    isMatchExpanded = false;
            }
            currAbbrv = data.roundAbbrv;
            if(currAbbrv.equals(preAbbrv)) {
                itemViewCtrlData = new LiveMatchItemViewCtrlData(data.matchId, false, isMatchExpanded);
                liveMatchItemViewCtrlData.add(itemViewCtrlData);
            } else {
                itemViewCtrlData = new LiveMatchItemViewCtrlData(data.matchId, true, isMatchExpanded);
                liveMatchItemViewCtrlData.add(itemViewCtrlData);
            }
            preAbbrv = currAbbrv;
        }
        return liveMatchItemViewCtrlData;
    }

	/**
	 * With useAsyncTask true, pulse match IDs are fetched first and the live match load starts
	 * from onPulseMatchIdRefreshed; with false the load starts at once. Offline, a toast is shown
	 * and nothing loads. The loader ignores a second add of this fragment.
	 */
	protected void refreshListData(boolean useAsyncTask) {
		if (isSafeToEditUI()) {
			if (!NetWorkInfo.isConnected()) {
				Toast.makeText(getActivity(),
						R.string.msg_network_error, Toast.LENGTH_LONG)
						.show();
			} else {
				if (useAsyncTask) {
					new FetchPulseMatchIdTask(getActivity(),this).executeInParallel();
				} else {
					ScoresLoader.getLoader().addLiveMatchListener(this);
					ScoresLoader.getLoader().loadLiveMatches(getActivity());
				}
			}
		}
	}

	@Override
	public void refresh() {
		if (isSafeToEditUI()) {
			// Posts the work to the UI thread, so callers on any thread can use it; the network
			// check, toast and task start all run there.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshListData(true);
				}
			});
		}
	}

	/**
	 * Returns true if auto-refresh should happen.
	 * 
	 * @return True if auto refresh is enabled, False otherwise.
	 */
	public boolean isAutoRefresh() {
		return mAutoRefresh;
	}

	/**
	 * Change auto-refresh mode.
	 * 
	 * @param autoRefresh
	 *            True if auto refresh to be enabled.
	 */
	public void setAutoRefresh(boolean autoRefresh) {
		mAutoRefresh = autoRefresh;
	}

    @Override
    public void onLiveMatchLoading()
    {
        if (isSafeToEditUI()) {
            Utils.startProgressDialog(getActivity());
        }
    }

    @Override
    public void onLiveMatchLoaded(List<InProgressMatchData> data) {
        if (isSafeToEditUI()) {
            Utils.stopProgressDialog(getActivity());
            scoreDataList = data;
            // The listener is told before the list is rebuilt; the scores screen uses this to
            // restart its refresh countdown.
            if (getScoresListener() != null)
                getScoresListener().newDataRecieved();
            setDataForProgressMatches();
        }
    }

	@Override
	public boolean isOneTimeLiveMatchListener()
	{
		// Returning true makes the loader drop this listener after each delivery, so every path
		// that loads adds it again first.
		return true;
	}

	@Override
	public void onPulseMatchIdRefreshing()
	{

	}

	@Override
	public void onPulseMatchIdRefreshed()
	{
		if (isSafeToEditUI()) {
			// Reached once the pulse match ID task finishes, the second step of refresh().
			ScoresLoader.getLoader().addLiveMatchListener(this);
			ScoresLoader.getLoader().loadLiveMatches(getActivity());
		}
	}
}
