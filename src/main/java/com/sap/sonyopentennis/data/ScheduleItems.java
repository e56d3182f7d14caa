package com.sap.sonyopentennis.data;

import java.util.ArrayList;

/**
 * Schedule entry for one day: its display date and the courts with their
 * scheduled matches.
 */
public class ScheduleItems {

	/** The display date of  the schedule item */
	private String mDisplayDate;

	/** The day to which this schedule item belongs */
	private int mDay;

	/** List of courts of this schedule item */
	private ArrayList<Courts> courts = new ArrayList<Courts>();

	/**
	 * @param displayDate
	 *            the displayDate to set
	 */
	public void setDisplayDate( String displayDate )
	{
		this.mDisplayDate = displayDate;
	}

	/**
	 * @param day
	 *            the day to set
	 */
	public void setDay( int day )
	{
		this.mDay = day;
	}


	/**
	 * @return the day
	 */
	public int getDay()
	{
		return mDay;
	}

	public String getDisplayDate() {
		return mDisplayDate;
	}

	/**
	 * Returns the held list itself, so a caller's edits change this item. The list starts empty
	 * rather than null, and setCourts replaces it with the given reference, null included.
	 */
	public ArrayList<Courts> getCourts()
	{
		return courts;
	}

	public void setCourts( ArrayList<Courts> courts )
	{
		this.courts = courts;
	}

}
