/*
 * Requests an SMS verification code from the server and, once a code is sent, runs a 60-second
 * resend countdown on the bound UpdateCodeView. getUnLoginCode identifies the caller by device
 * fields and getLoginCode by the current session token. Both show a loading dialog, sign the JSON
 * body and post it with this object as the listener, and onSuccess or onFailed closes that dialog.
 * When errno is 1, onSuccess builds a Timer and a TimerTask that lowers count once a second and
 * posts message 1 to UpdateCodeHandler. The handler shows the seconds left and calls endTask at
 * zero, which stops both, resets count and restores the button text.
 */
package com.obteria.union.present;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.inter.UpdateCodeView;
import com.obteria.union.tools.ApkInfo;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ToastTool;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：获取验证码
 */
public class GetCodePresent implements HttpUtils_2.HttpSingleListener {

    private Context mContext;
    private UpdateCodeView mUpdataCodeView;
    private SharedPreferences sharedPreferences;
    private Dialog dialog;

    /** 通过一个Timer类对象触发每隔一秒执行一次的定时任务*/
    private Timer timer;
    /**定时任务*/
    private TimerTask task;
    /**
     * Seconds left in the countdown. The task lowers it before sending its message, so the first
     * label shows 59, and endTask puts it back to 60 for the next send.
     */
    private int count = 60;

    /**
     * Made again by startTask on every successful send, so the running task always posts to the
     * newest handler.
     */
    private UpdateCodeHandler updateCodeHandler;

    /** 绑定手机 */
    public static int PHONE_BIND = 1;
    /** 重置密码 */
    public static int RESET_PASSWORD = 2;
    /** 解绑定手机*/
    public static int PHONE_UNBIND = 3;
    /** 注册*/
    public static int PHONE_REGIST = 4;
    /** 手机登录 */
    public static int PHONE_LOGIN = 5;


    public GetCodePresent(Context context,UpdateCodeView updataCodeView){
        this.mContext = context;
        this.mUpdataCodeView = updataCodeView;
        // Read only on the errno 2 path of onSuccess, where it is passed to the token-error
        // handling.
        sharedPreferences = mContext.getSharedPreferences("yssdk_info",
                mContext.MODE_PRIVATE);
    }

    /**
     * 未登录获取验证码
     * @param phoneNum
     * @param codeType
     */
    public void getUnLoginCode(String phoneNum, int codeType){
        try {
            dialog = Helper.loadingDialog(mContext, "正在获取验证码...");
            MyJSONObject js = new MyJSONObject();
            js.put("channel_ad_id", Helper.getChannelId(mContext));
            js.put("random_id", ApkInfo.getRandomId(mContext));
            js.put("imei", ApkInfo.getImei(mContext));
            js.put("mac", ApkInfo.getMac(mContext));
            js.put("type", codeType);
            js.put("phone", phoneNum);
            // The signature covers js.toString() and the same string is sent as the body, so any
            // field must be put before this line or the two would differ.
            String sign = DesTool.getSign(mContext, js.toString());
            HttpUtils_2.getInstance().doPost("https://api.game-sdk.example/v3/user/smsnologin?sign=" + sign,
                    js.toString().getBytes(), this);
        } catch (JSONException e) {
            // On a JSONException no request is posted, so neither listener callback runs.
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码通用接口，供各处调用
     */
    public void getLoginCode(String phoneNum,int codeType){
        dialog = Helper.loadingDialog(mContext, "正在获取验证码...");
        try {
            MyJSONObject myJson = new MyJSONObject();
            // Needs a logged-in user, since the token comes from the current user data rather than
            // from device fields.
            myJson.put("token", UnionWan3456.getInstance().getUserData().getToken());
            myJson.put("phone", phoneNum);
            myJson.put("type", codeType);
            String sign = DesTool.getSign(mContext, myJson.toString());
            HttpUtils_2.getInstance().doPost("https://api.game-sdk.example/v3/user/sms?sign=" + sign,
                    myJson.toString().getBytes(), this );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置子线程的任务来更新UI
     * 创建一个TimerTask 子类对象作为定时任务执行更新UI
     */
    private void startTask(){

        // Must run before timer.schedule in onSuccess because it creates the task that gets
        // scheduled.
        updateCodeHandler = new UpdateCodeHandler();

        // 在run()方法中执行定时任务
        task = new TimerTask() { // 匿名内部类中持有外部类引用
            @Override
            public void run() {
                // The decrement and the message happen on the timer's thread. The handler reads
                // count when it handles the message, not the value present when the message was
                // sent.
                count --;
                Message message = new Message();
                message.what = 1;
                updateCodeHandler.sendMessage(message);
            }
        };

    }


    /**
     * 取消任务
     */
    public void endTask(){
        // The null checks let endTask run even when no code was ever sent and the timer and task
        // were never created.
        if(timer != null){
            timer.cancel();
        }
        if(task != null){
            task.cancel();
        }
        count = 60;
        // Turns the button back on with its default text, which ends the countdown as far as the
        // view is concerned.
        mUpdataCodeView.updateCode(true,"获取验证码");
    }

    @SuppressLint("HandlerLeak")
    class UpdateCodeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String mes = "可重取(" + String.valueOf(count) + ")";
                    LogUtils.d("获取验证码-----" + mes);
                    mUpdataCodeView.updateCode(false, mes);

                    // At zero the label "可重取(0)" is shown once before endTask replaces it with the
                    // default text.
                    if (count <= 0) { //	短信倒计时时间

                        endTask();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailed(int type) {
        // A failed request only closes the loading dialog. No countdown starts and no message is
        // shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onSuccess(String response) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (response != null) {
            LogUtils.i(35,"获取验证码---->"+response);
            try {
                JSONObject jo = new JSONObject(response);
                if (jo.getInt("errno") == 1) {
                    // A new Timer is needed on each send because endTask cancels the old one, and
                    // a cancelled java.util.Timer cannot schedule again.
                    timer = new Timer();
                    startTask();
                    // 提交 schedule方法之后执行定时任务task
                    timer.schedule(task, 0, 1000);

                    ToastTool.showToast(mContext, "验证码已发送，请注意查收！", 2000);
                }  else if (jo.getInt("errno") == 2) {
                    Helper.showTokenErro((Activity) mContext, sharedPreferences);
                } else {
                    ToastTool.showToast(mContext, jo.getString("msg"), 2000);
                }
            } catch (JSONException e) {
                // Also reached when errno or msg is missing, since getInt and getString throw on
                // absent keys.
                ToastTool.showToast(mContext, "服务器数据错误!", 2000);
            }
        } else {
            ToastTool.showToast(mContext, "网络连接出错,请稍后再试!", 2000);
        }
    }
}
