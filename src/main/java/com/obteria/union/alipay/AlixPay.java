/*
 * Runs one Alipay payment and reacts to its result. pay stores the order, builds the signed order
 * string from the constructor's info and sign, calls PayTask on a new thread and posts the raw
 * result to mHandler. The handler runs on the thread that built this object, shows a PayExitDialog
 * marked as success or failure, and on success reports the purchase to GDTActionUtil and
 * ToutiaoUtil. pay assigns mOrderInfo before starting the thread, so the handler always sees the
 * order.
 */
package com.obteria.union.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obteria.union.bean.OrderInfo;
import com.obteria.union.dialog.PayExitDialog;
import com.obteria.union.tools.GDTActionUtil;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.ToutiaoUtil;

@SuppressLint("HandlerLeak")
public class AlixPay {

    private String sign;
    private String info;
    private Activity context;
    /**
     * Message codes that select the handler branch; pay only ever sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private OrderInfo mOrderInfo;

    public AlixPay(Activity context, String info, String sign) {
        this.context = context;
        this.sign = sign;
        this.info = info;
    }

    /**
     * Created during construction with the no-arg Handler constructor, so it binds to the
     * constructing thread's Looper; that thread must have one, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")||TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        PayExitDialog dialog=new PayExitDialog(context);
                        dialog.showDialog(mOrderInfo,true);
                        //广告相关
                        GDTActionUtil.getInstance().reportAppPurchase(Integer.valueOf(mOrderInfo.getOrderAmount()) * 100);
                        // For an order amount of "6", GDT receives 6 * 100 = 600 and this call
                        // receives 6 * 10 = 60 plus the raw 6; an amount that is not a
                        // whole-number string makes Integer.valueOf throw.
                        ToutiaoUtil.getInstance().setPurchase("元宝","元宝",mOrderInfo.getOrderId(),Integer.valueOf(mOrderInfo.getOrderAmount()) * 10,mOrderInfo.getPayWayName(),"RMB",true,Integer.valueOf(mOrderInfo.orderAmount));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        PayExitDialog dialog=new PayExitDialog(context);
                        dialog.showDialog(mOrderInfo,false);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastTool.showToast(context, "检查结果为：" + msg.obj,1000);
                    break;
                }
                default:
                    break;
            }
        }
    };


    public void pay(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
        // For info a=1 and sign xyz this yields a=1&sign="xyz"&sign_type="RSA".
        String payInfo = info + "&sign=\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // PayTask.pay returns its result synchronously, so it runs on its own thread and hands the
        // result back through mHandler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Builds a PayTask on the calling thread only to toast its version string.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(context);
        String version = payTask.getVersion();
        ToastTool.showToast(context, version, 1000);
    }


    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }


}
