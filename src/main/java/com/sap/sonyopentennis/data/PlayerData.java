/*
 * Groups player lists for singles, a sorted singles copy, doubles, and doubles paired two per
 * entry; all lists start empty and are public.
 */
package com.sap.sonyopentennis.data;

import android.util.Pair;

import com.sap.sonyopentennis.data.json.PlayerJson;

import java.util.ArrayList;
import java.util.List;

public class PlayerData {

    public List<PlayerJson> mSortedSinglesPlayers = new ArrayList<>();
    public List<PlayerJson> mSinglesPlayers = new ArrayList<>();
    public List<PlayerJson> mDoublesPlayers = new ArrayList<>();
    public List<Pair<PlayerJson, PlayerJson>> mPairedDoubles = new ArrayList<>();
}
