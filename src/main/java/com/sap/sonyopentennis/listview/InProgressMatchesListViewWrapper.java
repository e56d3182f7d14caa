/*
 * Binds one in-progress match to a reusable list row and runs that row's expandable match-stats
 * panel. populateFrom(Object, LiveMatchItemViewCtrlData) first fills names, set scores, status
 * dots, the replay link and the stats toggle from the match data. It then restores the panel's
 * expanded state from per-match control data. A tap on the stats link either renders stats already
 * held on the control data or starts a CommonAsyncTask with this object as both response handler
 * and feedback target. readResponse parses into the control data captured at tap time, and
 * feedback renders only if the row still shows that match. Views are looked up once and kept in
 * fields, so leftovers from the previous binding (the retired label, small tie-break digits) are
 * reset at the start of each bind.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.replay3d.Replay3DListener;
import com.sap.sonyopentennis.application.scores.CommonAsyncTask;
import com.sap.sonyopentennis.application.scores.IFeedback;
import com.sap.sonyopentennis.application.scores.ScoresLoader;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.InProgressMatchData;
import com.sap.sonyopentennis.data.LiveMatchItemViewCtrlData;
import com.sap.sonyopentennis.data.MatchStatsUtil;
import com.sap.sonyopentennis.data.PlayerMatchStats;
import com.sap.sonyopentennis.parserhandlers.MatchStatsJsonHandler;
import com.sap.sonyopentennis.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Row wrapper that also receives the stats feed response (readResponse) and its completion
 * callback (feedback).
 */
public class InProgressMatchesListViewWrapper extends HeadToHeadNodeWrapper implements SEResponseHandler, IFeedback {
	/**
	 * Positional format that joins the two parts of a name pair with one space; the pair ("A",
	 * "B") gives "A B".
	 */
	private static final String PLAYER_NAME_PATTERN = "%1$s %2$s";

	/**
	 * Told when a row's stats panel collapses (false, from the stats tap handler) or is shown
	 * after loading (true, from feedback).
	 */
	public interface StatsExpandedListener {
		void onStatsExpanded(String matchId, boolean expanded);
	}

	private TextView category = null;
	private View liveLabel = null;
	private TextView roundType = null;
	private TextView courtNo = null;
	private TextView player1Name = null;
	private TextView player2Name = null;
	private TextView player3Name = null;
	private TextView player4Name = null;
	private TextView points1 = null;
	private TextView points2 = null;
	private TextView score1 = null;
	private TextView score2 = null;
	private TextView score3 = null;
	private TextView score4 = null;
	private TextView score5 = null;
	private TextView score6 = null;
	private TextView mReplayImg = null;
	/**
	 * The score cell that currently shows the retired label at small size; kept so the next bind
	 * can restore its normal font size before the view is reused.
	 */
	private TextView mPlayerRetired;
	private TextView mStatsImg;
	private View mStatsView;
	private TextView mMatchStatus;
	private TextView mMatchStatusTime;
	private ImageView player1Status;
	private ImageView player2Status;
	private InProgressMatchData mMatchData;
	private Replay3DListener mReplayListener;
	private StatsExpandedListener mStatsExpandedListener;
	/**
	 * Per-match control data of the current binding; it carries loaded stats and the expanded
	 * flag, so both survive when the row is recycled for other matches.
	 */
	private LiveMatchItemViewCtrlData mAdditionalData;
	/** The match data that the last stats tap asked for; the row may be rebound meanwhile. */
	private LiveMatchItemViewCtrlData mStatsRequestData;
	private Context mContext;
	/**
	 * Small bracket views filled during the current binding; the next populateFrom blanks their
	 * text and empties the list.
	 */
	private List<TextView> smallSizeScores;
	/**
	 * Copies of the stats stored on the control data; null means that player's stats have not been
	 * loaded yet.
	 */
	private PlayerMatchStats mPlayerStats1;
	private PlayerMatchStats mPlayerStats2;
	private View mLoadingStatsIndicator;
	private PlayerNameClickListener mPlayerNameClickListener;

