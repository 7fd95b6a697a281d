/*
 * Fetches floating-view parameters using the login token, then shows the floating view once the
 * request ends, whatever the result. The parameters are saved to preferences only when the reply
 * has errno 1. A null reply, another errno value or a failure leaves the stored parameters
 * untouched by this code, and the view is still shown.
 */
package com.obteria.union.present;

import android.content.Context;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.FloatParamBean;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.GsonUtil;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.SharedPreferencesManage;

import org.json.JSONException;

public class FloatPresent implements HttpUtils_2.HttpSingleListener {
	private Context mContext;

	public void getFloatParams(Context context) {
		this.mContext = context;
		try {
			MyJSONObject js = new MyJSONObject();
			js.put("token", UnionWan3456.getInstance().getUserData().getToken());
			String sign = DesTool.getSign(context, js.toString());
			HttpUtils_2.getInstance().doPost("https://api.example/v3/user/checkdatastate" + "?sign=" + sign,
					js.toString().getBytes(), this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int failed) {
		// The float view is shown even when the request fails.
		UnionWan3456.getInstance().showFloatView();
	}

	@Override
	public void onSuccess(String success) {
		LogUtils.i(35, "FloatParamsTask back>>>>>" + success);
		// A null reply skips parsing but still reaches showFloatView below.
		if (success != null) {
			FloatParamBean floatParamBean = GsonUtil.GsonToBean(success,FloatParamBean.class);
			if (floatParamBean.getErrno() == 1) {
				FloatParamBean.FloatParamData floatParamData = floatParamBean.getData();
				SharedPreferencesManage.getInstance().setFloatParams(floatParamData);
			}
		}
		UnionWan3456.getInstance().showFloatView();
	}
}
