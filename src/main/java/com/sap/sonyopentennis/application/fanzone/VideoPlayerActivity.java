/*
 * Plays one YouTube video, whose id comes from the intent extra KEY_VIDEO_ID. onCreate starts the
 * player with the API key and stores the id; the success callback disables the player's fullscreen
 * button, forces fullscreen and loads the video. On failure, it shows the library's recovery
 * dialog or a toast with the reason.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.sap.sonyopentennis.R;

public class VideoPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	public static final String KEY_VIDEO_ID = "VIDEO_ID";
	private String mVideoId;

	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		setContentView(R.layout.activity_video_player);

		final YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.activity_video_player_player_view);
		// This activity is the listener for the result; mVideoId, read just below, is used only in
		// onInitializationSuccess.
		youTubeView.initialize(getString(R.string.youtube_api_key), this);

		Intent intent = getIntent();
		mVideoId = intent.getStringExtra(KEY_VIDEO_ID);

	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			// Errors the user can recover from get the library's dialog, opened with request code
			// 1.
			errorReason.getErrorDialog(this, 1).show();
		} else {
			// The reason's text is substituted into the error message resource.
			String errorMessage = String.format(getString(R.string.error_video_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// Hide the player's own fullscreen button.
		player.setShowFullscreenButton(false);

		// The player always runs fullscreen, since its own fullscreen toggle is hidden.
		player.setFullscreen(true);
		// Start playing the video immediately.
		player.loadVideo(mVideoId);

	}
}
