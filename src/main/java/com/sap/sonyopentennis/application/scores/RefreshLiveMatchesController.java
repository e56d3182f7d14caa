/*
 * Refresh control backed by one button whose label shows the countdown; activate and deactivate
 * change nothing. initView must run before setRefreshListener or setRefreshTime, because both use
 * the button that initView looks up.
 */
package com.sap.sonyopentennis.application.scores;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.sap.sonyopentennis.R;

public class RefreshLiveMatchesController implements RefreshItemController {

    private Context mContext;
    private Button mRefreshButton;

    public RefreshLiveMatchesController(Context context) {
        mContext = context;
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void activate() {
    }

    @Override
    public void initView(View root) {
        mRefreshButton = (Button) root.findViewById(R.id.live_matches_refresh);
    }

    @Override
    public void setRefreshListener(View.OnClickListener refreshListener) {
        mRefreshButton.setOnClickListener(refreshListener);
    }

    @Override
    public void setRefreshTime(int seconds) {
        // The seconds fill the argument of the refresh_scores_in string resource, so 30 produces
        // that text with 30 in place.
        mRefreshButton.setText(mContext.getString(R.string.refresh_scores_in, seconds));
    }
}
