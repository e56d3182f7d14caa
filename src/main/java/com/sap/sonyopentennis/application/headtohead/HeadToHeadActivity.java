/*
 * Shows the head-to-head screen: sets up the title bar with a back image and title only, then on
 * first creation passes the intent's match id and doubles flag into a new HeadToHeadFragment.
 */
package com.sap.sonyopentennis.application.headtohead;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class HeadToHeadActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_to_head);

        initView();
        showBackImage();

        setTitle(getString(R.string.head_to_header));
        enableTitleOnlyMode();

        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // would stack a second copy.
        if(savedInstanceState == null) {
            boolean isDouble = getIntent().getExtras().getBoolean("is_double");
            HeadToHeadFragment fragment = HeadToHeadFragment.newInstance(getIntent().getExtras().getString("match_id"), isDouble);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_head_to_head, fragment).commit();
        }
    }
}
