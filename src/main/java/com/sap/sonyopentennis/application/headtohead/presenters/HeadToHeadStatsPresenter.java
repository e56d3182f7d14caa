/*
 * Binds a fixed table of labelled two-sided stat rows to views and fills them on demand. The
 * constructor finds each row's view by id and wraps it in a StatRowViewHolder that caches the
 * label and the two value TextViews. It stores the holder under its Stat key and sets the row's
 * label from a string resource. After that, callers pass only values through setRowValues, which
 * looks up the cached holder, so the statsView given to the constructor must already contain every
 * row id.
 */
package com.sap.sonyopentennis.application.headtohead.presenters;

import android.view.View;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

import java.util.HashMap;
import java.util.Map;

public class HeadToHeadStatsPresenter {
    /**
     * Filled in the constructor with one holder per Stat constant, so every lookup in setRowValues
     * finds a row; adding a constant without a matching put here makes that lookup return null.
     */
    private Map<Stat, StatRowViewHolder> mRows = new HashMap<Stat, StatRowViewHolder>();

    public HeadToHeadStatsPresenter(final View statsView) {

        mRows.put(Stat.AGE, new StatRowViewHolder(statsView.findViewById(R.id.stats_age)));
        mRows.get(Stat.AGE).mLabel.setText(R.string.players_detail_age);

        mRows.put(Stat.HEIGHT, new StatRowViewHolder(statsView.findViewById(R.id.stats_height)));
        mRows.get(Stat.HEIGHT).mLabel.setText(R.string.players_detail_height);

        mRows.put(Stat.BIRTHPLACE, new StatRowViewHolder(statsView.findViewById(R.id.stats_birthplace)));
        mRows.get(Stat.BIRTHPLACE).mLabel.setText(R.string.players_detail_birthplace);

        mRows.put(Stat.RESIDENCE, new StatRowViewHolder(statsView.findViewById(R.id.stats_residence)));
        mRows.get(Stat.RESIDENCE).mLabel.setText(R.string.players_detail_residence);

        mRows.put(Stat.PLAYS, new StatRowViewHolder(statsView.findViewById(R.id.stats_plays)));
        mRows.get(Stat.PLAYS).mLabel.setText(R.string.players_detail_plays);

        mRows.put(Stat.WEIGHT, new StatRowViewHolder(statsView.findViewById(R.id.stats_weight)));
        mRows.get(Stat.WEIGHT).mLabel.setText(R.string.players_detail_weight);

        mRows.put(Stat.TURNED_PRO, new StatRowViewHolder(statsView.findViewById(R.id.stats_turned_pro)));
        mRows.get(Stat.TURNED_PRO).mLabel.setText(R.string.players_detail_turned_pro);

        mRows.put(Stat.YTD_WINS, new StatRowViewHolder(statsView.findViewById(R.id.stats_ytd_wins)));
        mRows.get(Stat.YTD_WINS).mLabel.setText(R.string.players_detail_ytd_won_lost);

        mRows.put(Stat.YTD_TITLES, new StatRowViewHolder(statsView.findViewById(R.id.stats_ytd_titles)));
        mRows.get(Stat.YTD_TITLES).mLabel.setText(R.string.players_detail_ytd_title);

        mRows.put(Stat.CAREER_TITLES, new StatRowViewHolder(statsView.findViewById(R.id.stats_career_titles)));
        mRows.get(Stat.CAREER_TITLES).mLabel.setText(R.string.players_detail_career_titles);

        mRows.put(Stat.CAREER_PRIZE_MONEY, new StatRowViewHolder(statsView.findViewById(R.id.stats_career_money)));
        mRows.get(Stat.CAREER_PRIZE_MONEY).mLabel.setText(R.string.players_stats_prize_title);
    }

    /**
     * Sets the left and right values of one row; labels stay as the constructor set them. A null
     * value goes through String.valueOf(Object) and shows as the text "null".
     */
    public void setRowValues(Stat stat, String valueLeft, String valueRight) {
        mRows.get(stat).mValueLeft.setText(String.valueOf(valueLeft));
        mRows.get(stat).mValueRight.setText(String.valueOf(valueRight));
    }


    /**
     * Caches the three TextViews of one row so repeated updates skip findViewById; each row layout
     * must hold the stat_label, stat_value_left and stat_value_right ids.
     */
    private class StatRowViewHolder {
        TextView mLabel;
        TextView mValueLeft;
        TextView mValueRight;

        StatRowViewHolder(final View statRowView) {
            mLabel = (TextView) statRowView.findViewById(R.id.stat_label);
            mValueLeft = (TextView) statRowView.findViewById(R.id.stat_value_left);
            mValueRight = (TextView) statRowView.findViewById(R.id.stat_value_right);
        }
    }

    /**
     * Keys of mRows; the constructor maps each constant to one row id and one label string.
     */
    public enum Stat {
        AGE,

        HEIGHT,

        BIRTHPLACE,

        RESIDENCE,

        PLAYS,

        WEIGHT,

        TURNED_PRO,

        YTD_WINS,

        YTD_TITLES,

        CAREER_TITLES,

        CAREER_PRIZE_MONEY
    }
}
