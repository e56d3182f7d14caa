/*
 * Holds twelve integer counters for one player in one match and derives serve, return and
 * break-point ratios from them. Values arrive through the comma-separated string constructor, the
 * setters or fromCursor. They leave through addToContentValues, which writes the same p1 or p2
 * prefixed column names that fromCursor reads, so the two must stay in step. Each ratio has a
 * float form and a formatted text form. When its denominator is zero, the float form returns 0 and
 * the text form returns a fixed zero string instead of dividing.
 */
package com.sap.sonyopentennis.data;

import android.content.ContentValues;
import android.database.Cursor;

public class PlayerMatchStats
{
    /**
     * All twelve counters default to 0. They keep that value after the no-argument constructor, an
     * empty or null string, or a string with fewer than twelve fields.
     */
    private int mAces;
    private int mDoubleFaults;
    private int mPointsWon;
    private int mPointsPlayed;
    /**
     * mRight is the denominator for the first-serve percentage and both total ratios. mLeft and
     * mRight together also feed the second-serve and second-return ratios below.
     */
    private int mLeft;
    private int mRight;
    private int mBreakPointsConverted;
    private int mBreakPointsPlayed;
    private int mServiceGames;
    private int mPointsLost;
    private int mTotalNumber;
    private int mNote;
    
    
    public PlayerMatchStats()
    {
    }
  
    /**
     * A null or empty string leaves every counter at 0; see fromString for the field order.
     */
    public PlayerMatchStats( String matchStats )
    {
        fromString( matchStats );
    }
    
    public int getAces()
    {
        return mAces;
    }

    public void setAces(int mAces) {
        this.mAces = mAces;
    }

    public int getDoubleFaults() {
        return mDoubleFaults;
    }

    public void setDoubleFaults(int mDoubleFaults) {
        this.mDoubleFaults = mDoubleFaults;
    }

    public int getPointsWon() {
        return mPointsWon;
    }

    public void setPointsWon(int mPointsWon) {
        this.mPointsWon = mPointsWon;
    }

    public int getPointsPlayed() {
        return mPointsPlayed;
    }

    public void setPointsPlayed(int mPointsPlayed) {
        this.mPointsPlayed = mPointsPlayed;
    }

    public int getLeft() {
        return mLeft;
    }

    public void setLeft(int mLeft) {
        this.mLeft = mLeft;
    }

    public int getRight() {
        return mRight;
    }

    public void setRight(int mRight) {
        this.mRight = mRight;
    }

    public int getBreakPointsConverted() {
        return mBreakPointsConverted;
    }

    public void setBreakPointsConverted(int mBreakPointsConverted) {
        this.mBreakPointsConverted = mBreakPointsConverted;
    }

    public int getBreakPointsPlayed() {
        return mBreakPointsPlayed;
    }

    public void setBreakPointsPlayed(int mBreakPointsPlayed) {
        this.mBreakPointsPlayed = mBreakPointsPlayed;
    }

    public int getServiceGames() {
        return mServiceGames;
    }

    public void setServiceGames(int mServiceGames) {
        this.mServiceGames = mServiceGames;
    }
    
    public int getPointsLost() {
        return mPointsLost;
    }

    public void setPointsLost(int mPointsLost) {
        this.mPointsLost = mPointsLost;
    }

    public int getTotalNumber() {
        return mTotalNumber;
    }
    
    public void setTotalNumber(int mTotalNumber) {
        this.mTotalNumber = mTotalNumber;
    }
    
    public int getNote() {
        return mNote;
    }

    public void setNote(int mNote) {
        this.mNote = mNote;
    }

    /**
     * Ratio of mPointsPlayed to mRight, so 50 and 80 give 0.625. A zero mRight returns 0 rather
     * than letting float division produce NaN or Infinity.
     */
    public float getFirstServePercentage()
    {
        return mRight == 0 ? 0.0f : mPointsPlayed / (float)mRight;
    }
    
    public String getFormattedFirstServePercentage()
    {
        // Returns only the percentage text, not a slice/whole pair like the other formatted
        // getters, and returns the literal 0% when mRight is zero.
        return mRight == 0 ? "0%" : MatchStatsUtil.getPercentageString( mPointsPlayed / (float)mRight );
    }
    
    public float getFirstServePointsWonPercentage()
    {
        // mPointsWon over mPointsPlayed, so 40 of 50 gives 0.8.
        return mPointsPlayed == 0 ? 0.0f : mPointsWon / (float)mPointsPlayed;
    }
    
    public String getFormattedFirstServePointsWon()
    {
        return mPointsPlayed == 0 ? "0/0 (0%)" : getFormatString( mPointsWon, mPointsPlayed );
    }
    
    /**
     * Second-serve figures are the totals minus the first-serve counts. With mRight 80,
     * mPointsPlayed 50, mLeft 55 and mPointsWon 40, the denominator is 30 and the numerator 15,
     * giving 0.5.
     */
    public float getSecondServePointsWonPercentage()
    {
        int denominator = (mRight - mPointsPlayed);
        return denominator == 0 ? 0.0f : (mLeft - mPointsWon) / (float)denominator;
    }
    
