/*
 * Runs the registration flows for the login dialog: quick registration that first fetches a
 * generated account, account registration, and phone registration with an SMS code. Each request
 * method shows a loading dialog in the public dialog field and builds a JSON body with the channel
 * id and device identifiers. It signs that body with DesTool and posts it with the sign as a query
 * parameter. A callback object that receives this presenter handles the reply. The overridden
 * hooks close the dialog, count registrations per week, attach the saved password to SMS data and
 * save a screenshot of the dialog. Those hooks read mContext, which only fastRegister,
 * phoneRegister and smsRegister assign.
 */
package com.obteria.union.present;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.bean.PhoneSMSBean;
import com.obteria.union.impl.FastRegistCallback;
import com.obteria.union.impl.LoginCallback;
import com.obteria.union.impl.PhoneSmsCallback;
import com.obteria.union.inter.RegistCallbackViewAbstart;
import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.BaiduUtil;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.GDTActionUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.Tool;
import com.obteria.union.tools.ToutiaoUtil;
import com.obteria.union.view.LoginDialog;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public class RegistPresent extends BasePhoneSMSPresent {
	public Dialog dialog;
	public RegistCallbackViewAbstart registCallbackView;

	/**
	 * Leaves registCallbackView null; only the two-argument constructor sets it.
	 */
	public RegistPresent(LoginDialog mLoginDialog) {
		super();
		this.mLoginDialog = mLoginDialog;
	}

	public RegistPresent(RegistCallbackViewAbstart registCallbackView,
			LoginDialog mLoginDialog) {
		super();
		this.registCallbackView = registCallbackView;
		this.mLoginDialog = mLoginDialog;
	}

	/**
	 * 1.快速注册之获取账号密码
	 * 
	 * @param context
	 */
	public void getAccountAndPassword(Context context) {
		try {
			// Each request method replaces dialog, so closeDialog can only cancel the most
			// recently created loading dialog.
			dialog = Helper.loadingDialog(context, "正在获取数据...");
			MyJSONObject js = new MyJSONObject();
			String channel_id = Helper.getChannelId(context);
			js.put("channel_ad_id", channel_id);
			// The sign covers the exact text of js.toString(), and the body posted below is a
			// second toString() of the same object. Nothing may be put into js between the two
			// calls, or the sign would no longer describe the body.
			String sign = DesTool.getSign(context, js.toString());
			// Only JSONException is caught here, while the other request methods catch every
			// Exception.
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/quickreg?sign=" + sign,
					js.toString().getBytes(), new FastRegistCallback(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 3.快速注册之注册
	 * 
	 * @param context
	 * @param userName
	 * @param password
	 */
	public void fastRegister(Context context, String userName, String password) {
		try {
			// The context, user name and plain password are stored on the presenter, so later
			// hooks such as updataRegistNum and saveRegistPic have a context to work with.
			mContext = context;
			mUserName = userName;
			mPassword = password;
			dialog = Helper.loadingDialog(mContext, "正在注册...");
			MyJSONObject myJson = new MyJSONObject();
			String channel_id = Helper.getChannelId(context);
			myJson.put("channel_ad_id", channel_id);
			myJson.put("random_id", ApkInfo.getRandomId(mContext));
			myJson.put("imei", ApkInfo.getImei(mContext));
			myJson.put("mac", ApkInfo.getMac(mContext));
			myJson.put("username", mUserName);
			// Only the AES-encrypted form of the password goes into the body; mPassword keeps the
			// unencrypted value.
			myJson.put("password", AESHelper.encrypt(mPassword, mContext));
			myJson.put("sdk_version", "4.3.13");
			String sign = DesTool.getSign(mContext, myJson.toString());
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/register?sign=" + sign,
					myJson.toString().getBytes(), new LoginCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 手机号加短信验证码注册
	 * 
	 * @param context
	 * @param userName
	 * @param password
	 * @param code
	 */

	public void phoneRegister(Context context, String userName,
			String password, String code) {
		try {
			mContext = context;
			mUserName = userName;
			mPassword = password;
			// Same body as fastRegister plus sms_code. The username and password are taken
			// straight from the parameters, which were just copied into mUserName and mPassword.
			dialog = Helper.loadingDialog(mContext, "正在注册...");
			MyJSONObject myJson = new MyJSONObject();
			String channel_id = Helper.getChannelId(mContext);
			myJson.put("channel_ad_id", channel_id);
			myJson.put("random_id", ApkInfo.getRandomId(mContext));
			myJson.put("imei", ApkInfo.getImei(mContext));
			myJson.put("mac", ApkInfo.getMac(mContext));
			myJson.put("username", userName);
			myJson.put("password", AESHelper.encrypt(password, mContext));
			myJson.put("sdk_version", "4.3.13");
			myJson.put("sms_code", code);
			String sign = DesTool.getSign(mContext, myJson.toString());
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/register?sign=" + sign,
					myJson.toString().getBytes(), new LoginCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param context
	 * @param phone
	 * @param password
	 */
	public void phoneRegistGetSMS(Context context, String phone,
			String password) {
		// Stored before any request so getPhoneSMSSuccess can later copy it into the SMS data;
		// this preregister request itself sends no password.
		mPassword = password;
		try {
			dialog = Helper.loadingDialog(context, "正在注册...");
			MyJSONObject myJson = new MyJSONObject();
			String channel_id = Helper.getChannelId(context);
			myJson.put("channel_ad_id", channel_id);
			myJson.put("random_id", ApkInfo.getRandomId(context));
			myJson.put("imei", ApkInfo.getImei(context));
			myJson.put("mac", ApkInfo.getMac(context));
			myJson.put("username", phone);
			myJson.put("sdk_version", "4.3.13");
			// smsRegister also sends register_type 3; phoneRegister does not send it.
			myJson.put("register_type", 3);
			String sign = DesTool.getSign(context, myJson.toString());
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/preregister?sign=" + sign,
					myJson.toString().getBytes(),
					new PhoneSmsCallback(context, this));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 4.短信注册之注册
	 * 
	 * @param context
	 * @param smsData
	 */
	public void smsRegister(Context context, PhoneSMSBean.PhoneSMSData smsData) {
		try {
			mContext = context;
			// The user name and password come from the SMS data, not from parameters. When that
			// data has passed through getPhoneSMSSuccess, its password is the one
			// phoneRegistGetSMS stored.
			mUserName = smsData.getPhone();
			mPassword = smsData.getPassword();
			dialog = Helper.loadingDialog(mContext, "正在注册...");
			MyJSONObject js = new MyJSONObject();
			String channel_id = Helper.getChannelId(context);
			js.put("channel_ad_id", channel_id);
			js.put("random_id", ApkInfo.getRandomId(context));
			js.put("imei", ApkInfo.getImei(context));
			js.put("mac", ApkInfo.getMac(context));
			js.put("username", mUserName);
			js.put("password", AESHelper.encrypt(mPassword, mContext));
			js.put("sdk_version", "4.3.13");
			// Unlike phoneRegister, no sms_code is added to this body.
			js.put("register_type", 3);
			String sign = DesTool.getSign(mContext, js.toString());
			HttpUtils_2.getInstance().doPost(
					"https://apix.gameunion.example/v3/user/register?sign=" + sign,
					js.toString().getBytes(), new LoginCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void closeDialog() {

		// The null check covers a presenter that never made a request. The isShowing check makes
		// repeated calls harmless once the dialog is gone.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public void updataRegistNum() {
		super.updataRegistNum();
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		int year = ca.get(Calendar.YEAR);
		int week_of_year = ca.get(Calendar.WEEK_OF_YEAR);
		// Week-year is paired with WEEK_OF_YEAR because near a year boundary a week can belong to
		// the neighbouring year. Pairing the week with the plain calendar year would then put that
		// week under a different key. Both values follow the default locale's week rules.
		int weekYear = ca.getWeekYear();
		// The key has the form weekYear_week; for example, week-year Y and week 7 give "Y_7". Each
		// new week therefore starts counting under a fresh key.
		String week = weekYear + "_" + week_of_year;

		// 更新一周注册的数据
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"yssdk_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// getInt defaults to 0, so the first registration in a week stores 1, and a stored 3
		// becomes 4. commit writes synchronously before the same key is passed to
		// Tool.setRegisterNum.
		int currentRegisterNum = sharedPreferences.getInt(week, 0);
		editor.putInt(week, currentRegisterNum + 1);
		editor.commit();

		Tool.setRegisterNum(mContext, week);
		// The registration is then reported to each of the three reporting singletons, the last
		// one with "account" and true.
		BaiduUtil.getInstance().reportAppRegister();
		GDTActionUtil.getInstance().reportAppRegister();
		ToutiaoUtil.getInstance().setRegister("account", true);

	}

	@Override
	public void getPhoneSMSSuccess(PhoneSMSBean.PhoneSMSData phoneSmsData) {
		super.getPhoneSMSSuccess(phoneSmsData);
		// Attaches the password stored by phoneRegistGetSMS before the data is handed to the
		// dialog's SMS view.
		phoneSmsData.setPassword(mPassword);
		mLoginDialog.initSendMessageView(phoneSmsData);
	}

	@Override
	public void saveRegistPic() {
		super.saveRegistPic();
		// The screenshot is of the login dialog. A file name built from currentTimeMillis keeps
		// saves distinct unless two happen in the same millisecond.
		Bitmap screenShot = ScreenUtils.screenShot(mLoginDialog);
		Tool.savePic(mContext, screenShot, System.currentTimeMillis() + ".png");
		ToastTool.showToast(mContext, "注册账号已保存在相册", 2000);
	}

}
