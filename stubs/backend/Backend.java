// Stand-in for the game's backend (sign-in and billing server): the JDK's HttpServer on port 80 and
// HttpsServer on port 443 at the address "api.example" resolves to, answering each path the SDKs post
// to, whatever the host name, with JSON computed from the request and from the accounts, tokens, SMS
// codes and orders it keeps in memory. The request's sign is not checked. Paths live in UserApi,
// PayApi and GameApi; this file holds the server, the dispatch, the shared state and the helpers.
// Robolectric loads this class again in each sandbox: every public method hands over to the copy the
// system class loader holds, so one server and one state serve the whole JVM.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** The app key the app ships (AndroidManifest meta-data appKey): signs answers and keys the AES passwords. */
    static final String APP_KEY = "lantetra-ys-appkey";
    /** Where the web pages named in the answers live. */
    static final String WEB = "https://api.sdk.example/v3/web/";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    /** A player account; phone and qq are "" while unbound. */
    static final class Account {
        final int userid;
        final String username;
        String password;
        String phone = "";
        String qq = "";
        String trueName;
        String idCard;
        int noticeRead;

        Account(int userid, String username, String password) {
            this.userid = userid;
            this.username = username;
            this.password = password;
        }
    }

    /** An order; it stays unpaid unless a test calls setPaid. */
    static final class Order {
        final String id;
        final Account account;
        final String extraInfo;
        boolean paid;

        Order(String id, Account account, String extraInfo) {
            this.id = id;
            this.account = account;
            this.extraInfo = extraInfo;
        }
    }

    static final Map<String, Account> ACCOUNTS = new HashMap<>();
    static final Map<String, Account> TOKENS = new HashMap<>();
    /** Phone -> the last code sent to it. */
    static final Map<String, String> CODES = new HashMap<>();
    static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    static final List<String> LOGS = new ArrayList<>();
    /** The server's settings for this game (see set). */
    static final Map<String, Integer> SETTINGS = new HashMap<>();
    static final Map<String, Function<JsonObject, Object>> ROUTES = new HashMap<>();
    /** Path -> the last request's fields. */
    static final Map<String, String> REQUESTS = new HashMap<>();
    /** Path -> the raw answer its next request gets instead (see answerOnce). */
    static final Map<String, String> ANSWERS = new HashMap<>();

    static {
        SETTINGS.put("channel", 1001);
        SETTINGS.put("yyb_status", 1);
        SETTINGS.put("register_type", 1);
        SETTINGS.put("update", 0);
        SETTINGS.put("update_version", 0);
        SETTINGS.put("notice", 0);
        SETTINGS.put("notice_type", 1);
        SETTINGS.put("ysdk_pay_switch", 0);
        SETTINGS.put("hide_ltd", 0);
        SETTINGS.put("sdk_update", 0);
        SETTINGS.put("identify_ask", 2);
        SETTINGS.put("last_news", 0);
        SETTINGS.put("last_gift", 0);
        UserApi.routes();
        PayApi.routes();
        GameApi.routes();
    }

    private static final Class<?> HOME = home();
    private static boolean started;

    private Backend() {
    }

    /** Starts both servers once per JVM. */
    public static synchronized void start() throws Exception {
        if (HOME != Backend.class) {
            home("start");
            return;
        }
        if (started) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Objects.requireNonNull(System.getProperty("backend.keystore"), "backend.keystore"))) {
            keyStore.load(in, password);
        }
        // the JDK's own TLS, whose first engine sets up its EC groups with the first provider: Robolectric
        // puts Conscrypt first, which cannot, so it steps aside meanwhile
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) {
            Security.removeProvider(conscrypt.getName());
        }
        try {
            ssl.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, position);
            }
        }
        InetAddress address = InetAddress.getByName("api.example");
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", Backend::handle);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", Backend::handle);
        http.start();
        https.start();
        started = true;
    }

    /** The SMS code last sent to this phone (no API returns it), or null. */
    public static synchronized String lastCode(String phone) {
        if (HOME != Backend.class) {
            return (String) home("lastCode", phone);
        }
        return CODES.get(phone);
    }

    /**
     * Changes one of the server's settings: channel (the channel id it knows, 1001), yyb_status (1),
     * register_type (1), update (0, 1 offer, 2 force) and update_version (0), notice (the id of the
     * notice shown after login, 0 none) and notice_type (1), ysdk_pay_switch (0 YSDK recharge, 1 own pay list),
     * hide_ltd (0, 1 hides the platform's extras), sdk_update (0, 1 offer, 2 force an SDK update),
     * identify_ask (what a player whose identity is not verified is asked: 2 may skip, 3 must verify),
     * last_news and last_gift (0, 1 lights the float menu's area and gift dots).
     */
    public static synchronized void set(String key, int value) {
        if (HOME != Backend.class) {
            home("set", key, value);
            return;
        }
        SETTINGS.put(key, value);
    }

    /** The id of the last order placed, or null. */
    public static synchronized String lastOrder() {
        if (HOME != Backend.class) {
            return (String) home("lastOrder");
        }
        String last = null;
        for (String id : ORDERS.keySet()) {
            last = id;
        }
        return last;
    }

    /** The fields (JSON) of the last request to this path, e.g. "/v3/game/init", or null. */
    public static synchronized String lastRequest(String path) {
        if (HOME != Backend.class) {
            return (String) home("lastRequest", path);
        }
        return REQUESTS.get(path);
    }

    /** The next request to this path gets this raw answer, e.g. "" (for tests only: an empty or broken answer). */
    public static synchronized void answerOnce(String path, String answer) {
        if (HOME != Backend.class) {
            home("answerOnce", path, answer);
            return;
        }
        ANSWERS.put(path, answer);
    }

    /** Marks an order paid (for tests only: nothing else pays). */
    public static synchronized void setPaid(String orderId) {
        if (HOME != Backend.class) {
            home("setPaid", orderId);
            return;
        }
        ORDERS.get(orderId).paid = true;
    }

    /** Makes every YSDK access token seen so far expired: the next user/ysdklogin with one answers 3101. */
    public static synchronized void expireYsdkTokens() {
        if (HOME != Backend.class) {
            home("expireYsdkTokens");
            return;
        }
        GameApi.YSDK_TOKENS.replaceAll((token, valid) -> false);
    }

    private static Class<?> home() {
        try {
            return Class.forName(Backend.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return Backend.class;
        }
    }

    private static Object home(String name, Object... args) {
        try {
            for (Method method : HOME.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Function<JsonObject, Object> route = ROUTES.get(exchange.getRequestURI().getPath());
            if (route == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Object answer;
            String canned;
            synchronized (Backend.class) {
                JsonObject request = type != null && type.startsWith("multipart/form-data") ? form(body, type) : json(body);
                REQUESTS.put(exchange.getRequestURI().getPath(), request.toString());
                answer = route.apply(request);
                canned = ANSWERS.remove(exchange.getRequestURI().getPath());
            }
            byte[] out = (canned != null ? canned : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static JsonObject json(String body) {
        JsonElement element = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        return element.getAsJsonObject();
    }

    /** A multipart body's parts as fields, a file part's content as its field's value. */
    private static JsonObject form(String body, String type) {
        JsonObject fields = new JsonObject();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : body.split(boundary)) {
            int name = part.indexOf("name=\"");
            int content = part.indexOf("\r\n\r\n");
            if (name >= 0 && content > name) {
                String value = part.substring(content + 4);
                fields.addProperty(part.substring(name + 6, part.indexOf('"', name + 6)),
                        value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return fields;
    }

    /** A request field as text, "" when absent. */
    static String field(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The account a request's token belongs to, or null. */
    static Account byToken(JsonObject request) {
        return TOKENS.get(field(request, "token"));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errno", 1);
        answer.put("msg", "成功");
        answer.put("data", data);
        return answer;
    }

    /** An error answer; data is an empty object, as some callers read data before errno. */
    static Map<String, Object> fail(int errno, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errno", errno);
        answer.put("msg", msg);
        answer.put("data", new LinkedHashMap<>());
        return answer;
    }

    static Map<String, Object> tokenError() {
        return fail(2, "登录已失效，请重新登录");
    }

    /** Key, value, key, value... in order. */
    static Map<String, Object> map(Object... entries) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < entries.length; i += 2) {
            map.put((String) entries[i], entries[i + 1]);
        }
        return map;
    }

    static Account newAccount(String username, String password) {
        Account account = new Account(10000 + ACCOUNTS.size() + 1, username, password);
        ACCOUNTS.put(username, account);
        return account;
    }

    static Account byPhone(String phone) {
        for (Account account : ACCOUNTS.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    /** Random text of letters and digits. */
    static String random(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A password as AESHelper sends it: Base64 of JSON {value, iv, sign}, value being AES/CBC of the
     * text under the first 16 characters of md5(app key), sign md5(iv + value + key). Null when it
     * does not open.
     */
    static String decrypt(String sealed) {
        try {
            JsonObject box = json(new String(Base64.getMimeDecoder().decode(sealed), StandardCharsets.UTF_8));
            String value = field(box, "value");
            String iv = field(box, "iv");
            if (!md5(iv + value + aesKey()).equals(field(box, "sign"))) {
                return null;
            }
            return new String(aes(Cipher.DECRYPT_MODE, iv).doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String encrypt(String text) {
        try {
            String iv = random(16);
            String value = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8)));
            String box = GSON.toJson(map("value", value, "iv", iv, "sign", md5(iv + value + aesKey())));
            return Base64.getEncoder().encodeToString(box.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String aesKey() {
        return md5(APP_KEY).substring(0, 16);
    }

    private static Cipher aes(int mode, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
