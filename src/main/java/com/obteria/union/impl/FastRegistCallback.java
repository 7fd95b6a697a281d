/*
 * Handles a quick-registration reply: the presenter's dialog is closed on every outcome, errno 1
 * hands the parsed data to registCallbackView, and any other errno shows the server message as a
 * toast.
 */
package com.obteria.union.impl;

import android.text.TextUtils;

import com.obteria.union.bean.FastRegistBean;
import com.obteria.union.present.RegistPresent;
import com.obteria.union.tools.GsonUtil;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.Utils;

public class FastRegistCallback implements HttpUtils_2.HttpSingleListener {

	private RegistPresent registPresent;

	public FastRegistCallback(RegistPresent registPresent) {
		this.registPresent = registPresent;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d("快速注册--->"+result);
		// The dialog is closed first, so an empty result ends with the dialog gone and no message.
		registPresent.dialog.cancel();
		// 将返回的数据取出存到实体类：
		if (!TextUtils.isEmpty(result)) {
			FastRegistBean fastRegistBean = GsonUtil.GsonToBean(result, FastRegistBean.class);
			if (fastRegistBean.getErrno() != 1) {
				ToastTool.showToast(Utils.getApp(), fastRegistBean.getMsg(), 2000);
			} else {
				registPresent.registCallbackView.fastRegistCallback(fastRegistBean.getData());
			}
		}
	}

	@Override
	public void onFailed(int code) {
		registPresent.dialog.cancel();
		// Unlike an error errno, a network failure gets a view callback rather than a toast.
		registPresent.registCallbackView.registFail();
	}

}
