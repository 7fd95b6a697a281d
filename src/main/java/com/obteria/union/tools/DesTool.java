package com.obteria.union.tools;

import android.content.Context;

/**
 * 请求签名
 */
public class DesTool {

	/**
	 * 签名 = md5(请求体 json + appKey)，32位小写，放在请求地址的 sign 参数里
	 */
	public static String getSign(Context context, String json) {
		return Tool.Md5(json + Helper.getAppKey(context));
	}
}
