/*
 * Builds a draw, one list of DrawDetails per round, from a JSON string with "Draw"/"DrawLine" and
 * "Results"/"Round" sections, using org.json. parseResponse walks the rounds and hands each match
 * object to parseMatch. For the first round only, it then fills matches that still have no names
 * from pairs of draw lines. parseMatch reads names and ids (an object per side for singles, a
 * two-element array for doubles), the round robin group, court, winner and set scores. It then
 * calls parsePlayerStatus, which swaps the two sides with switchPlayer so that player1 is the side
 * named in the display name.
 */
package com.sap.sonyopentennis.parserhandlers;

import com.sap.sonyopentennis.data.DrawDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawByCategoryJsonHandler {
    /**
     * Raw JSON text; the literal strings "null" and "{}" are treated as no data.
     */
    private String convertedStream;

    public DrawByCategoryJsonHandler(String convertedStream) {
        this.convertedStream = convertedStream;
    }

    public List<List<DrawDetails>> parseResponse() {

        // Callers get null, not an empty list, when there is no data.
        List<List<DrawDetails>> ret = null;

        if (convertedStream == null || "null".equals(convertedStream)
                || "{}".equals(convertedStream))
            return ret;

        int roundNo = 0;
        ret = new ArrayList<List<DrawDetails>>();
        // A JSONException stops parsing; rounds already added stay in the returned list, so the
        // result can be partial.
        try {
            JSONObject jObj = new JSONObject(convertedStream);
            JSONArray drawLine = jObj.getJSONObject("Draw").getJSONArray("DrawLine");
            JSONObject resultsObject = jObj.getJSONObject("Results");
            JSONArray roundArray = resultsObject.getJSONArray("Round");

            for (roundNo = 0; roundNo < roundArray.length(); roundNo++) {

                List<DrawDetails> drawDetails = new ArrayList<DrawDetails>();
                JSONObject round = (JSONObject) roundArray.get(roundNo);
                String roundId = round.getString("roundId");
                // "Match" is an array when the round has several matches and a single object when
                // it has one.
                Object matchObject = round.get("Match");
                if (matchObject instanceof JSONArray) {
                    JSONArray matchArray = (JSONArray) matchObject;
                    for(int index = 0; index < matchArray.length(); index++) {
                        drawDetails.add(parseMatch(roundId, (JSONObject) matchArray.get(index)));
                    }
                }
                else {
                    JSONObject match = (JSONObject) matchObject;
                    drawDetails.add(parseMatch(roundId, match));
                }

                /*
                 * Fill in missing player names of round1 matches from the draw lines
                 */
                if (roundNo == 0 && drawLine.length() == (drawDetails.size()) * 2) {
                    // A separate try keeps a failed fill-in from dropping the round, which is
                    // still added below.
                    try {
                        for (int i = 0; i < drawDetails.size(); i++) {
                            DrawDetails draw = drawDetails.get(i);
                            // parseMatch turns a pair of null names into empty strings, so both
                            // are still null here only when parseMatch hit a JSONException before
                            // that step, such as a match without "Players" data.
                            if (draw.player1Name == null && draw.player2Name == null) {
                                Object player1 = drawLine.getJSONObject(i * 2)
                                        .getJSONObject("Players").get("Player");
                                Object player2 = drawLine
                                        .getJSONObject(i * 2 + 1).getJSONObject("Players").get(
                                        "Player");
                                if(player1 instanceof JSONObject) {
                                    draw.player1Name = parseName((JSONObject) player1);
                                    draw.player2Name = parseName((JSONObject) player2);
                                    draw.player1aId = ((JSONObject) player1).getString("id");
                                    draw.player2aId = ((JSONObject) player2).getString("id");

                                    // An id of "0" is treated as no player and stored as null.
                                    if (draw.player1aId.equalsIgnoreCase("0")) {
                                        draw.player1aId = null;
                                    }
                                    if (draw.player2aId.equalsIgnoreCase("0")) {
                                        draw.player2aId = null;
                                    }
                                }
                                else if(player1 instanceof JSONArray) {
                                    JSONArray player1Array = (JSONArray)player1;
                                    JSONArray player2Array = (JSONArray) player2;
                                    // Doubles partners are joined with a newline;
                                    // parsePlayerStatus splits on that newline when matching
                                    // display names.
                                    draw.player1Name = parseName(player1Array.getJSONObject(0)) + "\n" + parseName(player1Array.getJSONObject(1));
                                    draw.player2Name = parseName(player2Array.getJSONObject(0)) + "\n" + parseName(player2Array.getJSONObject(1));

                                    draw.player1aId = player1Array.getJSONObject(0).getString("id");
                                    draw.player1bId = player1Array.getJSONObject(1).getString("id");
                                    draw.player2aId = player2Array.getJSONObject(0).getString("id");
                                    draw.player2bId = player2Array.getJSONObject(1).getString("id");

                                    if (draw.player1aId.equalsIgnoreCase("0"))
                                        draw.player1aId = null;
                                    if (draw.player1bId.equalsIgnoreCase("0"))
                                        draw.player1bId = null;
                                    if (draw.player2aId.equalsIgnoreCase("0"))
                                        draw.player2aId = null;
                                    if (draw.player2bId.equalsIgnoreCase("0"))
                                        draw.player2bId = null;
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Each round is added even if it has no matches, so list index equals round
                // position.
                ret.add(drawDetails);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private DrawDetails parseMatch(String roundId, JSONObject match) {
        DrawDetails details = new DrawDetails();
        // Both statuses start at 0 and only resolveScore sets a winner.
        details.player1Status = details.player2Status = 0;
        details.roundId = roundId;

        try {
            // optString gives "" when "Id" is missing instead of throwing.
            details.matchId = match.optString("Id");

            // The first "PT" entry is side 1 and the second side 2; "Player" is an object for
            // singles and a two-element array for doubles.
            Object playerObj1  = ((JSONObject) match.getJSONObject("Players").getJSONArray("PT").get(0)).get("Player");
            Object playerObj2  = ((JSONObject) match.getJSONObject("Players").getJSONArray("PT").get(1)).get("Player");

            if(playerObj1 instanceof JSONObject) {
                details.player1Name = parseName((JSONObject) playerObj1);
                details.player2Name = parseName((JSONObject)playerObj2);
                details.player1aId = ((JSONObject) playerObj1).getString("id");
                details.player2aId = ((JSONObject) playerObj2).getString("id");
            }
            else if(playerObj1 instanceof JSONArray) {
                JSONArray player1Array =  (JSONArray)playerObj1;
                JSONArray player2Array =  (JSONArray) playerObj2;
                details.player1Name = parseName(player1Array.getJSONObject(0)) + "\n" + parseName(player1Array.getJSONObject(1));
                details.player2Name = parseName(player2Array.getJSONObject(0)) + "\n" + parseName(player2Array.getJSONObject(1));

                details.player1aId = player1Array.getJSONObject(0).getString("id");
                details.player1bId = player1Array.getJSONObject(1).getString("id");
                details.player2aId = player2Array.getJSONObject(0).getString("id");
                details.player2bId = player2Array.getJSONObject(1).getString("id");
            }

            // check if match is a round robin match. If so, parse the round robin group.
            String roundRobinGroup = match.optString("RRGroup");
            if ((null != roundRobinGroup) && (!roundRobinGroup.isEmpty())) {
                details.roundRobinGroup = roundRobinGroup;
                details.isRoundRobin = true;
            }
            else {
                details.isRoundRobin = false;
            }

            String finished = match.optString("finished");
            String resultScore = match.optString("ResultScore");
            String displayName = match.optString("DisplayName");

            // Missing "Score" or "Set" data is only printed and sets stays null, so resolveScore
            // then sets only the statuses.
            JSONArray sets = null;
            try {
                sets = match.getJSONObject("Result").getJSONObject("Score").getJSONArray("Set");
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            // -1 when "winnerCode" is missing, which resolveScore treats as no winner; a missing
            // "Result" throws and skips the rest of the method.
            int winnerCode = match.getJSONObject("Result").optInt("winnerCode", -1);

            // Only matches with finished "1" get scores and side ordering; others keep the order
            // in which they were parsed.
            if("1".equals(finished)) { // Match completed
                // A "ResultScore" of "null" or a walkover skips court and set parsing; a walkover
                // still shows "wo." in side 1's first score slot before any swap.
                if(resultScore.equals("null")) {
                    parsePlayerStatus(displayName, details);
                }
                else if (resultScore.equalsIgnoreCase("wo.")) {
                    parsePlayerStatus(displayName, details);
                    details.score[0] = "wo.";
                }
                else {
                    // resolveScore runs before parsePlayerStatus so that a swap moves the scores
                    // and statuses along with the names.
                    JSONObject matchStats = match.getJSONObject("matchStats");
                    parseCourt(matchStats, details);
                    resolveScore(resultScore, details, winnerCode, sets);
                    parsePlayerStatus(displayName, details);
                }
            }

            // When both sides are missing or the literal "null", both names become "" rather than
            // null.
            if((details.player1Name == null || "null".equals(details.player1Name))
                    && (details.player2Name == null || "null".equals(details.player2Name)))
                details.player1Name = details.player2Name = "";

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return details;
    }

    /**
     * Player1 is checked first; "" comes back when neither side has status 1.
     */
    public String getWinnerName(DrawDetails details) {
        String name = "";
        if(details.player1Status == 1) {
            name = details.player1Name;
        }
        else if(details.player2Status == 1) {
            name = details.player2Name;
        }
        return  name;
    }

    /**
     * Swaps the sides (names, ids, statuses and scores) so that player1 is the side named in
     * displayName. A "Bye" in slot 1 always moves to slot 2. Both names must be non-null.
     */
    private void parsePlayerStatus(String displayName, DrawDetails details) {
        String name1 = details.player1Name;
        String name2 = details.player2Name;

        if(name1.equals("Bye")) { // Player1 Bye
            switchPlayer(details);
        }
        else if(!name2.equals("Bye")){  // No-one Bye
            // A "/" in the display name marks doubles, and name2's two newline-separated players
            // are compared in either order against the two halves.
            if(displayName.contains("/")) { // compare for doubles
                String[] playerNames = name2.split("\n");
                String[] displayNames = displayName.split("/");

                if ((displayNames[0].trim().contains(getShortName(playerNames[0]))
                        && displayNames[1].trim().contains(getShortName(playerNames[1]))) ||
                        (displayNames[0].trim().contains(getShortName(playerNames[1]))
                                && displayNames[1].trim().contains(getShortName(playerNames[0])))){
                    switchPlayer(details);
                }
            }
            else {// Compare for singles match
                // Singles: if the display name contains name2's short form, player2 is the named
                // side and the sides are swapped.
                if (displayName.trim().contains(getShortName(name2)))
                    switchPlayer(details);
            }
        }
    }

    private void switchPlayer(DrawDetails details) {
        String temp = details.player1Name;
        details.player1Name = details.player2Name;
        details.player2Name = temp;
        temp = details.player1aId;
        details.player1aId = details.player2aId;
        details.player2aId = temp;
        temp = details.player1bId;
        details.player1bId = details.player2bId;
        details.player2bId = temp;
        int status = details.player1Status;
        details.player1Status = details.player2Status;
        details.player2Status = status;
        // Side 1 uses score slots 0 to 2 and side 2 slots 3 to 5, so pair i is swapped with i+3 in
        // both score and score_a.
        for (int i = 0; i < 3; i++) {
            temp = details.score[i];
            details.score[i] = details.score[i + 3];
            details.score[i + 3] = temp;
            temp = details.score_a[i];
            details.score_a[i] = details.score_a[i + 3];
            details.score_a[i + 3] = temp;
        }
    }

    // Returns the shortName of the player from the completeName; with this shortName
    // we can map whether the player name and the display name belong to the same player.
    private String getShortName(String name) {
        // A name without a comma is returned unchanged; "Lee,Ann" becomes "L. Ann".
        String[] names = name.split(",");
        return (names.length < 2) ? name :
                (names[0].substring(0, 1).toUpperCase() + ". " + names[1]).trim();
    }

    private void parseCourt(JSONObject matchStats, DrawDetails details) {
        try {
            // An empty "court_number" leaves courtId as it was.
            String courtNumber = matchStats.getJSONObject("match").optString("court_number");
            if(! "".equals(courtNumber))
                details.courtId = courtNumber;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * fetch player name
    * @param player, JSONObject(player1 or player2)
    * @returns name String
    * */
    private String parseName(JSONObject player) {
        // The "first_name"/"last_name" keys are used when either holds text, otherwise
        // "FirstName"/"SurName".
        String FIRST_NAME = "FirstName", LAST_NAME = "SurName";

        if (!"".equals(player.optString("first_name"))
                || !"".equals(player.optString("last_name"))) {
            FIRST_NAME = "first_name";
            LAST_NAME = "last_name";
        }

        String name;
        // "Bye" or "Qualifier" in either field, ignoring case, replaces the whole name; otherwise
        // both fields are joined with a space, so {"FirstName":"Ann","SurName":"Lee"} gives "Ann
        // Lee".
        if ("Bye".equalsIgnoreCase(player.optString(FIRST_NAME))
                || "Bye".equalsIgnoreCase(player.optString(LAST_NAME)))
            name = "Bye";
        else if ("Qualifier".equalsIgnoreCase(player.optString(FIRST_NAME))
                || "Qualifier".equalsIgnoreCase(player.optString(LAST_NAME)))
            name = "Qualifier";
        else
            name = player.optString(FIRST_NAME) + " " + player.optString(LAST_NAME);
        return name;
    }

    private void resolveScore(String resultScore, DrawDetails details, int winnerCode, JSONArray sets) {

        if (winnerCode > -1) {
            // Even codes mark player1 as winner and odd codes player2; 2 gives player1 and 3 gives
            // player2, while -1 leaves both statuses unchanged.
            int winner = winnerCode % 2;

            if (winner == 0) {
                // player1 won
                details.player1Status = 1;
                details.player2Status = 0;
            }
            else {
                // Player2 won
                details.player1Status = 0;
                details.player2Status = 1;
            }
        }
        if (sets != null) {
            // Arrays are sized to the set count; an entry stays null when its "sA" or "sB" key is
            // missing.
            String[] sA = new String[sets.length()];
            String[] sB = new String[sets.length()];
            String[] tbA = new String[sets.length()];
            String[] tbB = new String[sets.length()];

            JSONObject obj;
            try {
                for (int i = 0; i < sets.length(); i++) {
                    obj = sets.getJSONObject(i);
                    if (obj != null) {
                        if (obj.has("sA")) {
                            sA[i] = sets.getJSONObject(i).getString("sA");
                        }
                        if (obj.has("sB")) {
                            sB[i] = sets.getJSONObject(i).getString("sB");
                        }
                        // A missing tiebreak value becomes "".
                        tbA[i] = (obj.has("tbA")) ? sets.getJSONObject(i).getString("tbA") : "";
                        tbB[i] = (obj.has("tbB")) ? sets.getJSONObject(i).getString("tbB") : "";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Set i of side A goes to slot i and side B to slot i+3, the layout switchPlayer
            // swaps; a tiebreak of "0" shows as empty.
            for (int i = 0; i < sets.length(); i++) {
                details.score[i] = sA[i];
                details.score_a[i] = tbA[i].equals("0") ? "" : tbA[i];
                details.score[i + 3] = sB[i];
                details.score_a[i + 3] = tbB[i].equals("0") ? "" : tbB[i];
            }
        }
    }
}
