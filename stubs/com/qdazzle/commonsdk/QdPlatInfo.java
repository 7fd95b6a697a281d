/*
 * Stand-in for the qdazzle channel SDK's platform info: the app id and key the channel gave this
 * game, read from the app's string resources qd_comm_appid and qd_comm_appkey ("" when absent).
 */
package com.qdazzle.commonsdk;

import android.content.Context;

public class QdPlatInfo {

	public static String getCommAppid(Context context) {
		return read(context, "qd_comm_appid");
	}

	public static String getCommAppkey(Context context) {
		return read(context, "qd_comm_appkey");
	}

	private static String read(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}
}
