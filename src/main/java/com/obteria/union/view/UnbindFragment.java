/*
 * Shows a screen for unbinding the phone number linked to the current account. onCreateView
 * inflates a layout looked up by name, wires three buttons to onClick and shows the masked number.
 * Tapping the get-code button requests an unbind SMS code for the "name" stored in the
 * "yssdk_info" preferences. The presenter then drives that button's enabled state and label
 * through updateCode. Submitting checks the code, hides the keyboard and passes it to
 * BindPhonePresent.unBindPhone, whose unBindPhoneCallback leaves the screen the same way the back
 * button does.
 */
package com.obteria.union.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.InfoActivity;
import com.obteria.union.inter.BindPhoneView;
import com.obteria.union.inter.UpdateCodeView;
import com.obteria.union.present.BindPhonePresent;
import com.obteria.union.present.GetCodePresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.StaticString;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.Tool;

public class UnbindFragment extends Fragment implements
	OnClickListener, BindPhoneView, UpdateCodeView {
	private Button back;
	private TextView num_txt;
	private Button getCode;
	private EditText edit_code;
	private Button submit;
	public SharedPreferences sharedPreferences;
	/**
	 * Stays null until the first get-code tap, and each later tap replaces it with a new
	 * presenter; onBackClick ends its task only when one exists.
	 */
	private GetCodePresent getCodePresent;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getCodePresent != null) {
			// Ends the code countdown however the screen is left.
			getCodePresent.endTask();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				Helper.getLayoutId(getActivity(), "wan3456_fragment_unbind_phone"), null, false);
		sharedPreferences = getActivity().getSharedPreferences("yssdk_info",
				Activity.MODE_PRIVATE);
		back = v.findViewById(Helper.getResId(getActivity(),"wan3456_unbindphone_back"));
		submit = v.findViewById(Helper.getResId(getActivity(),"wan3456_unbindphone_submit"));
		edit_code=	v.findViewById(Helper.getResId(getActivity(),"wan3456_unbindphone_code"));
		num_txt = v.findViewById(Helper.getResId(getActivity(),"wan3456_unbindphone_num"));
		getCode = v.findViewById(Helper.getResId(getActivity(),"wan3456_unbindphone_getcode"));
		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		submit.setOnClickListener(this);
		// Shows the bound phone number with part of it masked
		num_txt.setText("已绑定手机："+Tool.replaceString(UnionWan3456.getInstance().getUserData().getPhone(),4));
		return v;
	}

	protected void onSubmitClick() {
		String smsCode = edit_code.getText().toString();
		// When the code fails the format check, a toast shows for 2000 and no request is sent.
		if (!LoginCheckVild.isCheckNO(smsCode)) {
			ToastTool.showToast(getActivity(), StaticString.BINDPHONE_SMS_ERROR, 2000);
		} else {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_code.getWindowToken(), 0);
			BindPhonePresent bindPhonePresent = new BindPhonePresent(getActivity());
			bindPhonePresent.unBindPhone(smsCode,UnbindFragment.this);
		}
	}

	protected void onBackClick() {
		if (getCodePresent != null) {
			// Ends the task started by the latest get-code request before the fragment is left.
			getCodePresent.endTask();
		}
		// The cast requires the host activity to be an InfoActivity, or it throws
		// ClassCastException.
		InfoActivity infoActivity = (InfoActivity) getActivity();
		infoActivity.backFragment();
	}

	@Override
	public void onClick(View v) {
		// Each branch looks up an id by its resource name on every click and compares it with the
		// clicked view's id.
		if (v.getId() == Helper.getResId(getActivity(),"wan3456_unbindphone_back")) {
			onBackClick();
		} else if (v.getId() == Helper.getResId(getActivity(),"wan3456_unbindphone_getcode")) {
			getCodePresent = new GetCodePresent(getActivity(), this);
			getCodePresent.getLoginCode(
					sharedPreferences.getString("name", ""), GetCodePresent.PHONE_UNBIND);
		} else if (v.getId() == Helper.getResId(getActivity(),"wan3456_unbindphone_submit")) {
			onSubmitClick();
		}
	}

	@Override
	public void bindPhoneCallback(String identifyStatus) {
		
	}

	@Override
	public void updateCode(boolean enabled, String text) {
		// GetCodePresent was given this fragment as its UpdateCodeView, so each call decides
		// whether the code button can be tapped and what it says.
		getCode.setEnabled(enabled);
		getCode.setText(text);
	}

	@Override
	public void unBindPhoneCallback() {
		// A successful unbind reuses the back path, so any running code task is ended too.
		onBackClick();
		
	}

}
