/*
 * Partial ClickableItem that stores a display title, a separate list title and a home flag;
 * subclasses supply clicked, and setArgs discards its arguments unless overridden.
 */
package com.sap.sonyopentennis.navigation;

import android.os.Bundle;

public abstract class ClickableNavigationDrawerItem implements ClickableItem {
	private String mTitle;
	private String mListTitle;
	private boolean mHome;
	public void setHome(boolean home) {
        this.mHome = home;
    }

    public boolean isHome() {
        return mHome;
    }

	public void setListTitle(String title) {
        this.mListTitle = title;
    }

	public String getListTitle() {
		return mListTitle;
	}

	public void setTitle(String title) { this.mTitle = title; }
	public String getTitle() { return mTitle; }

	@Override
	public void setArgs(Bundle args) { }

}
