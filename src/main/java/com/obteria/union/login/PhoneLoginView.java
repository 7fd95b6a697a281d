/*
 * Builds the phone-number and SMS-code login page and handles its taps. initView must run first to
 * inflate the layout and bind the widgets; onClick then routes each tap by a resource id looked up
 * by name. Requesting a code validates the number and starts a GetCodePresent task, which reports
 * back through updateCode to set the code button's enabled state and label. That task is ended
 * when the user logs in, goes back, or a registCallback arrives. phoneLogin checks the number, the
 * code format and the agreement tick, then passes the Helper.enablePhoneLogin gate before handing
 * off to PhoneLoginPresent.
 */
package com.obteria.union.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.inter.RegistCallbackView;
import com.obteria.union.inter.UpdateCodeView;
import com.obteria.union.present.GetCodePresent;
import com.obteria.union.present.PhoneLoginPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.StaticString;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.view.LoginDialog;

public class PhoneLoginView implements TextView.OnEditorActionListener,
		android.view.View.OnClickListener, TextWatcher, RegistCallbackView,
		UpdateCodeView {

	/**
	 * Widget fields are bound in initView and are null before it runs.
	 */
	private EditText edit_re_name, edit_re_pwd, edit_re_code;
	private ImageButton read_btn, name_clear, pass_clear;
	private TextView to_service_txt;
	private Button regist_btn, code_btn, goback;
	private Context mContext;
	private SharedPreferences sharedPreferences;
	/**
	 * Starts true, so the agreement counts as accepted until the user unticks it.
	 */
	private boolean has_read = true;
	/**
	 * Null until the first code request, and replaced by a new presenter on each request; only the
	 * latest one is ended by endTask calls.
	 */
	private GetCodePresent getCodePresent;
	/**
	 * Set only by phoneLogin; doGetCode uses a local variable of the same name and leaves this
	 * field unchanged.
	 */
	private String phone;
	private String week;
	private int registTime;
	private LoginDialog mLoginDialog;
	private Dialog dialog;

	public PhoneLoginView(Context context,LoginDialog loginDialog) {
		this.mContext = context;
		this.mLoginDialog = loginDialog;
		// Private "yssdk_info" preferences, separate from the store held by UnionWan3456; here
		// they are only passed to the service agreement dialog.
		sharedPreferences = context.getSharedPreferences(
				"yssdk_info",
				Context.MODE_PRIVATE);
	}

	public View initView() {
		View phone_regist = LayoutInflater.from(mContext).inflate(
				Helper.getLayoutId(mContext, "wan3456_view_phonelogin"), null,
				false);
		ImageView imageView_logo = phone_regist.findViewById(Helper.getResId(mContext, "wan3456_regist_logoview"));
		TextView textView_logo = phone_regist.findViewById(Helper.getResId(mContext, "wan3456_regist_logotext"));
		to_service_txt = phone_regist.findViewById(Helper
				.getResId(mContext, "wan3456_regist_agreement_btn"));
		// In hide mode the text logo replaces the image logo and the agreement link gets new text.
		if (UnionWan3456.getInstance().getIsHide()) {
			imageView_logo.setVisibility(View.GONE);
			to_service_txt.setText("游戏服务协议");
			textView_logo.setVisibility(View.VISIBLE);
		} else {
			imageView_logo.setVisibility(View.VISIBLE);
			textView_logo.setVisibility(View.GONE);
		}
		edit_re_name = phone_regist.findViewById(Helper.getResId(
				mContext, "wan3456_regist_phone"));
		// Only the phone field gets the editor listener; the password and code fields use default
		// Enter handling.
		edit_re_name.setOnEditorActionListener(this);
		edit_re_pwd = phone_regist.findViewById(Helper.getResId(
				mContext, "wan3456_regist_pass"));
		edit_re_code = phone_regist.findViewById(Helper.getResId(
				mContext, "wan3456_regist_code"));

		
		regist_btn = phone_regist.findViewById(Helper.getResId(
				mContext, "wan3456_regist_confirm"));
		code_btn = phone_regist.findViewById(Helper.getResId(mContext,
				"wan3456_regist_getcode"));
		read_btn = phone_regist.findViewById(Helper.getResId(
				mContext, "wan3456_regist_agreement_check"));
		goback = phone_regist.findViewById(Helper.getResId(mContext,
				"wan3456_regist_back"));
		name_clear = phone_regist.findViewById(Helper.getResId(mContext,
				"wan3456_regist_account_clear"));
		pass_clear = phone_regist.findViewById(Helper.getResId(mContext,
				"wan3456_regist_pass_clear"));
		read_btn.setOnClickListener(this);
		name_clear.setOnClickListener(this);
		pass_clear.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		code_btn.setOnClickListener(this);
		to_service_txt.setOnClickListener(this);
		to_service_txt.setClickable(true);
		goback.setOnClickListener(this);

		// Watches the phone and password fields, but the three TextWatcher callbacks below are
		// empty.
		edit_re_name.addTextChangedListener(this);
		edit_re_pwd.addTextChangedListener(this);
		return phone_regist;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Consumes Enter key events only; a null event, as sent for IME actions, returns false.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each tap, and the first matching branch runs.
		if (v.getId() == Helper.getResId(mContext,
				"wan3456_regist_agreement_check")) {// 同意协议
			doAgreet(v);
		} else if (v.getId() == Helper.getResId(mContext,
				"wan3456_regist_account_clear")) {// 清除名称
			edit_re_name.setText("");
		} else if (v.getId() == Helper.getResId(mContext,
				"wan3456_regist_pass_clear")) {// 清除密码
			edit_re_pwd.setText("");
		} else if (v.getId() == Helper.getResId(mContext,
				"wan3456_regist_confirm")) {// 登录
			phoneLogin();
		} else if (v.getId() == Helper.getResId(mContext,
				"wan3456_regist_getcode")) {// 获取验证码
			doGetCode();
		} else if (v.getId() == Helper.getResId(mContext,
				"wan3456_regist_agreement_btn")) {// 用户协议
			Helper.createServiceDialog(mContext, sharedPreferences);
		} else if (v.getId() == Helper.getResId(mContext,
				"wan3456_regist_back")) {// 返回
			// Ends any code task started by doGetCode before mLoginDialog swaps back to the
			// account login page.
			if (getCodePresent != null) {
				getCodePresent.endTask();
			}
			mLoginDialog.initLoginView();
		}
	}

	/**
	 * 是否阅读协议
	 * 
	 * @param v
	 */
	@SuppressLint("NewApi")
	private void doAgreet(View v) {
		// Toggles has_read and shows re_checked when the agreement is accepted and re_check when
		// it is not.
		if (!has_read) {
			has_read = true;
			read_btn.setBackground(mContext.getDrawable(Helper.getResDraw(mContext,
					"wan3456_re_checked")));
		} else {
			has_read = false;
			read_btn.setBackground(mContext.getDrawable(Helper.getResDraw(mContext,
					"wan3456_re_check")));
		}
	}

	/**
	 * 获取验证码
	 */
	private void doGetCode() {
		// An empty number and an invalid number give different toasts; a new presenter is created
		// only once isMobileNO passes.
		String phone = edit_re_name.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastTool.showToast(mContext, StaticString.LOGIN_PHONE_EMPTY, 2000);
			return;
		} else {
			if (!LoginCheckVild.isMobileNO(phone)) {
				ToastTool.showToast(mContext, StaticString.LOGIN_PHONE_ERROR,
						2000);
				return;
			}
			getCodePresent = new GetCodePresent(mContext, this);
			getCodePresent.getUnLoginCode(edit_re_name.getText().toString(),
					GetCodePresent.PHONE_LOGIN);
		}
	}

	/**
	 * 手机登录
	 */
	protected void phoneLogin() {
		// Ends any running code task first, even when the checks below then reject the input.
		if (getCodePresent != null) {
			getCodePresent.endTask();
		}
		phone = edit_re_name.getText().toString();
		String code = edit_re_code.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastTool.showToast(mContext, StaticString.LOGIN_PHONE_EMPTY, 2000);
			return;
		}
		if (!LoginCheckVild.isMobileNO(phone)) {
			ToastTool.showToast(mContext, StaticString.LOGIN_PHONE_ERROR, 2000);
			return;
		}
		// The code format is checked before the agreement, so a bad code is reported even when the
		// box is unticked.
		if (!LoginCheckVild.isCheckNO(code)) {
			ToastTool.showToast(mContext, StaticString.PHONE_SMS_ERROR, 2000);
			return;
		}
		if (!has_read) {
			ToastTool.showToast(mContext,"是否同意游戏协议？",2000);
			return;
		}
		// When enablePhoneLogin returns false the method returns with no toast, and nothing is
		// sent.
		if (Helper.enablePhoneLogin(mContext)) {
			PhoneLoginPresent phonePresent = new PhoneLoginPresent(mContext,mLoginDialog);
			phonePresent.phoneLogin(mContext,phone,code);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void fastRegistCallback(String reponse) {
	}

	/**
	 * The response text is ignored; the only effect is ending the running code task.
	 */
	@Override
	public void registCallback(String reponse) {
		if (getCodePresent != null) {
			getCodePresent.endTask();
		}
	}

	@Override
	public void registFail() {
		// Cancels the dialog only if it exists and is showing, then always shows the network error
		// toast.
		if(dialog != null && dialog.isShowing()){
			dialog.cancel();
		}
		ToastTool.showToast(mContext, "网络连接异常", 2000);
	}

	/**
	 * 用于更新按钮信息
	 */
	@Override
	public void updateCode(boolean isEnable, String info) {
		// The presenter controls the code button: whether it can be tapped and the label it shows.
		code_btn.setEnabled(isEnable);
		code_btn.setText(info);
	}

}
