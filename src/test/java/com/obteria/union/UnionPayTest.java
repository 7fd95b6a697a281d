/*
 * Drives UnionWan3456.pay from a game Activity under Robolectric against a Backend started once
 * for the class and shared by all its tests. setUp makes a new SDK, sets PayTask's result to 6001
 * and PayPlugin's to fail so payments fail unless a test changes them, and waits for the init
 * callback before clearing heard. login registers a new account, optionally with an ID number, and
 * hands its data to the SDK; pay sends an order and records each callback as its code plus, when
 * there is one, order id and amount. Helpers wait with Idle.until for a dialog of a given type,
 * for the start of PayActivity and for the start of PayPlugin, and pick a pay method in the pay
 * centre. The tests cover the identity check, the minors' limit, the landscape pay list, each pay
 * method, the alipay result and refused calls.
 */
package com.obteria.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Union.API;
import static testsupport.Union.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.activity.PayActivity;
import com.obteria.union.bean.PayListBean;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.bean.UserBean;
import com.obteria.union.dialog.PayCerticationDialog;
import com.obteria.union.dialog.PayExitDialog;
import com.obteria.union.dialog.PayFcmMoneyDialog;
import com.obteria.union.dialog.PayWebViewDialog;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.switfpass.pay.activity.PayPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testsupport.Idle;
import testsupport.Union;

