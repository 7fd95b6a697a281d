/*
 * Collects channel, device, network and version details into a DeviceBean and posts it, serialized
 * by GsonUtil, as the request body to the init endpoint with a sign computed by DesTool from the
 * same JSON string. InitCallback, built with the same Context, handles the answer. The Context
 * given to the constructor is used for every lookup and for signing.
 */
package com.obteria.sdk.present;

import android.content.Context;
import android.os.Build;

import com.obteria.union.bean.DeviceBean;
import com.obteria.sdk.impl.InitCallback;
import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;

import lombok.SneakyThrows;

/**
 * @Describe初始化
 */
public class SdkInitPresent {

    private Context mContext;

    public SdkInitPresent(Context context) {
        mContext = context;
    }

    /**
     * SneakyThrows lets checked exceptions from the helpers leave doInit without a throws clause,
     * so callers receive them unchecked.
     */
    @SneakyThrows
    public void doInit() {
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setChannelId(Helper.getChannelId(mContext));       //渠道ID
        deviceBean.setRandomId(ApkInfo.getRandomId(mContext));        //随机id  旧的唯一码
        deviceBean.setImei(ApkInfo.getImei(mContext));                //imei号
        deviceBean.setMac(ApkInfo.getMac(mContext));                  //硬件ID  旧的唯一码
        deviceBean.setBrand(Build.MANUFACTURER);                      //生产商
        deviceBean.setModel(Build.MODEL);                             //机型
        deviceBean.setNetType(Helper.getNetWorkType(mContext));       //网络类型
        deviceBean.setGameVersion(ApkInfo.getGameVersion(mContext));         //游戏版本
        deviceBean.setSdkVersion("2.0");                              //SDK版本
        deviceBean.setOsVersion(Build.VERSION.RELEASE);               //安卓版本

        //手机信息
        deviceBean.setPhone(Helper.getPhoneInfo());
        // The bean is serialized again for the sign and for the body; the sign matches only while
        // each call yields the same string.
        LogUtils.d("初始化json---->" + GsonUtil.GsonString(deviceBean));
        String sign = DesTool.getSign(mContext, GsonUtil.GsonString(deviceBean));
        HttpUtils_2.getInstance().doPost("https://api.gamesdk.example/v3/game/init?sign=" + sign,
                GsonUtil.GsonString(deviceBean).getBytes(), new InitCallback(mContext));
    }
}
