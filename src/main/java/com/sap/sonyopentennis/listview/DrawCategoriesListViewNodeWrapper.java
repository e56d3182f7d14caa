/*
 * Fills a category list row with a title rendered as HTML and, for MenuListItem entries, an
 * optional icon. populateFrom looks up the row's views again on every call, then picks the title
 * source by the item's type.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

public class DrawCategoriesListViewNodeWrapper extends NodeWrapper {

    private TextView titleView;
    private ImageView iconView;

    public DrawCategoriesListViewNodeWrapper(Context context) {
        super(context);
    }

    public void populateFrom(Object objToFillListRow, String[] additionalData) {
    }

    public void populateFrom(Object objToFillListRow) {
        initializeRowViews();

        String categoryTitle;

        if (objToFillListRow instanceof MenuListItem) {
            final MenuListItem data = (MenuListItem)objToFillListRow;
            categoryTitle = data.getTitle();

            // A null icon id hides the icon with GONE so the title takes its space. A non-null id
            // sets and shows the icon, which also undoes a GONE left by an earlier fill.
            if (data.getIconResId() != null) {
                iconView.setImageResource(data.getIconResId());
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else {
            // Any item that is not a MenuListItem must be a String, otherwise the cast throws
            // ClassCastException. The icon's visibility is left untouched here.
            categoryTitle = (String)objToFillListRow;
        }
        titleView.setText(Html.fromHtml(categoryTitle));
    }

    @Override
    public void initializeRowViews() {
        titleView = (TextView) row.findViewById(R.id.title_text);
        iconView = (ImageView) row.findViewById(R.id.li_icon);
    }

    @Override
    public NodeWrapper getNewNodeWrapperObject() {
        DrawCategoriesListViewNodeWrapper drawCategoriesListViewNodeWrapper = new DrawCategoriesListViewNodeWrapper(
                context);
        return drawCategoriesListViewNodeWrapper;
    }

}
