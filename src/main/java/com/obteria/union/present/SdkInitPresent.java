/*
 * Sends device and app details to the server at SDK start, and fetches the accounts registered on
 * the device when none are stored locally. Both requests sign their JSON body with DesTool and
 * post it with the sign in the query. InitCallback and GetAccountCallback handle the replies,
 * using the context given to the constructor.
 */
package com.obteria.union.present;

import android.content.Context;
import android.os.Build;

import com.obteria.union.bean.DeviceBean;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.impl.GetAccountCallback;
import com.obteria.union.impl.InitCallback;
import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.SharedPreferencesManage;

import org.json.JSONException;

public class SdkInitPresent {

	private Context mContext;

	public SdkInitPresent(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void doInit() {

		// Gathers channel, device identifiers, brand, model, network type, game, SDK and OS
		// versions and phone info into one bean.
		DeviceBean deviceBean = new DeviceBean();
		deviceBean.setChannelId(Helper.getChannelId(mContext));
		deviceBean.setRandomId(ApkInfo.getRandomId(mContext));
		deviceBean.setImei(ApkInfo.getImei(mContext));
		deviceBean.setMac(ApkInfo.getMac(mContext));
		deviceBean.setBrand(Build.MANUFACTURER);
		deviceBean.setModel(Build.MODEL);
		deviceBean.setNetType(Helper.getNetWorkType(mContext));
		deviceBean.setGameVersion(ApkInfo.getGameVersion(mContext));
		deviceBean.setSdkVersion("4.3.13");
		deviceBean.setOsVersion(Build.VERSION.RELEASE);
		deviceBean.setPhone(Helper.getPhoneInfo());
		LogUtils.d("初始化json---->" + GsonUtil.GsonString(deviceBean));
		// The bean is serialized three times, for the log, the sign and the body. The sign matches
		// the body only because the bean is not changed between these calls.
		String sign = DesTool.getSign(mContext, GsonUtil.GsonString(deviceBean));

		HttpUtils_2.getInstance().doPost("https://apix.gameunion.example/v3/game/init?sign=" + sign, GsonUtil.GsonString(deviceBean)
				.getBytes(), new InitCallback(mContext));

	}

	/**
	 * 本地已保存账号列表时直接使用，否则向服务器请求设备下的账号列表
	 */
	public void doGetAccountList() {
		try {
			String accountList = SharedPreferencesManage.getInstance().getAccountList();
			// Only a non-empty stored list skips the request, and that list is merely logged here.
			// An empty string means nothing is saved, so the device's accounts are requested from
			// the server.
			if (!accountList.equals("")) {
				LogUtils.d("获取账号列表-------->" + accountList);
				return;
			}
			MyJSONObject myJson = new MyJSONObject();
			String channel_id = Helper.getChannelId(mContext);
			myJson.put("channel_ad_id", channel_id);
			myJson.put("random_id", ApkInfo.getRandomId(mContext));
			myJson.put("imei", ApkInfo.getImei(mContext));
			myJson.put("mac", ApkInfo.getMac(mContext));
			String sign = DesTool.getSign(mContext, myJson.toString());
			HttpUtils_2.getInstance().doPost("https://apix.gameunion.example/v3/user/deviceuser?sign=" + sign,
					myJson.toString().getBytes(), new GetAccountCallback(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
