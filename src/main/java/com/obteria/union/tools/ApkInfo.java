/*
 * Static readers of device and package facts. getRandomId persists a random id in the
 * wan3456_device preferences. IMEI, Wi-Fi MAC and version name come back as an empty string
 * instead of null or an exception when absent or denied.
 */
package com.obteria.union.tools;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备与安装包信息
 */
public class ApkInfo {

    /**
     * 首次调用时生成并保存的随机 id，之后一直不变
     */
    public static String getRandomId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wan3456_device", Context.MODE_PRIVATE);
        String randomId = sp.getString("random_id", "");
        // An empty stored value counts as none. A fresh UUID is made with its four dashes removed,
        // leaving 32 hex characters, and saved.
        if (randomId.equals("")) {
            randomId = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the next call reads the saved id instead of making
            // another. Clearing app data makes a new one.
            sp.edit().putString("random_id", randomId).commit();
        }
        return randomId;
    }

    /**
     * 没有读取手机状态权限或系统不给时返回空串
     */
    public static String getImei(Context context) {
        try {
            // getDeviceId needs this permission, so it is checked first. Any exception along the
            // way also ends in the empty string.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMac(Context context) {
        try {
            // WifiManager is fetched from the application context. Any failure, including a null
            // service or connection info, yields the empty string.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getGameVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName is returned as empty, the same as a package that cannot be found.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
