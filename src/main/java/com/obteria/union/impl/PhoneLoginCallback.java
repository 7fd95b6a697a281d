/*
 * Handles a phone-login reply by running LoginCallback's full handling. Then, on errno 1, it saves
 * the user name and sends register reports to three tracking helpers when the reply flags a new
 * registration.
 */
package com.obteria.union.impl;

import com.obteria.union.bean.UserBean;
import com.obteria.union.present.BasePresent;
import com.obteria.union.tools.BaiduUtil;
import com.obteria.union.tools.GDTActionUtil;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToutiaoUtil;

public class PhoneLoginCallback extends LoginCallback {

	public PhoneLoginCallback(BasePresent present) {
		super(present);
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		// The base method keeps its parsed bean local, so the reply is parsed again here.
		UserBean userBean = GsonUtil.GsonToBean(result, UserBean.class);
		// 失败时 LoginCallback 已提示
		if (userBean != null && userBean.getErrno() == 1) {
			SharedPreferencesManage.getInstance().setUserName(mBasePresent.mUserName);
			UserBean.UserData userData = userBean.getData();
			if (userData.getIsRegister() == 1) {
				// 百度上传注册
				BaiduUtil.getInstance().reportAppRegister();
				// 广点通上报注册
				GDTActionUtil.getInstance().reportAppRegister();
				// 头条上报注册
				ToutiaoUtil.getInstance().setRegister("account", true);
			}
		}
	}

}
