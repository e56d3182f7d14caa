/*
 * Two-pane fragment base that only fixes the inflated layout to frag_nav_content.
 */
package com.sap.sonyopentennis.application.fragments;

import com.sap.sonyopentennis.R;

public abstract class NavContentFragment extends TwoPaneFragment{

	@Override
	public int getLayoutID() {
		return R.layout.frag_nav_content;
	}


}
