/*
 * Exposes login, logout, exit and extra-data submission to NaNoSDK by handing each to the
 * QuXuanSDK singleton with the activity given at construction; creating it starts SDK
 * initialization with NaNoSDK's params.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.UserExtraData;

public class QuXuanUser extends NaNoUserAdapter {
	private Activity mActivity;
	/**
	 * Names for which isSupportMethod returns true; matching is exact and case-sensitive.
	 */
	private String[] supprotMethodStrings = new String[] { "login", "logout",
			"exit", "submitExtraData" };

	public QuXuanUser(Activity activity) {
		mActivity = activity;
		QuXuanSDK.getInstance().initSDK(NaNoSDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		boolean ret = false;
		for (String method : supprotMethodStrings) {
			if (method.equals(methodName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void login() {
		QuXuanSDK.getInstance().login(mActivity);
	}

	@Override
	public void logout() {
		QuXuanSDK.getInstance().logout(mActivity);
	}

	@Override
	public void exit() {
		QuXuanSDK.getInstance().exitSDK(mActivity);
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		QuXuanSDK.getInstance().submitExtraData(mActivity, extraData);
	}

}
