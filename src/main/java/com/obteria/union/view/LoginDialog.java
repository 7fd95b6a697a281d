/*
 * Runs the login flow inside one non-cancellable dialog and swaps its content view between login,
 * phone login, auto-login, registration, SMS code, password setting, account recovery and
 * real-name views. Each view is built with this dialog so it can call back into it. showLogin
 * chooses the first view from stored credentials. After a login, checkToBind saves the user,
 * resetting cached badge state when the account changed. It then either sends a paying user with
 * no phone to bind one, or reports success to the registered listener, optionally shows the notice
 * and fetches float parameters.
 */
package com.obteria.union.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.InitBean;
import com.obteria.union.bean.PhoneSMSBean;
import com.obteria.union.bean.UserBean;
import com.obteria.union.dialog.BaseDialog;
import com.obteria.union.dialog.BindPhoneDialog;
import com.obteria.union.dialog.NoticeDialog;
import com.obteria.union.login.AutoLoginView;
import com.obteria.union.login.CertificationView;
import com.obteria.union.login.FindAccountView;
import com.obteria.union.login.LoginCertificationView;
import com.obteria.union.login.LoginView;
import com.obteria.union.login.PhoneLoginView;
import com.obteria.union.login.PhoneRegisterSmsView;
import com.obteria.union.login.PhoneRegisterSureView;
import com.obteria.union.login.PhoneRegisterView;
import com.obteria.union.login.RegisterView;
import com.obteria.union.login.SendMessageView;
import com.obteria.union.present.FloatPresent;
import com.obteria.union.tools.GsonUtil;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.SharedPreferencesManage;

import java.util.HashMap;
import java.util.List;

public class LoginDialog extends BaseDialog {


    public String user_name, user_pwd;
    public List<HashMap<String, String>> list;
    private Context mContext;
    private SharedPreferences sharedPreferences;

    /**
     * The width is a fraction of the screen width: 0.55 when the stored orientation equals 4,
     * otherwise 0.85. For example, a 1080 px wide screen gives (int)(0.85*1080) = 918 px.
     * sharedPreferences must be assigned before initUI, which reads from it.
     */
    public LoginDialog(Context context) {
        super(context);
        mContext = context;
        this.setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
            getWindow().setLayout((int) (0.55 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) (0.85 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        }
        sharedPreferences = context.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
        initUI(context);
    }


    @Override
    public void initUI(Context context) {
        super.initUI(context);

        this.user_name = sharedPreferences.getString("name", "");
        this.user_pwd = sharedPreferences.getString("password", "");
    }


    /**
     * 显示登录弹框视图
     */
    public void showLogin() {
        // Auto-login needs both a user name and that user's saved password. If either is null or
        // empty, the manual login view is shown instead.
        String username = SharedPreferencesManage.getInstance().getUserName();
        String password = SharedPreferencesManage.getInstance().getPassword(username);
        LogUtils.d("username:" + username);
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            initLoginView();
        } else {
            initAutoLoginView();
        }

    }


