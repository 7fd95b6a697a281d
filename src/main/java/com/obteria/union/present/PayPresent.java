/*
 * Runs the in-game payment as a chain of signed POST requests, each with its own callback class
 * that picks the next step. payCertification asks whether identity checks apply, and then shows
 * PayCerticationDialog, moves on to payFcmMoney, or skips to payList. payFcmMoney checks the
 * amount against a limit and either shows PayFcmMoneyDialog or goes on to payList. payList loads
 * the channel list and opens PayActivity with it. payOrder creates the order, and doPay hands the
 * returned data to the handler that matches pay_type. mContext, mPaymentInfo and the loading
 * dialog are overwritten by each public step and read by the callbacks, so overlapping flows on
 * one instance would share them.
 */
package com.obteria.union.present;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.ulopay.android.h5_library.manager.WebViewManager;
import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.PayActivity;
import com.obteria.union.alipay.AlixPay;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.bean.OrderInfo;
import com.obteria.union.bean.PayCertificationBean;
import com.obteria.union.bean.PayFcmMoneyBean;
import com.obteria.union.bean.PayListBean;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.dialog.PayCerticationDialog;
import com.obteria.union.dialog.PayFcmMoneyDialog;
import com.obteria.union.dialog.PayWebViewDialog;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：支付调用相关操作类
 */
public class PayPresent {

    /**
     * Set by every public step and used by the callbacks for toasts, dialogs and Activity casts,
     * so it must be the Activity that started the flow.
     */
    private Context mContext;
    private PaymentInfo mPaymentInfo;
    /**
     * Shared loading dialog. payFcmMoney and payList create it only when it is null and show it
     * again if hidden, so it carries over between steps. payCertification and payOrder always
     * replace it.
     */
    private Dialog dialog;

    /**支付方式-银联*/
    public static final String TYPE_UNIONPAY = "unionpay";
    /**支付方式-支付宝*/
    public static final String TYPE_ALIPAY = "alipay";
    /**支付方式-银行卡支付*/
    public static final String TYPE_YEEPAY = "yeepay";
    /**支付方式-微信*/
    public static final String TYPE_WECHAT = "wechat";
    /** WebView的微信wap支付 */
    public static final String TYPE_ZWXPAY = "zwxpay";
    /** sdk的微信wap支付 */
    public static final String TYPE_WFTPAY = "wftpay";
    /** sdk的支付宝wap支付 */
    public static final String TYPE_XYPAY_ALI = "xypay_ali";

    /**
     * Built only in doPay, so getOrderInfo returns null until a payment has been dispatched.
     */
    private OrderInfo orderInfo;