    public String getFormattedSecondServePointsWon()
    {
        // Uses the same numerator and denominator as getSecondServePointsWonPercentage, so the
        // text and float forms agree. A zero denominator yields the fixed 0/0 (0%) text.
        int denominator = (mRight - mPointsPlayed);
        return denominator == 0 ? "0/0 (0%)" : getFormatString( (mLeft - mPointsWon), denominator );
    }
    
    public float getBreakPointsSavedPercentage()
    {
        // Saved break points are the played ones that were not converted, so 5 played and 2
        // converted give 3/5 = 0.6.
        return mBreakPointsPlayed == 0 ? 0.0f : (mBreakPointsPlayed - mBreakPointsConverted) / (float)mBreakPointsPlayed;
    }
    
    public String getFormattedBreakPointsSaved()
    {
        return mBreakPointsPlayed == 0 ? "0/0 (0%)" : getFormatString( (mBreakPointsPlayed - mBreakPointsConverted), mBreakPointsPlayed );
    }
    
    public float getFirstReturnPointsWonPercentage()
    {
        // Complement of the first-serve-won ratio on the same counts: 50 played and 40 won give
        // 10/50 = 0.2.
        return mPointsPlayed == 0 ? 0.0f : (mPointsPlayed - mPointsWon) / (float)mPointsPlayed;
    }
    
    public String getFormattedFirstReturnPointsWon()
    {
        return mPointsPlayed == 0 ? "0/0 (0%)" : getFormatString( (mPointsPlayed - mPointsWon), mPointsPlayed );
    }
    
    public float getSecondReturnPointsWonPercentage()
    {
        int denominator = (mRight - mPointsPlayed);
        // The numerator is the second-serve denominator minus the second-serve won count. With the
        // numbers from getSecondServePointsWonPercentage that is 30 - 15 = 15, so the ratio is
        // 0.5.
        return denominator == 0 ? 0.0f : (denominator - (mLeft - mPointsWon)) / (float)denominator;
    }
    
    public String getFormattedSecondReturnPointsWon()
    {
        int denominator = (mRight - mPointsPlayed);
        return denominator == 0 ? "0/0 (0%)" : getFormatString( (denominator - (mLeft - mPointsWon)), denominator );
    }
    
    public float getBreakPointsWonPercentage()
    {
        // Counterpart of the saved ratio on the same counts: 2 converted of 5 played gives 0.4.
        return mBreakPointsPlayed == 0 ? 0.0f : mBreakPointsConverted / (float)mBreakPointsPlayed;
    }
    
    public String getFormattedBreakPointsWon()
    {
        return mBreakPointsPlayed == 0 ? "0/0 (0%)" : getFormatString( mBreakPointsConverted, mBreakPointsPlayed );
    }
    
    public float getTotalServicePointsWonPercentage()
    {
        // mLeft over mRight, so 55 of 80 gives 0.6875; getTotalReturnPointsWonPercentage uses the
        // remaining 25 of the 80.
        return mRight == 0 ? 0.0f : mLeft / (float)mRight;
    }
    
    public String getFormattedTotalServicePointsWon()
    {
        return mRight == 0 ? "0/0 (0%)" : getFormatString( mLeft, mRight );
    }
    
    public float getTotalReturnPointsWonPercentage()
    {
        return mRight == 0 ? 0.0f : (mRight - mLeft) / (float)mRight;
    }
    
    public String getFormattedTotalReturnPointsWon()
    {
        return mRight == 0 ? "0/0 (0%)" : getFormatString( (mRight - mLeft), mRight );
    }
    
    /**
     * Builds slice/whole text followed by the percentage in brackets; for example, 15 and 30 give
     * 15/30 and the percentage string for 0.5. The slice is truncated to int for display, but the
     * unrounded float goes into the division. Every caller checks whole for zero first.
     */
    private String getFormatString( float slice, int whole )
    {
        StringBuilder sb = new StringBuilder();
        sb.append( (int)slice ).append( "/" ).append( whole )
            .append( " (" ).append( MatchStatsUtil.getPercentageString( slice / whole ) ).append( ")" );
        return sb.toString();
    }
    
    private void fromString( String matchStats )
    {
        if ( matchStats == null || "".equals( matchStats ) )
        {
            return;
        }
        
        // Fields are positional: index 0 is aces through index 11 for the note value, in the same
        // order as the setters below. Fields beyond the twelfth are ignored, and fewer than twelve
        // fields leave every counter at 0.
        String[] values = matchStats.split( "," );
        if ( values.length >= 12 )
        {
            // Integer.parseInt throws NumberFormatException on any non-numeric field, including
            // one with surrounding spaces. Fields already set before the failing one keep their
            // new values.
            setAces( Integer.parseInt( values[0] ) );
            setDoubleFaults( Integer.parseInt( values[1] ) );
            setPointsWon( Integer.parseInt( values[2] ) );
            setPointsPlayed( Integer.parseInt( values[3] ) );
            setLeft( Integer.parseInt( values[4] ) );
            setRight( Integer.parseInt( values[5] ) );
            setBreakPointsConverted( Integer.parseInt( values[6] ) );
            setBreakPointsPlayed( Integer.parseInt( values[7] ) );
            setServiceGames( Integer.parseInt( values[8] ) );
            setPointsLost( Integer.parseInt( values[9] ) );
            setTotalNumber( Integer.parseInt( values[10] ) );
            setNote( Integer.parseInt( values[11] ) );
        }
    }