    /**
     * 初始化登录弹框视图
     */
    public void initLoginView() {
        // Re-applies the width on every swap: 0.55 of the screen in orientation 4, otherwise 0.9
        // rather than the constructor's 0.85.
        if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
            getWindow().setLayout((int) (0.55 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) (0.9 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        }
        LoginView login = new LoginView(mContext, this);
        setContentView(login.initView());
        // Replacing the content of a visible dialog is enough, so show() is called only when it is
        // not already showing.
        if (!isShowing()) {
            show();
        }
    }


    /**
     * 初始化手机登录
     */
    public void initPhoneLoginView() {
        if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
            getWindow().setLayout((int) (0.55 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) (0.9 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        }
        PhoneLoginView phoneLoginView = new PhoneLoginView(mContext, this);
        setContentView(phoneLoginView.initView());
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 初始化自动登录
     */
    public void initAutoLoginView() {
        if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
            getWindow().setLayout((int) (0.65 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) (0.9 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        }
        // Unlike initLoginView, this swaps the content without calling show, and uses 0.65 of the
        // width in orientation 4.
        AutoLoginView autoLoginView = new AutoLoginView(mContext, this);
        setContentView(autoLoginView.initView());
    }

    /**
     * 初始化注册弹框视图
     */
    public void initRegistView() {
        InitBean.InitData initData = UnionWan3456.getInstance().getInitData();
        // Register type 1 builds the account form, 2 the phone form and 3 the phone SMS form. Any
        // other value leaves the current content in place. getInitData must already hold the
        // initialisation data.
        if (initData.getRegister_type() == 1) {
            RegisterView register = new RegisterView(mContext, this);
            setContentView(register.initView());
        } else if (initData.getRegister_type() == 2) {
            PhoneRegisterView phoneRegisterView = new PhoneRegisterView(mContext, this);
            setContentView(phoneRegisterView.initView());
        } else if (initData.getRegister_type() == 3){
            PhoneRegisterSmsView phoneRegisterSmsView = new PhoneRegisterSmsView(mContext, this);
            setContentView(phoneRegisterSmsView.initView());
        }

    }

    /**
     * 输入验证码
     */
    public void initSendMessageView(PhoneSMSBean.PhoneSMSData entity) {
        // Hands the SMS response entity from the previous step to the next view. Window size and
        // visibility are left unchanged.
        SendMessageView view = new SendMessageView(mContext, this);
        setContentView(view.initView(entity));
    }

    /**
     * 手机设置密码
     */
    public void initPhoneRegistSureView(PhoneSMSBean.PhoneSMSData entity) {
        PhoneRegisterSureView pRegisterSureView = new PhoneRegisterSureView(mContext, this);
        setContentView(pRegisterSureView.initView(entity));
    }

    /**
     * 初始化 找回账号 弹框视图
     */
    public void initFindAccountView() {
        FindAccountView account = new FindAccountView(mContext, this);
        setContentView(account.initView());
    }

    /**
     * 初始化实名认证视图
     */
    public void initCerView(UserBean.UserData data) {
        if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
            getWindow().setLayout((int) (0.55 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) (0.9 * ScreenUtils.getScreenWidth()), LayoutParams.WRAP_CONTENT);
        }
        CertificationView view = new CertificationView(mContext, this);
        setContentView(view.initView(data));
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 初始化登陆中的实名认证 视图
     */
    public void initLoginCerView() {
        LoginCertificationView loginAuthView = new LoginCertificationView(mContext, this);
        setContentView(loginAuthView.initView());
    }

    /**
     * 保存用户数据
     */
    public void savaData(UserBean.UserData data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Parses the previous user's JSON from the userdata key. If nothing was stored or the user
        // id differs, every badge flag and update time is reset, so unread state never carries
        // over between accounts. For example, the same user logging in again keeps its flags,
        // while a different user gets them zeroed.
        UserBean.UserData oldData = GsonUtil.GsonToBean(sharedPreferences.getString("userdata", ""), UserBean.UserData.class);
        if (oldData == null || oldData.getUserid() != data.getUserid()) {
            //不同用户 所有缓存清空
            editor.putInt("isred_mes", 0);
            editor.putInt("isred_kf", 0);
            editor.putInt("isred_ac", 0);
            editor.putInt("isred", 0);
            editor.putInt("isred_peck", 0);
            editor.putString("recommend_update_time", "0");
            editor.putString("ac_update_time", "0");
            editor.putString("peck_update_time", "0");
            editor.putInt("message_update_time", 0);
            editor.putInt("service_update_time", 0);
        }
        // commit writes synchronously, so the reset is stored before the new user data is saved
        // below.
        editor.commit();
        // The new user is kept both in memory on UnionWan3456 and, with its token, in
        // SharedPreferencesManage.
        UnionWan3456.getInstance().setUserData(data);
        SharedPreferencesManage.getInstance().setUserData(GsonUtil.GsonString(data));
        SharedPreferencesManage.getInstance().setToken(data.getToken());
    }

    /**
     * 登陆成功后检测是否需要绑定手机
     */
    public void checkToBind(UserBean.UserData data) {
        // The dialog closes and the data is saved before either branch runs, so both the bind
        // dialog and the success callback work with the new user.
        LoginDialog.this.cancel();
        savaData(data);
        // Only a paying user (isPayUser 1) with an empty phone is sent to bind a phone. In that
        // branch this method does not fire onLoginSuccess.
        if (data.getIsPayUser() == 1 && data.getPhone().equals("")) {
            BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(mContext, null);
            bindPhoneDialog.setType(BindPhoneDialog.LOGIN_CALLBACK_TYPE);
        } else {
            // The timestamp is narrowed to int for the callback.
            UnionWan3456.getInstance().getUserCallBackListener().onLoginSuccess(
                    data.getUserid(),(int)data.getTstamp(),data.getSign(),data.getIdentifyStatus());
            // The notice dialog opens only when showMsgModal equals 1.
            if (data.getShowMsgModal() == 1) {
                showNoticeDialog();
            }

            // Float parameters are fetched after every login that does not go to phone binding.
            FloatPresent floatPresent = new FloatPresent();
            floatPresent.getFloatParams(mContext);
        }
    }

    /**
     * 展示公告弹窗
     */
    public void showNoticeDialog() {
        NoticeDialog dialog = new NoticeDialog(mContext);
         dialog.showDialog();
    }


}
