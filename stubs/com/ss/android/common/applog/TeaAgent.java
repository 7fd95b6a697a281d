// Stand-in for the Toutiao (Ocean Engine) AppLog SDK's TeaAgent (ad conversion tracking): init with
// a TeaConfig, then session resume/pause; here each call is written to the log.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    private static final String TAG = "TeaAgent";

    public static void init(TeaConfig config) {
        Log.i(TAG, "init " + config.context.getPackageName() + " appName=" + config.appName
                + " channel=" + config.channel + " aid=" + config.aid);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }
}
