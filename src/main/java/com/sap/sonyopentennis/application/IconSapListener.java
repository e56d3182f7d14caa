/*
 * Click listener that builds its dialog once, in the constructor, from the sap_dialog layout, and
 * shows that same dialog on every click. Inside the dialog, the link row opens the sap_site string
 * as a URI with an ACTION_VIEW intent, and the close view dismisses the dialog.
 */
package com.sap.sonyopentennis.application;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.sap.sonyopentennis.R;

public class IconSapListener implements View.OnClickListener {
	private AlertDialog mDialog;

	@SuppressLint("InflateParams")
	public IconSapListener(final Context context) {
		final View v = LayoutInflater.from(context).inflate(R.layout.sap_dialog, null);
		View sapLinkLayout = v.findViewById(R.id.sap_link_layout);
		sapLinkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(context.getResources().getString(R.string.sap_site));
				i.setData(uri);
				context.startActivity(i);
			}
		});
		v.findViewById(R.id.sap_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mDialog is only read when the close view is clicked, and by then the constructor
				// has assigned it.
				mDialog.dismiss();
			}
		});
		
		mDialog = new AlertDialog.Builder(context).setView(v).create();
		// Setting the view again with zero spacing removes the default padding around the custom
		// view.
		mDialog.setView(v, 0, 0, 0, 0);
		mDialog.setInverseBackgroundForced(true);
	}

	@Override
	public void onClick(View v) {
		mDialog.show();
	}
}
