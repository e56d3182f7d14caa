/*
 * Base activity for screens with a top header. initView finds the drawer icon, back icon, title
 * and header icon by id, caches them, and wires the back icon to finish(). Every visibility helper
 * checks its cached view for null, so it does nothing when the layout lacks that view or initView
 * has not run. Subclasses call initView after setContentView.
 */
package com.sap.sonyopentennis.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

public class TitleBarActivity extends OrientationSmartFragmentActivity{

    private View mNavImageView;
    private ImageView mNavBackImageView;
    private TextView mTitleView;
    private ImageView mHeaderIconImageView;

    /**
     * This must follow setContentView, because before that findViewById returns null and every
     * cached view would stay null.
     */
    protected void initView() {
        mNavImageView = findViewById(R.id.top_header_drawer_icon);
        mNavBackImageView = (ImageView) findViewById(R.id.top_header_drawer_back_icon);
        if ( mNavBackImageView != null ){
            mNavBackImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mTitleView = (TextView) findViewById(R.id.top_header_title);
        mHeaderIconImageView = (ImageView) findViewById(R.id.top_header_icon);
    }

    public View getNavImageView(){
        return mNavImageView;
    }

    /**
     * INVISIBLE keeps the view's space in the layout, while removeNavImage's GONE frees it for
     * neighbouring views.
     */
    public void hideNavImage(){
        if ( mNavImageView != null ){
            mNavImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void removeNavImage(){
        if ( mNavImageView != null ){
            mNavImageView.setVisibility(View.GONE);
        }
    }

    public void showBackImage(){
        if ( mNavBackImageView != null ){
            mNavBackImageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackImage(){
        if ( mNavBackImageView != null ){
            mNavBackImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This replaces the finish() listener set in initView, so Back no longer closes the activity
     * unless the new listener does.
     */
    public void setBackImageClickListener(View.OnClickListener clickListener){
        if ( mNavBackImageView != null ){
            mNavBackImageView.setOnClickListener(clickListener);
        }
    }

    public void showTitle(){
        if ( mTitleView != null ){
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitle(){
        if ( mTitleView != null ){
            mTitleView.setVisibility(View.INVISIBLE);
        }
    }

    public void showTopHeaderIcon(){
        if ( mHeaderIconImageView != null ){
            mHeaderIconImageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideTopHeaderIcon(){
        if ( mHeaderIconImageView != null ){
            mHeaderIconImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void removeTopHeaderIcon(){
        if ( mHeaderIconImageView != null ){
            mHeaderIconImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Stretches the icon to the parent width, clears ALIGN_PARENT_RIGHT (0 removes a rule) and
     * adds CENTER_IN_PARENT (-1 is RelativeLayout.TRUE). The icon's layout params must be
     * RelativeLayout params, or the cast throws.
     */
    public void centerTopHeaderIcon(){
        if ( mHeaderIconImageView != null ){
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) mHeaderIconImageView.getLayoutParams();
            iconParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT,  -1);
            mHeaderIconImageView.setLayoutParams(iconParams);
        }
    }

    public TextView getTitleView(){
        return mTitleView;
    }

    /**
     * Keeps the activity title and the header text in step. Before initView, only the activity
     * title is set.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if ( mTitleView != null ){
            mTitleView.setText(title);
        }
    }

    public void enableTitleOnlyMode(){
        removeNavImage();
        removeTopHeaderIcon();
    }

    /**
     * The icon is shown and centred and the nav image is freed. The title is only made invisible,
     * so it still takes up its space.
     */
    public void enableHeaderIconOnlyMode(){
        showTopHeaderIcon();
        removeNavImage();
        hideTitle();
        centerTopHeaderIcon();
    }
}
