package com.sap.sonyopentennis.application.fragments;

/**
 * When implemented, a class which is showing live data should refresh here
 */
public interface Refreshable {
	/**
	 * Takes no arguments, so each implementer must know what it shows and reload that itself.
	 */
	public void refresh();
}
