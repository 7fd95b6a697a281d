/*
 * Reports the player's chosen server and role to the server with the logged-in token. It turns the
 * outcome into a status code for the ChooseSerCallBackListener given to passSerInfo. passSerInfo
 * must run first, because both callbacks use the listener and context it stores.
 */
package com.obteria.union.present;

import android.content.Context;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.bean.SerInfo;
import com.obteria.union.inter.ChooseSerCallBackListener;
import com.obteria.union.tools.DesTool;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * passSerInfo 完成上报游戏服务器信息
 * ChooseSerCallBackListener状态值：20失败，19上传成功
 */
public class SendRoleInfoPresent implements HttpUtils_2.HttpSingleListener {
	private Context mContext;
	private ChooseSerCallBackListener mChooseSerCallBackListener;

	public void passSerInfo(Context context, SerInfo ser,
			ChooseSerCallBackListener chooseSerCallBackListener) {
		mContext = context;
		mChooseSerCallBackListener = chooseSerCallBackListener;
		try {
			MyJSONObject myJson = new MyJSONObject();
			myJson.put("token", UnionWan3456.getInstance().getUserData()
					.getToken());
			myJson.put("role_id", ser.getRoleId());
			myJson.put("role_name", ser.getGameRole());
			myJson.put("role_level", ser.getRoleLevel());
			// The server id is sent as a string, while the other fields go in as their getters
			// return them.
			myJson.put("server_id", String.valueOf(ser.getServerId()));
			myJson.put("server_name", ser.getServerName());
			String sign = DesTool.getSign(context, myJson.toString());
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/playerinfo?sign=" + sign,
					myJson.toString().getBytes(), SendRoleInfoPresent.this);
		} catch (JSONException e) {
			// If building the body fails, no request is sent and the listener is never called.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int type) {
		mChooseSerCallBackListener.callback(20);
	}

	@Override
	public void onSuccess(String str) {
		LogUtils.i(35, "传递游戏信息back>>>>>>>>>>" + str);
		// A null reply, an errno other than 1 and unparseable JSON all yield 20, as does onFailed;
		// only errno 1 yields 19.
		if (str == null) {
			mChooseSerCallBackListener.callback(20);
		} else {
			try {
				JSONObject jobj = new JSONObject(str);
				int errno = jobj.getInt("errno");
				if (errno != 1) {
					// On a rejection the server's msg is shown as a toast before the failure code
					// is passed on.
					ToastTool.showToast(mContext, jobj.getString("msg"), 2000);
					mChooseSerCallBackListener.callback(20);
				} else {
					mChooseSerCallBackListener.callback(19);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mChooseSerCallBackListener.callback(20);
			}
		}

	}

}
