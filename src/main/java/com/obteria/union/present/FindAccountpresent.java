/*
 * Resets the password of a user who is not logged in, using a phone number and SMS code plus
 * device identifiers instead of a token. findAccount sets the context and view, and onSuccess
 * reads them later, since this class is its own HTTP listener. On errno 1 it shows a success toast
 * and passes the username from the reply to the view. Other errno values show the server message.
 */
package com.obteria.union.present;

import android.app.Dialog;
import android.content.Context;

import com.obteria.union.bean.FindAccountBean;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.login.FindAccountView;
import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ToastTool;

import org.json.JSONException;

public class FindAccountpresent implements HttpUtils_2.HttpSingleListener {
	private Context mContext;
	private FindAccountView mFindAccountView;
	private Dialog dialog;
	public void findAccount(Context context, String phone, String smsCode, String newPsw,FindAccountView findAccountView) {
		this.mContext = context;
		this.mFindAccountView = findAccountView;
		try {
			dialog = Helper.loadingDialog(context, "正在验证...");
			MyJSONObject js = new MyJSONObject();
			// No token is sent; the phone and SMS code identify the account, alongside the channel
			// and device fields.
			js.put("channel_ad_id", Helper.getChannelId(context));
			js.put("random_id", ApkInfo.getRandomId(context));
			js.put("imei", ApkInfo.getImei(context));
			js.put("mac", ApkInfo.getMac(context));
			js.put("phone", phone);
			js.put("sms_code", smsCode);
			// Only the new password is encrypted; the phone and the code go into the JSON as plain
			// values.
			js.put("new_password", AESHelper.encrypt(newPsw, context));
			String sign = DesTool.getSign(context, js.toString());
			byte[] postData = js.toString().getBytes();
			String postUrl = "https://api.example/v3/user/resetpassnologin" + "?sign=" + sign;
			HttpUtils_2.getInstance().doPost(postUrl, postData, this);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int failed) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	@Override
	public void onSuccess(String success) {
		LogUtils.i(35, "找回密码------->"+success);
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		// A null reply shows a network error toast, and the view is not called.
		if (success == null) {
			ToastTool.showToast(mContext, "网络连接出错！", 2000);
		} else {
			FindAccountBean findAccountBean = GsonUtil.GsonToBean(success, FindAccountBean.class);
			if (findAccountBean.getErrno()!=1) {
				ToastTool.showToast(mContext, findAccountBean.getMsg(), 2000);
			} else {
				ToastTool.showToast(mContext, "重置密码成功，请重新登录", 2000);
				// The view receives the username from the reply's data object.
				mFindAccountView.loadSuccess(findAccountBean.getData().getUsername());
			}
		}
	}

}
