/*
 * The account page of the user centre: the logged-in user's account name, bound phone (masked)
 * and QQ, with rows that open the change-password choice, bind phone (or unbind when a phone is
 * bound), bind QQ and the message centre in the host InfoActivity.
 */
package com.obteria.union.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.InfoActivity;
import com.obteria.union.bean.UserBean;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.Tool;

/**
 * The texts are set only in onCreateView from the user data of that moment, so a bind done later
 * shows only after the view is created again.
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Helper.getLayoutId(getActivity(), "wan3456_fragment_usercenter"), null, false);
        // Precondition: a user is logged in, since the user data is used here without a null
        // check.
        UserBean.UserData userData = UnionWan3456.getInstance().getUserData();
        TextView name = v.findViewById(Helper.getResId(getActivity(), "wan3456_usercenter_name"));
        TextView phone = v.findViewById(Helper.getResId(getActivity(), "wan3456_usercenter_phone"));
        TextView qq = v.findViewById(Helper.getResId(getActivity(), "wan3456_usercenter_qq"));
        name.setText(userData.getUserName());
        // TextUtils.isEmpty is true for both null and "", so an account with no phone, whichever
        // way it is stored, shows 未绑定 rather than a masked number.
        phone.setText(TextUtils.isEmpty(userData.getPhone()) ? "未绑定" : Tool.replaceString(userData.getPhone(), 4));
        qq.setText(TextUtils.isEmpty(userData.getQq()) ? "未绑定" : userData.getQq());
        // Each name is the id of one clickable row; all four share this fragment as their
        // listener, and onClick tells them apart by id.
        String[] rows = {"wan3456_usercenter_changepass", "wan3456_usercenter_bindphone",
                "wan3456_usercenter_bindqq", "wan3456_usercenter_message"};
        for (String row : rows) {
            LinearLayout layout = v.findViewById(Helper.getResId(getActivity(), row));
            layout.setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // The same host cast as in QQFragment: each branch switches the page through
        // InfoActivity.setCurFragment.
        InfoActivity act = (InfoActivity) getActivity();
        if (v.getId() == Helper.getResId(act, "wan3456_usercenter_changepass")) {
            act.setCurFragment(InfoActivity.INDEX_CHANGE_PASS);
        } else if (v.getId() == Helper.getResId(act, "wan3456_usercenter_bindphone")) {
            // 已绑定手机时进入解绑
            if (TextUtils.isEmpty(UnionWan3456.getInstance().getUserData().getPhone())) {
                act.setCurFragment(InfoActivity.INDEX_BIND_PHONE);
            } else {
                // The phone is read again at click time rather than taken from the text shown, so
                // the choice between bind and unbind follows the current user data.
                act.setCurFragment(InfoActivity.INDEX_UNBIND);
            }
        } else if (v.getId() == Helper.getResId(act, "wan3456_usercenter_bindqq")) {
            act.setCurFragment(InfoActivity.INDEX_BIND_QQ);
        } else if (v.getId() == Helper.getResId(act, "wan3456_usercenter_message")) {
            act.setCurFragment(InfoActivity.INDEX_MESSAGE_CENTER);
        }
    }
}
