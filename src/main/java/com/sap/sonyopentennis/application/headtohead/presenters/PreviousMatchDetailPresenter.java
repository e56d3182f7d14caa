/*
 * Drives a previous-match detail view: a header with title, subtitle and year, and a scoreboard
 * with two player names, status markers and six paired score cells. The constructor resolves the
 * highlight and default colours once, greys the scores_table background, builds the header and
 * scoreboard holders and hides score1 and score2. The setScoreN methods each write one cell
 * through setScore. highlightPlayer and clearPlayerHighlight switch the name colours and status
 * markers. The class is marked deprecated.
 */
package com.sap.sonyopentennis.application.headtohead.presenters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

@Deprecated
public class PreviousMatchDetailPresenter {

    /**
     * Both fields hold colour ints already resolved by getColor, not resource ids, so they go
     * straight to setTextColor.
     */
    private final int mColourResIdHiglight;
    private final int mColourResDefaultText;

    private HeaderViewHolder mHeaderHolder;

    private ScoreboardViewHolder mScoreViewHolder;

    public PreviousMatchDetailPresenter(Context context, final View view) {
        mColourResIdHiglight = context.getResources().getColor(R.color.yellow_live);
        mColourResDefaultText = context.getResources().getColor(R.color.player_name_color);
        mHeaderHolder = new HeaderViewHolder(view);

        // scores_table is looked up here to set its background and again on the next line for the
        // holder; both lookups use the same id.
        view.findViewById(R.id.scores_table).setBackgroundColor(context.getResources().getColor(R.color.grey_cod));
        mScoreViewHolder = new ScoreboardViewHolder(view.findViewById(R.id.scores_table));
        // No method in this class makes score1 or score2 visible again.
        mScoreViewHolder.mScore1.setVisibility(View.GONE);
        mScoreViewHolder.mScore2.setVisibility(View.GONE);

    }

    public void setTitle(String title) {
        mHeaderHolder.mTitle.setText(title);
    }

    public void setSubtitle(String subtitle) {
        mHeaderHolder.mSubtitle.setText(subtitle);
    }

    public void setYear(String year) {
        mHeaderHolder.mYear.setText(year);
    }

    /**
     * Each setScoreN forwards to setScore with its matching container. The numbers 3 to 8 follow
     * the score view ids, and the holder keeps 3, 5 and 7 apart from 4, 6 and 8.
     */
    public void setScore3(Integer big, Integer small) {
        setScore(mScoreViewHolder.mScore3, big, small);
    }
    public void setScore5(Integer big, Integer small) {
        setScore(mScoreViewHolder.mScore5, big, small);
    }
    public void setScore7(Integer big, Integer small) {
        setScore(mScoreViewHolder.mScore7, big, small);
    }
    public void setScore4(Integer big, Integer small) {
        setScore(mScoreViewHolder.mScore4, big, small);
    }
    public void setScore6(Integer big, Integer small) {
        setScore(mScoreViewHolder.mScore6, big, small);
    }
    public void setScore8(Integer big, Integer small) {
        setScore(mScoreViewHolder.mScore8, big, small);
    }

    /**
     * Text is written before visibility, so a null value becomes the text "null" and is then
     * hidden. A null big value makes the main cell INVISIBLE, which keeps its space, while a null
     * small value makes the small cell GONE, which frees it. For example, big 6 with small null
     * shows "6" and no small cell, while big null with small 5 shows only the small cell beside a
     * blank slot.
     */
    private void setScore(ScoreContainer score, Integer big, Integer small) {
        score.mMain.setText(String.valueOf(big));
        score.mSmall.setText(String.valueOf(small));

        score.mMain.setVisibility(big!=null?View.VISIBLE:View.INVISIBLE);
        score.mSmall.setVisibility(small==null?View.GONE:View.VISIBLE);
    }

