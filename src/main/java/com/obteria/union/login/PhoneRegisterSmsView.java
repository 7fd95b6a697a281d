/*
 * Builds the phone-number SMS registration screen, validates what the user typed and asks for an
 * SMS registration when every check passes. initView inflates the layout, stores each widget in a
 * field and registers this object as the click, editor-action and text-change listener. Clicks
 * come back through onClick, which compares the view id with ids looked up by resource name. The
 * only state shared between calls is the widget references and the has_read agreement flag.
 */
package com.obteria.union.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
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
import com.obteria.union.present.RegistPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.view.LoginDialog;

/**
 * 手机的短信注册界面
 * edit_re_name：填写手机号的输入框
 * edit_re_pwd：填写密码的输入框
 * edit_re_pwd_again：填写确认密码的输入框
 * regist_btn：注册按钮
 * read_btn：阅读协议的按钮
 * to_service_txt：用户协议按钮
 * name_clear：清空填写手机号的按钮
 * pass_clear：清空填写密码的按钮
 * has_read：是否已阅读协议
 * mContext：传入上下文
 * mLoginDialog：传入LoginDialog
 */
public class PhoneRegisterSmsView implements TextView.OnEditorActionListener,View.OnClickListener,TextWatcher{
	/**
	 * The text watcher is attached only to edit_re_name and edit_re_pwd. The editor-action handler
	 * is attached only to edit_re_name.
	 */
	private EditText edit_re_name , edit_re_pwd , edit_re_pwd_again ;
	private Button regist_btn ;
	private ImageButton read_btn ;
	private Button goback;
	private TextView to_service_txt ;
	private ImageButton name_clear , pass_clear;
	private String phone , user_pwd ;
	private String week;
	private int registTime ;
	/**
	 * Starts true, so the agreement counts as accepted until the user taps the check button once.
	 */
	private boolean has_read = true ;
	private android.content.Context mContext;
	private LoginDialog mLoginDialog;
	/**
	 * Opened privately in the constructor and used only by being passed to
	 * Helper.createServiceDialog when the agreement text is tapped.
	 */
	private SharedPreferences sharedPreferences;


	public PhoneRegisterSmsView(Context context,LoginDialog dialog) {
		mContext = context;
		mLoginDialog = dialog;
		sharedPreferences = context.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
	}

	/**
	 * Must run before any click arrives, because every widget field used by onClick and register
	 * is first assigned here. The layout is inflated with a null parent and attachToRoot false, so
	 * the caller decides where the returned view goes.
	 */
	public View initView(){
		View rootView = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_view_phonesms_regist"), null, false);
		ImageView imageView_logo = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_logoview"));
		TextView textView_logo = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_logotext"));
		to_service_txt = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_agreement_btn"));
		// When getIsHide() is true, the image logo is removed, the text logo is shown and the
		// agreement label text is replaced. Otherwise only the image logo is visible.
		if (UnionWan3456.getInstance().getIsHide()){
			imageView_logo.setVisibility(View.GONE);
			to_service_txt.setText("游戏服务协议");
			textView_logo.setVisibility(View.VISIBLE);
		}else {
			imageView_logo.setVisibility(View.VISIBLE);
			textView_logo.setVisibility(View.GONE);
		}
		edit_re_name = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_phone"));
		edit_re_name.setOnEditorActionListener(this);
		edit_re_pwd = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_pass"));
		edit_re_pwd_again = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_pass_again"));
		regist_btn = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_confirm"));
		read_btn = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_agreement_check"));
		goback = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_back"));
		name_clear = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_account_clear"));
		pass_clear = rootView.findViewById(Helper.getResId(mContext,"wan3456_regist_pass_clear"));
		read_btn.setOnClickListener(this);
		name_clear.setOnClickListener(this);
		pass_clear.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		to_service_txt.setOnClickListener(this);
		to_service_txt.setClickable(true);
		goback.setOnClickListener(this);
		edit_re_name.addTextChangedListener(this);
		edit_re_pwd.addTextChangedListener(this);

		return rootView ;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		// Returns true only for an actual Enter key event, which marks it as consumed. IME action
		// buttons deliver a null event and return false, so their default handling still runs.
		if(keyEvent != null&& KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()){
			return true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View view) {
		// Each branch resolves its id by name through Helper.getResId on every click. The first
		// matching branch wins, and ids that match nothing are ignored.
		if (view.getId() == Helper.getResId(mContext,"wan3456_regist_agreement_check")) {
			doAgreet(view);
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_account_clear")) {
			edit_re_name.setText("");
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_pass_clear")) {
			// Clears only the first password field; the confirmation field keeps its text.
			edit_re_pwd.setText("");
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_confirm")) {
			register();
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_agreement_btn")) {
			Helper.createServiceDialog(mContext,sharedPreferences);
		} else if (view.getId() == Helper.getResId(mContext,"wan3456_regist_back")) {
			// Going back hands the dialog content over to LoginDialog.initLoginView; this view
			// keeps no state after that.
			mLoginDialog.initLoginView();
		}
	}

	/**
	 * Toggles has_read and swaps the check button background to match. Context.getDrawable(int)
	 * needs API 21, and the annotation silences lint's NewApi warning for it.
	 */
	@SuppressLint("NewApi")
	private void doAgreet(View view)
	{

		if(!has_read){
			has_read = true ;
			read_btn.setBackground(mContext.getDrawable(Helper.getResDraw(mContext,"wan3456_re_checked")));

		}else{
			has_read = false ;
			read_btn.setBackground(mContext.getDrawable(Helper.getResDraw(mContext,"wan3456_re_check")));
		}
	}

	/**
	 * 注册,包含合法性验证
	 */
	protected void register() {
		// The input is stored in the phone and user_pwd fields. The checks then run in order
		// (phone format, password format, equal confirmation, agreement), and the first one that
		// fails shows a two-second toast and returns. For example, a valid phone with "abc123" and
		// "abc124" stops at the mismatch, and no request is sent.
		phone = edit_re_name.getText().toString();
		user_pwd = edit_re_pwd.getText().toString();
		String user_pwd_again = edit_re_pwd_again.getText().toString();

		if (!LoginCheckVild.isMobileNO(phone)) {
			ToastTool.showToast(mContext, "手机号格式错误,正确格式:11位数字", 2000);
			return;
		} else if (!LoginCheckVild.checkValid(user_pwd, LoginCheckVild.TYPE_PASSWORD)) {
			ToastTool.showToast(mContext, "密码格式错误,正确格式：6-20位字母数字！", 2000);
			return;
		} else if (!user_pwd.equals(user_pwd_again)) {
			ToastTool.showToast(mContext, "两次密码不一致", 2000);
			return;
		} else if (!has_read) {
			ToastTool.showToast(mContext, "是否同意游戏协议？", 2000);
			return;

		}

		// The request goes out only when Helper.enableRegist allows it; otherwise nothing happens
		// and no message is shown here. The presenter receives the LoginDialog rather than this
		// view.
		if (Helper.enableRegist(mContext)) {
			RegistPresent registPresent = new RegistPresent(mLoginDialog);
			registPresent.phoneRegistGetSMS(mContext, phone, user_pwd);

		}
	}

}
