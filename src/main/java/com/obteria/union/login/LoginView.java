/*
 * Builds the account-and-password login page shown inside LoginDialog and handles every tap on it.
 * initView must run first: it inflates the layout, binds the widgets to fields that all other
 * methods use, registers this object as the click listener, and prefills the first saved account
 * with its stored password. onClick matches the tapped view against ids looked up by name through
 * Helper. It either handles the action here (password visibility, remember flag, account dropdown,
 * login) or asks mLoginDialog to swap in another page. The account dropdown calls back into
 * onClickItem and setMoreBtn through the PopupWindowView interface.
 */
package com.obteria.union.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.present.UserPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.StaticString;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.Tool;
import com.obteria.union.view.AccountPopupWindow;
import com.obteria.union.view.LoginDialog;

import java.util.List;

/**
 *
 * 登录界面
 *
 */

@SuppressLint("NewApi")
public class LoginView implements android.view.View.OnClickListener,
		TextView.OnEditorActionListener, AccountPopupWindow.PopupWindowView {

	/**
	 * Widget fields are null until initView binds them, so onClick, onClickItem and setMoreBtn all
	 * depend on initView having been called.
	 */
	private EditText edit_name, edit_pwd;// 用户名，密码
	private TextView to_find_txt, toregist_btn, certificat_txt, phonelogin_txt;
	private Button login_btn;
	private ImageButton see_btn, remember_btn, more_btn;
	private Context mContext;
	private SharedPreferences sharedPreferences;
	/**
	 * Snapshot of both text fields, taken at the start of each doLogin call.
	 */
	private String user_name, user_pwd;
	/**
	 * When false, the next doPwdSee call switches the password to plain text; when true, it masks
	 * it again.
	 */
	private boolean see;
	/**
	 * Flipped on every doAccountsShow call to pick the dropdown button icon; setMoreBtn, which runs
	 * on every dismissal of the popup, resets it with the icon.
	 */
	private boolean more = false;
	/**
	 * Mirrors the last "remember" value written by doRememberPwd; it starts true and is not read
	 * back from preferences in this class.
	 */
	private boolean isRemember = true;
	/**
	 * Saved account names from SharedPreferencesManage; entry 0 is prefilled and the whole list
	 * feeds the dropdown; it may be null.
	 */
	private List<String> list;
	private LoginDialog mLoginDialog;

	public LoginView(Context context, LoginDialog loginDialog) {
		this.mContext = context;
		this.mLoginDialog = loginDialog;
		// Uses the SharedPreferences held by the UnionWan3456 singleton, so "register_type" and
		// "remember" are read from and written to that store.
		sharedPreferences = UnionWan3456.getInstance().getSharedPreferences();
	}

	@SuppressLint("NewApi")
	public View initView() {

		// Inflated with a null parent and attachToRoot false; the returned view is attached by the
		// caller.
		View view = LayoutInflater.from(mContext).inflate(
				Helper.getLayoutId(mContext, "wan3456_view_login"), null, false);

		ImageView imageView_logo = view.findViewById(Helper
				.getResId(mContext, "wan3456_login_logoview"));
		TextView textView_logo = view.findViewById(Helper.getResId(
				mContext, "wan3456_login_logotext"));
		// When getIsHide returns true, the text logo is shown and the image logo removed from
		// layout; otherwise the reverse.
		if (UnionWan3456.getInstance().getIsHide()) {
			imageView_logo.setVisibility(View.GONE);
			textView_logo.setVisibility(View.VISIBLE);
		} else {
			imageView_logo.setVisibility(View.VISIBLE);
			textView_logo.setVisibility(View.GONE);
		}

		edit_name = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_account"));
		edit_pwd = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_pass"));
		remember_btn = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_remember"));
		// The remember label and the checkbox both lead to doRememberPwd, so tapping either one
		// toggles the same flag.
		TextView remember_txt = view.findViewById(Helper.getResId(mContext,"wan3456_login_remember_text"));
		remember_txt.setOnClickListener(this);
		login_btn = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_login"));
		toregist_btn = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_regist"));
		to_find_txt = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_findpass"));
		certificat_txt = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_cer"));
		see_btn = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_pass_see"));
		more_btn = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_account_more"));
		phonelogin_txt = view.findViewById(Helper.getResId(mContext,
				"wan3456_login_phonelogin"));
		to_find_txt.setClickable(true);
		to_find_txt.setOnClickListener(this);

		remember_btn.setOnClickListener(this);
		toregist_btn.setOnClickListener(this);
		see_btn.setOnClickListener(this);
		more_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		certificat_txt.setOnClickListener(this);
		phonelogin_txt.setOnClickListener(this);

		// With no saved accounts (null or empty list) the dropdown button becomes INVISIBLE,
		// keeping its space, and both fields stay empty.
		String userlist = SharedPreferencesManage.getInstance().getAccountList();
		list = Tool.String2List(userlist);
		if (list != null && list.size() != 0) {
			// Any exception while reading the stored password is printed and swallowed, so the
			// fields keep whatever was set before the failure.
			try {
				edit_name.setOnEditorActionListener(this);
				String key = list.get(0);
				String value = SharedPreferencesManage.getInstance().getPassword(key);
				edit_name.setText(key);
				edit_pwd.setText(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			more_btn.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	/**
	 * 所有点击事件
	 */
	@Override
	public void onClick(View v) {
		// Ids are resolved by name on every tap, and the first matching branch wins; a view
		// matching no branch is ignored.
		if (v.getId() == Helper.getResId(mContext, "wan3456_login_remember") || v.getId() == Helper.getResId(mContext, "wan3456_login_remember_text")) {
			doRememberPwd();
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_login_login")) {// 登录
			doLogin();
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_login_regist")) {// 注册
			// register_type defaults to 1, so only a stored 0 blocks registration with a toast;
			// any other value opens the register page.
			int registerType = sharedPreferences.getInt("register_type", 1);
			if (registerType == 0) {
				ToastTool.showToast(mContext, "暂未开放注册", 2000);
			} else {
				mLoginDialog.initRegistView();
			}
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_login_pass_see")) {// 显示密码
			doPwdSee();
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_login_account_more")) {// 更多账号
			doAccountsShow();
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_login_findpass")) {// 找回密码
			mLoginDialog.initFindAccountView();
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_login_cer")) {// 证书登录
			mLoginDialog.initLoginCerView();
		} else if (v.getId() == Helper.getResId(mContext,
				"wan3456_login_phonelogin")) {// 手机登录
			mLoginDialog.initPhoneLoginView();
		}
	}

	/**
	 * 更多账户弹框
	 */
	private void doAccountsShow() {
		// Only the icon depends on the flag; a new popup is created and shown on every call,
		// whichever state the flag is in.
		if (more) {
			more_btn.setImageResource(Helper.getResDraw(mContext,
					"wan3456_more_press"));
			more = false;
		} else {
			more_btn.setImageResource(Helper.getResDraw(mContext,
					"wan3456_more_pressed"));
			more = true;
		}

		// Popup width is the name field width plus 40.5dp, and it drops below the name field
		// shifted left by 5.5dp; for example, a 600px field at density 2 gives about 600+81=681px
		// width and a -11px x offset.
		AccountPopupWindow popupWindow = new AccountPopupWindow(mContext,list,this);
		popupWindow.initView(edit_name.getWidth()
				+ ScreenUtils.dp2px(mContext, 40.5f));
		popupWindow.showAsDropDown(edit_name, -ScreenUtils.dp2px(mContext, 5.5f),0);
	}

	/**
	 * 设置密码可视/不可视
	 */
	private void doPwdSee() {
		// Switches between HideReturnsTransformationMethod (plain text) and
		// PasswordTransformationMethod (masked), then flips see so the next tap reverses it.
		if (!see) {// 不可视
			see_btn.setImageResource(Helper.getResDraw(mContext,
					"wan3456_pwd_see"));// 点更改图片 可视
			edit_pwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());// 变明文 可视
			see = true;// 置标志位
		} else {
			see_btn.setImageResource(Helper.getResDraw(mContext,
					"wan3456_pwd_nosee"));// 点更改图片 不可视
			edit_pwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());// 变密文 不可视
			see = false;// 置标志位
		}
	}

	/**
	 * 登录
	 */
	private void doLogin() {
		// Checks run in order: both non-empty, then name validity, then password validity. Each
		// failure shows its own toast and returns. Only when all pass does a new UserPresent run
		// accountLogin.
		user_name = edit_name.getText().toString();
		user_pwd = edit_pwd.getText().toString();
		if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(user_pwd)) {
			ToastTool.showToast(mContext, StaticString.LOGIN_ACCOUNT_EMPTY, 2000);
			return;
		} else {
			boolean isRight = LoginCheckVild.checkValid(user_name, LoginCheckVild.TYPE_ACCOUNT);
			if (!isRight) {
				ToastTool.showToast(mContext,
						StaticString.LOGIN_ACCOUNT_ERROR, 2000);
				return;
			}
			isRight = LoginCheckVild.checkValid(user_pwd, LoginCheckVild.TYPE_PASSWORD);
			if (!isRight) {
				ToastTool.showToast(mContext,
						StaticString.LOGIN_PASSWORD_ERROR, 2000);
				return;
			}
			UserPresent userLogin = new UserPresent(mContext,mLoginDialog);
			userLogin.accountLogin(user_name, user_pwd);
		}
	}

	/**
	 * 是否记住密码
	 */
	private void doRememberPwd() {
		// Writes "remember" with commit, which writes synchronously, so the stored value matches
		// isRemember once the method returns; the off state uses the re_check icon and the on
		// state uses re_checked.
		if (isRemember) {
			remember_btn.setBackground(mContext.getResources().getDrawable(
					Helper.getResDraw(mContext, "wan3456_re_check")));
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putBoolean("remember", false);
			edit.commit();
			isRemember = false;
		} else {
			remember_btn.setBackground(mContext.getResources().getDrawable(
					Helper.getResDraw(mContext, "wan3456_re_checked")));
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("remember", true);
			editor.commit();
			isRemember = true;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Consumes only key events whose key code is Enter; a null event, as sent for IME actions,
		// returns false so default handling runs.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更多账户选择，设置账户密码
	 */
	@Override
	public void onClickItem(String value) {
		// Fills the chosen account and its stored password into the fields and resets the dropdown
		// icon; exceptions are printed and dropped.
		try {
			edit_name.setText(value);
			edit_pwd.setText(SharedPreferencesManage.getInstance().getPassword(value));
			more_btn.setImageResource(Helper.getResDraw(
					mContext, "wan3456_more_press"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setMoreBtn() {
		more_btn.setImageResource(Helper.getResDraw(
				mContext, "wan3456_more_press"));
		more = false;
	}
}
