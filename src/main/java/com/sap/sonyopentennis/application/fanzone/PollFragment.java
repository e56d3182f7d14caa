/*
 * Lists poll questions from a content provider and opens the answer view for a tapped question.
 * onViewCreated runs initView, which finds the views, wires the listeners and starts a refresh;
 * onActivityCreated attaches an empty adapter and starts a CursorLoader whose cursor then fills
 * it. A refresh runs FetchPollDataTask only when the network is up, and its callbacks switch
 * between the loading indicator and the list. A tap reads the question's row and shows it in an
 * overlay off phones or in QuestionOptionActivity on phones.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.application.fragments.OverlapView;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.FetchPollDataTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Poll list fragment
 *
 */
public class PollFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, FetchPollDataTask.OnPollDataRefreshListener{

    /**
     * Request code tagging the QuestionOptionActivity launch started from showOptionView.
     */
    private static final int REQUEST_CODE_OPTIONS = 1;

    private ListView mQuestionListView;
    private View mLoadingIndicator;
    private View mError;
    private View mListAndErrorContainer;

    private PollAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts with no cursor, so the list is empty and shows the error view until
        // the loader delivers rows; mQuestionListView must already be set by initView.
        mAdapter = new PollAdapter(getActivity(), null, 0);
        mQuestionListView.setAdapter(mAdapter);
        // LOADER_POLLS names the polls loader in this fragment; initLoader reuses an existing
        // loader with that id instead of querying again.
        getLoaderManager().initLoader(Constants.LOADER_POLLS, null, this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_poll, container, false);
        return v;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        initView();
    }

    private void refresh(){
        // Without a connection nothing is fetched and the list keeps showing the rows already
        // loaded.
        if (NetWorkInfo.isConnected()) { // only if there is connection
            new FetchPollDataTask(getString(R.string.feed_url_fan_zone_poll), getActivity().getApplicationContext(), this).executeInParallel(new Void[0]);
        }
    }

    private void initView(){
        mQuestionListView = (ListView) findViewById(R.id.questionListView);
        mQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOptionView(position);
            }
        });
        mLoadingIndicator = findViewById(R.id.loading);
        mError = findViewById(R.id.empty);
        mListAndErrorContainer = findViewById(R.id.list_error_container);
        // The error view doubles as the empty view, shown whenever the adapter has no rows, and a
        // tap on it retries the fetch.
        mQuestionListView.setEmptyView(mError);
        mError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        // Off phones the layout has an option overlay; its close button hides it again.
        if (!isPhone()){
            OverlapView overlapView = (OverlapView) findViewById(R.id.pollOptionOverlap);
            overlapView.setCloseButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideOptionView();
                }
            });
        }

        // Each time the view is set up a fetch is attempted, so entering the screen refreshes the
        // polls when online.
        refresh();
    }

    private void showOptionView(int position){
        // The adapter item is taken as a Cursor on the tapped row; all the reads below come from
        // that row.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        long questionId = cursor.getLong(cursor.getColumnIndex("_id"));
        String answeredValue = cursor.getString(cursor.getColumnIndex("selected_option"));
        boolean answered;
        // A null or empty selected_option means the question is unanswered; otherwise it holds the
        // chosen option's index as text.
        if (answeredValue != null && !answeredValue.isEmpty()){
            answered = true;
        }else{
            answered = false;
        }

        // 2 = answered, 1 = not answered yet
        int mode;
        if (answered){
            mode = 2;
        }else{
            mode = 1;
        }

        int selectedIndex = 0;
        if (answered){
            // A non-numeric stored value would throw NumberFormatException here.
            selectedIndex = Integer.parseInt(answeredValue);
        }
        String questionText = cursor.getString(cursor.getColumnIndex("text"));

        List<Pair<String, String>> options = new ArrayList<>();
        String answer1 = cursor.getString(cursor.getColumnIndex("option1"));
        String answer1Perc = cursor.getString(cursor.getColumnIndex("option1_perc"));
        String answer2 = cursor.getString(cursor.getColumnIndex("option2"));
        String answer2Perc = cursor.getString(cursor.getColumnIndex("option2_perc"));
        String answer3 = cursor.getString(cursor.getColumnIndex("option3"));
        String answer3Perc = cursor.getString(cursor.getColumnIndex("option3_perc"));
        String answer4 = cursor.getString(cursor.getColumnIndex("option4"));
        String answer4Perc = cursor.getString(cursor.getColumnIndex("option4_perc"));
        // Only options with non-empty text are kept, in order, so indices close up over gaps: with
        // option2 empty, option3 becomes entry 1. Percentages are kept as stored and may be null.
        if (answer1 != null && !answer1.isEmpty()){
            options.add(new Pair<String, String>(answer1, answer1Perc));
        }
        if (answer2 != null && !answer2.isEmpty()){
            options.add(new Pair<String, String>(answer2, answer2Perc));
        }
        if (answer3 != null && !answer3.isEmpty()){
            options.add(new Pair<String, String>(answer3, answer3Perc));
        }
        if (answer4 != null && !answer4.isEmpty()){
            options.add(new Pair<String, String>(answer4, answer4Perc));
        }
        // Off phones the overlay in this layout shows the answer; on phones a separate activity
        // does.
        if (!isPhone()){
            PollOptionView optionView = (PollOptionView)findViewById(R.id.pollOptionView);
            optionView.setData(questionId, position, mAdapter.getCount(), questionText, mode, selectedIndex, options);
            findViewById(R.id.pollOptionOverlap).setVisibility(View.VISIBLE);
        }else{
            Intent intent = new Intent(getActivity(), QuestionOptionActivity.class);
            // The selected index is sent only for answered questions; mode tells the receiver
            // whether to expect it.
            if (answered) {
                intent.putExtra("QuestionOptionActivity.KEY_SELECTED_OPTION_INDEX", selectedIndex);
            }
            intent.putExtra("QuestionOptionActivity.KEY_OPTION_MODE", mode);
            intent.putExtra("QuestionOptionActivity.KEY_QUESTION_ID", questionId);
            intent.putExtra("QuestionOptionActivity.KEY_QUESTION_INDEX", position);
            intent.putExtra("QuestionOptionActivity.KEY_QUESTION_COUNT", mAdapter.getCount());
            intent.putExtra("QuestionOptionActivity.KEY_QUESTION_DESC", questionText);
            // Options are flattened as alternating text / percentage entries
            String[] arr = new String[options.size() * 2];
            for (int i = 0; i < arr.length; i = i + 2){
                arr[i] = options.get(i/2).first;
                arr[i + 1] = options.get(i/2).second;
            }
            intent.putExtra("QuestionOptionActivity.KEY_OPTIONS", arr);
            startActivityForResult(intent, REQUEST_CODE_OPTIONS);
        }
    }

    private void hideOptionView(){
        if (!isPhone()){
            findViewById(R.id.pollOptionOverlap).setVisibility(View.GONE);
        }
    }

    private void showLoadingIndicator(){
        // INVISIBLE rather than GONE keeps the list's space in the layout while the indicator
        // shows.
        mListAndErrorContainer.setVisibility(View.INVISIBLE);
        mLoadingIndicator.setVisibility(View.VISIBLE);
    }

    private void hideLoadingIndicator(){
        mListAndErrorContainer.setVisibility(View.VISIBLE);
        mLoadingIndicator.setVisibility(View.INVISIBLE);
    }

    // loader part below

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every poll column with no filter, ordered by _id ascending with localized
        // collation.
        final Uri baseUri = Uri.parse("content://com.sap.sonyopentennis.provider/polls");
        CursorLoader loader = new CursorLoader(getActivity(), baseUri, null, null, null,
                "_id COLLATE LOCALIZED ASC");
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor hands the new rows to the list; the old cursor is not closed here because the
        // loader owns it.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor before the loader closes it, so the list never reads from a closed
        // cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onPollDataRefreshing() {
        // FetchPollDataTask calls these through its listener, this fragment as passed in refresh;
        // they hide the list behind the loading indicator and bring it back.
        showLoadingIndicator();
    }

    @Override
    public void onPollDataRefreshed() {
        hideLoadingIndicator();
    }
}
