/*
 * Robolectric tests drive UnionWan3456 through the calls a game makes, from init through
 * login-dependent features to the activity lifecycle, against a Backend server started once for
 * the class. Each test gets a fresh SDK from Union.newSdk and a fresh Activity. init() wires the
 * listeners that append to the heard list, and login() registers a random account at the backend,
 * then pushes its data and token into the SDK the way its own login would. Asynchronous answers
 * are awaited with Idle.until on a condition. Tests that change backend keys restore them in
 * finally blocks.
 */
package com.obteria.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Union.API;
import static testsupport.Union.floatView;
import static testsupport.Union.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.activity.CertificationActivity;
import com.obteria.union.bean.CheckVipInfo;
import com.obteria.union.bean.SerInfo;
import com.obteria.union.bean.UserBean;
import com.obteria.union.dialog.BindPhoneDialog;
import com.obteria.union.dialog.GameExitDialog;
import com.obteria.union.dialog.NoticeDialog;
import com.obteria.union.inter.BindPhoneCallBackListener;
import com.obteria.union.tools.GsonUtil;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.StaticString;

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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testsupport.Idle;
import testsupport.Union;

/** UnionWan3456 as a game calls it (jobs B1-B8), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnionWan3456Test {

    /**
     * Random numeric suffixes keep usernames and phone numbers from colliding with accounts
     * already registered at the shared backend.
     */
    private static final Random RANDOM = new Random();
    private Activity game;
    private UnionWan3456 sdk;
    /** What the game's listeners heard, in order. */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once for the whole class, so a key changed with Backend.set stays changed for later
        // tests unless the test puts it back.
        Backend.start();
    }

    @Before
    public void setUp() {
        // A new SDK per test, so init data and user data from one test never carry into the next.
        sdk = Union.newSdk();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Lets pending asynchronous work finish here, so a late callback cannot land in the next
        // test's lists.
        Idle.settle();
    }

    /** initSdk and setUserListener as a game starts, waiting for the init answer. */
    private void init() {
        sdk.initSdk(game, 0, (code, msg) -> heard.add("init " + code + " " + msg));
        sdk.setUserListener(game, Union.listener(heard));
        // heard starts empty in each test instance, so its first entry is the init answer.
        Idle.until(() -> !heard.isEmpty());
    }

    /** A new account registered at the backend, its answer handed to the SDK as the login does. */
    private UserBean.UserData login() throws Exception {
        JSONObject js = new JSONObject();
        // Adds a seven-digit number from 1000000 to 9999999, so each call registers a new account.
        js.put("username", "union" + (1000000 + RANDOM.nextInt(9000000)));
        // The register request carries the password encrypted with AESHelper for this context, as
        // the test helpers send it to the backend.
        js.put("password", AESHelper.encrypt("secret1", game));
        UserBean.UserData data = GsonUtil.GsonToBean(post(API + "user/register", js), UserBean.class).getData();
        // Setting both the user data and the stored token lets later SDK calls that need a
        // logged-in player work without going through the login dialog.
        sdk.setUserData(data);
        SharedPreferencesManage.getInstance().setToken(data.getToken());
        return data;
    }

    private <T extends View> T view(Dialog dialog, String id) {
        // SDK views are looked up by resource name through Helper.getResId; the result is null
        // when the id is not in the dialog's layout.
        return dialog.findViewById(Helper.getResId(game, id));
    }

    private <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(Helper.getResId(game, id));
    }

    @Test
    public void initSdkSetsUp() {
        // With a null listener, init is refused with a toast; the init() call after it still
        // succeeds.
        sdk.initSdk(game, 0, null);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        init();
        assertEquals("init 1 初始化成功", heard.get(0));
        assertEquals(1, sdk.getInitData().getRegister_type());
        // The stored screen orientation is read back after init as 5.
        assertEquals(5, SharedPreferencesManage.getInstance().getScreenOrientation());
    }

    @Test
    public void initSdkRefusedOrAskingForUpdate() {
        try {
            // An unknown channel (9) makes init answer code 0 and leaves init data null.
            Backend.set("channel", 9);
            init();
            assertEquals("init 0 渠道不存在，初始化失败", heard.get(0));
            assertNull(sdk.getInitData());

            // the installed game is version 1: an update to 1 is none, to 99 is offered
            Backend.set("channel", 1001);
            Backend.set("update", 1);
            Backend.set("update_version", 1);
            heard.clear();
            init();
            assertEquals("init 1 初始化成功", heard.get(0));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            Backend.set("update_version", 99);
            // A fresh SDK is used for the run with update_version 99. That run shows the
            // game-update alert instead of answering the listener.
            sdk = Union.newSdk();
            heard.clear();
            sdk.initSdk(game, 0, (code, msg) -> heard.add("init " + code));
            Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("游戏有新版本，请更新后进入", shadowOf(update).getMessage().toString());
            assertTrue(heard.isEmpty());
            assertNull(sdk.getInitData());

            // an SDK update the server forces: no 以后再说
            Backend.set("update", 0);
            // sdk_update 2 is the forced case: the alert's negative button is GONE, so the player
            // cannot dismiss it and go on.
            Backend.set("sdk_update", 2);
            sdk.initSdk(game, 0, (code, msg) -> heard.add("init " + code));
            // The earlier update alert stays the latest dialog until the new one is shown, so the
            // wait compares identity with it.
            Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
            AlertDialog sdkUpdate = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("SDK有新版本，请更新后进入", shadowOf(sdkUpdate).getMessage().toString());
            assertEquals(View.GONE, sdkUpdate.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            assertTrue(heard.isEmpty());
            assertNull(sdk.getInitData());
        } finally {
            // Restores the channel and all update keys even when an assertion fails, because the
            // backend is shared by every later test.
            Backend.set("channel", 1001);
            Backend.set("update", 0);
            Backend.set("update_version", 0);
            Backend.set("sdk_update", 0);
        }
    }

    @Test
    public void logoutClearsUserFloatAndToken() throws Exception {
        init();
        // Logging out with no user logged in does not notify the listener.
        sdk.logout(game);
        assertFalse(heard.contains("logout"));

        login();
        sdk.showFloatView();
        assertTrue(floatView(game) != null);
        sdk.logout(game);
        assertTrue(heard.contains("logout"));
        assertNull(sdk.getUserData());
        assertNull(floatView(game));
        // The stored token is cleared to an empty string rather than removed.
        assertEquals("", SharedPreferencesManage.getInstance().getToken());
    }

    @Test
    public void passSerInfoReportsTheRole() throws Exception {
        init();
        List<Integer> codes = new ArrayList<>();
        SerInfo serInfo = new SerInfo();
        serInfo.setRoleId("10001");
        serInfo.setGameRole("李四");
        serInfo.setRoleLevel(1);
        serInfo.setServerId(110);
        serInfo.setServerName("战神归来");

        // A null SerInfo is refused with a toast before any request is made.
        sdk.passSerInfo(game, null, codes::add);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // Before a login the role report reaches no callback at all.
        sdk.passSerInfo(game, serInfo, codes::add);
        Idle.until(() -> true);
        assertTrue(codes.isEmpty());

        UserBean.UserData user = login();
        sdk.passSerInfo(game, serInfo, codes::add);
        Idle.until(() -> !codes.isEmpty());
        // A valid token gets code 19 from the callback.
        assertEquals(19, (int) codes.get(0));

        // Round-tripping the user through Gson with the token text replaced yields a copy that
        // differs only in its token, which the backend then rejects.
        sdk.setUserData(GsonUtil.GsonToBean(GsonUtil.GsonString(user).replace(user.getToken(), "gone"), UserBean.UserData.class));
        sdk.passSerInfo(game, serInfo, codes::add);
        Idle.until(() -> codes.size() == 2);
        // A rejected token gives code 20 plus the expired-login toast.
        assertEquals(20, (int) codes.get(1));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitSdkAsksALoggedInPlayer() throws Exception {
        init();
        List<String> exit = new ArrayList<>();
        sdk.exitSDK(game, (code, msg) -> exit.add(code + " " + msg));
        // Without a logged-in player, exitSDK answers 10 at once and shows no dialog.
        assertEquals("10 exit game", exit.get(0));

        login();
        sdk.exitSDK(game, (code, msg) -> exit.add(code + " " + msg));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameExitDialog && dialog.isShowing());
        // The continue button reports 11 and dismisses the GameExitDialog.
        view(dialog, "wan3456_exit_continue").performClick();
        assertEquals("11 continue game", exit.get(exit.size() - 1));
        assertFalse(dialog.isShowing());

        sdk.showFloatView();
        sdk.exitSDK(game, (code, msg) -> exit.add(code + " " + msg));
        view(ShadowDialog.getLatestDialog(), "wan3456_exit_exit").performClick();
        assertEquals("10 exit game", exit.get(exit.size() - 1));
        // each choice is reported once, and only that choice
        Idle.until(() -> true);
        // The full list shows that each choice was reported exactly once, with no duplicate
        // callback after the async work settled.
        assertEquals(List.of("10 exit game", "11 continue game", "10 exit game"), exit);
        // Choosing exit also removes the float view shown just before.
        assertNull(floatView(game));
    }

    @Test
    public void bindPhoneWithACodeFromTheBackend() throws Exception {
        init();
        login();
        List<String> bind = new ArrayList<>();
        // A null listener is refused with a toast and opens no dialog.
        sdk.bindPhone(game, null);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        sdk.bindPhone(game, new BindPhoneCallBackListener() {
            @Override
            public void onBindPhoneSuccess(int bind_status) {
                bind.add("bound " + bind_status);
            }

            @Override
            public void onBindPhoneFail() {
                bind.add("failed");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BindPhoneDialog && dialog.isShowing());

        // Asking for a code with an empty phone field fails locally with BINDPHONE_PHONE_EMPTY.
        view(dialog, "wan3456_bindphone_getcode").performClick();
        assertEquals(StaticString.BINDPHONE_PHONE_EMPTY, ShadowToast.getTextOfLatestToast());
        // 139 plus an eight-digit number gives an eleven-digit phone, e.g. 13912345678.
        String phone = "139" + (10000000 + RANDOM.nextInt(90000000));
        ((TextView) view(dialog, "wan3456_bindphone_phone")).setText(phone);
        view(dialog, "wan3456_bindphone_getcode").performClick();
        Idle.until(() -> Backend.lastCode(phone) != null);
        // After the backend has recorded a code, the get-code button is disabled.
        Idle.until(() -> !((TextView) view(dialog, "wan3456_bindphone_getcode")).isEnabled());

        ((TextView) view(dialog, "wan3456_bindphone_code")).setText("000000".equals(Backend.lastCode(phone)) ? "111111" : "000000");
        view(dialog, "wan3456_bindphone_submit").performClick();
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code reaches neither listener method.
        assertTrue(bind.isEmpty());

        ((TextView) view(dialog, "wan3456_bindphone_code")).setText(Backend.lastCode(phone));
        view(dialog, "wan3456_bindphone_submit").performClick();
        Idle.until(() -> !bind.isEmpty());
        // Success reports bind status 0, updates the user data's phone and dismisses the dialog.
        assertEquals("bound 0", bind.get(0));
        assertEquals(phone, sdk.getUserData().getPhone());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void certificationPostsNameAndIdNumber() throws Exception {
        init();
        login();
        sdk.certification(game);
        // certification only starts an intent; Robolectric does not launch it, so the test builds
        // CertificationActivity from the captured intent.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CertificationActivity.class, started).setup().get();

        // Empty name and then empty ID number are refused locally, one toast each, before any
        // request.
        view(screen, "wan3456_certificat_sumbit").performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) view(screen, "wan3456_login_name")).setText("张三");
        view(screen, "wan3456_certificat_sumbit").performClick();
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) view(screen, "wan3456_login_num")).setText("12345");
        // The next setidcard reply is an empty body, giving the server-data-error toast. The
        // following click gets a real answer, which rejects 12345 as malformed.
        Backend.answerOnce("/v3/user/setidcard", "");
        view(screen, "wan3456_certificat_sumbit").performClick();
        Idle.until(() -> "服务器数据错误！".equals(ShadowToast.getTextOfLatestToast()));
        view(screen, "wan3456_certificat_sumbit").performClick();
        Idle.until(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after both failures.
        assertFalse(screen.isFinishing());

        ((TextView) view(screen, "wan3456_login_num")).setText("110101199001011234");
        view(screen, "wan3456_certificat_sumbit").performClick();
        // A well-formed ID number finishes the activity, and the user listener hears certification
        // 1.
        Idle.until(screen::isFinishing);
        assertTrue(heard.contains("certification 1"));
    }

    @Test
    public void noticeDialogShowsTheNoticeAndRemembersItsReading() throws Exception {
        init();
        try {
            // Runs the same checks for notice_type 1 and 2, with a new login each pass so each
            // account starts with an unread notice.
            for (int type = 1; type <= 2; type++) {
                Backend.set("notice", 7);
                Backend.set("notice_type", type);
                UserBean.UserData user = login();
                assertEquals(1, user.getShowMsgModal());
                sdk.showNoticeDialog();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
                String url = shadowOf((WebView) view(dialog, "wan3456_notice_webview")).getLastLoadedUrl();
                // The webview loads the notice page with notice id 7 and the player's token in its
                // URL.
                assertTrue(url, url.contains("notice?id=7") && url.contains("token=" + user.getToken()));

                view(dialog, "wan3456_notice_checkbox_text").performClick();
                view(dialog, "wan3456_notice_quit").performClick();
                assertFalse(dialog.isShowing());
                JSONObject js = new JSONObject().put("token", user.getToken());
                // Polls the backend's data state until last_message drops to 0, which shows that
                // quitting reported the notice as read.
                Idle.until(() -> {
                    try {
                        return new JSONObject(post(API + "user/checkdatastate", js)).getJSONObject("data").getInt("last_message") == 0;
                    } catch (Exception e) {
                        // A failed request or parse inside the poll is rethrown as AssertionError
                        // so it fails the test.
                        throw new AssertionError(e);
                    }
                });
            }
        } finally {
            // Puts the notice keys back to no notice and type 1 for later tests.
            Backend.set("notice", 0);
            Backend.set("notice_type", 1);
        }
    }

    @Test
    public void superVipShakeAndLifecycle() throws Exception {
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer is added before init, so it is present when onResume registers the
        // SDK's sensor listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        init();
        List<String> vip = new ArrayList<>();
        CheckVipInfo info = new CheckVipInfo();
        // before a login the query answers too
        sdk.checkSuperVip(game, info, vip::add);
        // Even before a login, the callback gets an answer, with is_super_vip 0.
        assertEquals(0, new JSONObject(vip.get(0)).getInt("is_super_vip"));
        UserBean.UserData user = login();
        sdk.checkSuperVip(game, info, vip::add);
        // After a login, the answer carries the player's user id as uid.
        assertEquals(String.valueOf(user.getUserid()), new JSONObject(vip.get(1)).getString("uid"));

        sdk.onResume(game);
        // A strong reading on the x axis, sent as the shake event.
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[]{-18.2f, 9.8f, 0.3f}).build();
        shadowSensors.sendSensorEventToListeners(shake);
        // With shaking not enabled, the event creates no float view.
        assertNull(floatView(game));
        sdk.setShake(true);
        shadowSensors.sendSensorEventToListeners(shake);
        assertEquals(View.VISIBLE, floatView(game).getVisibility());
        // Enabling shake lets one shake show the float view, and the flag is turned off after that
        // use.
        assertFalse(sdk.isShake());

        sdk.onPause(game);
        assertEquals(View.GONE, floatView(game).getVisibility());
        // onPause hides the float view and unregisters every sensor listener; onResume shows it
        // again.
        assertTrue(shadowSensors.getListeners().isEmpty());
        sdk.onResume(game);
        assertEquals(View.VISIBLE, floatView(game).getVisibility());
        sdk.onDestory(game);
        // onDestory removes the float view entirely.
        assertNull(floatView(game));
    }
}
