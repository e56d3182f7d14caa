/*
 * Carries one match row between a database Cursor and ContentValues. fromCursor reads the current
 * row into public fields, and toContentValues writes them back under the same column names, with
 * _id holding matchId. The third and fourth player names are optional. Each player's match
 * statistics are stored flat in the same row through PlayerMatchStats, and a hasPlayerStats flag
 * of 1 or 0 tells a reader whether those columns hold data.
 */
package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

public class ScoresData
{
    public String matchId;
    public String courtNo;
    public String roundName;
    public String roundType;
    /**
     * Names are stored as first-name and surname pairs. player1Name and player2Name must be
     * non-null before toContentValues is called, because it reads both halves without a check.
     */
    public Pair<String, String> player1Name;
    public Pair<String, String> player2Name;
    /**
     * player3Name and player4Name stay null unless the row has a non-empty first name, and both
     * fromCursor and toContentValues rely on that.
     */
    public Pair<String, String> player3Name; 
    public Pair<String, String> player4Name;
    public String player1Id;
    public String player2Id;
    public String player3Id;
    public String player4Id;
    public int player1Status;
    public int player2Status;
    public String score1;
    public String score2;
    public String score3;
    public String score4;
    public String score5;
    public String score6;
    public String score7;
    public String score8;
    public String score9;
    public String score10;
    public int day;
    public int playerRetired;
    public String category;
    /**
     * Either both stats objects are null or both are set. toContentValues checks only
     * player1MatchStats and then writes player2MatchStats as well.
     */
    public PlayerMatchStats player1MatchStats;
    public PlayerMatchStats player2MatchStats;
    public String matchStatusMessage;
    public String matchStatusMessageTime;


    /**
     * Reads the row the cursor currently points at; the caller positions the cursor, and this
     * method neither moves nor closes it.
     */
    public static ScoresData fromCursor( Cursor c )
    {
        ScoresData sd = new ScoresData();
        sd.courtNo = c.getString( c.getColumnIndex( "courtno" ) );
        sd.roundName = c.getString( c.getColumnIndex( "roundname" ) );
        sd.matchId = c.getString( c.getColumnIndex( "_id" ) );
        sd.roundType = c.getString( c.getColumnIndex( "roundtype" ) );
        sd.player1Name = new Pair<String, String>( c.getString( c.getColumnIndex( "p1firstname" ) ),
                c.getString( c.getColumnIndex( "p1surname" ) ) );
        sd.player2Name = new Pair<String, String>( c.getString( c.getColumnIndex( "p2firstname" ) ),
                c.getString( c.getColumnIndex( "p2surname" ) ) );
        
        String firstname = c.getString( c.getColumnIndex( "p3firstname" ) );
        String surname = c.getString( c.getColumnIndex( "p3surname" ) );
        // A null or empty first name means there is no third player, so player3Name stays null and
        // any surname in the row is dropped.
        if ( firstname != null && !firstname.isEmpty() )
        {
            sd.player3Name = new Pair<String, String>( firstname, surname );
        }
        
        firstname = c.getString( c.getColumnIndex( "p4firstname" ) );
        surname = c.getString( c.getColumnIndex( "p4surname" ) );
        if ( firstname != null && !firstname.isEmpty() )
        {
            sd.player4Name = new Pair<String, String>( firstname, surname );
        }
        

        sd.player1Id = c.getString( c.getColumnIndex( "player1Id" ) );
        sd.player2Id = c.getString( c.getColumnIndex( "player2Id" ) );
        sd.player3Id = c.getString( c.getColumnIndex( "player3Id" ) );
        sd.player4Id = c.getString( c.getColumnIndex( "player4Id" ) );
        sd.player1Status = c.getInt( c.getColumnIndex( "p1status" ) );
        sd.player2Status = c.getInt( c.getColumnIndex( "p2status" ) );
        sd.score1 = c.getString( c.getColumnIndex( "score1" ) );
        sd.score2 = c.getString( c.getColumnIndex( "score2" ) );
        sd.score3 = c.getString( c.getColumnIndex( "score3" ) );
        sd.score4 = c.getString( c.getColumnIndex( "score4" ) );
        sd.score5 = c.getString( c.getColumnIndex( "score5" ) );
        sd.score6 = c.getString( c.getColumnIndex( "score6" ) );
        sd.playerRetired = c.getInt( c.getColumnIndex( "playerretired" ) );
        sd.day = c.getInt( c.getColumnIndex( "day" ) );
        sd.category = c.getString( c.getColumnIndex( "category" ) );
        // Stats columns are read only when the flag is exactly 1, so a row written with flag 0
        // leaves both stats fields null.
        if ( c.getInt( c.getColumnIndex( "hasPlayerStats" )) == 1 )
        {
            sd.player1MatchStats = PlayerMatchStats.fromCursor( c, 1 );
            sd.player2MatchStats = PlayerMatchStats.fromCursor( c, 2 );
        }
        sd.matchStatusMessage = c.getString( c.getColumnIndex( "live_message" ) );
        sd.matchStatusMessageTime = c.getString( c.getColumnIndex( "live_message_time" ) );
        
        return sd;
    }
    
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put( "_id", matchId );
        values.put( "courtno", courtNo );
        values.put( "roundname", roundName );
        values.put( "roundtype", roundType );
        values.put( "p1firstname", player1Name.first );
        values.put( "p1surname", player1Name.second );
        values.put( "p2firstname", player2Name.first );
        values.put( "p2surname", player2Name.second );
        // A null optional name is skipped, so its columns are left out of the values entirely
        // rather than set to null.
        if ( player3Name != null)
        {
            values.put( "p3firstname", player3Name.first );
            values.put( "p3surname", player3Name.second );
        }
        if ( player4Name != null)
        {
            values.put( "p4firstname", player4Name.first );
            values.put( "p4surname", player4Name.second );
        }
        values.put( "player1Id", player1Id );
        values.put( "player2Id", player2Id );
        values.put( "player3Id", player3Id );
        values.put( "player4Id", player4Id );
        values.put( "p1status", player1Status );
        values.put( "p2status", player2Status );
        values.put( "score1", score1 );
        values.put( "score2", score2 );
        values.put( "score3", score3 );
        values.put( "score4", score4 );
        values.put( "score5", score5 );
        values.put( "score6", score6 );
        values.put( "playerretired", playerRetired );
        values.put( "day", day );
        values.put( "category", category );
        // The flag depends on player1MatchStats alone, and fromCursor later uses it to decide
        // whether to rebuild both players' stats.
        if ( player1MatchStats != null )
        {
            values.put( "hasPlayerStats", 1 );
            player1MatchStats.addToContentValues( values, 1 );
            player2MatchStats.addToContentValues( values, 2 );
        }
        else
        {
            values.put( "hasPlayerStats", 0 );
        }
        values.put( "live_message", matchStatusMessage );
        values.put( "live_message_time", matchStatusMessageTime );
        
        return values;
    }
}
