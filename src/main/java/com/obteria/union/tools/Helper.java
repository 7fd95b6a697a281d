/*
 * Static helpers shared by the SDK screens. They cover resource lookup by name, manifest and
 * device info, and the loading, update, token-expiry and agreement dialogs. They also enforce
 * per-device limits on registration and SMS login, reading counts kept in the yssdk_info
 * preferences under date keys. All five update overloads call showUpdate, which hands the download
 * to Tool.download. Several helpers delegate to Tool, and others read UnionWan3456's shared state
 * for init data, the logged-in user and the game's context.
 */
package com.obteria.union.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.InitBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 资源查找、配置读取与公共弹框
 */
public class Helper {

	/** 每台设备每周最多注册账号数 */
	private static final int MAX_REGIST_PER_WEEK = 10;
	/** 每台设备每天最多短信登录/注册次数 */
	private static final int MAX_PHONE_LOGIN_PER_DAY = 10;

	public static int getResId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getResDraw(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getResStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	/**
	 * @return 颜色值
	 */
	public static int getResCol(Context context, String name) {
		// A name with no color resource gives id 0, and getColor throws
		// Resources.NotFoundException for it.
		return context.getResources().getColor(getIdentifier(context, name, "color"));
	}

	private static int getIdentifier(Context context, String name, String type) {
		// Resources.getIdentifier returns 0 when the app's package has no resource of that name
		// and type; the id, layout, drawable and style getters pass that 0 straight back to the
		// caller.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 渠道ID（AndroidManifest meta-data channelAdId）
	 */
	public static String getChannelId(Context context) {
		return Tool.getConfigKey(context, "channelAdId");
	}

	/**
	 * 应用密钥（AndroidManifest meta-data appKey），用于签名与加密
	 */
	public static String getAppKey(Context context) {
		return Tool.getConfigKey(context, "appKey");
	}

	public static String getNetWorkType(Context context) {
		return Tool.getCurrentNetworkType(context);
	}

	/**
	 * 手机信息：厂商 机型 系统版本
	 */
	public static String getPhoneInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	public static boolean isweixinavilible(Context context) {
		return Tool.isweixinavilible(context);
	}

	/**
	 * 显示加载框，由调用者关闭
	 */
	public static Dialog loadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Only outside touches are blocked; the back key can still cancel the dialog, because it
		// stays cancelable by default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Same as loadingDialog, with the two arguments in the other order.
	 */
	public static Dialog loadingDialog2(String msg, Context context) {
		return loadingDialog(context, msg);
	}

	/**
	 * 有更新且服务器版本号高于本应用 versionCode 时需要更新
	 */
	public static boolean checkUpdate(Context context, int update, int updateVersion) {
		try {
			// versionCode of the installed app; a NameNotFoundException for its own package is
			// treated as no update.
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// Example: update 1, server version 12 and installed 10 give true; update 0 gives
			// false whatever the versions.
			return update != 0 && updateVersion > versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按 InitPresent 存在 yssdk_info 中的 update、versionCode 判断
	 */
	public static boolean checkUpdate(Context context, SharedPreferences sp) {
		// Missing keys default to 0, and update 0 always yields false.
		return checkUpdate(context, sp.getInt("update", 0), sp.getInt("versionCode", 0));
	}

	public static void update(Context context, InitBean.InitData data) {
		// update 2 means a forced update; any other value shows the dialog with the dismiss
		// button.
		showUpdate(context, data.getUpdate_notice(), data.getUpdate_url(), data.getUpdate() == 2);
	}

	public static void update(Context context, InitBean.SdkUpdate data) {
		// sdkType 2 forces the update, as update 2 does in the init-data variants.
		showUpdate(context, data.getSdkNotice(), data.getSdkUpdataUrl(), data.getSdkType() == 2);
	}

	public static void update(Context context, com.obteria.sdk.bean.InitBean.InitData data) {
		showUpdate(context, data.getUpdate_notice(), data.getUpdate_url(), data.getUpdate() == 2);
	}

	public static void update(Context context, com.obteria.sdk.bean.InitBean.SdkUpdate data) {
		showUpdate(context, data.getSdkNotice(), data.getSdkUpdataUrl(), data.getSdkType() == 2);
	}

	public static void update(Context context, int update, SharedPreferences sp) {
		// explain and updateUrl default to empty strings when they were never saved.
		showUpdate(context, sp.getString("explain", ""), sp.getString("updateUrl", ""), update == 2);
	}

	/**
	 * 更新提示框：立即更新交给下载管理器；update 为 2 时强制更新，不能关闭
	 */
	private static void showUpdate(final Context context, String notice, final String url, boolean force) {
		// setCancelable(false) holds in both modes, so back and outside taps never close it.
		// Forced mode only drops the 以后再说 button, which leaves the update button as the only way
		// out.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage(notice)
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ToastTool.showToast(context, "开始下载更新，可到手机的“下载管理”中查看任务.", 3000);
						// The download is queued in the system DownloadManager, so it continues
						// after the dialog closes.
						Tool.download(context, url);
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	/**
	 * 登录失效：提示后登出，游戏收到 onLogout 重新登录；SDK 自己的界面随之关闭
	 */
	public static void showTokenErro(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("登录已失效，请重新登录")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logs out first, then closes this screen unless it is the same object as
						// UnionWan3456.context. That object is the game's own activity, which must
						// stay open.
						UnionWan3456.getInstance().logout(activity);
						if (activity != UnionWan3456.getInstance().context) {
							activity.finish();
						}
					}
				})
				.show();
	}

	public static void showTokenErro(Activity activity, SharedPreferences sp) {
		showTokenErro(activity);
	}

	/**
	 * 用户协议
	 */
	public static void createServiceDialog(Context context, SharedPreferences sp) {
		// The saved agreement_url wins and the init-data URL is only the fallback. Even so, init
		// data is read on every call, because the default argument is evaluated first.
		String url = sp.getString("agreement_url", UnionWan3456.getInstance().getInitData().getAgreement_url());
		WebView webView = new WebView(context);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		new AlertDialog.Builder(context)
				.setTitle("用户协议")
				.setView(webView)
				.setPositiveButton("关闭", null)
				.show();
	}

	/**
	 * 网页地址带上当前登录的 token
	 */
	public static String getWebUrl(Context context, String url) {
		// Example: page becomes page?token=T, and page?a=1 becomes page?a=1&token=T.
		return url + (url.contains("?") ? "&" : "?") + "token=" + SharedPreferencesManage.getInstance().getToken();
	}

	/**
	 * 本周注册次数未超上限才可注册
	 */
	public static boolean enableRegist(Context context) {
		Calendar ca = Calendar.getInstance();
		// The key is week-based year plus week number. getWeekYear keeps days around New Year in
		// the same key as the rest of their week, where YEAR would split that week in two.
		String week = ca.getWeekYear() + "_" + ca.get(Calendar.WEEK_OF_YEAR);
		// Takes the larger of the preference count and the external-storage copy, so clearing app
		// data alone does not reset the limit. Example: 3 in preferences and 7 on storage give 7,
		// still below 10, so registering is allowed.
		int num = Math.max(context.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE).getInt(week, 0),
				Tool.getRegisterNum(week));
		return num < MAX_REGIST_PER_WEEK;
	}

	/**
	 * 今天短信登录次数未超上限才可短信登录
	 */
	public static boolean enablePhoneLogin(Context context) {
		Calendar ca = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1; the key is year_month_day with no padding.
		// Only the preference count is checked here, with no storage copy.
		String today = ca.get(Calendar.YEAR) + "_" + (ca.get(Calendar.MONTH) + 1) + "_" + ca.get(Calendar.DAY_OF_MONTH);
		return context.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE).getInt(today, 0) < MAX_PHONE_LOGIN_PER_DAY;
	}

