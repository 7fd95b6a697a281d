// Stand-in for Tencent GDT's GDTAction (ad conversion tracking): init takes the action set id and
// secret key, logAction an event name with optional parameters; here each call is written to the
// log, and actions before init are refused there.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";
    private static String actionId;

    public static void init(Context context, String userActionSetId, String secretKey) {
        actionId = userActionSetId;
        Log.i(TAG, "init " + context.getPackageName() + " actionSetId=" + userActionSetId + " secretKey=" + secretKey);
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (actionId == null) {
            Log.w(TAG, "not initialised, dropped " + actionType);
            return;
        }
        Log.i(TAG, "logAction " + actionType + (actionParam == null ? "" : " " + actionParam));
    }
}
