/*
 * Singleton wrapper over the yssdk_info preferences. It holds the current account name, a password
 * per account, the saved account list, the token, user and server JSON, screen orientation and
 * float-ball badges. Each call looks the preferences up again through context(), so
 * YSApplication.mContext or UnionWan3456's context must be set first. Every write uses commit, so
 * the value is on disk when the setter returns.
 */
package com.obteria.union.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.obteria.sdk.YSApplication;
import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.FloatParamBean;
import com.obteria.union.bean.UserBean;

/**
 * yssdk_info 中的账号、登录与界面状态
 */
public class SharedPreferencesManage {

	private static SharedPreferencesManage instance;

	public static SharedPreferencesManage getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesManage();
		}
		return instance;
	}

	/** 应用的 context；游戏不用 YSApplication 时取 UnionWan3456 保存的 context */
	private Context context() {
		// YSApplication.mContext wins when both are set.
		return YSApplication.mContext != null ? YSApplication.mContext : UnionWan3456.getInstance().context;
	}

	private SharedPreferences sp() {
		return context().getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
	}

	public int getScreenOrientation() {
		return sp().getInt("screen_orientation", 0);
	}

	/**
	 * @param orientation 4 横屏，5 竖屏
	 */
	public void setScreenOrientation(int orientation) {
		// Readers get 0 when nothing was saved; no other values are checked here.
		sp().edit().putInt("screen_orientation", orientation).commit();
	}

	public String getUserName() {
		return sp().getString("name", "");
	}

	public void setUserName(String userName) {
		sp().edit().putString("name", userName).commit();
	}

	/**
	 * 每个账号的密码 AES 加密后保存
	 * @return 该账号保存的密码，没有时为空串
	 */
	public String getPassword(String userName) {
		// The key is per account, password_ followed by the name, so switching accounts keeps each
		// account's password.
		String value = sp().getString("password_" + userName, "");
		if (value.isEmpty()) {
			return "";
		}
		try {
			// Any decryption failure is logged and returned as an empty string, the same as no
			// saved password.
			return AESHelper.decrypt(value, context(), sp());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public void setPassword(String userName, String password) {
		try {
			// An encryption failure is only logged, and the previous value stays.
			sp().edit().putString("password_" + userName, AESHelper.encrypt(password, context(), sp())).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改当前账号的密码
	 */
	public void setPassword(String password) {
		// Uses the name saved under name, so setUserName must come first when switching accounts.
		setPassword(getUserName(), password);
	}

	/**
	 * @return 序列化的账号列表，没有时为空串
	 */
	public String getAccountList() {
		return sp().getString("account_list", "");
	}

	public void setAccountList(String accountList) {
		sp().edit().putString("account_list", accountList).commit();
	}

	public String getToken() {
		return sp().getString("token", "");
	}

	public void setToken(String token) {
		sp().edit().putString("token", token).commit();
	}

	/**
	 * 当前用户 json，同时记下绑定的手机号（无绑定时清除）
	 */
	public void setUserData(String userData) {
		// userData must parse as UserBean.UserData. Both entries go in one commit, so user JSON
		// and phone are written together.
		sp().edit().putString("userdata", userData)
				.putString("phone", GsonUtil.GsonToBean(userData, UserBean.UserData.class).getPhone()).commit();
	}

	public void setSerInfo(String serInfo) {
		sp().edit().putString("serinfo", serInfo).commit();
	}

	/**
	 * 悬浮球各入口的新消息标记（1 为有新内容）
	 */
	public void setFloatParams(FloatParamBean.FloatParamData data) {
		// Three separate commits, one per badge.
		setLastNews(data.getLastNews());
		setLastGifs(data.getLastGift());
		setLastMessage(data.getLastMessage());
	}

	public int getLastNews() {
		return sp().getInt("last_news", 0);
	}

	public void setLastNews(int lastNews) {
		sp().edit().putInt("last_news", lastNews).commit();
	}

	public int getLastGifs() {
		return sp().getInt("last_gift", 0);
	}

	public void setLastGifs(int lastGift) {
		sp().edit().putInt("last_gift", lastGift).commit();
	}

	public int getLastMessage() {
		return sp().getInt("last_message", 0);
	}

	public void setLastMessage(int lastMessage) {
		sp().edit().putInt("last_message", lastMessage).commit();
	}
}
