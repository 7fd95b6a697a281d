/*
 * Sends the chosen role and server to the player info endpoint and turns the answer into a code
 * for the caller's callback. passSerInfo stores the callback and posts a signed JSON body with
 * this object as the HTTP listener, so onSuccess and onFailed report to the callback of the latest
 * call. Code 19 is passed only when the answer parses and errno is 1; any other answer or a failed
 * request passes 20.
 */
package com.obteria.sdk.present;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obteria.sdk.Wan3456;
import com.obteria.union.bean.SerInfo;
import com.obteria.union.inter.ChooseSerCallBackListener;
import com.obteria.union.tools.DesTool;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.bean.MyJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRoleInfoPresent implements HttpUtils_2.HttpSingleListener {

    private ChooseSerCallBackListener mChooseSerCallBackListener;

    private Context mContext;

    public void passSerInfo(Context context, SerInfo serInfo, ChooseSerCallBackListener chooseSerCallBackListener) {
        mContext = context;
        mChooseSerCallBackListener = chooseSerCallBackListener;
        try {
            MyJSONObject myJson = new MyJSONObject();
            myJson.put("token", Wan3456.getInstance().token);
            myJson.put("role_id", serInfo.getRoleId());
            myJson.put("role_name", serInfo.getGameRole());
            myJson.put("role_level", serInfo.getRoleLevel());
            // server_id is always sent as a string, whatever type getServerId returns.
            myJson.put("server_id", String.valueOf(serInfo.getServerId()));
            myJson.put("server_name", serInfo.getServerName());

            // The sign covers the exact JSON string built above and travels in the query string
            // beside the posted body.
            String sign = DesTool.getSign(context, myJson.toString());
            HttpUtils_2.getInstance().doPost("https://api.gamesdk.example/v3/user/playerinfo?sign=" + sign, myJson, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String response) {
        LogUtils.i(35, "传递游戏信息back>>>>>>>>>>" + response);
        // A null response gives 20; an empty string instead fails parsing below and also gives 20.
        if (response == null) {
            mChooseSerCallBackListener.callback(20);
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // getInt, unlike optInt, throws when errno is missing or not a number, which lands
                // in the catch and gives 20.
                int errno = json.getInt("errno");
                if (errno != 1) {
                    mChooseSerCallBackListener.callback(20);
                } else {
                    mChooseSerCallBackListener.callback(19);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mChooseSerCallBackListener.callback(20);
            }

        }

    }


    @Override
    public void onFailed(int type) {
        // Any transport failure reports 20, whatever its type.
        mChooseSerCallBackListener.callback(20);
    }
}
