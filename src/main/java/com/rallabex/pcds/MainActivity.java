/*
 * Demo screen that drives the Wan3456 SDK singleton from buttons. Every lifecycle callback below
 * calls super first and then forwards the same event to Wan3456.getInstance(), so the SDK sees
 * each step in order. Clicks go through one onClick switch to helpers that init the SDK, log in,
 * pay, log out, open the vplayer or upload role info. The init path shares the dialog field:
 * showLoading creates it, and the init callback closes it through dismissLoading, which also
 * shows the message as a toast; a cancel has already closed it and shows its own toast.
 */
package com.rallabex.pcds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obteria.sdk.LoginDialog;
import com.obteria.sdk.Wan3456;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.bean.SerInfo;
import com.obteria.union.inter.ChooseSerCallBackListener;
import com.obteria.union.inter.InitCallBackListener;
import com.obteria.union.inter.UserCallBackListener;
import com.lantetra.ys.R;

public class MainActivity extends Activity implements View.OnClickListener {

	private static final String tag="MainActivity";

	private Dialog dialog ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run after setContentView, because findViewById only searches the layout
		// set here.
		setContentView(R.layout.comm_loading_dialog);

		initView();
		Wan3456.getInstance().onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Wan3456.getInstance().onResume(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Wan3456.getInstance().onRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Wan3456.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Wan3456.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Wan3456.getInstance().onDestory(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Wan3456.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Wan3456.getInstance().onActivityResult(this,requestCode, resultCode, data);
	}

	private void initView(){

		Button initBtn = findViewById(R.id.init);
		Button login = findViewById(R.id.login);
		Button pay = findViewById(R.id.pay);
		Button logout = findViewById(R.id.logout);
		Button vplayer = findViewById(R.id.vplayer);
		findViewById(R.id.userCenter).setOnClickListener(this);

		initBtn.setOnClickListener(this);
		login.setOnClickListener(this);
		pay.setOnClickListener(this);
		logout.setOnClickListener(this);
		vplayer.setOnClickListener(this);

		TextView versionText = findViewById(R.id.version);
		versionText.setText("SDK版本号 1.7.0");
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; an id that matches no case falls to the empty default and does
		// nothing.
		switch (v.getId()) {
			case R.id.init:
				doSdkInit();
				break;
			case R.id.login:
				doLogin();
				break;
			case R.id.pay:
				doPay();
				break;
			case R.id.vplayer:
				Wan3456.getInstance().openVplayer();
				break;
			case R.id.logout:
				doLogout();
				break;
			case R.id.userCenter:
				doPassGameInfo();
				break;
			default:
				break;
		}
	}

	private void doSdkInit() {


		showLoading();

		// The value 4 is passed to initSdk unchanged. Only codes 0 and 1 close the loading dialog,
		// so any other code leaves it open until the user cancels it.
		Wan3456.getInstance().initSdk(this,
				4,
				new InitCallBackListener() {
			@Override
			public void callback(int code, String mes) {

				if(code == 0){
					dismissLoading(mes);
				}

				if(code==1){
					dismissLoading(mes);
					dismissLoading("\u521d\u59cb\u5316\u6210\u529f");
				}

			}
		});

		// Runs as soon as initSdk returns, without waiting for its callback, and passes
		// LoginDialog.LOGIN_DOWN, which is 200.
		Wan3456.getInstance().setLoginParams(LoginDialog.LOGIN_DOWN);
	}

	private void doLogin(){
		// The listener is registered before login(this) so the login result reaches it; logout and
		// certification events arrive but are ignored.
		Wan3456.getInstance().setUserListener(this, new UserCallBackListener() {
			@Override
			public void onLoginSuccess(int uid, int tStamp, String sign,int type) {
				Toast.makeText(MainActivity.this, "登录成功:uid=" + String.valueOf(uid) + ",tstamp=" + String.valueOf(tStamp)+",sign="+sign+",type="+type, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoginFailed(String reason) {
				Toast.makeText(MainActivity.this,reason, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onLogout() {

			}

			@Override
			public void onCertification(int type) {

			}
		});

		Wan3456.getInstance().login(this);

	}

	private void doLogout(){
		Wan3456.getInstance().logout(this);
	}

	private void doPay(){

		final PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setServerId(1);
		paymentInfo.setGameRole("张飞");
		paymentInfo.setRoleLevel(2);
		paymentInfo.setServerName("风云2区");

		// The current time in milliseconds, as text, makes the extra info differ between orders
		// placed at different moments.
		paymentInfo.setExtraInfo(System.currentTimeMillis()+"");

		paymentInfo.setItemName("金币");
		paymentInfo.setAmount(1);
		paymentInfo.setCount(10);
		paymentInfo.setRatio(10);
		// A null listener is passed, so this screen handles no payment result.
		Wan3456.getInstance().pay(this, paymentInfo, null);
	}

	private void doPayList(){

		final PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setServerId(1);
		paymentInfo.setGameRole("张飞");
		paymentInfo.setRoleLevel(2);
		paymentInfo.setServerName("风云2区");

		paymentInfo.setExtraInfo(System.currentTimeMillis()+"");

		paymentInfo.setItemName("金币");
		paymentInfo.setAmount(1);
		paymentInfo.setCount(10);
		paymentInfo.setRatio(10);


	}

	private void showLoading(){
		// show() comes before setContentView below because AlertDialog installs its own layout
		// when first shown, which would replace a view set earlier.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// A back press cancels the dialog and fires the listener below; touches outside do not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Toast.makeText(MainActivity.this, "\u521d\u59cb\u5316\u5931\u8d25:", Toast.LENGTH_SHORT).show();
			}
		});

		dialog.setContentView(R.layout.com_tencent_ysdk_msgbox_popwindow_view);
	}

	private void dismissLoading(String mes){
		// The isShowing guard means only the first call while the dialog is up dismisses it and
		// shows a toast; later calls do nothing. dialog must already have been set by showLoading.
		if(dialog.isShowing()){
			dialog.dismiss();
			Toast.makeText(MainActivity.this, mes, Toast.LENGTH_SHORT).show();
		}
	}



	private void doPassGameInfo(){
		SerInfo serInfo = new SerInfo();
		serInfo.setGameRole("李四");
		serInfo.setRoleLevel(1);
		serInfo.setServerId(110);
		serInfo.setServerName("战神归来");
		serInfo.setRoleId("10001");

		Wan3456.getInstance().passSerInfo(this, serInfo,new ChooseSerCallBackListener() {
			@Override
			public void callback(int code) {
				// Only codes 19 and 20 give feedback; any other code is ignored.
				if(code == 19){
					Toast.makeText(MainActivity.this, "上传信息成功", Toast.LENGTH_SHORT).show();
				}
				if(code == 20){
					Toast.makeText(MainActivity.this, "上传信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
