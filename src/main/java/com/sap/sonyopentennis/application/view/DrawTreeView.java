/*
 * Lays out a horizontal row of DrawView columns, one per draw. Each column gets padding that grows
 * with its draw index. The first column added after construction or reset becomes the selected
 * one. A tap or setSelectedDraw moves the selection and reports the draw index, stored as the
 * view's tag, to the listener. setRoundLineHeight affects only draws added after it is called.
 */
package com.sap.sonyopentennis.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sap.sonyopentennis.R;

public class DrawTreeView extends LinearLayout {

    public interface DrawSelectionListener {
        void onDrawSelected(int draw);
    }

    /**
     * Null only until the first addDraw after construction or reset; setSelectedView requires it
     * to be non-null.
     */
    private View selectedView;
    private DrawSelectionListener listener;

    private int roundHeight;

    public DrawTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawTreeView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        roundHeight = (int) getResources().getDimension(R.dimen.draw_view_round_height);
    }

    public void reset() {
        removeAllViews();
        selectedView = null;
    }

    public void setRoundLineHeight(int height) {
        this.roundHeight = height;
    }

    /**
     * Vertical padding grows linearly with the draw index. For example, a step of 4px and draw 3
     * give 12px at top and bottom. Every draw except draw 0 also gets a left margin.
     */
    private void addDrawView(DrawView drawView, int draw) {
        int paddingStep = (int) getResources().getDimension(R.dimen.draw_view_vertical_margin_step);
        int verticalPadding = paddingStep * draw;
        drawView.setPadding(
                (draw == 0) ? 0 : (int) getResources().getDimension(R.dimen.draw_view_draw_margin),
                verticalPadding,
                0,
                verticalPadding
        );

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        addView(drawView, params);
    }

    /**
     * The tag must be set before any selection can occur, because setSelectedView reads the draw
     * index back from it.
     */
    public void addDraw(int draw, int rounds) {
        DrawView drawView = createDrawView(draw, rounds);
        setupDrawViewOnClickListener(drawView, draw);
        selectDrawViewIfNoneSelected(drawView);
        addDrawView(drawView, draw);
    }

    private void selectDrawViewIfNoneSelected(DrawView drawView) {
        if (selectedView == null) {
            drawView.setSelected(true);
            selectedView = drawView;
        }
    }

    private DrawView createDrawView(int draw, int rounds) {
        // The maximum spacer height shrinks by one pixel per draw index; for example, a 40px
        // dimension with draw 2 gives 38px.
        int maxRoundLineIntervalHeight = (int) getResources().getDimension(R.dimen.draw_view_spacer_max_height) - draw;
        int roundWidth = (int) getResources().getDimension(R.dimen.draw_view_round_width);
        DrawView drawView = new DrawView(getContext());
        drawView.setRoundsData(rounds, roundWidth, roundHeight, maxRoundLineIntervalHeight);
        return drawView;
    }


    private void setupDrawViewOnClickListener(DrawView drawView, final int draw) {
        // Stores the index as a boxed Integer. findViewWithTag compares tags with equals, so
        // setSelectedDraw can find the view again by the same number.
        drawView.setTag(draw);
        drawView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedView(v);
            }
        });
    }

    public void setSelectedDraw(int draw) {
        // The draw must already have been added. With no matching tag, findViewWithTag returns
        // null, and setSelectedView then dereferences it.
        View newSelection = findViewWithTag(draw);
        setSelectedView(newSelection);
    }

    /**
     * The listener fires even when the already selected view is chosen again.
     */
    private void setSelectedView(View newSelectedView) {
        selectedView.setSelected(false);
        newSelectedView.setSelected(true);
        selectedView = newSelectedView;
        int draw = (Integer) newSelectedView.getTag();
        if (listener != null)
            listener.onDrawSelected(draw);
    }

    public void setDrawSelectedListener(DrawSelectionListener listener) {
        this.listener = listener;
    }
}
