/*
 * Handles the SDK initialisation reply and reports the outcome through UnionWan3456's init
 * listener as code 1 or 0. An empty reply, an error errno or a network failure gives code 0 with a
 * message. On errno 1 a required game update comes first, then a qualifying SDK update. Only when
 * neither applies is the SDK marked initialised, given its InitData, and ToutiaoUtil and
 * GDTActionUtil set up before success is reported.
 */
package com.obteria.union.impl;

import android.content.Context;
import android.text.TextUtils;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.InitBean;
import com.obteria.union.tools.GDTActionUtil;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.ToutiaoUtil;

public class InitCallback implements HttpUtils_2.HttpSingleListener {

	private Context mContext;

	public InitCallback(Context context) {
		mContext = context;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.i(35, "InitTask back>>>>>" + result);
		if (TextUtils.isEmpty(result)) {
			UnionWan3456.getInstance().getInitCallBackListener().callback(0, "初始化数据错误");
		} else {
			InitBean bean = GsonUtil.GsonToBean(result, InitBean.class);
			if (bean.getErrno() != 1) { // 处理错误
				UnionWan3456.getInstance().getInitCallBackListener().callback(0, bean.getMsg());
				ToastTool.showToast(mContext, bean.getMsg(), 3000);
			} else {
				InitBean.InitData initData = bean.getData();
				// errno=1 代表成功, 先判断是否更新游戏, 再判断是否更新SDK
				boolean update = Helper.checkUpdate(mContext, initData.getUpdate(), initData.getUpdate_version());
				// When either update path is taken, no listener callback is made here and hasInit
				// is not set.
				if (update) {
					Helper.update(mContext, initData);
				} else {
					InitBean.SdkUpdate sdkUpdata = initData.getSdkUpdate();
					// An SDK update needs a non-null SdkUpdate, a non-zero sdkType and a version
					// string containing 4.3.13; otherwise initialisation completes.
					if (sdkUpdata != null && sdkUpdata.getSdkType() != 0 && sdkUpdata.getSdkVersion().contains("4.3.13")) {
						Helper.update(mContext, sdkUpdata);
					} else {
						UnionWan3456.getInstance().setHasInit(true);
						UnionWan3456.getInstance().setInitData(initData);
						ToutiaoUtil.getInstance().init(mContext);
						GDTActionUtil.getInstance().init(mContext);
						UnionWan3456.getInstance().getInitCallBackListener().callback(1, "初始化成功");
					}
				}
			}
		}

	}

	@Override
	public void onFailed(int code) {
		UnionWan3456.getInstance().getInitCallBackListener().callback(0, "网络不可用");
	}

}
