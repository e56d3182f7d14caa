// Stand-in for the YouTube Android Player API's YouTubePlayerView: it plays nothing and shows, as
// text, the id of the video it was asked to load. Like the real view it reports initialization
// asynchronously (on the next turn of the main loop), always as a success.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView mVideoText;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoText = new TextView(context);
        mVideoText.setGravity(Gravity.CENTER);
        addView(mVideoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {

        @Override
        public void setShowFullscreenButton(boolean show) {
            // the stand-in has no controls
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            // the view already fills its layout
        }

        @Override
        public void loadVideo(String videoId) {
            mVideoText.setText(videoId);
        }
    }
}
