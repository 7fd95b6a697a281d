/*
 * Collects a phone number and an SMS code and submits them to bind the phone. Get code asks
 * GetCodePresent for a code, and the presenter then drives the button through updateCode. Submit
 * validates both fields and passes them to BindPhonePresent, which answers through
 * bindPhoneCallback. The static current_type, set by setType, decides what closing does. In the
 * login flow, closing reports login success and loads float params; in the bind flow, a successful
 * bind first notifies the supplied listener.
 */
package com.obteria.union.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.UserBean;
import com.obteria.union.inter.BindPhoneCallBackListener;
import com.obteria.union.inter.BindPhoneView;
import com.obteria.union.inter.UpdateCodeView;
import com.obteria.union.present.BindPhonePresent;
import com.obteria.union.present.FloatPresent;
import com.obteria.union.present.GetCodePresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.StaticString;
import com.obteria.union.tools.ToastTool;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener, BindPhoneView, UpdateCodeView {
	/**
	 * Shadows BaseDialog's mContext; the constructor sets both to the same context.
	 */
	private Context						mContext;
	private EditText					edit_phone, edit_code;
	private Button						getCode;
	
	private GetCodePresent				getCodePresent;
	/**
	 * Static, so a type set on one instance applies to every instance until setType is called
	 * again.
	 */
	private static int					current_type;
	public static int					LOGIN_CALLBACK_TYPE		= 1;
	public static int					BINDPHONE_CALLBACK_TYPE	= 2;
	
	private BindPhoneCallBackListener	mBindPhoneListener;
	
	public BindPhoneDialog(Context context, BindPhoneCallBackListener bindPhoneCallbackListener) {
		super(context);
		mContext = context;
		mBindPhoneListener = bindPhoneCallbackListener;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initUI(context);
		// Re-sizes the window after BaseDialog's constructor has already sized it. With
		// orientation value 4 the width becomes 55% of the screen (1000px gives 550) instead of
		// BaseDialog's two thirds.
		if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
			getWindow().setLayout( (int) (ScreenUtils.getScreenWidth() * 0.55), LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout(ScreenUtils.getScreenWidth() * 7 / 8, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}
	
	@Override
	public void initUI(Context context) {
		setContentView(Helper.getLayoutId(context, "wan3456_bindphone_dialog"));
		ImageView imageView_logo = findViewById(Helper.getResId(context, "wan3456_findpass_logoview"));
		TextView textView_logo = findViewById(Helper.getResId(context, "wan3456_findpass_logotext"));
		// When getIsHide() is true, the text view is shown in place of the image logo.
		if (UnionWan3456.getInstance().getIsHide()) {
			imageView_logo.setVisibility(View.GONE);
			textView_logo.setVisibility(View.VISIBLE);
		} else {
			imageView_logo.setVisibility(View.VISIBLE);
			textView_logo.setVisibility(View.GONE);
		}
		Button back = findViewById(Helper.getResId(context, "wan3456_bindphone_back"));
		Button submit = findViewById(Helper.getResId(context, "wan3456_bindphone_submit"));
		getCode = findViewById(Helper.getResId(context, "wan3456_bindphone_getcode"));
		edit_code = findViewById(Helper.getResId(context, "wan3456_bindphone_code"));
		edit_phone = findViewById(Helper.getResId(context, "wan3456_bindphone_phone"));
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		getCode.setOnClickListener(this);
	}
	
	public void setType(int type) {
		current_type = type;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == Helper.getResId(mContext, "wan3456_bindphone_back")) {
			onBackClick();
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_bindphone_submit")) {
			onSubmitClick();
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_bindphone_getcode")) {
			onGetCodeClick();
		}
	}
	
	/**
	 * Runs both when the user backs out and after a successful bind, so in the login flow the game
	 * receives its login callback either way.
	 */
	private void onBackClick() {
		cancel();
		// Null until Get code has passed validation, hence the check before endTask().
		if (getCodePresent != null) {
			getCodePresent.endTask();
		}
		if (current_type == LOGIN_CALLBACK_TYPE) {
			// Reads the cached user data, which must already be set in the login flow; tstamp is
			// narrowed to int for the callback.
			UserBean.UserData mUserData = UnionWan3456.getInstance().getUserData();
			UnionWan3456.getInstance()
					.getUserCallBackListener()
					.onLoginSuccess(mUserData.getUserid(), (int) mUserData.getTstamp(), mUserData.getSign(),
							mUserData.getIdentifyStatus());
			if (mUserData.getShowMsgModal() == 1) {
				showNoticeDialog();
			}
			FloatPresent mFloatPresent = new FloatPresent();
			mFloatPresent.getFloatParams(mContext);
		}
	}
	
	/**
	 * Checks run in order: empty phone, phone format, empty code, then code format. The first
	 * failure shows its toast and stops, so at most one message appears per tap.
	 */
	private void onSubmitClick() {
		String phone = edit_phone.getText().toString();
		String editCode = edit_code.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastTool.showToast(mContext, StaticString.BINDPHONE_PHONE_EMPTY, 2000);
		} else if (!LoginCheckVild.isMobileNO(phone)) {
			ToastTool.showToast(mContext, StaticString.BINDPHONE_PHONE_ERROR, 2000);
		} else if (TextUtils.isEmpty(editCode)) {
			ToastTool.showToast(mContext, StaticString.PHONE_SMS_ERROR, 2000);
		} else if (!LoginCheckVild.isCheckNO(editCode)) {
			ToastTool.showToast(mContext, StaticString.BINDPHONE_PHONE_SME_ERROR, 2000);
		} else {
			InputMethodManager	imm		= (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_code.getWindowToken(), 0);
			BindPhonePresent bindPhonePresent = new BindPhonePresent(mContext);
			bindPhonePresent.postPhone(phone, editCode, this);
		}
	}
	
	/**
	 * Applies the same two phone checks as submit. Each valid tap creates a new GetCodePresent,
	 * replacing the reference that onBackClick ends.
	 */
	private void onGetCodeClick() {
		
		String phone = edit_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastTool.showToast(mContext, StaticString.BINDPHONE_PHONE_EMPTY, 2000);
		} else if (!LoginCheckVild.isMobileNO(phone)) {
			ToastTool.showToast(mContext, StaticString.BINDPHONE_PHONE_ERROR, 2000);
		} else {
			getCodePresent = new GetCodePresent(mContext, this);
			getCodePresent.getLoginCode(edit_phone.getText().toString(), GetCodePresent.PHONE_BIND);
		}
	}
	
	@Override
	public void unBindPhoneCallback() {
	}
	
	@Override
	public void bindPhoneCallback(String identifyStatus) {
		// The listener is told only in the bind flow and only if one was passed in; closing
		// follows in both flows.
		if (current_type == BINDPHONE_CALLBACK_TYPE && mBindPhoneListener != null) {
			mBindPhoneListener.onBindPhoneSuccess(Integer.parseInt(identifyStatus));
		}
		onBackClick();
	}
	
	public void showNoticeDialog() {
		NoticeDialog mGameNoticeDialog = new NoticeDialog(mContext);
		mGameNoticeDialog.showDialog();
	}
	
	@Override
	public void updateCode(boolean enable, String msg) {
		// Lets the presenter that was given this view set the Get code button's enabled state and
		// label.
		getCode.setEnabled(enable);
		getCode.setText(msg);
	}
}
