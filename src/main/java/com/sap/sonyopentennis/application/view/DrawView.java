package com.sap.sonyopentennis.application.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.sap.sonyopentennis.R;

/**
 * Vertical column of round boxes separated by flexible, height-capped spacers.
 */
public class DrawView extends LinearLayout {

    private int roundWidth;
    private int roundHeight;

    public DrawView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Sets the information necessary to display the draw when rendering the view.
     * Can be called multiple times, after each call the view contents will be rendered in the same view.
     * @param rounds The number of rounds to display.
     * @param roundWidth The width of each round view.
     * @param roundHeight The height of each round view.
     * @param maxRoundLineIntervalHeight The maximum height of the interval between two rounds.
     */
    public void setRoundsData(int rounds, int roundWidth, int roundHeight, int maxRoundLineIntervalHeight) {
        removeAllViews();
        this.roundWidth = roundWidth;
        this.roundHeight = roundHeight;
        addRounds(rounds, maxRoundLineIntervalHeight);
    }

    /**
     * Spacers go only between rounds. For example, 3 rounds give box, spacer, box, spacer, box.
     * Zero or negative rounds add nothing.
     */
    private void addRounds(int numberOfRounds, int maxRoundLineIntervalHeight) {
        for(int i = 0 ; i < numberOfRounds ; i++) {
            addRound();
            if(i != numberOfRounds-1)
                addSpacer(maxRoundLineIntervalHeight);
        }
    }

    private void addRound() {
        LayoutParams params = new LayoutParams(roundWidth, roundHeight);
        View v = new View(getContext());
        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.draw_view_round_bg));
        v.setLayoutParams(params);
        addView(v, params);
    }

    private void addSpacer(int maxRoundLineIntervalHeight) {
        // Height 0 with weight 1 makes the spacers share the leftover height equally;
        // MaxHeightSpacer then caps each share.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1.0f;
        View v = new MaxHeightSpacer(getContext(), maxRoundLineIntervalHeight);
        addView(v, params);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        for(int i = 0 ; i < getChildCount() ; i++) {
            View child = getChildAt(i);
            child.setSelected(selected);
        }
    }
}
