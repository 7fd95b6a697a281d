/*
 * Logs a user in through the backend, either from the current YSDK login record or with a username
 * and password, and turns the reply into listener calls. Each entry point shows a loading dialog,
 * posts a signed JSON body to the same login endpoint and registers this object for the reply,
 * which dismisses the dialog. On success the user id, token and shadow account details are saved
 * and onLoginSuccess fires. Errno 3101 opens LoginDialog instead, and other outcomes call
 * onLoginFailed.
 */
package com.obteria.sdk.present;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.obteria.sdk.LoginDialog;
import com.obteria.sdk.Wan3456;
import com.obteria.sdk.bean.YSUser;
import com.obteria.union.inter.UserCallBackListener;
import com.obteria.union.tools.DesTool;
import com.obteria.sdk.tools.DeviceUtils;
import com.obteria.sdk.tools.GDTActionUtil;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.tools.Tool;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.tools.SharedPreferencesManage;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresent implements HttpUtils_2.HttpSingleListener {
    private UserCallBackListener mUserCallBackListener;
    private Context mContext;
    /**
     * Overwritten by each login call; the reply dismisses the most recent dialog, so onFailed and
     * onSuccess need a prior login call.
     */
    private Dialog dialog;
    /**
     * Set only by ysLogin; ysChangeLogin leaves it unchanged, so a success after ysChangeLogin
     * reports the open id from the last ysLogin, or null if none ran.
     */
    private String mOpenID;

    public LoginPresent(UserCallBackListener userCallBackListener) {
        this.mUserCallBackListener = userCallBackListener;
    }


    public void ysLogin(Context context){
        mContext = context;
        dialog = Helper.loadingDialog(context, "正在加载...");
        try {
            UserLoginRet ret = new UserLoginRet();
//            获取登录状态
            YSDKApi.getLoginRecord(ret);
            MyJSONObject jsonObject = new MyJSONObject();
            jsonObject.put("channel_ad_id", Tool.getConfigId(context,"channelAdId"));
            jsonObject.put("random_id", DeviceUtils.getAndroidID());
            jsonObject.put("imei", DeviceUtils.getImei());
            jsonObject.put("mac", DeviceUtils.getMacAddress());
            jsonObject.put("sdk_version", "1.7.0");
            jsonObject.put("open_id",mOpenID = ret.open_id);
            // A platform of 1 is sent as qq, and any other value as wechat.
            jsonObject.put("account_type",ret.platform == 1 ? "qq":"wechat");
            jsonObject.put("ysdk_access_token",ret.getAccessToken());
            jsonObject.put("debug", false);

            // The sign covers the serialised body and travels in the query string.
            String sign = DesTool.getSign(context, jsonObject.toString());
            HttpUtils_2.getInstance().doPost("https://api.example/v3/user/ysdklogin?sign=" + sign, jsonObject, this);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void ysChangeLogin(Context context,String username,String password){
        mContext = context;
        dialog = Helper.loadingDialog(context, "正在加载...");
        try {
            UserLoginRet ret = new UserLoginRet();
//            获取登录状态
            YSDKApi.getLoginRecord(ret);
            MyJSONObject jsonObject = new MyJSONObject();
            jsonObject.put("channel_ad_id", Tool.getConfigId(context,"channelAdId"));
            jsonObject.put("random_id", DeviceUtils.getAndroidID());
            jsonObject.put("imei", DeviceUtils.getImei());
            jsonObject.put("mac", DeviceUtils.getMacAddress());
            jsonObject.put("sdk_version", "1.7.0");
            // Same body as ysLogin, except that the YSDK open id, account type and token are
            // replaced by these credentials.
            jsonObject.put("username",username);
            jsonObject.put("password",password);

            jsonObject.put("debug", false);

            String sign = DesTool.getSign(context, jsonObject.toString());
            HttpUtils_2.getInstance().doPost("https://api.example/v3/user/ysdklogin?sign=" + sign, jsonObject, this);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed (int code) {
        dialog.dismiss();
        YSUser ysUser = new YSUser();
        ysUser.setMsg("登录失败");
        mUserCallBackListener.onLoginFailed("登录失败");
    }

    @Override
    public void onSuccess (String response) {
        // the response carries the login token and account password, so it is not logged
        LogUtils.d("1.7.0","邑世登录回调");
        dialog.dismiss();
        YSUser ysUser = new YSUser();
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            // Errno 3101 installs the YSDK user listener from Wan3456 and opens LoginDialog, and
            // calls neither listener method.
            if(json.optInt("errno") == 3101){
                YSDKApi.setUserListener(Wan3456.getInstance().getYYBUserListener(mContext));
                new LoginDialog(mContext ,Helper.getResStyle(mContext, "yssdk_yeepay_dialog_style"));
            }else if (json.optInt("errno") != 1) {
                ysUser.setMsg(json.optString("msg"));
                mUserCallBackListener.onLoginFailed("登录失败");
            } else {

                SharedPreferences sp = mContext.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                // optJSONObject returns null when data is absent; the reads below then throw
                // NullPointerException, which the generic catch turns into a failure.
                JSONObject jsonData = json.optJSONObject("data");

                ysUser.setMsg(json.optString("msg"));
                ysUser.setUid(jsonData.optString("userid"));
                ysUser.setTstamp(jsonData.optInt("tstamp"));
                ysUser.setSign(jsonData.optString("sign"));
                ysUser.setOpenID(mOpenID);


                if (jsonData.has("shadowName")) {
                    String shadowName = jsonData.optString("shadowName");
                    SharedPreferencesManage.getInstance().setUserName (shadowName);
                }
                // The password is stored only when shadowPswd is non-empty; it is decrypted with
                // AESHelper and keyed by the shadowName read again from data.
                if (jsonData.has("shadowPswd") && !TextUtils.isEmpty(jsonData.optString("shadowPswd"))) {
                    String shadowPswd = jsonData.optString("shadowPswd");

                    SharedPreferencesManage.getInstance().setPassword(jsonData.optString("shadowName"),
                            AESHelper.decrypt(mContext, shadowPswd));
                }
                if (jsonData.optInt("isRegister") == 1) {
                    GDTActionUtil.getInstance().reportAppRegister();
                }
                // The token and user id are set on Wan3456 before the listener is told, so code
                // reacting to onLoginSuccess can read them.
                Wan3456.getInstance().token = jsonData.optString("token");
                Wan3456.getInstance().setUserid(jsonData.optString("userid"));
                // userid arrives as a string and is parsed with Integer.valueOf; for example,
                // "10023" gives 10023, while a non-numeric value throws NumberFormatException and
                // ends in the generic catch.
                mUserCallBackListener.onLoginSuccess(Integer.valueOf(jsonData.optString("userid")), jsonData.optInt("tstamp"), jsonData.optString("sign"), 1);
                ImmersiveIconApi.getInstance().performFeature("bbs");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ysUser.setMsg("登录异常");
            mUserCallBackListener.onLoginFailed("登录失败");
        } catch (Exception e) {
            e.printStackTrace();
            Wan3456.getInstance().token = null;
            mUserCallBackListener.onLoginFailed("登录失败");
        }



    }

}
