/*
 * Drives the game-facing float button, its two menu variants and the user-centre activity through
 * an Android test runtime, with real requests to a backend process started once per class. Each
 * test gets a freshly initialised SDK and a newly registered account saved as a logged-in user,
 * and the listener's callbacks are collected as strings in `heard`. Helpers turn resource names
 * into ids, start `InfoActivity` at a page index and find views either in the activity frame or in
 * the page fragment currently shown. Tests then tap entries, type into fields and wait on toasts,
 * page types or saved preferences as the outcome. Backend switches set inside a test are put back
 * to 0 in a finally block, so later tests start from the default server answers.
 */
package com.obteria.union.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Union.API;
import static testsupport.Union.floatView;
import static testsupport.Union.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.InfoActivity;
import com.obteria.union.bean.InitBean;
import com.obteria.union.bean.UserBean;
import com.obteria.union.dialog.FloatHideDialog;
import com.obteria.union.dialog.WXSubscribeDialog;
import com.obteria.union.present.FloatPresent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testsupport.Idle;
import testsupport.Union;

/** The float button, its menus and the user centre (jobs E1-E2) for a logged-in player, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Random suffixes keep account names and phone numbers distinct between tests, since every
     * test registers against the same running backend.
     */
    private static final Random RANDOM = new Random();
    private Activity game;
    private UnionWan3456 sdk;
    private UserBean.UserData user;
    /**
     * Listener callbacks are recorded as strings such as "init 1" or "certification 0", so tests
     * can wait for or check them by text.
     */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend is started once for the whole class; its state and registered accounts carry
        // over from test to test.
        Backend.start();
    }

    /** The game starts the SDK (init, user listener) and a new account logs in, saved as the login dialog saves it. */
    @Before
    public void setUp() throws Exception {
        sdk = Union.newSdk();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // `initSdk` runs asynchronously, so setup waits below until the callback has recorded
        // "init 1" before any login data is written.
        sdk.initSdk(game, 0, (code, msg) -> heard.add("init " + code));
        sdk.setUserListener(game, Union.listener(heard));
        Idle.until(() -> heard.contains("init 1"));
        // The name gets a six-digit suffix from 100000 to 999999, for example "centre482913", so
        // that registration sees a new user each time.
        String name = "centre" + (100000 + RANDOM.nextInt(900000));
        JSONObject js = new JSONObject().put("username", name).put("password", AESHelper.encrypt("secret1", game));
        // The register response's data becomes the logged-in user; the name is then set on the
        // bean from the local value before it is handed to the SDK and saved.
        user = GsonUtil.GsonToBean(post(API + "user/register", js), UserBean.class).getData();
        user.setUserName(name);
        sdk.setUserData(user);
        SharedPreferencesManage.getInstance().setUserName(name);
        SharedPreferencesManage.getInstance().setPassword(name, "secret1");
        SharedPreferencesManage.getInstance().setToken(user.getToken());
        SharedPreferencesManage.getInstance().setUserData(GsonUtil.GsonString(user));
    }

    @After
    public void tearDown() {
        // Pending work is settled between tests so that one test's queued tasks do not run during
        // the next.
        Idle.settle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both the current uptime and the meta state is 0, so each
        // call is a single plain event at (x, y) in the view's coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Taps the float button; the menu it opens. */
    private Dialog tapFloat() {
        // Down and up at the same point with no move in between are read by the button as a tap
        // rather than a drag.
        touch(floatView(game), MotionEvent.ACTION_DOWN, 10, 10);
        touch(floatView(game), MotionEvent.ACTION_UP, 10, 10);
        // The menu is expected to be the newest dialog and already showing once the up event has
        // been handled.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }

    /** Taps a menu entry: the menu closes and the user centre is started at the given page. */
    private void entryOpens(Dialog menu, String entry, int index) {
        // Each entry is clicked on a fresh menu, because a click closes the menu it belongs to.
        menu.findViewById(id(entry)).performClick();
        assertFalse(menu.isShowing());
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
        // The page is passed to the started activity as the "key_index" extra; -1 is returned if
        // the extra is missing, which fails the check.
        assertEquals(index, started.getIntExtra("key_index", -1));
    }

    private int id(String name) {
        return Helper.getResId(game, name);
    }

    private String toastView() {
        // The toast uses a custom layout, so its message is read from the wan3456_toast_mes view
        // inside it instead of from the toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id("wan3456_toast_mes"))).getText().toString();
    }

    private InfoActivity open(int index) {
        // `show` only records a start request on the game activity; that intent is taken back from
        // the shadow and built into a real activity that runs through its lifecycle.
        InfoActivity.show(game, index);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The page fragment is attached later, so the call returns only once the content container
        // holds one.
        Idle.until(() -> page(info) != null);
        return info;
    }

    /**
     * Returns the fragment in the wan3456_info_content container, or null before one has been
     * attached.
     */
    private static Fragment page(InfoActivity info) {
        return info.getSupportFragmentManager().findFragmentById(Helper.getResId(info, "wan3456_info_content"));
    }

    private <T extends View> T view(InfoActivity info, String name) {
        // Ids that start with "wan3456_info_" belong to the activity frame (title, tabs, more and
        // close buttons) and are looked up in the decor view; any other id is looked up in the
        // current page fragment's view.
        View root = name.startsWith("wan3456_info_") ? info.getWindow().getDecorView() : page(info).getView();
        return root.findViewById(id(name));
    }

    private void click(InfoActivity info, String name) {
        view(info, name).performClick();
        // Work posted by the click is given a chance to run before the caller checks the page.
        Idle.until(() -> true);
    }

    private void type(InfoActivity info, String name, String text) {
        ((TextView) view(info, name)).setText(text);
    }

    private String text(InfoActivity info, String name) {
        return ((TextView) view(info, name)).getText().toString();
    }

    /** Taps a button and waits for the backend's answer shown as the given toast. */
    private void clickUntilToast(InfoActivity info, String name, String toast) {
        // Clearing toasts first stops an earlier toast with the same text from ending the wait at
        // once.
        ShadowToast.reset();
        click(info, name);
        Idle.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code on this page and waits until the page tells it was sent to the phone. */
    private String code(InfoActivity info, String button, String phone) {
        clickUntilToast(info, button, "验证码已发送，请注意查收！");
        // The code is read from the backend's record of the last code sent to that phone, which is
        // why the sent-code toast must appear first.
        return Backend.lastCode(phone);
    }

    private static String otherThan(String code) {
        // Returns a six-digit code that cannot match: "111111" when the real code is "000000",
        // otherwise "000000".
        return "000000".equals(code) ? "111111" : "000000";
    }

    @Test
    public void floatButtonAfterLoginOpensEachMenuEntry() throws Exception {
        // A notice value is set only while the float parameters are fetched, so the button starts
        // with an unread notice; the finally block puts it back to 0.
        Backend.set("notice", 7);
        try {
            // as the login dialog does after a login: the float params, then the button
            new FloatPresent().getFloatParams(game);
            Idle.until(() -> floatView(game) != null);
        } finally {
            Backend.set("notice", 0);
        }
        FloatView button = floatView(game);
        assertEquals(View.VISIBLE, button.getVisibility());

        // a drag moves the button and opens nothing
        int y = ((WindowManager.LayoutParams) button.getLayoutParams()).y;
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 130, 310);
        touch(button, MotionEvent.ACTION_UP, 130, 310);
        // The move is 120 right and 300 down from (10, 10); x is expected to be exactly 120 and y
        // the old value plus 300.
        assertEquals(120, ((WindowManager.LayoutParams) button.getLayoutParams()).x);
        assertEquals(y + 300, ((WindowManager.LayoutParams) button.getLayoutParams()).y);
        // A drag that ends with an up event must not open the float menu.
        assertFalse(ShadowDialog.getLatestDialog() instanceof FloatDialog);

        Dialog menu = tapFloat();
        assertTrue(menu instanceof FloatDialog);
        // the unread notice is a new message
        assertEquals(View.VISIBLE, menu.findViewById(id("menulayout_message_point")).getVisibility());
        assertEquals(View.GONE, menu.findViewById(id("menulayout_gift_point")).getVisibility());
        String[] entries = {"menulayout_account", "menulayout_gift", "menulayout_area", "menulayout_newgame",
                "menulayout_service", "menulayout_message"};
        // Page indices line up with the entries above: account 0, gift 3, area 4, new games 6,
        // service 11 and message 10.
        int[] pages = {0, 3, 4, 6, 11, 10};
        for (int i = 0; i < entries.length; i++) {
            entryOpens(tapFloat(), entries[i], pages[i]);
        }
        // After the message entry has been opened, the saved last-message value is 0 and the next
        // menu shows no message dot.
        assertEquals(0, SharedPreferencesManage.getInstance().getLastMessage());
        menu = tapFloat();
        assertEquals(View.GONE, menu.findViewById(id("menulayout_message_point")).getVisibility());

        // WeChat follow: refused without WeChat, else the guide page and WeChat itself
        menu.findViewById(id("menulayout_follow")).performClick();
        assertEquals("手机未安装微信，请先下载安装", ShadowToast.getTextOfLatestToast());
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // A MAIN/LAUNCHER filter is registered for the app's launcher activity so the package
        // manager reports it as installed and launchable.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        tapFloat().findViewById(id("menulayout_follow")).performClick();
        Dialog follow = ShadowDialog.getLatestDialog();
        assertTrue(follow instanceof WXSubscribeDialog && follow.isShowing());
        String url = shadowOf((WebView) follow.findViewById(id("wan3456_wxsubscribe_webview"))).getLastLoadedUrl();
        // The guide page is loaded with the user's token added as a query parameter.
        assertEquals(user.getWechatGuidePageUrl() + "?token=" + user.getToken(), url);
        // The open button closes the follow dialog before starting the app's launcher activity.
        follow.findViewById(id("wan3456_wxsubscribe_open")).performClick();
        assertFalse(follow.isShowing());
        assertEquals("com.tencent.mm", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());

        // hide: the button goes and a shake brings it back
        tapFloat().findViewById(id("menulayout_gone")).performClick();
        assertNull(floatView(game));
        assertTrue(sdk.isShake());
        assertEquals("摇一摇手机，开启悬浮窗！", toastView());
    }

    @Test
    public void hiddenExtrasGiveTheShortMenu() {
        // the server hides the platform's extras and has news and gifts: the game starts again
        for (String key : new String[]{"hide_ltd", "last_news", "last_gift"}) {
            // With these three switches set, the server hides the extras and reports fresh news
            // and gifts; the SDK is started again so the new init data is used.
            Backend.set(key, 1);
        }
        try {
            sdk.initSdk(game, 0, (code, msg) -> heard.add("init again " + code));
            Idle.until(() -> heard.contains("init again 1"));
            new FloatPresent().getFloatParams(game);
            Idle.until(() -> floatView(game) != null);
        } finally {
            for (String key : new String[]{"hide_ltd", "last_news", "last_gift"}) {
                Backend.set(key, 0);
            }
        }
        Dialog menu = tapFloat();
        // With the extras hidden, the float menu is the short `FloatHideDialog` variant with four
        // entries plus hide.
        assertTrue(menu instanceof FloatHideDialog);
        // The fresh news and gifts show as dots on the area and gift entries.
        assertEquals(View.VISIBLE, menu.findViewById(id("menulayout_area_point")).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(id("menulayout_gift_point")).getVisibility());
        String[] entries = {"menulayout_account", "menulayout_gift", "menulayout_area", "menulayout_message"};
        // Pages match the full menu for the same entries: account 0, gift 3, area 4 and message
        // 10.
        int[] pages = {0, 3, 4, 10};
        for (int i = 0; i < entries.length; i++) {
            entryOpens(tapFloat(), entries[i], pages[i]);
        }
        menu = tapFloat();
        // Once both entries have been opened, the area and gift dots are gone.
        assertEquals(View.GONE, menu.findViewById(id("menulayout_area_point")).getVisibility());
        assertEquals(View.GONE, menu.findViewById(id("menulayout_gift_point")).getVisibility());
        menu.findViewById(id("menulayout_gone")).performClick();
        assertNull(floatView(game));
        assertEquals("摇一摇手机，开启悬浮窗！", toastView());

        // a later game screen gets a menu of its own
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog's context is a wrapper, so its base context is compared with the new activity
        // to show the menu is bound to the later screen.
        assertEquals(next, ((android.content.ContextWrapper) FloatHideDialog.getInstance(next).getContext()).getBaseContext());
    }

    @Test
    public void eachPageByItsIndex() {
        InfoActivity info = open(InfoActivity.INDEX_ACCOUNT);
        // Page 0 shows the account page with the registered name, and "未绑定" for phone and number
        // while neither is bound.
        assertTrue(page(info) instanceof UserCenterFragment);
        assertEquals("账户", text(info, "wan3456_info_title"));
        assertEquals(user.getUserName(), text(info, "wan3456_usercenter_name"));
        assertEquals("未绑定", text(info, "wan3456_usercenter_phone"));
        assertEquals("未绑定", text(info, "wan3456_usercenter_qq"));

        InitBean.InitData init = sdk.getInitData();
        // Each row holds an index, the expected title and the init-data URL the page should load;
        // indices 4 and 5 share one title but load different URLs.
        Object[][] webPages = {{3, "礼包", init.getGift_url()}, {4, "资讯", init.getActivity_url()},
                {5, "资讯", init.getBbs_url()}, {6, "新游", init.getRecommend_game_url()},
                {11, "客服", init.getService_center_url()}, {8, "我的消息", init.getMessage_center_url()},
                {10, "消息", init.getLast_message_url()}, {12, "家长监护", init.getParent_trace_url()}};
        for (Object[] web : webPages) {
            info = open((Integer) web[0]);
            assertEquals(web[1], text(info, "wan3456_info_title"));
            WebView webView = view(info, "wan3456_web_webview");
            // Each web page loads its URL with "?token=" and the user's token added.
            assertEquals(web[2] + "?token=" + user.getToken(), shadowOf(webView).getLastLoadedUrl());
            // a page opened by itself has nothing to go back to
            assertEquals(View.GONE, view(info, "wan3456_web_back").getVisibility());
        }
    }

    @Test
    public void tabBarMenuAndBackWalkThroughThePages() {
        // `InfoMenuDialog` state is cleared first, so the more button below builds its menu for
        // this test's activity.
        InfoMenuDialog.clearInfoMenu();
        InfoActivity info = open(InfoActivity.INDEX_ACCOUNT);
        // Tabs are clicked in this order and each title is checked; every page reached is kept for
        // the back-press walk below.
        String[] tabs = {"wan3456_info_gift", "wan3456_info_game", "wan3456_info_area", "wan3456_info_service"};
        String[] titles = {"礼包", "新游", "资讯", "客服"};
        List<Fragment> opened = new ArrayList<>();
        opened.add(page(info));
        for (int i = 0; i < tabs.length; i++) {
            click(info, tabs[i]);
            assertEquals(titles[i], text(info, "wan3456_info_title"));
            opened.add(page(info));
        }
        assertTrue(page(info) instanceof ServiceCenterFragment);

        click(info, "wan3456_info_morebtn");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof InfoMenuDialog && menu.isShowing());
        // Picking account from the more menu closes the menu and shows the account page.
        menu.findViewById(id("wan3456_info_account")).performClick();
        Idle.until(() -> true);
        assertFalse(menu.isShowing());
        assertTrue(page(info) instanceof UserCenterFragment);

        // the message centre reached from the account page goes back to it
        click(info, "wan3456_usercenter_message");
        assertTrue(page(info) instanceof MessageCenterFragment);
        click(info, "wan3456_web_back");
        assertTrue(page(info) instanceof UserCenterFragment);

        // Five pages were opened by tabs; from the account page, the first press lands on the
        // service page (index 4), then new games, area and gift, and the fifth press reaches the
        // starting account page, which is not checked here.
        for (int i = opened.size() - 1; i >= 0; i--) {
            info.onBackPressed();
            Idle.until(() -> true);
            if (i > 0) {
                assertEquals(opened.get(i).getClass(), page(info).getClass());
            }
        }
        // With no pages left to go back to, the activity is still open, and one more back press
        // finishes it.
        assertFalse(info.isFinishing());
        info.onBackPressed();
        assertTrue(info.isFinishing());

        info = open(InfoActivity.INDEX_GIFT);
        // The close button finishes the activity from any page, here the gift page.
        click(info, "wan3456_info_closebtn");
        assertTrue(info.isFinishing());
    }

    @Test
    public void passwordByOldPasswordAndQQ() {
        InfoActivity info = open(InfoActivity.INDEX_ACCOUNT);
        click(info, "wan3456_usercenter_changepass");
        assertTrue(page(info) instanceof ChangePassIndexFragment);
        // Without a bound phone, the index page's submit leads to the old-password form, which
        // shows the account name.
        click(info, "wan3456_changepass_submit");
        assertTrue(page(info) instanceof ChangePassFragment);
        assertEquals(user.getUserName(), text(info, "wan3456_changepass_name"));

        type(info, "wan3456_changepass_oldpass", "abc");
        // "abc" is rejected by the local format check before any request, so the toast can be
        // checked at once.
        click(info, "wan3456_changepass_submit");
        assertEquals("原密码格式错误,正确格式：6-20位字母数字！", ShadowToast.getTextOfLatestToast());
        type(info, "wan3456_changepass_oldpass", "wrong12");
        type(info, "wan3456_changepass_newpass", "secret2");
        type(info, "wan3456_changepass_newpass_repeat", "secret3");
        // A repeat that differs from the new password shows the mismatch tip and sends nothing.
        click(info, "wan3456_changepass_submit");
        assertEquals(View.VISIBLE, view(info, "wan3456_changepass_newpass_tip").getVisibility());
        type(info, "wan3456_changepass_newpass_repeat", "secret2");
        // A wrong old password is rejected by the server, so the toast is waited for.
        clickUntilToast(info, "wan3456_changepass_submit", "原密码错误");
        type(info, "wan3456_changepass_oldpass", "secret1");
        ShadowToast.reset();
        // Toasts are cleared so the check below sees the toast from the successful change.
        click(info, "wan3456_changepass_submit");
        Idle.until(() -> page(info) instanceof ChangePassIndexFragment);
        // A successful change returns to the index page and saves the new password for this
        // account.
        assertEquals("secret2", SharedPreferencesManage.getInstance().getPassword(user.getUserName()));
        assertTrue(ShadowToast.getLatestToast().getView() != null);

        click(info, "wan3456_changepass_back");
        assertTrue(page(info) instanceof UserCenterFragment);
        click(info, "wan3456_usercenter_bindqq");
        assertTrue(page(info) instanceof QQFragment);
        // An empty number is refused locally with the prompt toast.
        click(info, "wan3456_qq_submit");
        assertEquals("请输入QQ号", ShadowToast.getTextOfLatestToast());
        type(info, "wan3456_qq_num", "12");
        // A two-digit number is refused with the format toast, which is waited for.
        clickUntilToast(info, "wan3456_qq_submit", "QQ号格式错误");
        type(info, "wan3456_qq_num", "12345678");
        clickUntilToast(info, "wan3456_qq_submit", "QQ绑定成功！");
        Idle.until(() -> page(info) instanceof UserCenterFragment);
        // After binding, the account page shows the bound number.
        assertEquals("12345678", text(info, "wan3456_usercenter_qq"));
    }

    @Test
    public void bindPhoneChangePasswordByCodeAndUnbind() {
        // Builds an 11-digit number: "13" plus a value from 100000000 to 999999999, for example
        // 13512345678.
        String phone = "13" + (100000000 + RANDOM.nextInt(900000000));
        InfoActivity info = open(InfoActivity.INDEX_ACCOUNT);
        click(info, "wan3456_usercenter_bindphone");
        assertTrue(page(info) instanceof BindPhoneFragment);
        // "123" fails the 11-digit check before any request, so no code is sent.
        type(info, "wan3456_bindphone_phone", "123");
        click(info, "wan3456_bindphone_getcode");
        assertEquals("手机号格式错误,正确格式:11位手机号！", ShadowToast.getTextOfLatestToast());
        type(info, "wan3456_bindphone_phone", phone);
        String code = code(info, "wan3456_bindphone_getcode", phone);
        // Submitting with an empty code fails the local code-format check.
        click(info, "wan3456_bindphone_submit");
        assertEquals("验证码格式错误!", ShadowToast.getTextOfLatestToast());
        type(info, "wan3456_bindphone_code", otherThan(code));
        clickUntilToast(info, "wan3456_bindphone_submit", "验证码错误");
        type(info, "wan3456_bindphone_code", code);
        clickUntilToast(info, "wan3456_bindphone_submit", "绑定手机成功");
        Idle.until(() -> page(info) instanceof UserCenterFragment);
        // The phone is shown masked: first three digits, four stars, last four, so 13512345678
        // becomes "135****5678".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(info, "wan3456_usercenter_phone"));

        click(info, "wan3456_usercenter_changepass");
        // With a phone bound, the index page's phone option opens the code-based form, and its
        // notice is hidden.
        click(info, "wan3456_changepassphone_submit");
        assertTrue(page(info) instanceof ChangePassPhoneFragment);
        assertEquals(View.GONE, view(info, "wan3456_changepass_notice").getVisibility());
        code = code(info, "wan3456_changepass_getcode", phone);
        type(info, "wan3456_changepass_newpass", "secret3");
        type(info, "wan3456_changepass_newpass_repeat", "secret4");
        // The code is still empty here, so the format toast comes before any password check.
        click(info, "wan3456_changepass_submit");
        assertEquals("验证码格式错误!", ShadowToast.getTextOfLatestToast());
        type(info, "wan3456_changepass_code", code);
        click(info, "wan3456_changepass_submit");
        // With a valid code but a repeat that differs, only the mismatch tip is shown.
        assertEquals(View.VISIBLE, view(info, "wan3456_changepass_newpass_tip").getVisibility());
        type(info, "wan3456_changepass_newpass_repeat", "secret3");
        click(info, "wan3456_changepass_submit");
        Idle.until(() -> page(info) instanceof ChangePassIndexFragment);
        // Success returns to the index page and saves the new password locally.
        assertEquals("secret3", SharedPreferencesManage.getInstance().getPassword(user.getUserName()));

        click(info, "wan3456_changepass_back");
        click(info, "wan3456_usercenter_bindphone");
        // With a phone bound, the bind-phone entry opens the unbind page, showing the masked
        // number.
        assertTrue(page(info) instanceof UnbindFragment);
        assertEquals("已绑定手机：" + phone.substring(0, 3) + "****" + phone.substring(7), text(info, "wan3456_unbindphone_num"));
        code = code(info, "wan3456_unbindphone_getcode", phone);
        // An empty code is refused with the `BINDPHONE_SMS_ERROR` text.
        click(info, "wan3456_unbindphone_submit");
        assertEquals(StaticString.BINDPHONE_SMS_ERROR, ShadowToast.getTextOfLatestToast());
        type(info, "wan3456_unbindphone_code", code);
        clickUntilToast(info, "wan3456_unbindphone_submit", "解除手机成功");
        Idle.until(() -> page(info) instanceof UserCenterFragment);
        // Unbinding reports "certification 0" to the user listener and resets the account page to
        // "未绑定".
        assertTrue(heard.contains("certification 0"));
        assertEquals("未绑定", text(info, "wan3456_usercenter_phone"));
    }
}