	/**
	 * 银联参数转为 post 表单：key=value&key=value
	 */
	public static String unionPayParams(Context context, JSONObject params) {
		StringBuilder sb = new StringBuilder();
		// Keys come in JSONObject iteration order. Only values are URL-encoded, so a value a b
		// becomes a+b.
		Iterator<String> keys = params.keys();
		try {
			while (keys.hasNext()) {
				String key = keys.next();
				// Puts & between pairs but not before the first; an empty object gives an empty
				// string.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(key).append('=').append(URLEncoder.encode(params.optString(key), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * 打开 QQ 与客服聊天
	 */
	public static void startQQ(Activity activity, String qq) {
		try {
			// Only an installed app that handles the mqqwpa scheme can open this. Without one,
			// startActivity throws ActivityNotFoundException and the number is shown in a toast
			// instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
		} catch (ActivityNotFoundException e) {
			ToastTool.showToast(activity, "请先安装QQ，客服QQ：" + qq, 3000);
		}
	}

	/**
	 * 摇一摇：振动并重新显示悬浮球（仅登录时）
	 */
	public static void openShakeFloat(Context context, SharedPreferences sp, Vibrator vibrator) {
		// Shaking does nothing until a user is logged in.
		if (UnionWan3456.getInstance().getUserData() == null) {
			return;
		}
		LogUtils.d("摇一摇打开悬浮球");
		// Vibrates for 200 ms before showing the float view again.
		vibrator.vibrate(200);
		UnionWan3456.getInstance().showFloatView();
	}
}
