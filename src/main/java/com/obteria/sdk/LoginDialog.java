/*
 * Login chooser dialog whose two buttons start YSDKApi.login for QQ or WX. The themed constructor
 * configures, shows and fills the dialog in one step. initUI loads the layout and views by name
 * through Helper and applies LOGIN_TOPMARGIN as the panel's top margin.
 */
package com.obteria.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.obteria.union.tools.Helper;

public class LoginDialog extends Dialog{

	/**
	 * Mutable statics; LOGIN_TOPMARGIN is read when initUI runs, so a change only affects dialogs
	 * built afterwards.
	 */
	public static int LOGIN_TOPMARGIN = 0;
	public static int LOGIN_CENTER = 0;
	public static int LOGIN_DOWN = 200;
	public static int LOGIN_UP = -200;

	public LoginDialog(Context context) {
		super(context);
	}
	
	public LoginDialog(Context context, int theme) {
		super(context, theme);
		
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// requestWindowFeature must come before content is set, so it precedes show() and initUI.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		show();
		initUI(context);
	}
	
	private void initUI(Context context){
		setContentView(Helper.getLayoutId(context, "yssdk_yyb_login_dialog_land"));
		LinearLayout linearLayout = findViewById(Helper.getResId(context,"yssdk_login_dialog"));
		// The cast requires the panel's parent to be a LinearLayout; any other parent throws
		// ClassCastException.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
		linearParams.topMargin = LOGIN_TOPMARGIN;
		linearLayout.setLayoutParams(linearParams);
		ImageButton qqButton = findViewById(Helper.getResId(context, "yssdk_tologin_qq"));
		ImageButton wxButton = findViewById(Helper.getResId(context, "yssdk_tologin_wx"));
		qqButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chooser closes before the QQ login starts; the WX button below does the same
				// with ePlatform.WX.
				dismiss();	
				YSDKApi.login(ePlatform.QQ);		
			}
		});
		wxButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				YSDKApi.login(ePlatform.WX);
			}
		});
		
	}
	
}
