/*
 * Inflates the getting-there page, hides its footer image when the device is not a phone, and lets
 * a tap on the map text ask the system to show a location in a maps app.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;

import java.net.URLEncoder;

public class GettingThereFragment extends BaseFragment {

	private TextView txtOpenInMaps;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_getting_there, container, false);

		if (!isPhone()){
			v.findViewById(R.id.footer_image).setVisibility(View.GONE);
		}

		txtOpenInMaps = (TextView) v.findViewById(R.id.txt_open_map);
		txtOpenInMaps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The geo URI holds fixed coordinates plus a URL-encoded query taken from a
					// string resource; if no app can handle it, startActivity throws, the
					// exception is only printed, and the tap has no visible effect.
					Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri
						.parse("geo:25.713621,-80.154136?q=" + URLEncoder.encode(getString(R.string.eventinfo_getting_there_content2))));
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return v;
	}
}
