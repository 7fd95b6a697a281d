/*
 * Hosts the SDK's user-centre screens as fragments in one content area. The screen is picked by an
 * index constant, which show() passes in as an intent extra. setCurFragment maps each index to a
 * fragment and title, replaces the content and pushes the transaction onto the back stack, so Back
 * walks through the opened screens. When only one entry is left, Back closes the activity. The
 * bottom tabs call setCurFragment to move between screens, and setMenuEnabled, called from
 * outside, animates the tab bar and disables the chosen tab.
 */
package com.obteria.union.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.tools.AnimationUtil;
import com.obteria.union.tools.Helper;
import com.obteria.union.view.BindPhoneFragment;
import com.obteria.union.view.ChangePassFragment;
import com.obteria.union.view.ChangePassIndexFragment;
import com.obteria.union.view.ChangePassPhoneFragment;
import com.obteria.union.view.InfoMenuDialog;
import com.obteria.union.view.LastMessageFragment;
import com.obteria.union.view.MessageCenterFragment;
import com.obteria.union.view.QQFragment;
import com.obteria.union.view.ServiceCenterFragment;
import com.obteria.union.view.UnbindFragment;
import com.obteria.union.view.UserCenterFragment;
import com.obteria.union.view.WebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息界面
 */
public class InfoActivity extends FragmentActivity implements OnClickListener {

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFragments = null;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
	 * context. The index is also stored in the static tag before the launch.
	 */
	public static void show(Context ctx, int index) {
		tag = index;
		Intent intent = new Intent();
		intent.putExtra(KEY_INDEX, index);
		intent.setClass(ctx, InfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Holds the fragment built by the latest setCurFragment call; an index with no case leaves the
	 * previous value in place.
	 */
	private Fragment fragment;
	/**
	 * Values 0 to 14 match the cases in setCurFragment and are also the values show() puts in the
	 * intent.
	 */
	public static final int INDEX_ACCOUNT = 0;
	public static final int INDEX_CHANGE_PASS = 1;
	public static final int INDEX_BIND_PHONE = 2;
	public static final int INDEX_GIFT = 3;
	public static final int INDEX_GAME_AREA = 4;
	public static final int INDEX_SITE = 5;
	public static final int INDEX_TJ = 6;
	public static final int INDEX_BIND_QQ = 7;
	public static final int INDEX_MESSAGE_CENTER = 8;
	public static final int INDEX_UNBIND = 9;
	public static final int INDEX_LAST_MESSAGE = 10;
	public static final int INDEX_SERVICE_CENTER = 11;
	public static final int INDEX_CUSTODY = 12;
	public static final int INDEX_ACCOUNT_CHANGEPSW = 13;
	public static final int INDEX_PHONE_CHANGEPSW = 14;

	private static final String KEY_INDEX = "key_index";

	/**
	 * Static, so it keeps its value across activity instances; it is written only by show() and
	 * read only for the message-centre screen.
	 */
	private static int tag;

	public Fragment[] mFragments = new Fragment[13];
	private LinearLayout layoutTab;
	private TextView titleTV;
	private TextView serviceTV;
	private TextView giftTV;
	private TextView gameTV;
	private TextView accountTV;
	private TextView areaTV;
	/**
	 * setCurFragment appends to this list on every call and backFragment removes the last one, so
	 * it follows the back stack.
	 */
	private List<String> titleName = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As with any activity, this must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Helper.getLayoutId(this, "wan3456_activity_info"));

		ImageButton moreBtn = findViewById(Helper.getResId(this, "wan3456_info_morebtn"));
		moreBtn.setOnClickListener(this);
		ImageButton closeBtn = findViewById(Helper.getResId(this, "wan3456_info_closebtn"));
		closeBtn.setOnClickListener(this);
		titleTV = findViewById(Helper.getResId(this, "wan3456_info_title"));
		serviceTV = findViewById(Helper.getResId(this, "wan3456_info_service"));
		giftTV = findViewById(Helper.getResId(this, "wan3456_info_gift"));
		gameTV = findViewById(Helper.getResId(this, "wan3456_info_game"));
		accountTV = findViewById(Helper.getResId(this, "wan3456_info_account"));
		areaTV = findViewById(Helper.getResId(this, "wan3456_info_area"));
		serviceTV.setOnClickListener(this);
		giftTV.setOnClickListener(this);
		gameTV.setOnClickListener(this);
		accountTV.setOnClickListener(this);
		areaTV.setOnClickListener(this);
		layoutTab = findViewById(Helper.getResId(this, "wan3456_info_tab"));
		// A missing extra falls back to 0, the account screen.
		int index = getIntent().getIntExtra(KEY_INDEX, 0);
		setCurFragment(index);
	}

