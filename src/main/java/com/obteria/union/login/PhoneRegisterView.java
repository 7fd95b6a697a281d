/*
 * Builds the phone registration screen that uses a typed verification code. The get-code button
 * checks the phone number and starts a GetCodePresent task, which reports back through updateCode
 * to set the button's enabled state and label. The register button stops that task, checks phone,
 * password, code and agreement in that order, then hands the values to
 * RegistPresent.phoneRegister. getCodePresent holds only the most recently started task, and both
 * register and back end that task.
 */
package com.obteria.union.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.inter.UpdateCodeView;
import com.obteria.union.present.GetCodePresent;
import com.obteria.union.present.RegistPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.view.LoginDialog;

/**
 * 手机注册界面
 * edit_re_name：填写手机号的输入框
 * edit_re_pwd：填写密码的输入框
 * edit_re_code：填写验证码的输入框
 * regist_btn：注册按钮
 * code_btn：获取验证码按钮
 * read_btn：阅读协议的按钮
 * to_service_txt：用户协议按钮
 * name_clear：清空填写手机号的按钮
 * pass_clear：清空填写密码的按钮
 * has_read：是否已阅读协议
 * mContext：传入上下文
 * mLoginDialog：传入LoginDialog
 */
public class PhoneRegisterView implements TextView.OnEditorActionListener,View.OnClickListener,UpdateCodeView {
	private EditText edit_re_name, edit_re_pwd,edit_re_code;
	private Button regist_btn;
	private ImageButton read_btn;
	private TextView to_service_txt ;
	private Button goback;
	private Button code_btn;
	private ImageButton name_clear , pass_clear;
	private String phone , user_pwd ;
	private String week;
	private int registTime;
	/**
	 * Starts true, so the agreement is treated as accepted until the check button is tapped once.
	 */
	private boolean has_read = true;
	private Context mContext;
	private LoginDialog mLoginDialog;
	private SharedPreferences sharedPreferences;
	/**
	 * Null until the first valid get-code tap, and replaced with a new presenter on every later
	 * one. The null checks before endTask cover screens where no code was requested.
	 */
	private GetCodePresent getCodePresent;


	public PhoneRegisterView(Context context,LoginDialog dialog) {
		mContext = context;
		mLoginDialog = dialog;
		sharedPreferences = context.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
	}

