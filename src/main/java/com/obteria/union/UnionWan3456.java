/*
 * Serves as the single shared entry point a game calls for SDK init, login, logout, payment,
 * server reporting, exit, lifecycle forwarding and account extras. initSdk stores the context and
 * listener, opens preferences and fetches the sensor and vibrator services, then starts the init
 * and account-list requests. Stored state then gates the later calls: hasInit and mInitData gate
 * login, and mUserData gates pay, exit, binding and role reporting. Listeners are kept in fields
 * so other code can fetch them later through the getters. onResume and onPause must be paired so
 * the accelerometer listener behind the shake feature is added and removed.
 */
package com.obteria.union;

import com.obteria.sdk.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.Toast;

import com.obteria.union.activity.CertificationActivity;
import com.obteria.union.bean.CheckVipInfo;
import com.obteria.union.bean.InitBean;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.bean.SerInfo;
import com.obteria.union.bean.UserBean;
import com.obteria.union.dialog.BindPhoneDialog;
import com.obteria.union.dialog.GameExitDialog;
import com.obteria.union.dialog.NoticeDialog;
import com.obteria.union.inter.BindPhoneCallBackListener;
import com.obteria.union.inter.CheckVipCallBack;
import com.obteria.union.inter.ChooseSerCallBackListener;
import com.obteria.union.inter.ExitCallBackListener;
import com.obteria.union.inter.InitCallBackListener;
import com.obteria.union.inter.PayCallBackListener;
import com.obteria.union.inter.UserCallBackListener;
import com.obteria.union.present.PayPresent;
import com.obteria.union.present.SdkInitPresent;
import com.obteria.union.present.SendRoleInfoPresent;
import com.obteria.union.tools.BaiduUtil;
import com.obteria.union.tools.GDTActionUtil;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.QuxuanUtil;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToutiaoUtil;
import com.obteria.union.view.FloatView;
import com.obteria.union.view.LoginDialog;

/**
 * 统一接口与业务处理：单例类
 * 
 */
public class UnionWan3456 extends BaseActivity {

    /**
     * Most public methods overwrite this with their argument; showFloatView, showNoticeDialog and
     * the shake handler use whatever value was stored last.
     */
    public Context context;

    private InitCallBackListener initCallBackListener;

    private UserCallBackListener userListener;

    private PayCallBackListener payListener;

    private ExitCallBackListener exitListener;

    /**
     * Static, unlike the other listeners, and never assigned in this class, so its value comes
     * from outside.
     */
    public static BindPhoneCallBackListener bindPhoneListener;

    private FloatView mFloatView;

    private SharedPreferences sharedPreferences;

    /**
     * Null until setInitData is called; login refuses to open the login dialog while it is null,
     * and getIsHide reads it.
     */
    private InitBean.InitData mInitData;

    /**
     * Doubles as the logged-in flag: non-null means a user is logged in, and logout resets it to
     * null.
     */
    private UserBean.UserData mUserData;

    /**
     * Shared instance, created by getInstance on its first call.
     */
    public static UnionWan3456 instance;

    private SensorManager sensorManager;

    private Vibrator vibrator;

    /**
     * Written only through setHasInit; login reports a failure to the user listener while it is
     * false.
     */
    private boolean hasInit = false;

    /**
     * One-shot latch for the shake gesture: setShake(true) arms it, and the sensor listener clears
     * it just before opening the shake float.
     */
    private boolean isShake = false;

    UnionWan3456() {
    }

    /**
     * Every call after the first returns the same object.
     */
    public static UnionWan3456 getInstance() {
        if (instance == null) {
            instance = new UnionWan3456();
        }
        return instance;
    }

