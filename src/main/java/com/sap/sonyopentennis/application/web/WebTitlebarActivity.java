/*
 * Opens a titled screen that hosts a WebTitlebarFragment for a given URL. createIntent packs the
 * title and URL as extras, and onCreate reads them back to set the title and build the fragment.
 * The title bar is set up with a back image in title-only mode.
 */
package com.sap.sonyopentennis.application.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class WebTitlebarActivity extends TitleBarActivity {
    private static final String TAG = WebTitlebarActivity.class.getSimpleName();

    /**
     * The same key names the URL in both the intent extras and the fragment's argument bundle.
     */
    public static String KEY_TITLE = "title";
    public static String KEY_URL = "url";


    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebTitlebarActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_titlebar);
        initView();
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        showBackImage();
        enableTitleOnlyMode();

        // The fragment is added only when the inflated layout actually contains the container.
        if (findViewById(R.id.web_fragment_container) != null) {
            // On recreation the fragment manager restores the existing fragment, so one is added
            // only on first creation to avoid a duplicate.
            if (savedInstanceState == null) {
                WebTitlebarFragment firstFragment = WebTitlebarFragment.newInstance(getIntent().getStringExtra(KEY_URL));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.web_fragment_container, firstFragment).commit();
            }
        }
    }
}
