/*
 * Gson root of a feed response, whose data list holds the entries. The constructor's empty list
 * means getData returns an empty list, not null, when the JSON has no data key.
 */
package com.sap.sonyopentennis.data.facebook;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class FacebookFeed {
	@Expose
	private List<Entry> data;

	public FacebookFeed() {
		data = new ArrayList<Entry>();
	}

	public List<Entry> getData() {
		return data;
	}
}
