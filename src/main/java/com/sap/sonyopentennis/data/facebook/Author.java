/*
 * Gson model of a post's author. Only the name is read, and it is marked @Expose so a Gson that
 * requires the annotation still fills it.
 */
package com.sap.sonyopentennis.data.facebook;

import com.google.gson.annotations.Expose;

public class Author {
	@Expose
	private String name;

	public String getName() {
		return name;
	}
}
