package com.rallabex.pcds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantetra.ys.R;
import com.obteria.sdk.LoginDialog;
import com.obteria.sdk.Wan3456;
import com.obteria.sdk.YSPayActivity;
import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.PayActivity;
import com.obteria.union.bean.CheckVipInfo;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.tools.Helper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.Backend;
import testsupport.Idle;

/** The demo app's buttons (JOBS.md A1-A10) against the backend and YSDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int INIT = R.id.init;
    /**
     * Rebuilt in setUp for every test, so taps never reach a previous test's activity.
     */
    private MainActivity activity;

    /**
     * Backend.start returns at once when the servers already run, so every test class in the JVM
     * shares one server and its in-memory accounts, tokens and orders.
     */
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * The SDK keeps its state in static fields and its singleton. Every test therefore starts not
     * initialised, with yyb_status 1, no token, no YSDK login record and no user listener, all set
     * before the activity is built.
     */
    @Before
    public void setUp() {
        Wan3456.isInit = false;
        Wan3456.yyb_status = 1;
        Wan3456.getInstance().token = null;
        YSDKApi.logout();
        YSDKApi.setUserListener(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Settling first lets this test's late answers land before the settings change. The three
     * settings tests change go back to Backend's defaults (yyb_status 1, ysdk_pay_switch 0,
     * channel 1001); the backend is shared by the whole JVM, so leftovers would reach later tests.
     */
    @After
    public void tearDown() {
        Idle.settle();
        Backend.set("yyb_status", 1);
        Backend.set("ysdk_pay_switch", 0);
        Backend.set("channel", 1001);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void toast(String text) {
        // Idle.until runs the main looper until the condition holds and throws an AssertionError
        // after about 10 seconds.
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void toastStarting(String text) {
        // Used for the login toast, whose uid, timestamp and sign change on every run.
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    /** Pay refuses a tap within a second of the last pay, whichever test made it. */
    private void pay() throws InterruptedException {
        // 1100 ms leaves a margin over the one-second window.
        Thread.sleep(1100);
        tap(R.id.pay);
    }

    private void init() {
        tap(INIT);
        // Waiting for the toast guarantees Wan3456.isInit is set before the next tap.
        toast("初始化成功");
    }

    /** Init, then login with a YSDK record already on the device. */
    private void login() {
        init();
        // Putting a QQ record on the device first sends the login tap straight to the backend
        // instead of opening the chooser.
        YSDKApi.login(ePlatform.QQ);
        tap(R.id.login);
        toastStarting("登录成功:uid=");
    }

    private boolean logged(String text) {
        // Matches by substring against every captured log message, whatever its tag or level.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsButtonsAndVersion() {
        assertEquals("SDK版本号 1.7.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        for (int id : new int[]{INIT, R.id.login, R.id.pay, R.id.logout, R.id.vplayer, R.id.userCenter}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void initStoresTheServersSettings() throws Exception {
        // The loading dialog is captured right after the tap, while the init request is still
        // pending, so the test can see it close once the toast appears.
        tap(INIT);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        toast("初始化成功");
        assertFalse(loading.isShowing());
        assertTrue(Wan3456.isInit);
        assertEquals(1, Wan3456.yyb_status);
        assertEquals("400-800-3456", activity.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE).getString("tel", ""));
        assertNotNull(Wan3456.getInstance().getInitData().getGdtParam());
        assertTrue(logged("actionSetId=1110803456")); // GDT init
        assertEquals("1.0", new JSONObject(Backend.lastRequest("/v3/game/init")).getString("game_version"));
    }

    @Test
    public void initRefusedOrWithoutNetworkFails() {
        // 9999 is not the channel the server knows (1001), so the server refuses init.
        Backend.set("channel", 9999);
        tap(INIT);
        toast("初始化失败");
        assertFalse(Wan3456.isInit);

        // Without the reset, the second wait would match the first failure toast at once.
        ShadowToast.reset();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init fails without asking the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(INIT);
        toast("初始化失败");
        assertFalse(Wan3456.isInit);
    }

    @Test
    public void loginBeforeInitIsRefused() {
        tap(R.id.login);
        // This refusal is shown synchronously, so it is read right after the tap without waiting.
        assertEquals("初始化失败，不能登录操作", ShadowToast.getTextOfLatestToast());
        assertNull(Wan3456.getInstance().token);
    }

    @Test
    public void loginWithYsdkRecordGoesStraightToTheBackend() {
        // a success answer whose user id is empty fails the login and leaves no session
        init();
        YSDKApi.login(ePlatform.QQ);
        // Only the next request to this path gets the canned answer, so the later login() receives
        // a normally computed one.
        Backend.answerOnce("/v3/user/ysdklogin", "{\"errno\":1,\"data\":{\"userid\":\"\",\"token\":\"t1\"}}");
        tap(R.id.login);
        toast("登录失败");
        assertNull(Wan3456.getInstance().token);

        login();
        // The uid and timestamp are digits and the sign is word characters; type=1 follows them.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("登录成功:uid=\\d+,tstamp=\\d+,sign=\\w+,type=1"));
        assertFalse(Wan3456.getInstance().token.isEmpty());

        // Resetting first means the assertion reads the refusal and not the earlier success toast.
        ShadowToast.reset();
        tap(R.id.login);
        assertEquals("未注销，不能重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithoutRecordGoesThroughTheChooser() {
        init();
        tap(R.id.login);
        // With no YSDK record, the login tap opens the LoginDialog chooser.
        LoginDialog chooser = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // init set the chooser's top margin to LOGIN_DOWN
        LinearLayout panel = chooser.findViewById(Helper.getResId(activity, "yssdk_login_dialog"));
        assertEquals(LoginDialog.LOGIN_DOWN, ((LinearLayout.LayoutParams) panel.getLayoutParams()).topMargin);
        // Choosing WX closes the chooser and logs in, so the platform becomes WX.
        chooser.findViewById(Helper.getResId(activity, "yssdk_tologin_wx")).performClick();
        assertFalse(chooser.isShowing());
        toastStarting("登录成功:uid=");
        assertEquals(ePlatform.WX, Wan3456.getInstance().getPlatform());
    }

    @Test
    public void expiredYsdkLoginReopensTheChooser() {
        login();
        // the game starts again with the device's YSDK record, whose token the server has expired
        Wan3456.getInstance().token = null;
        // The next ysdklogin with the stored token fails, so the SDK falls back to the chooser and
        // leaves the token null.
        Backend.expireYsdkTokens();
        tap(R.id.login);
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNull(Wan3456.getInstance().token);
        ShadowDialog.getLatestDialog().findViewById(Helper.getResId(activity, "yssdk_tologin_qq")).performClick();
        toastStarting("登录成功:uid=");
    }

    @Test
    public void payGoesToTheYsdkRechargeUnpaidOrPaid() throws Exception {
        login();
        pay();
        Idle.until(() -> logged("recharge 10 for order " + Backend.lastOrder()));
        assertTrue(logged("payState=1"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // paid: the server is asked for the order's result, and the purchase is reported to GDT
        YSDKApi.payState = 0;
        try {
            pay();
            Idle.until(() -> logged("logAction PURCHASE {\"value\":100}"));
        } finally {
            // Restored in finally, because payState is static and later tests expect the unpaid
            // case.
            YSDKApi.payState = 1;
        }
        JSONObject result = new JSONObject(Backend.lastRequest("/v3/pay/ysdkpayresult"));
        // The result request names the order just placed and account type qq, matching the QQ
        // login.
        assertEquals(Backend.lastOrder(), result.getString("order_id"));
        assertEquals("qq", result.getString("account_type"));
    }

    @Test
    public void payMistakesAreRefused() throws Exception {
        pay();
        // Without a session, pay is refused synchronously.
        assertEquals("token失效 请重新登录", ShadowToast.getTextOfLatestToast());

        login();
        pay();
        // This tap comes right after pay(), inside the one-second window, so it is refused.
        tap(R.id.pay);
        assertEquals("点击太快了", ShadowToast.getTextOfLatestToast());
    }

    /** Pay with the server's own pay list: YSPayActivity, alipay chosen, unpaid: the failure dialog. */
    @Test
    public void payListLeadsThroughAMethodToItsResult() throws Exception {
        // Switch 1 makes pay open the server's own pay list in YSPayActivity instead of the YSDK
        // recharge.
        Backend.set("ysdk_pay_switch", 1);
        login();
        pay();
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        YSPayActivity pay = startPayActivity();
        GridView grid = pay.findViewById(Helper.getResId(pay, "wan3456_pay_gridview"));
        assertEquals("金币 x 10", ((TextView) pay.findViewById(Helper.getResId(pay, "wan3456_pay_yb"))).getText().toString());
        assertEquals("￥1.00", ((TextView) pay.findViewById(Helper.getResId(pay, "wan3456_pay_money"))).getText().toString());
        // The list holds six methods; item 0 is chosen and the order stays unpaid.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Idle.until(() -> resultText() != null);
        assertEquals("充值失败，请返回游戏重新支付！", resultText());
        // The dialog's OK button finishes the pay activity.
        ShadowDialog.getLatestDialog().findViewById(Helper.getResId(pay, "wan3456_paystatic_ok")).performClick();
        assertTrue(pay.isFinishing());

        // 银联 opens in the browser with its order
        YSPayActivity again = Robolectric.buildActivity(YSPayActivity.class, pay.getIntent()).setup().get();
        // The unionpay entry is located in the first grid's adapter, and the same index is clicked
        // in the new activity's grid, which is built from the same intent.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("unionpay".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("pay_type"))) {
                ((GridView) again.findViewById(grid.getId())).performItemClick(null, i, i);
            }
        }
        Idle.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        Uri page = shadowOf(again).getNextStartedActivity().getData();
        assertEquals("/v3/web/pay/unionpay", page.getPath());
        assertEquals(Backend.lastOrder(), page.getQueryParameter("order_id"));
        // The web page receives the last order's id and an amount of "100".
        assertEquals("100", page.getQueryParameter("txn_amt"));
    }

    private YSPayActivity startPayActivity() {
        // getNextStartedActivity consumes the intent, unlike the peek used while waiting.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YSPayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(YSPayActivity.class, intent).setup().get();
    }

    private String resultText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, or a dialog without the message view, gives null, so a wait on resultText
        // keeps polling.
        TextView mes = dialog == null ? null : dialog.findViewById(Helper.getResId(activity, "wan3456_paystatic_mes"));
        return mes == null ? null : mes.getText().toString();
    }

    /** zwxpay asks for the order's state on return (unpaid), wftpay shows the finish dialog on return. */
    @Test
    public void payListH5MethodsAnswerOnReturn() {
        Backend.set("ysdk_pay_switch", 1);
        login();
        // Calls payList directly with this test's PaymentInfo rather than tapping the pay button.
        Wan3456.getInstance().payList(activity, payment(), null);
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<YSPayActivity> controller = Robolectric.buildActivity(YSPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        GridView grid = controller.get().findViewById(Helper.getResId(activity, "wan3456_pay_gridview"));
        grid.performItemClick(null, 2, 2); // zwxpay
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog from the tap is replaced once the H5 page opens.
        Idle.until(() -> ShadowDialog.getLatestDialog() != loading); // the H5 page
        // Pausing and resuming stands in for returning from the page; on resume, zwxpay asks for
        // the order's state and finds it unpaid.
        controller.pause().resume();
        Idle.until(() -> "充值失败，请返回游戏重新支付！".equals(resultText()));

        // A second activity is built from the same intent, so the wftpay case starts from a fresh
        // list.
        controller = Robolectric.buildActivity(YSPayActivity.class, controller.getIntent()).setup();
        ((GridView) controller.get().findViewById(Helper.getResId(activity, "wan3456_pay_gridview"))).performItemClick(null, 3, 3); // wftpay
        YSPayActivity pay = controller.get();
        Idle.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        controller.pause().resume();
        // wftpay's finish dialog is already showing after resume, so no wait is needed.
        assertEquals("充值完成,请返回游戏重新支付！", resultText());
    }

    private PaymentInfo payment() {
        // Server 1, role 张飞, 10 金币 for amount 1 at ratio 10; the union pay test reads the role
        // back from the pay intent.
        PaymentInfo info = new PaymentInfo();
        info.setServerId(1);
        info.setGameRole("张飞");
        info.setItemName("金币");
        info.setAmount(1);
        info.setCount(10);
        info.setRatio(10);
        return info;
    }

    @Test
    public void logoutClearsTheSessionAndTheYsdkRecord() {
        login();
        tap(R.id.logout);
        assertNull(Wan3456.getInstance().token);
        UserLoginRet ret = new UserLoginRet();
        // After logout, the record read back carries flag 3100.
        YSDKApi.getLoginRecord(ret);
        assertEquals(3100, ret.flag);
        tap(R.id.login);
        // With the record gone, login opens the chooser again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void vplayerOpensTheYsdkFeature() {
        tap(R.id.vplayer);
        assertTrue(logged("performFeature vplayer"));
    }

    @Test
    public void userCentreUploadsTheRole() {
        tap(R.id.userCenter);
        // Before login, the tap shows no toast, even after a second of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getTextOfLatestToast());

        login();
        tap(R.id.userCenter);
        toast("上传信息成功");

        // A token the backend never issued makes the role upload fail.
        Wan3456.getInstance().token = "expired";
        tap(R.id.userCenter);
        toast("上传信息失败");
    }

    @Test
    public void sdkCallsOffTheScreen() {
        login();
        CheckVipInfo vip = new CheckVipInfo();
        Wan3456.getInstance().checkSuperVip(activity, vip, null);
        // After login, checkSuperVip fills the uid into the CheckVipInfo it is given, even with a
        // null callback.
        assertFalse(vip.getUid().isEmpty());
    }

    /** yyb_status 2: login and pay go through the union SDK, the result back through UnionUserCallback. */
    @Test
    public void unionBackendLoginAndPay() throws Exception {
        // Init reads yyb_status 2 from the server, and login and pay then go through the union SDK
        // once its own init data has arrived.
        Backend.set("yyb_status", 2);
        init();
        assertEquals(2, Wan3456.yyb_status);
        Idle.until(() -> UnionWan3456.getInstance().getInitData() != null);
        tap(R.id.login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the union dialog's quick registration fills in an account, and registering logs it in
        dialog.findViewById(Helper.getResId(activity, "wan3456_login_regist")).performClick();
        EditText name = dialog.findViewById(Helper.getResId(activity, "wan3456_regist_account"));
        // Quick registration fills in the account name asynchronously.
        Idle.until(() -> name.getText().length() > 0);
        dialog.findViewById(Helper.getResId(activity, "wan3456_regist_confirm")).performClick();
        // real-name check is optional for this account: skip it
        Idle.until(() -> dialog.findViewById(Helper.getResId(activity, "wan3456_certificat_ignore")) != null);
        dialog.findViewById(Helper.getResId(activity, "wan3456_certificat_ignore")).performClick();
        toastStarting("登录成功:uid=");

        // the union pay centre asks for the (optional) real-name check first, then opens its pay list
        pay();
        // The union pay centre opens the same optional certification dialog before its pay list.
        Idle.until(() -> ShadowDialog.getLatestDialog().findViewById(Helper.getResId(activity, "wan3456_certificat_ignore")) != null);
        ShadowDialog.getLatestDialog().findViewById(Helper.getResId(activity, "wan3456_certificat_ignore")).performClick();
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The union PayActivity receives the PaymentInfo as the payment_info extra.
        assertEquals("张飞", ((PaymentInfo) intent.getSerializableExtra("payment_info")).getGameRole());

        tap(R.id.logout);
        // Logout also clears the union SDK's user data.
        assertNull(UnionWan3456.getInstance().getUserData());
    }
}
