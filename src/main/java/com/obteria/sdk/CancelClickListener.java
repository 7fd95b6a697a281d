/*
 * Handles a dialog's cancel button by dismissing the dialog and reporting a failed login through
 * Wan3456's shared user listener.
 */
package com.obteria.sdk;

import android.content.DialogInterface;

/**
 * 取消按钮监听：关闭对话框并通知登录失败。
 */
class CancelClickListener implements DialogInterface.OnClickListener {


    private final Wan3456 wan3456;

    CancelClickListener(Wan3456 wan3456) {
        this.wan3456 = wan3456;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        wan3456.mUserBackListener.onLoginFailed("用户取消登录");
    }
}
