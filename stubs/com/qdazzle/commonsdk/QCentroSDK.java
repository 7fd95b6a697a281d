/*
 * Stand-in for the qdazzle channel SDK (QCentroSDK), the channel's sign-in and billing SDK. It
 * answers on the main thread through the ICommonCallback given to initSDK: 100 (or 101 without app
 * id/key), 115 after loginSDK with the device's channel account (uid kept in SharedPreferences, a
 * fresh comsdk_token and comsdk_time each login; 111 before init), 120 after logoutSDK of a recorded
 * login, and exitAnswer after exitSDK: 144 (the default: the game asks) or 142 (the channel's own exit
 * screen, where the player exits). Before a callback is set it answers nothing. It takes no payment:
 * orders stay in unpaidOrders. Role reports and statistics events are kept in order.
 */
package com.qdazzle.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QCentroSDK {

	private static final String TAG = "QCentroSDK";
	private static QCentroSDK instance;
	/** What exitSDK answers: 144 the game asks, 142 the player exits on the channel's exit screen. */
	public static int exitAnswer = 144;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private ICommonCallback callback;
	private boolean inited;
	private String loginUid;

	/** Orders given to pay, by order number; nothing is ever paid. */
	public final Map<String, PayData> unpaidOrders = new LinkedHashMap<String, PayData>();
	public final List<UserData> userData = new ArrayList<UserData>();
	public final List<GAME_ACTION> statistics = new ArrayList<GAME_ACTION>();

	public static QCentroSDK getInstance() {
		if (instance == null) {
			instance = new QCentroSDK();
		}
		return instance;
	}

	public void initSDK(Activity activity, String appId, String appKey, ICommonCallback callback) {
		this.activity = activity;
		this.callback = callback;
		inited = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
		if (inited) {
			answer(100, 0, "init success", null);
		} else {
			answer(101, 1, "init failed: no app id or app key", null);
		}
	}

	public void loginSDK() {
		if (!inited) {
			answer(111, 1, "login failed: not inited", null);
			return;
		}
		SharedPreferences account = activity.getSharedPreferences("qdazzle_account", Context.MODE_PRIVATE);
		String uid = account.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			account.edit().putString("uid", uid).apply();
		}
		Bundle extra = new Bundle();
		extra.putString("uid", uid);
		extra.putString("comsdk_token", UUID.randomUUID().toString());
		extra.putString("comsdk_time", String.valueOf(System.currentTimeMillis() / 1000));
		loginUid = uid;
		answer(115, 0, "login success", extra);
	}

	public void logoutSDK() {
		if (loginUid != null) {
			loginUid = null;
			answer(120, 0, "logout success", null);
		}
	}

	public void exitSDK() {
		answer(exitAnswer, 0, exitAnswer == 142 ? "exit by channel" : "exit by game", null);
	}

	/** The game is about to end: the channel lets go of it. */
	public void exitGame() {
		Log.d(TAG, "exitGame");
		inited = false;
		activity = null;
	}

	public void pay(PayData payData) {
		Log.d(TAG, "pay " + payData.order + " " + payData.price + " yuan, unpaid");
		unpaidOrders.put(payData.order, payData);
	}

	public void uploadUserData(UserData data) {
		Log.d(TAG, "uploadUserData " + data.type + " " + data.roleId);
		userData.add(data);
	}

	public void sendStatistics(GAME_ACTION action) {
		Log.d(TAG, "sendStatistics " + action);
		statistics.add(action);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode);
	}

	public void onStart() {
		Log.d(TAG, "onStart");
	}

	public void onPause() {
		Log.d(TAG, "onPause");
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}

	public void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
	}

	public void onStop() {
		Log.d(TAG, "onStop");
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	public void onRestart() {
		Log.d(TAG, "onRestart");
	}

	private void answer(final int id, final int errorCode, final String desc, final Bundle extra) {
		if (callback == null) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				callback.commonCallFunc(id, errorCode, desc, extra);
			}
		});
	}
}
