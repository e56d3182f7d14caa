/*
 * Hosts the social media screen and owns a frame into which a fragment can move a full-screen
 * HTML5 video, remembering which player is using it so the back key ends full screen instead of
 * leaving the screen.
 */
package com.sap.sonyopentennis.application.socialmedia;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.HTML5VideoPlayer;
import com.sap.sonyopentennis.application.HTML5VideoViewProvider;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class SocialMediaActivity extends TitleBarActivity implements HTML5VideoViewProvider {

    private FrameLayout html5View;

    private HTML5VideoPlayer html5VideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socialmedia);

        html5View = (FrameLayout) findViewById(R.id.target_view);

        initView();

        setTitle(getString(R.string.menu_social_media));

        showBackImage();
        enableTitleOnlyMode();

    }

    @Override
    public FrameLayout getVideoView() {
        return html5View;
    }

    @Override
    public void onBackPressed() {
        // While the video frame is visible, back goes to the registered player and never finishes
        // the activity; if no player is registered, the key is ignored.
        if (getVideoView().getVisibility() == View.VISIBLE) {
            if (html5VideoPlayer != null) {
                html5VideoPlayer.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setVideoPlayer(HTML5VideoPlayer html5VideoPlayer) {
        // The player sets this to null when it leaves full screen.
        this.html5VideoPlayer = html5VideoPlayer;
    }

}
