/*
 * Supplies a FrameLayout for video and accepts the HTML5VideoPlayer to register.
 */
package com.sap.sonyopentennis.application;

import android.widget.FrameLayout;

public interface HTML5VideoViewProvider {
    FrameLayout getVideoView();

    void setVideoPlayer(HTML5VideoPlayer player);
}
