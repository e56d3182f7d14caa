/*
 * Gson model of one feed post: id, author object, message, picture, link, creation time string and
 * name, all marked @Expose. The shown code has no setters, so values come only from Gson filling
 * the fields by name. This is why created_time keeps its underscore in both the field and the
 * getter.
 */
package com.sap.sonyopentennis.data.facebook;

import com.google.gson.annotations.Expose;

public class Entry {
	@Expose
	private String id;

	@Expose
	private Author from;

	@Expose
	private String message;

	@Expose
	private String picture;

	@Expose
	private String link;

	@Expose
	private String created_time;

	@Expose
	private String name;

	public String getId() {
		return id;
	}

	public Author getFrom() {
		return from;
	}

	public String getMessage() {
		return message;
	}

	public String getPicture() {
		return picture;
	}

	public String getLink() {
		return link;
	}

	public String getCreated_time() {
		return created_time;
	}

	public String getName() {
		return name;
	}
}
