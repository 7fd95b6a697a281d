/*
 * Screen for resetting a forgotten password by phone: the user requests an SMS code, then submits
 * the phone, the code and a new password. doGetCode and doComfirmCheck check the input with
 * LoginCheckVild and pass valid requests to GetCodePresent and FindAccountpresent, each given this
 * object for its replies. GetCodePresent can set the code button through updateCode. loadSuccess
 * saves the user name with the new password and then calls doBack. doBack resets the form, ends
 * any running code task and returns the dialog to the login view.
 */
package com.obteria.union.login;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.inter.UpdateCodeView;
import com.obteria.union.present.FindAccountpresent;
import com.obteria.union.present.GetCodePresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.view.LoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FindAccountView implements View.OnClickListener,UpdateCodeView {

    private Context mContext;
    private LoginDialog mLoginDialog;
    private Button getCode_btn;
    private Button find_confirm_btn;
    private EditText find_phone;
    private EditText find_code;
    private EditText find_pwd;
    /**
     * Kept so doBack can end its task; it is null until the first valid code request and is
     * replaced by a new presenter on each request.
     */
    private GetCodePresent getCodePresent;
    private TextView to_service;
    private Button find_back_btn;

    public FindAccountView(Context context, LoginDialog loginDialog) {
        super();
        this.mContext = context;
        this.mLoginDialog = loginDialog;

    }

    /**
     * Must run before any click, because the click handlers use the views found here.
     */
    public View initView() {
        View v = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_view_findpass"), null, false);
        ImageView imageView_logo = v.findViewById(Helper.getResId(mContext, "wan3456_findpass_logoview"));
        TextView textView_logo = v.findViewById(Helper.getResId(mContext, "wan3456_findpass_logotext"));
        if (UnionWan3456.getInstance().getIsHide()) {
            imageView_logo.setVisibility(View.GONE);
            textView_logo.setVisibility(View.VISIBLE);
        } else {
            imageView_logo.setVisibility(View.VISIBLE);
            textView_logo.setVisibility(View.GONE);
        }
        find_phone = v.findViewById(Helper.getResId(mContext, "wan3456_findpass_mobile"));
        find_code = v.findViewById(Helper.getResId(mContext, "wan3456_findpass_code"));
        find_pwd = v.findViewById(Helper.getResId(mContext, "wan3456_findpass_newpass"));
        getCode_btn = v.findViewById(Helper.getResId(mContext, "wan3456_findpass_getcode"));
        find_back_btn = v.findViewById(Helper.getResId(mContext, "wan3456_findpass_back"));
        find_confirm_btn = v.findViewById(Helper.getResId(mContext, "wan3456_findpass_confirm"));
        to_service = v.findViewById(Helper.getResId(mContext, "wan3456_to_ser"));
        getCode_btn.setOnClickListener(this);
        find_confirm_btn.setOnClickListener(this);
        to_service.setClickable(true);
        to_service.setOnClickListener(this);
        find_back_btn.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Helper.getResId(mContext, "wan3456_findpass_getcode")) {
            doGetCode();
        } else if (v.getId() == Helper.getResId(mContext, "wan3456_findpass_confirm")) {
            doComfirmCheck();
        } else if (v.getId() == Helper.getResId(mContext, "wan3456_to_ser")) {
            // mContext must be an Activity here, or the cast throws ClassCastException; the
            // contact value comes from the init data's getQq.
            Helper.startQQ((Activity) mContext, UnionWan3456.getInstance().getInitData().getQq());
        } else if (v.getId() == Helper.getResId(mContext, "wan3456_findpass_back")) {
            doBack();
        }
    }


    /**
     * 获取验证码；
     */
    private void doGetCode() {
        String phoneNum = find_phone.getText().toString();
        // An invalid number only shows a toast; no presenter is created, so getCodePresent keeps
        // its previous value.
        if (!LoginCheckVild.isMobileNO(phoneNum)) {
            ToastTool.showToast(mContext, "请填写完整的手机号码", 2000);
        } else {
            // Passing this lets the presenter set the code button's state and label through
            // updateCode.
            getCodePresent = new GetCodePresent(mContext, FindAccountView.this);
            getCodePresent.getUnLoginCode(phoneNum, GetCodePresent.RESET_PASSWORD);
        }

    }

    /**
     * 返回登陆界面
     */
    private void doBack() {
        // Puts every field and the code button back in their starting state, so a later visit
        // starts fresh whatever updateCode left disabled or relabelled.
        find_phone.setEnabled(true);
        getCode_btn.setEnabled(true);
        getCode_btn.setText("获取验证码");
        find_pwd.setText("");
        find_phone.setText("");
        find_code.setText("");
        // The null check covers a visit in which no code was ever requested.
        if (getCodePresent != null) {
            getCodePresent.endTask();
        }
        mLoginDialog.initLoginView();
    }

    /**
     * 检查所有输入项；
     */
    private void doComfirmCheck() {
        String phone = find_phone.getText().toString();
        String smsCode = find_code.getText().toString();
        String password = find_pwd.getText().toString();
        // Checks run in the order phone, code, password, and only the first failure is shown, so
        // the user fixes one field at a time.
        if (!LoginCheckVild.isMobileNO(phone)) {
            ToastTool.showToast(mContext, "请填写完整的手机号码", 2000);
        } else if (!LoginCheckVild.isCheckNO(smsCode)) {
            ToastTool.showToast(mContext, "验证码格式错误！", 2000);
        } else if (!LoginCheckVild.checkValid(password, LoginCheckVild.TYPE_PASSWORD)) {
            ToastTool.showToast(mContext, "密码格式错误！", 2000);
        } else {
            // A new presenter is made for each submission and given the context and this view for
            // its reply.
            FindAccountpresent findAccountPresent = new FindAccountpresent();
            findAccountPresent.findAccount(mContext, phone, smsCode, password, FindAccountView.this);
        }
    }


    /**
     * Wraps each array element in its own map under the key "username", keeping array order; for
     * example ["a","b"] gives [{username=a},{username=b}], an empty array gives an empty list, and
     * a JSONException from getString passes to the caller.
     */
    public List<HashMap<String, String>> getFindLst(JSONArray jsonArray) throws JSONException {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < jsonArray.length(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("username", jsonArray.getString(i));
            list.add(map);
        }
        return list;
    }

    /**
     * Saves the name as the current user and stores the new password from find_pwd under it; this
     * must come before doBack, which clears find_pwd.
     */
    public void loadSuccess(String userName) {
        SharedPreferencesManage.getInstance().setUserName(userName);
        SharedPreferencesManage.getInstance().setPassword(userName, find_pwd.getText().toString());
        doBack();
    }

    @Override
    public void updateCode(boolean enabled, String message) {
        // Applies the flag and label exactly as given; doBack later restores the default label and
        // re-enables the button.
        getCode_btn.setEnabled(enabled);
        getCode_btn.setText(message);
    }

}
