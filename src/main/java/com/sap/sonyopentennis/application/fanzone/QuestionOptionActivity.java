/*
 * Screen that hosts a single PollOptionView. It reads the question data from its intent extras,
 * turns the flat option array into pairs and passes everything to setData.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class QuestionOptionActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_option);
		initView();
		setTitle(getString(R.string.fanzone_poll));
		hideNavImage();
		showBackImage();
		// Runs after setContentView, because it looks up the PollOptionView in that layout.
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing extra falls back to 0, and a missing mode falls back to option mode.
		long questionId = intent.getLongExtra(PollOptionView.KEY_QUESTION_ID, 0);
		int index = intent.getIntExtra(PollOptionView.KEY_QUESTION_INDEX, 0);
		int count = intent.getIntExtra(PollOptionView.KEY_QUESTION_COUNT, 0);
		String desc = intent.getStringExtra(PollOptionView.KEY_QUESTION_DESC);
		int mode = intent.getIntExtra(PollOptionView.KEY_ITEM_MODE, PollOptionView.MODE_QUESTION_OPTION);

		// The selected index is read only for percentage mode and is 0 otherwise.
		int selectedOptionIndex = 0;
		if (mode == PollOptionView.MODE_QUESTION_OPTION_PERCENTAGE) {
			selectedOptionIndex = intent.getIntExtra(PollOptionView.KEY_SELECTED_OPTION_INDEX, 0);
		}

		String[] options = intent.getStringArrayExtra(PollOptionView.KEY_OPTIONS);

		List<Pair<String, String>> optionList = new ArrayList<Pair<String, String>>();
		// Entries are taken two at a time, so {"a","b","c","d"} becomes (a,b),(c,d); the array
		// must be non-null and of even length, or the loop throws.
		for (int i = 0; i < options.length; i += 2) {
			optionList.add(new Pair<String, String>(options[i], options[i + 1]));
		}

		PollOptionView pollOptionView = (PollOptionView) findViewById(R.id.activity_poll_option_view);
		pollOptionView.setData(questionId, index, count, desc, mode, selectedOptionIndex, optionList);
	}

}
