/*
 * Static check of whether the device has a connected active network, using the context from
 * SEOpenApp.getContext(); a missing connectivity service or no active network both count as not
 * connected.
 */
package com.sap.sonyopentennis.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sap.sonyopentennis.application.SEOpenApp;

public class NetWorkInfo {

	private static ConnectivityManager connMan() {
		return (ConnectivityManager) SEOpenApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	private static NetworkInfo info() {
		ConnectivityManager connMan = connMan();
		return connMan != null ? connMan.getActiveNetworkInfo() : null;
	}

	public static boolean isConnected() {
		NetworkInfo info = info();
		return info == null ? false : info.isConnected();
	}
}
