/*
 * Callback with no arguments that CommonAsyncTask calls after its request finishes.
 */
package com.sap.sonyopentennis.application.scores;

public interface IFeedback
{
    public void feedback();
}
