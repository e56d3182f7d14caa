/*
 * Holds one draw match as read back from the draws table: player names, statuses and ids, round,
 * court, round-robin data and two six-slot score arrays. fromCursor builds an instance from the
 * cursor's current row, using the same column names that FetchDrawsDataTask writes.
 */
package com.sap.sonyopentennis.data;

import android.database.Cursor;

public class DrawDetails {

	public String courtId;

	public boolean isRoundRobin;

	public String matchId;

	public String player1Name;

	public int player1Status;

	public String player2Name;

	public int player2Status;

	public String roundId;

	public String roundRobinGroup;

	/**
	 * Six score slots, filled from columns score0 to score5; slots that are never set stay null.
	 */
	public String[] score = new String[6];

	/**
	 * Second six-slot score array, read from scorea0 to scorea5 at the same indexes as score.
	 */
	public String[] score_a = new String[6];
	public String player1aId, player1bId, player2aId, player2bId;


	/**
	 * Reads the current row without moving the cursor, so the caller must position it first. Every
	 * listed column must be in the projection, because getColumnIndex returns -1 for a missing
	 * column and reading index -1 throws.
	 */
	public static DrawDetails fromCursor(Cursor cursor) {
		DrawDetails ret=new DrawDetails();

		// The _id row key becomes matchId; FetchDrawsDataTask stores a generated key there when
		// the feed's match id is empty.
		ret.matchId=cursor.getString(cursor.getColumnIndex("_id"));
		ret.player1Name=cursor.getString(cursor.getColumnIndex("player1Name"));
		ret.player2Name=cursor.getString(cursor.getColumnIndex("player2Name"));
		ret.player1Status=cursor.getInt(cursor.getColumnIndex("player1Status"));
		ret.player2Status=cursor.getInt(cursor.getColumnIndex("player2Status"));
		ret.roundId=cursor.getString(cursor.getColumnIndex("roundId"));
		ret.courtId=cursor.getString(cursor.getColumnIndex("courtId"));
        // Stored as an integer; only 1 reads as true, and any other value reads as false.
        ret.isRoundRobin = cursor.getInt(cursor.getColumnIndex("isroundrobin")) == 1;
        ret.roundRobinGroup=cursor.getString(cursor.getColumnIndex("roundrobingroup"));

		ret.score[0]=cursor.getString(cursor.getColumnIndex("score0"));
		ret.score[1]=cursor.getString(cursor.getColumnIndex("score1"));
		ret.score[2]=cursor.getString(cursor.getColumnIndex("score2"));
		ret.score[3]=cursor.getString(cursor.getColumnIndex("score3"));
		ret.score[4]=cursor.getString(cursor.getColumnIndex("score4"));
		ret.score[5]=cursor.getString(cursor.getColumnIndex("score5"));

		ret.score_a[0]=cursor.getString(cursor.getColumnIndex("scorea0"));
		ret.score_a[1]=cursor.getString(cursor.getColumnIndex("scorea1"));
		ret.score_a[2]=cursor.getString(cursor.getColumnIndex("scorea2"));
		ret.score_a[3]=cursor.getString(cursor.getColumnIndex("scorea3"));
		ret.score_a[4]=cursor.getString(cursor.getColumnIndex("scorea4"));
		ret.score_a[5]=cursor.getString(cursor.getColumnIndex("scorea5"));

		ret.player1aId=cursor.getString(cursor.getColumnIndex("player1aId"));
		ret.player1bId=cursor.getString(cursor.getColumnIndex("player1bId"));
		ret.player2aId=cursor.getString(cursor.getColumnIndex("player2aId"));
		ret.player2bId=cursor.getString(cursor.getColumnIndex("player2bId"));

		return ret;
	}

}
