/*
 * Combined form that logs in with account and password and supplies real-name details in the same
 * step. Submit checks the account and password with LoginCheckVild and requires the name and
 * number to be non-empty, showing one shared toast for whichever check fails first. Valid input
 * goes to UserPresent.certificationLogin, which is built with the login dialog. Cancel returns the
 * dialog to the plain login view. All four edit fields route editor actions to this object, which
 * consumes hardware enter presses.
 */
package com.obteria.union.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.present.UserPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.StaticString;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.view.LoginDialog;

public class LoginCertificationView implements View.OnClickListener,
			TextView.OnEditorActionListener {

	private Context mContext;
	private LoginDialog mLoginDialog;
	/**
	 * Hold the last submitted account and password; they are set only when the form is submitted.
	 */
	private String user_name;
	private String user_pwd;
	private Button ignoreBtn;
	private Button sumbitBtn;
	private EditText accountEt;
	private EditText pswEt;
	private EditText nameEt;
	private EditText numEt;

	public LoginCertificationView(Context context, LoginDialog loginDialog) {
		super();
		this.mContext = context;
		this.mLoginDialog = loginDialog;
	}

	/**
	 * Must be called before any click or editor action, since the fields are looked up here.
	 */
	public View initView() {
		View view = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_view_login_cer"), null, false);
		ImageView imageView_logo=view.findViewById(Helper.getResId(mContext, "wan3456_login_logoview"));
		TextView textView_logo=view.findViewById(Helper.getResId(mContext, "wan3456_login_logotext"));
		// getIsHide picks which one of the logo image and the text title is visible; both are set
		// explicitly in either case.
		if (UnionWan3456.getInstance().getIsHide()) {
			imageView_logo.setVisibility(View.GONE);
			textView_logo.setVisibility(View.VISIBLE);
		}else {
			imageView_logo.setVisibility(View.VISIBLE);
			textView_logo.setVisibility(View.GONE);
		}
		accountEt = view.findViewById(Helper.getResId(mContext, "wan3456_login_account"));
		pswEt = view.findViewById(Helper.getResId(mContext, "wan3456_login_pass"));
		nameEt = view.findViewById(Helper.getResId(mContext, "wan3456_login_name"));
		numEt = view.findViewById(Helper.getResId(mContext, "wan3456_login_num"));
		accountEt.setOnEditorActionListener(this);
		pswEt.setOnEditorActionListener(this);
		nameEt.setOnEditorActionListener(this);
		numEt.setOnEditorActionListener(this);
		sumbitBtn = view.findViewById(Helper.getResId(mContext, "wan3456_login_finish"));
		ignoreBtn = view.findViewById(Helper.getResId(mContext, "wan3456_login_cancel"));
		sumbitBtn.setOnClickListener(this);
		ignoreBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Helper.getResId(mContext, "wan3456_login_finish")) {
			user_name = accountEt.getText().toString();
			user_pwd = pswEt.getText().toString();
			String nameText = nameEt.getText().toString();
			String numText = numEt.getText().toString();
			// All four failures show the same INFO_CERTIFICATION toast and stop, so the message
			// does not say which field is wrong.
			if (!LoginCheckVild.checkValid(user_name, LoginCheckVild.TYPE_ACCOUNT)) {
				ToastTool.showToast(mContext, StaticString.INFO_CERTIFICATION,
						2000);
				return;
			} else if (!LoginCheckVild.checkValid(user_pwd, LoginCheckVild.TYPE_PASSWORD)) {
				ToastTool.showToast(mContext, StaticString.INFO_CERTIFICATION,
						2000);
				return;
			} else if (TextUtils.isEmpty(nameText)) {
				ToastTool.showToast(mContext, StaticString.INFO_CERTIFICATION,
						2000);
				return;
			} else if (TextUtils.isEmpty(numText)) {
				ToastTool.showToast(mContext, StaticString.INFO_CERTIFICATION,
						2000);
				return;
			}
			// UserPresent is given the dialog, so the presenter and the dialog handle the result
			// of this login, not this view.
			UserPresent userPresent = new UserPresent(mContext ,mLoginDialog);
			userPresent.certificationLogin(user_name, user_pwd, nameText, numText);
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_login_cancel")) {
			mLoginDialog.initLoginView();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Consume the enter key
		return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
	}
	
	

}
