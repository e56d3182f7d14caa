/*
 * Lists completed matches for one category and one tournament day, read from a content provider
 * through a cursor loader, and starts network fetch tasks. The current page index becomes a day
 * through the shared navigation controller: if the controller holds data, the day comes from the
 * item at that index; otherwise the index itself is the day. Changing category or page restarts
 * the loader and starts a fetch for the day. A per-day flag keeps the loading indicator correct
 * when the user moves between days while fetches are running.
 */
package com.sap.sonyopentennis.application.scores;

import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.ListViewFragment;
import com.sap.sonyopentennis.application.players.PlayerDetailActivity;
import com.sap.sonyopentennis.application.players.PlayerDetailsDialogFragment;
import com.sap.sonyopentennis.application.replay3d.Replay3DActivity;
import com.sap.sonyopentennis.application.replay3d.Replay3DListener;
import com.sap.sonyopentennis.application.schedule.NavigationChevronController;
import com.sap.sonyopentennis.application.schedule.NavigationController;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.FetchCompletedMatchTask;
import com.sap.sonyopentennis.data.FetchPulseMatchIdTask;
import com.sap.sonyopentennis.data.ScheduleItems;
import com.sap.sonyopentennis.data.ScoresData;
import com.sap.sonyopentennis.listview.CompletedMatchListViewAdapter;
import com.sap.sonyopentennis.listview.PlayerNameClickListener;
import com.sap.sonyopentennis.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScoresCompleteDetailsFragment extends
        ListViewFragment<ScoresData, ScheduleItems> implements
        LoaderManager.LoaderCallbacks<Cursor>, FetchCompletedMatchTask.OnFetchCompletedMatchDataListener,
        FetchPulseMatchIdTask.OnPulseMatchIdRefreshListener {
  private static final int FIRST_DAY = 1;
  private static final int LAST_DAY = 14;
  /**
   * 86,400,000 milliseconds, which still fits in an int.
   */
  private static final int MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;

  /**
   * Slot day-1 is true while a fetch for that day runs, so days 1 to 14 map to slots 0 to 13.
   */
  boolean[] mIsLoading = new boolean[LAST_DAY];
  private View mLoadingIndicator;
  private CompletedMatchListViewAdapter listViewAdapter;

  private Date mFirstDay;
  private ListView listViewForCompletedMatches;
  private TextView noMatchesToDisplay;
  private String mCategory;
  /**
   * Set in onStart so that the first-day setup runs once per fragment instance, not on every
   * start.
   */
  private boolean mHasInitialised = false;

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.frag_scores_completed_details,
            container, false);
    noMatchesToDisplay = (TextView) root.findViewById(R.id.no_data_view);
    listViewForCompletedMatches = (ListView) root
            .findViewById(R.id.frag_complete_details_listView);
    listViewForCompletedMatches.setEmptyView(noMatchesToDisplay);

    mLoadingIndicator = root.findViewById(R.id.loading);
    initListViewAdapter();
    // Passing true fetches only the pulse match ids here; match data is fetched through
    // performUIUpdate, which onStart calls.
    refreshList(true);
    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!mHasInitialised) {
      initCurrentDay();
      mHasInitialised = true;
      performUIUpdate();
    }
    // The loader id is shared with setCategory and performUIUpdate, which restart the same query.
    getLoaderManager().initLoader(Constants.LOADER_COMPLETED_MATCHES, null, this);
  }

  private void initCurrentDay() {
    String DATE_FORMAT = getString(R.string.match_first_day_date_time_format);
    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    String firstDate = getString(R.string.match_first_day_date_time);
    try {
      // Both the runtime android.net.ParseException and the checked java.text.ParseException are
      // caught. Either failure makes the current time count as day one.
      mFirstDay = sdf.parse(firstDate);
    } catch (ParseException e) {
      mFirstDay = new Date();
      e.printStackTrace();
    } catch (java.text.ParseException e) {
      mFirstDay = new Date();
      e.printStackTrace();
    }
    // Phones start on today's tournament day. Other devices start at index 0 of the navigator's
    // data, which CompletedMatchActivity fills so that index 0 is day 1.
    if (isPhone()) {
      Date today = new Date();
      if (today.before(mFirstDay)) {
        setCurrentPageIndex(1);
      } else {
        // Example: if today is 3.5 days after the first day, (int) 3.5 gives 3, plus 1 gives page
        // 4. Any date before the first day gives page 1, and anything past day 14 is clamped to
        // 14.
        setCurrentPageIndex((int) ((today.getTime() - mFirstDay.getTime())
                / MILLISECONDS_PER_DAY) + 1);
        if (getCurrentPageIndex() > LAST_DAY) {
          setCurrentPageIndex(LAST_DAY);
        }
      }
    } else
      setCurrentPageIndex(0);
    updateDateNavigator();
    updateButtonStates();
  }

  /**
   * True for any page below 1; together with isPageMax, this leaves pages 1 to 14 in range.
   */
  @Override
  public boolean isPageMin(int pageIndex) {
    int day = pageIndex;
    return day < 1;
  }

  @Override
  public boolean isPageMax(int pageIndex) {
    int day = pageIndex;
    return day > 14;
  }

  public int getCurrentDay() {
    // An index of -1 is read as 0. When the controller has data, index 2 in CompletedMatchActivity
    // gives the day of its third item, which is 3.
    int currentDay = (getCurrentPageIndex() == -1) ? 0 : getCurrentPageIndex();
    if (getNavigationController().hasData()) {
      return ((ScheduleItems) getNavigationController().getDataSource().get(currentDay)).getDay();
    } else
      return currentDay;
  }

  private void updateDateNavigator() {

    // The title uses the page index as the day number but passes index + 1 to Utils for the date.
    // Only chevron navigators show the title.
    String dayNum = (String) getString(R.string.day_number,
            getCurrentPageIndex());
    String displayDate = Utils.getCommonDateString(getActivity(),
            getCurrentPageIndex() + 1);

    NavigationController<ScheduleItems> navController = getNavigationController();
    if (navController instanceof NavigationChevronController) {
      ((NavigationChevronController<ScheduleItems>) getNavigationController())
              .setChevronTitle(dayNum + " - " + displayDate);
    }
  }

  public void setCategory(String category) {
    mCategory = category;
    // Restarting the loader, rather than initialising it, makes onCreateLoader run again, so the
    // query picks up the new category.
    getLoaderManager().restartLoader(Constants.LOADER_COMPLETED_MATCHES, null, this);
  }

  public void refreshList(boolean fetchPulseMatchIds) {
    // When offline nothing is fetched, and the list keeps whatever the loader already shows.
    if (NetWorkInfo.isConnected()) {
      if (fetchPulseMatchIds) {
        FetchPulseMatchIdTask fetchPulseMatchIdTask = new FetchPulseMatchIdTask(
                getActivity(),
                ScoresCompleteDetailsFragment.this);
        fetchPulseMatchIdTask.executeInParallel();

      } else {
        // The day is captured here so the callbacks mark the slot for the day this fetch was
        // started for, even if the user has moved to another day.
        final int day = getCurrentDay();

        FetchCompletedMatchTask fetchCompletedMatchTask = new FetchCompletedMatchTask(
                getActivity(), getCurrentDay(),
                new FetchCompletedMatchTask.OnFetchCompletedMatchDataListener() {
                  @Override
                  public void onCompletedMatchDataFetching() {
                    mIsLoading[day - 1] = true;
                    showLoadingIndicator();
                  }

                  @Override
                  public void onCompletedMatchDataFetched() {
                    mIsLoading[day - 1] = false;
                    // The indicator is hidden only if that day is still shown, so a finished fetch
                    // for another day does not hide the indicator for the day on screen.
                    if (getCurrentDay() == day) {
                      hideLoadingIndicator();
                    }
                  }
                });

        fetchCompletedMatchTask.executeInParallel();
      }
    }
  }

  public String getPulseMatchId(String wtaMatchId) {
    // Delegates to the shared ScoresLoader instance.
    return ScoresLoader.getLoader().getPulseMatchId(wtaMatchId);
  }

  private void initListViewAdapter() {

    Replay3DListener r3dListener = new Replay3DListener() {
      @Override
      public void startReplay(String wtaId) {
        Intent intent = new Intent(getActivity(), Replay3DActivity.class);
        Bundle b = new Bundle();
        // Replay3DActivity receives the id that getPulseMatchId maps from the clicked match's id.
        b.putString("MATCH_ID", getPulseMatchId(wtaId));
        intent.putExtras(b);
        startActivity(intent);
      }
    };

    PlayerNameClickListener playerNameClickListener = new PlayerNameClickListener() {

      @Override
      public void onPlayerNameClicked(String playerId) {

        // On phones the player screen opens as an activity, with the category as its entry status
        // and navigation turned off. Otherwise a dialog opens and is retained across configuration
        // changes.
        if (isPhone()) {
          Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
          intent.putExtra("PlayerDetailActivity.KEY_PLAYER_ID", playerId);
          intent.putExtra("PlayerDetailActivity.KEY_ENTRY_STATUS", mCategory);
          intent.putExtra("PlayerDetailActivity.KEY_SHOW_NAVIGATION", false);
          startActivity(intent);
        } else {
          PlayerDetailsDialogFragment dialog = PlayerDetailsDialogFragment
                  .newInstance(playerId, mCategory);
          dialog.setRetainInstance(true);
          dialog.show(getFragmentManager(), "tag");
        }
      }
    };

    // The adapter starts with no cursor; onLoadFinished supplies one.
    listViewAdapter = new CompletedMatchListViewAdapter(getActivity(), null,
            0, playerNameClickListener, r3dListener);

    listViewForCompletedMatches.setAdapter(listViewAdapter);
    listViewForCompletedMatches.setVisibility(View.VISIBLE);

  }

  @Override
  protected void performUIUpdate() {
    // The indicator first reflects the loading flag for the newly shown day. Then the loader
    // restarts with that day's query and a network fetch for the day begins.
    if (mIsLoading[getCurrentDay() - 1])
      showLoadingIndicator();
    else
      hideLoadingIndicator();

    getLoaderManager().restartLoader(Constants.LOADER_COMPLETED_MATCHES, null, this);

    refreshList(false);
  }

  @Override
  protected void updateNavigationTitle() {
    updateDateNavigator();
  }

  @Override
  protected void resetListScroll() {
    listViewForCompletedMatches.setSelection(0);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // load the scores
    Uri scoresUri = Uri.parse("content://com.sap.sonyopentennis.provider/scores");
    // Rows are filtered by the current day and category and listed newest _id first. getCurrentDay
    // is read here, so the page index must be set before any restart.
    return new CursorLoader(getActivity(), scoresUri, null, "day=? AND category=?"
      , new String[]{ String.valueOf(getCurrentDay()), mCategory }, "_id DESC");
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    listViewAdapter.swapCursor(data);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Dropping the cursor stops the adapter from using one that the loader is releasing.
    listViewAdapter.swapCursor(null);
  }

  /**
   * This fragment's own fetch and pulse-id callbacks do nothing. refreshList passes this fragment
   * only to the pulse-id task and gives match fetches their own listener.
   */
  @Override
  public void onCompletedMatchDataFetching() {
  }

  @Override
  public void onCompletedMatchDataFetched() {
  }

  @Override
  public void onPulseMatchIdRefreshing() {
  }

  @Override
  public void onPulseMatchIdRefreshed() {
  }

  public void showLoadingIndicator() {
    mLoadingIndicator.setVisibility(View.VISIBLE);
  }

  public void hideLoadingIndicator() {
    // INVISIBLE rather than GONE keeps the indicator's layout space, so the list does not jump.
    mLoadingIndicator.setVisibility(View.INVISIBLE);
  }

}
