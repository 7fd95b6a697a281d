/*
 * Sends signed bind and unbind requests to the same setphone endpoint, told apart by the type
 * field, and handles each reply in its own callback class. Each request opens a loading dialog
 * kept in a shared field, and both callbacks cancel it on failure or success. A successful bind
 * writes the new phone into the shared user data, saves that data to preferences, and reports the
 * identify status to the view. A successful unbind clears the phone, passes the identify status to
 * the user callback listener and tells the view.
 */
package com.obteria.union.present;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.BindPhoneBean;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.bean.UserBean;
import com.obteria.union.inter.BindPhoneView;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToastTool;

import org.json.JSONException;

public class BindPhonePresent {
	private Context mContext;
	/**
	 * Values sent as the type field: 1 binds and 2 unbinds.
	 */
	private static int BIND_PHONE = 1;
	private static int UNBIND_PHONE = 2;
	private BindPhoneView mBindPhoneView;
	private String mPhone;
	private Dialog dialog;

	public BindPhonePresent(Context context) {
		this.mContext = context;
	}

	/**
	 * The view and phone are kept in fields because BindPhoneCallback reads them when the reply
	 * arrives, so a second call before then replaces them.
	 */
	public void postPhone(final String phone, String smsCode,
			BindPhoneView bindPhoneView) {
		this.mBindPhoneView = bindPhoneView;
		this.mPhone = phone;

		try {
			dialog = Helper.loadingDialog(mContext, "正在绑定手机...");
			MyJSONObject myJson = new MyJSONObject();
			myJson.put("token", UnionWan3456.getInstance().getUserData()
					.getToken());
			myJson.put("phone", phone);
			myJson.put("sms_code", smsCode);
			myJson.put("type", BIND_PHONE);
			// The signature is computed over the same JSON text that is posted as the body, and it
			// is sent in the query string.
			String sign = DesTool.getSign(mContext, myJson.toString());
			byte[] postData = myJson.toString().getBytes();
			String postUrl = "https://api.example/v3/user/setphone" + "?sign=" + sign;
			HttpUtils_2.getInstance().doPost(postUrl, postData,
					new BindPhoneCallback());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void unBindPhone(String smsCode, BindPhoneView bindPhoneView) {
		try {
			dialog = Helper.loadingDialog(mContext, "正在解绑手机...");
			MyJSONObject js = new MyJSONObject();
			js.put("token", UnionWan3456.getInstance().getUserData()
					.getToken());
			// The phone to unbind comes from the stored user data, not from the caller.
			js.put("phone", UnionWan3456.getInstance().getUserData()
					.getPhone());
			js.put("type", UNBIND_PHONE);
			js.put("sms_code", smsCode);
			String sign = DesTool.getSign(mContext, js.toString());
			byte[] postData = js.toString().getBytes();
			String postUrl = "https://api.example/v3/user/setphone" + "?sign=" + sign;
			// Unlike bind, the context and view go to the callback's constructor instead of being
			// kept as fields of this class.
			HttpUtils_2.getInstance().doPost(postUrl, postData,
					new UnBindPhoneCallback(mContext, bindPhoneView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class BindPhoneCallback implements HttpUtils_2.HttpSingleListener {

		@Override
		public void onFailed(int failed) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
		}

		@Override
		public void onSuccess(String success) {
			LogUtils.i(35, "绑定手机back>>>>>>>>>>" + success);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			// A null reply is treated as a network error, and the view is not called.
			if (success == null) {
				ToastTool.showToast(mContext, "网络连接出错！", 1500);
			} else {
				BindPhoneBean bindPhoneBean = GsonUtil.GsonToBean(success,
						BindPhoneBean.class);
				// Errno 1 means success; any other value shows the server's message.
				switch (bindPhoneBean.getErrno()) {
				case 1:
					ToastTool.showToast(mContext, "绑定手机成功", 1500);
					UserBean.UserData userData = UnionWan3456.getInstance()
							.getUserData();
					userData.setPhone(mPhone);
					// The updated user data is also written to preferences as a JSON string.
					SharedPreferencesManage.getInstance().setUserData(GsonUtil.GsonString(userData));
					// The identify status from the reply is passed to the view as a string.
					mBindPhoneView.bindPhoneCallback(String
							.valueOf(bindPhoneBean.getData()
									.getIdentifyStatus()));
					break;
				default:
					ToastTool.showToast(mContext, bindPhoneBean.getMsg(), 1500);
					break;
				}
			}
		}

	}
	class UnBindPhoneCallback implements HttpUtils_2.HttpSingleListener {
		private BindPhoneView bindPhoneView;
		private Context mContext;

		public UnBindPhoneCallback(Context context,
				BindPhoneView phoneUnBindphoneView) {
			this.bindPhoneView = phoneUnBindphoneView;
			this.mContext = context;
		}

		@Override
		public void onFailed(int failed) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
		}

		@Override
		public void onSuccess(String success) {
			LogUtils.i(35, "解绑手机back>>>>>>>>>>" + success);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			if (success == null) {
				ToastTool.showToast(mContext, "网络连接出错！", 1500);
			} else {
				BindPhoneBean bindPhoneBean = GsonUtil.GsonToBean(success,
						BindPhoneBean.class);
				switch (bindPhoneBean.getErrno()) {
				case 1:
					ToastTool.showToast(mContext, "解除手机成功", 1500);
					UnionWan3456.getInstance().getUserData().setPhone("");
					UnionWan3456
							.getInstance()
							.getUserCallBackListener()
							.onCertification(
									bindPhoneBean.getData()
											.getIdentifyStatus());
					bindPhoneView.unBindPhoneCallback();
					break;
				// Errno 2 calls the token error helper; the cast requires the context to be an
				// Activity.
				case 2:
					Helper.showTokenErro((Activity) mContext);
					break;
				default:
					ToastTool.showToast(mContext, bindPhoneBean.getMsg(), 1500);
					break;
				}

			}

		}
	}

	public void loadSuccess(int type) {

	}

}
