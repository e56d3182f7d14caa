package com.sap.sonyopentennis.application.replay3d;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;

/**
 * Shows the 3D replay page in a WebView. The activity sets the URL right after committing the
 * fragment, before its view exists, so the URL is kept and loaded once the view is created.
 */
public class Replay3DFragment extends BaseFragment {

	private WebView mWebView;
	private String mHawkeyeURL;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_webview, container, false);
		mWebView = (WebView) v.findViewById(R.id.webview);
		if (mHawkeyeURL != null) {
			mWebView.loadUrl(mHawkeyeURL);
		}
		return v;
	}

	public void setHawkeyeURL(String hawkeyeURL) {
		mHawkeyeURL = hawkeyeURL;
		if (mWebView != null) {
			mWebView.loadUrl(hawkeyeURL);
		}
	}
}
