/*
 * Handles a login reply for a BasePresent; AutoLoginCallback and PhoneLoginCallback extend it. It
 * closes the presenter's dialog and shows a toast for empty or failed replies. On errno 1 it
 * updates the register count and picture, routes the user to the bind-phone or certification view,
 * remembers the credentials and latest account, and reports the user id through QuxuanUtil. Any
 * exception is shown as a toast and saved together with the raw reply.
 */
package com.obteria.union.impl;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obteria.union.bean.UserBean;
import com.obteria.union.exception.AppUncaughtExceptionHandler;
import com.obteria.union.present.BasePresent;
import com.obteria.union.tools.GsonUtil;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.QuxuanUtil;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.Tool;

import java.util.List;

public class LoginCallback implements HttpUtils_2.HttpSingleListener {

	/**
	 * Subclasses read mUserName and mLoginDialog through this; every handler here dereferences it,
	 * so it must not be null.
	 */
	public BasePresent mBasePresent;

	public LoginCallback(BasePresent present) {
		this.mBasePresent = present;
	}

	@Override
	public void onSuccess(String result) {
		try {
			LogUtils.d("登录------" + result);
			mBasePresent.closeDialog();
			if (TextUtils.isEmpty(result)) {
				ToastTool.showToast(mBasePresent.mContext, "网络异常,请稍后再试！", 2500);
			} else {
				UserBean userBean = GsonUtil.GsonToBean(result, UserBean.class);
				if (userBean.getErrno() != 1) {
					ToastTool.showToast(mBasePresent.mContext, userBean.getMsg(), 2500);
				} else {
					// 登录成功首先更新注册数量和截图
					mBasePresent.updataRegistNum();
					mBasePresent.saveRegistPic();
					UserBean.UserData userData = userBean.getData();
					// The presenter's typed name overwrites the reply's value before userData goes
					// to the dialog.
					userData.setUserName(mBasePresent.mUserName);
					int identifyAsk = userData.getIdentifyAsk();
					if (identifyAsk == 1) {
						// identifyAsk为1时-->跳去绑定手机
						mBasePresent.mLoginDialog.checkToBind(userData);
					} else {
						// 否则加载认证界面
						mBasePresent.mLoginDialog.initCerView(userData);
					}

					// 将账号密码保存起来
					if (!TextUtils.isEmpty(mBasePresent.mUserName) && !TextUtils.isEmpty(mBasePresent.mPassword)) {
						SharedPreferencesManage.getInstance().setUserName(mBasePresent.mUserName);
						SharedPreferencesManage.getInstance().setPassword(mBasePresent.mUserName, mBasePresent.mPassword);
						// 将账号列表中添加最新的账号到最前
						 // 将账号转换为集合
						 List<String> accountList = Tool.String2List(SharedPreferencesManage.getInstance().getAccountList()) ;
						 // For example, a stored list [b, a] with login a becomes [a, b], and a
						 // new name c gives [c, b, a]; a null list skips the update.
						 if (accountList!=null) {
							 // 若被登陆账号原先已在集合中存在则删除
							 if (accountList.contains(mBasePresent.mUserName)) {
								 // 先删除
								 accountList.remove(mBasePresent.mUserName);
							}
							 // 将目前登陆账号插入集合头1位
							 accountList.add(0, mBasePresent.mUserName);
							 // 将账号列表字符串序列化存储
							 String listString = Tool.List2String(accountList);
							 SharedPreferencesManage.getInstance().setAccountList(listString);
						}
					}
					
					
					
					// 渠道登录上传操作
					QuxuanUtil.getInstance().doLogin(userData.getUserid() + "");
				}
			}
		} catch (Exception e) {
			ToastTool.showToast(mBasePresent.mContext, "服务器数据错误！", 2500);
			try {
				// 保存异常信息和返回内容
				AppUncaughtExceptionHandler handler = AppUncaughtExceptionHandler.getInstance();
				// The raw reply is appended to the crash report so the failing payload is kept; a
				// NameNotFoundException here is only printed.
				handler.saveExceptionToSdcard(handler.getCrashReport(e) + result);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		}

	}

	@Override
	public void onFailed(int code) {
		mBasePresent.closeDialog();
	}

}
