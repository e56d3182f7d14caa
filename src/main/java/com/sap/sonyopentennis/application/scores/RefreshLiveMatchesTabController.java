/*
 * Tab-style refresh control made of an image button and a text view showing the seconds until the
 * next refresh, both visible only while the tab is active. activate, deactivate and initView call
 * the TabItemController method first and then adjust these two views. initView must therefore run
 * before any other call here.
 */
package com.sap.sonyopentennis.application.scores;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

public class RefreshLiveMatchesTabController extends TabItemController {

  private ImageButton mRefreshBtn;
  private TextView mRefreshTime;

  public RefreshLiveMatchesTabController(Context context) {
    super(context);
  }

  @Override
  public void deactivate() {
    super.deactivate();
    // Resource id 0 clears the background. INVISIBLE hides the countdown but keeps its layout
    // space, so the tab does not shift.
    mRefreshBtn.setBackgroundResource(0);
    mRefreshTime.setVisibility(View.INVISIBLE);
  }

  @Override
  public void activate() {
    super.activate();
    mRefreshBtn.setBackgroundResource(R.drawable.scores_refresh);
    mRefreshTime.setVisibility(View.VISIBLE);
  }

  @Override
  public void setRefreshTime(int seconds) {
    // getContext comes from TabItemController, and the seconds fill the argument of refresh_time.
    mRefreshTime.setText(getContext().getString(R.string.refresh_time, seconds));
  }

  @Override
  public void initView(View root) {
    super.initView(root);
    mRefreshBtn = (ImageButton) root.findViewById(R.id.refresh_btn);
    mRefreshTime = (TextView) root.findViewById(R.id.refresh_time);
  }

  @Override
  public void setRefreshListener(View.OnClickListener refreshListener) {
    mRefreshBtn.setOnClickListener(refreshListener);
  }
}
