/*
 * Single no-argument callback announcing that new data has been received.
 */
package com.sap.sonyopentennis.application.scores;

public interface LiveScoresListener
{
  void newDataRecieved();
}
