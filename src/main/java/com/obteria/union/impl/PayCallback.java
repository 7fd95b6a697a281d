/*
 * Passes a successful payment reply string unchanged to PayListener.paySuccess; a failed request
 * is not reported to the listener.
 */
package com.obteria.union.impl;

import com.obteria.union.present.PayListener;
import com.obteria.sdk.tools.HttpUtils_2;

public class PayCallback implements HttpUtils_2.HttpSingleListener {

	private PayListener payListener;

	public PayCallback(PayListener payListener) {
		super();
		this.payListener = payListener;
	}

	@Override
	public void onSuccess(String result) {
		payListener.paySuccess(result);
	}

	@Override
	public void onFailed(int code) {
		
	}

}
