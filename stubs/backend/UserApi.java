// Stand-in for the game's backend: the user/* paths (accounts, logins, SMS codes, phone and ID card
// binding, passwords, role report). Codes are sent to no phone: Backend.lastCode(phone) reads them.
package backend;

import static backend.Backend.ACCOUNTS;
import static backend.Backend.APP_KEY;
import static backend.Backend.CODES;
import static backend.Backend.RANDOM;
import static backend.Backend.ROUTES;
import static backend.Backend.SETTINGS;
import static backend.Backend.TOKENS;
import static backend.Backend.WEB;
import static backend.Backend.byPhone;
import static backend.Backend.byToken;
import static backend.Backend.decrypt;
import static backend.Backend.fail;
import static backend.Backend.field;
import static backend.Backend.map;
import static backend.Backend.md5;
import static backend.Backend.ok;
import static backend.Backend.tokenError;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend.Account;

final class UserApi {

    /** The number players send their registration SMS to. */
    static final String SMS_NUMBER = "1069034560";
    /** random_id of a device -> the accounts used on it, latest first. */
    static final Map<String, List<String>> DEVICES = new HashMap<>();
    /** Phones that asked to register by sending an SMS. */
    static final Set<String> PREREGISTERED = new HashSet<>();

    private UserApi() {
    }

    static void routes() {
        ROUTES.put("/v3/user/login", UserApi::login);
        ROUTES.put("/v3/user/tokenlogin", UserApi::tokenLogin);
        ROUTES.put("/v3/user/setidcardandlogin", UserApi::setIdCardAndLogin);
        ROUTES.put("/v3/user/quickreg", UserApi::quickReg);
        ROUTES.put("/v3/user/preregister", UserApi::preRegister);
        ROUTES.put("/v3/user/register", UserApi::register);
        ROUTES.put("/v3/user/deviceuser", r -> ok(map("accounts_list", deviceAccounts(r))));
        ROUTES.put("/v3/user/phonelogin", UserApi::phoneLogin);
        ROUTES.put("/v3/user/smsnologin", UserApi::smsNoLogin);
        ROUTES.put("/v3/user/sms", UserApi::sms);
        ROUTES.put("/v3/user/resetpassnologin", UserApi::resetPassNoLogin);
        ROUTES.put("/v3/user/resetpass", UserApi::resetPass);
        ROUTES.put("/v3/user/reset_pass_by_phone_after_login", UserApi::resetPassByPhone);
        ROUTES.put("/v3/user/setidcard", UserApi::setIdCard);
        ROUTES.put("/v3/user/setphone", UserApi::setPhone);
        ROUTES.put("/v3/user/setinfo", UserApi::setInfo);
        ROUTES.put("/v3/user/checkdatastate", UserApi::checkDataState);
        ROUTES.put("/v3/user/playerinfo", r -> byToken(r) == null ? tokenError() : ok(map()));
    }

    /** A login answer for the account: a new token and the user data the SDKs read. */
    static Map<String, Object> login(Account account, JsonObject request, int isRegister) {
        String device = field(request, "random_id");
        if (!device.isEmpty()) {
            List<String> accounts = DEVICES.computeIfAbsent(device, d -> new ArrayList<>());
            accounts.remove(account.username);
            accounts.add(0, account.username);
        }
        String token = Backend.random(32);
        TOKENS.put(token, account);
        long tstamp = System.currentTimeMillis() / 1000;
        boolean verified = account.idCard != null;
        int notice = SETTINGS.get("notice");
        int unread = notice != 0 && account.noticeRead != notice ? 1 : 0;
        return ok(map("userid", account.userid, "token", token, "tstamp", tstamp,
                "sign", md5(account.userid + "" + tstamp + APP_KEY), "phone", account.phone, "qq", account.qq,
                "is_register", isRegister, "is_pay_user", PayApi.hasPaid(account) ? 1 : 0,
                "identify_ask", verified ? 1 : SETTINGS.get("identify_ask"),
                "identify_msg", verified ? "" : "根据国家规定，游戏用户需要进行实名认证",
                "identify_status", identifyStatus(account), "bind_phone_tip", "绑定手机，保障账号安全",
                "cp_bind_phone_switch", account.phone.isEmpty() ? 1 : 0, "cp_identify_switch", verified ? 0 : 1,
                "wechat_guide_page_url", WEB + "wechat", "show_msg_modal", unread, "user_sdk_message_id", notice,
                "notice_type", SETTINGS.get("notice_type"), "msg_url", WEB + "notice?id=" + notice,
                "last_message", unread, "last_service_message", 0));
    }

