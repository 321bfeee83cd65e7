/*
 * Logs at error level; String.valueOf turns a null message into the text "null".
 */
package com.torrenix.genero.utils;

import android.util.Log;

/**
 * Writes the app's log lines to android.util.Log.
 */
public class LogUtils {

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
