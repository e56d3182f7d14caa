/*
 * Turns an order-of-play JSON document into a list of ScheduleItems, one per day, all inside the
 * constructor; getData then returns that list. The feed gives each repeated element (Day, Court,
 * Match, Player) as one object when there is one and as an array when there are several, so every
 * level checks which it got. The shared field data holds the day being filled, and
 * parseJSONObject, through parseCourtData and parseMatchData, writes into it.
 */
package com.sap.sonyopentennis.parserhandlers;

import android.util.Pair;

import com.sap.sonyopentennis.data.Courts;
import com.sap.sonyopentennis.data.MatchesList;
import com.sap.sonyopentennis.data.ScheduleItems;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class ScheduleJsonHandler extends DefaultHandler {

	/**
	 * Must be assigned before parseJSONObject runs; while it is null that method's first setter
	 * throws, which its own catch swallows.
	 */
	private ScheduleItems data = null;
	private ArrayList<ScheduleItems> schedule;

	public ScheduleJsonHandler(String json) {

		schedule = new ArrayList<ScheduleItems>();
		// Null when the expected path is missing, which leaves the schedule empty rather than
		// failing.
		Object obj = convertStreamToJSONArray(json);
		if (obj != null) {
			try {

				if (obj instanceof JSONObject) {
					JSONObject jObj = (JSONObject) obj;
					data = new ScheduleItems();
					parseJSONObject(jObj);
					schedule.add(data);
				} else {
					JSONArray jArray = (JSONArray) obj;
					int len = jArray.length();
					for (int i = 0; i < len; i++) {
						data = new ScheduleItems();
						// parseJSONObject catches its own errors, so a day that fails partway is
						// still added with whatever fields were set.
						parseJSONObject(jArray.getJSONObject(i));
						schedule.add(data);
					}
				}
			}

			catch (final Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Walks TournamentOOP, OOPWrapper, OOPXML, OOP and Schedule and returns the Day value, which
	 * may be an object or an array; any missing key or malformed text gives null.
	 */
	private Object convertStreamToJSONArray(String json) {
		String result = json;
		Object o = null;
		try {
			o = new JSONObject(result).getJSONObject("TournamentOOP")
					.getJSONObject("OOPWrapper").getJSONObject("OOPXML")
					.getJSONObject("OOP").getJSONObject("Schedule").get("Day");

		} catch (final Exception e) {

		}

		return o;
	}

	public List<ScheduleItems> getData() {
		return schedule;
	}

	public void parseJSONObject(JSONObject jObj) {
		if (jObj != null) {
			try {
				// Schedule day .. Get has two values based on multiple or
				// single day.
				data.setDisplayDate(jObj.getString("DisplayDate"));
				// Seq is read as a string and parsed; a non-numeric value throws, is caught below,
				// and leaves the day without courts.
				data.setDay(Integer.parseInt(jObj.getString("Seq")));
				// Court or Courts..Both are JSON object and
				// JSON array as value
				// Convert both Court obj and Arr to ArrayList<Courts>
				// and call - data.setCourts(ArrayList<Courts>);
				Object obj = jObj.get("Court");
				if (obj instanceof JSONObject) {
					JSONObject court = jObj.getJSONObject("Court");
					ArrayList<Courts> courtsArrList = new ArrayList<Courts>();
					// A court that fails to parse comes back as null and is still added to the
					// list.
					Courts cts = parseCourtData(court);
					courtsArrList.add(cts);
					data.setCourts(courtsArrList);
				} else {
					JSONArray courts = jObj.getJSONArray("Court");
					ArrayList<Courts> courtsArrList = new ArrayList<Courts>();
					for (int i = 0; i < courts.length(); i++) {
						Courts cts = parseCourtData(courts.getJSONObject(i));
						courtsArrList.add(cts);
					}
					data.setCourts(courtsArrList);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing CourtName, DisplayTime, CourtId, Matches or Match key makes the whole court null,
	 * while a match that fails is kept as a null entry in its list.
	 */
	private Courts parseCourtData(JSONObject court) {
		try {
			String cName = court.getString("CourtName");
			String time = court.getString("DisplayTime");

			Courts courts = new Courts();

			courts.courtId = court.getInt("CourtId");
			courts.courtName = cName;
			courts.displayTime = time;

			JSONObject mts = court.getJSONObject("Matches");
			Object obj = mts.get("Match");
			ArrayList<MatchesList> matchesArr = new ArrayList<MatchesList>();

			if (obj instanceof JSONObject) {
				JSONObject mat = mts.getJSONObject("Match");
				MatchesList matches = parseMatchData(mat);
				matchesArr.add(matches);
			} else {
				JSONArray matchs = mts.getJSONArray("Match");
				for (int j = 0; j < matchs.length(); j++) {
					JSONObject mat = matchs.getJSONObject(j);
					MatchesList matches = parseMatchData(mat);
					matchesArr.add(matches);
				}
			}

			courts.matches = matchesArr;
			return courts;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Players entry 0 is team one and entry 1 is team two; each Player is an object for a singles
	 * player or an array of two for a doubles pair, whose partners go to player3 and player4.
	 * Missing names or ids become empty strings through optString, but a missing MatchId,
	 * NotBefore or Players key makes the whole match null.
	 */
	private MatchesList parseMatchData(JSONObject match) {
		try {

			MatchesList matches = new MatchesList();

			// Match Details
			matches.matchId = match.getString("MatchId");
			matches.notBefore = match.getString("NotBefore");

			// Player Details
			JSONArray players = match.getJSONArray("Players");

			// team 1 player 1
			Object team1 = players.getJSONObject(0).get("Player");
			if (team1 instanceof JSONObject) {
				JSONObject player = (JSONObject) team1;
				matches.player1name = new Pair<String, String>(
						player.optString("FirstName"),
						player.optString("SurName"));

				matches.player1id = player.optString("id");

			} else if (team1 instanceof JSONArray) {
				JSONArray playerArray = (JSONArray) team1;
				matches.player1name = new Pair<String, String>(playerArray
						.getJSONObject(0).optString("FirstName"), playerArray
						.getJSONObject(0).optString("SurName"));

				matches.player1id = playerArray.getJSONObject(0)
						.optString("id");

				// team1 player2
				matches.player3name = new Pair<String, String>(playerArray
						.getJSONObject(1).optString("FirstName"), playerArray
						.getJSONObject(1).optString("SurName"));

				matches.player3id = playerArray.getJSONObject(1)
						.optString("id");

			}

			// Team 2
			Object team2 = players.getJSONObject(1).get("Player");

			if (team2 instanceof JSONObject) {
				JSONObject player = (JSONObject) team2;
				matches.player2name = new Pair<String, String>(
						player.optString("FirstName"),
						player.optString("SurName"));

				matches.player2id = player.optString("id");

			} else if (team2 instanceof JSONArray) {
				JSONArray playerArray = (JSONArray) team2;
				matches.player2name = new Pair<String, String>(playerArray
						.getJSONObject(0).optString("FirstName"), playerArray
						.getJSONObject(0).optString("SurName"));

				matches.player2id = playerArray.getJSONObject(0)
						.optString("id");

				matches.player4name = new Pair<String, String>(playerArray
						.getJSONObject(1).optString("FirstName"), playerArray
						.getJSONObject(1).optString("SurName"));

				matches.player4id = playerArray.getJSONObject(1)
						.optString("id");

			}

			return matches;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
