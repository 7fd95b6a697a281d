// Stand-in for the Alipay SDK's PayTask (billing): takes the signed order string and answers with
// a result string "resultStatus={..};memo={..};result={..}". It answers unpaid ("unpaid"); only
// test code may set resultStatus to a paid status (9000 or 8000, as the callers read it).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    public static String resultStatus = "unpaid";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs one payment for the order string; blocks its (worker) thread until it has a result. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (activity == null || TextUtils.isEmpty(orderInfo) || !orderInfo.contains("sign=")) {
            return "resultStatus={invalid};memo={订单信息错误};result={}";
        }
        String memo = "9000".equals(resultStatus) ? "支付成功" : "支付未完成";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + orderInfo + "}";
    }

    public String getVersion() {
        return "stand-in 1.0";
    }
}