    /**
     * 初始化sdk
     * @param context
     * @param orientation
     * @param initCallBackListener
     */
    public void initSdk(Context context, int orientation, InitCallBackListener initCallBackListener) {
        LogUtils.i(34, "初始化>>>>>>");
        // Both the context and the listener must be non-null; otherwise nothing is stored or
        // requested and only a toast is shown.
        if (!(context == null || initCallBackListener == null)) {
            this.context = context;
            this.initCallBackListener = initCallBackListener;
            // Orientation code saved to preferences: 4 when ScreenUtils reports landscape, 5
            // otherwise; the orientation argument does not affect it.
            int screenOrientation = 5;
            if (ScreenUtils.isLandscape()) {
                screenOrientation = 4;
            }
            sharedPreferences = context.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
            SharedPreferencesManage.getInstance().setScreenOrientation(screenOrientation);
            // These services are fetched only here, so onResume registers the accelerometer
            // listener only after initSdk has run.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            SdkInitPresent initPresent = new SdkInitPresent(context);
            // The init request goes first, then the account-list request; this method does not set
            // hasInit or the init data itself, those arrive through setHasInit and setInitData.
            initPresent.doInit();
            initPresent.doGetAccountList();
        } else {
            Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置用户回调监听
     * @param context
     * @param userListener
     */
    public void setUserListener(Context context, UserCallBackListener userListener) {
        LogUtils.i(34, "设置用户监听器>>>>>>");
        this.context = context;
        this.userListener = userListener;
    }

    /**
     * 登录，需先设置用户监听器并完成初始化
     * @param context
     */
    public void login(Context context) {
        LogUtils.i(34, "login>>>>>>");
        this.context = context;
        // Checks run in this order and the first failing one wins: no listener only logs, no init
        // reports onLoginFailed, missing init data shows a toast, an existing login reports
        // onLoginFailed; only when all pass is the login dialog shown.
        if (userListener == null) {
            LogUtils.w(34, "请先设置用户监听器>>>>>>");
        } else if (!hasInit) {
            LogUtils.w(34, "请先初始化sdk>>>>>>");
            userListener.onLoginFailed("请先初始化sdk");
        } else if (mInitData == null) {
            LogUtils.d("sdk初始化失败--------");
            Toast.makeText(context, "请重新打开游戏正确授权" , Toast.LENGTH_LONG).show();
        } else if (mUserData != null) {
            LogUtils.w(34, "请先退出已登录的帐号>>>>>>");
            userListener.onLoginFailed("请先退出已登录的帐号");
        } else {
            LoginDialog loginDialog = new LoginDialog(context);
            loginDialog.showLogin();
        }
    }

    /**
     * 登出，由UserCallBackListener的onLogout通知
     * @param context
     */
    public void logout(Context context) {
        LogUtils.i(34, "logout>>>>>>");
        // Only logs unless a listener is set and a user is logged in; user data, float view and
        // saved token are all cleared before onLogout fires, so the listener already sees a
        // logged-out state.
        if (!(userListener == null || mUserData == null)){
            mUserData = null;
            closeFloatView();
            SharedPreferencesManage.getInstance().setToken("");
            userListener.onLogout();
        } else {
            LogUtils.w(34, "请先登录帐号>>>>>>");
        }
    }

    /**
     * 充值
     * @param context
     * @param paymentInfo
     * @param payListener
     */
    public void pay(Context context, PaymentInfo paymentInfo, PayCallBackListener payListener) {
        LogUtils.i(34, "pay>>>>>>" + paymentInfo);
        // The listener is stored before the login check, so it is replaced even when the payment
        // is then refused.
        this.payListener = payListener;
        this.context = context;
        if (mUserData == null) {
            Toast.makeText(context, "未登录，不能充值", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(context == null || paymentInfo == null || payListener == null)) {
            PayPresent payPresent = new PayPresent();
            // An identify status of 0 sends the payment through payCertification; any other value
            // goes straight to payFcmMoney.
            if (mUserData.getIdentifyStatus() == 0) {
                payPresent.payCertification(context, paymentInfo);
            } else {
                payPresent.payFcmMoney(context, paymentInfo);
            }
        } else {
            Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void passSerInfo(Context context, SerInfo serInfo, ChooseSerCallBackListener chooseSerCallBackListener) {
        LogUtils.i(34, "passSerInfo>>>>>>");
        if (!(context == null || serInfo == null || chooseSerCallBackListener == null)) {
            // The server info is saved as JSON whether or not a user is logged in, but the role
            // report is sent only when one is.
            SharedPreferencesManage.getInstance().setSerInfo(GsonUtil.GsonString(serInfo));
            if (mUserData != null) {
                SendRoleInfoPresent sendRoleInfoPresent = new SendRoleInfoPresent();
                sendRoleInfoPresent.passSerInfo(context, serInfo, chooseSerCallBackListener);
            }
            // 上报区服信息
            QuxuanUtil.getInstance().doComStatis(serInfo);
        } else {
            Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void exitSDK(Context context, ExitCallBackListener exitCallBackListener) {
        LogUtils.i(34, "exitSDK>>>>>>");
        this.context = context;
        this.exitListener = exitCallBackListener;
        // A logged-in user gets the exit dialog; otherwise the float view is closed and the
        // listener is called at once with code 10.
        if (mUserData != null) {
            GameExitDialog gameExitDialog = new GameExitDialog(context);
            gameExitDialog.showDialog();
        } else {
            closeFloatView();
            exitListener.callback(10, "exit game");
        }
    }

    /**
     * 对应cp游戏的onResume生命周期
     * @param activity
     */
    @Override
    public void onResume(Activity activity) {
        LogUtils.i(34, "生命周期onResume>>>>>>>>>");
        // Re-shows a float view hidden in onPause; one removed by closeFloatView stays gone until
        // showFloatView builds a new one.
        if (mFloatView != null) {
            mFloatView.show();
        }
        if (sensorManager != null) {
            // Registered here and unregistered in onPause, so shake readings are taken only while
            // the game is in the foreground; skipped when initSdk has not run.
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        ToutiaoUtil.getInstance().onResume(activity);
        BaiduUtil.getInstance().reportAppStart(activity);
        GDTActionUtil.getInstance().reportAppStart();
    }

    /**
     * 对应cp游戏的onPause生命周期
     * @param activity
     */
    @Override
    public void onPause(Activity activity) {
        LogUtils.i(34, "onPause>>>>>>>>>");
        if (mFloatView != null) {
            mFloatView.hide();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        ToutiaoUtil.getInstance().onPause(activity);
    }

    /**
     * 对应cp游戏的onDestory生命周期
     * @param activity
     */
    @Override
    public void onDestory(Activity activity) {
        LogUtils.i(34, "onDestory>>>>>>>>>");
        // Only the float view is released here; the sensor listener is removed in onPause.
        closeFloatView();
    }

    /**
     * 显示浮动按钮
     */
    public void showFloatView() {
        LogUtils.i(34, "showFloatView>>>>>>>>>");
        // Built lazily with the stored context, so some earlier call must have set one.
        if (mFloatView == null) {
            mFloatView = new FloatView(context);
        }
        mFloatView.show();
    }

    /**
     * 关闭浮动按钮
     */
    public void closeFloatView() {
        LogUtils.i(34, "closeFloatView>>>>>>>>>");
        if (mFloatView != null) {
            mFloatView.removeFloatView();
            // Nulling the field makes the next showFloatView build a fresh view instead of reusing
            // a removed one.
            mFloatView = null;
        }
    }

    /**
     * 绑定手机回调接口
     * @param context
     * @param bindPhoneListener
     */
    @Override
    public void bindPhone(Context context, BindPhoneCallBackListener bindPhoneListener) {
        if (!(context == null || bindPhoneListener == null)) {
            // The dialog is built when no user is logged in or the user's bind-phone switch is
            // nonzero; a switch of 0 skips it.
            if (mUserData == null || mUserData.getCpBindPhoneSwitch() != 0) {
                BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context,bindPhoneListener);
                // 设置为回调类型
                bindPhoneDialog.setType(BindPhoneDialog.BINDPHONE_CALLBACK_TYPE);
            }
        } else {
            Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 认证
     */
    @Override
    public void certification(Context context) {
        // Same gate as bindPhone: the certification screen opens unless a logged-in user has the
        // identify switch at 0.
        if (mUserData == null || mUserData.getCpIdentifySwitch() != 0) {
            Intent certificationIntent = new Intent(context, CertificationActivity.class);
            context.startActivity(certificationIntent);
        }
    }

    /**
     * 公告
     */
    public void showNoticeDialog() {
        // Uses the context stored by the most recent call rather than a parameter.
        NoticeDialog dialog = new NoticeDialog(context);
        dialog.showDialog();
    }

    /**
     * 查询是否为超级vip
     */
    @Override
    public void checkSuperVip(Context context, CheckVipInfo checkVipInfo, CheckVipCallBack checkVipCallBcak) {
        super.checkSuperVip(context, checkVipInfo, checkVipCallBcak);
        // The uid comes from the logged-in user's id; for example, user id 1024 becomes the string
        // "1024". Before a login it is empty.
        checkVipInfo.setUid(mUserData == null ? "" : mUserData.getUserid() + "");
        QuxuanUtil.getInstance().checkSuperVip(context, checkVipInfo, checkVipCallBcak);
    }

    /**
     * 跳转到webus进入超级vip界面
     */
    @Override
    public void openWebus(Context context, CheckVipInfo checkVipInfo) {
        super.openWebus(context, checkVipInfo);
        // The info is passed on unchanged after the base call.
        QuxuanUtil.getInstance().openWebus(context, checkVipInfo);
    }

    public InitCallBackListener getInitCallBackListener() {
        return initCallBackListener;
    }

    public UserCallBackListener getUserCallBackListener() {
        return userListener;
    }

    public ExitCallBackListener getExitCallBackListener() {
        return exitListener;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * The only place hasInit is written.
     */
    public void setHasInit(boolean isInit) {
        hasInit = isInit;
    }

    /**
     * 初始化参数
     *
     * @param initData
     */
    public void setInitData(InitBean.InitData initData) {
        this.mInitData = initData;
    }

    public InitBean.InitData getInitData() {
        return mInitData;
    }

    /**
     * 用户参数
     *
     * @param userData
     */
    public void setUserData(UserBean.UserData userData) {
        this.mUserData = userData;
    }

    public UserBean.UserData getUserData() {
        return mUserData;
    }

    public PayCallBackListener getPayCallBackListener() {
        return payListener;
    }

    /**
     * True only when init data exists and its hide flag is nonzero: a flag of 1 gives true, while
     * 0 or no init data gives false.
     */
    public boolean getIsHide() {
        return mInitData != null && mInitData.getHide_ltd() != 0;
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            // 任一轴加速度超过阈值即视为摇一摇
            int medumValue = 17;
            // Each axis is compared by absolute value against 17: a reading of x = -18.2 triggers,
            // while x = 16.9, y = 9.8, z = 0.3 does not.
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                // The latch is cleared before opening, so further readings above the threshold
                // during the same shake do nothing until setShake(true) re-arms it.
                if (isShake) {
                    isShake = false;
                    Helper.openShakeFloat(context, sharedPreferences, vibrator);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public boolean isShake() {
        return isShake;
    }

    /**
     * Setting true arms the shake listener for exactly one trigger; it clears itself after firing.
     */
    public void setShake(boolean isShake) {
        this.isShake = isShake;
    }
}
