package backend;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.obteria.sdk.tools.AESHelper;
import com.obteria.sdk.tools.HttpUtils_2;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.io.File;
import java.io.FileWriter;

import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class BackendSmokeTest {
    @BeforeClass
    public static void up() throws Exception {
        Backend.start();
        Backend.start();
    }

    static JSONObject post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        String s = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(url + " " + body + " -> " + s);
        return new JSONObject(s);
    }

    @Test
    public void smoke() throws Exception {
        System.out.println("loader " + Backend.class.getClassLoader() + " sys " + ClassLoader.getSystemClassLoader());
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(1, post("https://api.example/v3/game/init?sign=x", "{\"channel_ad_id\":\"1001\",\"random_id\":\"d1\"}").getInt("errno"));
        assertEquals(0, post("http://apix.gameunion.example/v3/game/init?sign=x", "{\"channel_ad_id\":\"9\"}").getInt("errno"));
        assertEquals(1, post("https://api.game-sdk.example/v3/user/smsnologin?sign=x", "{\"phone\":\"13800000001\",\"type\":5}").getInt("errno"));
        String code = Backend.lastCode("13800000001");
        assertNotNull(code);
        JSONObject login = post("https://api.game-sdk.example/v3/user/phonelogin?sign=x", "{\"phone\":\"13800000001\",\"sms_code\":\"" + code + "\",\"random_id\":\"d1\"}");
        assertEquals(1, login.getInt("errno"));
        String token = login.getJSONObject("data").getString("token");
        assertEquals(1, post("http://apix.gameunion.example/v3/user/playerinfo?sign=x", "{\"token\":\"" + token + "\"}").getInt("errno"));
        assertEquals(2, post("http://apix.gameunion.example/v3/user/playerinfo?sign=x", "{\"token\":\"bad\"}").getInt("errno"));
        String pw = AESHelper.encrypt("abc123", ctx).replace("\n", "\\n");
        assertEquals(1, post("http://apix.gameunion.example/v3/user/register?sign=x", "{\"username\":\"player1\",\"password\":\"" + pw + "\",\"random_id\":\"d1\"}").getInt("errno"));
        assertEquals(1, post("http://apix.gameunion.example/v3/user/login?sign=x", "{\"username\":\"player1\",\"password\":\"" + pw + "\"}").getInt("errno"));
        String bad = AESHelper.encrypt("zzz999", ctx).replace("\n", "\\n");
        JSONObject wrong = post("http://apix.gameunion.example/v3/user/login?sign=x", "{\"username\":\"player1\",\"password\":\"" + bad + "\"}");
        assertNotEquals(1, wrong.getInt("errno"));
        JSONObject q = post("http://apix.gameunion.example/v3/user/quickreg?sign=x", "{}");
        assertEquals(8, AESHelper.decrypt(ctx, q.getJSONObject("data").getString("password")).length());
        assertEquals("[\"player1\",\"13800000001\"]", post("http://apix.gameunion.example/v3/user/deviceuser?sign=x", "{\"random_id\":\"d1\"}").getJSONObject("data").getJSONArray("accounts_list").toString());
        JSONObject y = post("https://api.example/v3/user/ysdklogin?sign=x", "{\"open_id\":\"O1\",\"ysdk_access_token\":\"T1\"}");
        assertEquals("yyb", y.getJSONObject("data").getString("shadowName").substring(0, 3));
        String shadowPw = AESHelper.decrypt(ctx, y.getJSONObject("data").getString("shadowPswd"));
        Backend.expireYsdkTokens();
        assertEquals(3101, post("https://api.example/v3/user/ysdklogin?sign=x", "{\"open_id\":\"O1\",\"ysdk_access_token\":\"T1\"}").getInt("errno"));
        assertEquals(1, post("https://api.example/v3/user/ysdklogin?sign=x", "{\"open_id\":\"O1\",\"ysdk_access_token\":\"T2\"}").getInt("errno"));
        JSONObject order = post("https://api.game-sdk.example/v3/pay/payinit?sign=x", "{\"token\":\"" + token + "\",\"money\":6,\"pay_type\":\"unionpay\"}");
        assertEquals(Backend.lastOrder(), order.getJSONObject("data").getString("order_id"));
        Backend.setPaid(Backend.lastOrder());
        assertEquals(1, post("https://api.game-sdk.example/v3/user/tokenlogin?sign=x", "{\"token\":\"" + token + "\"}").getJSONObject("data").getInt("is_pay_user"));
        assertEquals(404, ((HttpURLConnection) new URL("http://api.example/nope").openConnection()).getResponseCode());
        // multipart through the app's own upload
        File f = File.createTempFile("log", ".txt");
        try (FileWriter w = new FileWriter(f)) { w.write("crash here"); }
        Map<String, Object> text = new HashMap<>();
        text.put("sdk_version", "4.3.13");
        Map<String, File> files = new HashMap<>();
        files.put("log", f);
        HttpUtils_2.getInstance().uploadFile("http://api.example/v3/log/upload?sign=x", text, files);
        Idle.until(() -> !Backend.logs().isEmpty());
        System.out.println("logs " + Backend.logs());
        Backend.set("yyb_status", 2);
        assertEquals(2, post("https://api.example/v3/game/init?sign=x", "{\"channel_ad_id\":\"1001\"}").getJSONObject("data").getInt("yyb_status"));
        Backend.set("yyb_status", 1);
    }
}
