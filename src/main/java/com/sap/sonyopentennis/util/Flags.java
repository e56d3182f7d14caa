/*
 * Maps three-letter country codes to Android drawable resource ids for flag images. The table is
 * static and shared: the first Flags constructed fills it, and later constructions reuse it.
 * Lookups go through getFlags, so at least one Flags must be constructed before any lookup. Until
 * then mFlags is null and getFlags would throw a NullPointerException.
 */
package com.sap.sonyopentennis.util;

import com.sap.sonyopentennis.R;

import java.util.HashMap;

public class Flags {

	/**
	 * Shared by every instance and null until the first constructor call fills it.
	 */
	private static HashMap<String, Integer> mFlags;
	public Flags() {

		// The null check makes filling happen once, so constructing more Flags objects is cheap.
		if (mFlags == null) {
			mFlags = new HashMap<String, Integer>();
			// Keys are matched exactly by HashMap equality, so they are case-sensitive: "arg" or
			// "Arg" finds nothing, and only surrounding whitespace is forgiven by getFlags.
			mFlags.put("AHO", R.drawable.netherlands_antilles);
			mFlags.put("ARG", R.drawable.argentina);
			mFlags.put("AUS", R.drawable.australia);
			mFlags.put("AUT", R.drawable.austria);
			mFlags.put("BAH", R.drawable.bahamas);
			mFlags.put("BEL", R.drawable.belgium);
			mFlags.put("BIH", R.drawable.bosnia_and_herzegovina);
			mFlags.put("BLR", R.drawable.belarus);
			mFlags.put("BRA", R.drawable.brazil);
			mFlags.put("BRU", R.drawable.brunei);
			mFlags.put("BUL", R.drawable.bulgaria);
			mFlags.put("CAN", R.drawable.canada);
			mFlags.put("CHI", R.drawable.chile);
			mFlags.put("CHN", R.drawable.china);
			mFlags.put("COL", R.drawable.colombia);
			mFlags.put("CRO", R.drawable.croatia);
			mFlags.put("CYP", R.drawable.cyprus);
			mFlags.put("CZE", R.drawable.czech_republic);
			mFlags.put("DEN", R.drawable.denmark);
			mFlags.put("DOM", R.drawable.dominican_republic);
			mFlags.put("ECU", R.drawable.ecuador);
			mFlags.put("ESA", R.drawable.elsalvador);
			mFlags.put("ESP", R.drawable.spain);
			mFlags.put("EST", R.drawable.estonia);
			mFlags.put("FIN", R.drawable.finland);
			mFlags.put("FRA", R.drawable.france);
			mFlags.put("GBR", R.drawable.united_kindom);
			mFlags.put("GEO", R.drawable.georgia);
			mFlags.put("GER", R.drawable.germany);
			mFlags.put("GRE", R.drawable.greece);
			mFlags.put("HUN", R.drawable.hungary);
			mFlags.put("INA", R.drawable.indonesia);
			mFlags.put("IRL", R.drawable.ireland);
			mFlags.put("IND", R.drawable.india);
			mFlags.put("ISR", R.drawable.israel);
			mFlags.put("ITA", R.drawable.italy);
			mFlags.put("JPN", R.drawable.japan);
			mFlags.put("KOR", R.drawable.south_korea);
			mFlags.put("KAZ", R.drawable.kazakhstan);
			mFlags.put("LAT", R.drawable.latvia);
			mFlags.put("LTU", R.drawable.lithuania);
			mFlags.put("LUX", R.drawable.luxembourg);
			mFlags.put("MDA", R.drawable.moldova);
			mFlags.put("MEX", R.drawable.mexico);
			mFlags.put("MNE", R.drawable.montenegro);

			mFlags.put("NED", R.drawable.netherlands);
			mFlags.put("NZL", R.drawable.new_zealand);
			mFlags.put("PAK", R.drawable.pakistan);
			mFlags.put("PAR", R.drawable.paraguay);
			mFlags.put("PHI", R.drawable.philippines);
			mFlags.put("POL", R.drawable.poland);
			mFlags.put("POR", R.drawable.portugal);
			mFlags.put("PUR", R.drawable.puerto_rico);
			mFlags.put("ROU", R.drawable.romania);
			mFlags.put("RSA", R.drawable.south_africa);
			mFlags.put("RUS", R.drawable.russia);
			mFlags.put("SLO", R.drawable.slovenia);
			mFlags.put("SRB", R.drawable.serbia);
			mFlags.put("SUI", R.drawable.switzerland);
			mFlags.put("SVK", R.drawable.slovakia);
			mFlags.put("SWE", R.drawable.sweden);
			mFlags.put("TPE", R.drawable.taiwan);
			mFlags.put("THA", R.drawable.thailand);
			mFlags.put("TUR", R.drawable.turkey);
			mFlags.put("TUN", R.drawable.tunisia);
			mFlags.put("UKR", R.drawable.ukraine);
			mFlags.put("URU", R.drawable.uruguay);
			mFlags.put("USA", R.drawable.united_states);
			mFlags.put("UZB", R.drawable.uzbekistan);
			mFlags.put("ZIM", R.drawable.zim);

		}

	}

	/**
	 * Returns the drawable id for a code, or 0 when the code has no entry.
	 */
	public int getFlags(String DunlopCode) {
		// Trimming lets " USA " match "USA". A null code is passed through unchanged; no null key
		// is stored, so it yields 0.
		String key = DunlopCode != null ? DunlopCode.trim() : DunlopCode;
		Integer ret = mFlags.get(key);
		// An unknown code returns 0 rather than null, so callers must check for 0 before using the
		// result as a drawable id, since Android treats 0 as no resource.
		return ret != null ? ret.intValue() : 0;
	}
}
