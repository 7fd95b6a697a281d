/*
 * Forwards each message to android.util.Log at debug, error or info level under the caller's tag,
 * keeping nothing.
 */
package com.obteria.sdk.tools;

import android.util.Log;

/**
 * LogUtils 的输出
 */
public class LogCacheUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

}
