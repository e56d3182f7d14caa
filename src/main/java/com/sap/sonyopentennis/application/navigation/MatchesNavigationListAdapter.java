/*
 * Fills the matches navigation list with five options. Each option pairs a title string and an
 * icon from resources with an intent that opens one match screen: live scores, completed matches,
 * draws, schedule and 3D replay. initMenuOptions overrides the NavigationListAdapter hook. The
 * options are added in the order written here, which is the order a maintainer changes to reorder
 * the menu.
 */
package com.sap.sonyopentennis.application.navigation;

import android.content.Context;
import android.content.Intent;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.draws.DrawCategoryActivity;
import com.sap.sonyopentennis.application.replay3d.Replay3DActivity;
import com.sap.sonyopentennis.application.schedule.ScheduleActivity;
import com.sap.sonyopentennis.application.scores.CompletedMatchesActivity;
import com.sap.sonyopentennis.application.scores.ScoresActivity;

/**
 * The {@link MatchesNavigationListAdapter} represents a concrete implementation
 * of the {@link NavigationListAdapter}.
 */
public class MatchesNavigationListAdapter extends NavigationListAdapter {

    /**
     * Creates a new navigation list adapter.
     *
     * @param context A context to load resources.
     */
    public MatchesNavigationListAdapter(final Context context) {
        // Passes the context on to NavigationListAdapter. The menu entries themselves are defined
        // in initMenuOptions, not here.
        super(context);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sap.sonyopentennis.application.navigation.NavigationListAdapter#initMenuOptions(android.content.Context)
     */
    @Override
    protected void initMenuOptions(final Context context) {

        // Every entry is built the same way. Option.Builder resolves the title string and icon
        // drawable through the given context when build() runs, and the intent targets the
        // activity class that the entry opens. Adding, removing or reordering an entry means
        // adding, removing or moving one of these statements.
        addOption(new Option.Builder(context).create(R.string.menu_live_matches, R.drawable.ic_live)
                .intent(new Intent(context, ScoresActivity.class)).build());
        addOption(new Option.Builder(context).create(R.string.menu_completed_matches, R.drawable.ic_completed_matches)
                .intent(new Intent(context, CompletedMatchesActivity.class)).build());
        addOption(new Option.Builder(context).create(R.string.menu_draws, R.drawable.ic_draws)
                .intent(new Intent(context, DrawCategoryActivity.class)).build());
        addOption(new Option.Builder(context).create(R.string.menu_schedule, R.drawable.ic_schedule)
                .intent(new Intent(context, ScheduleActivity.class)).build());
        addOption(new Option.Builder(context).create(R.string.menu_3d_replay, R.drawable.ic_replay)
                .intent(new Intent(context, Replay3DActivity.class)).build());
    }

}
