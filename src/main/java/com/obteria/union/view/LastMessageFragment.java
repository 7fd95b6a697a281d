/*
 * The latest message: the init data's last-message page.
 */
package com.obteria.union.view;

import com.obteria.union.UnionWan3456;

public class LastMessageFragment extends WebFragment {

    public LastMessageFragment() {
        super("最新消息", UnionWan3456.getInstance().getInitData().getLast_message_url());
    }
}