    /**
     * Player 1 or 2 gets the highlight colour and a visible status marker, while the other gets
     * the default colour and a hidden marker. Any other number changes nothing and leaves the
     * previous state.
     */
    public void highlightPlayer(int playerNumber) {
        if(playerNumber==1) {
            mScoreViewHolder.mPlayer1Name.setTextColor(mColourResIdHiglight);
            mScoreViewHolder.mPlayer1Status.setVisibility(View.VISIBLE);
            mScoreViewHolder.mPlayer2Name.setTextColor(mColourResDefaultText);
            mScoreViewHolder.mPlayer2Status.setVisibility(View.GONE);

        } else if(playerNumber==2) {
            mScoreViewHolder.mPlayer1Name.setTextColor(mColourResDefaultText);
            mScoreViewHolder.mPlayer1Status.setVisibility(View.GONE);
            mScoreViewHolder.mPlayer2Name.setTextColor(mColourResIdHiglight);
            mScoreViewHolder.mPlayer2Status.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Resets both players to the default colour with hidden markers, the same state
     * highlightPlayer leaves on the side it does not highlight.
     */
    public void clearPlayerHighlight() {
        mScoreViewHolder.mPlayer1Name.setTextColor(mColourResDefaultText);
        mScoreViewHolder.mPlayer1Status.setVisibility(View.GONE);
        mScoreViewHolder.mPlayer2Name.setTextColor(mColourResDefaultText);
        mScoreViewHolder.mPlayer2Status.setVisibility(View.GONE);
    }

    private class HeaderViewHolder {
        TextView mTitle;
        TextView mSubtitle;
        TextView mYear;

        HeaderViewHolder(final View view){
            mTitle = (TextView) view.findViewById(R.id.match_title);
            mSubtitle = (TextView) view.findViewById(R.id.match_subtitle);
            mYear = (TextView) view.findViewById(R.id.match_year);

        }
    }

    /**
     * Holds the scoreboard views found under scores_table. score1 and score2 are plain TextViews,
     * while each of the other six pairs a main and a small TextView.
     */
    private class ScoreboardViewHolder {
        TextView mPlayer1Name;
        View mPlayer1Status;
        TextView mPlayer2Name;
        View mPlayer2Status;
        TextView mScore1;
        TextView mScore2;

        ScoreContainer mScore3;
        ScoreContainer mScore5;
        ScoreContainer mScore7;

        ScoreContainer mScore4;
        ScoreContainer mScore6;
        ScoreContainer mScore8;

        public ScoreboardViewHolder(View commonScoresTableOnlyView) {
            mPlayer1Name = (TextView) commonScoresTableOnlyView.findViewById(R.id.player1);
            mPlayer2Name = (TextView) commonScoresTableOnlyView.findViewById(R.id.player2);
            mPlayer1Status = commonScoresTableOnlyView.findViewById(R.id.player1Status);
            mPlayer2Status = commonScoresTableOnlyView.findViewById(R.id.player2Status);
            mScore1 = (TextView) commonScoresTableOnlyView.findViewById(R.id.score1);
            mScore2 = (TextView) commonScoresTableOnlyView.findViewById(R.id.score2);

            mScore3 = new ScoreContainer((TextView) commonScoresTableOnlyView.findViewById(R.id.score3),
                                         (TextView) commonScoresTableOnlyView.findViewById(R.id.score3_small));
            mScore5 = new ScoreContainer((TextView) commonScoresTableOnlyView.findViewById(R.id.score5),
                                         (TextView) commonScoresTableOnlyView.findViewById(R.id.score5_small));
            mScore7 = new ScoreContainer((TextView) commonScoresTableOnlyView.findViewById(R.id.score7),
                                         (TextView) commonScoresTableOnlyView.findViewById(R.id.score7_small));

            mScore4 = new ScoreContainer((TextView) commonScoresTableOnlyView.findViewById(R.id.score4),
                                                                (TextView) commonScoresTableOnlyView.findViewById(R.id.score4_small));
            mScore6 = new ScoreContainer((TextView) commonScoresTableOnlyView.findViewById(R.id.score6),
                                                                (TextView) commonScoresTableOnlyView.findViewById(R.id.score6_small));
            mScore8 = new ScoreContainer((TextView) commonScoresTableOnlyView.findViewById(R.id.score8),
                                                                (TextView) commonScoresTableOnlyView.findViewById(R.id.score8_small));

        }
    }

    /**
     * Pairs a main score TextView with its small companion so setScore can set both together.
     */
    private class ScoreContainer {
        TextView mMain;
        TextView mSmall;

        ScoreContainer(TextView main, TextView small){
            mMain = main;
            mSmall = small;
        }
    }
}
