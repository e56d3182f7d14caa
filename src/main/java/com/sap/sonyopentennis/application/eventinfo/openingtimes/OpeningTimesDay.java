/*
 * Holds one day of opening times as Gson fills it from JSON. Field names match the JSON keys
 * exactly, and any key absent from the data leaves its field null or 0.
 */
package com.sap.sonyopentennis.application.eventinfo.openingtimes;

import java.util.List;

/**
 * Convert from OpeningTime JSON
 *
 */
public class OpeningTimesDay {
    private int DayNumber;
    private String DateString;
    private String TicketURL;
    private String SessionTitle;
    private List<OpeningTimesSession> Sessions;

    public int getDayNumber() {
        return DayNumber;
    }

    public String getDateString() {
        return DateString;
    }

    public String getTicketURL() {
        return TicketURL;
    }

    public String getSessionTitle() {
        return SessionTitle;
    }

    public List<OpeningTimesSession> getSessions() {
        return Sessions;
    }
}
