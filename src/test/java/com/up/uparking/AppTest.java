package com.up.uparking;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import com.android.volley.RequestQueue;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.uparking.ui.activity.UparkingApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the backend stand-in on loopback, and waiting for the app's answers. */
@RunWith(AppRunner.class)
public abstract class AppTest {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.shared();
    }

    @Before
    public void cleanBackend() throws Exception {
        backend.reset();
        // FileProvider keeps the roots it first saw; each test has new app folders.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The app's statics outlive a test: the last located place and the "summary changed" mark start blank. */
    @Before
    public void resetAppStatics() {
        UparkingApplication.setLpLat(0);
        UparkingApplication.setLpLon(0);
        UparkingApplication.setLpCity("");
        UparkingApplication.setLpAddr("");
        UparkingApplication.setLpPCD("");
        MiniApp.setSummaryChanged(false);
    }

    /** Requests still under way must not answer into the next test (whose backend no longer knows their token). */
    @After
    public void stopRequests() {
        if (MiniApp.requestQueue != null) {
            MiniApp.requestQueue.cancelAll(request -> true);
            MiniApp.requestQueue.stop();
        }
        // The sockets belong to the application object, which outlives the test: a screen left open
        // would keep them connected, and the next test's screen would then never send its token.
        // Its listeners go first, so that its disconnect handler does not connect again late.
        UparkingApplication.getInstance().getGrabOrderSocket().off();
        UparkingApplication.getInstance().getGrabOrderSocket().disconnect();
        UparkingApplication.getInstance().getSocket().disconnect();
    }

    /** A user of the stand-in, signed in on this device the way LoginActivity leaves it. */
    public static String login(String phone) {
        Store.User u = backend.store.userByPhone(phone);
        if (u == null) {
            u = backend.store.newUser(phone);
        }
        String token = backend.store.login(u);
        HttpUtil.saveHttpToken(token);
        MiniApp.token = token;
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putString("phone", phone).commit();
        return token;
    }

    /** Calls one of the stand-in's control paths (/stub/...) with these key/value pairs. */
    public static JsonNode stub(String path, String... keyValues) {
        try {
            Map<String, String> body = new LinkedHashMap<String, String>();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
            ObjectMapper json = new ObjectMapper();
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.writeValueAsBytes(body));
            }
            try (InputStream in = c.getInputStream()) {
                return json.readTree(in);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until every request the app has sent is answered and handled. */
    public static void settle() {
        try {
            Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            Set<?> pending = (Set<?>) f.get(MiniApp.requestQueue);
            waitFor("the app's requests", () -> {
                synchronized (pending) {
                    return pending.isEmpty();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A user's tap. The screens drop a tap that comes within 500 ms of real time after another
     * (CheckUtil.isFastDoubleClick); a test taps faster than a user, so that guard is cleared first.
     */
    public static void tap(View v) {
        try {
            java.lang.reflect.Field last = CheckUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root that shows exactly this text. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
