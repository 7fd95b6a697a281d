/*
 * Hosts the payment screen and picks a landscape or portrait pay view from a stored orientation
 * value, registering itself as that view's PayView. When the view calls pay, the payment info is
 * kept, and pay types that need WeChat are stopped if WeChat is missing. Otherwise a new
 * PayPresent places the order. Results from launched payment screens come back through
 * onActivityResult. For two pay types it maps the result code "success" to callback code 14 with
 * the order info, and anything else to 17.
 */
package com.obteria.union.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.present.PayPresent;
import com.obteria.union.present.PayView;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.view.PayViewLandscape;
import com.obteria.union.view.PayViewPortarit;

@SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled", "HandlerLeak" })
public class PayActivity extends Activity implements PayView {

	private PaymentInfo paymentInfo;
	private PayPresent payPresent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the stored value 4 selects the landscape view; every other value uses the portrait
		// view.
		if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
			PayViewLandscape payViewLandscape = new PayViewLandscape(this);
			payViewLandscape.setPayView(this);
			setContentView(payViewLandscape.initView());
		} else {
			PayViewPortarit payViewPortarit = new PayViewPortarit(this);
			payViewPortarit.setPayView(this);
			setContentView(payViewPortarit.initView());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing is reported unless an intent came back and pay() has already run in this
		// instance.
		if (null != data && null != paymentInfo) {
			/**
			 * 处理支付控件返回的支付结果
			 */
			String payType = paymentInfo.getPay_type();
			if (payType.equals("wftpay") || payType.equals("xypay_ali")) {
				String respCode = data.getExtras().getString("resultCode");
				// The comparison ignores case, so "SUCCESS" also counts; a missing or empty code
				// falls through to 17.
				if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
					// payPresent was set in pay() before the order was placed, so its order info
					// belongs to this payment.
					UnionWan3456.getInstance().getPayCallBackListener().callback(14, payPresent.getOrderInfo());
				} else {
					UnionWan3456.getInstance().getPayCallBackListener().callback(17, null);
				}
			}
		}
	}

	@Override
	public void pay(PaymentInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
		String payType = paymentInfo.getPay_type();
		// The check runs before the presenter is created, so no order is placed without WeChat,
		// though paymentInfo is already stored.
		if (payType.equals("wechat") || payType.equals("wftpay") || payType.equals("zwxpay")) {// 需要微信客户端的支付方式
			if (!Helper.isweixinavilible(this)) {
				ToastTool.showToast(this, "未安装微信，请使用其他支付方式", 2000);
				return;
			}
		}
		payPresent = new PayPresent();
		payPresent.payOrder(this, paymentInfo);
	}

}
