/*
 * Marks the better of two stat values by painting its TextView in the dark primary color.
 * lowerIsBetter swaps which value wins, and equal values highlight neither view.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

public class ScoreMatchStatHelper {

	public static void highlightWinningStat(Context context, TextView tv1, float val1, TextView tv2, float val2, boolean lowerIsBetter) {
		View v = null;
		if (val1 > val2) {
			v = lowerIsBetter ? tv2 : tv1;
		} else if (val2 > val1) {
			v = lowerIsBetter ? tv1 : tv2;
		}
		
		if (v != null) {
			v.setBackgroundColor(context.getResources().getColor(R.color.primary_color_dark));
		}
	}

}
