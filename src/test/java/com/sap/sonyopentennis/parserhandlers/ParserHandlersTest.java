/*
 * Feeds each parser handler a short inline JSON, JSONP or CSV-in-JSON document and checks the
 * fields it fills. Handlers take either a stream built by stream or the JSON text itself. They
 * return lists, arrays or objects, which the tests read through getters or public fields. Several
 * values become display text on the way, with the rules UtilsTest covers: round and court numbers
 * become names, category codes become names, and tie-break points are bracketed after the set
 * score.
 */
package com.sap.sonyopentennis.parserhandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.sap.sonyopentennis.application.fanzone.poll.Question;
import com.sap.sonyopentennis.data.DrawDetails;
import com.sap.sonyopentennis.data.HeadToHeadMatchData;
import com.sap.sonyopentennis.data.InProgressMatchData;
import com.sap.sonyopentennis.data.MatchesList;
import com.sap.sonyopentennis.data.ScheduleItems;
import com.sap.sonyopentennis.data.ScoresData;
import com.sap.sonyopentennis.data.rankhistory.RankHistory;
import com.sap.sonyopentennis.data.rankhistory.RankHistoryParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each parser handler on a small document of its feed. */
@RunWith(RobolectricTestRunner.class)
public class ParserHandlersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Encodes the text as UTF-8 bytes, the form the stream-based handlers read.
     */
    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void completedScores() {
        List<ScoresData> matches = new CompletedScoresJsonHandler(context, stream(
                "{\"CResults\":{\"Match\":{\"draw\":\"LS\",\"rnd\":\"2\",\"matchId\":\"LS007\",\"csv\":"
                + "\"2,,,,,,,,Cara,Gamma,,,Dana,Delta,,,,,,,7-6(5) 6-4,7,6,6,4,,,,,,,,,,,,2,{5|Cara Gamma},16:40,300,,400\"}}}"))
                .parseResponse();
        // A single Match object rather than an array still yields a one-element list.
        ScoresData match = matches.get(0);
        assertEquals("LS007", match.matchId);
        // The draw code LS becomes "Women's Singles" and court 2 becomes "Grandstand", the names
        // Utils.resolveAbbreviations and Utils.getCourt give in UtilsTest.
        assertEquals("Women's Singles", match.roundType);
        assertEquals("Semi-final", match.roundName);
        assertEquals("Grandstand", match.courtNo);
        assertEquals("Dana", match.player2Name.first);
        // Player 2 lost the first set 7-6(5), so its tie-break points 5 are appended in brackets
        // to its games: "6(5)".
        assertEquals("6(5)", match.score2);
        assertEquals(1, match.player1Status);
        // The braced field "{5|Cara Gamma}" becomes a message: the number before the bar picks the
        // wording, and the name after it fills it in; the time field that follows goes to
        // matchStatusMessageTime.
        assertEquals("Cara Gamma wins the match", match.matchStatusMessage);
        assertEquals("16:40", match.matchStatusMessageTime);
        assertEquals("400", match.player2Id);
    }

    @Test
    public void liveMatchesWithAStatusMessage() {
        List<InProgressMatchData> matches = new InProgressMatchesJsonHandler(context, stream(
                "{\"LiveMatches\":{\"Match\":[{\"mId\":\"LS003\",\"csv\":\"3,,,,,,,,,,,Anna,Alpha,,,Bea,Beta,,,GER,,ESP,,30,15,"
                + "6,7,3,2,,,,,,,4,,,,,0,0,,,00:58,00:21,,{3|Anna Alpha},14:05,100,,200,,1\"}]}}")).parseResponse();
        InProgressMatchData match = matches.get(0);
        // Court 3 gets the plain "Court 3" form, as Utils.getCourt gives "Court 7" for court 7.
        assertEquals("Court 3", match.courtName);
        assertEquals("Final", match.roundNamee);
        assertEquals("Women's Singles", match.roundType);
        assertEquals(1, match.player1Status);
        assertEquals("6(4)", match.score1);
        // Code 3 in the braced field gives the serving message for the named player, where 5 gave
        // the winning one above.
        assertEquals("Anna Alpha to serve", match.matchStatusMessage);
        assertEquals("14:05", match.matchStatusMessageTime);
        assertEquals("200", match.player2ID);
        // A match still in progress may leave the winner code empty; it is listed like the others.
        assertEquals(1, new InProgressMatchesJsonHandler(context, stream("{\"LiveMatches\":{\"Match\":{\"mId\":\"LS004\",\"csv\":"
                + "\"3,,,,,,,,,,,Anna,Alpha,,,Bea,Beta,,,GER,,ESP,,30,15,6,7,3,2,,,,,,,4,,,,,0,,,,00:58,00:21,,,14:05,100,,200,,1\"}}}"))
                .parseResponse().size());
    }

    @Test
    public void liveMatchesWithoutAResponseGiveAnEmptyList() {
        // A null stream gives an empty list rather than an exception, so the caller's result needs
        // no null check.
        assertTrue(new InProgressMatchesJsonHandler(context, null).parseResponse().isEmpty());
    }

    @Test
    public void matchStatsAreSummedOverSets() {
        // Each set field holds two comma lists split by a bar, one per player; the handler adds
        // values at the same position across sets, and the empty s3 adds nothing.
        MatchStatsJsonHandler handler = new MatchStatsJsonHandler(stream(
                "{\"MatchStats\":{\"Match\":{\"s1\":\"3,1,20,28,29,44,1,4,6,15,38,0|1,2,15,25,22,40,3,5,6,18,33,0\","
                + "\"s2\":\"2,0,18,24,27,38,1,2,5,11,35,0|0,1,14,22,20,37,0,3,5,17,30,0\",\"s3\":\"\"}}}"));
        handler.parseResponse();
        // Aces are the first values: 3 in set one plus 2 in set two gives 5 for player 1.
        assertEquals(5, handler.getPlayerStats1().getAces());
        // Player 2's double faults, the second values, are 2 + 1 = 3, and break points converted,
        // the seventh, are 3 + 0 = 3.
        assertEquals(3, handler.getPlayerStats2().getDoubleFaults());
        assertEquals(3, handler.getPlayerStats2().getBreakPointsConverted());
    }

    @Test
    public void scheduleDaysCourtsAndDoubles() {
        // The handler takes the JSON text, not a stream. Day is a single object here, not an
        // array. The two matches show the singles form (Player an object) and the doubles form
        // (Player an array of two partners).
        List<ScheduleItems> days = new ScheduleJsonHandler("{\"TournamentOOP\":{\"OOPWrapper\":{\"OOPXML\":{\"OOP\":{\"Schedule\":{\"Day\":"
                + "{\"DisplayDate\":\"Wednesday, December 16\",\"Seq\":\"3\",\"Court\":{\"CourtName\":\"Grand Stand\",\"DisplayTime\":\"Starts at 11:00\",\"CourtId\":2,"
                + "\"Matches\":{\"Match\":[{\"MatchId\":\"LS003\",\"NotBefore\":\"\",\"Players\":[{\"Player\":{\"FirstName\":\"Anna\",\"SurName\":\"Alpha\",\"id\":\"100\"}},"
                + "{\"Player\":{\"FirstName\":\"Bea\",\"SurName\":\"Beta\",\"id\":\"200\"}}]},"
                + "{\"MatchId\":\"LD004\",\"NotBefore\":\"Followed By\",\"Players\":[{\"Player\":[{\"FirstName\":\"A\",\"SurName\":\"One\",\"id\":\"1\"},"
                + "{\"FirstName\":\"B\",\"SurName\":\"Two\",\"id\":\"2\"}]},{\"Player\":[{\"FirstName\":\"C\",\"SurName\":\"Three\",\"id\":\"3\"},"
                + "{\"FirstName\":\"D\",\"SurName\":\"Four\",\"id\":\"4\"}]}]}]}}}}}}}}}").getData();
        assertEquals(1, days.size());
        // Seq "3" becomes the day number, and DisplayDate is kept as written, the same text
        // Utils.getCommonDateString(context, 4) produces in UtilsTest.
        assertEquals(3, days.get(0).getDay());
        assertEquals("Wednesday, December 16", days.get(0).getDisplayDate());
        assertEquals("Grand Stand", days.get(0).getCourts().get(0).courtName);
        List<MatchesList> matches = days.get(0).getCourts().get(0).matches;
        assertEquals("Bea", matches.get(0).player2name.first);
        assertEquals("Followed By", matches.get(1).notBefore);
        // In doubles, the first team's second partner fills player3 and the second team's second
        // partner fills player4, so "Two" and id "4" land there.
        assertEquals("Two", matches.get(1).player3name.second);
        assertEquals("4", matches.get(1).player4id);
    }

    /**
     * Holds a round 2 with a finished round-robin match LS001 and an unplayed LS002, a round 1
     * with a single match, four draw lines in order, and a group table for group A.
     */
    private static final String DRAW = "{\"Draw\":{\"DrawLine\":["
            + "{\"Players\":{\"Player\":{\"id\":\"1001\",\"FirstName\":\"Anna\",\"SurName\":\"Alpha\"}}},"
            + "{\"Players\":{\"Player\":{\"id\":\"1002\",\"FirstName\":\"Bea\",\"SurName\":\"Beta\"}}},"
            + "{\"Players\":{\"Player\":{\"id\":\"1003\",\"FirstName\":\"Cara\",\"SurName\":\"Gamma\"}}},"
            + "{\"Players\":{\"Player\":{\"id\":\"0\",\"FirstName\":\"Bye\",\"SurName\":\"\"}}}]},"
            + "\"Results\":{\"Round\":[{\"roundId\":\"2\",\"Match\":["
            + "{\"Id\":\"LS001\",\"RRGroup\":\"A\",\"finished\":\"1\",\"ResultScore\":\"6-4 7-6\",\"DisplayName\":\"Anna Alpha\","
            + "\"Players\":{\"PT\":[{\"Player\":{\"id\":\"1001\",\"first_name\":\"Anna\",\"last_name\":\"Alpha\"}},"
            + "{\"Player\":{\"id\":\"1002\",\"first_name\":\"Bea\",\"last_name\":\"Beta\"}}]},"
            + "\"Result\":{\"winnerCode\":2,\"Score\":{\"Set\":[{\"sA\":\"6\",\"sB\":\"4\",\"tbA\":\"0\",\"tbB\":\"0\"},"
            + "{\"sA\":\"7\",\"sB\":\"6\",\"tbA\":\"7\",\"tbB\":\"5\"}]}},\"matchStats\":{\"match\":{\"court_number\":\"1\"}}},"
            + "{\"Id\":\"LS002\",\"finished\":\"0\",\"Result\":{}}]},"
            + "{\"roundId\":\"1\",\"Match\":{\"Id\":\"LS003\",\"finished\":\"0\",\"Result\":{}}}]},"
            + "\"GroupStageResults\":{\"RRGroupTable\":[{\"GroupName\":\"A\",\"GroupStagePlayerResult\":["
            + "{\"Place\":\"1\",\"PlayerID\":\"1001\",\"MatchesStatistics\":{\"Won\":\"3\",\"Lost\":\"0\"},"
            + "\"SetsStatistics\":{\"Won\":\"6\",\"Lost\":\"1\"},\"GamesStatistics\":{\"Won\":\"40\",\"Lost\":\"22\"}}]}]}}";

    @Test
    public void drawsWithRoundsScoresAndGroups() {
        // There is one inner list per Round entry, in feed order, so round "2" comes first; the
        // round holding a single Match object still counts, giving 2.
        List<List<DrawDetails>> rounds = new DrawByCategoryJsonHandler(DRAW).parseResponse();
        assertEquals(2, rounds.size());
        DrawDetails played = rounds.get(0).get(0);
        assertEquals("Anna Alpha", played.player1Name);
        // Anna Alpha is both the DisplayName and the first PT player, so she stays on the first
        // side with status 1.
        assertEquals(1, played.player1Status);
        // Score slots 0 to 2 take the first side's sets (sA) and slots 3 to 5 the second side's
        // (sB); slot 1 is the second set's 7.
        assertEquals("7", played.score[1]);
        // Tie-break slots follow the same layout; a tie-break of 0 is stored as "", while the
        // second set's tbB of 5 lands in slot 4.
        assertEquals("", played.score_a[0]);
        assertEquals("5", played.score_a[4]);
        // The court comes from matchStats.match.court_number, and the RRGroup value "A" both marks
        // the match round-robin and names its group.
        assertEquals("1", played.courtId);
        assertTrue(played.isRoundRobin);
        assertEquals("A", played.roundRobinGroup);
        // LS002 has an empty Result and no PT players, so its names come from the draw lines; as
        // the second match of the round, it takes lines three and four, Cara Gamma and the Bye.
        DrawDetails fromDrawLine = rounds.get(0).get(1);
        assertEquals("Cara Gamma", fromDrawLine.player1Name);
        assertEquals("Bye", fromDrawLine.player2Name);
        // The Bye line's id is "0", and that leaves player2aId null instead of storing the id.
        assertNull(fromDrawLine.player2aId);

        // GroupJsonHandler reads the same document but uses its GroupStageResults, giving one
        // ContentValues per group player.
        ContentValues[] groups = new GroupJsonHandler(DRAW).parse();
        // The _id joins the group name and Place, so "A" and "1" give "A1"; wl and games pair the
        // Won and Lost counts of their statistics blocks, 3-0 and 40-22.
        assertEquals("A1", groups[0].getAsString("_id"));
        assertEquals("3-0", groups[0].getAsString("wl"));
        assertEquals("40-22", groups[0].getAsString("games"));

        // Listed under the display name of the second player, the whole side moves first.
        DrawDetails swapped = new DrawByCategoryJsonHandler(DRAW.replace("\"DisplayName\":\"Anna Alpha\"", "\"DisplayName\":\"Bea Beta\""))
                .parseResponse().get(0).get(0);
        // After the swap, Bea Beta (id 1002, status 0, her sB sets 4 and 6) takes the first side,
        // and Anna Alpha keeps status 1 and sets 6 and 7 on the second side, so status and scores
        // move with the player.
        assertEquals("Bea Beta 1002 0 4 6 | Anna Alpha 1001 1 6 7", swapped.player1Name + " " + swapped.player1aId + " " + swapped.player1Status
                + " " + swapped.score[0] + " " + swapped.score[1] + " | " + swapped.player2Name + " " + swapped.player2aId + " "
                + swapped.player2Status + " " + swapped.score[3] + " " + swapped.score[4]);
    }

    @Test
    public void headToHead() {
        // The Bio csv is split on "~" with empty fields kept in place, so each value is read by
        // its position; the second constructor argument is false in both calls.
        HeadToHeadMatchData data = new HeadToHeadJsonHandler(stream("{\"H2HBio\":{\"Bio\":{\"PlayerImageUrl\":\"http://127.0.0.1:18080/1001.jpg\","
                + "\"csv\":\"1001~~1002~~Anna~Alpha~~~Bea~Beta~~~USA~~GER~~1~5~25~27~Springfield, USA~Berlin, GER~Springfield, USA~Berlin, GER~"
                + "175 cm~180 cm~65 kg~70 kg~R~L~2008~2006~40-8~30-12~4~2~20~12~$10,000,000~$8,000,000\"},"
                + "\"H2H\":{\"h2HWL\":\"3-1\",\"H2HResults\":{\"csv\":\"2014~808~Finals~2014-10-20~Singapore~Hard~F~Anna Alpha:6-3 6-4\"}}}}"),
                false).parseResponse();
        assertEquals("Beta", data.mPlayer2.mName.second);
        assertEquals("5", data.mPlayer2.mRank);
        // Player 1's mCareerWin is the first number of h2HWL "3-1".
        assertEquals("3", data.mPlayer1.mCareerWin);
        assertEquals("$8,000,000", data.mPlayer2.mPrizeMoney);
        // Each H2HResults record ends in "winner:score", which is split at the colon into
        // mMatchWinner and mMatchScore.
        assertEquals("Anna Alpha", data.mMatchResults.get(0).mMatchWinner);
        assertEquals("6-3 6-4", data.mMatchResults.get(0).mMatchScore);

        // Blank prize money at the end of the bio still leaves the head-to-head results.
        HeadToHeadMatchData blank = new HeadToHeadJsonHandler(stream("{\"H2HBio\":{\"Bio\":{\"csv\":\"1001~~1002~~Anna~Alpha~~~Bea~Beta~~~USA~~GER~~"
                + "1~5~25~27~~~~~~~~~R~L~2008~2006~40-8~30-12~4~2~20~12~~\"},\"H2H\":{\"h2HWL\":\"3-1\",\"H2HResults\":{\"csv\":"
                + "\"2014~808~Finals~2014-10-20~Singapore~Hard~F~Anna Alpha:6-3 6-4\"}}}}"), false).parseResponse();
        assertEquals("6-3 6-4", blank.mMatchResults.get(0).mMatchScore);
    }

    @Test
    public void pollJsonp() {
        // The pollCallback wrapper and the trailing ";\r\n" have to be stripped before the results
        // array can be read as JSON.
        List<Question> questions = new PollDataJsonpHandler(stream("pollCallback({\"results\":[{\"id\":7,\"text\":\"Who wins?\","
                + "\"totalVotes\":8,\"metadata\":{},\"options\":[{\"option\":\"Player A\",\"percentage\":\"62.5%\"},"
                + "{\"option\":\"Player B\",\"percentage\":\"37.5%\"}]}]});\r\n")).parseResponse();
        assertEquals(7, questions.get(0).getId());
        assertEquals(8, questions.get(0).getTotalVotes());
        // Options keep feed order, so index 1 is the second one listed, and the percentage stays
        // the string "37.5%".
        assertEquals("Player B", questions.get(0).getOptions().get(1).getOption());
        assertEquals("37.5%", questions.get(0).getOptions().get(1).getPercentage());
    }

    @Test
    public void rankHistory() {
        // Each brace pair holds a quoted year then a quoted rank; pairs come out in input order,
        // read as integers.
        List<RankHistory> history = new RankHistoryParser("{'2012' '4'}{'2013' '2'}").parse();
        assertEquals(2, history.size());
        assertEquals(2013, history.get(1).getYear());
        assertEquals(2, history.get(1).getRank());
    }
}
