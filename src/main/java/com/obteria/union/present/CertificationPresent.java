/*
 * Submits a real-name check, made of a name and an ID card number, together with the user's token,
 * and handles the reply itself as its own HTTP listener. Each call stores the user data and
 * listener that onSuccess later uses, and it opens a loading dialog that both response paths
 * cancel. Only a reply with errno 1 updates the identify status and calls certificationSuccess.
 * Other replies show a toast, and a failure only closes the dialog.
 */
package com.obteria.union.present;

import android.app.Dialog;
import android.content.Context;

import com.obteria.union.bean.CertificationBean;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.bean.UserBean;
import com.obteria.union.inter.CertificationListener;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ToastTool;

import org.json.JSONException;

public class CertificationPresent implements HttpUtils_2.HttpSingleListener {
	/**
	 * These are the two type values declared here; setCertificationInfo sends whatever type it is
	 * given.
	 */
	public static String LOGIN_TYPE = "login";
	public static String PAY_TYPE = "pay";
	private Context mContext;
	private Dialog dialog;
	private UserBean.UserData mUserData;
	private CertificationListener mCertificationListener;

	public CertificationPresent(Context context) {
		this.mContext = context;
	}

	public void setCertificationInfo(UserBean.UserData userData, String name,
			String cardNum, String type,
			CertificationListener certificationListener) {
		this.mUserData = userData;
		this.mCertificationListener = certificationListener;
		try {
			dialog = Helper.loadingDialog(mContext, "实名认证...");
			MyJSONObject js = new MyJSONObject();
			js.put("token", userData.getToken());
			js.put("true_name", name);
			js.put("id_card", cardNum);
			js.put("type", type);
			String sign = DesTool.getSign(mContext, js.toString());
			byte[] postData = js.toString().getBytes();
			String postUrl = "https://api.example/v3/user/setidcard" + "?sign=" + sign;
			// This object is the listener, so the reply arrives in onSuccess or onFailed below.
			HttpUtils_2.getInstance().doPost(postUrl, postData, this);
		} catch (JSONException e) {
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
		LogUtils.d("实名认证成功:" + success);
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		CertificationBean certificationBean = GsonUtil.GsonToBean(success,
				CertificationBean.class);
		// A null bean is reported as a server data error before any field is read.
		if (certificationBean == null) {
			ToastTool.showToast(mContext, "服务器数据错误！", 2000);
		} else if (certificationBean.getErrno() != 1) {
			ToastTool.showToast(mContext, certificationBean.getMsg(), 2000);
		} else {
			// The status is written onto the object passed to setCertificationInfo, so the
			// caller's reference sees the change.
			mUserData.setIdentifyStatus(certificationBean.getData()
					.getIdentifyStatus());
			mCertificationListener.certificationSuccess();
		}
	}
}
