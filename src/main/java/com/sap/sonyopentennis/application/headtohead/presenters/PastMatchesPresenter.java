/*
 * Renders a list of past head-to-head match results as cards inside a LinearLayout. The
 * constructor hides the whole section. setData then drops any existing cards, inflates one
 * match_summary_card per result in list order, fills in its title, location, surface, winner and
 * score, and appends it. It makes the section visible when the list has at least one result. Each
 * call rebuilds the list from scratch rather than updating cards in place.
 */
package com.sap.sonyopentennis.application.headtohead.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.HeadToHeadMatchData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PastMatchesPresenter{

    private LayoutInflater mInflater;
    private LinearLayout mMatchSummariesView;
    private final View mParentView;

    private HashMap<String, MatchSummaryCardViewHolder> mMatchResultsViews;

    public PastMatchesPresenter(final View matchSummariesView, LayoutInflater inflater) {
        mInflater = inflater;
        mParentView = matchSummariesView;

        mMatchSummariesView = (LinearLayout) matchSummariesView.findViewById(R.id.match_summaries_list);
        mMatchResultsViews = new LinkedHashMap<String, MatchSummaryCardViewHolder>();

        // Hidden until setData receives a non-empty list, so an empty section never shows.
        matchSummariesView.setVisibility(View.GONE);
    }


    public void setData(Context context, List<HeadToHeadMatchData.MatchResult> newMatchResults) {

        if(mMatchSummariesView.getChildCount() > 0)
            mMatchSummariesView.removeAllViews();

        mMatchResultsViews.clear();

        // we could do things more efficiently here when new data is arriving
        // or do the new data via a list adapter
        for (HeadToHeadMatchData.MatchResult result : newMatchResults){

            // Passing the container as parent with attachToRoot false lets the card take its
            // layout params from the LinearLayout, while addView below attaches it exactly once.
            View cardView =  mInflater.inflate(R.layout.match_summary_card, mMatchSummariesView, false);

            MatchSummaryCardViewHolder cardViewHolder = new MatchSummaryCardViewHolder(cardView);

            // The format string receives tournament name, year and round in that order, so its
            // placeholders must follow that order.
            cardViewHolder.mMatchTitle.setText(String.format(
                    context.getString(R.string.label_match_summary_title),
                    result.mTournamentName, result.mYear, result.mMatchRound));

            cardViewHolder.mMatchLocation.setText(result.mTournamentLocation);
            cardViewHolder.mMatchSurface.setText(result.mMatchSurface);
            cardViewHolder.mWinnerValue.setText(result.mMatchWinner);
            cardViewHolder.mScore.setText(result.mMatchScore);

            mMatchSummariesView.addView(cardView);
        }

        // An empty list removes all cards but leaves visibility as it was, so a section shown by
        // an earlier call stays visible and blank.
        if(!newMatchResults.isEmpty())
            mParentView.setVisibility(View.VISIBLE);

    }

    private class MatchSummaryCardViewHolder {

        TextView mMatchTitle;
        TextView mMatchLocation;
        TextView mMatchSurface;
        TextView mWinnerValue;
        TextView mScore;

        public MatchSummaryCardViewHolder(View matchSummaryCardView){
            mMatchTitle = (TextView)matchSummaryCardView.findViewById(R.id.match_title);
            mMatchLocation = (TextView)matchSummaryCardView.findViewById(R.id.match_location);
            mMatchSurface = (TextView)matchSummaryCardView.findViewById(R.id.match_surface);
            mWinnerValue = (TextView)matchSummaryCardView.findViewById(R.id.winner_value);
            mScore = (TextView)matchSummaryCardView.findViewById(R.id.match_scores);
        }

    }

}
