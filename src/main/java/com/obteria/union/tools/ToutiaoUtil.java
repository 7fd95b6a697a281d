/*
 * Wraps the Toutiao analytics SDK (TeaAgent and EventUtils) in one shared object, so callers don't
 * need to know whether tracking is switched on. init reads the Toutiao parameters from the union
 * SDK's init data and, if their show flag is set, configures TeaAgent and records a resume.
 * onResume, onPause, setRegister and setPurchase pass through to the SDK only while that flag is
 * true. init must run first; until then the flag stays false and every other call does nothing.
 */
package com.obteria.union.tools;

import android.content.Context;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.InitBean;

public class ToutiaoUtil {
    private static ToutiaoUtil toutiaoUtil;
    private InitBean.ToutiaoParam mToutiaoParam;
    /**
     * Stays false until init reads the flag, so lifecycle and event calls made before init are
     * dropped.
     */
    private boolean isShow = false;

    private ToutiaoUtil() {

    }

    public static ToutiaoUtil getInstance() {
        if (toutiaoUtil == null) {
            toutiaoUtil = new ToutiaoUtil();
        }

        return toutiaoUtil;
    }

    public void init(Context context) {
        // Init data must already be loaded; the parameter object is dereferenced directly, so a
        // null ToutiaoParam throws here.
        mToutiaoParam = UnionWan3456.getInstance().getInitData().getToutiaoParam();
        isShow = mToutiaoParam.isShow();

        if (isShow) {
            LogUtils.d("头条参数：---->" + "appName:" + mToutiaoParam.getAppName() + ",channel:" + mToutiaoParam.getChannel() + ",aid:" + mToutiaoParam.getAid());
            // The aid is held as a string and parsed with Integer.valueOf, so a non-numeric aid
            // throws NumberFormatException and TeaAgent is never initialised.
            TeaAgent.init(TeaConfigBuilder.create(context)
                    .setAppName(mToutiaoParam.getAppName())
                    .setChannel(mToutiaoParam.getChannel())
                    .setAid(Integer.valueOf(mToutiaoParam.getAid()))
                    .createTeaConfig());
            // Records a resume right after init, so the session already under way is counted
            // without waiting for the host's next onResume.
            TeaAgent.onResume(context);
        }
    }

    public void onResume(Context context) {
        if (isShow) {
            TeaAgent.onResume(context);
        }
    }

    public void onPause(Context context) {
        if (isShow) {
            TeaAgent.onPause(context);
        }
    }

    /**
     * Passes the registration method and its result to EventUtils; nothing is sent when tracking
     * is disabled.
     */
    public void setRegister(String method, boolean isSuccess) {
        if (isShow) {
            LogUtils.d("setRegister---------->" + method);
            EventUtils.setRegister(method, isSuccess);
        }
    }

    public void setPurchase(String content_type,
                            String content_name,
                            String content_id,
                            int content_num,
                            String payment_channel,
                            String currency,
                            boolean is_success,
                            int currency_amount) {
        if (isShow) {
            LogUtils.d("setPurchase----------->");
            EventUtils.setPurchase(content_type, content_name, content_id, content_num, payment_channel, currency,
                    is_success, currency_amount);

        }
    }
}
