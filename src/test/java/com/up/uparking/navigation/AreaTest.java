package com.up.uparking.navigation;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.up.uparking.AppTest;
import com.up.uparking.R;
import com.up.uparking.cascade.widget.widget.WheelView;
import com.up.uparking.ui.activity.HomeActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of this area share: the device position, taps a user makes, the navigator's calls. */
abstract class AreaTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's GPS fix, as the location stand-in and the navigator read it. */
    static void here(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device has no fix (yet). */
    static void noFix() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
    }


    /** Answers "是" in the app's two-button dialog showing this question. */
    static void confirm(String question) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        tap(d.findViewById(R.id.ok));
    }

    /** Picks the item at this index on the wheel that a tap on the field opens. */
    static void pick(View field, int index) {
        tap(field);
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheel.findViewById(R.id.id_selector)).setCurrentItem(index);
        tap(wheel.findViewById(R.id.btn_ok));
    }

    ActivityController<HomeActivity> homeController;

    /** The home screen of the signed-in user, as he opens it with the permissions granted. */
    HomeActivity startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        app().getSharedPreferences("parkTip", Context.MODE_PRIVATE).edit().putBoolean("isShow", false).commit();
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        return homeController.get();
    }

    /** A token of another user (a partner, a helper) who uses the app on his own phone. */
    static String other(String phone) {
        return backend.store.login(backend.store.newUser(phone));
    }

    /** What the other user's app sends: an app path of the backend with his token; the answer's context. */
    static JsonNode as(String token, String path, String... keyValues) {
        try {
            Map<String, String> body = new LinkedHashMap<String, String>();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
            ObjectMapper json = new ObjectMapper();
            HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("tokenId", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.writeValueAsBytes(body));
            }
            try (InputStream in = c.getInputStream()) {
                JsonNode answer = json.readTree(in);
                assertEquals(answer.toString(), "000000", answer.get("code").asText());
                return answer.get("context");
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Names of the navigator callbacks, recorded by a listener added before the screen adds its own. */
    static List<String> naviCalls() {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        AMapNavi.getInstance(app()).addAMapNaviListener((AMapNaviListener) Proxy.newProxyInstance(
                AMapNaviListener.class.getClassLoader(), new Class<?>[]{AMapNaviListener.class},
                (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? proxy == args[0]
                                : m.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "spy";
                    }
                    calls.add(m.getName() + (args != null && args.length == 1 && args[0] instanceof Integer ? args[0] : ""));
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        return calls;
    }

    @After
    public void closeScreens() {
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
        AMapNavi.getInstance(app()).destroy();
    }
}
