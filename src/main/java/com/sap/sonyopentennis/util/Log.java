/*
 * Gates android.util.Log verbose and info calls behind the constant enabled; while it is false,
 * every call does nothing.
 */
package com.sap.sonyopentennis.util;

public class Log {
	
	public static final boolean enabled = false;
			
	public static void v(String tag, String msg){
		if (enabled){
			android.util.Log.v(tag, msg);
		}
	}
	
	public static void i(String tag, int val){
		i(tag, String.valueOf(val));
	}
	
	public static void i(String tag, String msg) {
		if (enabled){
			android.util.Log.i(tag, msg);
		}
	}

}
