/*
 * Implements the HTTP listener with empty success and failure handlers, so any reply it receives
 * is discarded.
 */
package com.obteria.union.impl;

import com.obteria.sdk.tools.HttpUtils_2;

/**
 * @ClassName: PhoneChangePswCodeImpl
 * @Description: 获取短信验证码
 * 
 */
public class PhoneChangePswCodeImpl implements HttpUtils_2.HttpSingleListener {
	
	
	@Override
	public void onSuccess(String result) {
	}

	@Override
	public void onFailed(int code) {
	}

}
