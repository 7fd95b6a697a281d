/*
 * Shows a confirmation screen for SMS registration data that has already been obtained. Confirming
 * sends that data to RegistPresent.smsRegister, and the back button returns to the login view.
 * initView must be called before any click, since it stores the PhoneSMSData that register later
 * sends.
 */
package com.obteria.union.login;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obteria.union.bean.PhoneSMSBean;
import com.obteria.union.inter.RegistCallbackView;
import com.obteria.union.present.RegistPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.view.LoginDialog;

public class PhoneRegisterSureView implements View.OnClickListener ,RegistCallbackView{

	private Button back_btn ,sure_btn;
	private Context mContext;
	private LoginDialog mLoginDialog;
	private Dialog dialog;
	private PhoneSMSBean.PhoneSMSData mData;

	public PhoneRegisterSureView(Context context,LoginDialog loginDialog) {
		mContext = context;
		mLoginDialog = loginDialog;
	}

	/**
	 * Keeps the passed data in mData for register and wires both buttons. The returned view has no
	 * parent attached.
	 */
	public View initView(PhoneSMSBean.PhoneSMSData data){
		mData = data;
		View view = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext,"wan3456_view_phoneregist_sure"),null,false);
		back_btn = view.findViewById(Helper.getResId(mContext,"wan3456_sendmsg_back"));
		back_btn.setOnClickListener(this);
		sure_btn = view.findViewById(Helper.getResId(mContext,"wan3456_sendmsg_sure"));
		sure_btn.setOnClickListener(this);
		return view ;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == Helper.getResId(mContext,"wan3456_sendmsg_back")){
			mLoginDialog.initLoginView();

		}else if (view.getId() == Helper.getResId(mContext,"wan3456_sendmsg_sure")){
			register();
		}
	}


	/**
	 * Builds a new RegistPresent around the LoginDialog on every confirm tap and passes it the
	 * context and the stored data.
	 */
	protected void register() {
		RegistPresent registPresent = new RegistPresent(mLoginDialog);
		registPresent.smsRegister(mContext,mData);

	}



	@Override
	public void registCallback(String response) {

	}

	@Override
	public void fastRegistCallback(String response) {

	}
	@Override
	public void registFail(){
		if (dialog != null&&dialog.isShowing()){
			dialog.cancel();
		}
	}
}
