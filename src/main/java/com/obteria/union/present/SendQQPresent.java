/*
 * Links the number passed as qq to the logged-in user by posting the user's token together with
 * that number. The class acts as its own HTTP listener: it closes the loading dialog and reports
 * the result by toast. On success it also stores the number in the user data and switches
 * InfoActivity to its account page.
 */
package com.obteria.union.present;

import android.app.Dialog;
import android.content.Context;

import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.InfoActivity;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.union.tools.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

public class SendQQPresent implements HttpUtils_2.HttpSingleListener {

	private Context mContext;
	private Dialog dialog;
	private String qq;

	public void bindQQ(Context context, String qq) {
		this.mContext = context;
		this.qq = qq;
		dialog = Helper.loadingDialog(context, "正在提交数据...");
		try {
			MyJSONObject myJson = new MyJSONObject();
			myJson.put("token", UnionWan3456.getInstance().getUserData().getToken());
			myJson.put("qq", qq);
			String sign = DesTool.getSign(context, myJson.toString());
			HttpUtils_2.getInstance().doPost("https://apix.gameunion.example/v3/user/setinfo?sign=" + sign,
					myJson.toString().getBytes(), SendQQPresent.this);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailed(int type) {
		// A network failure only closes the dialog; no message is shown.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

	}

	@Override
	public void onSuccess(String response) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (response == null) {
			ToastTool.showToast(mContext, "服务器数据错误!", 2000);
		} else {
			try {
				JSONObject jo = new JSONObject(response);
				int errno = jo.getInt("errno");
				// errno 1 is the only success value; any other code shows the server's msg for
				// 1500 ms.
				if (errno == 1) {
					ToastTool.showToast(mContext, "QQ绑定成功！", 2000);
					// The cast below requires the context given to bindQQ to be an InfoActivity;
					// any other context throws ClassCastException.
					UnionWan3456.getInstance().getUserData().setQq(qq);
					((InfoActivity) mContext).setCurFragment(InfoActivity.INDEX_ACCOUNT);
				} else {
					ToastTool.showToast(mContext, jo.getString("msg"), 1500);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastTool.showToast(mContext, "服务器数据错误!", 2000);
			}

		}

	}

}
