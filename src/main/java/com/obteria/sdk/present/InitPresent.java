/*
 * Runs SDK initialisation: init collects device and game details into a signed JSON post, and this
 * object receives the reply. On success it caches the data fields in the yssdk_info preferences
 * and may start an update. It then reports success, may start the union SDK, stores the parsed
 * InitBean data on Wan3456 and starts GDTActionUtil. Network, errno and JSON failures clear
 * Wan3456.isInit and report code 0.
 */
package com.obteria.sdk.present;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.obteria.sdk.Wan3456;
import com.obteria.sdk.YSApplication;
import com.obteria.sdk.bean.InitBean;
import com.obteria.union.inter.InitCallBackListener;
import com.obteria.union.tools.DesTool;
import com.obteria.sdk.tools.DeviceUtils;
import com.obteria.sdk.tools.GDTActionUtil;
import com.obteria.union.tools.GsonUtil;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.tools.Tool;
import com.obteria.union.UnionWan3456;
import com.obteria.union.tools.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class InitPresent implements HttpUtils_2.HttpSingleListener {
    private InitCallBackListener mInitCallBackListener;
    private Context mContext;

    public InitPresent (InitCallBackListener mInitCallBackListener) {
        this.mInitCallBackListener = mInitCallBackListener;
    }


    public void init (Context context) {
        // mContext is set here and read by onSuccess, so init must run before any reply is
        // handled.
        mContext = context;
        try {
            MyJSONObject json = new MyJSONObject();
            json.put("channel_ad_id", Tool.getConfigId(context, "channelAdId"));
            json.put("random_id", DeviceUtils.getAndroidID());
            json.put("imei", DeviceUtils.getImei());
            json.put("mac", DeviceUtils.getMacAddress());
            json.put("brand", DeviceUtils.getManufacturer());
            json.put("model", DeviceUtils.getModel());
            json.put("net_type", Tool.getCurrentNetworkType(context));
            json.put("game_version", DeviceUtils.getGameVersion());
            json.put("sdk_version", "1.7.0");
            json.put("os_version", DeviceUtils.getSDKVersion());
            json.put("phone",DeviceUtils.getPhoneNumber(context));
            // The sign is computed over the serialised body and passed in the query string.
            String sign = DesTool.getSign(context, json.toString());
            HttpUtils_2.getInstance().doPost("https://api.example/v3/game/init?sign=" + sign, json, this);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.d("1.7.0", "获取参数异常------");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.d("1.7.0", "获取参数异常------");
        }

    }

    @Override
    public void onFailed (int code) {
        Wan3456.isInit = false;
        mInitCallBackListener.callback(0, "初始化失败");
    }

    @Override
    public void onSuccess (String response) {
        LogUtils.d("1.7.0" , response);
        JSONObject json;
        try {
            json = new JSONObject(response);
            // optInt yields 0 when errno is missing, which falls into the failure branch.
            int errno = json.optInt("errno");
            if (errno != 1) {
                Wan3456.isInit = false;
                mInitCallBackListener.callback(0, "初始化失败");
            } else {
                Wan3456.isInit  = true;
                SharedPreferences sp = mContext.getSharedPreferences("yssdk_info",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // getJSONObject, getInt and getString throw JSONException for absent keys, which
                // sends the reply to the catch below; the optInt and optString reads instead
                // default to 0 or an empty string.
                JSONObject jo = json.getJSONObject("data");
                Wan3456.yyb_status=jo.optInt("yyb_status");
                editor.putInt("update", jo.getInt("update"));
                editor.putInt("versionCode",
                        Integer.parseInt(jo.getString("update_version")));
                editor.putString("updateUrl", jo.getString("update_url"));
                editor.putString("explain", jo.getString("update_notice"));
                editor.putString("tjUrl", jo.getString("recommend_game_url"));
                editor.putString("tel", jo.getString("tel"));
                editor.putString("qq", jo.getString("qq"));
                editor.putString("platform_qq",
                        jo.getString("platform_service_qq"));
                editor.putString("giftUrl", jo.getString("gift_url"));
                editor.putString("activityUrl", jo.getString("activity_url"));
                editor.putString("bbsUrl",jo.getString("bbs_url"));
                editor.putString("service_center_url",jo.getString("service_center_url"));
                editor.putString("agreement_url",jo.getString("agreement_url"));
                editor.putString("message_center_url" ,jo.getString("message_center_url"));
                editor.putString("last_message_url" , jo.getString("last_message_url"));
                editor.putString("parent_trace_url",jo.optString("parent_trace_url",""));
                editor.putInt("register_type", jo.optInt("register_type"));

                // commit() writes synchronously, so Helper.checkUpdate below sees these values
                // when it reads from sp.
                editor.commit();

                // 判断是否需要升级
                if (Helper.checkUpdate(mContext, sp)) {
                    // The update starts only after the values are saved, and success is still
                    // reported afterwards.
                    Helper.update(mContext, sp.getInt("update", 0), sp);
                }

                mInitCallBackListener.callback(1,"初始化成功");
                // A yyb_status of 2 also initialises UnionWan3456 with the argument 4 and a
                // listener that ignores its result.
                if(Wan3456.yyb_status==2){
                    UnionWan3456.getInstance().initSdk(mContext, 4, new com.obteria.union.inter.InitCallBackListener() {
                        @Override
                        public void callback(int code, String msg) {

                        }
                    });
                }
                // Gson parses the same reply a second time so that Wan3456 holds the typed
                // InitData alongside the preference copy.
                InitBean initBean = GsonUtil.GsonToBean(response, InitBean.class);
                Wan3456.getInstance().setInitData(initBean.getData());
                GDTActionUtil.getInstance().init(YSApplication.mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // isInit was set to true before the parsing that threw, so it is reset here; edits
            // that were never committed are discarded.
            Wan3456.isInit = false;
            mInitCallBackListener.callback(0, "初始化失败");
        }
    }

}
