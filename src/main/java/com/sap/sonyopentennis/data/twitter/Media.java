package com.sap.sonyopentennis.data.twitter;

import com.google.gson.annotations.Expose;

/**
 * A picture attached to a tweet, with the widths of its small, medium and large variants.
 */
public class Media {
	@Expose
	private String media_url;

	@Expose
	private Sizes sizes;

	public String getMedia_url() {
		return media_url;
	}

	public Sizes getSizes() {
		return sizes;
	}

	public static class Sizes {
		@Expose
		private Size small;

		@Expose
		private Size medium;

		@Expose
		private Size large;

		public Size getSmall() {
			return small;
		}

		public Size getMedium() {
			return medium;
		}

		public Size getLarge() {
			return large;
		}
	}

	public static class Size {
		@Expose
		private int w;

		public int getW() {
			return w;
		}
	}
}
