/*
 * Fills list rows for completed matches from a cursor, showing player names, set scores, a retired
 * label, status icons, a replay link, a head-to-head button and an expandable statistics panel.
 * newView inflates each row once and caches its child views in a ViewHolder stored as the row's
 * tag, and bindView reuses that holder every time the row is recycled for another cursor position.
 * Opening the statistics starts a DownloadPlayerStatsDataTask that fetches the match-stats feed in
 * the background and parses it on the UI thread. The task writes into the holder only if the
 * holder still shows the same match. The adapter-wide statsVisibleMatchId records the one match
 * whose panel is open, so scrolling back to that row downloads its statistics again.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.widget.CursorAdapter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.replay3d.Replay3DListener;
import com.sap.sonyopentennis.application.scores.ScoresLoader;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.MatchStatsUtil;
import com.sap.sonyopentennis.data.PlayerMatchStats;
import com.sap.sonyopentennis.parserhandlers.MatchStatsJsonHandler;
import com.sap.sonyopentennis.util.Utils;

import java.io.ByteArrayInputStream;

/**
 * Player-name taps, replay taps and head-to-head taps are forwarded to collaborators passed in or
 * obtained in the constructor, so the adapter itself only wires listeners.
 */
public class CompletedMatchListViewAdapter extends CursorAdapter {

	private Context mContext;
	private PlayerNameClickListener mPlayerNameClickListener;
	private Replay3DListener mReplay3dListener;
	private HeadToHeadHandler mHeadToHeadHandler;

	/**
	 * Id of the single match whose statistics panel is open, or empty when none is. Opening a
	 * second match overwrites it, so at most one row re-downloads its stats when rebound.
	 */
	String statsVisibleMatchId = "";
	private static final String TAG = CompletedMatchListViewAdapter.class.getSimpleName();

	/**
	 * Caches the row's child views so bindView avoids findViewById on every bind; one instance per
	 * inflated row, reused across cursor positions.
	 */
	private class ViewHolder {
		private TextView player1Name;
		private TextView player3Name;
		private ImageView player1Status;
		private TextView player2Name;
		private TextView player4Name;
		private ImageView player2Status;
		private TextView score1;
		private TextView score2;
		private TextView score3;
		private TextView score4;
		private TextView score5;
		private TextView score6;
		/**
		 * Not looked up in newView: during a bind it points at whichever score view currently
		 * shows the retired label. The next bind of the same row uses it to undo the smaller text
		 * size.
		 */
		private TextView playerRetired;
		private TextView replayImg;
		private TextView statsImg;
		private View statsView;
		private View headToHead;

		private TextView aces_left;
		private TextView aces_right;
		private TextView double_faults_left;
		private TextView double_faults_right;
		private TextView first_serve_percentage_left;
		private TextView first_serve_percentage_right;
		private TextView first_serve_points_won_left;
		private TextView first_serve_points_won_right;
		private TextView second_serve_points_won_left;
		private TextView second_serve_points_won_right;
		private TextView break_points_saved_left;
		private TextView break_points_saved_right;
		private TextView service_games_played_left;
		private TextView service_games_played_right;
		private TextView first_return_points_won_left;
		private TextView first_return_points_won_right;
		private TextView second_return_points_won_left;
		private TextView second_return_points_won_right;
		private TextView break_points_won_left;
		private TextView break_points_won_right;
		private TextView return_games_played_left;
		private TextView return_games_played_right;
		private TextView total_service_points_won_left;
		private TextView total_service_points_won_right;
		private TextView total_return_points_won_left;
		private TextView total_return_points_won_right;
		private TextView total_points_won_left;
		private TextView total_points_won_right;


		private TextView smallScores3;
		private TextView smallScores4;
		private TextView smallScores5;
		private TextView smallScores6;
		private TextView smallScores7;
		private TextView smallScores8;
		
		private TextView statsPlayer1_name;
		private TextView statsPlayer2_name;
		private TextView statsPlayer3_name;
		private TextView statsPlayer4_name;

