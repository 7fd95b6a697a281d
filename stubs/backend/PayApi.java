// Stand-in for the game's backend: the pay/* paths (anti-addiction checks, pay lists, orders for the
// union pay centre and for YSDK). Orders stay unpaid; only a test marks one paid (Backend.setPaid).
package backend;

import static backend.Backend.APP_KEY;
import static backend.Backend.ORDERS;
import static backend.Backend.ROUTES;
import static backend.Backend.SETTINGS;
import static backend.Backend.WEB;
import static backend.Backend.byToken;
import static backend.Backend.fail;
import static backend.Backend.field;
import static backend.Backend.map;
import static backend.Backend.md5;
import static backend.Backend.ok;
import static backend.Backend.random;
import static backend.Backend.tokenError;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend.Account;
import backend.Backend.Order;

final class PayApi {

    /** The pay methods this game offers: type, name, description. */
    static final List<Map<String, Object>> PAY_LIST = new ArrayList<>();

    static {
        String[] methods = {"alipay", "支付宝", "支付宝快捷支付", "xypay_ali", "支付宝H5", "支付宝网页支付",
                "wechat", "微信支付", "微信官方支付", "zwxpay", "微信H5", "微信网页支付", "wftpay", "微信WAP", "微信WAP支付",
                "unionpay", "银联支付", "银联在线支付", "yeepay", "银行卡支付", "储蓄卡、信用卡支付"};
        for (int i = 0; i < methods.length; i += 3) {
            PAY_LIST.add(map("pay_type", methods[i], "pay_name", methods[i + 1], "desc", methods[i + 2], "status", 1));
        }
    }

    private PayApi() {
    }

    static void routes() {
        ROUTES.put("/v3/pay/fcm/identify", PayApi::identify);
        ROUTES.put("/v3/pay/fcm/money", PayApi::fcmMoney);
        ROUTES.put("/v3/pay/paylist", PayApi::payList);
        ROUTES.put("/v3/pay/ysdkpaylist", PayApi::payList);
        ROUTES.put("/v3/pay/payinit", PayApi::payInit);
        ROUTES.put("/v3/pay/ysdkpayinit", PayApi::ysdkPayInit);
        ROUTES.put("/v3/pay/ysdkpayresult", PayApi::ysdkPayResult);
    }

    static boolean hasPaid(Account account) {
        for (Order order : ORDERS.values()) {
            if (order.account == account && order.paid) {
                return true;
            }
        }
        return false;
    }

    /** The amount in yuan, -1 when it is not a positive number. */
    private static int money(JsonObject request) {
        try {
            int money = (int) Double.parseDouble(field(request, "money"));
            return money > 0 ? money : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Order newOrder(Account account, String extraInfo) {
        Order order = new Order(System.currentTimeMillis() + String.format("%04d", ORDERS.size() + 1), account, extraInfo);
        ORDERS.put(order.id, order);
        return order;
    }

    /** identify_ask 1 when the player's identity is verified, else the setting (2 may skip, 3 must verify). */
    private static Object identify(JsonObject request) {
        Account account = byToken(request);
        if (account == null) {
            return tokenError();
        }
        boolean verified = account.idCard != null;
        return ok(map("identify_ask", verified ? 1 : SETTINGS.get("identify_ask"),
                "identify_msg", verified ? "" : "根据国家规定，充值前需要进行实名认证"));
    }

    /** Minors: over 50 yuan at once is refused (money_ask 3), less asks to go on (2); others pass (1). */
    private static Object fcmMoney(JsonObject request) {
        Account account = byToken(request);
        int money = money(request);
        if (account == null) {
            return tokenError();
        }
        if (money < 0) {
            return fail(0, "充值金额错误");
        }
        int age = UserApi.age(account.idCard);
        if (age < 0 || age >= 18) {
            return ok(map("money_ask", 1, "money_msg", ""));
        }
        return money > 50 ? ok(map("money_ask", 3, "money_msg", "根据国家规定，未成年人单次充值不能超过50元"))
                : ok(map("money_ask", 2, "money_msg", "您是未成年人，请理性消费"));
    }

    private static Object payList(JsonObject request) {
        return byToken(request) == null ? tokenError() : ok(map("discount", 100, "pay_list", PAY_LIST));
    }

    /** An order for the chosen method, with what that method needs to start. */
    private static Object payInit(JsonObject request) {
        Account account = byToken(request);
        int money = money(request);
        String payType = field(request, "pay_type");
        if (account == null) {
            return tokenError();
        }
        if (money < 0) {
            return fail(0, "充值金额错误");
        }
        if (PAY_LIST.stream().noneMatch(method -> method.get("pay_type").equals(payType))) {
            return fail(0, "不支持该支付方式");
        }
        String id = newOrder(account, field(request, "extra_info")).id;
        Map<String, Object> data = map("order_id", id);
        switch (payType) {
            case "alipay":
                String content = "out_trade_no=\"" + id + "\"&subject=\"" + field(request, "role_name") + "\"&total_fee=\"" + money + "\"";
                data.put("alipay_content", content);
                data.put("alipay_sign", md5(content + APP_KEY));
                break;
            case "xypay_ali":
                data.put("xy_token_id", random(32));
                break;
            case "wftpay":
                data.put("wft_token_id", random(32));
                break;
            case "wechat":
                data.put("wechat_pay_url", WEB + "pay/wechat?order_id=" + id);
                break;
            case "zwxpay":
                data.put("zwx_prepay_id", random(32));
                data.put("zwx_prepay_url", WEB + "pay/zwx?order_id=" + id);
                break;
            case "unionpay":
                data.put("unionpay_url", WEB + "pay/unionpay");
                data.put("unionpay_params", map("order_id", id, "txn_amt", money * 100));
                break;
            default:
                data.put("yeepay_url", WEB + "pay/yeepay?order_id=" + id);
        }
        return ok(data);
    }

    /** A YSDK order: a game order (extra_info) already paid answers is_pay_success; switch picks the own pay list. */
    private static Object ysdkPayInit(JsonObject request) {
        Account account = byToken(request);
        int money = money(request);
        String extraInfo = field(request, "extra_info");
        if (account == null) {
            return tokenError();
        }
        if (money < 0) {
            return fail(0, "充值金额错误");
        }
        for (Order order : ORDERS.values()) {
            if (order.account == account && order.paid && !extraInfo.isEmpty() && order.extraInfo.equals(extraInfo)) {
                return ok(map("order_id", order.id, "is_pay_success", true, "switch", false));
            }
        }
        Order order = newOrder(account, extraInfo);
        return ok(map("order_id", order.id, "is_pay_success", false, "switch", SETTINGS.get("ysdk_pay_switch") == 1));
    }

    private static Object ysdkPayResult(JsonObject request) {
        Account account = byToken(request);
        Order order = ORDERS.get(field(request, "order_id"));
        if (account == null) {
            return tokenError();
        }
        if (order == null || order.account != account) {
            return fail(0, "订单不存在");
        }
        return ok(map("order_id", order.id, "is_pay_success", order.paid));
    }
}
