/*
 * Forwards a bind-phone HTTP reply, unparsed, to the BindPhoneView given at construction; a failed
 * request produces no callback.
 */
package com.obteria.union.impl;

import com.obteria.union.inter.BindPhoneView;
import com.obteria.sdk.tools.HttpUtils_2;

/**
 * @ClassName: BindPhoneCallback
 * @Description: 绑定手机回调接口
 * 
 */
public class BindPhoneCallback implements HttpUtils_2.HttpSingleListener {

	/**
	 * This receives every successful reply and is set only in the constructor.
	 */
	private BindPhoneView bindPhoneListener;

	public BindPhoneCallback(BindPhoneView bindPhoneListener) {
		super();
		this.bindPhoneListener = bindPhoneListener;
	}
	
	@Override
	public void onSuccess(String result) {
		 bindPhoneListener.bindPhoneCallback(result);

	}

	@Override
	public void onFailed(int code) {
		
	}

}
