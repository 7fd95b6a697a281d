/*
 * Singleton that logs login and server/role data for the Quxuan statistics when the Quxuan params
 * in UnionWan3456's init data have status 1. It also answers super-VIP queries locally. doLogin
 * must run before doComStatis, or the server report carries an empty uid. isOpen re-reads the init
 * data on each call, so the gate follows whatever data is loaded at that moment.
 */
package com.obteria.union.tools;

import android.content.Context;

import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.CheckVipInfo;
import com.obteria.union.bean.InitBean;
import com.obteria.union.bean.SerInfo;
import com.obteria.union.inter.CheckVipCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 趣玄数据统计：参数来自初始化数据的 qx_collect_sdk_params，status 为 1 时上报登录和区服信息
 */
public class QuxuanUtil {

    private static QuxuanUtil quxuanUtil;

    /**
     * Empty until doLogin. It is stored even when reporting is off, so a later report still has
     * the right uid.
     */
    private String uid = "";

    private QuxuanUtil() {
    }

    public static QuxuanUtil getInstance() {
        if (quxuanUtil == null) {
            quxuanUtil = new QuxuanUtil();
        }
        return quxuanUtil;
    }

    private InitBean.QuxuanParam getParam() {
        InitBean.InitData initData = UnionWan3456.getInstance().getInitData();
        // Null when init data is not loaded yet, which isOpen treats as off.
        return initData == null ? null : initData.getQuxuanParam();
    }

    private boolean isOpen() {
        InitBean.QuxuanParam param = getParam();
        return param != null && param.getStatus() == 1;
    }

    /**
     * 登录成功上报
     */
    public void doLogin(String uid) {
        this.uid = uid;
        if (isOpen()) {
            LogUtils.d("趣玄登录统计---->game_id:" + getParam().getGameId() + ",ditch_id:" + getParam().getDitchId() + ",uid:" + uid);
        }
    }

    /**
     * 区服信息上报
     */
    public void doComStatis(SerInfo serInfo) {
        if (isOpen()) {
            // serInfo is read only when reporting is on, and then must not be null.
            LogUtils.d("趣玄区服统计---->game_id:" + getParam().getGameId() + ",ditch_id:" + getParam().getDitchId() + ",uid:" + uid
                    + ",server_id:" + serInfo.getServerId() + ",server_name:" + serInfo.getServerName()
                    + ",role_id:" + serInfo.getRoleId() + ",role_name:" + serInfo.getGameRole() + ",role_level:" + serInfo.getRoleLevel());
        }
    }

    /**
     * 查询超级vip：没有趣玄的超v服务可查，结果为非超v
     */
    public void checkSuperVip(Context context, CheckVipInfo checkVipInfo, CheckVipCallBack checkVipCallBack) {
        // The answer is built locally and always says is_super_vip 0, with the uid taken from
        // checkVipInfo.
        JSONObject result = new JSONObject();
        try {
            result.put("uid", checkVipInfo.getUid());
            result.put("is_super_vip", 0);
        } catch (JSONException e) {
            // JSONObject.put fails only for a null key or a non-finite number, so the answer
            // normally carries both fields.
            e.printStackTrace();
        }
        LogUtils.d("趣玄超v查询---->" + result);
        // The callback runs at once, on the calling thread, before this method returns.
        checkVipCallBack.onVipResult(result.toString());
    }

    /**
     * 超v界面：没有可打开的超v页面，只记录
     */
    public void openWebus(Context context, CheckVipInfo checkVipInfo) {
        // The logged status is 1 or 0 from isOpen; nothing else happens.
        LogUtils.d("趣玄超v界面---->uid:" + checkVipInfo.getUid() + ",status:" + (isOpen() ? 1 : 0));
    }
}
