package com.sap.sonyopentennis.listview;

/**
 * The listener interface for receiving player name click events
 * together with a category.
 */
public interface PlayerNameClickListenerWithCategory {
	
	/**
	 * On player name clicked.
	 *
	 * @param player the player
	 * @param category the category
	 */
	public void onPlayerNameClicked(String player, String category);
}
