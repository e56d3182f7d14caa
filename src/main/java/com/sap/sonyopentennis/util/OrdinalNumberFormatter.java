package com.sap.sonyopentennis.util;

import java.util.Locale;

public class OrdinalNumberFormatter {
	private Locale mLocale;
	private OrdinalNumberGrammarGender mGrammerGender;

	public OrdinalNumberFormatter(Locale locale) {
		mLocale = locale;
	}

	public OrdinalNumberGrammarGender getGrammerGender() {
		return mGrammerGender;
	}

	public void setGrammerGender(OrdinalNumberGrammarGender grammerGender) {
		mGrammerGender = grammerGender;
	}

	/**
	 * @return the locale
	 */
	public Locale getLocale() {
		return this.mLocale;
	}

	/**
	 * @param locale
	 *            the locale to set
	 */
	public void setLocale(Locale locale) {
		this.mLocale = locale;
	}

	/**
	 * @param number
	 *            A positive integer value
	 * @return An ordinal suffix in line with {@code locale}
	 */
	public String getLocalizedOrdinalSuffixForNumber(int number) {
		String val = getLocalizedOrdinalIndicatorStringForNumber(number);
		return val;
	}

	public String getLocalizedOrdinalPrefixForNumber(int number) {
		return "";
	}

	/**
	 * @param number
	 *            A positive integer value
	 * @return An ordinal suffix in line with {@code locale}
	 */
	public String getLocalizedOrdinalIndicatorStringForNumber(int number) {		
		String val = getEnOrdinalIndicatorStringForNumber(number);
		return val;
	}
	
	/**
	 * Zero and negative numbers come back as plain digits with no suffix. For example, 0 gives
	 * "0", -3 gives "-3" and 22 gives "22nd".
	 */
	public String toOrdinalString(int number) {
		String val = number > 0 ? String.format("%s%d%s", getLocalizedOrdinalPrefixForNumber(number), number,
				getLocalizedOrdinalSuffixForNumber(number)) : Integer.toString(number);
		return val;
	}

	private final String getEnOrdinalIndicatorStringForNumber(int number) {
		String indicator = null;

		// Checked before the last digit so that 11, 12, 13, 111 and 212 all take "th" rather than
		// "st", "nd" or "rd".
		switch (number % 100) {
		case 11:
		case 12:
		case 13:
			indicator = "th";
			break;
		}

		if (indicator == null) {
			// Otherwise the last digit decides. For example, 21 gives "st", 42 gives "nd", 103
			// gives "rd" and 25 gives "th".
			switch (number % 10) {
			case 1:
				indicator = "st";
				break;
			case 2:
				indicator = "nd";
				break;
			case 3:
				indicator = "rd";
				break;
			default:
				indicator = "th";
				break;
			}
		}

		if (indicator == null) {
			indicator = "";
		}
		return indicator;
	}

	public enum OrdinalNumberGrammarGender {
		Male, Female, Neuter
	}
}
