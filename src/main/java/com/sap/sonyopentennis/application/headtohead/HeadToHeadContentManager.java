/*
 * Builds the head-to-head layout and fills it from one background fetch, and is shared by
 * HeadToHeadFragment and HeadToHeadDialogFragment. The owner calls onCreateView first, which
 * stores the context and creates presenters for either the singles or the doubles views while
 * hiding the other set. startFetch then runs a FetchHeadToHeadTask whose listener hands the result
 * to refreshView, which routes each player's data to the matching presenters. mFetchTask is the
 * shared state: it is non-null while a fetch runs and is cleared on completion or by cancelFetch,
 * so a later startFetch can start anew.
 */
package com.sap.sonyopentennis.application.headtohead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.headtohead.presenters.HeadToHeadStatsPresenter;
import com.sap.sonyopentennis.application.headtohead.presenters.PastMatchesPresenter;
import com.sap.sonyopentennis.application.headtohead.presenters.PlayerPictureProfilePresenter;
import com.sap.sonyopentennis.application.headtohead.presenters.PlayerPictureProfilePresenterDouble;
import com.sap.sonyopentennis.application.headtohead.presenters.PlayerWinsPlayedTilesPresenter;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.FetchHeadToHeadTask;
import com.sap.sonyopentennis.data.HeadToHeadMatchData;

/**
 * Class to manage multi-presenters and their fetch tasks.
 */
public class HeadToHeadContentManager {
    private static final boolean DBG_CANCEL = false;
    private static final String TAG = HeadToHeadContentManager.class.getSimpleName();

    /**
     * Set by onCreateView and used by startFetch and the refresh methods, so onCreateView must run
     * first.
     */
    private Context mContext;
    private PlayerPictureProfilePresenter mPlayerLeft;
    private PlayerPictureProfilePresenterDouble mPlayerLeftDouble;
    private PlayerPictureProfilePresenter mPlayerRight;
    private PlayerPictureProfilePresenterDouble mPlayerRightDouble;
    private HeadToHeadStatsPresenter mStatsPresenter;
    private PlayerWinsPlayedTilesPresenter mPlayerTilesPresenter;
    private PastMatchesPresenter mPastMatchesPresenter;
    private FetchHeadToHeadTask mFetchTask;
    /**
     * Fixed at construction; decides which presenter set onCreateView builds and which refresh
     * path refreshView takes.
     */
    private boolean isDouble;

