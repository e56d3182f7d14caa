/*
 * Defines an empty spacer view that never draws anything. In measurement, it caps the height it is
 * offered at maxHeight and keeps the original measure mode. Inside the weighted layout of
 * DrawView, this lets a spacer stretch to fill space but never grow taller than the cap.
 */
package com.sap.sonyopentennis.application.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class MaxHeightSpacer extends View {

    private int maxHeight;

    public MaxHeightSpacer(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an EXACTLY spec of 60 with maxHeight 40 becomes EXACTLY 40, while a spec of
        // 30 passes through unchanged.
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(measuredHeight > maxHeight) {
            int measureMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, measureMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
