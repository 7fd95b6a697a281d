package testsupport;

import android.content.Context;
import android.view.View;

import com.obteria.union.UnionWan3456;
import com.obteria.union.inter.UserCallBackListener;
import com.obteria.union.view.FloatView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the union SDK's tests share. */
public final class Union {

    public static final String API = "http://apix.gameunion.example/v3/";

    private Union() {
    }

    /** The SDK as a new start of the game gets it, once the requests of the one before have answered. */
    public static UnionWan3456 newSdk() {
        Idle.settle();
        UnionWan3456.instance = null;
        return UnionWan3456.getInstance();
    }

    /** A game's user listener writing what it hears into the list. */
    public static UserCallBackListener listener(List<String> heard) {
        return new UserCallBackListener() {
            public void onLoginSuccess(int userId, int tstamp, String sign, int identifyStatus) {
                heard.add("login " + userId + " " + identifyStatus);
            }

            public void onLoginFailed(String errorMsg) {
                heard.add("failed " + errorMsg);
            }

            public void onLogout() {
                heard.add("logout");
            }

            public void onCertification(int identifyStatus) {
                heard.add("certification " + identifyStatus);
            }
        };
    }

    /** The backend stand-in's answer to a request posted straight to it. */
    public static String post(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The float button in the game's window, or null. */
    public static FloatView floatView(Context game) {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof FloatView) {
                return (FloatView) v;
            }
        }
        return null;
    }
}
