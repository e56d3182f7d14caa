/*
 * Shows one poll question with its options, either as a tappable list or as a percentage result
 * list. setData stores the question fields and then builds the view, and each constructor has
 * already inflated the layout that initView looks up. In option mode, a tap while the network is
 * up switches the list to percentages at once and starts a background task. That task sends the
 * answer with an HTTP GET and writes the chosen position as selected_option into the local polls
 * content provider.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.conn.NetworkConnection;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.listview.FanZonePollOptionNodeWrapper;
import com.sap.sonyopentennis.listview.ListViewAdapter;
import com.sap.sonyopentennis.listview.PollPercentageListViewAdapter;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.io.InputStream;
import java.util.List;

public class PollOptionView extends LinearLayout {

	/**
	 * Intent extra keys that QuestionOptionActivity reads to build the arguments for setData;
	 * KEY_OPTIONS carries a flat string array that is read two entries at a time.
	 */
	public static final String KEY_QUESTION_ID = "QuestionOptionActivity.KEY_QUESTION_ID";
	public static final String KEY_QUESTION_INDEX = "QuestionOptionActivity.KEY_QUESTION_INDEX";
	public static final String KEY_QUESTION_DESC = "QuestionOptionActivity.KEY_QUESTION_DESC";
	public static final String KEY_QUESTION_COUNT = "QuestionOptionActivity.KEY_QUESTION_COUNT";
	public static final String KEY_ITEM_MODE = "QuestionOptionActivity.KEY_OPTION_MODE";
	public static final String KEY_SELECTED_OPTION_INDEX = "QuestionOptionActivity.KEY_SELECTED_OPTION_INDEX";
	public static final String KEY_OPTIONS = "QuestionOptionActivity.KEY_OPTIONS";

	// Shared preference keys for questions that are answered already.
	public static final String POLL_PREFERENCE_NAME = "QuestionOptionActivity.POLL_PREFERENCE_NAME";
	public static final String POLL_ANSWERED_QUESTION_IDS = "QuestionOptionActivity.POLL_ANSWERED_QUESTION_IDS";

	/**
	 * Tappable options; a tap submits an answer.
	 */
	public static final int MODE_QUESTION_OPTION = 1;

	/**
	 * Read-only percentage results with one option marked as selected.
	 */
	public static final int MODE_QUESTION_OPTION_PERCENTAGE = 2;

	private long mQuestionId;

	private int mQuestionIndex;

	private int mQuestionCount;

	private String mQuestionDesc;

	private List<Pair<String, String>> mOptions;

	private int mMode;

	/**
	 * Written only when setData gets percentage mode, and read only in that mode; otherwise it
	 * keeps its earlier value, 0 at first.
	 */
	private int mSelectedOptionIndex;

	public PollOptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}

	public PollOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PollOptionView(Context context) {
		super(context);
		init();
	}

	/**
	 * Replaces all question state and rebuilds the list, so calling it again redraws the view with
	 * the new data.
	 */
	public void setData(long questionId, int questionIndex, int questionCount, String questionDescription, int mode,
			int selectedOptionIndex, List<Pair<String, String>> options) {
		mQuestionId = questionId;
		mQuestionIndex = questionIndex;
		mQuestionCount = questionCount;
		mQuestionDesc = questionDescription;
		mMode = mode;
		if (mMode == MODE_QUESTION_OPTION_PERCENTAGE) {
			mSelectedOptionIndex = selectedOptionIndex;
		}
		mOptions = options;
		initView();
	}

	private void init() {
		// Passing this view as root attaches the layout to it, which is what lets initView find
		// the child views by id.
		inflate(getContext(), R.layout.view_poll_option, this);
	}

	private void initView() {
		final Context context = getContext();
		final TextView pollQuestionCount = (TextView) findViewById(R.id.poll_question_count);
		// mQuestionIndex is zero-based, so index 0 of 5 questions is formatted as 1 and 5.
		pollQuestionCount.setText(context.getString(R.string.fan_zone_poll_question_count, mQuestionIndex + 1,
				mQuestionCount));
		TextView pollQuestionDesc = (TextView) findViewById(R.id.poll_question_desc);
		pollQuestionDesc.setText(mQuestionDesc);

		final ListView optionListView = (ListView) findViewById(R.id.optionListView);
		if (mMode == MODE_QUESTION_OPTION) {
			FanZonePollOptionNodeWrapper nodeWrapper = new FanZonePollOptionNodeWrapper(context);
			ListViewAdapter adapter = new ListViewAdapter(context, R.layout.fan_zone_poll_percentage_item, nodeWrapper,
					mOptions);
			optionListView.setAdapter(adapter);
			optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					if (NetWorkInfo.isConnected()) {
						// Switching the adapter first shows results right away, and it also
						// removes the click listener, so a second tap cannot send another answer.
						setPercentageAdapter(optionListView, position);
						AnswerQuestionAsyncTask task = new AnswerQuestionAsyncTask();
						// The list position serves as the option id, so tapping the third row
						// sends "2".
						task.executeInParallel(String.valueOf(mQuestionId), String.valueOf(position));
					} else {
						Toast.makeText(getContext(), R.string.poll_no_connection, Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			// Percentage mode never submits; it only marks mSelectedOptionIndex.
			setPercentageAdapter(optionListView, mSelectedOptionIndex);
		}
	}

	private void setPercentageAdapter(final ListView optionListView, int selectedOptionIndex) {
		PollPercentageListViewAdapter percentAdapter = new PollPercentageListViewAdapter(getContext(),
				R.layout.fan_zone_poll_percentage_item, mOptions, selectedOptionIndex);
		optionListView.setAdapter(percentAdapter);
		// Clearing the listener makes the result list read-only.
		optionListView.setOnItemClickListener(null);
	}

	/**
	 * Runs the answer request and the local update off the UI thread; the server's reply is not
	 * used.
	 */
	private class AnswerQuestionAsyncTask extends ParallelAsyncTask<String, Void, Void> implements SEResponseHandler {

		@Override
		protected Void doInBackground(String... selectedOption) {

			String questionId = selectedOption[0];
			String optionId = selectedOption[1];

			final String urlPollAnswer = getContext().getString(R.string.feed_url_fan_zone_poll_question_answer,
					questionId, optionId);

			NetworkConnection connection = new NetworkConnection();
			// The response stream goes to readResponse below, which ignores it.
			connection.executeHttpGet(urlPollAnswer, this);

			// Update record in local database.
			ContentValues contentValues = new ContentValues();
			contentValues.put("selected_option", selectedOption[1]);
			// Marks the answer locally; the row is matched by _id, so question 42 updates the row
			// whose _id is 42.
			SEOpenApp.getContext()
					.getContentResolver()
					.update(Uri.parse("content://com.sap.sonyopentennis.provider/polls"), contentValues,
							"_id = " + questionId, null);

			return null;
		}

		@Override
		public void readResponse(InputStream responseStream) {

		}

	}
}
