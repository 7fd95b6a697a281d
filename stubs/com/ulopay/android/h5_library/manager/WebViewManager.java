// Stand-in for the Ulopay H5 payment library's WebViewManager (billing): shows the WeChat H5
// prepay page in a WebView dialog; links to other apps (weixin://) go to the system.
package com.ulopay.android.h5_library.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewManager {

    private final Context context;
    private final boolean cancelable;

    public WebViewManager(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public void showWeiXinView(String url) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http:") || link.startsWith("https:")) {
                    return false;
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(cancelable);
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(url);
    }
}
