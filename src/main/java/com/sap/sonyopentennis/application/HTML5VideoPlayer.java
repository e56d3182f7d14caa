/*
 * Single-method callback through which an implementer handles a Back press.
 */
package com.sap.sonyopentennis.application;

public interface HTML5VideoPlayer {
    void onBackPressed();
}
