// Stand-in for the SwiftPass payment SDK's PayPlugin (billing): unifiedH5Pay starts this screen
// for a result, and it hands back the extra "resultCode" the caller's onActivityResult reads.
// It answers unpaid ("fail"); only test code may set resultCode to "success".
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {

    private static final int REQUEST_CODE = 0x5350;
    public static String resultCode = "fail";

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayPlugin.class);
        intent.putExtra("request_msg", msg);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestMsg msg = (RequestMsg) getIntent().getSerializableExtra("request_msg");
        Intent data = new Intent();
        // A request without a token id can never be paid.
        data.putExtra("resultCode", msg == null || TextUtils.isEmpty(msg.getTokenId()) ? "fail" : resultCode);
        setResult(RESULT_OK, data);
        finish();
    }
}
