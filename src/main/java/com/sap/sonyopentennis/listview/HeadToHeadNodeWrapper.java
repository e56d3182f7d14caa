/*
 * Adds a head-to-head button to list rows. Subclasses call initializeRowViews through super to
 * find the button, then call showHeadToHeadButton or hideHeadToHeadButton on each fill.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.view.View;

import com.sap.sonyopentennis.R;

/**
 * This class implements {@link NodeWrapper}. It shows the head to head button
 * in a custom way
 * 
 */
public abstract class HeadToHeadNodeWrapper extends NodeWrapper {

    protected View headToHeadButton;

    public HeadToHeadNodeWrapper(Context context) {
        super(context);
    }

    @Override
    public void initializeRowViews() {
        headToHeadButton = row.findViewById(R.id.head_to_head_button);
    }

    /**
     * Each call replaces the listener, so the row opens the match it was last filled with. The
     * isPhone resource is read on every click, but only the first read reaches the shared handler.
     */
    protected void showHeadToHeadButton(final String matchId, final boolean isDouble) {
        headToHeadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadToHeadHandler.getInstance(context.getResources().getBoolean(R.bool.isPhone))
                        .onButtonClicked(context, matchId, isDouble);
            }
        });
        headToHeadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the listener drops its captured match id and doubles flag along with hiding the
     * button.
     */
    protected void hideHeadToHeadButton() {
        headToHeadButton.setOnClickListener(null);
        headToHeadButton.setVisibility(View.GONE);
    }

}
