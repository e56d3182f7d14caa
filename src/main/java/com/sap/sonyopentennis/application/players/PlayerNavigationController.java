package com.sap.sonyopentennis.application.players;

/**
 * A helper interface for controlling navigation in the {@link PlayerListFragment}.
 *
 */
public interface PlayerNavigationController {
    /**
     * Refreshes the detail view to represent the currently selected player.
     *
     * @param playerId    - The unique ID of the player to bind to the player detail view.
     * @param playerGroup - The category the player was selected from.
     */
    void updatePlayerDetails(String playerId, String playerGroup);
}
