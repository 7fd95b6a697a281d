/*
 * Static readers of device and app facts for requests. All use the application from Utils.getApp
 * except getPhoneNumber, which takes a context. IMEI and MAC come from ApkInfo, and the Android ID
 * and phone number come back empty instead of null.
 */
package com.obteria.sdk.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.Utils;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei() {
        return ApkInfo.getImei(Utils.getApp());
    }

    public static String getMacAddress() {
        return ApkInfo.getMac(Utils.getApp());
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Unlike ApkInfo.getGameVersion, this passes NameNotFoundException on to the caller and
     * returns versionName as it is, null included.
     */
    public static String getGameVersion() throws PackageManager.NameNotFoundException {
        return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 没有读取手机状态权限或系统不给时返回空串
     */
    public static String getPhoneNumber(Context context) {
        try {
            // getLine1Number needs this permission, so it is checked first. Any exception along
            // the way also ends in the empty string.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
                return number == null ? "" : number;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
