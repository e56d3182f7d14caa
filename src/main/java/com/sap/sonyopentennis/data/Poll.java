package com.sap.sonyopentennis.data;

import com.google.gson.annotations.Expose;
import com.sap.sonyopentennis.application.fanzone.poll.QuestionOption;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of the poll feed. Field names must equal the JSON keys.
 */
public class Poll {
	@Expose
	private long id;

	@Expose
	private String text;

	@Expose
	private long totalVotes;

	@Expose
	private List<QuestionOption> options;

	/**
	 * Gson calls this constructor, so a question without "options" has an empty list.
	 */
	public Poll() {
		options = new ArrayList<QuestionOption>();
	}

	public long getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public long getTotalVotes() {
		return totalVotes;
	}

	public List<QuestionOption> getOptions() {
		return options;
	}
}
