/*
 * Stand-in for the NaNo host framework's key-value store: strings kept in the SharedPreferences of
 * the Activity the host holds.
 */
package com.lanrinex.nanobox;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	private static SharedPreferences preferences() {
		return NaNoSDK.getInstance().getActivity().getSharedPreferences("nanobox", Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when there is none. */
	public static String getData(String key) {
		return preferences().getString(key, "");
	}

	public static void putData(String key, String value) {
		preferences().edit().putString(key, value).apply();
	}
}
