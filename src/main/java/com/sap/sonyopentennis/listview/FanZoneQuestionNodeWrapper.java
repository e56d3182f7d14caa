/*
 * Fills a poll question row with the text of a Question item.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fanzone.poll.Question;

public class FanZoneQuestionNodeWrapper extends NodeWrapper {

    private TextView mText;

    public FanZoneQuestionNodeWrapper(Context context) {
        super(context);
    }

    @Override
    public NodeWrapper getNewNodeWrapperObject() {
        return new FanZoneQuestionNodeWrapper(context);
    }

    @Override
    public void populateFrom(Object objToFillListRow) {
        // A non-Question item throws ClassCastException. initializeRowViews runs before mText is
        // used, so the first fill finds the view.
        Question question = (Question)objToFillListRow;
        initializeRowViews();
        mText.setText(question.getText());
    }

    @Override
    public void populateFrom(Object objToFillListRow, String[] additionalData) {
    }

    @Override
    public void initializeRowViews() {
        // The view is looked up only on the first call, and later fills reuse it.
        if (mText == null) {
            mText = (TextView) row.findViewById(R.id.question_text);
        }
    }

}
