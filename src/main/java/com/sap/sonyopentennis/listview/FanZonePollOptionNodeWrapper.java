/*
 * Fills a poll option row with the first string of a Pair item.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

public class FanZonePollOptionNodeWrapper extends NodeWrapper {

    private TextView mText;

    public FanZonePollOptionNodeWrapper(Context context) {
        super(context);
    }

    @Override
    public NodeWrapper getNewNodeWrapperObject() {
        return new FanZonePollOptionNodeWrapper(context);
    }

    /**
     * Only option.first is shown, and the second value is not read here. A non-Pair item throws
     * ClassCastException, and the unchecked cast does not check the element types.
     */
    @Override
    public void populateFrom(Object objToFillListRow) {
        @SuppressWarnings("unchecked")
        Pair<String, String> option = (Pair<String, String>)objToFillListRow;
        initializeRowViews();
        mText.setText(option.first);
    }

    @Override
    public void populateFrom(Object objToFillListRow, String[] additionalData) {
    }

    @Override
    public void initializeRowViews() {
        // The view is looked up on the first call and reused on later fills.
        if (mText == null) {
            mText = (TextView) row.findViewById(R.id.option_text);
        }
    }

}
