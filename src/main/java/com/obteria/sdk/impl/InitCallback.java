/*
 * Handles the init reply. It either reports failure, starts a full update, starts a package swap,
 * or stores the parsed data, marks the SDK initialised and reports success. Results go to the
 * listener held by Wan3456.getInstance(), with code 0 for failure and 1 for success. The two
 * update paths return without calling it.
 */
package com.obteria.sdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.obteria.sdk.Wan3456;
import com.obteria.sdk.bean.InitBean;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ToastTool;

public class InitCallback implements HttpUtils_2.HttpSingleListener {
    private Context mContext;

    public InitCallback (Context context) {
        mContext = context;
    }

    @Override
    public void onFailed (int code) {
        Wan3456.getInstance().getInitCallBackListener().callback(0, "网络不可用");
    }

    @Override
    public void onSuccess (String response) {
        LogUtils.i(35, "InitTask back>>>>>" + response);
        if (TextUtils.isEmpty(response)) {
            Wan3456.getInstance().getInitCallBackListener().callback(0, "初始化数据错误");
        }else{
            InitBean initBean = GsonUtil.GsonToBean(response, InitBean.class);
            // A non-1 errno reports the server's msg to the listener and also shows it as a 3000
            // ms toast.
            if (initBean.getErrno() !=1){
                Wan3456.getInstance().getInitCallBackListener().callback(0, initBean.getMsg());
                ToastTool.showToast(mContext, initBean.getMsg(), 3000);
            }else{
                InitBean.InitData data = initBean.getData();
                if (Helper.checkUpdate(mContext, data.getUpdate(), data.getUpdate_version())) {
                    Helper.update(mContext, data);
                    return;
                }
                // 小包更换
                InitBean.SdkUpdate sdkUpdate = data.getSdkUpdate();
                // Short-circuit order matters: a null sdkUpdate or an sdkType of 0 skips the
                // version list check; otherwise init completes only when sdkVersion lacks the
                // string 2.0.
                if (null == sdkUpdate || 0 == sdkUpdate.getSdkType() || !sdkUpdate.getSdkVersion().contains("2.0")) {
                    // 不需要小包更换
                    Wan3456.getInstance().setHasInit(true);
                    Wan3456.getInstance().setInitData(data);

                    Wan3456.getInstance().getInitCallBackListener().callback(1, "初始化成功");

                } else {
                    Helper.update(mContext, sdkUpdate);
                }

            }
        }
    }
}