    /**
     *支付第一步-充值身份认证
     *@param context
     *@param paymentInfo  下单参数
     */
    public void payCertification(final Context context, final PaymentInfo paymentInfo) {

        // Stored so the CertificationCallback, which gets no arguments, can continue with the same
        // context and order data.
        this.mContext = context;
        this.mPaymentInfo = paymentInfo;

        dialog = Helper.loadingDialog2("正在进入支付中心",mContext);

        try {
            MyJSONObject js = new MyJSONObject();
            js.put("token", UnionWan3456.getInstance().getUserData().getToken());
            String sign = DesTool.getSign(mContext, js.toString());
            // Only the session token is sent. The reply tells whether identity verification is
            // still needed.
            HttpUtils_2.getInstance().doPost("https://api.game-sdk.example/v3/pay/fcm/identify?sign=" + sign,
                    js.toString().getBytes(),new CertificationCallback());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**第一步-支付认证接口回调*/
    class CertificationCallback implements HttpUtils_2.HttpSingleListener{

        @Override
        public void onFailed(int type) {

            // A failed certification request does not stop the payment. It moves on to the amount
            // check as if no verification were needed.
            payFcmMoney(mContext, mPaymentInfo);
        }

        @Override
        public void onSuccess(String response) {

            LogUtils.i(35,"请求充值身份认证接口>>>>"+response);

            if (TextUtils.isEmpty(response)) {

                dialog.dismiss();
                ToastTool.showToast(mContext, "网络异常,请稍后再试！", 2000);
            } else {

                PayCertificationBean payCertificationBean =
                        GsonUtil.GsonToBean(response,PayCertificationBean.class);

                PayCertificationBean.PayCertificationData payCertificationData =
                                                        payCertificationBean.getData();

                // Any errno other than 1 skips both the identity step and the amount limit step
                // and goes straight to the channel list; such a reply need not carry a data object.
                if (payCertificationBean.getErrno() != 1){

                    payList(mContext, mPaymentInfo);
                }else{

                    int identify_ask = payCertificationData.getIdentifyAsk();
                    // Only identify_ask 1 lets the flow go on. For example, errno 1 with
                    // identify_ask 0 closes the loading dialog and opens the certification dialog.
                    if (identify_ask != 1) {

                        dialog.dismiss();
                        PayCerticationDialog payCerticationDialog =
                                new PayCerticationDialog(mContext,mPaymentInfo,
                                                            payCertificationData);
                        payCerticationDialog.showDialog();
                    } else {

                        payFcmMoney(mContext, mPaymentInfo);
                    }
                }
            }
        }
    }

    /**
     * 支付第二步-金额限额
     * @param context
     * @param paymentInfo  下单参数
     */
    public void payFcmMoney(final Context context, final PaymentInfo paymentInfo) {

        this.mContext = context;
        this.mPaymentInfo = paymentInfo;

        // Reached either from CertificationCallback, with the dialog still showing, or directly
        // after it was dismissed, so it is created only when missing and shown only when hidden.
        if (dialog == null){
            dialog = Helper.loadingDialog2("正在进入支付中心",mContext);
        }

        if (!dialog.isShowing()){
            dialog.show();
        }

        try {
            MyJSONObject js = new MyJSONObject();
            js.put("token", UnionWan3456.getInstance().getUserData().getToken());
            // The amount is sent as its String.valueOf text, while the signature covers the same
            // serialized JSON.
            js.put("money", String.valueOf(paymentInfo.getAmount()));
            String sign = DesTool.getSign(context, js.toString());
            HttpUtils_2.getInstance().doPost("https://api.game-sdk.example/v3/pay/fcm/money?sign=" + sign,
                    js.toString().getBytes(),new PayFcmMoneyCallback());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**第二步-金额限额接口回调*/
    class PayFcmMoneyCallback implements HttpUtils_2.HttpSingleListener{

        @Override
        public void onFailed(int type) {

            // As with certification, a failed limit check does not block payment. It falls through
            // to loading the channel list.
            payList(mContext, mPaymentInfo);
        }

        @Override
        public void onSuccess(String response) {

            LogUtils.i(35,"金额限制接口>>>>"+response);

            if (TextUtils.isEmpty(response)) {

                dialog.cancel();
                ToastTool.showToast(mContext, "网络异常,请稍后再试！", 2000);
            }else{

                PayFcmMoneyBean payFcmMoneyBean =
                        GsonUtil.GsonToBean(response,PayFcmMoneyBean.class);

                PayFcmMoneyBean.PayFcmMoneyData payFcmMoneyData =
                                                payFcmMoneyBean.getData();

                // A non-1 errno is treated as no limit and continues to the channel list.
                if (payFcmMoneyBean.getErrno() != 1) {

                    payList(mContext, mPaymentInfo);
                }else{

                    // money_ask 1 means the amount is allowed. Any other value cancels the loading
                    // dialog and shows PayFcmMoneyDialog with the server's limit data.
                    if (payFcmMoneyData.getMoneyAsk() != 1) {

                        dialog.cancel();
                        PayFcmMoneyDialog payFcmMoneyDialog =
                                new PayFcmMoneyDialog(mContext,mPaymentInfo,
                                        payFcmMoneyData);
                        payFcmMoneyDialog.showDialog();
                    } else {

                        payList(mContext, mPaymentInfo);
                    }
                }
            }
        }
    }


    /**
     *进入充值中心-加载充值通道列表
     *@param context
     *@param paymentInfo  下单参数
     */
    public void payList(final Context context, PaymentInfo paymentInfo) {

        this.mContext = context;
        this.mPaymentInfo = paymentInfo;

        if (dialog == null){
            dialog = Helper.loadingDialog2("正在进入支付中心",mContext);
        }

        if (!dialog.isShowing()){
            dialog.show();
        }

        try {
            MyJSONObject js = new MyJSONObject();
            js.put("token", UnionWan3456.getInstance().getUserData().getToken());
            js.put("sdk_version", "4.3.13");
            String sign = DesTool.getSign(context, js.toString());
            // Passes the MyJSONObject itself instead of its bytes, using the other doPost
            // overload, unlike every other request here.
            HttpUtils_2.getInstance().doPost("https://api.game-sdk.example/v3/pay/paylist?sign=" + sign, js,new PayListCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**第三步-获取充值通道列表接口回调*/
    class PayListCallback implements HttpUtils_2.HttpSingleListener{

        @Override
        public void onFailed(int type) {

            // A failed channel-list request only closes the dialog and shows no message.
            if (dialog != null && dialog.isShowing()) {

                dialog.cancel();
            }
        }

        @Override
        public void onSuccess(String response) {

            LogUtils.d("获取支付列表back>>>>"+ response);

            if (dialog != null && dialog.isShowing()) {

                dialog.cancel();
            }

            if (TextUtils.isEmpty(response)) {

                ToastTool.showToast(mContext, "进入充值中心失败，检测网络是否已连接！", 2000);
            } else {

                PayListBean payListBean =
                        GsonUtil.GsonToBean(response,PayListBean.class);

                // errno 1 opens PayActivity. Both extras go through putSerializable, so
                // PaymentInfo and the list data type must be Serializable.
                if (payListBean.getErrno() == 1) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("payment_info", mPaymentInfo);
                    bundle.putSerializable("data",payListBean.getData());//需要是个可序列化的类
                    intent.putExtras(bundle);
                    intent.setClass(mContext, PayActivity.class);
                    mContext.startActivity(intent);

                } else if (payListBean.getErrno() == 2) {

                    // errno 2 goes to token-error handling, and the cast requires mContext to be
                    // an Activity.
                    Helper.showTokenErro((Activity)mContext);
                } else {

                    ToastTool.showToast(mContext, payListBean.getMsg(), 2000);
                }
            }
        }
    }

    /**
     * 第四步-生成充值订单
     * @param context
     * @param paymentInfo  下单参数
     */
    public void payOrder(final Context context, PaymentInfo paymentInfo) {

        this.mContext = context;
        this.mPaymentInfo = paymentInfo;

        // Always replaces the dialog with the message for this step, whatever the earlier steps
        // left in the field.
        dialog = Helper.loadingDialog2("正在通过安全支付",mContext);
        try {
            MyJSONObject myJson = new MyJSONObject();
            // Uses the token carried in paymentInfo, not the one in the current user data as the
            // earlier steps do.
            myJson.put("token", paymentInfo.getToken());
            myJson.put("money", paymentInfo.getAmount());
            myJson.put("role_name", paymentInfo.getGameRole());
            // server_id is sent as a string, while money is put as the raw amount value.
            myJson.put("server_id", String.valueOf(paymentInfo.getServerId()));
            myJson.put("extra_info", paymentInfo.getExtraInfo());
            myJson.put("pay_type", paymentInfo.getPay_type());
            String sign = DesTool.getSign(context, myJson.toString());
            HttpUtils_2.getInstance().doPost("https://api.game-sdk.example/v3/pay/payinit?sign=" + sign,
                    myJson.toString().getBytes(), new PayOrderCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**第四步-生成充值订单接口回调*/
    class PayOrderCallback implements HttpUtils_2.HttpSingleListener{

        @Override
        public void onFailed(int type) {

            if (dialog != null && dialog.isShowing()) {

                // On network failure the context Activity is finished after the dialog closes.
                dialog.cancel();
            }

            ((Activity) mContext).finish();
        }

        @Override
        public void onSuccess(String response) {

            LogUtils.i(35,"请求支付订单back>>>>"+response);

            if (dialog != null && dialog.isShowing()) {

                dialog.cancel();
            }

            if (TextUtils.isEmpty(response)) {

                ToastTool.showToast(mContext, "网络异常,请稍后再试！", 2000);
                ((Activity) mContext).finish();
            } else {

                try {
                    JSONObject jobj = new JSONObject(response);
                    // errno 1 hands the data object to doPay. Otherwise the server msg is shown,
                    // or "生成订单失败" if it has none, and the Activity finishes.
                    if(jobj.getInt("errno") == 1){

                        JSONObject jsonData = jobj.getJSONObject("data");
                        doPay(jsonData);
                    }else {
                        ToastTool.showToast(mContext, jobj.optString("msg","生成订单失败"), 2000);
                        ((Activity) mContext).finish();
                    }

                } catch (JSONException e) {
                    // Also catches the JSONException that doPay throws when a required key such as
                    // alipay_sign or yeepay_url is missing. As with a failed order, a toast is shown
                    // and the Activity finishes.
                    e.printStackTrace();
                    ToastTool.showToast(mContext, "生成订单失败", 2000);
                    ((Activity) mContext).finish();
                }
            }
        }
    }

    /**
     * 调用支付
     * @param jsonData
     * @throws JSONException
     */
    public void doPay(JSONObject jsonData) throws JSONException {
        // pay_type must be one of the TYPE_ constants. Any other value builds orderInfo but starts
        // no payment.
        String payType = mPaymentInfo.getPay_type();//支付方式

        orderInfo = new OrderInfo();
        // optString gives an empty order id instead of throwing when order_id is absent.
        orderInfo.setOrderId(jsonData.optString("order_id"));//商家订单id
        orderInfo.setOrderAmount(String.valueOf(mPaymentInfo.getAmount()));//金额
        if (payType.equals(TYPE_ALIPAY)) {//支付宝

            // getString throws if either field is missing, and the exception goes back to
            // PayOrderCallback.
            String info = jsonData.getString("alipay_content");
            String sign = jsonData.getString("alipay_sign");
            AlixPay al = new AlixPay((Activity)mContext , info, sign);
            orderInfo.setPayWayName("支付宝");
            al.pay(orderInfo);

        } else if (payType.equals(TYPE_XYPAY_ALI)) {
            // Uses optString for the token, so a missing xy_token_id still starts the H5 payment
            // with an empty token. No pay-way name is set on orderInfo.
            RequestMsg msg = new RequestMsg();
            msg.setTokenId(jsonData.optString("xy_token_id"));
            msg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);
            PayPlugin.unifiedH5Pay((Activity) mContext, msg);
        } else if (payType.equals(TYPE_WFTPAY)) {

            RequestMsg wx_msg = new RequestMsg();
            // intValue drops any fractional part of the amount before it is passed to the plugin.
            wx_msg.setMoney(mPaymentInfo.getAmount().intValue());//支付金额
            wx_msg.setTokenId(jsonData.getString("wft_token_id"));//服务返回的TokenId
            wx_msg.setOutTradeNo(jsonData.optString("order_id"));//商家订单id
            wx_msg.setTradeType(MainApplication.PAY_WX_WAP);//支付类型 微信wap支付
            PayPlugin.unifiedH5Pay((Activity) mContext, wx_msg);//调用统一支付接口
        } else if (payType.equals(TYPE_WECHAT)) {//微信官方

            orderInfo.setPayWayName("微信官方");

            // The dialog is shown before the URL is posted into it, and the same order holds for
            // the other web-based types.
            PayWebViewDialog payWebViewDialog = new PayWebViewDialog(mContext, orderInfo);

            payWebViewDialog.showDialog(payType);

            payWebViewDialog.postUrlWechat(jsonData.getString("wechat_pay_url"));

        } else if (payType.equals(TYPE_ZWXPAY)) {//微信第三方

            // Appends "&type=android" directly, which assumes the returned URL already has a query
            // part.
            String zwx_prepay_url = jsonData.getString("zwx_prepay_url") + "&type=android";
            WebViewManager webViewManager = new WebViewManager(mContext,true);
            webViewManager.showWeiXinView(zwx_prepay_url);

        } else if (payType.equals(TYPE_UNIONPAY)) {//银联

            orderInfo.setPayWayName("银联支付");

            PayWebViewDialog payWebViewDialog = new PayWebViewDialog(mContext, orderInfo);

            payWebViewDialog.showDialog(payType);

            // The form body comes from Helper.unionPayParams over the unionpay_params object, then
            // converted to a string.
            payWebViewDialog.postUrlUnionPay(jsonData.getString("unionpay_url"),
                    Helper.unionPayParams(mContext ,jsonData.getJSONObject("unionpay_params"))
                            .toString());
        } else if (payType.equals(TYPE_YEEPAY)) {//银行卡支付

            orderInfo.setPayWayName("银行卡支付");

            PayWebViewDialog payWebViewDialog = new PayWebViewDialog(mContext, orderInfo);

            payWebViewDialog.showDialog(payType);

            payWebViewDialog.postUrl(jsonData.getString("yeepay_url"));
        }
    }

    /**
     * 获取订单信息
     * @return
     */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
