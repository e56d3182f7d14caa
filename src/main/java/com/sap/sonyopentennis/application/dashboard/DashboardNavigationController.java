/*
 * Dashboard shortcuts that other screens call to jump to main sections.
 */
package com.sap.sonyopentennis.application.dashboard;

public interface DashboardNavigationController {

    public abstract void toLiveMatches();

    public abstract void toSchedule();

    public abstract void toBuyTickets();

    public abstract void toPolls();

    public abstract void toCompetition();
    
}
