/*
 * Checks Utils' date, age, rank, name, score and lookup helpers, largely on edge inputs such as
 * null, an empty string or Integer.MAX_VALUE. The tournament-day checks rest on the first match
 * day named in the class comment. Ages and short times are computed from the current clock, so
 * those checks hold on any day they run.
 */
package com.sap.sonyopentennis.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of Utils that the screens show. match_first_day_date_time is 2026-12-14 11:00. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tournamentDayDateCountsFromTheFirstMatchDayAndMatchesTheScheduleDay() {
        // Callers pass the day number + 1: day 3 is the third day from December 14.
        String day3 = Utils.getCommonDateString(context, 4);
        // The argument 4 lands two days past December 14, and the text has the same form as the
        // schedule's DisplayDate in ParserHandlersTest.
        assertEquals("Wednesday, December 16", day3);
        // compareDate ignores the time of day: 20:00 on December 16 matches, but midnight on
        // December 17 does not.
        assertTrue(Utils.compareDate(new GregorianCalendar(2026, Calendar.DECEMBER, 16, 20, 0).getTime(), day3));
        assertFalse(Utils.compareDate(new GregorianCalendar(2026, Calendar.DECEMBER, 17).getTime(), day3));
    }

    @Test
    public void feedDatesBecomeTimestampsAndReadableDates() throws ParseException {
        // The trailing Z is read as UTC: 2017-03-25 starts 1490400000 seconds after the epoch, and
        // 18:00 adds 64800, giving 1490464800000 ms.
        assertEquals(1490464800000L, Utils.convertDateStringToTimestamp("2017-03-25T18:00:00.000Z"));
        assertEquals("March 31, 2017", Utils.convertDateStringToReadable("2017-03-31T12:00:00Z"));
        // A string that does not parse as a date is returned unchanged.
        assertEquals("yesterday", Utils.convertDateStringToReadable("yesterday"));
        try {
            Utils.convertPlDateStringToTimestamp(null); // a photo without a date string
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached() {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -20);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(20, Utils.dateOfBirthToAge(format.format(birth.getTime())));
        // Moving the birth date one day later puts the 20th birthday tomorrow, so only 19 years
        // are counted.
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, Utils.dateOfBirthToAge(format.format(birth.getTime())));
        // An empty date gives 0 rather than an exception, and formatBirthdate likewise gives "".
        assertEquals(0, Utils.dateOfBirthToAge(""));
        assertEquals("May 12, 1990", Utils.formatBirthdate("1990-05-12"));
        assertEquals("", Utils.formatBirthdate(""));
    }

    @Test
    public void rankIsOrdinalOrNotApplicable() {
        assertEquals("22nd", Utils.getFormattedRankString(context, 22));
        // Integer.MAX_VALUE serves as the no-rank value and gives "n/a".
        assertEquals("n/a", Utils.getFormattedRankString(context, Integer.MAX_VALUE));
        // The String overload trims the leading space before reading 3; an empty string gives
        // "n/a".
        assertEquals("3rd", Utils.getFormattedRankString(context, " 3"));
        assertEquals("n/a", Utils.getFormattedRankString(context, ""));
    }

    @Test
    public void namesAreCapitalisedAndDoublesPartnersShown() {
        // Letters after the first of each word are lower-cased, and a hyphen starts a new word, so
        // "LENA" becomes "Lena".
        assertEquals("Anna-Lena De Vries", Utils.capitaliseEachWord("ANNA-LENA DE VRIES"));
        assertEquals("", Utils.capitaliseEachWord(null));

        TextView player = new TextView(context), partner = new TextView(context);
        // A newline separates doubles partners, and a comma separates first name from surname,
        // which are shown joined by a space.
        Utils.setPlayer(context, player, partner, "Anna,Alpha\nBea,Beta");
        assertEquals("Anna Alpha", player.getText().toString());
        assertEquals("Bea Beta", partner.getText().toString());
        assertEquals(View.VISIBLE, partner.getVisibility());
        // A single name with no newline hides the partner view that the previous call made
        // visible.
        Utils.setPlayer(context, player, partner, "Bye");
        assertEquals("Bye", player.getText().toString());
        assertEquals(View.GONE, partner.getVisibility());
    }

    @Test
    public void shortAgeUsesTheLargestWholeUnit() {
        SimpleDateFormat stored = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        // Times are stored as yyyyMMddHHmmss, and the result uses the largest unit that fits
        // wholly: 5 minutes, 3 hours, 2 days.
        assertEquals("5m", Utils.getShortTimeSince(stored.format(now - 5 * 60 * 1000)));
        assertEquals("3h", Utils.getShortTimeSince(stored.format(now - 3 * 60 * 60 * 1000)));
        assertEquals("2d", Utils.getShortTimeSince(stored.format(now - 2 * 24 * 60 * 60 * 1000)));
        assertEquals("", Utils.getShortTimeSince(null));
    }

    @Test
    public void tieBreakScoreNeedsBothBrackets() {
        assertTrue(Utils.hasSmallSizeScore("7(5)"));
        assertFalse(Utils.hasSmallSizeScore("6"));
        // A closing bracket before the opening one does not count as a tie-break score.
        assertFalse(Utils.hasSmallSizeScore(")6("));
        assertFalse(Utils.hasSmallSizeScore(null));
    }

    @Test
    public void roundsCourtsAndCategoriesHaveDisplayNames() {
        assertEquals("Final", Utils.resolveRound(context, "1"));
        assertEquals("Round of 16", Utils.resolveRound(context, "4"));
        // A round value that is not a known number, such as "Q1", passes through unchanged.
        assertEquals("Q1", Utils.resolveRound(context, "Q1"));
        assertEquals("Grandstand", Utils.getCourt(context, 2));
        // Court 2 has its own name, while court 7 gets the plain "Court 7".
        assertEquals("Court 7", Utils.getCourt(context, 7));
        assertEquals("Women's Singles", Utils.resolveAbbreviations("LS"));
        assertEquals("", Utils.resolveAbbreviations(null));
    }

    @Test
    public void valueBetweenMarkersOrTheDefault() {
        // The result is the text between the "[" and "]" markers, with the markers excluded; null
        // input gives the default "".
        assertEquals("{\"a\":1}", Utils.getValueStartingWith("cb([{\"a\":1}]);", "[", "]", ""));
        assertEquals("", Utils.getValueStartingWith(null, "[", "]", ""));
    }
}
