// Stand-in for Tencent YSDK's YSDKApi (sign-in and billing): login(platform) records a login for
// that platform and hands it to the UserListener; getLoginRecord copies the record (flag 3100 when
// there is none); logout drops it; recharge logs what it is asked and answers through PayListener
// with payState, unpaid (1) unless test code sets it to paid (0). The Activity lifecycle calls are
// accepted.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    public static int payState = 1;
    private static UserListener userListener;
    private static UserLoginRet record;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ret.pf = platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        record = ret;
        UserLoginRet notify = new UserLoginRet();
        getLoginRecord(notify);
        if (userListener != null) {
            userListener.OnLoginNotify(notify);
        }
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = 3100;
            ret.msg = "no login record";
            return;
        }
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
    }

    public static void logout() {
        record = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExtInfo, PayListener listener) {
        PayRet ret = new PayRet();
        ret.ysdkExtInfo = ysdkExtInfo;
        if (record == null) {
            ret.ret = 1;
            ret.flag = 3100;
        } else {
            ret.payState = payState;
        }
        Log.i("YSDK", "recharge " + saveValue + " for order " + ysdkExtInfo + ": " + ret);
        listener.OnPayNotify(ret);
    }

    public static void onCreate(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
