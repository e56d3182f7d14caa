/*
 * Shows and hides one non-cancelable spinner ProgressDialog through a process-wide singleton.
 * getProgressDialogBox must be called first, since it sets the context the next start uses. start
 * shows a dialog only if none is running, and stop dismisses it and clears the flag.
 */
package com.sap.sonyopentennis.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ProgressDialogBox {
	private boolean isProgressDialogRunning = false;

	private static ProgressDialogBox progressDialogBox;

	private static WeakReference<Context> contextRef;

	private static WeakReference<ProgressDialog> progressDialogRef;

	private ProgressDialogBox() {
	}

	private void showProgressDialog(String message) {
		if (!isProgressDialogRunning) {
			isProgressDialogRunning = true;
			ProgressDialog progressDialog = new ProgressDialog(contextRef.get());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.show();
			progressDialogRef = new WeakReference<ProgressDialog>(progressDialog);
		}
	}

	public static synchronized ProgressDialogBox getProgressDialogBox(
			Context callingActivityContext) {
		if (progressDialogBox == null) {
			progressDialogBox = new ProgressDialogBox();
		}
		// The context is replaced on every call, even when the singleton already exists, so the
		// latest caller's activity hosts the next dialog.
		contextRef = new WeakReference<Context>(callingActivityContext);
		return progressDialogBox;
	}

	public void start() {
		showProgressDialog("Loading...");
	}
	
	public void start(String message) {
		showProgressDialog(message);
	}

	public void stop() {
		if (isProgressDialogRunning) {
			isProgressDialogRunning = false;
			// The dialog is held weakly and may already be collected; in that case only the flag
			// and reference are reset.
			ProgressDialog progressDialog = progressDialogRef != null ? progressDialogRef.get() : null;
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
						Log.v(ProgressDialogBox.class.getName(),
								"Exception caught from dimissing progress dialog.");
					}
				}
			}
			progressDialogRef = null;
		}
	}
}
