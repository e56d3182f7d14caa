/*
 * Wraps android.util.Log, tagging each message with the given class's simple name; debug output is
 * written only while the static DEBUG flag is true, whereas errors are always logged.
 */
package com.sap.sonyopentennis.remoteimage;

public class Log
{
	public static boolean DEBUG = false;
	
	public static <T> void debug(Class<T> clazz, String msg)
	{
		if (DEBUG)
		{
			android.util.Log.d(getTag(clazz), msg);
		}
	}
	
	public static <T> void debug(Class<T> clazz, String msg, Exception e)
	{
		if (DEBUG)
		{
			android.util.Log.d(getTag(clazz), msg, e);
		}
	}

	public static <T> void error(Class<T> clazz, String msg)
	{
		android.util.Log.e(getTag(clazz), msg);
	}
	
	public static <T> void error(Class<T> clazz, String msg, Throwable tr)
	{
		android.util.Log.e(getTag(clazz), msg, tr);
		// The throwable is also printed to standard error besides the log entry.
		tr.printStackTrace();
	}

	private static <T> String getTag(Class<T> clazz)
	{
		return clazz.getSimpleName();
	}
}
