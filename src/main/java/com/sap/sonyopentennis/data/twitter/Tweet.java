package com.sap.sonyopentennis.data.twitter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One tweet of the twitter feed. Field names must equal the JSON keys.
 */
public class Tweet {
	@Expose
	private long id;

	@Expose
	private String created_at;

	@Expose
	private String text;

	@Expose
	private User user;

	@Expose
	private Entities entities;

	/**
	 * Gson calls this constructor, so a tweet without "entities" still has an empty media list.
	 */
	public Tweet() {
		entities = new Entities();
	}

	public long getId() {
		return id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getText() {
		return text;
	}

	public User getUser() {
		return user;
	}

	public Entities getEntities() {
		return entities;
	}

	public static class User {
		@Expose
		private String name;

		@Expose
		private String screen_name;

		@Expose
		private String profile_image_url;

		public String getName() {
			return name;
		}

		public String getScreen_name() {
			return screen_name;
		}

		public String getProfile_image_url() {
			return profile_image_url;
		}
	}

	public static class Entities {
		/**
		 * The feed leaves "media" out for a tweet without pictures, so it starts empty.
		 */
		@Expose
		private List<Media> media;

		public Entities() {
			media = new ArrayList<Media>();
		}

		public List<Media> getMedia() {
			return media;
		}
	}
}
