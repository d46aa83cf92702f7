package com.brameria.hanergy.utils;

import android.util.Log;

/**
 * Logs under one tag; DEBUG switches all output off.
 */
public class LogUtils {

	/**
	 * One switch for both i and d; being final, it changes only by rebuilding.
	 */
	private static final boolean DEBUG = true;
	private static final String TAG = "hanergy";

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