	/**
	 * Must be called before any click or updateCode callback, because it assigns every widget
	 * field those methods use. Unlike the SMS screen, no text watchers are registered here.
	 */
	public View initView(){
		View view = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_view_phoneregist"), null, false);
		ImageView imageView_logo = view.findViewById(Helper.getResId(mContext,"wan3456_regist_logoview"));
		TextView textView_logo = view.findViewById(Helper.getResId(mContext,"wan3456_regist_logotext"));
		to_service_txt = view.findViewById(Helper.getResId(mContext,"wan3456_regist_agreement_btn"));
		// When getIsHide() is true, the text logo replaces the image logo and the agreement label
		// text is changed.
		if (UnionWan3456.getInstance().getIsHide()){
			imageView_logo.setVisibility(View.GONE);
			to_service_txt.setText("游戏服务协议");
			textView_logo.setVisibility(View.VISIBLE);
		}else {
			imageView_logo.setVisibility(View.VISIBLE);
			textView_logo.setVisibility(View.GONE);
		}
		edit_re_name = view.findViewById(Helper.getResId(mContext,"wan3456_regist_phone"));
		edit_re_name.setOnEditorActionListener(this);
		edit_re_pwd = view.findViewById(Helper.getResId(mContext,"wan3456_regist_pass"));
		edit_re_code = view.findViewById(Helper.getResId(mContext,"wan3456_regist_code"));
		regist_btn = view.findViewById(Helper.getResId(mContext,"wan3456_regist_confirm"));
		code_btn = view.findViewById(Helper.getResId(mContext,"wan3456_regist_getcode"));
		read_btn = view.findViewById(Helper.getResId(mContext,"wan3456_regist_agreement_check"));
		goback = view.findViewById(Helper.getResId(mContext,"wan3456_regist_back"));
		name_clear = view.findViewById(Helper.getResId(mContext,"wan3456_regist_account_clear"));
		pass_clear = view.findViewById(Helper.getResId(mContext,"wan3456_regist_pass_clear"));
		read_btn.setOnClickListener(this);
		name_clear.setOnClickListener(this);
		pass_clear.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		code_btn.setOnClickListener(this);
		to_service_txt.setOnClickListener(this);
		to_service_txt.setClickable(true);
		goback.setOnClickListener(this);
		return view;

	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		// Only a real Enter key event is reported as consumed. IME action buttons pass a null
		// event, get false and fall through to default handling.
		if(keyEvent != null&&KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()){
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		// Ids are looked up by resource name on every click, and only the first matching branch
		// runs.
		if (view.getId() == Helper.getResId(mContext,"wan3456_regist_agreement_check")) {
			doAgreet(view);
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_account_clear")) {
			edit_re_name.setText("");
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_pass_clear")) {
			edit_re_pwd.setText("");
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_confirm")) {
			register();
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_getcode")) {
			doGetCode();
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_agreement_btn")) {
			Helper.createServiceDialog(mContext,sharedPreferences);
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_back")) {
			// Ends the running code task before leaving, so it does not keep updating a screen
			// that is no longer shown.
			if (getCodePresent != null){
				getCodePresent.endTask();
			}
			mLoginDialog.initLoginView();
		}
	}

	@SuppressLint("NewApi")
	private void doAgreet(View view)
	{

		if (!has_read) {
			has_read = true;
			read_btn.setBackground(mContext.getDrawable(Helper.getResDraw(mContext, "wan3456_re_checked")));
		} else {
			has_read = false;
			read_btn.setBackground(mContext.getDrawable(Helper.getResDraw(mContext, "wan3456_re_check")));
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void doGetCode(){


		// The phone number is checked before any request. A bad number only shows a toast and
		// leaves getCodePresent unchanged. A good one starts a new task of type PHONE_REGIST with
		// this view as the callback target.
		if (!LoginCheckVild.isMobileNO(edit_re_name.getText().toString())){
			ToastTool.showToast(mContext,"手机号格式错误,正确格式:11位手机号！",2000);
		}else {
			getCodePresent = new GetCodePresent(mContext,this);
			getCodePresent.getUnLoginCode(edit_re_name.getText().toString(), GetCodePresent.PHONE_REGIST);
		}
	}

	/**
	 * 注册,包含合法性验证
	 */
	protected void register() {
		// The code task is ended before validation, so tapping register stops it even when a later
		// check fails and the method returns early.
		if (getCodePresent != null){
			getCodePresent.endTask();
		}
		phone = edit_re_name.getText().toString();
		user_pwd = edit_re_pwd.getText().toString();
		String code = edit_re_code.getText().toString();

		// The first failing check shows a two-second toast and returns. For example, a valid phone
		// and password with an empty code field stops at the code-format check, as long as
		// isCheckNO rejects an empty string.
		if (!LoginCheckVild.isMobileNO(phone)){
			ToastTool.showToast(mContext,"手机号格式错误,正确格式:11位数字",2000);
			return;
		}else if (!LoginCheckVild.checkValid(user_pwd, LoginCheckVild.TYPE_PASSWORD)){
			ToastTool.showToast(mContext,"密码格式错误,正确格式：6-20位字母数字！",2000);
			return;
		}else if (!LoginCheckVild.isCheckNO(code)){
			ToastTool.showToast(mContext,"验证码格式错误！",2000);
			return;
		}else if (!has_read){
			ToastTool.showToast(mContext,"是否同意游戏协议？",2000);
			return;
		}

		// The request is sent only if Helper.enableRegist permits it. The new RegistPresent
		// receives the LoginDialog together with phone, password and code.
		if (Helper.enableRegist(mContext)){
			RegistPresent registPresent = new RegistPresent(mLoginDialog);
			registPresent.phoneRegister(mContext,phone,user_pwd,code);
		}

	}

	@Override
	public void updateCode(boolean enabled, String text) {
		// Called by GetCodePresent through UpdateCodeView. It applies whatever enabled state and
		// label the presenter chooses, so this view holds no timing logic itself.
		code_btn.setEnabled(enabled);
		code_btn.setText(text);
	}
}
