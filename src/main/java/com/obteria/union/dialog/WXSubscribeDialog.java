/*
 * The WeChat follow dialog opened from the float menu once WeChat is known to be installed. It
 * shows the user's WeChat guide page from the login data in a web view; its open button starts
 * WeChat so the player can follow the account there, and close just cancels the dialog.
 */
package com.obteria.union.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.obteria.union.UnionWan3456;
import com.obteria.union.tools.Helper;

public class WXSubscribeDialog extends BaseDialog implements View.OnClickListener {

	public WXSubscribeDialog(Context context) {
		super(context);
		initUI(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initUI(Context context) {
		super.initUI(context);
		setContentView(Helper.getLayoutId(context, "wan3456_dialog_wxsubscribe"));
		Button open = findViewById(Helper.getResId(context, "wan3456_wxsubscribe_open"));
		Button close = findViewById(Helper.getResId(context, "wan3456_wxsubscribe_close"));
		open.setOnClickListener(this);
		close.setOnClickListener(this);
		// 微信关注引导页
		WebView webView = findViewById(Helper.getResId(context, "wan3456_wxsubscribe_webview"));
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Helper.getWebUrl(context, UnionWan3456.getInstance().getUserData().getWechatGuidePageUrl()));
	}

	@Override
	public void onClick(View v) {
		cancel();
		if (v.getId() == Helper.getResId(mContext, "wan3456_wxsubscribe_open")) {
			// 打开微信
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}
}
