/*
 * Shows a remote fan-photo page in a JavaScript-enabled WebView with loading and error states, and
 * lets HTML5 video on that page play full screen in a frame owned by the hosting activity. load()
 * checks connectivity, shows the loading view and loads the URL; the WebViewClient then switches
 * to the web view or the error view when the page finishes or fails. The WebChromeClient moves a
 * video's custom view into the activity's frame and back, forcing landscape while it is shown. It
 * also registers this fragment as the activity's video player, so a back press ends full screen
 * through onBackPressed.
 */
package com.sap.sonyopentennis.application.socialmedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.HTML5VideoPlayer;
import com.sap.sonyopentennis.application.HTML5VideoViewProvider;
import com.sap.sonyopentennis.common.NetWorkInfo;

@SuppressLint("SetJavaScriptEnabled")
public class FanPhotoFragment extends Fragment implements HTML5VideoPlayer {

    private WebView mWebView;
    private View mLoadingView;
    private View mErrorView;
    private FrameLayout mContentView;

    /**
     * Video view currently shown full screen and the callback to notify once it is hidden;
     * mCustomView is null whenever no video is full screen.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    private HTML5VideoViewProvider mHTML5VideoViewProvider;

    private WebChromeClient mWebChromeClient;

    /**
     * Set by onReceivedError and cleared at the start of each load, so onPageFinished, which still
     * follows a failed load, does not cover the error view with the web view.
     */
    private boolean mPageError;

    public static Fragment newInstance() {
        return new FanPhotoFragment();
    }

    /**
     * The activity must implement HTML5VideoViewProvider; otherwise attaching fails with a
     * ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mHTML5VideoViewProvider = (HTML5VideoViewProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement HTML5VideoSurface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);

        mWebView = (WebView) v.findViewById(R.id.webview);

        mLoadingView = v.findViewById(R.id.loading);
        mErrorView = v.findViewById(R.id.error);
        mContentView = (FrameLayout) v.findViewById(R.id.content_view);

        mErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                load();
            }
        });

        // Allow external link to be opened using external browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation the page requests is handed to another app through an
                // ACTION_VIEW intent, and returning true keeps the WebView from loading it itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(intent);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mPageError = true;
                showError();

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mPageError) {
                    showWebView();
                }
                super.onPageFinished(view, url);
            }
        });

        mWebChromeClient = new WebChromeClient() {
            // Orientation that was requested before full screen, saved here and restored when the
            // video view is hidden.
            int prevOrientation;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Orientation and player registration need the activity, so they are skipped while
                // detached, but the view swap below still runs.
                if (getActivity() != null) {
                    prevOrientation = getActivity().getRequestedOrientation();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Register this fragment as the video player.
                    ((HTML5VideoViewProvider) getActivity()).setVideoPlayer(FanPhotoFragment.this);
                }
                mCustomViewCallback = callback;
                // View the video view in full screen.
                mHTML5VideoViewProvider.getVideoView().addView(view);
                mCustomView = view;
                // Hide the content view and show the full screen video
                // view
                mContentView.setVisibility(View.GONE);
                mHTML5VideoViewProvider.getVideoView().setVisibility(View.VISIBLE);
                mHTML5VideoViewProvider.getVideoView().bringToFront();
            }

            @Override
            public void onHideCustomView() {
                // Has no effect unless a video is full screen, so back presses or repeated hide
                // calls change nothing.
                if (mCustomView != null) {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(prevOrientation);
                        // Unregister the video player.
                        ((HTML5VideoViewProvider) getActivity()).setVideoPlayer(null);
                    }
                    mCustomView.setVisibility(View.GONE);
                    mHTML5VideoViewProvider.getVideoView().removeView(mCustomView);
                    mCustomView = null;
                    mHTML5VideoViewProvider.getVideoView().setVisibility(View.GONE);
                    // The WebView is told the custom view is gone only after it has been removed
                    // from the frame and the frame hidden.
                    mCustomViewCallback.onCustomViewHidden();
                    mContentView.setVisibility(View.VISIBLE);
                }
            }
        };

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        return v;
    }

    private void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        mWebView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mWebView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Offline it shows the error view with a toast and loads nothing; a tap on the error view
     * calls this again as a retry.
     */
    private void load() {
        if (!NetWorkInfo.isConnected()) {
            showError();
            Toast.makeText(getActivity(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        mPageError = false;
        showLoading();
        mWebView.loadUrl(getActivity().getResources().getString(
                R.string.feed_url_fan_photos_instagram));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to this screen fetches the page again.
        load();
    }

    // Called when the activity receives back button.
    @Override
    public void onBackPressed() {
        // Ends full-screen video; the activity forwards back presses here only while its video
        // frame is visible.
        mWebChromeClient.onHideCustomView();
    }

}
