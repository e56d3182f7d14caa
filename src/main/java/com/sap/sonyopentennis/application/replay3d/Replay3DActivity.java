/*
 * Hosts the 3D replay screen. onCreate sets up the title bar and installs a lazily created
 * Replay3DFragment as the main content. It then reads the match id from the launching intent and
 * hands the fragment a feed URL built from that id. Title-only mode is turned on only on phones.
 */
package com.sap.sonyopentennis.application.replay3d;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class Replay3DActivity extends TitleBarActivity {

	public static final String MATCH_ID = "MATCH_ID";
	/**
	 * Static, so the id from an earlier launch stays in place when a new intent carries no
	 * MATCH_ID extra.
	 */
	private static String mMatchID;

	private Replay3DFragment mReal3DFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replay);
		initView();
		setTitle(getString(R.string.menu_3d_replay));

		if (isPhone()) {
			enableTitleOnlyMode();
		}

		showBackImage();

		// setMainFragment and setupReal3DFragment both go through getReal3DFragment, so the URL is
		// set on the same cached instance that was placed in content_frame.
		setMainFragment(getReal3DFragment());
		extractExtras(getIntent());
		setupReal3DFragment();
	}

	private void extractExtras(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey(MATCH_ID)) {
			mMatchID = bundle.getString(MATCH_ID);
		}

	}

	private void setupReal3DFragment() {
		// The match id is formatted into the string resource, so extractExtras must run first for
		// the current intent's id to be used.
		String hawkEyeURL = getString(R.string.feed_url_hawkeye_match_id,
				mMatchID);
		getReal3DFragment().setHawkeyeURL(hawkEyeURL);

	}

	private void setMainFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
	}

	/**
	 * Creates the fragment once per activity instance with Fragment.instantiate. Later calls
	 * return the cached reference.
	 */
	public Replay3DFragment getReal3DFragment() {
		if (mReal3DFragment == null) {
			mReal3DFragment = (Replay3DFragment) Replay3DFragment
					.instantiate(this, Replay3DFragment.class.getName());
		}

		return mReal3DFragment;
	}

}
