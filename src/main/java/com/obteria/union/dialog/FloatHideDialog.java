/*
 * Shows a menu of account, area, message, gift and hide entries. Each tap cancels the menu, then
 * either opens InfoActivity with an entry-specific number or hides the float view. The area, gift
 * and message entries show a dot while their stored flag is 1, and clear that flag when opened.
 * getInstance keeps one shared instance, built again when another context is passed in.
 */
package com.obteria.union.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.InfoActivity;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.SharedPreferencesManage;

public class FloatHideDialog extends BaseDialog implements View.OnClickListener {
	private Context		mContext;
	private ImageView	gift_point, area_point, message_point;
	/**
	 * Created lazily by getInstance; later calls return this same instance while they pass the
	 * same context.
	 */
	private static FloatHideDialog floatDialog;
	
	
	public static FloatHideDialog getInstance(Context context) {
		if (floatDialog == null || floatDialog.mContext != context) {
			floatDialog = new FloatHideDialog(context);
		}
		return floatDialog;
	}
	
	public FloatHideDialog(Context context) {
		super(context);
		this.mContext = context;
		// Replaces the width BaseDialog set, so the menu sizes to its content; unlike BaseDialog,
		// a touch outside closes it.
		getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		getWindow().setWindowAnimations(Helper.getResStyle(context, "dialog_animation"));
		setCanceledOnTouchOutside(true);
		initUI(context);
	}
	
	@Override
	public void initUI(Context context) {
		super.initUI(context);
		// Inflated with a null parent. The content view is set only at the end, once all listeners
		// and dots are ready.
		View contentView = LayoutInflater.from(context).inflate(Helper.getLayoutId(context, "wan3456_menu_layout_hide"), null);
		LinearLayout account = contentView.findViewById(Helper.getResId(context, "menulayout_account"));
		account.setOnClickListener(this);
		LinearLayout gone = contentView.findViewById(Helper.getResId(context, "menulayout_gone"));
		gone.setOnClickListener(this);
		LinearLayout area = contentView.findViewById(Helper.getResId(context, "menulayout_area"));
		area.setOnClickListener(this);
		LinearLayout message = contentView.findViewById(Helper.getResId(context, "menulayout_message"));
		message.setOnClickListener(this);
		LinearLayout gift = contentView.findViewById(Helper.getResId(context, "menulayout_gift"));
		gift.setOnClickListener(this);
		gift_point = contentView.findViewById(Helper.getResId(context, "menulayout_gift_point"));
		area_point = contentView.findViewById(Helper.getResId(context, "menulayout_area_point"));
		message_point = contentView.findViewById(Helper.getResId(context, "menulayout_message_point"));
		// Dot visibility is read from the stored flags only here, when the menu is built (again
		// by showFloat).
		if (SharedPreferencesManage.getInstance().getLastGifs() == 1) {
			gift_point.setVisibility(View.VISIBLE);
		} else {
			gift_point.setVisibility(View.GONE);
		}
		if (SharedPreferencesManage.getInstance().getLastNews() == 1) {
			area_point.setVisibility(View.VISIBLE);
		} else {
			area_point.setVisibility(View.GONE);
		}
		if (SharedPreferencesManage.getInstance().getLastMessage() == 1) {
			message_point.setVisibility(View.VISIBLE);
		} else {
			message_point.setVisibility(View.GONE);
		}
		setContentView(contentView);
	}
	
	/**
	 * Repeated calls while the menu is visible do nothing; otherwise the menu is built again, so
	 * its dots follow the current flags.
	 */
	public void showFloat() {
		if (!isShowing()) {
			initUI(mContext);
			show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Cancelling first means the menu closes whichever entry was tapped, including a view that
		// matches no id.
		cancel();
		if (v.getId() == Helper.getResId(mContext, "menulayout_account")) {
			openAccount();
		} else if (v.getId() == Helper.getResId(mContext, "menulayout_gone")) {
			doCloseFloat();
		} else if (v.getId() == Helper.getResId(mContext, "menulayout_area")) {
			openArea();
		} else if (v.getId() == Helper.getResId(mContext, "menulayout_message")) {
			openMessageCenter();
		} else if (v.getId() == Helper.getResId(mContext, "menulayout_gift")) {
			openGiftCenter();
		}
	}
	
	private void openAccount() {
		InfoActivity.show(mContext, InfoActivity.INDEX_ACCOUNT);
	}
	
	private void openArea() {
		InfoActivity.show(mContext, InfoActivity.INDEX_GAME_AREA);
		// Stores 0 after opening so the area dot is hidden when the menu is next built; the gift
		// and message entries do the same with their own flags.
		SharedPreferencesManage.getInstance().setLastNews(0);
	}
	
	private void openGiftCenter() {
		InfoActivity.show(mContext, InfoActivity.INDEX_GIFT);
		SharedPreferencesManage.getInstance().setLastGifs(0);
	}
	
	protected void openMessageCenter() {
		InfoActivity.show(mContext, InfoActivity.INDEX_LAST_MESSAGE);
		SharedPreferencesManage.getInstance().setLastMessage(0);
	}
	
	protected void doCloseFloat() {
		// Sets the shake flag before removing the float view, and shows a centred custom toast
		// with the message text.
		UnionWan3456.getInstance().setShake(true);
		View toastRoot = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_toast_view"), null);
		Toast toast = new Toast(mContext);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView tv = toastRoot.findViewById(Helper.getResId(mContext, "wan3456_toast_mes"));
		tv.setText("摇一摇手机，开启悬浮窗！");
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
		hide();
		UnionWan3456.getInstance().closeFloatView();
	}
}
