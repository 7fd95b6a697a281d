/*
 * Binds a QQ number to the account: the number typed is sent through SendQQPresent, which on
 * success returns to the account page. An empty number is refused with a toast. Back returns
 * through the host InfoActivity.
 */
package com.obteria.union.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.obteria.union.activity.InfoActivity;
import com.obteria.union.present.SendQQPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.ToastTool;

/**
 * Back casts getActivity() to InfoActivity, so this fragment works only when InfoActivity hosts
 * it.
 */
public class QQFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView and read on each submit, so onClick relies on the view having been
     * created first.
     */
    private EditText edit_qq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container passed in by the fragment manager is not used.
        View v = inflater.inflate(Helper.getLayoutId(getActivity(), "wan3456_fragment_qq"), null, false);
        Button back = v.findViewById(Helper.getResId(getActivity(), "wan3456_qq_back"));
        Button submit = v.findViewById(Helper.getResId(getActivity(), "wan3456_qq_submit"));
        edit_qq = v.findViewById(Helper.getResId(getActivity(), "wan3456_qq_num"));
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click and compared with the clicked view's id; a click
        // from any other view falls through and does nothing.
        if (v.getId() == Helper.getResId(getActivity(), "wan3456_qq_back")) {
            ((InfoActivity) getActivity()).backFragment();
        } else if (v.getId() == Helper.getResId(getActivity(), "wan3456_qq_submit")) {
            // trim() turns an input of only spaces into an empty string, so it gets the toast and
            // is never sent.
            String qq = edit_qq.getText().toString().trim();
            if (TextUtils.isEmpty(qq)) {
                ToastTool.showToast(getActivity(), "请输入QQ号", 2000);
            } else {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed through the text field's window token before the request
                // goes out; flag 0 adds no extra conditions on hiding.
                imm.hideSoftInputFromWindow(edit_qq.getWindowToken(), 0);
                // A new presenter is made on each submit and is given the activity, which it needs
                // for returning to the account page on success.
                new SendQQPresent().bindQQ(getActivity(), qq);
            }
        }
    }
}
