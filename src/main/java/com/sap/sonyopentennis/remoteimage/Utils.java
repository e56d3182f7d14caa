package com.sap.sonyopentennis.remoteimage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class Utils
{

	/**
	 * 4096 chars per read.
	 */
	private static final int BUFFER_SIZE = 0x1000;
	public static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Reads an InputStream into a String.
	 * 
	 * @param inputStream
	 *            the InputStream to be read
	 * @param encoding
	 *            the encoding of the string
	 * @return the String value
	 * @throws UnsupportedEncodingException
	 *             If the specified encoding is not supported
	 * @throws IOException
	 */
	public static String drainInputStream(InputStream inputStream, String encoding) throws UnsupportedEncodingException, IOException
	{
		/*
		 * It is not an error if encoding is null. UTF-8 is used then.
		 */
		if (encoding == null)
		{
			encoding = DEFAULT_ENCODING;
		}

		// The stream is not closed here; the caller keeps ownership of it.
		InputStreamReader isr = new InputStreamReader(inputStream, encoding);
		StringBuffer out = new StringBuffer();
		int numRead = 0;
		char[] buffer = new char[BUFFER_SIZE];
		while ((numRead = isr.read(buffer)) != -1)
		{
			out.append(buffer, 0, numRead);
		}
		return out.toString();
	}

	/**
	 * A null argument is ignored, and close errors are logged rather than thrown.
	 */
	public static void safeClose(Closeable closable)
	{
		// Safe close resourcefile
		if (closable != null)
		{
			try
			{
				closable.close();
			}
			catch (IOException e)
			{
				Log.error(Utils.class, "safeClose() error", e);
			}
		}
	}
	
	public static String generateUniqueAppID()
	{
		// Returns the device's Settings.Secure.ANDROID_ID. Needs AppContextProvider to be set.
		return Settings.Secure.getString(AppContextProvider.getContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
	}
	
	public static boolean hasInternet()
	{
		ConnectivityManager cm = (ConnectivityManager) AppContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network gives false. A network that is still connecting counts as connected.
		boolean isConnected = (activeNetwork == null) ? false : activeNetwork.isConnectedOrConnecting();
		return isConnected;
	}

	public static boolean hasWifi()
	{
		ConnectivityManager cm = (ConnectivityManager) AppContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// True only when the active network is Wi-Fi and it is connected or connecting.
		boolean isWifi = (activeNetwork != null) ? activeNetwork.isConnectedOrConnecting() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI : false;
		return isWifi;
	}

}