	/**
	 * Each call builds a new fragment, so revisiting a screen gives a fresh instance, not a reused
	 * one.
	 */
	public void setCurFragment(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		switch (index) {
		// 个人中心
		case INDEX_ACCOUNT:
			fragment = new UserCenterFragment();
			titleTV.setText("账户");
			titleName.add("账户");
			break;
		// 修改密码选择界面
		case INDEX_CHANGE_PASS:
			fragment = new ChangePassIndexFragment();
			titleTV.setText("修改密码");
			titleName.add("修改密码");
			break;
		// 绑定手机
		case INDEX_BIND_PHONE:
			fragment = new BindPhoneFragment();
			titleTV.setText("绑定手机");
			titleName.add("绑定手机");
			break;
		// 礼包中心
		case INDEX_GIFT:
			// The web screens take their URLs from the SDK's init data; the game-area and forum
			// cases both show the title 资讯.
			String giftUrl = UnionWan3456.getInstance().getInitData().getGift_url();
			fragment = new WebFragment("礼包中心", giftUrl);
			titleTV.setText("礼包");
			titleName.add("礼包");
			break;
		// 游戏专区
		case INDEX_GAME_AREA:
			String activityUrl = UnionWan3456.getInstance().getInitData().getActivity_url();
			fragment = new WebFragment("游戏专区", activityUrl);
			titleTV.setText("资讯");
			titleName.add("资讯");
			break;
		// 游戏论坛
		case INDEX_SITE:
			String bbsUrl = UnionWan3456.getInstance().getInitData().getBbs_url();
			fragment = new WebFragment("游戏论坛", bbsUrl);
			titleTV.setText("资讯");
			titleName.add("资讯");
			break;
		// 新游
		case INDEX_TJ:
			String newGameUrl = UnionWan3456.getInstance().getInitData().getRecommend_game_url();
			fragment = new WebFragment("游戏中心", newGameUrl);
			titleTV.setText("新游");
			titleName.add("新游");
			break;
		// QQ绑定
		case INDEX_BIND_QQ:
			fragment = new QQFragment();
			titleTV.setText("绑定QQ");
			titleName.add("绑定QQ");
			break;
		case INDEX_MESSAGE_CENTER:
			// This passes the static tag from the last show() call, not this method's index; after
			// show(ctx, INDEX_MESSAGE_CENTER), tag is 8.
			fragment = new MessageCenterFragment(tag);
			titleTV.setText("我的消息");
			titleName.add("我的消息");
			break;
		case INDEX_UNBIND:
			fragment = new UnbindFragment();
			titleTV.setText("解除绑定");
			titleName.add("解除绑定");
			break;
		case INDEX_LAST_MESSAGE:
			fragment = new LastMessageFragment();
			titleTV.setText("消息");
			titleName.add("消息");
			break;
		// 客服中心
		case INDEX_SERVICE_CENTER:
			fragment = new ServiceCenterFragment();
			titleTV.setText("客服");
			titleName.add("客服");
			break;
		// 家长监护
		case INDEX_CUSTODY:
			String parentTraceUrl = UnionWan3456.getInstance().getInitData().getParent_trace_url();
			fragment = new WebFragment("家长监护", parentTraceUrl);
			titleTV.setText("家长监护");
			titleName.add("家长监护");
			break;
		// 原密码修改
		case INDEX_ACCOUNT_CHANGEPSW:
			fragment = new ChangePassFragment();
			titleTV.setText("原密码修改");
			titleName.add("原密码修改");
			break;
		case INDEX_PHONE_CHANGEPSW:
			fragment = new ChangePassPhoneFragment();
			titleTV.setText("绑定手机修改");
			titleName.add("绑定手机修改");
			break;
		default:
			break;
		}

		// 把对应的Fragment添加进来
		ft.replace(Helper.getResId(this, "wan3456_info_content"), fragment);
		// 加入回退栈，按返回键时按顺序依次退出
		ft.addToBackStack(null);
		// Every call adds exactly one back-stack entry, so the screen opened in onCreate is entry
		// 1, which is the count onBackPressed checks.
		ft.commit();
	}

	public void backFragment() {
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack();
		// The title goes back with the screen.
		if (titleName.size() > 1) {
			titleName.remove(titleName.size() - 1);
			titleTV.setText(titleName.get(titleName.size() - 1));
		}
	}

	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 1)// 如果是最后一个fragment了，表示处于第一个界面，退出。否则会退到第一个空白界面。
		{
			// The menu dialog's shared instance is cleared before finishing, the same as the close
			// button does.
			InfoMenuDialog.clearInfoMenu();
			finish(); // 退出这个Activity
		} else
			backFragment();// 删除上一个fragment
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Helper.getResId(this, "wan3456_info_morebtn")) {
			// The dialog comes from the static InfoMenuDialog.instance and is pointed at this
			// activity each time it opens.
			InfoMenuDialog infoMenuDialog = InfoMenuDialog.instance(InfoActivity.this);
			infoMenuDialog.setInfoActivity(this);
			infoMenuDialog.showDialog();
		} else if (v.getId() == Helper.getResId(this, "wan3456_info_closebtn")) {
			InfoMenuDialog.clearInfoMenu();
			finish();
		} else if (v.getId() == Helper.getResId(this, "wan3456_info_service")) {
			// Each tab tap pushes a new back-stack entry, even for the tab already shown, so two
			// taps on it need two Back presses to undo.
			setCurFragment(INDEX_SERVICE_CENTER);
			titleTV.setText("客服");
		} else if (v.getId() == Helper.getResId(this, "wan3456_info_gift")) {
			setCurFragment(INDEX_GIFT);
			titleTV.setText("礼包");
		} else if (v.getId() == Helper.getResId(this, "wan3456_info_game")) {
			setCurFragment(INDEX_TJ);
			titleTV.setText("新游");
		} else if (v.getId() == Helper.getResId(this, "wan3456_info_account")) {
			setCurFragment(INDEX_ACCOUNT);
			titleTV.setText("账户");
		} else if (v.getId() == Helper.getResId(this, "wan3456_info_area")) {
			setCurFragment(INDEX_GAME_AREA);
			titleTV.setText("资讯");
		}
	}

	/**
	 * Re-enables all five tabs, then disables only the view passed in, so the passed tab ends up
	 * as the single disabled one. The tab bar animation runs for 500 ms.
	 */
	public void setMenuEnabled(View view) {
		// 菜单栏移到底部的动画
		AnimationUtil.with().moveToViewBottom(layoutTab, 500L);
		serviceTV.setEnabled(true);
		giftTV.setEnabled(true);
		gameTV.setEnabled(true);
		accountTV.setEnabled(true);
		areaTV.setEnabled(true);
		view.setEnabled(false);
	}

}
