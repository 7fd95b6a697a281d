/*
 * Stand-in for the NaNo host framework's entry point, which loads channel plug-ins such as
 * QuXuanUser: it holds the game's Activity and SDKParams, forwards that Activity's lifecycle to the
 * ActivityCallbackAdapter a plug-in registers (onActivityResult and onNewIntent as the game hands them
 * on), and hands the plug-in's results to the game's listener, keeping the uid of the verified login
 * token.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.verify.VerifyToken;

public class NaNoSDK {

	/** What the game hears from the plug-in through the host. */
	public interface NaNoSDKListener {
		void onResult(int code, String msg);

		void onLoginResult(VerifyToken token);

		void onLogout();
	}

	private static NaNoSDK instance;
	private Activity activity;
	private SDKParams sdkParams;
	private NaNoSDKListener listener;
	private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
	private String userId;
	private boolean stopped;
	private Application.ActivityLifecycleCallbacks lifecycle;

	public static NaNoSDK getInstance() {
		if (instance == null) {
			instance = new NaNoSDK();
		}
		return instance;
	}

	/** Called by the game from its Activity's onCreate, before it creates the plug-in. */
	public void init(Activity activity, SDKParams params, NaNoSDKListener listener) {
		this.activity = activity;
		this.sdkParams = params;
		this.listener = listener;
		stopped = false; // a new Activity's first start is no restart
		// one registration however often init runs: a recreated Activity must not double the events
		activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
		activity.getApplication().registerActivityLifecycleCallbacks(lifecycle = new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity a) {
				if (a == NaNoSDK.this.activity) {
					if (stopped) {
						activityCallback.onRestart();
					}
					stopped = false;
					activityCallback.onStart();
				}
			}

			public void onActivityResumed(Activity a) {
				if (a == NaNoSDK.this.activity) activityCallback.onResume();
			}

			public void onActivityPaused(Activity a) {
				if (a == NaNoSDK.this.activity) activityCallback.onPause();
			}

			public void onActivityStopped(Activity a) {
				if (a == NaNoSDK.this.activity) {
					stopped = true;
					activityCallback.onStop();
				}
			}

			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
				if (a == NaNoSDK.this.activity) activityCallback.onSaveInstanceState(outState);
			}

			public void onActivityDestroyed(Activity a) {
				if (a == NaNoSDK.this.activity) activityCallback.onDestroy();
			}
		});
	}

	public Activity getActivity() {
		return activity;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		activityCallback = callback;
	}

	/** Called by the game from its Activity's onActivityResult, which lifecycle callbacks do not carry. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	/** Called by the game from its Activity's onNewIntent. */
	public void onNewIntent(Intent intent) {
		activityCallback.onNewIntent(intent);
	}

	public void onResult(int code, String msg) {
		NaNoLog.d("onResult " + code + " " + msg);
		listener.onResult(code, msg);
	}

	public void onLoginResult(VerifyToken token) {
		userId = token.getUserId();
		listener.onLoginResult(token);
	}

	public void onLogout() {
		userId = null;
		listener.onLogout();
	}

	/** The uid of the last verified login, null when logged out. */
	public String getUserId() {
		return userId;
	}
}
