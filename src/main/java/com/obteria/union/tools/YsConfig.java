/*
 * Reads the asset file wan3456_toutiao_config once and keeps it as a JSONObject behind typed
 * getters. The file may hold plain JSON or Base64-encoded JSON; the decoded text is used only if
 * it looks like a JSON object. instance() builds the object on first use under a class lock, and
 * any Context passed on later calls is ignored. Getters never throw on a missing or mistyped key:
 * they print the stack trace and return null, false or 0.
 */
package com.obteria.union.tools;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class YsConfig {
	private static final String SDK_CONFIG_FILENAME = "wan3456_toutiao_config";
	private static YsConfig ysConfig;
	private JSONObject json = null;

	private YsConfig(Context context){
		try {
			InputStream is = context.getAssets().open(SDK_CONFIG_FILENAME);
			
			byte[] buffer = new byte[1024];
			StringBuffer sb = new StringBuffer();
			
			while(true) {
				int len = is.read(buffer);
				if (len == -1) {
					break;
				}
				sb.append(new String(buffer, 0, len));
			}
			
			is.close();

			String config = sb.toString();
			
			//尝试Base64解码
			String temp = null;
			try {
				// Plain JSON contains characters such as '{' that are not valid Base64, so
				// decoding it throws and is swallowed, leaving the raw text in use.
				byte[] data = Base64.decode(config.getBytes(), Base64.DEFAULT);
				temp = new String(data, "UTF8");
			} catch (Exception e) {
			}

			// Decoded text replaces the raw text only when it starts with '{' and ends with '}';
			// otherwise the raw text is parsed, and a parse failure surfaces below.
			if (temp != null && temp.startsWith("{") && temp.endsWith("}")) {
				config = temp;
			}
			json = new JSONObject(config);
		} catch (IOException e) {
			// Read and parse errors are rethrown unchecked, so the first instance() call fails and
			// ysConfig stays null, letting a later call retry.
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static YsConfig instance(Context context){
		
		if(null == ysConfig){
			synchronized(YsConfig.class){
				if (null == ysConfig)
					ysConfig = new YsConfig(context);
			}
		}
		
		return ysConfig;
	}
	
	/**
	 * Returns null for a missing key, whereas the numeric and boolean getters fall back to 0 or
	 * false.
	 */
	public String getString(String key){
		
		String value = null;
		
		try {
			value =  json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public boolean getBoolean(String key){
		boolean value = false;
		try {
			value = json.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public int getInt(String key){
		int value = 0;
		try {
			value = json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public double getDouble(String key){
		double value = 0;
		try {
			value = json.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public long getLong(String key){
		long value = 0;
		try {
			value = json.getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}

}
