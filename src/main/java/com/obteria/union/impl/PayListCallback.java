/*
 * Relays a payment-list reply string to PayListener.payListSuccess without parsing; a failed
 * request reaches no listener method.
 */
package com.obteria.union.impl;

import com.obteria.union.present.PayListener;
import com.obteria.sdk.tools.HttpUtils_2;

public class PayListCallback implements HttpUtils_2.HttpSingleListener {
	
	private PayListener payListener;

	public PayListCallback(PayListener payListener) {
		super();
		this.payListener = payListener;
	}

	@Override
	public void onSuccess(String result) {
		// This uses the same listener type as PayCallback but a different method.
		payListener.payListSuccess(result);
	}
	
	@Override
	public void onFailed(int code) {
		
	}

}
