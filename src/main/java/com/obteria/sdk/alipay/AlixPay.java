/*
 * Runs an Alipay payment for a prepared order string and sign, then reports the result to a
 * SwitchPayCallBackListener. pay builds the full order string and calls PayTask.pay on a new
 * thread because that call blocks. The result comes back as a Message to mHandler.
 * setSwitchPayCallBack must be called before pay, since the handler calls the listener for every
 * pay result.
 */
package com.obteria.sdk.alipay;

import com.obteria.union.alipay.PayResult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obteria.sdk.YSPayActivity;
import com.obteria.sdk.inter.SwitchPayCallBackListener;
import com.obteria.sdk.tools.GDTActionUtil;
import com.obteria.sdk.tools.ToastUtils;

@SuppressLint("HandlerLeak")
public class AlixPay {
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private String sign;
	private String info;

	private Context context;
	private SwitchPayCallBackListener mSwitchPayCallBackListener;
	/**
	 * Set through setAmount and reported multiplied by 100 on success, so an amount of 6 is
	 * reported as 600.
	 */
	private int mAmount;

	public AlixPay(Context context, String info, String sign) {
		this.context = context;
		this.sign = sign;
		this.info = info;
	}

	public void setSwitchPayCallBack(
			SwitchPayCallBackListener switchPayCallBackListener) {
		this.mSwitchPayCallBackListener = switchPayCallBackListener;
	}

	public void setAmount(int amount) {
		this.mAmount = amount;
	}

	public void pay() {

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = info + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) context);
				// 调用支付接口
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void check() {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {

			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * new Handler() binds to the Looper of the thread that creates AlixPay, so results reach the
	 * listener on that thread and not on the pay thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”或“8000”时视为支付成功
				if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")){
					mSwitchPayCallBackListener.showPayDialog(YSPayActivity.PAY_FINISH);
					GDTActionUtil
					.getInstance()
					.reportAppPurchase(
							mAmount * 100);
				} else {
					mSwitchPayCallBackListener.showPayDialog(YSPayActivity.PAY_CANCLE);
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				ToastUtils.showShort("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Shows the Alipay SDK version in a toast, and also needs an Activity context.
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask((Activity) context);
		String version = payTask.getVersion();
		ToastUtils.showShort(version);
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