	/**
	 * The listeners stored here are handed on unchanged to every wrapper made by
	 * getNewNodeWrapperObject.
	 */
	public InProgressMatchesListViewWrapper(Context context, Replay3DListener rayListener,
			PlayerNameClickListener playerNameClickListener, StatsExpandedListener listener) {
		super(context);
		mContext = context;
		mReplayListener = rayListener;
		mPlayerNameClickListener = playerNameClickListener;
		mStatsExpandedListener = listener;
	}

	@Override
	public void populateFrom(Object objToFillListRow) {
		// The cast sits outside the try, so an argument of another type throws to the caller
		// instead of being printed.
		mMatchData = (InProgressMatchData) objToFillListRow;
		initializeRowViews();
		try {
			// The tag "playerId|matchId" is what the name click listener splits on '|'. A null
			// name leaves the text from the previous binding in place.
			if (mMatchData.player1Name != null) {
				player1Name.setText(String.format(PLAYER_NAME_PATTERN, mMatchData.player1Name.first, mMatchData.player1Name.second));
				player1Name.setTag(mMatchData.player1ID + "|" + mMatchData.matchId);
			}

			if (mMatchData.player2Name != null) {
				player2Name.setText(String.format(PLAYER_NAME_PATTERN, mMatchData.player2Name.first, mMatchData.player2Name.second));
				player2Name.setTag(mMatchData.player2ID + "|" + mMatchData.matchId);
			}

			if (mMatchData.player3Name != null) {
				player3Name.setText(String.format(PLAYER_NAME_PATTERN, mMatchData.player3Name.first, mMatchData.player3Name.second));
				player3Name.setTag(mMatchData.player3ID + "|" + mMatchData.matchId);
			}
			// Players 3 and 4 exist only in doubles, so they are hidden when absent; otherwise a
			// row recycled from a doubles match would keep stale names.
			player3Name.setVisibility(mMatchData.player3Name != null ? View.VISIBLE : View.GONE);

			if (mMatchData.player4Name != null) {
				player4Name.setText(String.format(PLAYER_NAME_PATTERN, mMatchData.player4Name.first, mMatchData.player4Name.second));
				player4Name.setTag(mMatchData.player4ID + "|" + mMatchData.matchId);
			}
			player4Name.setVisibility(mMatchData.player4Name != null ? View.VISIBLE : View.GONE);

			// Undoes the retired label of the previous binding by restoring the table font size in
			// pixels from the dimension resource. setScores below then overwrites the label text.
			if (mPlayerRetired != null) {
				mPlayerRetired.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.scores_table_font_size));
				mPlayerRetired = null;
			}

			// Blanks the tie-break digits left by the previous binding; setScore decides their
			// visibility again for this match.
			if (smallSizeScores != null && smallSizeScores.size() > 0) {
				for (TextView smallSize : smallSizeScores) {
					smallSize.setText("");
				}
				smallSizeScores.clear();
			}

			setScores(mMatchData);

			// This check sees the category visibility left by the previous binding; the
			// two-argument populateFrom recomputes the badge once visibility is set.
			category.setText(Html.fromHtml(mMatchData.roundType));
			if (category.getText() != null && !category.getText().toString().isEmpty() && category.getVisibility() == View.VISIBLE) {
				liveLabel.setVisibility(View.VISIBLE);
			} else {
				liveLabel.setVisibility(View.GONE);
			}

			// A round name gets a trailing slash, so "Final" shows as "Final/" before the court
			// name; an empty or null name clears the view.
			if (mMatchData.roundNamee != null && !mMatchData.roundNamee.isEmpty()) {
				roundType.setText(mMatchData.roundNamee + "/");
			} else {
				roundType.setText("");
			}
			courtNo.setText(mMatchData.courtName);

			points1.setText(mMatchData.totalPoints1);
			points2.setText(mMatchData.totalPoints2);

			// The label goes into the first empty set cell of the retired player's line: odd cells
			// for player 1, even cells for player 2. For example, player 1 retired with score1 "6"
			// and score3 "" puts it in score3. If no cell is empty, no label is shown.
			String playerRetired = mContext.getString(R.string.scores_match_player_retired);
			if (mMatchData.playerRetired == Constants.PLAYER1_RETIRED) {
				if ("".equals(mMatchData.score1)) {
					mPlayerRetired = score1;
				} else if ("".equals(mMatchData.score3)) {
					mPlayerRetired = score3;
				} else if ("".equals(mMatchData.score5)) {
					mPlayerRetired = score5;
				}
			} else if (mMatchData.playerRetired == Constants.PLAYER2_RETIRED) {
				if ("".equals(mMatchData.score2)) {
					mPlayerRetired = score2;
				} else if ("".equals(mMatchData.score4)) {
					mPlayerRetired = score4;
				} else if ("".equals(mMatchData.score6)) {
					mPlayerRetired = score6;
				}
			}

