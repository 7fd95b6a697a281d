/*
 * Places the order for the pay method chosen in YSPayActivity (pay/payinit) and starts that method
 * with the order data: alipay through AlixPay, zwxpay and wftpay through the listener's zwxPay and
 * wftPay, and the web methods (wechat, yeepay, unionpay) in the browser. Results and failures go
 * back to the SwitchPayCallBackListener.
 */
package com.obteria.sdk.present;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obteria.sdk.Wan3456;
import com.obteria.sdk.YSPayActivity;
import com.obteria.sdk.alipay.AlixPay;
import com.obteria.sdk.inter.SwitchPayCallBackListener;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.sdk.tools.ToastUtils;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchPayPresent implements HttpUtils_2.HttpSingleListener {

    private SwitchPayCallBackListener mSwitchPayCallBackListener;
    private Context mContext;
    /**
     * mContext, mPayType, mPaymentInfo and mDialog hold the latest switchPay call's values.
     * onSuccess and onFailed read them when the reply arrives, so they decide how that reply is
     * handled.
     */
    private PaymentInfo mPaymentInfo;
    private String mPayType;
    private Dialog mDialog;

    public SwitchPayPresent(SwitchPayCallBackListener switchPayCallBackListener) {
        mSwitchPayCallBackListener = switchPayCallBackListener;
    }

    /**
     * 生成充值订单并调起所选支付方式
     */
    public void switchPay(Context context, String payType, PaymentInfo paymentInfo) {
        mContext = context;
        mPayType = payType;
        mPaymentInfo = paymentInfo;
        // The dialog is dismissed in onSuccess or onFailed, whichever the request ends in.
        mDialog = Helper.loadingDialog(context, "正在通过安全支付");
        try {
            MyJSONObject js = new MyJSONObject();
            js.put("token", Wan3456.getInstance().token);
            js.put("money", paymentInfo.getAmount());
            js.put("role_name", paymentInfo.getGameRole());
            js.put("server_id", String.valueOf(paymentInfo.getServerId()));
            js.put("extra_info", paymentInfo.getExtraInfo());
            js.put("pay_type", payType);
            js.put("sdk_version", "1.7.0");
            // The sign is taken over js.toString() at this point, so every field must be put
            // before this line.
            String sign = DesTool.getSign(context, js.toString());
            // This presenter is the listener, so the reply comes back through onSuccess or
            // onFailed below.
            HttpUtils_2.getInstance().doPost("https://api.gamesdk.example/v3/pay/payinit?sign=" + sign, js, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.d("1.7.0", "充值订单:" + response);
        mDialog.dismiss();
        try {
            // A null or empty reply is parsed as {}, so it reaches the errno check instead of
            // failing to parse. The user then sees the default message.
            JSONObject json = new JSONObject(TextUtils.isEmpty(response) ? "{}" : response);
            // Only errno 1 means the order was created; a missing errno reads as 0 and cancels the
            // pay.
            if (json.optInt("errno") != 1) {
                ToastUtils.showShort(json.optString("msg", "生成订单失败"));
                mSwitchPayCallBackListener.payCancle();
                return;
            }
            // getJSONObject and getString throw on a missing key. That lands in the catch below,
            // which cancels the pay like a failed order.
            JSONObject jsonData = json.getJSONObject("data");
            if ("alipay".equals(mPayType)) {
                AlixPay alixPay = new AlixPay(mContext, jsonData.getString("alipay_content"), jsonData.getString("alipay_sign"));
                alixPay.setSwitchPayCallBack(mSwitchPayCallBackListener);
                // AlixPay gets the amount unboxed to an int of yuan.
                alixPay.setAmount(mPaymentInfo.getAmount().intValue());
                alixPay.pay();
            } else if ("zwxpay".equals(mPayType)) {
                mSwitchPayCallBackListener.zwxPay(jsonData.getString("zwx_prepay_id"), jsonData.getString("zwx_prepay_url"));
            } else if ("wftpay".equals(mPayType)) {
                mSwitchPayCallBackListener.wftPay(jsonData.getString("wft_token_id"), jsonData.optString("order_id"));
            } else {
                // wechat_pay_url, yeepay_url, unionpay_url: 网页支付交给浏览器，结果在游戏内查询；
                // 浏览器不能 post，银联的 unionpay_params 拼在链接后
                String url = jsonData.getString("wechat".equals(mPayType) ? "wechat_pay_url" : mPayType + "_url");
                if (jsonData.has("unionpay_params")) {
                    // The params are joined with & when the URL already has a query, else with ?.
                    // A URL ending in ?o=1 gets & then the params; one with no ? gets ? then the
                    // params.
                    url += (url.contains("?") ? "&" : "?") + Helper.unionPayParams(mContext, jsonData.getJSONObject("unionpay_params"));
                }
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // The browser returns no result, so the finish dialog is shown as soon as the
                // browser is launched.
                mSwitchPayCallBackListener.showPayDialog(YSPayActivity.PAY_FINISH);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort("生成订单失败");
            mSwitchPayCallBackListener.payCancle();
        }
    }

    @Override
    public void onFailed(int type) {
        // type is not read, so every network failure gets the same toast and cancel.
        mDialog.dismiss();
        ToastUtils.showShort("网络异常,请稍后再试！");
        mSwitchPayCallBackListener.payCancle();
    }
}
