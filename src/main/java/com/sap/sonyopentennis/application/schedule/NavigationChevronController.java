/*
 * Drives a previous/next chevron header. initView binds the title and two arrow buttons, and each
 * click first resets both arrows to their enabled images, then forwards the click to the listener.
 * Callers mark the ends of the range with reachedMax and reachedMin, which swap in the disabled
 * images, and errorLoadingListItems disables both. The list operations are empty here, so this
 * controller always reports no data.
 */
package com.sap.sonyopentennis.application.schedule;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

import java.util.Collections;
import java.util.List;

public class NavigationChevronController<T> extends BaseNavigationController<T> {

    private ImageButton mPreBtn;
    private ImageButton mNextBtn;
    private TextView mTitleView;

    /**
     * movedTo runs before the listener. If the listener calls reachedMin or reachedMax during the
     * callback, the disabled image it sets is not overwritten. setListener must have been called
     * before any click.
     */
    private View.OnClickListener prevClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            movedTo();
            getListener().onPrevClicked();
        }
    };

    private View.OnClickListener nextClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            movedTo();
            getListener().onNextClicked();
        }
    };

    /**
     * Must run before setChevronTitle, movedTo, reachedMax, reachedMin or errorLoadingListItems,
     * because the view fields are only assigned here.
     */
    @Override
    public void initView(View view) {
        mTitleView = (TextView) view.findViewById(R.id.chevron_title);
        mPreBtn = (ImageButton) view.findViewById(R.id.chevron_pre);
        mNextBtn = (ImageButton) view.findViewById(R.id.chevron_next);

        mPreBtn.setOnClickListener(prevClicked);
        mNextBtn.setOnClickListener(nextClicked);
    }

    @Override
    public void setSelectedIndex(int index) {
    }

    @Override
    public List<T> getDataSource() {
        return Collections.emptyList();
    }

    @Override
    public void setDataSource(List<T> schItems) {
    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public void errorLoadingListItems() {
        reachedMax();
        reachedMin();
    }

    @Override
    public void updateDateString(String dataString) {
    }

    @Override
    public void updateDayString(String dataString) {

    }

    @Override
    public void reachedMax() {
        mNextBtn.setImageResource(R.drawable.right_btn_disable);
    }

    @Override
    public void reachedMin() {
        mPreBtn.setImageResource(R.drawable.left_btn_disable);
    }

    public void setChevronTitle(String title){
        mTitleView.setText(title);
    }

    public void movedTo() {
        mNextBtn.setImageResource(R.drawable.right_btn);
        mPreBtn.setImageResource(R.drawable.left_btn);
    }


}