    static List<String> deviceAccounts(JsonObject request) {
        return DEVICES.getOrDefault(field(request, "random_id"), new ArrayList<>());
    }

    /** 0 not verified, 1 adult, 2 minor. */
    static int identifyStatus(Account account) {
        return account.idCard == null ? 0 : age(account.idCard) >= 18 ? 1 : 2;
    }

    /** Age from an 18-character ID number's birth date, -1 when it is not one. */
    static int age(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Checks a name and an ID number and binds them, or says what is wrong. */
    private static String idCardError(Account account, JsonObject request) {
        String idCard = field(request, "id_card");
        if (field(request, "true_name").trim().isEmpty()) {
            return "姓名不能为空";
        }
        if (age(idCard) < 0) {
            return "身份证号码格式错误";
        }
        account.trueName = field(request, "true_name");
        account.idCard = idCard;
        return null;
    }

    /** Whether code is the last one sent to phone; a code serves once. */
    private static boolean codeOk(String phone, String code) {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(CODES.get(phone))) {
            return false;
        }
        CODES.remove(phone);
        return true;
    }

    private static String newCode(String phone) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        CODES.put(phone, code);
        return code;
    }

    static String freeName(String prefix) {
        String name;
        do {
            name = prefix + (100000 + RANDOM.nextInt(900000));
        } while (ACCOUNTS.containsKey(name));
        return name;
    }

    /** The account named in the request if its password matches, else null. */
    private static Account checkPassword(JsonObject request) {
        Account account = ACCOUNTS.get(field(request, "username"));
        return account != null && account.password.equals(decrypt(field(request, "password"))) ? account : null;
    }

    private static Object login(JsonObject request) {
        if (!ACCOUNTS.containsKey(field(request, "username"))) {
            return fail(0, "账号不存在");
        }
        Account account = checkPassword(request);
        return account == null ? fail(0, "密码错误，请重新输入") : login(account, request, 0);
    }

    private static Object tokenLogin(JsonObject request) {
        Account account = byToken(request);
        return account == null ? tokenError() : login(account, request, 0);
    }

    private static Object setIdCardAndLogin(JsonObject request) {
        Account account = checkPassword(request);
        if (account == null) {
            return fail(0, "账号或密码错误");
        }
        String error = idCardError(account, request);
        return error != null ? fail(0, error) : login(account, request, 0);
    }

    /** A free name and a password for the player to register with; nothing is kept yet. */
    private static Object quickReg(JsonObject request) {
        return ok(map("username", freeName("ys"), "password", Backend.encrypt(Backend.random(8))));
    }

    /** Registration by SMS: the code the player is to send from the phone, and where to. */
    private static Object preRegister(JsonObject request) {
        String phone = field(request, "username");
        if (ACCOUNTS.containsKey(phone) || byPhone(phone) != null) {
            return fail(0, "该手机号已注册");
        }
        PREREGISTERED.add(phone);
        return ok(map("phone", phone, "code", newCode(phone), "to_number", SMS_NUMBER, "ttl", 300));
    }

    /** Account registration; with sms_code (phone and code) or register_type 3 (after preregister) the name is a phone. */
    private static Object register(JsonObject request) {
        String username = field(request, "username");
        String password = decrypt(field(request, "password"));
        boolean byCode = request.has("sms_code");
        boolean bySms = field(request, "register_type").equals("3");
        if (password == null) {
            return fail(0, "密码格式错误");
        }
        if (ACCOUNTS.containsKey(username) || (byCode || bySms) && byPhone(username) != null) {
            return fail(0, "该账号已存在");
        }
        if (byCode && !codeOk(username, field(request, "sms_code"))) {
            return fail(0, "验证码错误");
        }
        if (bySms && !PREREGISTERED.remove(username)) {
            return fail(0, "请先发送注册短信");
        }
        Account account = Backend.newAccount(username, password);
        if (byCode || bySms) {
            account.phone = username;
        }
        return login(account, request, 1);
    }

    /** Login by phone and code; a phone with no account gets one. */
    private static Object phoneLogin(JsonObject request) {
        String phone = field(request, "phone");
        if (!codeOk(phone, field(request, "sms_code"))) {
            return fail(0, "验证码错误");
        }
        Account account = byPhone(phone);
        if (account != null) {
            return login(account, request, 0);
        }
        account = Backend.newAccount(ACCOUNTS.containsKey(phone) ? freeName("ys") : phone, Backend.random(8));
        account.phone = phone;
        return login(account, request, 1);
    }

    /** Codes before login: type 2 resets a password (phone bound), 4 registers (phone free), 5 logs in. */
    private static Object smsNoLogin(JsonObject request) {
        String phone = field(request, "phone");
        String type = field(request, "type");
        if (!phone.matches("1\\d{10}")) {
            return fail(0, "手机号格式错误");
        }
        if (type.equals("2") && byPhone(phone) == null) {
            return fail(0, "该手机号未绑定账号");
        }
        if (type.equals("4") && (byPhone(phone) != null || ACCOUNTS.containsKey(phone))) {
            return fail(0, "该手机号已注册");
        }
        newCode(phone);
        return ok(map());
    }

    /** Codes after login: type 1 to the phone being bound, else (reset password, unbind) to the bound phone. */
    private static Object sms(JsonObject request) {
        Account account = byToken(request);
        if (account == null) {
            return tokenError();
        }
        String phone = field(request, "phone");
        if (field(request, "type").equals("1")) {
            if (!phone.matches("1\\d{10}")) {
                return fail(0, "手机号格式错误");
            }
            if (byPhone(phone) != null) {
                return fail(0, "该手机号已绑定账号");
            }
        } else if (account.phone.isEmpty()) {
            return fail(0, "账号未绑定手机");
        } else {
            phone = account.phone;
        }
        newCode(phone);
        return ok(map());
    }

    private static Object resetPassNoLogin(JsonObject request) {
        String phone = field(request, "phone");
        Account account = byPhone(phone);
        String password = decrypt(field(request, "new_password"));
        if (account == null) {
            return fail(0, "该手机号未绑定账号");
        }
        if (!codeOk(phone, field(request, "sms_code"))) {
            return fail(0, "验证码错误");
        }
        if (password == null) {
            return fail(0, "密码格式错误");
        }
        account.password = password;
        return ok(map("username", account.username));
    }

    private static Object resetPass(JsonObject request) {
        Account account = byToken(request);
        String password = decrypt(field(request, "new_password"));
        if (account == null) {
            return tokenError();
        }
        if (!account.password.equals(decrypt(field(request, "old_password")))) {
            return fail(0, "原密码错误");
        }
        if (password == null) {
            return fail(0, "密码格式错误");
        }
        account.password = password;
        return ok(map());
    }

    private static Object resetPassByPhone(JsonObject request) {
        Account account = byToken(request);
        String password = decrypt(field(request, "new_password"));
        if (account == null) {
            return tokenError();
        }
        if (!codeOk(account.phone, field(request, "sms_code"))) {
            return fail(0, "验证码错误");
        }
        if (password == null) {
            return fail(0, "密码格式错误");
        }
        account.password = password;
        return ok(map());
    }

    private static Object setIdCard(JsonObject request) {
        Account account = byToken(request);
        if (account == null) {
            return tokenError();
        }
        String error = idCardError(account, request);
        return error != null ? fail(0, error) : ok(map("identify_status", identifyStatus(account)));
    }

    /** type 1 binds phone with its code, type 2 unbinds the bound phone with its code. */
    private static Object setPhone(JsonObject request) {
        Account account = byToken(request);
        if (account == null) {
            return tokenError();
        }
        String code = field(request, "sms_code");
        if (field(request, "type").equals("1")) {
            String phone = field(request, "phone");
            if (byPhone(phone) != null) {
                return fail(0, "该手机号已绑定账号");
            }
            if (!codeOk(phone, code)) {
                return fail(0, "验证码错误");
            }
            account.phone = phone;
        } else {
            if (account.phone.isEmpty()) {
                return fail(0, "账号未绑定手机");
            }
            if (!codeOk(account.phone, code)) {
                return fail(0, "验证码错误");
            }
            account.phone = "";
        }
        return ok(map("identify_status", identifyStatus(account)));
    }

    private static Object setInfo(JsonObject request) {
        Account account = byToken(request);
        String qq = field(request, "qq");
        if (account == null) {
            return tokenError();
        }
        if (!qq.matches("\\d{5,12}")) {
            return fail(0, "QQ号格式错误");
        }
        account.qq = qq;
        return ok(map("qq", qq));
    }

    /** The float button's red dots: an unread notice counts as a new message. */
    private static Object checkDataState(JsonObject request) {
        Account account = byToken(request);
        if (account == null) {
            return tokenError();
        }
        int notice = SETTINGS.get("notice");
        return ok(map("recommand_time", 0, "last_news", SETTINGS.get("last_news"), "last_gift", SETTINGS.get("last_gift"),
                "last_service_message", 0, "last_message", notice != 0 && account.noticeRead != notice ? 1 : 0));
    }
}
