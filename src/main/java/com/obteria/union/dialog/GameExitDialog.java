/*
 * Shows the exit prompt and reports the player's choice through the exit callback listener: 10
 * with "exit game" on exit, and 11 with "continue game" otherwise. It extends Dialog directly, so
 * showDialog does the window setup that BaseDialog would. Nothing is built until showDialog is
 * called.
 */
package com.obteria.union.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.InfoActivity;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToastTool;

public class GameExitDialog extends Dialog implements View.OnClickListener {
	private Context	mContext;
	
	public GameExitDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	public void showDialog() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		show();
		setCancelable(true);
		// Orientation value 5 gives five sixths of the screen width and any other value seven
		// fifteenths; a 1080px screen gives 900 or 504. BaseDialog tests for 4, not 5.
		if (SharedPreferencesManage.getInstance().getScreenOrientation() == 5) {
			getWindow().setLayout(ScreenUtils.getScreenWidth() * 5 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout(ScreenUtils.getScreenWidth() * 7 / 15, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		setCanceledOnTouchOutside(false);
		setContentView(Helper.getLayoutId(mContext, "wan3456_dialog_exit"));
		ImageView imageView_logo = findViewById(Helper.getResId(mContext, "wan3456_gameexit_logo"));
		if (UnionWan3456.getInstance().getIsHide()) {
			imageView_logo.setVisibility(View.GONE);
		}
		Button exit = findViewById(Helper.getResId(mContext, "wan3456_exit_exit"));
		Button continueBtn = findViewById(Helper.getResId(mContext, "wan3456_exit_continue"));
		RelativeLayout to_recomand = findViewById(Helper.getResId(mContext, "wan3456_exit_recommand"));
		RelativeLayout to_gift = findViewById(Helper.getResId(mContext, "wan3456_exit_gift"));
		
		to_gift.setClickable(true);
		to_recomand.setClickable(true);
		
		// Any cancel, including the back key that setCancelable(true) allows, reports continue to
		// the game.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				UnionWan3456.getInstance()
						.getExitCallBackListener()
						.callback(11, "continue game");
			}
		});
		
		to_gift.setOnClickListener(this);
		to_recomand.setOnClickListener(this);
		exit.setOnClickListener(this);
		continueBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Uses dismiss() rather than cancel(), so the cancel listener above does not run as well;
		// each button reports its own choice.
		dismiss();
		if (v.getId() == Helper.getResId(mContext, "wan3456_exit_gift")) {
			// The gift entry needs a logged-in user; without user data a toast appears and the
			// game is told to continue.
			if (UnionWan3456.getInstance().getUserData() == null) {
				ToastTool.showToast(mContext, "请先登录帐号！", 2500);
				UnionWan3456.getInstance().getExitCallBackListener().callback(11, "continue game");
			} else {
				InfoActivity.show(mContext, InfoActivity.INDEX_GIFT);
				UnionWan3456.getInstance()
						.getExitCallBackListener()
						.callback(11, "continue game");
			}
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_exit_recommand")) {
			InfoActivity.show(mContext, InfoActivity.INDEX_TJ);
			UnionWan3456.getInstance()
					.getExitCallBackListener()
					.callback(11, "continue game");
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_exit_exit")) {
			// mContext must be an Activity here, or the cast throws ClassCastException; the float
			// view is closed before the game is told to exit.
			UnionWan3456.getInstance().onPause((Activity) mContext);
			UnionWan3456.getInstance().closeFloatView();
			UnionWan3456.getInstance().getExitCallBackListener().callback(10, "exit game");
		} else if (v.getId() == Helper.getResId(mContext, "wan3456_exit_continue")) {
			UnionWan3456.getInstance()
					.getExitCallBackListener()
					.callback(11, "continue game");
		}
	}
}
