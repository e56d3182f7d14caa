package com.sap.sonyopentennis.data;

import android.content.Context;

import com.sap.sonyopentennis.parserhandlers.MatchStatsJsonHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Contains static methods which handle calculations needed for the match stats comparison part
 */
public class MatchStatsUtil {

    /**
     * Text shown when the combined total is zero, in the same shapes that getPercentageString and
     * getTotalPointsWon produce.
     */
    public static final String ZERO_PERCENT = "0%";
    public static final String ZERO_ZERO_PERCENT = "0/0 (0%)";

    /**
     * Returns the String value of an int followed by the percentage sign using a float value
     *
     * @param value The value to turn into a percentage representation String
     * @return a String with the percentage representation
     */
    public static String getPercentageString(float value) {
        // The cast truncates rather than rounds, so 0.666f gives "66%" and 1f gives "100%". Values
        // above 1 give more than 100%.
        return ((int) (100f * value)) + "%";
    }

    /**
     * Returns the player's share of the combined total number of both players
     *
     * @param playerStats   The stats for the 1st player
     * @param opponentStats The stats for the opponent player
     * @return the player's total divided by the combined total, or 0 if the combined total is 0
     */
    public static float getTotalPointsWonPercentage(PlayerMatchStats playerStats,
                                                    PlayerMatchStats opponentStats) {
        // Both totals are summed, so the two players' results add up to 1 unless both totals are
        // 0.
        int divisor = playerStats.getTotalNumber() + opponentStats.getTotalNumber();
        return divisor == 0 ? 0 :
                (float) playerStats.getTotalNumber() / divisor;
    }

    /**
     * Returns a String representing the total number of points won from the given stats,
     * in the form "won/total (percent)"
     *
     * @param playerStats   The stats for the 1st player
     * @param opponentStats The stats for the opponent player
     * @return The String representation for the total number of points won
     */
    public static String getTotalPointsWon(PlayerMatchStats playerStats,
                                           PlayerMatchStats opponentStats) {
        String res;
        int divisor = playerStats.getTotalNumber() + opponentStats.getTotalNumber();
        // A zero combined total returns the fixed "0/0 (0%)" text instead of dividing by zero.
        if (divisor == 0) {
            res = ZERO_ZERO_PERCENT;
        } else {
            // A float keeps the division below from being integer division. For example, a player
            // total of 30 and an opponent total of 20 give "30/50 (60%)".
            float quotient = playerStats.getTotalNumber();
            res = (int) quotient + "/" + divisor + " ("
                    + getPercentageString(quotient / divisor) + ")";
        }
        return res;
    }

    /**
     * Returns a sum of the sets of a given number of PlayerMatchStats Objects
     *
     * @param stats The list of stats to sum
     * @return the Object resulting from the sum of all the stats, or null if the list is null or empty
     */
    public static PlayerMatchStats sumSets(List<PlayerMatchStats> stats) {
        PlayerMatchStats result = null;
        // A null or empty list yields null, so callers must check the result before using it.
        if (stats != null && stats.size() != 0) {
            result = new PlayerMatchStats();
            int aces = 0;
            int doubleFaults = 0;
            int pointsWon = 0;
            int pointsPlayed = 0;
            int left = 0;
            int right = 0;
            int breakPointsConverted = 0;
            int breakPointsPlayed = 0;
            int serviceGames = 0;
            int pointsLost = 0;
            int totalNumber = 0;
            int note = 0;
            // Each of these twelve counters is summed across all sets. The result only gets what
            // is set below.
            for (PlayerMatchStats set : stats) {
                aces += set.getAces();
                doubleFaults += set.getDoubleFaults();
                pointsWon += set.getPointsWon();
                pointsPlayed += set.getPointsPlayed();
                left += set.getLeft();
                right += set.getRight();
                breakPointsConverted += set.getBreakPointsConverted();
                breakPointsPlayed += set.getBreakPointsPlayed();
                serviceGames += set.getServiceGames();
                pointsLost += set.getPointsLost();
                totalNumber += set.getTotalNumber();
                note += set.getNote();
            }
            result.setAces(aces);
            result.setDoubleFaults(doubleFaults);
            result.setPointsWon(pointsWon);
            result.setPointsPlayed(pointsPlayed);
            result.setLeft(left);
            result.setRight(right);
            result.setBreakPointsConverted(breakPointsConverted);
            result.setBreakPointsPlayed(breakPointsPlayed);
            result.setServiceGames(serviceGames);
            result.setPointsLost(pointsLost);
            result.setTotalNumber(totalNumber);
            result.setNote(note);
        }
        return result;
    }

    /**
     * Returns a MatchStatsJsonHandler mock
     *
     * @param context The context to get the assets from
     * @return the mock object
     */
    public static MatchStatsJsonHandler mockMatchStats(Context context) {
        // On IOException the trace is printed and res is returned as it stands. It is null only if
        // the failure came before the handler was created.
        MatchStatsJsonHandler res = null;
        try {
            InputStream stream = context.getAssets()
                    .open("match_stats.json");
            res = new MatchStatsJsonHandler(stream);
            res.parseResponse();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
}
