/*
 * Shows the SMS-registration step: the code the user must text and the number to send it to, then
 * hands off to the system messaging app. The constructor registers two broadcast receivers at
 * once. One reports sent status with a toast; the other reacts to delivery by calling
 * RegistPresent.smsRegister with the current data. initView stores the PhoneSMSData used by the
 * send button and by register. Either button click unregisters both receivers before the dialog
 * changes view.
 */
package com.obteria.union.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obteria.union.bean.PhoneSMSBean.PhoneSMSData;
import com.obteria.union.inter.RegistCallbackView;
import com.obteria.union.present.RegistPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.view.LoginDialog;

import java.util.List;

public class SendMessageView implements android.view.View.OnClickListener, RegistCallbackView{
    private Context mContext;
	private LoginDialog mLoginDialog;
	private PendingIntent deliverPI;
	private PendingIntent sentPI;
	private BroadcastReceiver sentReceiver, deliverReceiver;
	/**
	 * Set by initView and read later by the send button and by register.
	 */
	private PhoneSMSData mData;
	private Dialog dialog;
	public SendMessageView(Context context,LoginDialog loginDialog) {
		this.mContext = context;
		this.mLoginDialog = loginDialog;
		initSendBroadcast();
	}
	public View initView(PhoneSMSData data) {
		mData = data;
		View view = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_view_phoneregist_sendmes"), null, false);
		TextView contentText = view.findViewById(Helper.getResId(mContext, "wan3456_sendmsg_content"));
		contentText.setText("短信内容：" + data.getCode());
		TextView toPhoneText = view.findViewById(Helper.getResId(mContext, "wan3456_sendmsg_tophone"));
		toPhoneText.setText("发送至：" + data.getToNumber());
		Button backBtn = view.findViewById(Helper.getResId(mContext, "wan3456_sendmsg_back"));
		backBtn.setOnClickListener(this);
		Button sureBtn = view.findViewById(Helper.getResId(mContext, "wan3456_sendmsg_sure"));
		sureBtn.setOnClickListener(this);
		return view;
	}
	@Override
	public void onClick(View v) {
		// 离开此页时注销短信状态监听
		mContext.unregisterReceiver(sentReceiver);
		mContext.unregisterReceiver(deliverReceiver);
		if(v.getId() == Helper.getResId(mContext, "wan3456_sendmsg_back")){
			mLoginDialog.initLoginView();
		}else if(v.getId() == Helper.getResId(mContext, "wan3456_sendmsg_sure")){
			// Opens a compose screen rather than sending directly, so the user still has to press
			// send; the dialog moves on to the confirm view right away.
			doSendSMSTo(mData.getToNumber(), mData.getCode());
			mLoginDialog.initPhoneRegistSureView(mData);
		}
	}
	/**
	 * 
	 * 注册短信状态监听
	 */
	private void initSendBroadcast() {
        String SENT_SMS_ACTION = "SENT_SMS_ACTION";  
        Intent sentIntent = new Intent(SENT_SMS_ACTION);  
        // Request code 0 and flags 0; the action string is app-defined and matched by the
        // IntentFilter registered just below.
        sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent,  
                0);  
        // register the Broadcast Receivers  
        mContext.registerReceiver(sentReceiver = new BroadcastReceiver() {  

            @Override  
            public void onReceive(Context context, Intent intent) {  
                // The result code is set by the SMS system; anything other than RESULT_OK,
                // including every error code, shows the failure toast.
                switch (getResultCode()) {  
                case Activity.RESULT_OK:  
                	Toast.makeText(mContext, "短信发送成功", Toast.LENGTH_SHORT).show();
                	break;
                default:  
                	Toast.makeText(mContext, "短信发送失败", Toast.LENGTH_SHORT).show();
                	break;
                }  
            }  

        }, new IntentFilter(SENT_SMS_ACTION));  
        // ---when the SMS has been delivered---  
        String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";  
        Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);  
        deliverPI = PendingIntent.getBroadcast(mContext, 0,  
               deliverIntent, 0);  

        mContext.registerReceiver(deliverReceiver = new BroadcastReceiver() {  

            @Override  
            public void onReceive(Context context, Intent intent) {  
                // A delivery report triggers server registration with the data stored by initView.
                register();
            }  

        }, new IntentFilter(DELIVERED_SMS_ACTION));  
    }
	/**
	 * 
	 * 自行发送短信注册
	 */
	public void sendSMS(String number, String scaddress, String message) {
			SmsManager smsManager = SmsManager.getDefault();
			// divideMessage splits text longer than one SMS into parts. Each part carries the same
			// sent and delivered intents, so the receivers can fire once per part.
			List<String> divideContents = smsManager.divideMessage(message);
			for (String text : divideContents) {
				smsManager.sendTextMessage(number, scaddress, text, sentPI, deliverPI);
			}
	}
	/**
	 * 
	 * 跳转系统发送短信页面，手动注册
	 */
	public void doSendSMSTo(String number, String message) {
		// The smsto URI addresses a messaging app to the number, and sms_body pre-fills the
		// message text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", message);
		mContext.startActivity(intent);
		}
	@SuppressLint("NewApi")
	private boolean isOwnPhoneNumber(String phone){
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String num1 = tm.getLine1Number();
		String num2 = tm.getGroupIdLevel1();
		// Returns true if phone equals either the line number or the group id; a null value from
		// either lookup just makes that comparison false.
		if(phone.equals(num1) ||phone.equals(num2) ){
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 注册
	 */
	protected void register() {
		// A new presenter is built on each call, using the constructor that takes only the dialog.
		RegistPresent registPresent = new RegistPresent(mLoginDialog);
		registPresent.smsRegister(mContext,mData);
	}
	/**
	 * The SMS flow takes no action on these two callbacks.
	 */
	@Override
	public void fastRegistCallback(String reponse) {}
	@Override
	public void registCallback(String reponse) {}
	@Override
	public void registFail() {
		// Cancels the dialog only when one is set and currently showing.
		if(dialog != null && dialog.isShowing()){
			dialog.cancel();
		}
	}
}
