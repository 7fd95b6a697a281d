/*
 * Uploads a log file together with device and app details as a multipart request. The fields are
 * gathered in a TreeMap and copied into a JSON object only to compute the signature. The same map
 * is then sent as form fields, with the file under the name log. The listener methods are empty.
 */
package com.obteria.union.present;

import android.content.Context;
import android.os.Build;

import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

//log日志上传
public class ExceptionPresent  implements HttpUtils_2.HttpSingleListener  {
	private Context mContext;
	public ExceptionPresent(Context context){
		this.mContext = context;
	}
	public void putException(String filePath){
		MyJSONObject myJson = new MyJSONObject();
		// TreeMap is iterated in alphabetical key order, so the fields are copied into the JSON in
		// that order.
		TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
		treeMap.put("channel_ad_id", String.valueOf(Helper.getChannelId(mContext)));
		treeMap.put("game_version", ApkInfo.getGameVersion(mContext));
		treeMap.put("model", Build.MODEL);
		treeMap.put("net_type", Helper.getNetWorkType(mContext));
		treeMap.put("os_version", Build.VERSION.RELEASE);
		treeMap.put("sdk_version", "4.3.13");

		for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
			try {
				// A failed put only drops that one field from the signed JSON, and the loop
				// continues.
				myJson.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String signString = DesTool.getSign(mContext, myJson.toString());
		File file = new File(filePath);
		Map<String, File> mapfile = new HashMap<String, File>();
		mapfile.put("log", file);
		// The signature covers the JSON form of the fields, while the request carries the map
		// itself.
		HttpUtils_2.getInstance().uploadFile("https://api.example/v3/log/upload" + "?sign=" + signString,
				treeMap, mapfile);
	}
	@Override
	public void onFailed(int failed) {}
	@Override
	public void onSuccess(String success) {}
}
