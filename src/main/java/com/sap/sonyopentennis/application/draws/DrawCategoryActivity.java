/*
 * Hosts the draw categories screen, titled with the draws menu string, with a back image and only
 * the title shown in the title bar.
 */
package com.sap.sonyopentennis.application.draws;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class DrawCategoryActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_draw_category);
        initView();
        setTitle(R.string.menu_draws);
        showBackImage();
        enableTitleOnlyMode();
    }
}
