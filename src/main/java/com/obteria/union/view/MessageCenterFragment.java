/*
 * The message centre: the init data's message-centre page. The tag is the page index InfoActivity
 * was opened with; when it is the message centre itself, this page is the first one and has no
 * back button, otherwise (reached from the account page) its back button returns there.
 */
package com.obteria.union.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.InfoActivity;

@SuppressLint("ValidFragment")
public class MessageCenterFragment extends WebFragment {
    private int tag;

    public MessageCenterFragment(int tag) {
        super("消息中心", UnionWan3456.getInstance().getInitData().getMessage_center_url());
        this.tag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (tag != InfoActivity.INDEX_MESSAGE_CENTER) {
            back.setVisibility(View.VISIBLE);
        }
        return v;
    }
}
