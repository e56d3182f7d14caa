package com.sap.sonyopentennis.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens and the feed parsers: dates, names, ranks, rounds, courts
 * and categories as the app shows them.
 */
public class Utils {

	/**
	 * Tournament days as the app shows them and as the schedule feed's DisplayDate gives them.
	 */
	private static final String COMMON_DATE_FORMAT = "EEEE, MMMM d";
	private static final String READABLE_DATE_FORMAT = "MMMM d, yyyy";
	/**
	 * ISO-8601 date and time in UTC, as the video and news feeds send it; the rest of the text
	 * (fractions of a second, the "Z") is not read.
	 */
	private static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Local time, as the tweets and Facebook posts are stored.
	 */
	private static final String STORED_DATE_FORMAT = "yyyyMMddHHmmss";
	private static final String BIRTHDATE_FORMAT = "yyyy-MM-dd";
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	public static Locale getCommonLocale() {
		return Locale.US;
	}

	public static boolean isPhone(Context context) {
		return context.getResources().getBoolean(R.bool.isPhone);
	}

	public static int getPixelsForDp(Resources resources, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	public static void startProgressDialog(Context context) {
		ProgressDialogBox.getProgressDialogBox(context).start();
	}

	public static void stopProgressDialog(Context context) {
		ProgressDialogBox.getProgressDialogBox(context).stop();
	}

	/**
	 * Reads the whole stream as UTF-8. A missing stream (the connection failed) is an IOException.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		if (is == null) {
			throw new IOException("No response stream");
		}
		return com.sap.sonyopentennis.remoteimage.Utils.drainInputStream(is, null);
	}

	public static String convertinputStreamToString(InputStream is) throws IOException {
		return convertStreamToString(is);
	}

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	public static boolean checkEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean checkPhone(String phone) {
		return Patterns.PHONE.matcher(phone).matches();
	}

	/**
	 * "SERENA WILLIAMS" gives "Serena Williams"; a hyphen also starts a word. Null gives "".
	 */
	public static String capitaliseEachWord(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			sb.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			wordStart = Character.isWhitespace(c) || c == '-';
		}
		return sb.toString();
	}

	/**
	 * Fills a draw row's name views from "First Last" or, for doubles, "First Last\nFirst Last".
	 * Names filled from the schedule come as "First,Last". The partner view shows only for doubles.
	 */
	public static void setPlayer(Context context, TextView player, TextView partner, String names) {
		String[] lines = (names == null ? "" : names).split("\n");
		player.setText(lines[0].replace(',', ' ').trim());
		if (lines.length > 1) {
			partner.setText(lines[1].replace(',', ' ').trim());
			partner.setVisibility(View.VISIBLE);
		} else {
			partner.setText("");
			partner.setVisibility(View.GONE);
		}
	}

	/**
	 * A rank of 0 or less, or Integer.MAX_VALUE (unranked), gives not_applicable_short; others give
	 * the ordinal, such as "22nd".
	 */
	public static String getFormattedRankString(Context context, int rank) {
		if (rank <= 0 || rank == Integer.MAX_VALUE) {
			return context.getString(R.string.not_applicable_short);
		}
		return new OrdinalNumberFormatter(getCommonLocale()).toOrdinalString(rank);
	}

	public static String getFormattedRankString(Context context, String rank) {
		int value = 0;
		if (rank != null) {
			try {
				value = Integer.parseInt(rank.trim());
			} catch (NumberFormatException e) {
				// no rank
			}
		}
		return getFormattedRankString(context, value);
	}

	/**
	 * The display name of a category code (MS, LS, MD, LD, QS, RS, PlayerSearch, PlayerFavourites).
	 * Another code is returned as given, null as "".
	 */
	public static String resolveAbbreviations(String code) {
		return resolveAbbreviationCode(SEOpenApp.getContext(), code);
	}

	public static String resolveAbbreviationCode(Context context, String code) {
		if (code == null) {
			return "";
		}
		int index = Arrays.asList(context.getResources().getStringArray(R.array.category_codes)).indexOf(code);
		return index < 0 ? code : context.getResources().getStringArray(R.array.category_names)[index];
	}

	/**
	 * Rounds are counted back from the final: "1" is the final, "2" the semi-final, "3" the
	 * quarter-final, "4" the round of 16 and so on. A code that is not a number is returned as given.
	 */
	public static String resolveRound(Context context, String round) {
		int roundId;
		try {
			roundId = Integer.parseInt(round);
		} catch (NumberFormatException e) {
			return round;
		}
		switch (roundId) {
		case 1:
			return context.getString(R.string.round_name_final);
		case 2:
			return context.getString(R.string.round_name_semifinal);
		case 3:
			return context.getString(R.string.round_name_quarterfinal);
		default:
			return roundId > 3 ? context.getString(R.string.round_name_of, 1 << roundId) : round;
		}
	}

