/*
 * Fills a history statistics category row with a title string rendered as HTML.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

public class HistoryStatsCategoriesListViewNodeWrapper extends NodeWrapper {

    private TextView title;

    public HistoryStatsCategoriesListViewNodeWrapper(Context context) {
        super(context);
    }

    public void populateFrom(Object objToFillListRow, String[] additionalData) {

    }

    /**
     * The item must be a String, otherwise the cast throws ClassCastException. Html.fromHtml turns
     * markup into styled text before display.
     */
    public void populateFrom(Object objToFillListRow) {
        String drawCategory = (String)objToFillListRow;
        initializeRowViews();
        title.setText(Html.fromHtml(drawCategory));
    }

    @Override
    public void initializeRowViews() {
        // The title view is found again on every fill rather than cached.
        title = (TextView) row.findViewById(R.id.title_text);
    }

    @Override
    public NodeWrapper getNewNodeWrapperObject() {
        HistoryStatsCategoriesListViewNodeWrapper historyStatsCategoriesListViewNodeWrapper = new HistoryStatsCategoriesListViewNodeWrapper(
                context);
        return historyStatsCategoriesListViewNodeWrapper;
    }

}