			// The 6sp size lets the label fit in a score cell; the reset step at the top of the
			// next bind restores the normal size.
			if (mPlayerRetired != null) {
				mPlayerRetired.setText(playerRetired);
				mPlayerRetired.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
			}

			// Only 1 and 0 change the dot; any other value keeps the visibility from the previous
			// binding.
			if (mMatchData.player1Status == 1) {
				player1Status.setVisibility(View.VISIBLE);
			} else if (mMatchData.player1Status == 0) {
				player1Status.setVisibility(View.INVISIBLE);
			}

			if (mMatchData.player2Status == 1) {
				player2Status.setVisibility(View.VISIBLE);
			} else if (mMatchData.player2Status == 0) {
				player2Status.setVisibility(View.INVISIBLE);
			}

			// The replay link appears only when the scores loader knows the match. The click reads
			// mMatchData when tapped, so it replays whichever match is bound at that moment.
			if (!ScoresLoader.getLoader().doesMatchExist(mMatchData.matchId)) {
				mReplayImg.setVisibility(View.GONE);
			} else {
				mReplayImg.setVisibility(View.VISIBLE);
				mReplayImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mReplayListener != null) {
							mReplayListener.startReplay(mMatchData.matchId);
						}
					}
				});
			}

			// Replaced on every bind. A GONE panel means the tap expands it; any other state means
			// the tap collapses it.
			mStatsImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mStatsView.getVisibility() == View.GONE) {
						// Snapshot of the tapped match's control data, so the response is stored
						// with that match even if the row is rebound before it arrives.
						mStatsRequestData = mAdditionalData;
						// A fetch runs if either player's stats are missing. Otherwise feedback
						// renders at once, since the snapshot just taken equals mAdditionalData.
						if (mPlayerStats1 == null || mPlayerStats2 == null) {
							String url = mContext.getString(R.string.feed_url_scores_match_stats, mAdditionalData.getMatchId(),
									mContext.getString(R.string.url_parameter));
							CommonAsyncTask task = new CommonAsyncTask(InProgressMatchesListViewWrapper.this,
									InProgressMatchesListViewWrapper.this);

							task.executeInParallel(url);
							// The spinner stays visible until updateStatsView finishes, or until
							// feedback hides it on a stale or empty result.
							mLoadingStatsIndicator.setVisibility(View.VISIBLE);
						} else {
							feedback();
						}
					} else {
						mLoadingStatsIndicator.setVisibility(View.INVISIBLE);
						mStatsView.setVisibility(View.GONE);
						// Records the collapse on the control data, so a later rebind of this
						// match keeps the panel closed.
						mAdditionalData.setStatsDetailVisible(false);
						mStatsImg.setText(getContext().getString(R.string.view_the_stats));
						mStatsExpandedListener.onStatsExpanded(mAdditionalData.getMatchId(), false);
					}
				}
			});

			mMatchStatus.setText(mMatchData.matchStatusMessage);
			mMatchStatusTime.setText(mMatchData.matchStatusMessageTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A third player ID marks a doubles match; the parser stores "" for singles.
		showHeadToHeadButton(mMatchData.matchId, mMatchData.player3ID == null || mMatchData.player3ID.isEmpty() ? false : true);
	}

	/**
	 * Reads the isPhone bool resource, which can differ by device configuration.
	 */
	protected boolean isPhone() {
		return mContext.getResources().getBoolean(R.bool.isPhone);
	}

	/**
	 * Set player scores. A bracketed part of a score (like 77(4) in a tie-break)
	 * is shown in the matching small-size view.
	 **/
	private void setScores(InProgressMatchData matchData) {
		setScore(matchData.score1, score1, R.id.score3_small);
		setScore(matchData.score2, score2, R.id.score4_small);
		setScore(matchData.score3, score3, R.id.score5_small);
		setScore(matchData.score4, score4, R.id.score6_small);
		setScore(matchData.score5, score5, R.id.score7_small);
		setScore(matchData.score6, score6, R.id.score8_small);
	}

	/**
	 * Utils decides whether a bracket is present. The split takes the text up to the first '(' as
	 * the big part and the text between it and the first ')' as the small part, so "6(3)" gives
	 * "6" and "3". The substrings need both brackets, in that order.
	 */
	private void setScore(String source, TextView bigSize, int smallSizeId) {
		if (Utils.hasSmallSizeScore(source)) {
			TextView smallSize = (TextView) row.findViewById(smallSizeId);
			int idx1 = source.indexOf('(');
			int idx2 = source.indexOf(')');
			String big = source.substring(0, idx1);
			String small = source.substring(idx1 + 1, idx2);
			bigSize.setText(big);
			smallSize.setText(small);
			smallSize.setVisibility(View.VISIBLE);
			if (smallSizeScores == null) {
				smallSizeScores = new ArrayList<TextView>();
			}
			// Recorded so the next populateFrom can blank this view's text.
			smallSizeScores.add(smallSize);
		} else {
			bigSize.setText(source);
			// INVISIBLE rather than GONE keeps the small view's space, so the score columns stay
			// aligned across rows.
			row.findViewById(smallSizeId).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each field is looked up only while null, so lookups and listener attachment happen once per
	 * wrapper. On later calls the click listener built here is not attached to anything.
	 */
	@Override
	public void initializeRowViews() {
		super.initializeRowViews();
		View.OnClickListener clickListener = null;
		if (mPlayerNameClickListener != null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPlayerNameClickListener != null && v.getTag() != null) {
						// The tag is "playerId|matchId", set in populateFrom; the pipe is escaped
						// because split takes a regular expression. Only the player id is passed
						// on.
						String[] str = ((String) v.getTag()).split("\\|");
						String playerId = str[0];
						String matchId = str[1];
						mPlayerNameClickListener.onPlayerNameClicked(playerId);
					}
				}
			};
		}
		if (category == null) {
			category = (TextView) row.findViewById(R.id.match_type);
		}
		if (liveLabel == null) {
			liveLabel = row.findViewById(R.id.live_label);
		}
		if (courtNo == null) {
			courtNo = (TextView) row.findViewById(R.id.court_label);
		}
		if (roundType == null) {
			roundType = (TextView) row.findViewById(R.id.round_type_name);
		}
		if (player1Name == null) {
			player1Name = (TextView) row.findViewById(R.id.player1);
			if (clickListener != null) {
				player1Name.setOnClickListener(clickListener);
			}
		}
		if (player2Name == null) {
			player2Name = (TextView) row.findViewById(R.id.player2);
			if (clickListener != null) {
				player2Name.setOnClickListener(clickListener);
			}
		}
		if (player3Name == null) {
			player3Name = (TextView) row.findViewById(R.id.player3);
			if (clickListener != null) {
				player3Name.setOnClickListener(clickListener);
			}
		}
		if (player4Name == null) {
			player4Name = (TextView) row.findViewById(R.id.player4);
			if (clickListener != null) {
				player4Name.setOnClickListener(clickListener);
			}
		}
		if (points1 == null) {
			points1 = (TextView) row.findViewById(R.id.score1);
		}
		if (points2 == null) {
			points2 = (TextView) row.findViewById(R.id.score2);
		}
		if (player1Status == null) {
			player1Status = (ImageView) row.findViewById(R.id.player1Status);
			// The yellow dot image is set once here; populateFrom only switches its visibility.
			player1Status.setImageResource(R.drawable.circle_yellow);
		}
		if (player2Status == null) {
			player2Status = (ImageView) row.findViewById(R.id.player2Status);
			player2Status.setImageResource(R.drawable.circle_yellow);
		}
		if (score1 == null) {
			// The six set-score fields map to the ids score3 to score8; the ids score1 and score2
			// hold the total points in points1 and points2.
			score1 = (TextView) row.findViewById(R.id.score3);
		}
		if (score2 == null) {
			score2 = (TextView) row.findViewById(R.id.score4);
		}
		if (score3 == null) {
			score3 = (TextView) row.findViewById(R.id.score5);
		}
		if (score4 == null) {
			score4 = (TextView) row.findViewById(R.id.score6);
		}
		if (score5 == null) {
			score5 = (TextView) row.findViewById(R.id.score7);
		}
		if (score6 == null) {
			score6 = (TextView) row.findViewById(R.id.score8);
		}

		if (mReplayImg == null) {
			mReplayImg = (TextView) row.findViewById(R.id.replay_link);
		}

		if (mStatsImg == null) {
			mStatsImg = (TextView) row.findViewById(R.id.scores_img_stats);
		}

		if (mStatsView == null) {
			mStatsView = row.findViewById(R.id.scores_match_stats);
		}

		if (mMatchStatus == null) {
			mMatchStatus = (TextView) row.findViewById(R.id.live_match_message);
		}

		if (mMatchStatusTime == null) {
			mMatchStatusTime = (TextView) row.findViewById(R.id.live_match_time);
		}

		if (mLoadingStatsIndicator == null) {
			mLoadingStatsIndicator = row.findViewById(R.id.pb_score);
			// Hidden from the start; it is shown only while a stats fetch is running.
			mLoadingStatsIndicator.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds a fresh wrapper that shares this one's context and all three listeners.
	 */
	@Override
	public NodeWrapper getNewNodeWrapperObject() {
		InProgressMatchesListViewWrapper wrapper = new InProgressMatchesListViewWrapper(context, mReplayListener, mPlayerNameClickListener,
				mStatsExpandedListener);
		if (wrapper == null) {
			return null;
		}
		return wrapper;
	}

	/**
	 * This overload does nothing; rows are bound through the other two populateFrom methods.
	 */
	@Override
	public void populateFrom(Object objToFillListRow, String[] additionalData) {
	}

	/**
	 * The base bind runs first because it looks up the views (category, stats toggle, stats panel)
	 * that the control data steps below use.
	 */
	public void populateFrom(Object objToFillListRow, LiveMatchItemViewCtrlData data) {
		populateFrom(objToFillListRow);

		mAdditionalData = data;
		// Stats already fetched for this match are reused, so opening the panel again after
		// recycling does not start another fetch.
		mPlayerStats1 = mAdditionalData.getPlayerStats1();
		mPlayerStats2 = mAdditionalData.getPlayerStats2();
		mStatsImg.setVisibility(View.VISIBLE);

		// Restores each match's open or closed panel when a recycled row is bound to it.
		if (mAdditionalData.isStatsDetailVisible()) {
			updateStatsView();
			mStatsView.setVisibility(View.VISIBLE);
			mStatsImg.setText(getContext().getString(R.string.hide_the_stats));
		} else {
			mStatsView.setVisibility(View.GONE);
			mStatsImg.setText(getContext().getString(R.string.view_the_stats));
		}

		if (mAdditionalData.isCategoryVisible()) {
			category.setVisibility(View.VISIBLE);
		} else {
			category.setVisibility(View.GONE);
		}
		// The badge follows this row's category header, whose visibility is only now set.
		liveLabel.setVisibility(category.getVisibility() == View.VISIBLE && category.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Runs after a stats request, or directly from the stats tap when both stats are already
	 * present.
	 */
	@Override
	public void feedback() {
		// A row rebound to another match during the fetch leaves the stats with their own match.
		if (mStatsRequestData != mAdditionalData) {
			mLoadingStatsIndicator.setVisibility(View.INVISIBLE);
			return;
		}
		// Reads from the current control data, which equals the snapshot that readResponse filled
		// because of the identity check above.
		mPlayerStats1 = mAdditionalData.getPlayerStats1();
		mPlayerStats2 = mAdditionalData.getPlayerStats2();
		// Both players' stats are needed. If either is missing, the toggle text is reset, a
		// no-data toast is shown, and the panel stays closed.
		if (mPlayerStats1 != null && mPlayerStats2 != null) {
			updateStatsView();

			mStatsView.setVisibility(View.VISIBLE);
			// Persists the open state so a rebind of this match reopens the panel.
			mAdditionalData.setStatsDetailVisible(true);
			mStatsImg.setText(getContext().getString(R.string.hide_the_stats));

			mStatsExpandedListener.onStatsExpanded(mAdditionalData.getMatchId(), true);
		} else {
			mStatsImg.setText(getContext().getString(R.string.view_the_stats));
			Toast.makeText(mContext, mContext.getString(R.string.app_no_data_message), Toast.LENGTH_LONG).show();
			mLoadingStatsIndicator.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Parses the stats feed and stores both players' stats on the control data captured at tap
	 * time, not on whatever the row shows now; rendering is left to feedback.
	 */
	@Override
	public void readResponse(InputStream inputStream) {
		MatchStatsJsonHandler matchStatsJsonHandler = new MatchStatsJsonHandler(inputStream);
		matchStatsJsonHandler.parseResponse();

		mStatsRequestData.setPlayerStats1(matchStatsJsonHandler.getPlayerStats1());
		mStatsRequestData.setPlayerStats2(matchStatsJsonHandler.getPlayerStats2());
	}

	/**
	 * Does nothing unless both players' stats are present. The left column shows player 1 and the
	 * right column player 2, except the return and break-points-saved rows, which take the
	 * opponent's figures.
	 */
	private void updateStatsView() {
		if (mPlayerStats1 != null && mPlayerStats2 != null) {
			// The stats panel repeats the names in the same format as the row; players 3 and 4 are
			// hidden for singles.
			TextView player1_name = (TextView) mStatsView.findViewById(R.id.player1_name);
			if (mMatchData.player1Name != null) {
				player1_name.setText(String.format(PLAYER_NAME_PATTERN, mMatchData.player1Name.first, mMatchData.player1Name.second));
			}

			TextView player2_name = (TextView) mStatsView.findViewById(R.id.player2_name);
			if (mMatchData.player2Name != null) {
				player2_name.setText(String.format(PLAYER_NAME_PATTERN, mMatchData.player2Name.first, mMatchData.player2Name.second));
			}

			TextView player3_name = (TextView) mStatsView.findViewById(R.id.player3_name);
			if (mMatchData.player3Name != null) {
				player3_name.setText(String.format(PLAYER_NAME_PATTERN, mMatchData.player3Name.first, mMatchData.player3Name.second));
			}
			player3_name.setVisibility(mMatchData.player3Name != null ? View.VISIBLE : View.GONE);

			TextView player4_name = (TextView) mStatsView.findViewById(R.id.player4_name);
			if (mMatchData.player4Name != null) {
				player4_name.setText(String.format(PLAYER_NAME_PATTERN, mMatchData.player4Name.first, mMatchData.player4Name.second));
			}
			player4_name.setVisibility(mMatchData.player4Name != null ? View.VISIBLE : View.GONE);

			TextView aces_left = (TextView) mStatsView.findViewById(R.id.aces_left);
			TextView aces_right = (TextView) mStatsView.findViewById(R.id.aces_right);

			TextView double_faults_left = (TextView) mStatsView.findViewById(R.id.double_faults_left);
			TextView double_faults_right = (TextView) mStatsView.findViewById(R.id.double_faults_right);

			TextView first_serve_percentage_left = (TextView) mStatsView.findViewById(R.id.first_serve_percentage_left);
			TextView first_serve_percentage_right = (TextView) mStatsView.findViewById(R.id.first_serve_percentage_right);

			TextView first_serve_points_won_left = (TextView) mStatsView.findViewById(R.id.first_serve_points_won_left);
			TextView first_serve_points_won_right = (TextView) mStatsView.findViewById(R.id.first_serve_points_won_right);

			TextView second_serve_points_won_left = (TextView) mStatsView.findViewById(R.id.second_serve_points_won_left);
			TextView second_serve_points_won_right = (TextView) mStatsView.findViewById(R.id.second_serve_points_won_right);

			TextView break_points_saved_left = (TextView) mStatsView.findViewById(R.id.break_points_saved_left);
			TextView break_points_saved_right = (TextView) mStatsView.findViewById(R.id.break_points_saved_right);

			TextView service_games_played_left = (TextView) mStatsView.findViewById(R.id.service_games_played_left);
			TextView service_games_played_right = (TextView) mStatsView.findViewById(R.id.service_games_played_right);

			TextView first_return_points_won_left = (TextView) mStatsView.findViewById(R.id.first_return_points_won_left);
			TextView first_return_points_won_right = (TextView) mStatsView.findViewById(R.id.first_return_points_won_right);

			TextView second_return_points_won_left = (TextView) mStatsView.findViewById(R.id.second_return_points_won_left);
			TextView second_return_points_won_right = (TextView) mStatsView.findViewById(R.id.second_return_points_won_right);

			TextView break_points_won_left = (TextView) mStatsView.findViewById(R.id.break_points_won_left);
			TextView break_points_won_right = (TextView) mStatsView.findViewById(R.id.break_points_won_right);

			TextView return_games_played_left = (TextView) mStatsView.findViewById(R.id.return_games_played_left);
			TextView return_games_played_right = (TextView) mStatsView.findViewById(R.id.return_games_played_right);

			TextView total_service_points_won_left = (TextView) mStatsView.findViewById(R.id.total_service_points_won_left);
			TextView total_service_points_won_right = (TextView) mStatsView.findViewById(R.id.total_service_points_won_right);

			TextView total_return_points_won_left = (TextView) mStatsView.findViewById(R.id.total_return_points_won_left);
			TextView total_return_points_won_right = (TextView) mStatsView.findViewById(R.id.total_return_points_won_right);

			TextView total_points_won_left = (TextView) mStatsView.findViewById(R.id.total_points_won_left);
			TextView total_points_won_right = (TextView) mStatsView.findViewById(R.id.total_points_won_right);

			aces_left.setText(String.valueOf(mPlayerStats1.getAces()));
			aces_right.setText(String.valueOf(mPlayerStats2.getAces()));
			// The final flag is true only for double faults, where the lower count is the one
			// compared the other way.
			ScoreMatchStatHelper.highlightWinningStat(mContext, aces_left, mPlayerStats1.getAces(), aces_right, mPlayerStats2.getAces(), false);

			double_faults_left.setText(String.valueOf(mPlayerStats1.getDoubleFaults()));
			double_faults_right.setText(String.valueOf(mPlayerStats2.getDoubleFaults()));
			ScoreMatchStatHelper.highlightWinningStat(mContext, double_faults_left, mPlayerStats1.getDoubleFaults(), double_faults_right,
					mPlayerStats2.getDoubleFaults(), true);

			first_serve_percentage_left.setText(mPlayerStats1.getFormattedFirstServePercentage());
			first_serve_percentage_right.setText(mPlayerStats2.getFormattedFirstServePercentage());
			ScoreMatchStatHelper.highlightWinningStat(mContext, first_serve_percentage_left, mPlayerStats1.getFirstServePercentage(),
					first_serve_percentage_right, mPlayerStats2.getFirstServePercentage(), false);

			first_serve_points_won_left.setText(mPlayerStats1.getFormattedFirstServePointsWon());
			first_serve_points_won_right.setText(mPlayerStats2.getFormattedFirstServePointsWon());
			ScoreMatchStatHelper.highlightWinningStat(mContext, first_serve_points_won_left, mPlayerStats1.getFirstServePointsWonPercentage(),
					first_serve_points_won_right, mPlayerStats2.getFirstServePointsWonPercentage(), false);

			second_serve_points_won_left.setText(mPlayerStats1.getFormattedSecondServePointsWon());
			second_serve_points_won_right.setText(mPlayerStats2.getFormattedSecondServePointsWon());
			ScoreMatchStatHelper.highlightWinningStat(mContext, second_serve_points_won_left,
					mPlayerStats1.getSecondServePointsWonPercentage(), second_serve_points_won_right,
					mPlayerStats2.getSecondServePointsWonPercentage(), false);

			// This statistic is related to the second player
			break_points_saved_left.setText(mPlayerStats2.getFormattedBreakPointsSaved());
			break_points_saved_right.setText(mPlayerStats1.getFormattedBreakPointsSaved());
			ScoreMatchStatHelper.highlightWinningStat(mContext, break_points_saved_left, mPlayerStats2.getBreakPointsSavedPercentage(),
					break_points_saved_right, mPlayerStats1.getBreakPointsSavedPercentage(), false);

			service_games_played_left.setText(String.valueOf(mPlayerStats1.getServiceGames()));
			service_games_played_right.setText(String.valueOf(mPlayerStats2.getServiceGames()));
			ScoreMatchStatHelper.highlightWinningStat(mContext, service_games_played_left, mPlayerStats1.getServiceGames(),
					service_games_played_right, mPlayerStats2.getServiceGames(), false);

			// This statistic is related to the second player
			first_return_points_won_left.setText(mPlayerStats2.getFormattedFirstReturnPointsWon());
			first_return_points_won_right.setText(mPlayerStats1.getFormattedFirstReturnPointsWon());
			ScoreMatchStatHelper.highlightWinningStat(mContext, first_return_points_won_left,
					mPlayerStats2.getFirstReturnPointsWonPercentage(), first_return_points_won_right,
					mPlayerStats1.getFirstReturnPointsWonPercentage(), false);

			// This statistic is related to the second player
			second_return_points_won_left.setText(mPlayerStats2.getFormattedSecondReturnPointsWon());
			second_return_points_won_right.setText(mPlayerStats1.getFormattedSecondReturnPointsWon());
			ScoreMatchStatHelper.highlightWinningStat(mContext, second_return_points_won_left,
					mPlayerStats2.getSecondReturnPointsWonPercentage(), second_return_points_won_right,
					mPlayerStats1.getSecondReturnPointsWonPercentage(), false);

			break_points_won_left.setText(mPlayerStats1.getFormattedBreakPointsWon());
			break_points_won_right.setText(mPlayerStats2.getFormattedBreakPointsWon());
			ScoreMatchStatHelper.highlightWinningStat(mContext, break_points_won_left, mPlayerStats1.getBreakPointsWonPercentage(),
					break_points_won_right, mPlayerStats2.getBreakPointsWonPercentage(), false);

			// Return games use the opponent's service games: the games player 1 returned are the
			// games player 2 served, so the left column shows player 2's count.
			return_games_played_left.setText(String.valueOf(mPlayerStats2.getServiceGames()));
			return_games_played_right.setText(String.valueOf(mPlayerStats1.getServiceGames()));
			ScoreMatchStatHelper.highlightWinningStat(mContext, return_games_played_left, mPlayerStats2.getServiceGames(),
					return_games_played_right, mPlayerStats1.getServiceGames(), false);

			total_service_points_won_left.setText(mPlayerStats1.getFormattedTotalServicePointsWon());
			total_service_points_won_right.setText(mPlayerStats2.getFormattedTotalServicePointsWon());
			ScoreMatchStatHelper.highlightWinningStat(mContext, total_service_points_won_left,
					mPlayerStats1.getTotalServicePointsWonPercentage(), total_service_points_won_right,
					mPlayerStats2.getTotalServicePointsWonPercentage(), false);

			// This statistic is related to the second player
			total_return_points_won_left.setText(mPlayerStats2.getFormattedTotalReturnPointsWon());
			total_return_points_won_right.setText(mPlayerStats1.getFormattedTotalReturnPointsWon());
			ScoreMatchStatHelper.highlightWinningStat(mContext, total_return_points_won_left,
					mPlayerStats2.getTotalReturnPointsWonPercentage(), total_return_points_won_right,
					mPlayerStats1.getTotalReturnPointsWonPercentage(), false);

			// MatchStatsUtil takes the player first and the opponent second, so the arguments are
			// swapped for the right column.
			total_points_won_left.setText(MatchStatsUtil.getTotalPointsWon(mPlayerStats1, mPlayerStats2));
			total_points_won_right.setText(MatchStatsUtil.getTotalPointsWon(mPlayerStats2, mPlayerStats1));
			ScoreMatchStatHelper.highlightWinningStat(mContext, total_points_won_left,
					MatchStatsUtil.getTotalPointsWonPercentage(mPlayerStats1, mPlayerStats2), total_points_won_right,
					MatchStatsUtil.getTotalPointsWonPercentage(mPlayerStats2, mPlayerStats1), false);

			// Hidden only after a full render; feedback covers the stale and no-data paths.
			mLoadingStatsIndicator.setVisibility(View.INVISIBLE);
		}
	}
}