/** UnionWan3456.pay as a game calls it (jobs D1-D2), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

    /**
     * ID numbers given to login; with MINOR the backend answers with the minors' limit dialog in
     * minorsLimitStopsOrAsksToGoOn.
     */
    private static final String ADULT = "110101199003071234";
    private static final String MINOR = "110101201503071234";
    /**
     * Random user names give each login a new account, since the backend keeps its accounts for
     * the whole class.
     */
    private static final Random RANDOM = new Random();
    private Activity game;
    private UnionWan3456 sdk;
    /** What the game's PayCallBackListener heard. */
    private final List<String> heard = new ArrayList<>();

    /**
     * Started once before all tests; backend settings a test changes must be set back by that
     * test.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        // 6001 makes the alipay step report failure and 9000 success, as
        // alipayUnpaidFailsAndPaidSucceedsWithPurchaseReport shows; fail makes the SwiftPass
        // methods report unpaid.
        sdk = Union.newSdk();
        PayTask.resultStatus = "6001";
        PayPlugin.resultCode = "fail";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Init answers through the looper, so the wait ends at the first callback; heard is
        // cleared so tests see only pay results.
        sdk.initSdk(game, 0, (code, msg) -> heard.add("init " + code));
        Idle.until(() -> !heard.isEmpty());
        heard.clear();
    }

    @After
    public void tearDown() {
        Idle.settle();
    }

    /** A new account at the backend, with this ID number when not null, handed to the SDK as the login does. */
    private void login(String idCard) throws Exception {
        JSONObject js = new JSONObject();
        // 1000000 + nextInt(9000000) lies between 1000000 and 9999999, so the name always has
        // seven digits after payer.
        js.put("username", "payer" + (1000000 + RANDOM.nextInt(9000000)));
        js.put("password", AESHelper.encrypt("secret1", game));
        String answer = post(API + "user/register", js);
        // With an ID number, the token from the register answer sets the identity, and a token
        // login fetches user data that carries the new identity status.
        if (idCard != null) {
            js = new JSONObject().put("token", new JSONObject(answer).getJSONObject("data").getString("token"));
            // put changes the object it is called on, so the identity request is built on a copy
            // and js keeps only the token for tokenlogin.
            post("http://api.example/v3/user/setidcard", new JSONObject(js.toString()).put("true_name", "张三").put("id_card", idCard));
            answer = post(API + "user/tokenlogin", js);
        }
        // The data part of the last answer becomes the SDK's logged-in user.
        sdk.setUserData(GsonUtil.GsonToBean(answer, UserBean.class).getData());
    }

    private void pay(int amount) {
        PaymentInfo info = new PaymentInfo();
        info.setAmount(amount);
        info.setItemName("元宝");
        info.setServerId(1);
        info.setGameRole("勇士");
        info.setExtraInfo("cp-order-" + amount);
        // A callback with no order records only its code, e.g. 17; one with an order records e.g.
        // "14 <order id> 6".
        sdk.pay(game, info, (code, order) -> heard.add(code + (order == null ? "" : " " + order.getOrderId() + " " + order.getOrderAmount())));
    }

    private <T extends View> T view(Dialog dialog, String id) {
        // Ids are resolved by name against the game's resources, the same lookup the SDK's screens
        // use.
        return dialog.findViewById(Helper.getResId(game, id));
    }

    private <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(Helper.getResId(game, id));
    }

    private <T extends Dialog> T dialog(Class<T> type) {
        // Waits until the latest dialog is of this type and showing; a dialog of another type, or
        // one already dismissed, keeps it waiting.
        Idle.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits for the pay list to open PayActivity and starts it. */
    private PayActivity payCentre() {
        // getNextStartedActivity removes the intent it returns, so it is kept in the array the
        // first time it is not null.
        Intent[] started = new Intent[1];
        Idle.until(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), started[0].getComponent().getClassName());
        // PayActivity is built with the intent the pay list started, since the pay screen reads
        // its payment and list from those extras.
        return Robolectric.buildActivity(PayActivity.class, started[0]).setup().get();
    }

    /** Chooses a method in the pay centre and presses pay. */
    private void choose(PayActivity centre, String payType) {
        AbsListView list = view(centre, "wan3456_pay_list");
        // Clicks the row whose pay type matches, which makes it the only selected row; if none
        // matches, the first row stays selected, and submit then pays with that.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PayListBean.PayItem) list.getAdapter().getItem(i)).getPayType().equals(payType)) {
                list.performItemClick(null, i, i);
            }
        }
        view(centre, "wan3456_pay_submit").performClick();
    }

    /**
     * Registers the package the wechat method looks for; harmlessMistakes runs without it and gets
     * a toast instead of an order.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void identityAskedAndGivenLeadsToThePayList() throws Exception {
        // Without an ID number, pay first goes through the identity check.
        login(null);
        // an empty answer ends the wait with a message; an error answer without data goes on to the pay list
        Backend.answerOnce("/v3/pay/fcm/identify", "");
        pay(6);
        Idle.until(() -> "网络异常,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Backend.answerOnce("/v3/pay/fcm/identify", "{\"errno\":0,\"msg\":\"失败\"}");
        pay(6);
        payCentre();
        // when the server makes it compulsory, 返回 pays nothing
        Backend.set("identify_ask", 3);
        try {
            pay(6);
            PayCerticationDialog compulsory = dialog(PayCerticationDialog.class);
            assertEquals("返回", ((Button) view(compulsory, "wan3456_certificat_ignore")).getText().toString());
            view(compulsory, "wan3456_certificat_ignore").performClick();
            assertEquals("根据国家规定，必须实名认证才能充值", ShadowToast.getTextOfLatestToast());
            assertFalse(compulsory.isShowing());
            assertNull(shadowOf(game).getNextStartedActivity());
        } finally {
            Backend.set("identify_ask", 2);
        }

        // With identify_ask 2 the ignore button reads 忽略; submitting a name and ADULT sets the
        // identity status to 1 and opens the pay centre with 7 methods, the first selected, in
        // portrait.
        pay(6);
        PayCerticationDialog certification = dialog(PayCerticationDialog.class);
        assertEquals("忽略", ((Button) view(certification, "wan3456_certificat_ignore")).getText().toString());
        ((EditText) view(certification, "wan3456_login_name")).setText("张三");
        ((EditText) view(certification, "wan3456_login_num")).setText(ADULT);
        view(certification, "wan3456_certificat_sumbit").performClick();

        PayActivity centre = payCentre();
        assertEquals(1, sdk.getUserData().getIdentifyStatus());
        ListView list = view(centre, "wan3456_pay_list");
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(1, ((PayListBean.PayItem) list.getAdapter().getItem(0)).getIsSelect());
        assertEquals("商品：元宝", ((TextView) view(centre, "wan3456_pay_goods")).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, centre.getRequestedOrientation());
    }

    @Test
    public void minorsLimitStopsOrAsksToGoOn() throws Exception {
        login(MINOR);
        // As in the identity check, an empty answer from the money check ends in the network
        // toast.
        Backend.answerOnce("/v3/pay/fcm/money", "");
        pay(60);
        Idle.until(() -> "网络异常,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pay(60);
        // A payment of 60 gets a limit dialog mentioning 50元 whose go-on button is hidden, so
        // dismissing is the only choice.
        PayFcmMoneyDialog limit = dialog(PayFcmMoneyDialog.class);
        assertTrue(((TextView) view(limit, "wan3456_loading_omes")).getText().toString().contains("不能超过50元"));
        assertEquals(View.GONE, view(limit, "wan3456_loading_osure").getVisibility());
        view(limit, "wan3456_loading_odimiss").performClick();
        // The looper is run before the check so that a pay centre start, had one been posted,
        // would already be recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());

        pay(6);
        // A payment of 6 gets the same dialog with 返回 and a visible go-on button, which leads to
        // the pay centre.
        PayFcmMoneyDialog goOn = dialog(PayFcmMoneyDialog.class);
        assertEquals("返回", ((Button) view(goOn, "wan3456_loading_odimiss")).getText().toString());
        view(goOn, "wan3456_loading_osure").performClick();
        payCentre();
    }

    @Test
    @Config(qualifiers = "land")
    public void payListInLandscape() throws Exception {
        // With the land qualifier the pay centre shows the landscape screen: the list is a
        // GridView and the requested orientation is landscape.
        login(ADULT);
        pay(6);
        PayActivity centre = payCentre();
        GridView grid = view(centre, "wan3456_pay_list");
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, centre.getRequestedOrientation());
    }

    @Test
    public void eachPayTypeStartsWithItsOrder() throws Exception {
        installWeChat();
        login(ADULT);
        pay(6);
        PayActivity centre = payCentre();
        ShadowActivity shadow = shadowOf(centre);

        // the unionpay form goes through WebView.postUrl, which Robolectric does not record
        String[][] pages = {{"wechat", "pay/wechat?order_id="}, {"yeepay", "pay/yeepay?order_id="}, {"unionpay", null}};
        for (String[] page : pages) {
            String before = Backend.lastOrder();
            choose(centre, page[0]);
            PayWebViewDialog web = dialog(PayWebViewDialog.class);
            String url = shadowOf((WebView) view(web, "wan3456_pay_webview")).getLastLoadedUrl();
            assertTrue(page[0], !Backend.lastOrder().equals(before) && (page[1] == null || url.contains(page[1] + Backend.lastOrder())));
            // Closing the payment page shows PayExitDialog with the failure message.
            view(web, "wan3456_pay_webview_close").performClick();
            assertEquals("支付失败，请返回游戏重新支付！", ((TextView) view(dialog(PayExitDialog.class), "wan3456_paystatic_mes")).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }

        choose(centre, "zwxpay");
        // zwxpay shows a dialog whose whole content is a WebView, loading the zwx page for the new
        // order with type=android.
        Idle.until(() -> webViewIn(ShadowDialog.getLatestDialog()) != null);
        assertTrue(shadowOf(webViewIn(ShadowDialog.getLatestDialog())).getLastLoadedUrl().endsWith("pay/zwx?order_id=" + Backend.lastOrder() + "&type=android"));

        // the SwiftPass methods answer through onActivityResult: unpaid -> 17, paid -> 14 with the order
        choose(centre, "wftpay");
        finishPlugin(shadow);
        PayPlugin.resultCode = "success";
        choose(centre, "xypay_ali");
        finishPlugin(shadow);
        assertEquals(List.of("17", "14 " + Backend.lastOrder() + " 6"), heard);
    }

    /** The WebView a dialog shows as its whole content (WebViewManager's), or null. */
    private static WebView webViewIn(Dialog dialog) {
        // Null-safe: returns null when there is no dialog, no content view, or a first child that
        // is not a WebView.
        ViewGroup content = dialog == null ? null : dialog.findViewById(android.R.id.content);
        return content != null && content.getChildAt(0) instanceof WebView ? (WebView) content.getChildAt(0) : null;
    }

    /** Waits for PayPlugin to be started for a result, runs it and hands its result back. */
    private void finishPlugin(ShadowActivity shadow) {
        Intent[] request = new Intent[1];
        // peek leaves the request queued until one exists; get then removes it, and a request for
        // anything other than PayPlugin is dropped while the wait goes on.
        Idle.until(() -> shadow.peekNextStartedActivityForResult() != null
                && (request[0] = shadow.getNextStartedActivityForResult().intent).getComponent().getClassName().equals(PayPlugin.class.getName()));
        PayPlugin plugin = Robolectric.buildActivity(PayPlugin.class, request[0]).setup().get();
        // PayPlugin runs with the same intent, and its result code and data go back to the pay
        // centre's onActivityResult.
        shadow.receiveResult(request[0], shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
    }

    @Test
    public void alipayUnpaidFailsAndPaidSucceedsWithPurchaseReport() throws Exception {
        login(ADULT);
        pay(6);
        PayActivity centre = payCentre();
        // With 6001 the pay step fails: the dialog shows the failure message, its OK button
        // finishes the pay centre, and the game hears 15.
        choose(centre, "alipay");
        PayExitDialog failed = dialog(PayExitDialog.class);
        assertEquals("支付失败，请返回游戏重新支付！", ((TextView) view(failed, "wan3456_paystatic_mes")).getText().toString());
        view(failed, "wan3456_paystatic_ok").performClick();
        assertTrue(centre.isFinishing());

        // With 9000 the message names the amount of 6 元, OK reports 14 with the order, and the
        // purchase is logged with value 600 and with num=60 and the pay channel 支付宝 for that
        // order.
        PayTask.resultStatus = "9000";
        pay(6);
        centre = payCentre();
        choose(centre, "alipay");
        PayExitDialog paid = dialog(PayExitDialog.class);
        assertEquals("本次订单已支付成功,金额: 6 元", ((TextView) view(paid, "wan3456_paystatic_mes")).getText().toString());
        view(paid, "wan3456_paystatic_ok").performClick();
        assertEquals(List.of("15", "14 " + Backend.lastOrder() + " 6"), heard);
        assertTrue(ShadowLog.getLogsForTag("GDTAction").stream().anyMatch(l -> l.msg.contains("PURCHASE {\"value\":600}")));
        assertTrue(ShadowLog.getLogsForTag("EventUtils").stream().anyMatch(l -> l.msg.contains("id=" + Backend.lastOrder() + " num=60 channel=支付宝")));
    }

    @Test
    public void harmlessMistakes() throws Exception {
        // None of these mistakes reaches the game's listener, as the empty heard at the end shows:
        // not logged in, a null order, wechat without its package (no order made) and an expired
        // token, which opens the 登录已失效 alert.
        pay(6);
        assertEquals("未登录，不能充值", ShadowToast.getTextOfLatestToast());

        login(ADULT);
        sdk.pay(game, null, (code, order) -> heard.add("" + code));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        pay(6);
        PayActivity centre = payCentre();
        String before = Backend.lastOrder();
        choose(centre, "wechat");
        assertEquals("未安装微信，请使用其他支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.lastOrder());

        sdk.setUserData(GsonUtil.GsonToBean("{\"errno\":1,\"data\":{\"token\":\"expired\",\"identify_status\":1}}", UserBean.class).getData());
        pay(6);
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "登录已失效，请重新登录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertTrue(heard.isEmpty());
    }
}
