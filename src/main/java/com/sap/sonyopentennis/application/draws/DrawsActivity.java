/*
 * Single pane screen for one category's draws. It reads the category from the KEY_CATEGORY extra,
 * shows it as the title with abbreviations resolved, and passes it to the DrawContentFragment
 * declared in its layout.
 */
package com.sap.sonyopentennis.application.draws;

import android.os.Bundle;
import android.text.Html;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.util.Utils;

/**
 * Activity to show the draws of a category.
 * 
 * 
 */

public class DrawsActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draws);
        initView();
        showBackImage();
        String selectedCategory = getIntent().getStringExtra(
                DrawsCategoriesPaneNavigationFragment.KEY_CATEGORY);
        setTitle(Html.fromHtml(Utils.resolveAbbreviations(selectedCategory)));
        enableTitleOnlyMode();
        // The category must be set before onCategoryChange, which uses it for the loader query and
        // the feed URLs.
        getDrawContentFragment().setCategory(selectedCategory);
        getDrawContentFragment().onCategoryChange();


    }

    public DrawContentFragment getDrawContentFragment() {
        return (DrawContentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.activity_draw_details_frag);
    }

}
