/*
 * Runs the login requests of the login dialog: password login, token auto-login, password
 * auto-login without a dialog, and login combined with real-name details. Each builds a JSON body
 * with the channel id and device identifiers, signs it with DesTool and posts it with the sign in
 * the query. This presenter is passed to LoginCallback, or to AutoLoginCallback for the token
 * path. The context comes from the constructor, so no method needs another to run first to set it.
 * Only accountLogin and certificationLogin show a loading dialog for closeDialog to cancel.
 */
package com.obteria.union.present;

import android.app.Dialog;
import android.content.Context;

import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.impl.AutoLoginCallback;
import com.obteria.union.impl.LoginCallback;
import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.view.LoginDialog;

import org.json.JSONException;

public class UserPresent extends BasePresent {

	/**
	 * Holds only the latest loading dialog; doAutoLoginToken and doAutoLoginUserName leave it
	 * unchanged.
	 */
	private Dialog dialog;

	public UserPresent(Context context, LoginDialog mLoginDialog) {
		super();
		this.mContext = context;
		this.mLoginDialog = mLoginDialog;
	}

	/**
	 * 1.登陆操作
	 * 
	 * @param userName
	 * @param password
	 */
	public void accountLogin(String userName, String password) {
		// The user name and unencrypted password stay on the presenter, while the body below
		// carries only the AES-encrypted password.
		mUserName = userName;
		mPassword = password;
		try {
			dialog = Helper.loadingDialog(mContext, "正在登录...");
			MyJSONObject myJson = new MyJSONObject();
			String channel_id = Helper.getChannelId(mContext);
			myJson.put("channel_ad_id", channel_id);
			myJson.put("random_id", ApkInfo.getRandomId(mContext));
			myJson.put("imei", ApkInfo.getImei(mContext));
			myJson.put("mac", ApkInfo.getMac(mContext));
			myJson.put("username", userName);
			myJson.put("password", AESHelper.encrypt(password, mContext));
			myJson.put("sdk_version", "4.3.13");
			String sign = DesTool.getSign(mContext, myJson.toString());
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/login?sign=" + sign,
					myJson.toString().getBytes(), new LoginCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 2.自动登陆之验证token
	 */
	public void doAutoLoginToken() {
		try {
			MyJSONObject js = new MyJSONObject();
			String channel_id = Helper.getChannelId(mContext);
			js.put("channel_ad_id", channel_id);
			js.put("random_id", ApkInfo.getRandomId(mContext));
			js.put("imei", ApkInfo.getImei(mContext));
			js.put("mac", ApkInfo.getMac(mContext));
			// The stored token takes the place of username and password. No loading dialog is
			// created on this path.
			js.put("token", SharedPreferencesManage.getInstance().getToken());
			js.put("sdk_version", "4.3.13");
			String sign = DesTool.getSign(mContext, js.toString());
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/tokenlogin?sign=" + sign,
					js.toString().getBytes(), new AutoLoginCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 3.帐号登陆自动登陆
	 * 
	 * @param userName
	 * @param password
	 */
	public void doAutoLoginUserName(String userName, String password) {
		mUserName = userName;
		mPassword = password;
		// Sends the same body to the same login endpoint as accountLogin; the only difference is
		// that no loading dialog is shown.
		try {
			MyJSONObject myJson = new MyJSONObject();
			String channel_id = Helper.getChannelId(mContext);
			myJson.put("channel_ad_id", channel_id);
			myJson.put("random_id", ApkInfo.getRandomId(mContext));
			myJson.put("imei", ApkInfo.getImei(mContext));
			myJson.put("mac", ApkInfo.getMac(mContext));
			myJson.put("username", userName);
			myJson.put("password", AESHelper.encrypt(password, mContext));
			myJson.put("sdk_version", "4.3.13");
			String sign = DesTool.getSign(mContext, myJson.toString());
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/login?sign=" + sign,
					myJson.toString().getBytes(), new LoginCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 4.设置实名认证
	 * 
	 * @param userName
	 * @param password
	 * @param true_name
	 * @param id_card
	 */
	public void certificationLogin(String userName, String password,
			String true_name, String id_card) {
		mUserName = userName;
		mPassword = password;
		try {
			dialog = Helper.loadingDialog(mContext, "正在登录...");
			MyJSONObject js = new MyJSONObject();
			String channel_id = Helper.getChannelId(mContext);
			js.put("channel_ad_id", channel_id);
			js.put("random_id", ApkInfo.getRandomId(mContext));
			js.put("imei", ApkInfo.getImei(mContext));
			js.put("mac", ApkInfo.getMac(mContext));
			js.put("username", userName);
			js.put("password", AESHelper.encrypt(password, mContext));
			js.put("sdk_version", "4.3.13");
			// Adds the real name, ID card number and type "login" to the usual login fields. The
			// setidcardandlogin endpoint thus receives the credentials and the identity details in
			// one request.
			js.put("true_name", true_name);
			js.put("id_card", id_card);
			js.put("type", "login");
			String sign = DesTool.getSign(mContext, js.toString());
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/setidcardandlogin?sign=" + sign,
					js.toString().getBytes(), new LoginCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void closeDialog() {

		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public void updataRegistNum() {
		// Adds nothing to the base behaviour, so the weekly count and reporting done by
		// RegistPresent's override do not happen here.
		super.updataRegistNum();
	}



}
