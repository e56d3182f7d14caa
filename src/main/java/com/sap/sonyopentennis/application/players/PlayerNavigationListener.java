/*
 * Declares one callback for navigating to a player, given its id and group.
 */
package com.sap.sonyopentennis.application.players;

public interface PlayerNavigationListener {
    public void navigateToPlayer(String playerId, String playerGroup);
}
