/*
 * Reads a JSONP poll response from the stream given to the constructor, cuts out the JSON object,
 * and builds a list of Question objects from its "results" array, each with its QuestionOption
 * entries. Read and JSON failures are printed and reported as a null result.
 */
package com.sap.sonyopentennis.parserhandlers;

import com.sap.sonyopentennis.application.fanzone.poll.Question;
import com.sap.sonyopentennis.application.fanzone.poll.QuestionOption;
import com.sap.sonyopentennis.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollDataJsonpHandler {
	private InputStream mIs;

	public PollDataJsonpHandler(InputStream is) {
		mIs = is;
	}

	public List<Question> parseResponse() {

		List<Question> questions = null;

		try {

			String content = Utils.convertStreamToString(mIs);

			// The JSONP callback wrapper is dropped by keeping everything from the first '{' to
			// the last '}', e.g. cb({"results":[]}); becomes {"results":[]}.
			int start = content.indexOf('{');
			int end = content.lastIndexOf('}');

			content = content.substring(start, end + 1);

			final JSONObject jsonObj = new JSONObject(content);

			JSONArray questionJsonArray = jsonObj.getJSONArray("results");

			final int len = questionJsonArray.length();

			// An empty results array leaves questions null, so callers see null both for an empty
			// poll and for a read or parse failure.
			if (len > 0) {
				questions = new ArrayList<Question>();

				for (int i = 0; i < len; ++i) {
					JSONObject questionJsonObj = questionJsonArray
							.getJSONObject(i);
					long id = questionJsonObj.getLong("id");
					String text = questionJsonObj.getString("text");
					long totalVotes = questionJsonObj.getLong("totalVotes");

					// Metadata is handed to Question as a raw JSONObject without further parsing.
					JSONObject metadata = questionJsonObj
							.getJSONObject("metadata");

					JSONArray optionJsonArray = questionJsonObj
							.getJSONArray("options");

					int count = optionJsonArray.length();

					List<QuestionOption> options = new ArrayList<QuestionOption>();

					for (int j = 0; j < count; ++j) {
						JSONObject optionJsonObj = optionJsonArray
								.getJSONObject(j);
						String percentage = optionJsonObj
								.getString("percentage");
						String optionText = optionJsonObj.getString("option");

						options.add(new QuestionOption(percentage, optionText));
					}

					questions.add(new Question(id, text, totalVotes, metadata,
							options));

				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return questions;

	}

}
