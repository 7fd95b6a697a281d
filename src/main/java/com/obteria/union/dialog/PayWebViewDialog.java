/*
 * Shows the web pay page of a wechat, unionpay or yeepay order over the PayActivity: showDialog
 * opens the dialog, then postUrl loads the yeepay page, postUrlWechat the wechat page with the
 * site's Referer, postUrlUnionPay posts the unionpay form. Pages stay in the WebView; on the wechat
 * page the links to the WeChat app go to the system. Closing it shows PayExitDialog for the order,
 * as not known to be paid: the payment itself is confirmed by the server's notice.
 */
package com.obteria.union.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.bean.OrderInfo;
import com.obteria.union.present.PayPresent;
import com.obteria.union.tools.Helper;

import java.util.HashMap;
import java.util.Map;

public class PayWebViewDialog extends Dialog {

    private Context mContext;
    private OrderInfo mOrderInfo;
    private String mPayType;
    private WebView mWebView;

    public PayWebViewDialog(Context context, OrderInfo orderInfo) {
        super(context);
        this.mContext = context;
        this.mOrderInfo = orderInfo;
    }

    public void showDialog(String payType) {
        this.mPayType = payType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(Helper.getLayoutId(mContext, "wan3456_pay_webview_dialog"));
        mWebView = findViewById(Helper.getResId(mContext, "wan3456_pay_webview"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("支付页面url：" + url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                if (PayPresent.TYPE_WECHAT.equals(mPayType)) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        findViewById(Helper.getResId(mContext, "wan3456_pay_webview_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new PayExitDialog(mContext).showDialog(mOrderInfo, false);
            }
        });
        show();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** 银行卡支付页面 */
    public void postUrl(String url) {
        mWebView.loadUrl(url);
    }

    /** 微信支付页面，需带上本站的Referer */
    public void postUrlWechat(String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "http://www.game-portal.example");
        mWebView.loadUrl(url, extraHeaders);
    }

    /** 银联支付页面，以表单提交参数 */
    public void postUrlUnionPay(String url, String params) {
        mWebView.postUrl(url, params.getBytes());
    }
}
