/*
 * Static helpers for MD5 request signing, manifest meta-data lookup, network type and
 * installed-package checks, and JSON conversion of the account list. They also cover masking,
 * system downloads, saving images to the gallery, and a copy of the weekly registration count in
 * external storage. setRegisterNum writes the count that Helper.enableRegist later reads back
 * through getRegisterNum, both keyed by the same year_week string.
 */
package com.obteria.union.tools;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.obteria.sdk.tools.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用工具：md5、配置读取、网络类型、账号列表序列化、下载与存图
 */
public class Tool {

	/** 注册次数另存一份在外部存储，卸载重装后依然有效 */
	private static final String REGISTER_DIR = ".wan3456";

	/**
	 * @return 32位小写 md5
	 */
	public static String Md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// BigInteger drops leading zeros, so %032x pads back to 32 hex digits; signum 1 keeps
			// the value positive.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 读取 AndroidManifest 中 application 下的 meta-data 配置（appKey、channelAdId）
	 */
	public static String getConfigId(Context context, String key) throws PackageManager.NameNotFoundException {
		Object value = context.getPackageManager()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
		// Non-string meta-data, such as an integer, is turned into its text; a missing key gives
		// an empty string.
		return value == null ? "" : String.valueOf(value);
	}

	public static String getConfigKey(Context context, String key) {
		try {
			return getConfigId(context, key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A failed package lookup is logged and treated like a missing key.
			return "";
		}
	}

	/**
	 * @return WIFI、移动网络的制式名（如 LTE，未知时 MOBILE），无网络时为空串
	 */
	public static String getCurrentNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, returns an empty string.
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// An empty subtype name falls back to MOBILE.
		return TextUtils.isEmpty(info.getSubtypeName()) ? "MOBILE" : info.getSubtypeName();
	}

	public static boolean isweixinavilible(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is the false case.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 账号列表序列化为字符串保存
	 */
	public static String List2String(List<String> list) {
		// Gson writes a JSON array of strings, which String2List reads back.
		return GsonUtil.GsonString(list);
	}

	/**
	 * 字符串还原为可修改的账号列表，空串得到空列表
	 */
	public static List<String> String2List(String str) {
		if (TextUtils.isEmpty(str)) {
			return new ArrayList<String>();
		}
		// Arrays.asList has a fixed size, so copying into an ArrayList lets callers add and remove
		// accounts.
		return new ArrayList<String>(Arrays.asList(GsonUtil.GsonToBean(str, String[].class)));
	}

	/**
	 * 中间 num 位替换为 *，如 13812345678 → 138****5678
	 */
	public static String replaceString(String str, int num) {
		// null, and strings shorter than num, are returned as they are.
		if (str == null || str.length() < num) {
			return str;
		}
		// Example: 11 characters with num 4 gives start 3, starring indices 3 to 6. When the
		// remaining characters are odd in number, the extra one stays on the right.
		int start = (str.length() - num) / 2;
		StringBuilder sb = new StringBuilder(str);
		for (int i = start; i < start + num; i++) {
			sb.setCharAt(i, '*');
		}
		return sb.toString();
	}

	/**
	 * 交给系统下载管理器下载
	 */
	public static void download(Context context, String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The file name guessed from the URL becomes the notification title, and the notification
		// stays after completion.
		request.setTitle(URLUtil.guessFileName(url, null, null));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}

	/**
	 * 图片存入相册
	 */
	public static void savePic(Context context, Bitmap bitmap, String name) {
		// insertImage returns the new content URI as a string, or null when saving failed; the
		// result is only logged.
		String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
		LogUtils.d("保存图片---->" + uri);
	}

	/**
	 * 把 yssdk_info 中该周的注册次数另存到外部存储
	 * @param week 年_周 ，与 RegistPresent 记录的 key 相同
	 */
	public static void setRegisterNum(Context context, String week) {
		int num = context.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE).getInt(week, 0);
		File dir = new File(Environment.getExternalStorageDirectory(), REGISTER_DIR);
		// The result of mkdirs is not read. A failed write ends in the catch and is only logged.
		dir.mkdirs();
		// The file is named by the week key and holds the count as decimal text, replacing any
		// earlier value.
		try (FileWriter writer = new FileWriter(new File(dir, week))) {
			writer.write(String.valueOf(num));
		} catch (IOException e) {
			LogUtils.d("保存注册次数失败---->" + e);
		}
	}

	/**
	 * @return 外部存储记下的该周注册次数，没有时为 0
	 */
	static int getRegisterNum(String week) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), REGISTER_DIR), week);
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			// A missing file, an empty file (readLine gives null, so trim throws) or non-numeric
			// text all fall into the catch and count as 0.
			return Integer.parseInt(reader.readLine().trim());
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}
}
