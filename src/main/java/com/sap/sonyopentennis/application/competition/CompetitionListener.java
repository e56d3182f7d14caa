/*
 * Callback a competition form uses to tell its host that an entry was submitted.
 */
package com.sap.sonyopentennis.application.competition;

public interface CompetitionListener {
    void onCompetitionDone();
}
