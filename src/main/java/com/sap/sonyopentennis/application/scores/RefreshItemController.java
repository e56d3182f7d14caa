/*
 * Contract for a refresh control: bind its views, attach a click listener, show the seconds left,
 * and switch between active and inactive.
 */
package com.sap.sonyopentennis.application.scores;

import android.view.View;

public interface RefreshItemController {
  void deactivate();

  void activate();

  void initView(View view);

  void setRefreshListener(View.OnClickListener onclicklistener);

  void setRefreshTime(int i);
}
