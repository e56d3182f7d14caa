package com.sap.sonyopentennis.listview;

/**
 * The listener interface for receiving player name click events.
 */
public interface PlayerNameClickListener {
	
	/**
	 * On player name clicked.
	 *
	 * @param player the player
	 */
	public void onPlayerNameClicked(String player);
}
