/*
 * Robolectric tests drive the LoginDialog that UnionWan3456.login opens, through each of its
 * pages: account login, auto-login, phone code, registration by each register_type, password
 * reset, real-name check and the bind-phone prompt. start() plays a game launch: a new SDK,
 * initSdk and setUserListener, then a wait for the init answer and a non-empty stored account
 * list, then login, capturing the dialog it opens. Saved preferences survive between starts, and
 * the auto-login and drop-down checks depend on that. Accounts are made directly at the backend
 * with random names. tearDown puts back the backend keys the tests change.
 */
package com.obteria.union.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Union.API;
import static testsupport.Union.post;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obteria.sdk.tools.AESHelper;
import com.obteria.union.UnionWan3456;
import com.obteria.union.dialog.BindPhoneDialog;
import com.obteria.union.dialog.NoticeDialog;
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

/** The union login dialog (jobs C1-C7) as a game opens it: initSdk, setUserListener, login. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /**
     * Random suffixes keep names and phones unique on the backend, which is shared by every test
     * of the class.
     */
    private static final Random RANDOM = new Random();
    private Activity game;
    private LoginDialog dialog;
    /** What the game's user listener heard, in order. */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once per class; keys set by one test stay set until tearDown restores them.
        Backend.start();
    }

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Idle.settle();
        // Restoring here, and not at the end of each test, covers tests that fail halfway.
        Backend.set("register_type", 1);
        Backend.set("notice", 0);
        Backend.set("identify_ask", 2);
    }

    /** The game starts (again): a new SDK instance, initSdk, setUserListener, then login opens the dialog. */
    private void start() {
        // A new SDK instance stands for a restart, while stored accounts and passwords remain.
        UnionWan3456 sdk = Union.newSdk();
        heard.clear();
        sdk.initSdk(game, 0, (code, msg) -> heard.add("init " + code));
        sdk.setUserListener(game, Union.listener(heard));
        // Login is only called once init has answered 1 and the stored account list has entries.
        Idle.until(() -> heard.contains("init 1") && !SharedPreferencesManage.getInstance().getAccountList().isEmpty());
        sdk.login(game);
        // The latest dialog is cast, so the test fails here if login opened anything else.
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
    }

    /** An account made at the backend beforehand (with a phone when sms_code is given); its login data. */
    private JSONObject account(String name, String password, String... smsCode) throws Exception {
        JSONObject js = new JSONObject().put("username", name).put("password", AESHelper.encrypt(password, game));
        // The optional varargs value is sent as sms_code; only the first is used.
        if (smsCode.length > 0) {
            js.put("sms_code", smsCode[0]);
        }
        // Returns only the data object of the register answer, which holds userid and token.
        return new JSONObject(post(API + "user/register", js)).getJSONObject("data");
    }

    private static String phone() {
        // 13 plus a nine-digit number gives an eleven-digit phone.
        return "13" + (100000000 + RANDOM.nextInt(900000000));
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String lastHeard() {
        return heard.get(heard.size() - 1);
    }

    private static String name(String prefix) {
        // Adds a six-digit number, e.g. first123456.
        return prefix + (100000 + RANDOM.nextInt(900000));
    }

    private <T extends View> T view(String id) {
        // Searches whichever dialog is current. Tests reassign dialog after each login, and the
        // lookup returns null for an id not on the page shown.
        return dialog.findViewById(Helper.getResId(game, id));
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
        // Idles the main looper so work the click posts has run before the test asserts.
        shadowOf(game.getMainLooper()).idle();
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps a button and waits for the backend's answer to be shown as the given toast. */
    private void clickUntilToast(String id, String toast) {
        // Clearing toasts first stops an earlier identical toast from ending the wait at once.
        ShadowToast.reset();
        click(id);
        Idle.until(() -> toast.equals(toast()));
    }

    /** Skips the optional real-name page the backend asks for after an unverified login (or waits for the login). */
    private void skipCertification() {
        // heard always holds the init entry after start(), so lastHeard never meets an empty list
        // here.
        Idle.until(() -> view("wan3456_certificat_ignore") != null || lastHeard().startsWith("login"));
        if (view("wan3456_certificat_ignore") != null) {
            click("wan3456_certificat_ignore");
        }
    }

    private void loginAs(String name, String password) {
        type("wan3456_login_account", name);
        type("wan3456_login_pass", password);
        click("wan3456_login_login");
    }

    @Test
    public void accountLoginRemembersPasswordAndOffersSavedAccounts() throws Exception {
        String first = name("first"), second = name("second");
        int firstId = account(first, "secret1").getInt("userid");
        int secondId = account(second, "secret2").getInt("userid");
        start();
        assertNotNull(((ImageView) view("wan3456_login_logoview")).getDrawable());
        // Empty fields, a two-letter account and a three-character password are all refused
        // locally, each with its own toast.
        loginAs("", "");
        assertEquals(StaticString.LOGIN_ACCOUNT_EMPTY, toast());
        loginAs("ab", "secret1");
        assertEquals(StaticString.LOGIN_ACCOUNT_ERROR, toast());
        loginAs(first, "123");
        assertEquals(StaticString.LOGIN_PASSWORD_ERROR, toast());
        loginAs(first, "wrong12");
        // A wrong password gets the server's toast and leaves the dialog open.
        Idle.until(() -> "密码错误，请重新输入".equals(toast()));
        assertTrue(dialog.isShowing());
        // Setting a notice before the login makes the login answer carry an unread notice.
        Backend.set("notice", 7);
        loginAs(first, "secret1");
        skipCertification();
        // The listener entry is the user id and 0 after a login without real-name data.
        assertEquals("login " + firstId + " 0", lastHeard());
        assertFalse(dialog.isShowing());
        // an unread notice opens after the login, and the float button's red dot comes with the float params
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // The red-dot flag arrives with the float params after the login, so it is awaited.
        Idle.until(() -> SharedPreferencesManage.getInstance().getLastMessage() == 1);
        Backend.set("notice", 0);
        UnionWan3456.getInstance().logout(game);

        UnionWan3456.getInstance().login(game);
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        // Once an account has logged in, login opens the auto-login page, so this button switches
        // to the manual page.
        click("wan3456_autologin_tologin");
        loginAs(second, "secret2");
        skipCertification();
        assertEquals("login " + secondId + " 0", lastHeard());
        UnionWan3456.getInstance().logout(game);

        // the login page offers the last account with its password, the other one in the drop-down
        UnionWan3456.getInstance().login(game);
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        click("wan3456_autologin_tologin");
        assertEquals(second, text("wan3456_login_account"));
        assertEquals("secret2", text("wan3456_login_pass"));
        click("wan3456_login_account_more");
        PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(Helper.getResId(game, "wan3456_account_listview"));
        // Both saved accounts are offered, and the list has been laid out with a real height.
        assertEquals(2, list.getCount());
        assertTrue(list.getHeight() > 0);
        shadowOf(list).performItemClick(1);
        // Position 1 holds the account used before the latest one, so picking it fills in first
        // and its saved password.
        assertEquals(first, text("wan3456_login_account"));
        assertEquals("secret1", text("wan3456_login_pass"));
        // Picking an item closes the drop-down.
        assertFalse(popup.isShowing());
    }

    @Test
    public void autoLoginOnTheNextStart() throws Exception {
        String name = name("auto");
        int id = account(name, "secret3").getInt("userid");
        start();
        loginAs(name, "secret3");
        skipCertification();
        assertEquals("login " + id + " 0", lastHeard());

        start();
        // The second start finds the saved account and greets it by name, logging in with no
        // typing.
        assertEquals("欢迎 " + name, text("wan3456_autologin_account"));
        skipCertification();
        assertEquals("login " + id + " 0", lastHeard());
        // The SDK's user data belongs to the account logged in on the earlier start.
        assertEquals(id, UnionWan3456.getInstance().getUserData().getUserid());
    }

    @Test
    public void phoneLoginWithCode() {
        start();
        // Switches to the phone page, where an empty and then a four-digit number are refused
        // locally.
        click("wan3456_login_phonelogin");
        click("wan3456_regist_getcode");
        assertEquals(StaticString.LOGIN_PHONE_EMPTY, toast());
        type("wan3456_regist_phone", "1234");
        click("wan3456_regist_getcode");
        assertEquals(StaticString.LOGIN_PHONE_ERROR, toast());
        String phone = phone();
        type("wan3456_regist_phone", phone);
        clickUntilToast("wan3456_regist_getcode", "验证码已发送，请注意查收！");
        // After the code is sent, the button shows a countdown starting with 可重取( and stays
        // disabled.
        Idle.until(() -> text("wan3456_regist_getcode").startsWith("可重取("));
        assertFalse(view("wan3456_regist_getcode").isEnabled());
        String code = Backend.lastCode(phone);
        // Picks a code that differs from the sent one: 222222 if the backend sent 111111, else
        // 111111.
        type("wan3456_regist_code", code.equals("111111") ? "222222" : "111111");
        clickUntilToast("wan3456_regist_confirm", "验证码错误");
        // The wrong-code reply produced exactly one toast since the reset.
        assertEquals(1, ShadowToast.shownToastCount());
        // An empty reply to phonelogin is shown as a network error.
        Backend.answerOnce("/v3/user/phonelogin", "");
        clickUntilToast("wan3456_regist_confirm", "网络异常,请稍后再试！");
        type("wan3456_regist_code", code);
        // The agreement box starts ticked; one click unticks it, so confirm asks for agreement,
        // and the next click ticks it again.
        click("wan3456_regist_agreement_check");
        click("wan3456_regist_confirm");
        assertEquals("是否同意游戏协议？", toast());
        click("wan3456_regist_agreement_check");
        click("wan3456_regist_confirm");
        skipCertification();
        // The login made by phone carries that phone in the user data.
        assertEquals(phone, UnionWan3456.getInstance().getUserData().getPhone());
        assertEquals("login " + UnionWan3456.getInstance().getUserData().getUserid() + " 0", lastHeard());
    }

    @Test
    public void registersByEachRegisterType() {
        // 1: account and password offered by the backend
        start();
        click("wan3456_login_regist");
        // With register_type 1 the backend fills in the account name, so the test waits until the
        // field is not empty.
        Idle.until(() -> text("wan3456_regist_account").length() > 0);
        String name = text("wan3456_regist_account");
        click("wan3456_regist_agreement_check");
        click("wan3456_regist_confirm");
        assertEquals("是否同意游戏协议？", toast());
        click("wan3456_regist_agreement_check");
        click("wan3456_regist_confirm");
        skipCertification();
        assertEquals(name, UnionWan3456.getInstance().getUserData().getUserName());
        assertTrue(lastHeard().startsWith("login "));

        // 2: phone, password and a code
        Backend.set("register_type", 2);
        start();
        // After the earlier login, start lands on auto-login, so it switches to the manual page
        // before registering.
        click("wan3456_autologin_tologin");
        click("wan3456_login_regist");
        String phone = phone();
        type("wan3456_regist_phone", phone);
        clickUntilToast("wan3456_regist_getcode", "验证码已发送，请注意查收！");
        type("wan3456_regist_pass", "secret4");
        // A two-digit code is refused locally before any request.
        type("wan3456_regist_code", "12");
        click("wan3456_regist_confirm");
        assertEquals("验证码格式错误！", toast());
        type("wan3456_regist_code", Backend.lastCode(phone));
        click("wan3456_regist_confirm");
        skipCertification();
        assertEquals(phone, UnionWan3456.getInstance().getUserData().getPhone());
        // The new password is saved under the phone as the account name.
        assertEquals("secret4", SharedPreferencesManage.getInstance().getPassword(phone));

        // 3: the player sends the backend's code by SMS, then confirms
        Backend.set("register_type", 3);
        start();
        click("wan3456_autologin_tologin");
        click("wan3456_login_regist");
        String smsPhone = phone();
        type("wan3456_regist_phone", smsPhone);
        type("wan3456_regist_pass", "secret5");
        // Different passwords in the two fields are refused locally.
        type("wan3456_regist_pass_again", "secret6");
        click("wan3456_regist_confirm");
        assertEquals("两次密码不一致", toast());
        type("wan3456_regist_pass_again", "secret5");
        // A non-JSON reply to preregister shows the server-data-error toast; the next confirm gets
        // a real answer.
        Backend.answerOnce("/v3/user/preregister", "<html>502 Bad Gateway</html>");
        clickUntilToast("wan3456_regist_confirm", "服务器数据错误！");
        click("wan3456_regist_confirm");
        Idle.until(() -> view("wan3456_sendmsg_content") != null);
        // The send-message page shows the code the backend issued for this phone.
        assertEquals("短信内容：" + Backend.lastCode(smsPhone), text("wan3456_sendmsg_content"));
        click("wan3456_sendmsg_sure");
        Intent sms = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The first tap starts an ACTION_SENDTO intent whose sms_body is that code.
        assertEquals(Backend.lastCode(smsPhone), sms.getStringExtra("sms_body"));
        // No receiver for SENT_SMS_ACTION is registered at this point.
        assertTrue(shadowOf(game.getApplication()).getReceiversForIntent(new Intent("SENT_SMS_ACTION")).isEmpty());
        // The second tap confirms the registration.
        click("wan3456_sendmsg_sure");
        skipCertification();
        assertEquals(smsPhone, UnionWan3456.getInstance().getUserData().getPhone());
        assertTrue(lastHeard().startsWith("login "));
    }

    @Test
    public void findAccountResetsPasswordByPhone() throws Exception {
        String phone = phone();
        // Requests a code of type 4 for the phone, then registers with it, so the account has this
        // phone.
        post("https://api.game-sdk.example/v3/user/smsnologin", new JSONObject().put("phone", phone).put("type", 4));
        int id = account(phone, "secret7", Backend.lastCode(phone)).getInt("userid");
        start();
        click("wan3456_login_findpass");
        click("wan3456_findpass_getcode");
        // Requesting a code with no number is refused locally.
        assertEquals("请填写完整的手机号码", toast());
        type("wan3456_findpass_mobile", phone);
        clickUntilToast("wan3456_findpass_getcode", "验证码已发送，请注意查收！");
        type("wan3456_findpass_code", Backend.lastCode(phone));
        type("wan3456_findpass_newpass", "12");
        click("wan3456_findpass_confirm");
        // A two-character new password is refused locally.
        assertEquals("密码格式错误！", toast());
        type("wan3456_findpass_newpass", "secret8");
        clickUntilToast("wan3456_findpass_confirm", "重置密码成功，请重新登录");
        // A successful reset saves the new password under the phone.
        assertEquals("secret8", SharedPreferencesManage.getInstance().getPassword(phone));
        loginAs(phone, "secret8");
        skipCertification();
        assertEquals("login " + id + " 0", lastHeard());
    }

    @Test
    public void realNameCheckDuringLogin() throws Exception {
        String name = name("real");
        int id = account(name, "secret9").getInt("userid");
        start();
        loginAs(name, "secret9");
        // An unverified account sees the certification page after login, with the skip button
        // labelled 忽略.
        Idle.until(() -> view("wan3456_certificat_sumbit") != null);
        assertEquals("忽略", text("wan3456_certificat_ignore"));
        click("wan3456_certificat_sumbit");
        assertEquals(StaticString.CERTIFICATION_INFO_ERROR, toast());
        type("wan3456_login_name", "张三");
        type("wan3456_login_num", "123");
        clickUntilToast("wan3456_certificat_sumbit", "身份证号码格式错误");
        type("wan3456_login_num", "110101199001011234");
        click("wan3456_certificat_sumbit");
        Idle.until(() -> !heard.isEmpty() && lastHeard().startsWith("login"));
        // A completed certification makes the listener entry end in 1.
        assertEquals("login " + id + " 1", lastHeard());

        // when the server makes it compulsory, 返回 refuses the login
        String must = name("realm");
        account(must, "secret12");
        // identify_ask 3 makes the page compulsory: the button reads 返回, and pressing it fails the
        // login, closes the dialog and leaves no user data.
        Backend.set("identify_ask", 3);
        start();
        click("wan3456_autologin_tologin");
        loginAs(must, "secret12");
        Idle.until(() -> view("wan3456_certificat_ignore") != null);
        assertEquals("返回", text("wan3456_certificat_ignore"));
        click("wan3456_certificat_ignore");
        assertEquals("failed 没有实名认证", lastHeard());
        assertFalse(dialog.isShowing());
        assertNull(UnionWan3456.getInstance().getUserData());

        // the login page's real-name login: account, password, name and ID number at once
        String other = name("realb");
        int otherId = account(other, "secret10").getInt("userid");
        start();
        click("wan3456_autologin_tologin");
        click("wan3456_login_cer");
        type("wan3456_login_account", other);
        // The real-name login page refuses to finish while fields are missing.
        click("wan3456_login_finish");
        assertEquals(StaticString.INFO_CERTIFICATION, toast());
        type("wan3456_login_pass", "secret10");
        type("wan3456_login_name", "李四");
        type("wan3456_login_num", "110101201001011234");
        click("wan3456_login_finish");
        Idle.until(() -> !heard.isEmpty() && lastHeard().startsWith("login"));
        // A login made through the real-name login page ends in 2.
        assertEquals("login " + otherId + " 2", lastHeard());
    }

    @Test
    public void payingUserWithoutPhoneIsSentToBindOne() throws Exception {
        String name = name("payer");
        JSONObject user = account(name, "secret11");
        // Opens an order for the account and marks it paid, so the account is a paying one without
        // a phone.
        post("https://api.game-sdk.example/v3/pay/payinit", new JSONObject().put("token", user.getString("token"))
                .put("money", "6").put("pay_type", "alipay"));
        Backend.setPaid(Backend.lastOrder());
        start();
        loginAs(name, "secret11");
        skipCertification();
        // A paying account without a phone gets BindPhoneDialog before the login is reported.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        assertTrue(heard.stream().noneMatch(h -> h.startsWith("login")));
        // Going back from the bind page completes the login report.
        ShadowDialog.getLatestDialog().findViewById(Helper.getResId(game, "wan3456_bindphone_back")).performClick();
        assertEquals("login " + user.getInt("userid") + " 0", lastHeard());
    }
}
