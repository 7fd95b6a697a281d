/*
 * Default implementations of the SDK entry points: login, pay, the lifecycle hooks, role-info
 * upload, exit and the other services. Each method either writes a log line through LogUtils.i
 * with the value 34 or does nothing, and none calls back a listener. A subclass must therefore
 * override any method whose result a caller waits for. The class is abstract although it declares
 * no abstract method, so it is only usable as a base.
 */
package com.obteria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obteria.union.bean.CheckVipInfo;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.bean.SerInfo;
import com.obteria.union.inter.BindPhoneCallBackListener;
import com.obteria.union.inter.CheckVipCallBack;
import com.obteria.union.inter.ChooseSerCallBackListener;
import com.obteria.union.inter.ExitCallBackListener;
import com.obteria.union.inter.PayCallBackListener;
import com.obteria.sdk.tools.LogUtils;

public abstract class BaseActivity {

	/**
	 * 登录接口
	 * @param context
	 */
	public void login(Context context){
		LogUtils.i(34,"login>>>>>>>>>");
	}

	/**
	 * 支付接口
	 * @param context
	 * @param paymentInfo ：参见sdk/bean 目录下该对象参数说明
	 * @param payCallBackListener 参见sdk/inter 目录下改对象内容说明
	 */
	public void pay(Context context, PaymentInfo paymentInfo, PayCallBackListener payCallBackListener){
		// paymentInfo.toString() is called unconditionally, so a null paymentInfo throws
		// NullPointerException before anything is logged.
		LogUtils.i(34, "pay>>>>>>>>>\n"+paymentInfo.toString());
	}

	/**
	 * 生命周期 start
	 */

	public void onCreate(Activity activity){
		LogUtils.i(34,"onCreate>>>>>>>>>");
	}


	public void onResume(Activity activity){
		LogUtils.i(34,"onResume>>>>>>>>>");
	}

	public void onStart(Activity activity){
		LogUtils.i(34,"onStart>>>>>>>>>");
	}

	public void onRestart(Activity activity){
		LogUtils.i(34,"onRestart>>>>>>>>>");
	}

	public void onPause(Activity activity){
		LogUtils.i(34,"onPause>>>>>>>>>");
	}

	public void onStop(Activity activity){
		LogUtils.i(34,"onStop>>>>>>>>>");
	}

	public void onDestory(Activity activity){
		LogUtils.i(34, "onDestory>>>>>>>>>");
	}


	public void onNewIntent(Intent intent){
		LogUtils.i(34,"onNewIntent>>>>>>>>>");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		LogUtils.i(34, "onActivityResult>>>>>>>>>");
	}

	/**
	 * callBackListener is never invoked here, so without an override the caller sees neither
	 * success nor failure.
	 */
	public void passSerInfo(Context context, SerInfo serInfo, ChooseSerCallBackListener callBackListener){
		LogUtils.i(34, "passSerInfo>>>>>>>>>");
	}

	public void bindPhone(Context context,BindPhoneCallBackListener bindPhoneListener){

	}

	public void certification(Context context){
	}

	public void exitSDK(Context context, ExitCallBackListener listener){
		LogUtils.i(34, "exitSDK>>>>>>>>>");


	}

	public void checkSuperVip(Context context,final CheckVipInfo checkVipInfo,final CheckVipCallBack checkVipCallBack){

	}

	public void openWebus(Context context, CheckVipInfo checkVipInfo){

	}

}
