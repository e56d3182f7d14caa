/*
 * Turns round robin group standings JSON into ContentValues rows, one row per player per group,
 * with columns _id, pos, playerid, wl, sets, games and groupname. parse walks the "RRGroupTable"
 * array under "GroupStageResults" and builds a row from each entry of a group's
 * "GroupStagePlayerResult" array.
 */
package com.sap.sonyopentennis.parserhandlers;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupJsonHandler {

    private String mRawJson;

    public GroupJsonHandler(String rawJson) {
        mRawJson = rawJson;
    }

    public ContentValues[] parse() {
        JSONObject jObj;

        ContentValues[] valuess = null;

        // Empty input yields null rather than an empty array.
        if (mRawJson == null || "null".equals(mRawJson) || "{}".equals(mRawJson))
            return valuess;

        List<ContentValues> valuesList = new ArrayList<ContentValues>();

        // A JSONException is only printed; rows collected before it are still returned.
        try {
            jObj = new JSONObject(mRawJson);
            JSONArray groupArray = jObj.getJSONObject("GroupStageResults").getJSONArray(
                    "RRGroupTable");

            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject group = groupArray.getJSONObject(i);

                JSONArray playersArray = group.getJSONArray("GroupStagePlayerResult");

                for (int j = 0; j < playersArray.length(); j++) {
                    JSONObject player = playersArray.getJSONObject(j);
                    ContentValues val = new ContentValues();

                    // The row key joins group name and place, so group "A" place "1" gives "A1".
                    val.put("_id", group.getString("GroupName") + player.getString("Place"));

                    // Place and player id must be numeric strings; Integer.parseInt throws
                    // NumberFormatException otherwise, which is not caught here.
                    val.put("pos", Integer.parseInt(player.getString("Place")));
                    val.put("playerid", Integer.parseInt(player.getString("PlayerID")));
                    // Each statistic is stored as "Won-Lost", for example "2-1".
                    val.put("wl", player.getJSONObject("MatchesStatistics").getString("Won") + "-"
                            + player.getJSONObject("MatchesStatistics").getString("Lost"));
                    val.put("sets", player.getJSONObject("SetsStatistics").getString("Won") + "-"
                            + player.getJSONObject("SetsStatistics").getString("Lost"));
                    val.put("games", player.getJSONObject("GamesStatistics").getString("Won") + "-"
                            + player.getJSONObject("GamesStatistics").getString("Lost"));
                    val.put("groupname", group.getString("GroupName"));
                    valuesList.add(val);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContentValues[] ret = new ContentValues[valuesList.size()];
        valuess = valuesList.toArray(ret);

        return valuess;
    }
}
