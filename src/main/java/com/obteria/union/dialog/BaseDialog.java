/*
 * Base for the SDK's dialogs. Its constructor gives the window a transparent background and no
 * title, shows it at once, then sizes its width from the stored screen orientation.
 */
package com.obteria.union.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;

import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.SharedPreferencesManage;

public class BaseDialog extends Dialog {
	protected Context	mContext;
	
	public BaseDialog(Context context) {
		super(context);
		mContext = context;
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		show();
		// Orientation value 4 gives two thirds of the screen width and any other value seven
		// eighths; on a 1000px screen that is 666 (integer division truncates) or 875.
		if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
			getWindow().setLayout(ScreenUtils.getScreenWidth() * 4 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout(ScreenUtils.getScreenWidth() * 7 / 8, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		setCanceledOnTouchOutside(false);
	}
	
	public void initUI(Context context) {
	}
}
