/*
 * Holds one session's times as text, filled by Gson from same-named JSON keys.
 */
package com.sap.sonyopentennis.application.eventinfo.openingtimes;

/**
 * Convert from OpeningTime JSON
 *
 */
public class OpeningTimesSession {
    private String StartTime;
    /**
     * A missing key leaves this false, which the adapter shows as a night session.
     */
    private boolean IsDaySession;
    private String GateOpenTime;
    private String ParkingAccess;
    private String McEarlyAccess;
    private String FinalTime;

    public String getStartTime() {
        return StartTime;
    }

    public boolean isDaySession() {
        return IsDaySession;
    }

    public String getGateOpenTime() {
        return GateOpenTime;
    }

    public String getParkingAccess() {
        return ParkingAccess;
    }

    /**
     * Null here makes the adapter hide the early-access line.
     */
    public String getMcEarlyAccess() {
        return McEarlyAccess;
    }

    public String getFinalTime() {
        return FinalTime;
    }
}
