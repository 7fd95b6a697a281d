/*
 * Lazily created singleton whose two report methods only write a log line; reportAppStart also
 * logs the activity's package name, so the activity must not be null.
 */
package com.obteria.union.tools;

import android.app.Activity;

import com.obteria.sdk.tools.LogUtils;

/**
 * 百度推广事件上报（启动、注册），记录到日志
 */
public class BaiduUtil {

    private static BaiduUtil baiduUtil;

    private BaiduUtil() {
    }

    public static BaiduUtil getInstance() {
        if (baiduUtil == null) {
            baiduUtil = new BaiduUtil();
        }
        return baiduUtil;
    }

    public void reportAppStart(Activity activity) {
        LogUtils.i("Baidu reportAppStart---------" + activity.getPackageName());
    }

    public void reportAppRegister() {
        LogUtils.i("Baidu reportAppRegister---------");
    }
}
