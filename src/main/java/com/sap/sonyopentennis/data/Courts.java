/*
 * Plain holder for a court's id, name and display time, plus its matches in a list that starts
 * empty rather than null.
 */
package com.sap.sonyopentennis.data;

import java.util.ArrayList;
import java.util.List;

public class Courts {

	public int courtId;

	public String courtName;

	public String displayTime;

	public List<MatchesList> matches = new ArrayList<MatchesList>();

}