	/**
	 * Court ids start at 1 with the named courts of court_names; the others are numbered courts.
	 */
	public static String getCourt(Context context, int courtId) {
		String[] courts = context.getResources().getStringArray(R.array.court_names);
		return courtId > 0 && courtId <= courts.length ? courts[courtId - 1]
				: context.getString(R.string.court_name_number, courtId);
	}

	/**
	 * A tie-break score such as "7(5)": a '(' followed later by a ')'.
	 */
	public static boolean hasSmallSizeScore(String score) {
		return score != null && score.indexOf('(') >= 0 && score.indexOf(')') > score.indexOf('(');
	}

	/**
	 * The text between the first start marker and the next end marker, or defaultValue when src is
	 * null or either marker is missing.
	 */
	public static String getValueStartingWith(String src, String start, String end, String defaultValue) {
		if (src == null) {
			return defaultValue;
		}
		int from = src.indexOf(start);
		int to = from < 0 ? -1 : src.indexOf(end, from + start.length());
		return to < 0 ? defaultValue : src.substring(from + start.length(), to);
	}

	private static Date parseDate(String date, String pattern, TimeZone timeZone) throws ParseException {
		if (date == null) {
			throw new ParseException("No date", 0);
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		format.setTimeZone(timeZone);
		return format.parse(date);
	}

	/**
	 * A video's publishedAt, e.g. "2017-03-25T18:00:00.000Z".
	 */
	public static long convertDateStringToTimestamp(String date) throws ParseException {
		return parseDate(date, ISO_DATE_FORMAT, UTC).getTime();
	}

	/**
	 * A stored tweet or post date, yyyyMMddHHmmss in local time.
	 */
	public static long convertDateStringToTimestamp2(String date) throws ParseException {
		return parseDate(date, STORED_DATE_FORMAT, TimeZone.getDefault()).getTime();
	}

	/**
	 * A date of the news and photo feeds, e.g. "2017-03-31T18:00:00Z".
	 */
	public static long convertPlDateStringToTimestamp(String date) throws ParseException {
		return parseDate(date, ISO_DATE_FORMAT, UTC).getTime();
	}

	/**
	 * A news date as "March 31, 2017"; a date that does not parse is returned as given.
	 */
	public static String convertDateStringToReadable(String date) {
		try {
			return new SimpleDateFormat(READABLE_DATE_FORMAT, getCommonLocale()).format(
					new Date(convertPlDateStringToTimestamp(date)));
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * The time since a stored date (yyyyMMddHHmmss), in its largest whole unit: "45s", "5m", "2h",
	 * "3d". A date that does not parse gives "".
	 */
	public static String getShortTimeSince(String date) {
		long seconds;
		try {
			seconds = Math.max(0, (System.currentTimeMillis() - convertDateStringToTimestamp2(date)) / 1000);
		} catch (ParseException e) {
			return "";
		}
		if (seconds < 60) {
			return seconds + "s";
		} else if (seconds < 60 * 60) {
			return seconds / 60 + "m";
		} else if (seconds < 24 * 60 * 60) {
			return seconds / (60 * 60) + "h";
		}
		return seconds / (24 * 60 * 60) + "d";
	}

	/**
	 * Age in whole years from a "yyyy-MM-dd" birth date; "" or a bad date gives 0.
	 */
	public static int dateOfBirthToAge(String birthdate) {
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(parseDate(birthdate, BIRTHDATE_FORMAT, TimeZone.getDefault()));
		} catch (ParseException e) {
			return 0;
		}
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	/**
	 * A "yyyy-MM-dd" birth date as "May 12, 1990"; "" or a bad date gives "".
	 */
	public static String formatBirthdate(String birthdate) {
		try {
			return new SimpleDateFormat(READABLE_DATE_FORMAT, getCommonLocale()).format(
					parseDate(birthdate, BIRTHDATE_FORMAT, TimeZone.getDefault()));
		} catch (ParseException e) {
			return "";
		}
	}

	private static Date getFirstDay(Context context) throws ParseException {
		return new SimpleDateFormat(context.getString(R.string.match_first_day_date_time_format))
				.parse(context.getString(R.string.match_first_day_date_time));
	}

	public static boolean hasTournamentStarted(Context context) {
		try {
			return !new Date().before(getFirstDay(context));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * The date of a tournament day, e.g. "Wednesday, December 16". Every caller passes the day
	 * number plus one, so day 1 (the first day of match_first_day_date_time) is passed as 2.
	 */
	public static String getCommonDateString(Context context, int day) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(getFirstDay(context));
		} catch (ParseException e) {
			return "";
		}
		calendar.add(Calendar.DAY_OF_MONTH, day - 2);
		return new SimpleDateFormat(COMMON_DATE_FORMAT, getCommonLocale()).format(calendar.getTime());
	}

	/**
	 * Whether a schedule DisplayDate (in the form getCommonDateString gives) names the day of date.
	 */
	public static boolean compareDate(Date date, String displayDate) {
		return displayDate != null
				&& new SimpleDateFormat(COMMON_DATE_FORMAT, getCommonLocale()).format(date).equalsIgnoreCase(displayDate.trim());
	}
}
