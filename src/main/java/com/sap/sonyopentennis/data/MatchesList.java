/*
 * Plain data holder for one row of a matches list: a match id, a not-before string, four player
 * ids and a string pair per player name.
 */
package com.sap.sonyopentennis.data;

import android.util.Pair;

/**
 * For the matches list UI
 */

public class MatchesList {
    public String matchId;
    public String notBefore;
    public String player1id;
    public String player2id;
    public String player3id;
    public String player4id;
    public Pair<String, String> player1name;
    public Pair<String, String> player2name;
    public Pair<String, String> player3name;
    public Pair<String, String> player4name;
}
