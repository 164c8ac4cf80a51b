/*
 * Writes info and error messages to the Android log under one tag.
 */
package unnamed;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {
	private static final String TAG = "game";

	public static void print(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
