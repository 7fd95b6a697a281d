/*
 * Builds the account-registration screen shown inside a LoginDialog and runs its registration
 * flow. The constructor opens a private preferences store. initView must run before any other
 * method: it inflates the layout, binds every widget field, registers this object as click, text
 * and editor-action listener, creates the RegistPresent and calls its getAccountAndPassword.
 * Clicks are routed by comparing view ids resolved by name. The confirm button validates input
 * before handing off to the presenter, which reports back through fastRegistCallback,
 * registCallback or registFail.
 */
package com.obteria.union.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.obteria.union.bean.FastRegistBean;
import com.obteria.union.inter.RegistCallbackViewAbstart;
import com.obteria.union.present.RegistPresent;
import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.StaticString;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.Tool;
import com.obteria.union.view.LoginDialog;

public class RegisterView extends RegistCallbackViewAbstart implements android.view.View.OnClickListener, TextWatcher, TextView.OnEditorActionListener{
    private Context mContext;
    private SharedPreferences sharedPreferences;
	private int registTime;
	/**
	 * Starts true, so the agreement counts as accepted until the checkbox is tapped; register
	 * stops while it is false.
	 */
	private boolean has_read = true;
	private EditText edit_re_name, edit_re_pwd;
	private Button regist_btn;
	private ImageButton read_btn;
	private ImageButton name_clear, pass_clear;
	private TextView goback;
	private TextView to_service_txt;
	/**
	 * user_name and user_pwd are overwritten on each register call; fileName keeps the name of the
	 * last saved screenshot.
	 */
	private String user_name, user_pwd, week, fileName;
	private LoginDialog mLoginDialog;
	private RegistPresent registPresent;
	public RegisterView( Context context,LoginDialog loginDialog) {
		this.mContext = context;
		this.mLoginDialog = loginDialog;
		// These preferences are later passed to the service-agreement dialog when the agreement
		// link is clicked.
		sharedPreferences =  mContext.getSharedPreferences("yssdk_info",Context.MODE_PRIVATE);
	}
	public View initView() {
		View view = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_view_regist"), null, false);
		ImageView imageView_logo = view.findViewById(Helper.getResId(mContext, "wan3456_regist_logoview"));
		TextView textView_logo = view.findViewById(Helper.getResId(mContext, "wan3456_regist_logotext"));
		to_service_txt = view.findViewById(Helper.getResId(mContext, "wan3456_regist_agreement_btn"));
		// When getIsHide is true, the image logo is swapped for a text logo and the agreement link
		// gets its own text; otherwise the layout's link text stays.
		if(UnionWan3456.getInstance().getIsHide()){
			imageView_logo.setVisibility(View.GONE);
			to_service_txt.setText("游戏服务协议");
			textView_logo.setVisibility(View.VISIBLE);
		}else{
			imageView_logo.setVisibility(View.VISIBLE);
			textView_logo.setVisibility(View.GONE);
		}
		edit_re_name = view.findViewById(Helper.getResId(mContext, "wan3456_regist_account"));
		edit_re_name.setOnEditorActionListener(this);
		edit_re_pwd = view.findViewById(Helper.getResId(mContext, "wan3456_regist_pass"));
		regist_btn = view.findViewById(Helper.getResId(mContext, "wan3456_regist_confirm"));
		read_btn = view.findViewById(Helper.getResId(mContext, "wan3456_regist_agreement_check"));
		name_clear = view.findViewById(Helper.getResId(mContext, "wan3456_regist_account_clear"));
		pass_clear = view.findViewById(Helper.getResId(mContext, "wan3456_regist_pass_clear"));
		goback = view.findViewById(Helper.getResId(mContext, "wan3456_goback_login"));
		read_btn.setOnClickListener(this);
		name_clear.setOnClickListener(this);
		pass_clear.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		to_service_txt.setOnClickListener(this);
		to_service_txt.setClickable(true);
		goback.setOnClickListener(this);
		edit_re_name.addTextChangedListener(this);
		edit_re_pwd.addTextChangedListener(this);
		// The presenter gets this view as its callback target, so its results arrive through the
		// callback methods below.
		registPresent = new RegistPresent(this, mLoginDialog);
		registPresent.getAccountAndPassword(mContext);
		return view;
	}
    /**
     *
     * 其他视图按钮点击事件
     *
     */
	@Override
	public void onClick(View v) {
		// Each branch resolves an id by resource name on every click, and the first matching
		// branch wins.
		if(v.getId() == Helper.getResId(mContext, "wan3456_regist_agreement_check")){
			doAgreet(v);
		}else if (v.getId() == Helper.getResId(mContext, "wan3456_regist_account_clear")) {
			edit_re_name.setText("");

		} else if (v.getId() == Helper.getResId(mContext, "wan3456_regist_pass_clear")) {
			edit_re_pwd.setText("");

		} else if (v.getId() == Helper.getResId(mContext, "wan3456_regist_confirm")) {
			register();
		}else if(v.getId() == Helper.getResId(mContext, "wan3456_regist_agreement_btn")){
			Helper.createServiceDialog(mContext, sharedPreferences);
		}else if (v.getId() == Helper.getResId(mContext, "wan3456_goback_login")) {
			// Both fields are emptied before the dialog switches to the login view.
			edit_re_name.setText("");
			edit_re_pwd.setText("");
			mLoginDialog.initLoginView();
		}
	}
	@SuppressLint("NewApi")
	private void doAgreet(View v){
		// Each tap flips has_read and sets the matching drawable: the unchecked image when it
		// becomes false, the checked image when it becomes true.
		if (has_read == true) {
			has_read = false;
			read_btn.setBackground(mContext.getResources().getDrawable(Helper.getResDraw(mContext, "wan3456_re_check")));
		} else {
			has_read = true;
			read_btn.setBackground(mContext.getResources().getDrawable(Helper.getResDraw(mContext, "wan3456_re_checked")));
		}
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, mostly with a 2-second toast:
	 * empty fields, account format, password format, agreement, then Helper.enableRegist (which
	 * shows nothing here). Only when all pass does the presenter get the raw name and password.
	 */
	protected void register() {
		user_name = edit_re_name.getText().toString();
		user_pwd = edit_re_pwd.getText().toString();
		if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(user_pwd)) {
			ToastTool.showToast(mContext, StaticString.LOGIN_ACCOUNT_EMPTY, 2000);
			return;
		}
		if(!LoginCheckVild.checkValid(user_name, LoginCheckVild.TYPE_ACCOUNT)){
			ToastTool.showToast(mContext, StaticString.LOGIN_ACCOUNT_ERROR,2000);
			return;
		}
		if(!LoginCheckVild.checkValid(user_pwd, LoginCheckVild.TYPE_PASSWORD)){
			ToastTool.showToast(mContext, StaticString.LOGIN_PASSWORD_ERROR,2000);
			return;
		}
		if (has_read == false) {
			ToastTool.showToast(mContext, "是否同意游戏协议？", 2000);
			return;
		}
		if(!Helper.enableRegist(mContext)){
			return;
		}
		registPresent.fastRegister(mContext, user_name, user_pwd);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both edit fields share this watcher, so an edit in either one re-evaluates both clear
		// buttons; INVISIBLE keeps their layout space.
		if (edit_re_name.getText().length() > 0) {
			name_clear.setVisibility(View.VISIBLE);
		}
		if (edit_re_name.getText().length() == 0) {
			name_clear.setVisibility(View.INVISIBLE);
		}
		if (edit_re_pwd.getText().length() > 0) {
			pass_clear.setVisibility(View.VISIBLE);
		}
		if (edit_re_pwd.getText().length() == 0) {
			pass_clear.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void fastRegistCallback(FastRegistBean.FastRegistData fastRegistData) {
 		// The password arrives encrypted and is decrypted before display. If decryption throws,
 		// the username is already set and the password field keeps its old text.
 		try {
			edit_re_name.setText(fastRegistData.getUsername());
			edit_re_pwd.setText(AESHelper.decrypt(mContext, fastRegistData.getPassword()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     *
     * 请求注册回调
     */
	@Override
	public void registCallback(String reponse) {
		// The screenshot covers the whole dialog, including the filled-in account fields. It is
		// saved as a PNG named by the current time in milliseconds plus ".png".
		Bitmap bitmap = ScreenUtils.screenShot(mLoginDialog);
		fileName = String.valueOf(System.currentTimeMillis());
		Tool.savePic(mContext, bitmap, fileName + ".png");
		ToastTool.showToast(mContext, "注册账号已保存在相册", 2000);
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Enter key events are consumed, by returning true; IME actions that arrive with a
		// null event return false and get default handling.
		if(event == null){
			return false;
		}
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			return true;
		}
		return false;
	}
	@Override
	public void registFail() {
			// Every failure the presenter reports shows the same network-error toast.
			ToastTool.showToast(mContext, "网络连接异常", 2000);
	}
}
