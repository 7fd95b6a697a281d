/*
 * Shows a drop-down list of saved account names beneath a login field. The constructor only stores
 * the context, the list and the callback; initView must be called before showing, to inflate the
 * layout, fill the ListView through AccountListAdapter and size the window. Tapping a name passes
 * it to onClickItem and closes the window. Every dismissal, whether by selection or by an outside
 * touch, calls setMoreBtn so the caller can restore its toggle button.
 */
package com.obteria.union.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obteria.union.adapter.AccountListAdapter;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.ScreenUtils;

import java.util.List;

public class AccountPopupWindow extends PopupWindow {
	private Context mContext;
	private List<String> mList;
	private PopupWindowView mPopupWindowView;

	/**
	 * Implemented by the caller: onClickItem receives the chosen name, and setMoreBtn runs after
	 * each dismissal.
	 */
	public interface PopupWindowView {
		public void onClickItem(String accountStr);

		public void setMoreBtn();
	}

	public AccountPopupWindow(Context context, List<String> usernamesList,
			PopupWindowView popupWindowView) {
		mContext = context;
		mList = usernamesList;
		mPopupWindowView = popupWindowView;
	}

	public void initView(int width) {
		View popupWindow_view = LayoutInflater.from(mContext).inflate(
				Helper.getLayoutId(mContext, "wan3456_pop_login_more"), null,
				false);
		popupWindow_view
				.setBackgroundColor(Helper.getResCol(mContext, "wan3456_white"));
		int screenHeight = ScreenUtils.getScreenHeight();

		// init popupWindow
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的宽
		this.setWidth(width);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体可点击
		this.setOutsideTouchable(true);
		// Focusable, together with the transparent background and outside-touch flag set above,
		// lets the window take key events and close when the user taps outside it.
		this.setFocusable(true);
		// init listview
		final ListView listView = popupWindow_view.findViewById(Helper.getResId(mContext, "wan3456_account_listview"));
		AccountListAdapter adapter = new AccountListAdapter(mContext, mList);
		listView.setAdapter(adapter);
		// listview添加监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 拿到当前所选账号
				String value = (String) listView.getItemAtPosition(position);
				mPopupWindowView.onClickItem(value);
				// dismiss fires the OnDismissListener below, so setMoreBtn also runs after a
				// selection, after onClickItem.
				AccountPopupWindow.this.dismiss();
			}
		});
		// 账号不少于4个时限制高度
		if (mList.size() >= 4) {
			// With four or more accounts the height is capped at 3/8 of the screen and the list
			// scrolls; for example, a 1920 px screen gives 720 px. Shorter lists wrap their rows.
			this.setHeight(screenHeight * 3 / 8);
		} else {
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 设置按钮变化
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindowView.setMoreBtn();
			}
		});

		// 设置布局文件
		this.setContentView(popupWindow_view);

	}

}
