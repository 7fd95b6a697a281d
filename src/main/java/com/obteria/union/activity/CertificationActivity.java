/*
 * Shows a full-screen real-name verification form where the user types a name and an ID number.
 * Submitting checks that both are non-empty and hands them, together with the current user data,
 * to a new CertificationPresent. The activity itself is passed along and implements
 * CertificationListener, so certificationSuccess reports the identify status to the SDK's user
 * callback and closes the screen. The back button only closes the screen. The form container's
 * width is set once in onCreate from the screen width and orientation.
 */
package com.obteria.union.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obteria.union.UnionWan3456;
import com.obteria.union.inter.CertificationListener;
import com.obteria.union.present.CertificationPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.ToastTool;

/**
 * 实名认证界面
 */
public class CertificationActivity extends Activity implements OnClickListener, CertificationListener {

	private EditText nameEt;
	private EditText numEt;
	private Button sumbitBtn;
	private Button ignoreBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Helper.getLayoutId(this, "wan3456_view_certification"));
		LinearLayout lin = findViewById(Helper.getResId(this, "wan3456_login_manual_line"));
		ViewGroup.LayoutParams layoutParams = lin.getLayoutParams();
		// The container takes 90% of the screen width in portrait and 55% in landscape; a
		// 1080px-wide portrait screen gives (int)(1080 * 0.9) = 972.
		if (ScreenUtils.isPortrait()) {
			layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
		} else {
			layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.55);
		}
		lin.setLayoutParams(layoutParams);
		initView();
	}

	private void initView() {
		nameEt = findViewById(Helper.getResId(this, "wan3456_login_name"));
		numEt = findViewById(Helper.getResId(this, "wan3456_login_num"));
		sumbitBtn = findViewById(Helper.getResId(this, "wan3456_certificat_sumbit"));
		ignoreBtn = findViewById(Helper.getResId(this, "wan3456_certificat_ignore"));
		// The second button is relabelled here, but its click handler only calls finish().
		ignoreBtn.setText("返回");
		sumbitBtn.setOnClickListener(this);
		ignoreBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// View ids are looked up by resource name on every click instead of being cached.
		if (v.getId() == Helper.getResId(this, "wan3456_certificat_sumbit")) {
			String name = nameEt.getText().toString();
			String number = numEt.getText().toString();
			// Only empty input is rejected: TextUtils.isEmpty does not trim, so whitespace passes,
			// and the ID number's format is not checked here.
			if (TextUtils.isEmpty(name)) {
				ToastTool.showToast(this, "姓名不能为空", Toast.LENGTH_SHORT);
				return;
			}
			if (TextUtils.isEmpty(number)) {
				ToastTool.showToast(this, "身份证号码不能为空", Toast.LENGTH_SHORT);
				return;
			}
			// 提交
			CertificationPresent certificationPresent = new CertificationPresent(this);
			// The activity is passed as the context and as the last argument, which is how
			// certificationSuccess gets called.
			certificationPresent.setCertificationInfo(UnionWan3456.getInstance().getUserData(), name, number, CertificationPresent.LOGIN_TYPE, this);
		} else if (v.getId() == Helper.getResId(this, "wan3456_certificat_ignore")) {
			finish();
		}
	}

	@Override
	public void certificationSuccess() {
		// The status is read from the shared user data when the callback fires; the presenter does
		// not pass it in.
		UnionWan3456.getInstance().getUserCallBackListener().onCertification(UnionWan3456.getInstance().getUserData().getIdentifyStatus());
		finish();
	}
}
