/*
 * Reports app events to the GDTAction SDK, gated by a status flag taken from the server init data.
 * init has to run after Wan3456 has initialised; it copies the GDT status and, when that is 1,
 * initialises GDTAction and logs START_APP. The three report methods do nothing unless the status
 * is 1. reportApp and onRequestPermissionsResult form a separate path: they check the phone-state
 * permission, log START_APP once it is held, and otherwise send the user to the app's settings
 * page.
 */
package com.obteria.sdk.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.qq.gdt.action.GDTAction;
import com.obteria.sdk.Wan3456;
import com.obteria.sdk.YSApplication;
import com.obteria.sdk.bean.InitBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯广告 sdk
 */
@SuppressLint("NewApi")
public class GDTActionUtil {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GDTActionUtil gdtActionUtil = null;
    private final static int TYPE_APP = 1;

    /**
     * Stays 0 until init sees Wan3456.isInit true; 1 is the only value that enables the report
     * methods.
     */
    private int status = 0;  // 默认为0

    private GDTActionUtil() {
    }

    public static GDTActionUtil getInstance() {
        if (gdtActionUtil == null) {
            gdtActionUtil = new GDTActionUtil();
        }
        return gdtActionUtil;
    }

    public void init(Context context) {
        //判断自己的sdk是否初始化成功
        if (Wan3456.isInit) {
            // Reached only when Wan3456 is initialised. Otherwise status keeps its previous value
            // and GDTAction is left uninitialised, so a later init call is the only way to enable
            // reporting.
            InitBean.InitData initData = Wan3456.getInstance().getInitData();
            InitBean.GDTParam param = initData.getGdtParam();
            status = param.getStatus();

            if (status ==  1) {
                String gdt_action_id = param.getGdtActionId();
                String  gdt_secret_key  = param.getGdtSecretKey();

                // The action id and secret key come from the server init data, not from local
                // config.
                GDTAction.init(context, gdt_action_id, gdt_secret_key);

                GDTAction.logAction("START_APP");
            }
        }

    }


    /**
     * 上报启动 APP 事件
     */
    public void reportAppStart() {
        if (status == 1) {
            try {
                JSONObject action_param = new JSONObject();
                action_param.put("audience_type", 0);
                GDTAction.logAction("START_APP", action_param);
                LogUtils.i("GDT" + " reportAppStart---------");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 上报注册/注册成功 事件
     */
    public void reportAppRegister() {
        if (status == 1) {
            GDTAction.logAction("REGISTER");
            LogUtils.i("GDT" + " reportAppRegister---------");
        }
    }


    /**
     * 支付成功上报
     *
     * @param value 金额
     */
    public void reportAppPurchase(int value) {

        if (status == 1) {
            try {
                JSONObject action_param = new JSONObject();
                // The amount is sent unchanged under the key value, in whatever unit the caller
                // passes.
                action_param.put("value", value);
                GDTAction.logAction("PURCHASE", action_param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.i("GDT" + " reportAppPurchase---------");
        }
    }


    /***
     * 根据不同的版本 执行不同的操作
     * 申请权限
     */
    public void reportApp(Activity activity) {
        // Below Android M there are no runtime permissions, so START_APP is logged directly.
        // Neither branch looks at status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission(activity);
        } else {
            GDTAction.logAction("START_APP");
        }
    }


    //1. 检查是否需要动态请求权限
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission(Activity activity) {
        final int REQUEST_PERMISSION_CODE = 1024;
        List<String> lackedPermission = new ArrayList<String>();
        // The check uses YSApplication's application context, while the request itself goes
        // through the passed Activity.
        if (!(YSApplication.mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (lackedPermission.size() == 0) {
            // 权限都已经有了，可以做自己的业务逻辑了
            GDTAction.logAction("START_APP");
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The outcome arrives in the Activity's own permission callback with request code
            // 1024. START_APP is logged only if that callback hands the result to
            // onRequestPermissionsResult here.
            activity.requestPermissions(requestPermissions, REQUEST_PERMISSION_CODE);
        }
    }


    //2.处理权限请求的结果
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array passes this loop and counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 权限申请的回调结果
     */
    public void onRequestPermissionsResult(Context context, int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Both conditions must hold; a different request code takes the settings branch even with
        // everything granted. Example: grantResults {GRANTED, DENIED} makes
        // hasAllPermissionsGranted return false, so settings opens.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            GDTAction.logAction("START_APP");
        } else {
            Toast.makeText(context, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG)
                    .show();
            // Opens this app's details screen in system settings so the user can grant the
            // permission by hand; the given context must be able to start an activity.
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }


}
