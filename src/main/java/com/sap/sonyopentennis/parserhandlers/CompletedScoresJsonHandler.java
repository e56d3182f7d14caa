/*
 * Turns a JSON document of completed matches, read from the stream given at construction, into a
 * list of ScoresData entries. parseResponse reads the whole stream into a string and finds the
 * "Match" value under "CResults". For each match it splits the "csv" string on commas and fills
 * names, ids, court, set scores, winner status and a status message from fixed column positions.
 * setTiebreak then appends bracketed tiebreak text to set scores already copied from the CSV, so
 * it has to run after score1 to score10 are assigned.
 */
package com.sap.sonyopentennis.parserhandlers;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.ScoresData;
import com.sap.sonyopentennis.data.livematch.LiveScoringMessageDecoder;
import com.sap.sonyopentennis.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CompletedScoresJsonHandler {

    private InputStream is;
    /**
     * Replaced by a new list on every parseResponse call, and that same list object is what the
     * call returns.
     */
    private ArrayList<ScoresData> completedMatchesScores;
    private static final String TAG = CompletedScoresJsonHandler.class.getSimpleName();
    /**
     * Needed to resolve round names, court names and the decoded status message.
     */
    private Context context;

    public CompletedScoresJsonHandler(Context context, InputStream is) {
        this.is = is;
        this.context = context;
    }

    public List<ScoresData> parseResponse() {
        Log.w(TAG, "parseResponse()");
        JsonArray jsonArrayForMatches = null;
        JsonObject jsObject;
        completedMatchesScores = new ArrayList<ScoresData>();
        try {
            String convertedStream = Utils.convertStreamToString(is);
            JsonParser jsonParser = new JsonParser();
            // Only IOException is caught below, so malformed JSON, a missing field or a bad number
            // reaches the caller as an unchecked exception.
            jsObject = (JsonObject) jsonParser.parse(convertedStream).getAsJsonObject();
            JsonObject jsonCresultsOject = jsObject.getAsJsonObject("CResults");
            // "Match" may be an array or a single object; a single object is wrapped in a
            // one-element array so the loop handles both, and if "Match" is absent the array stays
            // null and an empty list comes back.
            if (jsonCresultsOject.has("Match")) {
                if (jsonCresultsOject.get("Match").isJsonArray()) {
                    jsonArrayForMatches = jsonCresultsOject.getAsJsonArray("Match");
                } else if (jsonCresultsOject.get("Match").isJsonObject()) {
                    jsonArrayForMatches = new JsonArray();
                    jsonArrayForMatches.add(jsonCresultsOject.get("Match").getAsJsonObject());
                }
            }

            if (jsonArrayForMatches != null) {
                for (int index = 0; index < jsonArrayForMatches.size(); index++) {
                    ScoresData scoreData = new ScoresData();
                    JsonObject jsonObjectForMatch = (jsonArrayForMatches.get(index)).getAsJsonObject();
                    String roundType = jsonObjectForMatch.get("draw").getAsString();
                    String round = jsonObjectForMatch.get("rnd").getAsString();
                    String matchId = jsonObjectForMatch.get("matchId").getAsString();
                    // category keeps the raw "draw" code, while roundType holds the resolved form
                    // of the same code.
                    scoreData.category = roundType;
                    scoreData.roundType = Utils.resolveAbbreviations(roundType);
                    scoreData.roundName = Utils.resolveRound(context, round);
                    scoreData.matchId = matchId;
                    String csvInfo = jsonObjectForMatch.get("csv").getAsString();
                    // String.split drops trailing empty strings, so the array can be shorter than
                    // the full column count; columns up to 41 are read without a length check, but
                    // 42 is checked first.
                    String[] csvInfoElements = csvInfo.split(",");
                    // Name columns come in pairs: 8 and 9 fill player1, 10 and 11 player3, 12 and
                    // 13 player2, 14 and 15 player4; an empty first column of a pair leaves that
                    // field unset.
                    if (!csvInfoElements[8].equals("")) {
                        scoreData.player1Name = new Pair<String, String>(csvInfoElements[8],
                                csvInfoElements[9]);
                    }

                    if (!csvInfoElements[10].equals("")) {
                        scoreData.player3Name = new Pair<String, String>(csvInfoElements[10],
                                csvInfoElements[11]);
                    }
                    if (!csvInfoElements[12].equals("")) {
                        scoreData.player2Name = new Pair<String, String>(csvInfoElements[12],
                                csvInfoElements[13]);
                    }
                    if (!csvInfoElements[14].equals("")) {
                        scoreData.player4Name = new Pair<String, String>(csvInfoElements[14],
                                csvInfoElements[15]);
                    }
                    // Id columns 39 to 42 follow the same order as the name pairs: player1,
                    // player3, player2, player4.
                    if (!csvInfoElements[39].equals("")) {
                        scoreData.player1Id = csvInfoElements[39];
                    }
                    if (!csvInfoElements[40].equals("")) {
                        scoreData.player3Id = csvInfoElements[40];
                    }
                    if (!csvInfoElements[41].equals("")) {
                        scoreData.player2Id = csvInfoElements[41];
                    }

                    if (csvInfoElements.length > 42 && !csvInfoElements[42].equals("")) {
                        scoreData.player4Id = csvInfoElements[42];
                    }
                    // Column 0 must be an integer court number; Utils.getCourt turns it into the
                    // displayed court.
                    scoreData.courtNo = Utils.getCourt(context, Integer.parseInt(csvInfoElements[0]));

                    // Columns 21 to 30 are copied verbatim and read as two slots per set, so set n
                    // uses score(2n-1) and score(2n); setTiebreak depends on this layout.
                    scoreData.score1 = csvInfoElements[21];
                    scoreData.score2 = csvInfoElements[22];
                    scoreData.score3 = csvInfoElements[23];
                    scoreData.score4 = csvInfoElements[24];
                    scoreData.score5 = csvInfoElements[25];
                    scoreData.score6 = csvInfoElements[26];
                    scoreData.score7 = csvInfoElements[27];
                    scoreData.score8 = csvInfoElements[28];
                    scoreData.score9 = csvInfoElements[29];
                    scoreData.score10 = csvInfoElements[30];

                    // Set tiebreak scores to the set
                    String scoreStr = csvInfoElements[20];
                    // Example: column 20 "7-6(4) 6-3" gives the token "7-6(4)" for set 1, and
                    // "(4)" is appended to score1 or score2.
                    setTiebreak(scoreStr, scoreData);

                    // Winner code: 2, 6 - player 1 won; 3, 7 - player 2 won;
                    // 4 - player 2 retired; 5 - player 1 retired
                    String winner = csvInfoElements[36];
                    // Status 1 marks the winning side; both start at 0 so a match with no usable
                    // winner code shows no winner.
                    scoreData.player1Status = 0;
                    scoreData.player2Status = 0;
                    // An empty winner column leaves both statuses at 0; codes outside the switch
                    // cases have the same effect.
                    if (!winner.equals("")) {
                        int winnerNum = Integer.parseInt(winner);
                        switch (winnerNum) {
                            case 2:
                            case 6:
                                scoreData.player1Status = 1;
                                break;
                            case 3:
                            case 7:
                                scoreData.player2Status = 1;
                                break;
                            case 4:
                                // A retirement both records which side retired and marks the
                                // opposite side as the winner.
                                scoreData.playerRetired = Constants.PLAYER2_RETIRED;
                                scoreData.player1Status = 1;
                                break;
                            case 5:
                                scoreData.playerRetired = Constants.PLAYER1_RETIRED;
                                scoreData.player2Status = 1;
                                break;
                            default:
                                break;
                        }
                    }
                    // Any column starting with "{" is decoded as a status message and the column
                    // after it is taken as its time; if several match, the last one wins.
                    for (int i = 0; i < csvInfoElements.length; i++) {
                        String csvElement = csvInfoElements[i];
                        if (csvElement.startsWith("{")) {
                            LiveScoringMessageDecoder decoder = new LiveScoringMessageDecoder(
                                    context, csvElement);
                            scoreData.matchStatusMessage = decoder.decode();
                            scoreData.matchStatusMessageTime = csvInfoElements[i + 1];
                        }
                    }
                    completedMatchesScores.add(scoreData);
                }
            }
        } catch (IOException e) {
            // The failure is only printed; the list built so far, possibly empty, is still
            // returned.
            e.printStackTrace();
        }
        return completedMatchesScores;
    }

    private void setTiebreak(String scoreStr, ScoresData scoreData) {
        // A '(' at index 0 or no '(' at all skips the whole string.
        if (scoreStr.indexOf('(') > 0) {
            String[] scores = scoreStr.split(" ");
            for (int i = 0; i < scores.length; i++) {
                int pos = scores[i].indexOf('(');
                if (pos > 0) {
                    int pos2 = scores[i].indexOf(')');
                    // s keeps the parentheses, so "7-6(4)" yields "(4)".
                    String s = scores[i].substring(pos, pos2 + 1);

                    // Token position picks the set; only the first five tokens are mapped, and
                    // later ones are ignored.
                    switch (i + 1) {
                        case 1:
                            // The tiebreak text goes on the first slot of the set when it holds
                            // "6", otherwise on the second slot; with score1 "6" and score2 "7",
                            // "(4)" makes score1 "6(4)".
                            if ("6".equals(scoreData.score1)) {
                                scoreData.score1 = scoreData.score1 + s;
                            } else {
                                scoreData.score2 = scoreData.score2 + s;
                            }
                            break;
                        case 2:
                            if ("6".equals(scoreData.score3)) {
                                scoreData.score3 = scoreData.score3 + s;
                            } else {
                                scoreData.score4 = scoreData.score4 + s;
                            }
                            break;
                        case 3:
                            if ("6".equals(scoreData.score5)) {
                                scoreData.score5 = scoreData.score5 + s;
                            } else {
                                scoreData.score6 = scoreData.score6 + s;
                            }
                            break;
                        case 4:
                            if ("6".equals(scoreData.score7)) {
                                scoreData.score7 = scoreData.score7 + s;
                            } else {
                                scoreData.score8 = scoreData.score8 + s;
                            }
                            break;
                        case 5:
                            if ("6".equals(scoreData.score9)) {
                                scoreData.score9 = scoreData.score9 + s;
                            } else {
                                scoreData.score10 = scoreData.score10 + s;
                            }
                            break;
                    }

                }
            }
        }
    }

    /**
     * It parses the CSV to get player names.
     */
    private String[] parseCsvToGetPlayerNames(String extraInfo) {
        String[] playerNames = new String[2];
        boolean isSeedValueParsingStarted = false;
        // extraInfo must contain a lowercase 'd'; the text before it becomes element 0 and the
        // trimmed text after it is scanned for the name.
        playerNames[0] = extraInfo.substring(0, extraInfo.indexOf("d"));
        playerNames[1] = new String();

        String playerName = extraInfo.substring(extraInfo.indexOf("d") + 1, extraInfo.length())
                .trim();

        // Digits inside square brackets are kept, the first digit outside brackets ends the name,
        // and every other character is kept; "1d Doe [2] 6-4" gives "1" and "Doe [2] ".
        for (int index = 0; index < playerName.length(); index++) {
            if (playerName.charAt(index) == '[')
                isSeedValueParsingStarted = true;
            if (playerName.charAt(index) == ']')
                isSeedValueParsingStarted = false;
            if (Character.isDigit(playerName.charAt(index)) && isSeedValueParsingStarted) {
                playerNames[1] = playerNames[1] + playerName.charAt(index);

            } else if (Character.isDigit(playerName.charAt(index))
                    && !isSeedValueParsingStarted) {
                break;
            } else
                playerNames[1] = playerNames[1] + playerName.charAt(index);
        }
        return playerNames;
    }
}