		private ProgressBar pb_score;
		
		private TextView liveMatchMessage;
		private TextView liveMatchMessageTime;

		/**
		 * Match the row currently shows; a finished download compares against it to detect that
		 * the row was recycled for a different match.
		 */
		private String matchId;
	}
	
	public CompletedMatchListViewAdapter(Context context, Cursor c, int flags, PlayerNameClickListener playerNameClickListener, Replay3DListener replay3dListener) {
		super(context, c, flags);
		mContext = context;
		mPlayerNameClickListener = playerNameClickListener;
		mReplay3dListener = replay3dListener;
		
		// One shared head-to-head handler, chosen by the isPhone resource flag so phone and tablet
		// layouts can behave differently.
		mHeadToHeadHandler = HeadToHeadHandler.getInstance(mContext.getResources().getBoolean(R.bool.isPhone));
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		final ViewHolder  holder = (ViewHolder) view.getTag();
		
		final String matchId = cursor.getString(cursor.getColumnIndex("_id"));
		// Stored before any asynchronous work so a download started for an earlier match in this
		// row can see the row has moved on.
		holder.matchId = matchId;
		final Pair<String, String> player1Name, player2Name;
		Pair<String, String> player3Name, player4Name;
		
		player1Name = new Pair<String, String>(
				cursor.getString(cursor.getColumnIndex("p1firstname")),
				cursor.getString(cursor.getColumnIndex("p1surname")));
		player2Name = new Pair<String, String>(
				cursor.getString(cursor.getColumnIndex("p2firstname")),
				cursor.getString(cursor.getColumnIndex("p2surname")));
		player3Name = new Pair<String, String>(
				cursor.getString(cursor.getColumnIndex("p3firstname")),
				cursor.getString(cursor.getColumnIndex("p3surname")));
		player4Name = new Pair<String, String>(
				cursor.getString(cursor.getColumnIndex("p4firstname")),
				cursor.getString(cursor.getColumnIndex("p4surname")));
		
		// A third player with a null, empty or literal "null" first name means a singles match;
		// the pair is dropped so later code can test for null alone.
		if(player3Name.first == null || player3Name.first.equals("") || player3Name.first.equals("null")) {
			player3Name = null;
		}
		if(player4Name.first == null || player4Name.first.equals("") || player4Name.first.equals("null")) {
			player4Name = null;
		}

		final String player1Id = cursor.getString(cursor.getColumnIndex("player1Id"));
		final String player2Id = cursor.getString(cursor.getColumnIndex("player2Id"));
		final String player3Id = cursor.getString(cursor.getColumnIndex("player3Id"));
		final String player4Id = cursor.getString(cursor.getColumnIndex("player4Id"));

		final int player1Status = cursor.getInt(cursor.getColumnIndex("p1status"));
		final int player2Status = cursor.getInt(cursor.getColumnIndex("p2status"));

		final String score1 = cursor.getString(cursor.getColumnIndex("score1"));
		final String score2 = cursor.getString(cursor.getColumnIndex("score2"));
		final String score3 = cursor.getString(cursor.getColumnIndex("score3"));
		final String score4 = cursor.getString(cursor.getColumnIndex("score4"));
		final String score5 = cursor.getString(cursor.getColumnIndex("score5"));
		final String score6 = cursor.getString(cursor.getColumnIndex("score6"));
		
		final int playerRetired = cursor.getInt(cursor.getColumnIndex("playerretired"));

		cursor.getInt(cursor.getColumnIndex("day"));

		final View.OnClickListener playerNameClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayerNameClickListener != null) {
					mPlayerNameClickListener.onPlayerNameClicked((String) v.getTag());
				}
			}
		};
		
		// getColumnIndex returns -1 when the cursor has no such column, so the live message fields
		// are filled only for cursors that include them and otherwise keep their previous text.
		int matchMessageColIdx = cursor.getColumnIndex("live_message");
		if(matchMessageColIdx != -1) {
			String matchMessageStr = cursor.getString(matchMessageColIdx);
			holder.liveMatchMessage.setText(matchMessageStr);
		}
		
		int matchMessageTimeColIdx = cursor.getColumnIndex("live_message_time");
		if(matchMessageTimeColIdx != -1) {
			String matchMessageTime = cursor.getString(matchMessageTimeColIdx);
			holder.liveMatchMessageTime.setText(matchMessageTime);
		}
		

		holder.player1Name.setText(player1Name.first + " " + player1Name.second);
		// The player id is kept as the view tag; the shared click listener reads it back, so one
		// listener serves all four name views.
		holder.player1Name.setTag(player1Id);
		holder.player1Name.setOnClickListener(playerNameClickListener);
		holder.player2Name.setText(player2Name.first + " " + player2Name.second);
		holder.player2Name.setTag(player2Id);
		holder.player2Name.setOnClickListener(playerNameClickListener);

		// Doubles is decided by the third player alone; the fourth player's view is shown or
		// hidden on its own test just below.
		final boolean isDouble = player3Name != null;
		if (isDouble) {
			holder.player3Name.setText(player3Name.first + " " + player3Name.second);
			holder.player3Name.setTag(player3Id);
			holder.player3Name.setOnClickListener(playerNameClickListener);
		}
		// GONE removes the view from layout, so singles rows collapse to one name per side.
		holder.player3Name.setVisibility(isDouble ? View.VISIBLE : View.GONE);

		if (player4Name != null) {
			holder.player4Name.setText(player4Name.first + " " + player4Name.second);
			holder.player4Name.setTag(player4Id);
			holder.player4Name.setOnClickListener(playerNameClickListener);
		}
		holder.player4Name.setVisibility(player4Name != null ? View.VISIBLE : View.GONE);

		// Restore the text size of the score view that showed the "retired" label in a recycled row
		if (holder.playerRetired != null) {
			holder.playerRetired.setTextSize(2, 12);
			holder.playerRetired = null;
		}

		// Each score string goes to a large view and the matching small view; the holder's
		// score1..score6 map to the layout's score3..score8 views, as wired in newView.
		setScore(score1, holder.score1, holder.smallScores3);
		setScore(score2, holder.score2, holder.smallScores4);
		setScore(score3, holder.score3, holder.smallScores5);
		setScore(score4, holder.score4, holder.smallScores6);
		setScore(score5, holder.score5, holder.smallScores7);
		setScore(score6, holder.score6, holder.smallScores8);
		
		String retired = mContext.getString(R.string.scores_match_player_retired);
		// Odd-numbered scores belong to player 1 and even-numbered ones to player 2. The label
		// goes into the first of that player's empty scores, e.g. player 1 retiring with score1
		// "6" and score3 "" puts it in score3. A null score never matches, because "".equals(null)
		// is false.
		if (playerRetired == Constants.PLAYER1_RETIRED) {
			if ("".equals(score1)) {
				holder.playerRetired = holder.score1;
			} else if ("".equals(score3)) {
				holder.playerRetired = holder.score3;
			} else if ("".equals(score5)) {
				holder.playerRetired = holder.score5;
			}
		} else if (playerRetired == Constants.PLAYER2_RETIRED) {
			if ("".equals(score2)) {
				holder.playerRetired = holder.score2;
			} else if ("".equals(score4)) {
				holder.playerRetired = holder.score4;
			} else if ("".equals(score6)) {
				holder.playerRetired = holder.score6;
			}
		}

		// Runs after setScore, so the label overwrites whatever text was set there, and the 8sp
		// size lets the longer text fit in a score cell.
		if (holder.playerRetired != null) {
			holder.playerRetired.setText(retired);
			holder.playerRetired.setTextSize(2, 8);
		}
		
		// Only 1 and 0 change the icon; any other status value leaves the visibility the recycled
		// row already had.
		if (player1Status == 1) {
			holder.player1Status.setVisibility(View.VISIBLE);
		} else if (player1Status == 0) {
			holder.player1Status.setVisibility(View.INVISIBLE);
		}

		if (player2Status == 1) {
			holder.player2Status.setVisibility(View.VISIBLE);
		} else if (player2Status == 0) {
			holder.player2Status.setVisibility(View.INVISIBLE);
		}
		
		// The replay link appears only for matches the scores loader has data for; the listener
		// captures this bind's matchId.
		if(! ScoresLoader.getLoader().doesMatchExist(matchId)) {
			holder.replayImg.setVisibility(View.GONE);
		} else {
			holder.replayImg.setVisibility(View.VISIBLE);
			holder.replayImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mReplay3dListener != null) {
						mReplay3dListener.startReplay(matchId);
					}
				}
			});
		} 
		
		// These final copies let the anonymous listeners capture the holder and the names, since
		// player3Name and player4Name were reassigned above and so cannot be captured directly.
		final ViewHolder finalHolder = holder;
		
		final Pair<String, String> p1 = player1Name;
		final Pair<String, String> p2 = player2Name;
		final Pair<String, String> p3 = player3Name;
		final Pair<String, String> p4 = player4Name;
		
		holder.statsImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A GONE panel means closed: the progress bar is shown and the download fills and
				// reveals the panel when it finishes. The panel is not made visible here.
				if (finalHolder.statsView.getVisibility() == View.GONE) {
					finalHolder.pb_score.setVisibility(View.VISIBLE);
					// The feed URL comes from a format string resource filled with the match id
					// and a shared URL parameter string.
					new DownloadPlayerStatsDataTask(finalHolder, p1, p2, p3, p4,
								matchId)
								.execute(v.getContext().getString(
										R.string.feed_url_scores_match_stats,
										matchId, v.getContext().getString(R.string.url_parameter))
								);

					// Marks this match as open so a later rebind of the row, for example after
					// scrolling, restarts the download.
					statsVisibleMatchId = matchId;
				} else {
					finalHolder.statsView.setVisibility(View.GONE);
					finalHolder.statsImg.setText(mContext.getString(R.string.view_the_stats));
					statsVisibleMatchId = "";
				}
			}
		});
		// The isDouble captured here is this bind's value, so a recycled row passes the flag for
		// its current match.
		holder.headToHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mHeadToHeadHandler.onButtonClicked(mContext, matchId, isDouble);
			}
		});

		// Rebinding the open match hides the panel, shows progress and downloads again, because
		// the holder's stat views may have been overwritten by another match in the meantime.
		// Every other match starts closed with the "view" label.
		if (statsVisibleMatchId.equalsIgnoreCase(matchId)) {
			finalHolder.statsView.setVisibility(View.GONE);
			finalHolder.pb_score.setVisibility(View.VISIBLE);
			finalHolder.statsImg.setText(mContext.getString(R.string.hide_the_stats));
			new DownloadPlayerStatsDataTask(holder, p1, p2, p3, p4, matchId)
				.execute(context.getString(R.string.feed_url_scores_match_stats, matchId, context.getString(R.string.url_parameter)));
		} else {
			finalHolder.statsView.setVisibility(View.GONE);
			finalHolder.pb_score.setVisibility(View.INVISIBLE);
			finalHolder.statsImg.setText(mContext.getString(R.string.view_the_stats));
		}
	}
	
	/**
	 * Splits a score such as "7(5)" into "7" for the large view and "5" for the small view;
	 * without brackets the whole string goes in the large view. The substring calls rely on
	 * Utils.hasSmallSizeScore returning true only when both brackets are present in order.
	 */
	private void setScore(String score, TextView largeScore, TextView smallScore) {
		if (Utils.hasSmallSizeScore(score)) {
			int index1 = score.indexOf('(');
			int index2 = score.indexOf(')');
			String largeSizeScore = score.substring(0, index1);
			String smallSizeScore = score.substring(index1 + 1, index2);
			largeScore.setText(largeSizeScore);
			smallScore.setText(smallSizeScore);
			smallScore.setVisibility(View.VISIBLE);
		} else {
			largeScore.setText(score);
			smallScore.setText("");
			// INVISIBLE rather than GONE keeps the small view's space, so scores with and without
			// a bracketed part stay aligned.
			smallScore.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.scores_completed_list_item, viewGroup, false);
		ViewHolder holder = new ViewHolder();
		holder.player1Name = (TextView) view.findViewById(R.id.player1);
		holder.player3Name = (TextView) view.findViewById(R.id.player3);
		holder.player1Status = (ImageView) view.findViewById(R.id.player1Status);

		holder.player2Name = (TextView) view.findViewById(R.id.player2);
		holder.player4Name = (TextView) view.findViewById(R.id.player4);
		holder.player2Status = (ImageView) view.findViewById(R.id.player2Status);

		// The holder's score fields are shifted by two against the layout ids: score1 holds
		// R.id.score3, up to score6 holding R.id.score8.
		holder.score1 = (TextView) view.findViewById(R.id.score3);
		holder.score2 = (TextView) view.findViewById(R.id.score4);
		holder.score3 = (TextView) view.findViewById(R.id.score5);
		holder.score4 = (TextView) view.findViewById(R.id.score6);
		holder.score5 = (TextView) view.findViewById(R.id.score7);
		holder.score6 = (TextView) view.findViewById(R.id.score8);
		// The layout's first two score views are never used by this adapter, so they are removed
		// from layout here once per row.
		view.findViewById(R.id.score1).setVisibility(View.GONE);
		view.findViewById(R.id.score2).setVisibility(View.GONE);
		
		holder.replayImg = (TextView) view.findViewById(R.id.replay_link);
		holder.statsImg = (TextView) view.findViewById(R.id.scores_img_stats);

		holder.statsView = view.findViewById(R.id.scores_match_stats);
		holder.headToHead = view.findViewById(R.id.head_to_head_button);

		// The statistic views are searched inside the stats panel only, which keeps lookups
		// limited to that subtree.
		holder.aces_left = (TextView) holder.statsView.findViewById(R.id.aces_left);
		holder.aces_right = (TextView) holder.statsView.findViewById(R.id.aces_right);
		holder.double_faults_left = (TextView) holder.statsView.findViewById(R.id.double_faults_left);
		holder.double_faults_right = (TextView) holder.statsView.findViewById(R.id.double_faults_right);
		holder.first_serve_percentage_left = (TextView) holder.statsView.findViewById(R.id.first_serve_percentage_left);
		holder.first_serve_percentage_right = (TextView) holder.statsView.findViewById(R.id.first_serve_percentage_right);
		holder.first_serve_points_won_left = (TextView) holder.statsView.findViewById(R.id.first_serve_points_won_left);
		holder.first_serve_points_won_right = (TextView) holder.statsView.findViewById(R.id.first_serve_points_won_right);
		holder.second_serve_points_won_left = (TextView) holder.statsView.findViewById(R.id.second_serve_points_won_left);
		holder.second_serve_points_won_right = (TextView) holder.statsView.findViewById(R.id.second_serve_points_won_right);
		holder.break_points_saved_left = (TextView) holder.statsView.findViewById(R.id.break_points_saved_left);
		holder.break_points_saved_right = (TextView) holder.statsView.findViewById(R.id.break_points_saved_right);
		holder.service_games_played_left = (TextView) holder.statsView.findViewById(R.id.service_games_played_left);
		holder.service_games_played_right = (TextView) holder.statsView.findViewById(R.id.service_games_played_right);
		holder.first_return_points_won_left = (TextView) holder.statsView.findViewById(R.id.first_return_points_won_left);
		holder.first_return_points_won_right = (TextView) holder.statsView.findViewById(R.id.first_return_points_won_right);
		holder.second_return_points_won_left = (TextView) holder.statsView.findViewById(R.id.second_return_points_won_left);
		holder.second_return_points_won_right = (TextView) holder.statsView.findViewById(R.id.second_return_points_won_right);
		holder.break_points_won_left = (TextView) holder.statsView.findViewById(R.id.break_points_won_left);
		holder.break_points_won_right = (TextView) holder.statsView.findViewById(R.id.break_points_won_right);
		holder.return_games_played_left = (TextView) holder.statsView.findViewById(R.id.return_games_played_left);
		holder.return_games_played_right = (TextView) holder.statsView.findViewById(R.id.return_games_played_right);
		holder.total_service_points_won_left = (TextView) holder.statsView.findViewById(R.id.total_service_points_won_left);
		holder.total_service_points_won_right = (TextView) holder.statsView.findViewById(R.id.total_service_points_won_right);
		holder.total_return_points_won_left = (TextView) holder.statsView.findViewById(R.id.total_return_points_won_left);
		holder.total_return_points_won_right = (TextView) holder.statsView.findViewById(R.id.total_return_points_won_right);
		holder.total_points_won_left = (TextView) holder.statsView.findViewById(R.id.total_points_won_left);
		holder.total_points_won_right = (TextView) holder.statsView.findViewById(R.id.total_points_won_right);

		holder.statsPlayer1_name = (TextView) holder.statsView.findViewById(R.id.player1_name);
		holder.statsPlayer2_name = (TextView) holder.statsView.findViewById(R.id.player2_name);
		holder.statsPlayer3_name = (TextView) holder.statsView.findViewById(R.id.player3_name);
		holder.statsPlayer4_name = (TextView) holder.statsView.findViewById(R.id.player4_name);
		
		holder.smallScores3 = (TextView) view.findViewById(R.id.score3_small);
		holder.smallScores4 = (TextView) view.findViewById(R.id.score4_small);
		holder.smallScores5 = (TextView) view.findViewById(R.id.score5_small);
		holder.smallScores6 = (TextView) view.findViewById(R.id.score6_small);
		holder.smallScores7 = (TextView) view.findViewById(R.id.score7_small);
		holder.smallScores8 = (TextView) view.findViewById(R.id.score8_small);

		holder.pb_score = (ProgressBar) view.findViewById(R.id.pb_score);
		
		holder.liveMatchMessage = (TextView)view.findViewById(R.id.live_match_message);
		holder.liveMatchMessageTime = (TextView)view.findViewById(R.id.live_match_time);

		// Storing the holder as the tag is what lets bindView recover it with getTag.
		view.setTag(holder);

		return view;
	}

	/**
	 * Fetches one match's statistics off the UI thread and fills the holder's panel on completion.
	 * It captures the holder and the player names as they were when it started.
	 */
	private class DownloadPlayerStatsDataTask extends AsyncTask<String, Void, String> {

		ViewHolder holder;

		private Pair<String, String> player1Name, player2Name, player3Name, player4Name;

		private String matchId;

		public DownloadPlayerStatsDataTask(ViewHolder holder, Pair<String, String> player1Name,
				Pair<String, String> player2Name, Pair<String, String> player3Name,
				Pair<String, String> player4Name, String matchId) {
			this.holder = holder;
			this.player1Name = player1Name;
			this.player2Name = player2Name;
			this.player3Name = player3Name;
			this.player4Name = player4Name;
			this.matchId = matchId;

		}

		@Override
		protected String doInBackground(String... url) {
			// Runs on a background thread; the response body is passed on to onPostExecute as the
			// result.
			return new NetworkConnection().executeHttpGet(url[0]);
		}

		
		protected void onPreExecute() {
		}

		/**
		 * Runs on the UI thread. The response is parsed before the check that the holder still
		 * shows this match, so a stale result is parsed and then discarded.
		 */
		protected void onPostExecute(String result) {
			MatchStatsJsonHandler jsonparser = new MatchStatsJsonHandler(new ByteArrayInputStream(
					result.getBytes()));
			jsonparser.parseResponse();
			// The row may have been recycled while the request ran; writing only when the holder's
			// matchId still equals this task's id keeps one match's statistics out of another
			// match's row.
			if(holder != null && matchId.equals(holder.matchId)) {
				PlayerMatchStats player1Stats = jsonparser.getPlayerStats1();
				PlayerMatchStats player2Stats = jsonparser.getPlayerStats2();
	
				// Nothing in the row changes unless both players' stats were parsed; the panel
				// then stays hidden.
				if (player1Stats != null && player2Stats != null) {
					holder.statsPlayer1_name.setText(player1Name.first + " " + player1Name.second);
					holder.statsPlayer2_name.setText(player2Name.first + " " + player2Name.second);
					if (player3Name != null) {
						holder.statsPlayer3_name.setText(player3Name.first + " " + player3Name.second);
					}
					// The stats panel's third and fourth name views follow the same
					// singles/doubles rule as the row itself, using the names captured when the
					// task started.
					holder.statsPlayer3_name.setVisibility(player3Name != null ? View.VISIBLE : View.GONE);
					if (player4Name != null) {
						holder.statsPlayer4_name.setText(player4Name.first + " " + player4Name.second);
					}
					holder.statsPlayer4_name.setVisibility(player4Name != null ? View.VISIBLE : View.GONE);
	
					holder.aces_left.setText(String.valueOf(player1Stats.getAces()));
					holder.aces_right.setText(String.valueOf(player2Stats.getAces()));
					// Each row of figures is followed by a highlight call given the left and right
					// views and their numeric values; the final flag is true only for double
					// faults.
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.aces_left, player1Stats.getAces(),
							holder.aces_right, player2Stats.getAces(),
							false);
	
					holder.double_faults_left.setText(String.valueOf(player1Stats
							.getDoubleFaults()));
					holder.double_faults_right.setText(String.valueOf(player2Stats
							.getDoubleFaults()));
					ScoreMatchStatHelper.highlightWinningStat(mContext,
										holder.double_faults_left, player1Stats.getDoubleFaults(),
										holder.double_faults_right, player2Stats.getDoubleFaults(),
										true);

					holder.first_serve_percentage_left.setText(player1Stats
							.getFormattedFirstServePercentage());
					holder.first_serve_percentage_right.setText(player2Stats
							.getFormattedFirstServePercentage());
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.first_serve_percentage_left, player1Stats.getFirstServePercentage(),
							holder.first_serve_percentage_right, player2Stats.getFirstServePercentage(),
							false);
					
	
					holder.first_serve_points_won_left.setText(player1Stats
							.getFormattedFirstServePointsWon());
					holder.first_serve_points_won_right.setText(player2Stats
							.getFormattedFirstServePointsWon());
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.first_serve_points_won_left,
							player1Stats.getFirstServePointsWonPercentage(),
							holder.first_serve_points_won_right,
							player2Stats.getFirstServePointsWonPercentage(),
							false);
	
					holder.second_serve_points_won_left.setText(player1Stats
							.getFormattedSecondServePointsWon());
					holder.second_serve_points_won_right.setText(player2Stats
							.getFormattedSecondServePointsWon());
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.second_serve_points_won_left,
							player1Stats.getSecondServePointsWonPercentage(),
							holder.second_serve_points_won_right,
							player2Stats.getSecondServePointsWonPercentage(),
							false);
	
					// Break points saved puts player 2's figure on the left and player 1's on the
					// right, unlike the serving rows above.
					holder.break_points_saved_left.setText(player2Stats
							.getFormattedBreakPointsSaved());
					holder.break_points_saved_right.setText(player1Stats
							.getFormattedBreakPointsSaved());
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.break_points_saved_left,
							player2Stats.getBreakPointsSavedPercentage(),
							holder.break_points_saved_right,
							player1Stats.getBreakPointsSavedPercentage(),
							false);
	
					holder.service_games_played_left.setText(String
							.valueOf(player1Stats.getServiceGames()));
					holder.service_games_played_right.setText(String
							.valueOf(player2Stats.getServiceGames()));
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.service_games_played_left, player1Stats.getServiceGames(),
							holder.service_games_played_right, player2Stats.getServiceGames(),
							false);
	
					// The first and second return rows also put player 2's figures on the left and
					// player 1's on the right.
					holder.first_return_points_won_left.setText(player2Stats
							.getFormattedFirstReturnPointsWon());
					holder.first_return_points_won_right.setText(player1Stats
							.getFormattedFirstReturnPointsWon());
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.first_return_points_won_left,
							player2Stats.getFirstReturnPointsWonPercentage(),
							holder.first_return_points_won_right,
							player1Stats.getFirstReturnPointsWonPercentage(),
							false);
	
					holder.second_return_points_won_left.setText(player2Stats
							.getFormattedSecondReturnPointsWon());
					holder.second_return_points_won_right.setText(player1Stats
							.getFormattedSecondReturnPointsWon());
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.second_return_points_won_left,
							player2Stats.getSecondReturnPointsWonPercentage(),
							holder.second_return_points_won_right,
							player1Stats.getSecondReturnPointsWonPercentage(),
							false);
	
					holder.break_points_won_left.setText(player1Stats.getFormattedBreakPointsWon());
					holder.break_points_won_right.setText(player2Stats.getFormattedBreakPointsWon());
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.break_points_won_left, player1Stats.getBreakPointsWonPercentage(),
							holder.break_points_won_right, player2Stats.getBreakPointsWonPercentage(),
							false);
	
					// Return games are filled from service games: the left shows the games player
					// 2 served, which player 1 received, and the right shows the games player 1
					// served.
					holder.return_games_played_left.setText(String.valueOf(player2Stats
							.getServiceGames()));
					holder.return_games_played_right.setText(String.valueOf(player1Stats
							.getServiceGames()));
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.return_games_played_left,
							player2Stats.getServiceGames(),
							holder.return_games_played_right,
							player1Stats.getServiceGames(),
							false);
	
					holder.total_service_points_won_left
							.setText(player1Stats.getFormattedTotalServicePointsWon());
					holder.total_service_points_won_right
							.setText(player2Stats.getFormattedTotalServicePointsWon());
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.total_service_points_won_left,
							player1Stats.getTotalServicePointsWonPercentage(),
							holder.total_service_points_won_right,
							player2Stats.getTotalServicePointsWonPercentage(),
							false);
	
					holder.total_return_points_won_left
							.setText(player2Stats.getFormattedTotalReturnPointsWon());
					holder.total_return_points_won_right
							.setText(player1Stats.getFormattedTotalReturnPointsWon());
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.total_return_points_won_left,
							player2Stats.getTotalReturnPointsWonPercentage(),
							holder.total_return_points_won_right,
							player1Stats.getTotalReturnPointsWonPercentage(),
							false);
	
					// The same utility is called with the arguments swapped to get each side's
					// total, so each side's value is worked out from both players' stats.
					holder.total_points_won_left
					.setText(MatchStatsUtil.getTotalPointsWon(player1Stats, player2Stats));
					holder.total_points_won_right
					.setText(MatchStatsUtil.getTotalPointsWon(player2Stats, player1Stats));
					ScoreMatchStatHelper.highlightWinningStat(mContext,
							holder.total_points_won_left,
							MatchStatsUtil.getTotalPointsWonPercentage(player1Stats, player2Stats),
							holder.total_points_won_right,
							MatchStatsUtil.getTotalPointsWonPercentage(player2Stats, player1Stats),
							false);
					
					// The panel is revealed only here, after all values are set, and the toggle
					// label changes to "hide" to match the open state.
					holder.statsView.setVisibility(View.VISIBLE);
					holder.pb_score.setVisibility(View.INVISIBLE);
					holder.statsImg.setText(mContext.getString(R.string.hide_the_stats));
				}
			}
			super.onPostExecute(result);
		}
	}
}
