/*
 * Routes SDK log calls. The one-argument d, i and e forward to LogCacheUtils under the version
 * string, while the type-taking e and w write straight to android Log under TAG and ignore type.
 */
package com.obteria.sdk.tools;

import android.util.Log;

/**
 * 打印 log
 */

public class LogUtils {

	private static final String version = "1.7.0"; // 当前log版本
	private static final String TAG = "wan3456_" + version; // 输出
	private static final boolean isDebug = true;

	public static void d(String msg) {
		LogCacheUtils.d(version, msg);
	}

	public static void d(String tag, String msg) {
		LogCacheUtils.d(tag, msg);
	}

	public static void e(int type, String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg) {
		LogCacheUtils.e(version, msg);
	}

	/**
	 * type is ignored; this ends in the same LogCacheUtils path as i(msg).
	 */
	public static void i(int type, String msg) {
		i(msg);
	}

	public static void i(String msg) {
		LogCacheUtils.i(version, msg);
	}

	public static void w(int type, String msg) {
		Log.w(TAG, msg);
	}

}
