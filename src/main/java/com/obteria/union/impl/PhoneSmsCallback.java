/*
 * Handles the reply to an SMS code request: the presenter's dialog is closed on success and
 * failure alike. Empty replies, a null parse result or an error errno become toasts, and only
 * errno 1 passes the data to getPhoneSMSSuccess.
 */
package com.obteria.union.impl;

import android.content.Context;
import android.text.TextUtils;

import com.obteria.union.bean.PhoneSMSBean;
import com.obteria.union.present.BasePhoneSMSPresent;
import com.obteria.union.tools.GsonUtil;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ToastTool;

public class PhoneSmsCallback implements HttpUtils_2.HttpSingleListener {

	private Context mContext;
	private BasePhoneSMSPresent mBasePresent;

	public PhoneSmsCallback(Context context, BasePhoneSMSPresent present) {
		this.mContext = context;
		this.mBasePresent = present;
	}

	@Override
	public void onSuccess(String result) {
		mBasePresent.closeDialog();
		LogUtils.i(35,"获取短信码------" + result);
		if (TextUtils.isEmpty(result)) {
			ToastTool.showToast(mContext, "网络异常,请稍后再试！", 2500);
		} else {
			PhoneSMSBean phoneSMSBean = GsonUtil.GsonToBean(result, PhoneSMSBean.class);
			// This is checked separately so that a reply parsing to null shows a generic error
			// instead of reaching getErrno.
			if (phoneSMSBean == null) {
				ToastTool.showToast(mContext, "服务器数据错误！", 2500);
			} else if (phoneSMSBean.getErrno() != 1) {
				ToastTool.showToast(mContext, phoneSMSBean.getMsg(), 2500);
			} else {
				mBasePresent.getPhoneSMSSuccess(phoneSMSBean.getData());
			}
		}
	}

	@Override
	public void onFailed(int code) {
		// A network failure only closes the dialog; no toast is shown.
		mBasePresent.closeDialog();

	}

}
