/*
 * Acts as a single shared facade that the game calls for init, login, pay, logout, role reporting
 * and activity lifecycle events. Most calls branch on the static yyb_status: with 1 they go
 * through YSDKApi and the local presenters (LoginPresent, PayPresent, SendRoleInfoPresent), and
 * with 2 they are forwarded to UnionWan3456 through adapter callbacks. The token field is the
 * shared session state: login refuses while it is set, while pay, payList and passSerInfo need it
 * set, and logout and failed YSDK login notifications clear it. initSdk must succeed first so that
 * isInit is true, and setUserListener must be called before login, because every result is
 * delivered to mUserBackListener.
 */
package com.obteria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.obteria.union.bean.CheckVipInfo;
import com.obteria.sdk.bean.InitBean;
import com.obteria.union.bean.OrderInfo;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.bean.SerInfo;
import com.obteria.union.bean.UserBean;
import com.obteria.sdk.bean.YSUser;
import com.obteria.union.exception.AppUncaughtExceptionHandler;
import com.obteria.union.inter.CheckVipCallBack;
import com.obteria.union.inter.ChooseSerCallBackListener;
import com.obteria.union.inter.InitCallBackListener;
import com.obteria.union.inter.PayCallBackListener;
import com.obteria.union.inter.UserCallBackListener;
import com.obteria.sdk.present.InitPresent;
import com.obteria.sdk.present.LoginPresent;
import com.obteria.sdk.present.PayPresent;
import com.obteria.sdk.present.SendRoleInfoPresent;
import com.obteria.sdk.tools.GDTActionUtil;
import com.obteria.union.tools.GsonUtil;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.ToastTool;
import com.obteria.sdk.tools.ToastUtils;
import com.obteria.union.tools.Utils;
import com.obteria.union.tools.Helper;
import com.obteria.union.UnionWan3456;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Wan3456 extends BaseActivity {
    /**
     * Receives every login result and logout notice. It is package-visible so CancelClickListener
     * can report a cancellation, and login returns early while it is null.
     */
    UserCallBackListener mUserBackListener;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static Wan3456 instance = null;
	/**
	 * A non-empty value means a session exists. logout and every non-success OnLoginNotify reset
	 * it to null.
	 */
	public String token;
	private LoginDialog loginDialog;

    private InitBean.InitData mInitData;
    private String mUserId;
    private InitCallBackListener mInitCallBackListener;
    /**
     * The context of the last login or pay call, read by LoginCallback, PayOrderCallback and
     * PayWebViewClient.
     */
    public Context context;
    private UserBean.UserData mUserData;
    private PaymentInfo mPayOrderInfo;
    /**
     * While this is false, login shows a toast and returns before any other check.
     */
    public static boolean isInit = false;
    /**
     * Selects the backend: 1 uses YSDKApi, 2 uses UnionWan3456. With any other value, the
     * branching calls skip their backend step.
     */
    public static int yyb_status = 1; //应用宝标识


	/**
	 * Package-private, so outside callers obtain the object through getInstance.
	 */
	Wan3456() {
	}

	public static Wan3456 getInstance() {
		if (instance == null)
			instance = new Wan3456();
		return instance;
	}

	public void initSdk(Context context, int orientation,
			InitCallBackListener iCallBackListener) {

        if(ScreenUtils.isLandscape()){

        }

        // Initialization is handed to InitPresent, which also receives the callback; the
        // orientation argument is not used on this path.
        mInitCallBackListener = iCallBackListener;
        InitPresent initPresent = new InitPresent(iCallBackListener);
        initPresent.init(context);
    }

	/**
	 * 设置监听器
	 *
	 * @param context
     * @param userCallBackListener
     */
	public void setUserListener(final Context context,
			final UserCallBackListener userCallBackListener) {
		// Only stores the listener; the context argument is ignored.
		mUserBackListener = userCallBackListener;
	}

	/**
	 * 登陆接口调用
	 * 
	 * @param context
	 */
	@Override
	public void login(final Context context) {
		// The checks run in a fixed order (init, then listener, then existing session), so a
		// failed init is reported even when no listener is set.
		super.login(context);
		this.context = context;

        if(!isInit){
            Toast.makeText(context,"初始化失败，不能登录操作",Toast.LENGTH_SHORT).show();
            return;
        }

        if(mUserBackListener == null){
            ToastUtils.showShort("未设置登录监听");
            return;
        }

		/**
		 * 已经登陆
		 */
		if (!TextUtils.isEmpty(token)) {
			ToastUtils.showShort("未注销，不能重新登录");
			return;
		}

        if(yyb_status == 1){
            UserLoginRet loginRet = new UserLoginRet();
            // getLoginRecord fills loginRet in place. When a record exists, login goes straight to
            // doYSLogin without showing any UI.
            YSDKApi.getLoginRecord(loginRet);

			// flag 为 0 表示本地有登录记录
			if(loginRet.flag == 0){
				ePlatform.getEnum(loginRet.platform);

				doYSLogin(context);
			}else{
				// Without a record, YYBUserListener is registered so the YSDK result arrives in
				// OnLoginNotify. The dialog is built with a style looked up by name and shows itself
				// at once.
				YSDKApi.setUserListener(new YYBUserListener(context));

				loginDialog = new LoginDialog(context, Helper.getResStyle(context, "yssdk_yeepay_dialog_style"));
			}
        }else if(yyb_status == 2){
            // The adapter is registered before login starts so that the union result reaches
            // mUserBackListener.
            UnionWan3456.getInstance().setUserListener(context, new UnionUserCallback(context));
            UnionWan3456.getInstance().login(context);
        }
	}

	/**
	 * 打开悬浮视频播放器
     */
	public void openVplayer(){
		ImmersiveIconApi.getInstance().performFeature("vplayer");
	}

	/**
	 * Each call creates a new LoginPresent bound to whichever listener is current at that moment.
	 */
	private void doYSLogin(final Context context){
		//请求登录接口
		LoginPresent loginPresent = new LoginPresent(mUserBackListener);
		loginPresent.ysLogin(context);
	}

	/**
	 * 直接跳到充值界面
	 * 
	 * @param context
	 * @param payInfo
	 */
	@Override
	public void pay(Context context, PaymentInfo payInfo, PayCallBackListener mPayCallBackListener) {
		super.pay(context, payInfo, mPayCallBackListener);
		this.context = context;
		mPayOrderInfo = payInfo;

		long curTime = System.currentTimeMillis();
		// A call within 1000 ms of preTime is rejected and also moves preTime forward, so steady
		// rapid taps keep failing. For example, calls at 0, 800 and 1500 ms: 800 is rejected (800
		// < 1000), and 1500 is also rejected (1500 - 800 = 700).
		if((curTime - preTime) < 1000){
			Toast.makeText(context,"点击太快了",1000).show();
			preTime = curTime;
			return;
		}

        if(yyb_status == 1){
			// The session check applies only to backend 1; the union path does not look at token.
			if (TextUtils.isEmpty(token)) {
				ToastUtils.showShort("token失效 请重新登录");
				return;
			}

			PayPresent payPresent = new PayPresent();
			payPresent.getPayOrderId(context, payInfo);
        }else if(yyb_status == 2){
            // Copies each field into a new PaymentInfo, which UnionWan3456.pay takes.
            com.obteria.union.bean.PaymentInfo mPaymentInfo = new com.obteria.union.bean.PaymentInfo();
            mPaymentInfo.setServerId(payInfo.getServerId());
            mPaymentInfo.setGameRole(payInfo.getGameRole());
            mPaymentInfo.setRoleLevel(payInfo.getRoleLevel());
            mPaymentInfo.setServerName(payInfo.getServerName());
            mPaymentInfo.setExtraInfo(payInfo.getExtraInfo());
            mPaymentInfo.setItemName(payInfo.getItemName());
            mPaymentInfo.setAmount(payInfo.getAmount());
            mPaymentInfo.setCount(payInfo.getCount());
            mPaymentInfo.setRatio(payInfo.getRatio());
            UnionWan3456.getInstance().pay(context, mPaymentInfo, new UnionPayCallback());
        }

		// Set only after a request is dispatched, so an empty-token return leaves preTime
		// unchanged and the next tap is not throttled.
		preTime = curTime;
	}

    private class UnionPayCallback implements com.obteria.union.inter.PayCallBackListener {

        @Override
        public void callback(int status, com.obteria.union.bean.OrderInfo mOrderInfo) {

        }
    }

	/**
	 * 跳转到第三方的充值界面
	 * 
	 * @param context
	 * @param payInfo
	 */
	public void payList(Context context, PaymentInfo payInfo, PayCallBackListener mPayCallBackListener) {
		// Unlike pay, this has no throttle and no yyb_status branch; only the token is checked.
		if (TextUtils.isEmpty(token)) {
			ToastUtils.showShort("token失效 请重新登录");
			return;
		}

		PayPresent payPresent = new PayPresent();
		payPresent.getPaylist(context, payInfo);
	}

	/**
	 * Epoch milliseconds of the last pay call. Starting at 0 lets the first call through.
	 */
	private long preTime = 0;

	/*
	 * 用户登出
	 */
	public void logout(final Context context) {
		// Cleared first so that login is accepted again whichever backend is active.
		token = null;
        if(yyb_status == 1){
			YSDKApi.logout();
        }else if(yyb_status == 2){
			UnionWan3456.getInstance().logout(context);
        }

        // onLogout fires for every yyb_status value, guarded against a missing listener.
        if(mUserBackListener != null)
            mUserBackListener.onLogout();
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// These run whatever the value of yyb_status. handleIntent passes the launching intent so
		// YSDK sees how the activity was started.
		Utils.init(activity.getApplication());
		YSDKApi.onCreate(activity);
		YSDKApi.handleIntent(activity.getIntent());
	}
	
	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
	}
	
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
        if(yyb_status == 1){
			YSDKApi.onResume(activity);
        }else if(yyb_status == 2){
			UnionWan3456.getInstance().onResume(activity);
        }
		// Reported on every resume, independent of the backend.
		GDTActionUtil.getInstance().reportAppStart();

	}
	
	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		LogUtils.d("1.7.0", "onRestart");
        // Restart and stop are forwarded only for backend 1; the union path has no counterpart
        // here.
        if(yyb_status == 1){
			YSDKApi.onRestart(activity);
		}
	}
	
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
        if(yyb_status == 1){
			YSDKApi.onPause(activity);
        }else if(yyb_status == 2){
			UnionWan3456.getInstance().onPause(activity);
        }
	}
	
	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
        if(yyb_status == 1){
			YSDKApi.onStop(activity);
        }
	}
	
	@Override
	public void onDestory(Activity activity) {
		super.onDestory(activity);
        if(yyb_status == 1){
			YSDKApi.onDestroy(activity);
        }else if(yyb_status == 2){
			UnionWan3456.getInstance().onDestory(activity);
        }
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Only backend 1 receives new intents.
        if(yyb_status == 1)
			YSDKApi.handleIntent(intent);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
        // Activity results are forwarded only for backend 1.
        if(yyb_status == 1)
			YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * 发送玩家角色的信息
	 * 
	 * @param context
	 * @param serInfo
	 */
	@Override
	public void passSerInfo(Context context, SerInfo serInfo,
			ChooseSerCallBackListener mChooseSerBackListener) {
		super.passSerInfo(context, serInfo, mChooseSerBackListener);
		// Without a session nothing is sent, and the callback is not invoked from here.
		if (!TextUtils.isEmpty(token)) {
			SendRoleInfoPresent sendRoleInfoPresent = new SendRoleInfoPresent();
			sendRoleInfoPresent.passSerInfo(context, serInfo, mChooseSerBackListener);
		}
	}

	/**
	 * 检查是否是超v，是否有超v特权
	 * 
	 * @param context
	 * @param checkVipInfo
	 */
	@Override
	public void checkSuperVip(Context context, CheckVipInfo checkVipInfo, CheckVipCallBack mCheckVipCall) {
		super.checkSuperVip(context, checkVipInfo, mCheckVipCall);
		// Writes mUserId into the caller's object after the base call; the value is null until
		// setUserid has run.
		checkVipInfo.setUid(mUserId);
	}

	/**
	 * 点击超V界面
	 * 
	 * @param context
	 * @param checkVipInfo 
	 */
	@Override
	public void openWebus(Context context, CheckVipInfo checkVipInfo) {
		super.openWebus(context, checkVipInfo);
	}

	/**
	 * 如果需要修改自定义登录界面距离顶部的距离，可以调用此方法
	 * @param topMargin 距离顶部的距离
     */
	public void setLoginParams(int topMargin){
		// Static field, so the value is shared by all LoginDialog instances.
		LoginDialog.LOGIN_TOPMARGIN = topMargin;
	}

	/**
	 * 返回登陆的平台类型
	 */
	public ePlatform getPlatform(){
		// Reads the stored record on every call and returns None when flag is not 0.
		UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		if(loginRet.flag == 0){
			return ePlatform.getEnum(loginRet.platform);
		}

		return ePlatform.None;
	}

	public UserListener getYYBUserListener(Context mContext){
		// Each call returns a new listener bound to the given context.
		return new YYBUserListener(mContext);
    }

	public void setInitData(InitBean.InitData mInitData) {
		this.mInitData = mInitData;
	}

	public InitBean.InitData getInitData() {
		return mInitData;
	}

	public void setUserid(String userid) {
		mUserId = userid;
    }

	public InitCallBackListener getInitCallBackListener() {
		return mInitCallBackListener;
	}

	public void setHasInit(boolean hasInit) {
		isInit = hasInit;
	}

	public void setUserData(UserBean.UserData userData) {
		mUserData = userData;
	}

	public UserBean.UserData getUserData() {
		return mUserData;
	}

	public PaymentInfo getPayOrderInfo() {
		return mPayOrderInfo;
	}

	/**
	 * 登录请求回调
     */
	class LoginCallback implements HttpUtils_2.HttpSingleListener {

		@Override
		public void onFailed(int resType) {
		}

		@Override
		public void onSuccess(String content) {
			UserBean userResult = GsonUtil.GsonToBean(
					content, UserBean.class);

			// errno 1 means success; any other value shows msg and reports it as a login failure.
			if (userResult.getErrno() != 1) {
				ToastTool.showToast(context, userResult.getMsg(),2500);
				mUserBackListener.onLoginFailed(userResult.getMsg());
				return;
			}

			// Must run before the callback, because the callback's arguments are read back through
			// getUserData. The tstamp value is narrowed to int by the cast.
			setUserData(userResult.getData());
			mUserBackListener.onLoginSuccess(getUserData().getUserid(),(int) getUserData().getTstamp(),
					getUserData().getSign(),getUserData().getIdentifyAsk());
		}
	}

	class PayWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel(); // 证书无效时不继续加载
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Schemes other than http and https are handed to the system as a BROWSABLE VIEW
			// intent and return true, so the WebView does not load them itself. The http(s) branch
			// returns true after reloading with the Referer header, and false on 4.4.3 and 4.4.4.
			boolean returnValue = true;
			try {
				LogUtils.d("重定向url："+url);
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					intent.addCategory("android.intent.category.BROWSABLE");
					// startActivity throws when no app handles the scheme. The catch below records
					// it, and true is still returned.
					context.startActivity(intent);
					returnValue = true;
				} else {
					String referer = "http://www.game-portal.example";
					// On 4.4.3 and 4.4.4 the extra load with a Referer header is skipped; other
					// releases reload the url with that header.
					if ("4.4.3".equals(Build.VERSION.RELEASE)
							|| "4.4.4".equals(Build.VERSION.RELEASE)) {
						returnValue = false;
					} else {
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", referer);
						view.loadUrl(url, extraHeaders);
					}
				}
			} catch (Exception e) {
				try {
					// The report plus the failing url is saved. A NameNotFoundException from
					// either call is only printed.
					String crashReport = AppUncaughtExceptionHandler.getInstance().getCrashReport(e);
                    AppUncaughtExceptionHandler.getInstance().saveExceptionToSdcard(crashReport + url);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			return returnValue;
		}
	}

	class PayOrderCallback implements HttpUtils_2.HttpSingleListener {

		@Override
		public void onFailed(int resType) {
		}

		@Override
		public void onSuccess(String content) {
			try {
                LogUtils.d("充值订单："+content);
				JSONObject jobj = new JSONObject(content);
				// getInt, getJSONObject and getString throw JSONException on missing keys; that is
				// caught below, so no WebView is created.
				int errno = jobj.getInt("errno");
				if (errno != 1) {
					// On failure, the server's msg is shown when present; otherwise a default text
					// is used.
					ToastTool.showToast(context, jobj.optString("msg","生成订单失败"), 2000);
					return;
				}
				JSONObject jsonData = jobj.getJSONObject("data");
				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setOrderId(jsonData.optString("order_id"));
				orderInfo.setOrderAmount(String.valueOf(getPayOrderInfo().getAmount()));
				orderInfo.setPayWayName("微信官方");

				String loadUrl = jsonData.getString("wechat_pay_url");

				// The page's redirects pass through PayWebViewClient, which sends non-http(s)
				// schemes to an external app.
				WebView mWebView = new WebView(context);
				mWebView.requestFocus();
				mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
				mWebView.getSettings().setJavaScriptEnabled(true);
				// 不使用缓存
				mWebView.getSettings().setCacheMode(
						WebSettings.LOAD_NO_CACHE);
				mWebView.setWebViewClient(new PayWebViewClient());
				String referer = "http://www.game-portal.example";
				// On 4.4.3 and 4.4.4 a script that sets window.location is loaded with the referer
				// as its base URL instead of sending a header. Other releases send the Referer
				// header directly.
				if ("4.4.3".equals(Build.VERSION.RELEASE)
						|| "4.4.4".equals(Build.VERSION.RELEASE)) {
					final String script = "<script>window.location.href=\""+ loadUrl+ "\";</script>";
					mWebView.loadDataWithBaseURL(referer, script, "text/html", "utf-8", null);
				} else {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", referer);
					mWebView.loadUrl(loadUrl, extraHeaders);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adapts union callbacks to the main user listener, passing the arguments through unchanged.
	 */
	public class UnionUserCallback implements com.obteria.union.inter.UserCallBackListener {

		private Context mContext;

		public UnionUserCallback(Context context){
			mContext = context;
		}

		@Override
		public void onLogout() {
			// Only shows a toast; clearing token and notifying mUserBackListener are left to
			// Wan3456.logout.
			Toast.makeText(mContext, "登出成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onLoginFailed(String errorMsg) {
			YSUser user = new YSUser();
			user.setMsg("登录失败");
            mUserBackListener.onLoginFailed(errorMsg);
		}

		@Override
		public void onLoginSuccess(int uid, int tstamp, String sign, int identify) {
			YSUser user = new YSUser();
			user.setMsg("登录成功");
			user.setUid(String.valueOf(uid));
			user.setTstamp(tstamp);
			user.setSign(sign);

			mUserBackListener.onLoginSuccess(uid, tstamp, sign, identify);
		}

        @Override
        public void onCertification(int identify) {

        }

    }

	/**
	 * Receives YSDK login notifications. Flag 0 starts the server login; every other flag maps to
	 * a message, clears token and reports failure.
	 */
	public class YYBUserListener implements UserListener {
		private Context mContext;
		public YYBUserListener(Context context){
			mContext = context;
		}

		// OnLoginNotify 为登录回包, 即用户在游戏登录界面, 点击QQ, weixin进行登录授权后
		// 应用宝返回的包
		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			LogUtils.d("1.7.0", "OnLoginNotify：" + ret.toString());

			YSUser ysUser = new YSUser();
			switch (ret.flag) {
				case 0:// 接口调用成功, 表示用户登陆成功
					// Skips a second server login when a notification arrives while a session
					// already exists. The return bypasses the failure path below.
					if (TextUtils.isEmpty(token)) {
						LogUtils.d("1.7.0", "登录成功：" + ret.toString());
						doYSLogin(mContext);
					}
					return;
				case 1001:
					ysUser.setMsg("用户取消登录！");
					// Both cancel flags, 1001 and 2002, reopen the dialog so the user can choose
					// again, and the failure is still reported.
					loginDialog.show();
					break;
				case 1002:
					ysUser.setMsg("qq登录失败！");
					break;
				case 1003:
					ysUser.setMsg("网络连接失败！");
					break;
				case 2000:
					ysUser.setMsg("未安装微信！");
					Toast.makeText(mContext, "手机未安装微信软件！", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2001:
					ysUser.setMsg("微信版过低，请下载最新微信版本！");
					Toast.makeText(mContext, "微信版过低，请下载最新微信版本！",
							Toast.LENGTH_SHORT).show();
					break;
				case 2002:
					ysUser.setMsg("用户取消登录！");
					loginDialog.show();
					break;
				case 2004:
					ysUser.setMsg("微信登录失败！");
					break;
				case 3100:
					ysUser.setMsg("本地登录凭证失效，请重新登录！");
					break;
				default:
					ysUser.setMsg("登录失败！");
					break;
			}
			// 游戏自己的账号清空

			token = null;
			mUserBackListener.onLoginFailed(ysUser.getMsg());
		}

		// OnRelationNotify 为查询朋友关系包
		@Override
		public void OnRelationNotify(UserRelationRet relationRet) {
			LogUtils.d("1.7.0", "OnRelationNotify");
		}

		// OnWakeupNotify 为wakeup包
		@Override
		public void OnWakeupNotify(WakeupRet wakeupRet) {
			LogUtils.d("1.7.0", "OnWakeupNotify");
		}
	}
}
