/*
 * Shows a short toast on the application context, so no Activity is needed.
 */
package com.obteria.sdk.tools;

import android.widget.Toast;

import com.obteria.union.tools.Utils;

/**
 * 短提示
 */
public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
