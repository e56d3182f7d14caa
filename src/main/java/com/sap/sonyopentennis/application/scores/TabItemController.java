/*
 * Tab controller that only marks one view selected or unselected; its refresh listener and refresh
 * time methods do nothing. initView must run before activate or deactivate, since both use the
 * view it stores.
 */
package com.sap.sonyopentennis.application.scores;

import android.content.Context;
import android.view.View;

public class TabItemController implements RefreshItemController {

    private View view;
    private Context context;
    public TabItemController(Context context) {
        this.context = context;
    }

    @Override
    public void deactivate() {
        view.setSelected(false);
    }

    @Override
    public void activate() {
        view.setSelected(true);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void initView(View root) {
        view = root;
    }

    @Override
    public void setRefreshListener(View.OnClickListener refreshListener) {}

    @Override
    public void setRefreshTime(int secs) {}
};
