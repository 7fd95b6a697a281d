/*
 * Logs a user in, or registers them, with a phone number and an SMS code, using the mContext,
 * mLoginDialog and mUserName fields it inherits from BasePresent. phoneLogin shows a loading
 * dialog and posts the signed device fields, phone and code with a PhoneLoginCallback bound to
 * this presenter. The overrides of updataRegistNum and closeDialog add a per-day count of
 * successful logins in preferences and close the loading dialog.
 */
package com.obteria.union.present;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.impl.PhoneLoginCallback;
import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.view.LoginDialog;

import java.util.Calendar;

import org.json.JSONException;

/**
 * 功能：短信登录/注册逻辑
 */

public class PhoneLoginPresent extends BasePresent {

    private Dialog dialog;

    public PhoneLoginPresent(Context context, LoginDialog loginDialog){
        this.mContext = context;
        this.mLoginDialog = loginDialog;
    }

    /**
     * 短信登录/注册
     * @param userName
     * @param code
     */
    public void phoneLogin(Context context ,String userName, String code) {
        // Both catches only print the trace, so a failure while building the request leaves the
        // loading dialog open and sends nothing.
        try{
            this.mContext = context;
            // The phone number is stored as the user name on the presenter before the request is
            // posted.
            mUserName = userName;
            dialog = Helper.loadingDialog(mContext, "正在登录...");
            MyJSONObject js = new MyJSONObject();
            js.put("channel_ad_id", Helper.getChannelId(mContext));
            js.put("random_id", ApkInfo.getRandomId(mContext));
            js.put("imei", ApkInfo.getImei(mContext));
            js.put("mac", ApkInfo.getMac(mContext));
            js.put("phone", userName);
            js.put("sdk_version", "4.3.13");
            js.put("sms_code", code);
            // The signature covers the exact string sent as the body, so fields must all be added
            // before this line.
            String sign = DesTool.getSign(context, js.toString());
            HttpUtils_2.getInstance().doPost("https://api.game-sdk.example/v3/user/phonelogin?sign=" + sign,
                    js.toString().getBytes(), new PhoneLoginCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信登录接口成功后每天日志记录
     */
    @Override
    public void updataRegistNum() {
        // Runs the inherited behaviour first and then adds the daily counter.
        super.updataRegistNum();
        Calendar calendar=Calendar.getInstance();
        //获取当前时间的年
        int    year=calendar.get(Calendar.YEAR);
        //获取月份(从0~11,所以加上1)
        int    month=calendar.get(Calendar.MONTH)+1;
        //获取日
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        // The key has no zero padding, so day 5 of month 3 ends in "_3_5". A new key is used each
        // day and old keys are never removed here.
        String todayDate=year+"_"+month+"_"+day;
        LogUtils.d("当前日期："+todayDate);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("yssdk_info",
                mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit(); //获取编辑器
        // getInt defaults to 0, so the first login of a day stores 1. commit writes synchronously
        // and its boolean result is ignored.
        editor.putInt(todayDate, (sharedPreferences.getInt(todayDate, 0)+1));
        editor.commit(); //提交修改

    }

    /**
     * dialog关闭
     */
    @Override
    public void closeDialog() {
        // Safe to call more than once. It does nothing when the dialog was never created or is
        // already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

}
