/*
 * Handles an auto-login reply by running LoginCallback's handling, then saving the presenter's
 * user name and falling back to the login view when errno is not 1.
 */
package com.obteria.union.impl;

import com.obteria.union.bean.UserBean;
import com.obteria.union.present.BasePresent;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.SharedPreferencesManage;

public class AutoLoginCallback extends LoginCallback{

	public AutoLoginCallback(BasePresent present) {
		super(present);
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		UserBean userBean = GsonUtil.GsonToBean(result, UserBean.class);
		// The name is saved before the errno check, so failed attempts store it too.
		SharedPreferencesManage.getInstance().setUserName(mBasePresent.mUserName);
		// 1处理登录返回数据
		if (userBean.getErrno() != 1) {
			// 自动登录失败打开登录主界面
			mBasePresent.mLoginDialog.initLoginView();
		}  // else为已登录完成
	}
	

}
