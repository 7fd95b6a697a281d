/*
 * Resets the password with an SMS code sent for the stored account. The account name shown and
 * used for the code request comes from the "yssdk_info" preferences; a notice stays visible while
 * no phone number is stored there, and it is refreshed whenever the fragment is shown again. A
 * code tap asks GetCodePresent for a RESET_PASSWORD code, and the countdown comes back through
 * updateCode. Submit checks the code, the new password and the repeat, then calls
 * ChangePswPresent. changePswSuccess shows a custom toast and leaves through onBackClick, which
 * ends the code task and clears the inputs.
 */
package com.obteria.union.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obteria.union.activity.InfoActivity;
import com.obteria.union.inter.ChangePswView;
import com.obteria.union.inter.UpdateCodeView;
import com.obteria.union.present.ChangePswPresent;
import com.obteria.union.present.GetCodePresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.StaticString;
import com.obteria.union.tools.ToastTool;

public class ChangePassPhoneFragment extends Fragment implements View.OnClickListener,UpdateCodeView,ChangePswView {
    public SharedPreferences sharedPreferences;
    private EditText m_newpwd,m_newPwdRepeat,phoneCode;
    private TextView name_txt,newPswTipText,notice_txt;
    public Button getCode;
    private String newpwd,codeStr;
    /**
     * Null until the code button is pressed; ended on back and at destroy so the countdown stops
     * updating this screen.
     */
    private GetCodePresent getCodePresent;

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(getCodePresent!=null){
            // Ends the code countdown however the screen is left.
            getCodePresent.endTask();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(!hidden){
            // 重新显示时按是否已绑定手机刷新提示
            checkHideView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Helper.getLayoutId(getActivity(),"wan3456_fragment_changepass_phone"),null,false);
        sharedPreferences = getActivity().getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
        Button back = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_back"));//返回
        Button submit = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_submit"));//修改
        getCode = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_getcode"));//验证码
        phoneCode = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_code"));//手机验证码
        m_newpwd = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_newpass"));//新密码
        m_newPwdRepeat = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_newpass_repeat"));//重复密码
        name_txt = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_name"));
        newPswTipText = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_newpass_tip"));
        notice_txt = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_notice"));
        notice_txt.setText(StaticString.CHANGE_PASSWORD_PHONE);
        // Shows the stored account name, or nothing if the key is absent.
        name_txt.setText(sharedPreferences.getString("name",""));
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        getCode.setOnClickListener(this);

        checkHideView();
        return v;
    }

    private void checkHideView(){
        // A missing or empty "phone" entry means no bound phone, so the notice is shown.
        if(sharedPreferences.getString("phone","").equals("")){
            notice_txt.setVisibility(View.VISIBLE);
        }else{
            notice_txt.setVisibility(View.GONE);
        }
    }

    /**
     * Inputs are cleared before going back because the fragment instance is reused, so the next
     * visit starts with empty fields.
     */
    private void onBackClick(){
        if(getCodePresent!=null){
            getCodePresent.endTask();
        }
        InfoActivity act = (InfoActivity)getActivity();
        phoneCode.setText("");
        m_newpwd.setText("");
        m_newPwdRepeat.setText("");
        act.backFragment();
    }

    private void onSubmitClick(){
        codeStr = phoneCode.getText().toString();
        newpwd = m_newpwd.getText().toString();
        // Checks stop at the first failure: code format, then the password rule (TYPE_PASSWORD),
        // then the repeat. A mismatch shows the inline tip rather than a toast.
        if (!LoginCheckVild.isCheckNO(codeStr)) {
            ToastTool.showToast(getActivity(), "验证码格式错误!", 2000);
        } else if (!LoginCheckVild.checkValid(newpwd, LoginCheckVild.TYPE_PASSWORD)) {
            ToastTool.showToast(getActivity(),
                    "新密码格式错误,正确格式：6-20位字母数字！", 2000);
        } else if (!newpwd.equals(m_newPwdRepeat.getText().toString())) {
            newPswTipText.setVisibility(View.VISIBLE);
        } else {
            newPswTipText.setVisibility(View.GONE);
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_newpwd.getWindowToken(), 0);
            ChangePswPresent changePswPresent = new ChangePswPresent(getActivity(), this);
            // Only the code and the new password are sent, and the result arrives through
            // changePswSuccess.
            changePswPresent.phoneChangePsw(codeStr,newpwd);
        }
    }

    // 显示修改成功提示
    private void showToast() {
        // Inflates a custom layout into a Toast and centres it on screen, in place of the plain
        // text toast used for errors.
        View toastRoot = LayoutInflater.from(getActivity()).inflate(
                Helper.getLayoutId(getActivity(),"wan3456_toast_modify"), null);
        // 创建新的Toast
        Toast toast = new Toast(getActivity());
        // 设置Toast到显示View
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onClick(View v){
        if(v.getId()==Helper.getResId(getActivity(),"wan3456_changepass_back")){
            onBackClick();
        }else if(v.getId() == Helper.getResId(getActivity(),"wan3456_changepass_submit")){
            onSubmitClick();
        }else if(v.getId() == Helper.getResId(getActivity(),"wan3456_changepass_getcode")){
            // The code is requested with the stored account name, not a number typed on this
            // screen, and with the RESET_PASSWORD purpose.
            getCodePresent = new GetCodePresent(getActivity(),this);
            getCodePresent.getLoginCode(sharedPreferences.getString("name",""),GetCodePresent.RESET_PASSWORD);
        }
    }

    @Override
    public void updateCode(boolean enabled, String text) {
        getCode.setEnabled(enabled);
        getCode.setText(text);
    }

    @Override
    public void changePswSuccess() {
        showToast();
        onBackClick();
    }
}