    /**
     * Writes under p1 prefixed keys when player is 1 and under p2 prefixed keys for any other
     * value, so a caller writing both players must pass 1 for the first. The keys must match the
     * column names read by fromCursor.
     */
    public void addToContentValues( ContentValues val, int player )
    {
        if ( player == 1 )
        {
            val.put( "p1aces", mAces );
            val.put( "p1doublefaults", mDoubleFaults );
            val.put( "p1pointswon", mPointsWon );
            val.put( "p1pointsplayed", mPointsPlayed );
            val.put( "p1left", mLeft );
            val.put( "p1right", mRight );
            val.put( "p1breakpointsconverted", mBreakPointsConverted );
            val.put( "p1breakpointsplayed", mBreakPointsPlayed );
            val.put( "p1servicegames", mServiceGames );
            val.put( "p1pointslost", mPointsLost );
            val.put( "p1totalnumber", mTotalNumber );
            val.put( "p1note", mNote );
        }
        else
        {
            val.put( "p2aces", mAces );
            val.put( "p2doublefaults", mDoubleFaults );
            val.put( "p2pointswon", mPointsWon );
            val.put( "p2pointsplayed", mPointsPlayed );
            val.put( "p2left", mLeft );
            val.put( "p2right", mRight );
            val.put( "p2breakpointsconverted", mBreakPointsConverted );
            val.put( "p2breakpointsplayed", mBreakPointsPlayed );
            val.put( "p2servicegames", mServiceGames );
            val.put( "p2pointslost", mPointsLost );
            val.put( "p2totalnumber", mTotalNumber );
            val.put( "p2note", mNote );
        }
    }
    
    /**
     * Mirrors addToContentValues: player 1 reads the p1 prefixed columns and any other value reads
     * the p2 ones. The cursor must already sit on a row that has every one of these columns, and
     * this method does not move it.
     */
    public static PlayerMatchStats fromCursor( Cursor c, int player )
    {
        PlayerMatchStats ret = new PlayerMatchStats();
        if ( player == 1 )
        {
            ret.mAces = c.getInt( c.getColumnIndex( "p1aces" ) );
            ret.mDoubleFaults = c.getInt( c.getColumnIndex( "p1doublefaults" ) );
            ret.mPointsWon = c.getInt( c.getColumnIndex( "p1pointswon" ) );
            ret.mPointsPlayed = c.getInt( c.getColumnIndex( "p1pointsplayed" ) );
            ret.mLeft = c.getInt( c.getColumnIndex( "p1left" ) );
            ret.mRight = c.getInt( c.getColumnIndex( "p1right" ) );
            ret.mBreakPointsConverted = c.getInt( c.getColumnIndex( "p1breakpointsconverted" ) );
            ret.mBreakPointsPlayed = c.getInt( c.getColumnIndex( "p1breakpointsplayed" ) );
            ret.mServiceGames = c.getInt( c.getColumnIndex( "p1servicegames" ) );
            ret.mPointsLost = c.getInt( c.getColumnIndex( "p1pointslost" ) );
            ret.mTotalNumber = c.getInt( c.getColumnIndex( "p1totalnumber" ) );
            ret.mNote = c.getInt( c.getColumnIndex( "p1note" ) );
        }
        else
        {
            ret.mAces = c.getInt( c.getColumnIndex( "p2aces" ) );
            ret.mDoubleFaults = c.getInt( c.getColumnIndex( "p2doublefaults" ) );
            ret.mPointsWon = c.getInt( c.getColumnIndex( "p2pointswon" ) );
            ret.mPointsPlayed = c.getInt( c.getColumnIndex( "p2pointsplayed" ) );
            ret.mLeft = c.getInt( c.getColumnIndex( "p2left" ) );
            ret.mRight = c.getInt( c.getColumnIndex( "p2right" ) );
            ret.mBreakPointsConverted = c.getInt( c.getColumnIndex( "p2breakpointsconverted" ) );
            ret.mBreakPointsPlayed = c.getInt( c.getColumnIndex( "p2breakpointsplayed" ) );
            ret.mServiceGames = c.getInt( c.getColumnIndex( "p2servicegames" ) );
            ret.mPointsLost = c.getInt( c.getColumnIndex( "p2pointslost" ) );
            ret.mTotalNumber = c.getInt( c.getColumnIndex( "p2totalnumber" ) );
            ret.mNote = c.getInt( c.getColumnIndex( "p2note" ) );
        }
        return ret;
    }

    
}
