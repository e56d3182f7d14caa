/*
 * Callback that starts a replay from the given replay URL.
 */
package com.sap.sonyopentennis.application.replay3d;

public interface Replay3DListener {
    public void startReplay(String replayURL);
}
