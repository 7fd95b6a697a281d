/*
 * Lets the user bind a phone number to the current account. A tap on the code button checks the
 * number and asks GetCodePresent for a PHONE_BIND SMS code; the presenter then drives the button's
 * state and label through updateCode. Submit checks the phone and the code, hides the keyboard and
 * sends both through BindPhonePresent, which reports back in bindPhoneCallback. Both back and
 * success go through onBackClick, which stops any running code task and asks the host InfoActivity
 * to go back. The host must be an InfoActivity, because it is cast directly.
 */
package com.obteria.union.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.obteria.union.activity.InfoActivity;
import com.obteria.union.inter.BindPhoneView;
import com.obteria.union.inter.UpdateCodeView;
import com.obteria.union.present.BindPhonePresent;
import com.obteria.union.present.GetCodePresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.ToastTool;

//绑定手机
@SuppressLint("ValidFragment")
public class BindPhoneFragment extends Fragment implements View.OnClickListener, BindPhoneView, UpdateCodeView{
    public SharedPreferences sharedPreferences;
    private Button back,submit,getCode;
    private EditText edit_phone,edit_code;
    /**
     * Null until the first code request; kept so that leaving the screen can end its task.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(Helper.getLayoutId(getActivity(),"wan3456_fragment_bind_phone"),null,false);
        sharedPreferences = getActivity().getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
        back = v.findViewById(Helper.getResId(getActivity(),"wan3456_bindphone_back"));
        submit = v.findViewById(Helper.getResId(getActivity(),"wan3456_bindphone_submit"));
        getCode = v.findViewById(Helper.getResId(getActivity(),"wan3456_bindphone_getcode"));
        edit_code = v.findViewById(Helper.getResId(getActivity(),"wan3456_bindphone_code"));
        edit_phone = v.findViewById(Helper.getResId(getActivity(),"wan3456_bindphone_phone"));

        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        getCode.setOnClickListener(this);
        return v;
    }

    /**
     * Ends the code presenter's task before leaving, so it no longer updates this screen's button
     * once the fragment is gone.
     */
    private void onBackClick(){
        if(getCodePresent!=null){
            getCodePresent.endTask();
        }
        InfoActivity infoActivity = (InfoActivity) getActivity();
        infoActivity.backFragment();
    }

    private void onSubmitClick(){
        String phone = edit_phone.getText().toString();
        String smsCode = edit_code.getText().toString();

        // Checks run in order (phone number first, then code format), and only the first failure
        // is shown as a toast.
        if (!LoginCheckVild.isMobileNO(phone)) {
            ToastTool.showToast(getActivity(), "请填写完整的手机号码", 2000);
        } else if (!LoginCheckVild.isCheckNO(smsCode)) {
            ToastTool.showToast(getActivity(), "验证码格式错误!", 2000);
        } else {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_code.getWindowToken(), 0);
            //绑定手机
            BindPhonePresent bindPhonePresent = new BindPhonePresent(getActivity());
            // This fragment is the BindPhoneView callback, so the result comes back through
            // bindPhoneCallback.
            bindPhonePresent.postPhone(phone, smsCode, this);
        }
    }

    private void onGetCodeClick(){
        String phone = edit_phone.getText().toString();
        if(LoginCheckVild.isMobileNO(phone)){
            // Each valid tap builds a new presenter and replaces the stored reference, so
            // onBackClick ends only the latest one.
            getCodePresent = new GetCodePresent(getActivity(),this);
            getCodePresent.getLoginCode(edit_phone.getText().toString(),GetCodePresent.PHONE_BIND);
        }else{
            ToastTool.showToast(getActivity(), "手机号格式错误,正确格式:11位手机号！", 2000);
        }
    }

    @Override
    public void onClick(View v){
        // Resource ids are looked up by name through Helper at click time, and each click is
        // routed by comparing them with the view's id.
        if(v.getId() == Helper.getResId(getActivity(),"wan3456_bindphone_back")){
            onBackClick();
        }else if(v.getId() == Helper.getResId(getActivity(),"wan3456_bindphone_submit")){
            onSubmitClick();
        }else if(v.getId() == Helper.getResId(getActivity(),"wan3456_bindphone_getcode")){
            onGetCodeClick();
        }
    }

    @Override
    public void updateCode(boolean enabled, String text) {
        getCode.setEnabled(enabled);
        getCode.setText(text);
    }

    @Override
    public void bindPhoneCallback(String identifyStatus) {
        // The status is not used; success reuses the back path, so the timer stops and the
        // previous screen returns.
        onBackClick();
    }

    /**
     * Nothing to do here, since this screen only binds.
     */
    @Override
    public void unBindPhoneCallback() {

    }
}
