/*
 * Drives a recharge through a server order and the YSDK payment call. getPayOrderId posts a signed
 * order request built from the payment info and the YSDK login record. PayOrderIdListener then
 * reports a payment that is already complete, starts yybPay with the returned order id, or falls
 * back to getPaylist, whose PayListListener opens YSPayActivity with the returned list. YSDK
 * answers in YYBPayListener, which calls queryBalance to have the server check the result.
 * mPaymentInfo, mContext and mDialog are shared by all these steps, so getPayOrderId or getPaylist
 * must run before the listeners and queryBalance.
 */
package com.obteria.sdk.present;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.obteria.sdk.Wan3456;
import com.obteria.sdk.YSPayActivity;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.sdk.tools.DeviceUtils;
import com.obteria.sdk.tools.GDTActionUtil;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.sdk.tools.ToastUtils;
import com.obteria.union.tools.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPresent {

    private PaymentInfo mPaymentInfo;
    /**
     * Set when an order request is sent and cleared by either PayOrderIdListener callback; while
     * it is true, a new getPayOrderId call only shows a toast and sends nothing.
     */
    private boolean isPay = false;
    /**
     * Loading dialog of the latest request; the listeners dismiss it when the server answers.
     */
    private Dialog mDialog;
    private Context mContext;

    /**
     * 获取第三方订单号
     */
    public void getPayOrderId(Context context, PaymentInfo paymentInfo) {
        mPaymentInfo = paymentInfo;
        mContext = context;
        if (isPay) {
            ToastUtils.showShort("正在充值，请稍后");
        } else {
            isPay = true;
            mDialog = Helper.loadingDialog(context, "正在加载");
            try {
                //当前登录记录
                UserLoginRet ret = new UserLoginRet();
                // Fills ret with the current YSDK login, whose platform, open_id, tokens, pf and
                // pf_key go into the request body.
                YSDKApi.getLoginRecord(ret);
                //请求参数拼装
                MyJSONObject js = new MyJSONObject();
                js.put("token", Wan3456.getInstance().token);
                js.put("role_name", paymentInfo.getGameRole());
                js.put("server_id", paymentInfo.getServerId());
                js.put("extra_info", paymentInfo.getExtraInfo());
                js.put("money", paymentInfo.getAmount());
                js.put("debug", false);
                // Platform 1 is sent as a QQ account with its pay token as open_key; any other
                // platform is sent as WeChat with its access token.
                js.put("account_type", ret.platform == 1 ? "qq" : "wechat");
                js.put("open_id", ret.open_id);
                js.put("open_key", ret.platform == 1 ? ret.getPayToken() : ret.getAccessToken());
                js.put("pf", ret.pf);
                js.put("pf_key", ret.pf_key);
                js.put("sdk_version", "1.7.0");

                //签名DES加密
                String sign = DesTool.getSign(context, js.toString());
                // The sign goes in the query string and is computed from js.toString(), so every
                // field must be put into js before the sign is made or the server sees fields the
                // sign does not cover.
                HttpUtils_2.getInstance().doPost("https://api.gamesdk.example/v3/pay/ysdkpayinit?sign=" + sign, js, new PayOrderIdListener());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 验证查询充值结果
     *
     * @param payRet
     */
    public void queryBalance(PayRet payRet) {
        // The amount and the signing context come from mPaymentInfo and mContext, not from payRet,
        // so getPayOrderId must have run first.
        try {
            //当前登录记录
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            //请求参数拼装
            MyJSONObject js = new MyJSONObject();
            js.put("token", Wan3456.getInstance().token);
            js.put("order_id", payRet.ysdkExtInfo);
            js.put("money", mPaymentInfo.getAmount());
            js.put("debug", false);
            js.put("account_type", ret.platform == 1 ? "qq" : "wechat");
            js.put("open_id", ret.open_id);
            js.put("open_key", ret.platform == 1 ? ret.getPayToken() : ret.getAccessToken());
            js.put("pf", ret.pf);
            js.put("pf_key", ret.pf_key);

            //签名DES加密
            String sign = DesTool.getSign(mContext, js.toString());
            HttpUtils_2.getInstance().doPost("https://api.gamesdk.example/v3/pay/ysdkpayresult?sign=" + sign, js, new HttpUtils_2.HttpSingleListener() {
                @Override
                public void onSuccess(String response) {
                    //广点通充值统计
                    GDTActionUtil.getInstance().reportAppPurchase(mPaymentInfo.getAmount().intValue() * 100);
                }

                @Override
                public void onFailed(int type) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public int qeryBalanceTime = 1;

    /**
     * 应用宝支付方式
     */
    private void yybPay(PaymentInfo info, String ys_order_id) {
        // The recharge value is the whole-number amount times the ratio, as a string, e.g. amount
        // 6 and ratio 10 give "60"; the result comes back to YYBPayListener.
        YSDKApi.recharge("1", String.valueOf(info.getAmount().intValue() * info.getRatio()), false, null, ys_order_id, new YYBPayListener());
    }

    /**
     * 获取支付列表
     *
     * @param context
     * @param paymentInfo
     */
    public void getPaylist(Context context, PaymentInfo paymentInfo) {
        mContext = context;
        mPaymentInfo = paymentInfo;
        // Unlike getPayOrderId, this neither checks nor sets isPay; it is also called from
        // PayOrderIdListener when the server sets switch.
        mDialog = Helper.loadingDialog(context, "正在加载");
        try {
            MyJSONObject js = new MyJSONObject();
            js.put("token", Wan3456.getInstance().token);
            js.put("game_version", DeviceUtils.getGameVersion());
            js.put("sdk_version", "1.7.0");
            //签名DES加密
            String sign = DesTool.getSign(context, js.toString());
            HttpUtils_2.getInstance().doPost("https://api.gamesdk.example/v3/pay/ysdkpaylist?sign=" + sign, js, new PayListListener());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the order answer: an empty body or a failed request shows a failure toast, and errno
     * other than 1 shows the server's msg.
     */
    class PayOrderIdListener implements HttpUtils_2.HttpSingleListener {

        @Override
        public void onSuccess(String response) {
            LogUtils.d("1.7.0", "初始化订单:" + response);
            // Cleared before the body is read so a later getPayOrderId is allowed whatever the
            // answer holds.
            isPay = false;
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (TextUtils.isEmpty(response)) {
                ToastUtils.showShort("初始化订单失败");
            } else {
                try {
                    JSONObject json = new JSONObject(response);
                    int errno = json.optInt("errno");
                    if (errno != 1) {
                        String msg = json.optString("msg");
                        ToastUtils.showShort(msg);
                    } else {
                        JSONObject jsonData = json.optJSONObject("data");
                        // is_pay_success true means nothing is left to pay; otherwise switch false
                        // goes to the YSDK recharge with the server's order_id, and switch true
                        // loads the payment list instead.
                        if (jsonData.optBoolean("is_pay_success")) {
                            ToastUtils.showShort("充值完成");
                        } else {
                            boolean switchToPayList = jsonData.optBoolean("switch");
                            if (!switchToPayList) {
                                String ys_order_id = jsonData.optString("order_id");
                                yybPay(mPaymentInfo, ys_order_id);
                            } else {
                                getPaylist(mContext, mPaymentInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int type) {
            ToastUtils.showShort("初始化订单失败");
            isPay = false;
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * On errno 1 the data object is passed as a string, with the stored payment info, to
     * YSPayActivity.startPayActivity; an empty body or any other errno only shows a toast.
     */
    class PayListListener implements HttpUtils_2.HttpSingleListener {
        @Override
        public void onSuccess(String response) {
            LogUtils.d("1.7.0", response);
            mDialog.dismiss();
            if (TextUtils.isEmpty(response)) {
                ToastUtils.showShort("获取支付列表失败");
            } else {
                try {
                    JSONObject json = new JSONObject(response);
                    int errno = json.optInt("errno");
                    if (errno != 1) {
                        ToastUtils.showShort("获取支付列表失败");
                    } else {
                        JSONObject jsonData = json.optJSONObject("data");
                        YSPayActivity.startPayActivity(mContext, jsonData.toString(),
                                mPaymentInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int type) {
            mDialog.dismiss();
        }
    }

    class YYBPayListener implements PayListener {

        /**
         * 应用宝充值回调
         */
        @Override
        public void OnPayNotify(PayRet payRet) {
            // Only ret 0 with payState 0 leads to the server check through queryBalance; other pay
            // states do nothing.
            if (payRet.ret == 0) {
                switch (payRet.payState) {
                    case 0:
                        LogUtils.d("1.7.0", "应用宝充值回调--->" + payRet.toString());
                        queryBalance(payRet);
                        break;
                }
            } else {
                // On a failed recharge, flag 3100 shows a toast asking the user to log in again,
                // and any other flag is ignored.
                switch (payRet.flag) {
                    case 3100:
                        ToastUtils.showShort("请重新登录");
                        break;
                }
            }
        }
    }
}
