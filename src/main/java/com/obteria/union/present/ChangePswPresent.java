/*
 * Submits password changes by two routes, the old password or an SMS code, and handles both
 * replies in one onSuccess. Both routes send the login token and the new password encrypted
 * through AESHelper. The new password is held in a field between request and reply, so a
 * successful reply can save it to preferences before telling the view. Errno 1 is success, 2 calls
 * the token error helper, and any other value shows the server message; unparsable JSON shows a
 * server data error.
 */
package com.obteria.union.present;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.inter.ChangePswView;
import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePswPresent implements HttpUtils_2.HttpSingleListener {

	private Context mContext;
	private ChangePswView mChangePswView;
	private Dialog dialog;
	private String mNewPassword;

	public ChangePswPresent(Context context,
			ChangePswView changePswView) {
		this.mContext = context;
		this.mChangePswView = changePswView;
	}

	/**
	 * Both the old and the new password are encrypted before they go into the JSON.
	 */
	public void accountChangePsw(String oldPsw, String newPsw) {
		this.mNewPassword = newPsw;
		dialog = Helper.loadingDialog(mContext, "正在提交请求...");
		try {
			MyJSONObject myJson = new MyJSONObject();
			myJson.put("token", UnionWan3456.getInstance().getUserData()
					.getToken());
			myJson.put("old_password", AESHelper.encrypt(oldPsw, mContext));
			myJson.put("new_password", AESHelper.encrypt(newPsw, mContext));
			String sign = DesTool.getSign(mContext, myJson.toString());
			String postUrl = "https://api.example/v3/user/resetpass" + "?sign=" + sign;
			byte[] postData = myJson.toString().getBytes();
			HttpUtils_2.getInstance().doPost(postUrl, postData, this);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void phoneChangePsw(String codeStr, String newPsw) {
		this.mNewPassword = newPsw;
		try {
			dialog = Helper.loadingDialog(mContext, "正在提交请求...");
			MyJSONObject js = new MyJSONObject();
			js.put("token", UnionWan3456.getInstance().getUserData()
					.getToken());
			js.put("sms_code", codeStr);
			js.put("new_password", AESHelper.encrypt(newPsw, mContext));
			String sign = DesTool.getSign(mContext, js.toString());
			// This route proves identity with an SMS code instead of the old password.
			String postUrl = "https://api.example/v3/user/reset_pass_by_phone_after_login" + "?sign=" + sign;
			byte[] postData = js.toString().getBytes();
			HttpUtils_2.getInstance().doPost(postUrl, postData, this);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int failed) {
		dialog.cancel();
	}

	@Override
	public void onSuccess(String success) {
		try{
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		// Null and empty replies both count as a network error.
		if(TextUtils.isEmpty(success)){
			ToastTool.showToast(mContext, "网络异常，请稍后再试！", 2000);
		}else{
		JSONObject jobj = new JSONObject(success);
		// getInt throws JSONException when errno is missing, and the catch below turns that into a
		// server data error toast.
		int errno = jobj.getInt("errno");
		switch (errno) {
			case 1:
				updateUserInfo();
				mChangePswView.changePswSuccess();
				break;
			case 2:
				// The cast requires the context to be an Activity.
				Helper.showTokenErro((Activity) mContext);
				break;
			default:
				ToastTool.showToast(mContext, jobj.getString("msg"), 2000);
				break;
		}
		}
	}catch(JSONException e){
		ToastTool.showToast(mContext, "服务器数据错误！", 2000);
		e.printStackTrace();
	}
	}

	/**
	 * Stores the new password exactly as given to the request, not in its encrypted form.
	 */
	private void updateUserInfo() {
		SharedPreferencesManage.getInstance().setPassword(mNewPassword);
	}

}
