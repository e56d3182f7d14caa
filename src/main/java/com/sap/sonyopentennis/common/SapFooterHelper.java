/*
 * Adds a tappable footer row, handled by IconSapListener, to a list; addFooterView with
 * isSelectable false keeps it out of selection.
 */
package com.sap.sonyopentennis.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.IconSapListener;

public class SapFooterHelper {

    public static void addSapFooterView(Context context, ListView listView) {
        // The list is passed as parent only for layout params; false keeps the view unattached so
        // addFooterView can add it.
        View footerView = LayoutInflater.from(context).inflate(R.layout.li_sap_footer, listView, false);
        footerView.setOnClickListener(new IconSapListener(context));
        listView.addFooterView(footerView, null, false);
    }

}
