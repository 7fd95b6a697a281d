/*
 * Changes the password by the old one: the old password, the new one and its repeat are checked
 * (6-20 letters or digits, the repeat equal to the new one) and sent through ChangePswPresent.
 * changePswSuccess shows the custom success toast and goes back through the host InfoActivity.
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
import com.obteria.union.present.ChangePswPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.LoginCheckVild;
import com.obteria.union.tools.ToastTool;

/**
 * Must be hosted by InfoActivity, since onBackClick casts getActivity() to it. Success arrives
 * through the ChangePswView callback changePswSuccess.
 */
public class ChangePassFragment extends Fragment implements View.OnClickListener, ChangePswView {
    /**
     * The yssdk_info preferences, opened in onCreateView; only the saved account name is read from
     * them.
     */
    public SharedPreferences sharedPreferences;
    private EditText m_oldpwd, m_newpwd, m_newPwdRepeat;
    private TextView newPswTipText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are looked up by name at runtime through Helper.
        View v = inflater.inflate(Helper.getLayoutId(getActivity(), "wan3456_fragment_changepass"), null, false);
        sharedPreferences = getActivity().getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
        Button back = v.findViewById(Helper.getResId(getActivity(), "wan3456_changepass_back"));//返回
        Button submit = v.findViewById(Helper.getResId(getActivity(), "wan3456_changepass_submit"));//修改
        m_oldpwd = v.findViewById(Helper.getResId(getActivity(), "wan3456_changepass_oldpass"));//原密码
        m_newpwd = v.findViewById(Helper.getResId(getActivity(), "wan3456_changepass_newpass"));//新密码
        m_newPwdRepeat = v.findViewById(Helper.getResId(getActivity(), "wan3456_changepass_newpass_repeat"));//重复密码
        newPswTipText = v.findViewById(Helper.getResId(getActivity(), "wan3456_changepass_newpass_tip"));
        TextView name_txt = v.findViewById(Helper.getResId(getActivity(), "wan3456_changepass_name"));
        // Shows the account stored under name, the same key SharedPreferencesManage uses for the
        // current user name.
        name_txt.setText(sharedPreferences.getString("name", ""));
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        return v;
    }

    private void onBackClick() {
        // Goes back through the host's fragment handling; a host of another type throws
        // ClassCastException here.
        InfoActivity act = (InfoActivity) getActivity();
        act.backFragment();
    }

    private void onSubmitClick() {
        String oldpwd = m_oldpwd.getText().toString();
        String newpwd = m_newpwd.getText().toString();
        // The old password is checked with the same 6-20 letters-or-digits rule as the new one.
        if (!LoginCheckVild.checkValid(oldpwd, LoginCheckVild.TYPE_PASSWORD)) {
            ToastTool.showToast(getActivity(), "原密码格式错误,正确格式：6-20位字母数字！", 2000);
        } else if (!LoginCheckVild.checkValid(newpwd, LoginCheckVild.TYPE_PASSWORD)) {
            ToastTool.showToast(getActivity(), "新密码格式错误,正确格式：6-20位字母数字！", 2000);
        } else if (!newpwd.equals(m_newPwdRepeat.getText().toString())) {
            newPswTipText.setVisibility(View.VISIBLE);
        } else {
            // Hides a tip left over from an earlier mismatch before sending.
            newPswTipText.setVisibility(View.GONE);
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // All three fields share one window, so the new password field's token closes the
            // keyboard for the whole screen.
            imm.hideSoftInputFromWindow(m_newpwd.getWindowToken(), 0);
            // A new presenter is made for each submit. Only the old and new passwords are passed
            // on; the repeat is used only for the check above.
            new ChangePswPresent(getActivity(), this).accountChangePsw(oldpwd, newpwd);
        }
    }

    @Override
    public void onClick(View v) {
        // Click targets are matched against the same name lookups used in onCreateView, since the
        // ids are resolved at runtime.
        if (v.getId() == Helper.getResId(getActivity(), "wan3456_changepass_back")) {
            onBackClick();
        } else if (v.getId() == Helper.getResId(getActivity(), "wan3456_changepass_submit")) {
            onSubmitClick();
        }
    }

    @Override
    public void changePswSuccess() {
        // 显示修改成功提示
        View toastRoot = LayoutInflater.from(getActivity()).inflate(
                Helper.getLayoutId(getActivity(), "wan3456_toast_modify"), null);
        Toast toast = new Toast(getActivity());
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // Goes back right after showing the toast, the same way the back button does.
        onBackClick();
    }
}
