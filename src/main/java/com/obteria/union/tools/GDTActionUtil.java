/*
 * Forwards app start, registration and purchase events to the GDTAction SDK, gated by the status
 * in the GDT parameters of the union SDK's init data. init must run after that init data is
 * loaded. It copies the status and, when the status is 1, initialises the SDK and logs a first
 * START_APP. Until then, and whenever the status is not 1, each report method does nothing.
 */
package com.obteria.union.tools;

import android.content.Context;

import com.qq.gdt.action.GDTAction;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.InitBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯广告 sdk，参数来自联运 sdk 的初始化数据
 */
public class GDTActionUtil {

    private static GDTActionUtil gdtActionUtil = null;

    /**
     * Copied from the init data by init. Every report method checks for 1, so another status or a
     * missing GDT parameter keeps reporting off.
     */
    private int status = 0;  // 默认为0，初始化数据打开后为1

    private GDTActionUtil() {
    }

    public static GDTActionUtil getInstance() {
        if (gdtActionUtil == null) {
            gdtActionUtil = new GDTActionUtil();
        }
        return gdtActionUtil;
    }

    public void init(Context context) {
        // Reads init data that must already be loaded. A null GDT parameter leaves status at its
        // previous value.
        InitBean.GDTParam param = UnionWan3456.getInstance().getInitData().getGdtParam();
        if (param != null) {
            status = param.getStatus();
            if (status == 1) {
                GDTAction.init(context, param.getGdtActionId(), param.getGdtSecretKey());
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
                // A second START_APP, this one carrying audience_type 0, beside the bare one sent
                // by init.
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
     * @param value 金额（分）
     */
    public void reportAppPurchase(int value) {
        if (status == 1) {
            try {
                JSONObject action_param = new JSONObject();
                action_param.put("value", value);
                // value is sent as given, in fen as the method comment states; example: 600 for a
                // 6 yuan payment.
                GDTAction.logAction("PURCHASE", action_param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Logged after the try, so the line appears even when building the parameters failed.
            LogUtils.i("GDT" + " reportAppPurchase---------");
        }
    }
}