    public HeadToHeadContentManager(boolean isDouble) {
        this.isDouble = isDouble;
    }

    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container) {

        // we need a context for accessing resources
        mContext = context;
        View fragView = inflater.inflate(R.layout.fragment_head_to_head, container, false);

        // Doubles mode hides both singles profiles and the stats table, leaving mPlayerLeft,
        // mPlayerRight and mStatsPresenter null; refreshView checks the same flag, so those fields
        // are never used in this mode.
        if(isDouble) {
            fragView.findViewById(R.id.player_left).setVisibility(View.GONE);
            fragView.findViewById(R.id.player_right).setVisibility(View.GONE);
            fragView.findViewById(R.id.head_to_head_stats).setVisibility(View.GONE);
            mPlayerLeftDouble = new PlayerPictureProfilePresenterDouble(
                    fragView.findViewById(R.id.player_left_double));
            // Only the left profile gets true; the right one keeps its default alignment.
            mPlayerLeftDouble.setFlagAlignment(true);
            mPlayerRightDouble = new PlayerPictureProfilePresenterDouble(
                    fragView.findViewById(R.id.player_right_double));
        } else {
            fragView.findViewById(R.id.player_left_double).setVisibility(View.GONE);
            fragView.findViewById(R.id.player_right_double).setVisibility(View.GONE);

            mPlayerLeft = new PlayerPictureProfilePresenter(fragView.findViewById(R.id.player_left));
            mPlayerLeft.setFlagAlignment(true);
            mPlayerRight = new PlayerPictureProfilePresenter(fragView.findViewById(R.id.player_right));

            mStatsPresenter = new HeadToHeadStatsPresenter(fragView.findViewById(R.id.head_to_head_stats));
        }

        // The win tiles and the past-matches list exist in both modes.
        mPlayerTilesPresenter = new PlayerWinsPlayedTilesPresenter(fragView.getContext(), fragView.findViewById(R.id.player_wins_played_tiles_row));

        mPastMatchesPresenter = new PastMatchesPresenter(fragView.findViewById(R.id.past_matches_list), inflater);

        return fragView;
    }

    /**
     * Without a connection it shows a toast and returns without creating a task, so nothing is
     * fetched until this is called again.
     */
    public void startFetch(String matchId) {
        // check for valid network before proceeding
        if(!NetWorkInfo.isConnected()) {
            Toast.makeText(mContext, R.string.msg_network_error, Toast.LENGTH_LONG).show();
            return;
        }

        // A task that is still running blocks a second start, so repeated onStart calls don't run
        // duplicate fetches; a cancelled task is replaced.
        if (mFetchTask == null || mFetchTask.isCancelled()) {
            mFetchTask = new FetchHeadToHeadTask(mContext, matchId,
                    new FetchHeadToHeadTask.Listener() {
                        @Override
                        public void onFetchComplete(HeadToHeadMatchData data) {
                            if (data != null) {
                                refreshView(data);
                            } else {
                                Log.e(TAG, "No Data");
                            }
                            // Clearing the reference after delivery lets the next startFetch run a
                            // fresh fetch.
                            mFetchTask = null;
                        }
                    }, isDouble);

            // load in parallel on multiple threads (if available)
            mFetchTask.executeInParallel();
        }
    }

    /**
     * Passes true to the task's cancel, then drops the reference even when no task exists, so a
     * later startFetch with a connection creates a new task.
     */
    public void cancelFetch() {
        if (mFetchTask != null) {
            mFetchTask.cancel(true);
        }
        mFetchTask = null;
    }

    private void refreshView(HeadToHeadMatchData data) {
        // check for valid player data
        if (data.mPlayer1 != null && data.mPlayer2 != null) {
            if(isDouble) {
                refreshPlayerDoubleView(mPlayerLeftDouble, data.mPlayer1);
                refreshPlayerDoubleView(mPlayerRightDouble, data.mPlayer2);
            } else {
                refreshPlayerView(mPlayerLeft, data.mPlayer1);
                refreshPlayerView(mPlayerRight, data.mPlayer2);
                refreshStatsView(data.mPlayer1, data.mPlayer2);
            }

            // Career wins arrive as text and must be plain integers, e.g. "412" and "389" become
            // 412 and 389; any other text makes parseInt throw NumberFormatException.
            mPlayerTilesPresenter.setPlayerWinValues(mContext, Integer.parseInt(data.mPlayer1.mCareerWin), Integer.parseInt(data.mPlayer2.mCareerWin));
        }

        // check for valid match data
        if (data.mMatchResults != null) {
            mPastMatchesPresenter.setData(mContext, data.mMatchResults);
        }
    }

    /**
     * Singles profile: the two name parts go to separate forename and surname fields, followed by
     * rank, picture and nationality flag.
     */
    private void refreshPlayerView(PlayerPictureProfilePresenter presenter, HeadToHeadMatchData.PlayerBio bioData) {
        presenter.setPlayerForename(bioData.mName.first);
        presenter.setPlayerSurname(bioData.mName.second);
        presenter.setPlayerRankValue(mContext, bioData.mRank);
        presenter.setPlayerImage(bioData.mImageUrl);
        presenter.setFlag(bioData.mNationality);
    }

    private void refreshPlayerDoubleView(PlayerPictureProfilePresenterDouble presenter, HeadToHeadMatchData.PlayerBio bioData) {
        // Each pair's name parts are joined with a space, e.g. first "Ann" and second "Lee" give
        // "Ann Lee", for both the player and the partner.
        presenter.setPlayerNames(bioData.mName.first + " " + bioData.mName.second, bioData.mPartnerName.first + " " + bioData.mPartnerName.second);
        presenter.setPlayerImages(bioData.mImageUrl, bioData.mPartnerImageUrl);
        presenter.setFlags(bioData.mNationality, bioData.mPartnerNationality);
    }

    /**
     * Only reached in singles mode, where mStatsPresenter exists; fills one row per stat with
     * player 1's value, then player 2's, from AGE down to CAREER_PRIZE_MONEY.
     */
    private void refreshStatsView(HeadToHeadMatchData.PlayerBio player1Bio, HeadToHeadMatchData.PlayerBio player2Bio) {
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.AGE, player1Bio.mAge, player2Bio.mAge);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.HEIGHT, player1Bio.mHeight, player2Bio.mHeight);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.WEIGHT, player1Bio.mWeight, player2Bio.mWeight);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.BIRTHPLACE, player1Bio.mBirthplace, player2Bio.mBirthplace);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.RESIDENCE, player1Bio.mResidence, player2Bio.mResidence);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.PLAYS, player1Bio.mPlays, player2Bio.mPlays);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.TURNED_PRO, player1Bio.mTurnedProYear, player2Bio.mTurnedProYear);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.YTD_WINS, player1Bio.mYtdWinLoses, player2Bio.mYtdWinLoses);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.YTD_TITLES, player1Bio.mYtdTitles, player2Bio.mYtdTitles);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.CAREER_TITLES, player1Bio.mCareerTitles, player2Bio.mCareerTitles);
        mStatsPresenter.setRowValues(HeadToHeadStatsPresenter.Stat.CAREER_PRIZE_MONEY, player1Bio.mPrizeMoney, player2Bio.mPrizeMoney);

    }
}
