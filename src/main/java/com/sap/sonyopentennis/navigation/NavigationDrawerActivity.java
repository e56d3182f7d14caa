/*
 * Adds a sliding pane to the navigation activity: when the layout contains drawer_layout, the nav
 * icon toggles the pane and choosing an entry closes an open pane after the fragment swap. Logo
 * and logo text views, when present, share one IconSapListener.
 */
package com.sap.sonyopentennis.navigation;

import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.IconSapListener;

public class NavigationDrawerActivity extends NavigationActivity {
	
	public SlidingPaneLayout getDrawerLayout() {
		return mDrawerLayout;
	}
	private SlidingPaneLayout mDrawerLayout;

	@Override
	protected void initView() {
		super.initView();

		// Without drawer_layout, mDrawerLayout stays null and selectItem falls back to plain
		// selection.
		if (findViewById(R.id.drawer_layout) != null) {
            getNavImageView().setOnClickListener(navIconClicked);
            mDrawerLayout = (SlidingPaneLayout) findViewById(R.id.drawer_layout);
		}

        View.OnClickListener logoClick = new IconSapListener(this);
        View sapLogoView = findViewById(R.id.dashboard_left_drawer_sap_logo);
		if (sapLogoView != null) {
			sapLogoView.setOnClickListener(logoClick);
		}

        View sapLogoTextView = findViewById(R.id.dashboard_left_drawer_sap_logo_text);
		if (sapLogoTextView != null) {
			sapLogoTextView.setOnClickListener(logoClick);
		}
	}

    @Override
    protected void selectItem(int position, NavigationDrawerItem lastItem, NavigationDrawerItem item, Bundle args) {
        // The pane is closed only if it was open, and only after the selection is done; the other
        // branches just select.
        if ( mDrawerLayout != null) {
            if (mDrawerLayout.isOpen()) {
                super.selectItem(position, lastItem, item, args);
                mDrawerLayout.closePane();
            } else {
                super.selectItem(position, lastItem, item, args);
            }
        } else {
            super.selectItem(position, lastItem, item, args);
        }
    }

    /**
     * Attached only when drawer_layout exists, so getDrawerLayout has a value whenever this runs.
     */
    private View.OnClickListener navIconClicked = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if ( getDrawerLayout().isOpen() ) {
                getDrawerLayout().closePane();
            } else {
                getDrawerLayout().openPane();
            }
        }
    };
}
