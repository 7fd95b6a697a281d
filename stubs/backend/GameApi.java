// Stand-in for the game's backend: game/init (the game's settings for the SDKs), the log upload, the
// notice's "don't show again" (usersdkmessage/setnomore) and the YSDK sign-in (user/ysdklogin), which
// gives each YSDK player an account of their own (the shadow account) for the union SDK.
package backend;

import static backend.Backend.APP_KEY;
import static backend.Backend.LOGS;
import static backend.Backend.ROUTES;
import static backend.Backend.SETTINGS;
import static backend.Backend.WEB;
import static backend.Backend.byToken;
import static backend.Backend.fail;
import static backend.Backend.field;
import static backend.Backend.map;
import static backend.Backend.md5;
import static backend.Backend.ok;
import static backend.Backend.tokenError;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Account;

final class GameApi {

    /** YSDK access token -> still valid. */
    static final Map<String, Boolean> YSDK_TOKENS = new HashMap<>();
    /** YSDK open_id -> its shadow account. */
    static final Map<String, Account> YSDK_USERS = new HashMap<>();

    private GameApi() {
    }

    static void routes() {
        ROUTES.put("/v3/game/init", GameApi::init);
        ROUTES.put("/v3/log/upload", r -> {
            LOGS.add(field(r, "log"));
            return ok(map());
        });
        ROUTES.put("/v3/usersdkmessage/setnomore", GameApi::setNoMore);
        ROUTES.put("/v3/user/ysdklogin", GameApi::ysdkLogin);
    }

    /** The init data of a known channel: update, register type, pages, contacts, tracking and the store backend (yyb_status). */
    private static Object init(JsonObject request) {
        String channel = field(request, "channel_ad_id");
        if (!channel.equals(String.valueOf(SETTINGS.get("channel")))) {
            return fail(0, "渠道不存在，初始化失败");
        }
        return ok(map("update", SETTINGS.get("update"), "update_version", SETTINGS.get("update_version"),
                "update_notice", "游戏有新版本，请更新后进入", "update_url", WEB + "download/game.apk",
                "recommand_time", 0, "recommend_game_url", WEB + "games",
                "last_news", SETTINGS.get("last_news"), "last_gift", SETTINGS.get("last_gift"),
                "tel", "400-800-3456", "qq", "800803456", "platform_service_qq", "800803457",
                "gift_url", WEB + "gift", "activity_url", WEB + "activity", "bbs_url", WEB + "bbs",
                "service_center_url", WEB + "service", "last_message_url", WEB + "lastmessage",
                "message_center_url", WEB + "message", "agreement_url", WEB + "agreement", "parent_trace_url", WEB + "parent",
                "accounts", UserApi.deviceAccounts(request), "show_win", 0, "hide_ltd", SETTINGS.get("hide_ltd"),
                "register_type", SETTINGS.get("register_type"), "ui_type", 0, "yyb_status", SETTINGS.get("yyb_status"),
                "sdk_update", sdkUpdate(SETTINGS.get("sdk_update")),
                "gdt_params", map("status", 1, "gdt_action_id", "1110803456", "gdt_secret_key", md5(APP_KEY + "gdt")),
                "qx_collect_sdk_params", map("status", 1, "game_id", "3456", "ditch_id", channel),
                "toutiaoParam", map("appName", "ys", "channel", channel, "aid", "803456", "isShow", true)));
    }

    /** An SDK update for the union SDK's version 4.3.13 when the setting is 1 (offer) or 2 (force). */
    private static Map<String, Object> sdkUpdate(int type) {
        return map("sdk_type", type, "sdk_version", type == 0 ? new ArrayList<>() : List.of("4.3.13"),
                "sdk_notice", type == 0 ? "" : "SDK有新版本，请更新后进入",
                "sdk_update_url", type == 0 ? "" : WEB + "download/sdk.apk");
    }

    private static Object setNoMore(JsonObject request) {
        Account account = byToken(request);
        if (account == null) {
            return tokenError();
        }
        if (field(request, "no_more_msg").equals("true")) {
            account.noticeRead = Integer.parseInt(field(request, "user_sdk_message_id"));
        }
        return ok(map());
    }

    /** An empty or expired access token answers 3101 (sign in to YSDK again). */
    private static Object ysdkLogin(JsonObject request) {
        String openId = field(request, "open_id");
        String accessToken = field(request, "ysdk_access_token");
        if (openId.isEmpty() || accessToken.isEmpty() || !YSDK_TOKENS.getOrDefault(accessToken, true)) {
            return fail(3101, "登录已失效，请重新登录");
        }
        YSDK_TOKENS.put(accessToken, true);
        Account account = YSDK_USERS.get(openId);
        int isRegister = 0;
        if (account == null) {
            account = Backend.newAccount(UserApi.freeName("yyb"), Backend.random(8));
            YSDK_USERS.put(openId, account);
            isRegister = 1;
        }
        Map<String, Object> answer = UserApi.login(account, request, isRegister);
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) answer.get("data");
        data.put("isRegister", isRegister);
        data.put("shadowName", account.username);
        data.put("shadowPswd", Backend.encrypt(account.password));
        return answer;
    }
}
