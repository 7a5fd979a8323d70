/*
 * Prepares the home screen as a user finds it and offers helpers to read and touch it. startHome()
 * grants location and phone-state permissions, sets the device's last GPS fix and marks the
 * first-run tip as seen. It also disconnects the grab-order socket before building HomeActivity,
 * and keeps the controller so closeHome() can tear it down after each test. loginWithCar() and
 * parking() write users' cars and parking records straight into the backend store. tapMap() and
 * texts() turn map coordinates into touches and screens into comparable text.
 */
package com.up.uparking.parking;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.up.uparking.AppTest;
import com.up.uparking.R;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.UparkingApplication;
import com.up.uparking.ui.adapter.MYViewPagerAdapter;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** The home screen as a user opens it: permissions granted, a device fix, the first-run tip already seen. */
abstract class HomeTestBase extends AppTest {
    static final String PHONE = "13800000001", CAR = "川A12345";
    /** Beside the north entry gate of 天府广场地下停车场 (L001, gate G0011). */
    static final double GATE_LAT = 30.6578, GATE_LON = 104.0655;

    /**
     * Holds the most recent home screen. Tests that start several screens must destroy the earlier
     * ones themselves, because only this one is closed after the test.
     */
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    HomeActivity startHome(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The fix is set before the activity is built, so it is already available when the screen
        // starts.
        moveDevice(lat, lon);
        app.getSharedPreferences("parkTip", Context.MODE_PRIVATE).edit().putBoolean("isShow", false).commit();
        // The application-wide socket is disconnected before each build, so the home screen starts
        // with it disconnected.
        UparkingApplication.getInstance().getGrabOrderSocket().disconnect();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        settle();
        return home;
    }

    static void moveDevice(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The fix is stamped with the current time, so it reads as fresh instead of old.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void closeHome() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A signed-in user who owns CAR. */
    static void loginWithCar() {
        login(PHONE);
        Store s = backend.store;
        Store.Car c = new Store.Car();
        c.id = s.id("V");
        c.userId = s.userByPhone(PHONE).id;
        c.number = CAR;
        s.cars.add(c);
    }

    /** A self-parking record of the signed-in user at this lot: 1 booked a minute ago, else in since an hour. */
    static Store.Parking parking(String lotId, int status) {
        Store s = backend.store;
        Store.Parking p = new Store.Parking();
        p.id = s.id("K");
        p.userId = s.userByPhone(PHONE).id;
        p.lotId = lotId;
        p.carNumber = CAR;
        // Entry is recorded at the lot's first gate, so the lot must have at least one gate.
        p.gateIn = s.lots.get(lotId).gates.get(0).id;
        p.status = status;
        if (status == 1) {
            // now() is counted in seconds here: 60 back is the minute of the booking and 3600 back
            // is the hour since entry.
            p.bookingStart = s.now() - 60;
        } else {
            p.inTime = s.now() - 3600;
        }
        s.parkings.put(p.id, p);
        return p;
    }

    View view(int id) {
        return home.findViewById(id);
    }

    boolean shown(int id) {
        return view(id).isShown();
    }

    /** A finger tap on the map at this point, dy pixels below it (Web Mercator, as the map places markers). */
    void tapMap(LatLng at, float dy) {
        MapView map = (MapView) view(R.id.mapView_self);
        LatLng c = map.getMap().getCameraPosition().target;
        // World width in pixels at the camera zoom. At zoom 17 that is 256 × 131072 = 33,554,432
        // px, so a longitude 0.001° east of the centre lands about 93 px right of it.
        double world = 256 * Math.pow(2, map.getMap().getCameraPosition().zoom);
        // Before layout the map reports a size of 0, so the screen size stands in for it.
        int w = map.getWidth() > 0 ? map.getWidth() : map.getResources().getDisplayMetrics().widthPixels;
        int h = map.getHeight() > 0 ? map.getHeight() : map.getResources().getDisplayMetrics().heightPixels;
        float x = (float) (w / 2.0 + (at.longitude - c.longitude) / 360 * world);
        // mercatorY() gives the Web Mercator y as a fraction of world width, negated so north is
        // up. Only the difference from the centre is used, so its constant offset cancels. dy then
        // shifts the touch below the point.
        float y = (float) (h / 2.0 + (mercatorY(at.latitude) - mercatorY(c.latitude)) * world) + dy;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        // ln((1 + s) / (1 − s)) / (4π) is the Mercator y for latitude sine s. At the equator s = 0
        // and the result is 0.
        return -Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    ViewPager pager() {
        return (ViewPager) view(R.id.viewPager);
    }

    AMap map() {
        return ((MapView) view(R.id.mapView_self)).getMap();
    }

    /** The pager page now shown. */
    View currentPage() {
        // Reads the page view from the adapter by the current index instead of searching the
        // pager's children.
        return ((MYViewPagerAdapter) pager().getAdapter()).getPagerView(pager().getCurrentItem());
    }

    /** The texts of the pager page now shown. */
    String page() {
        return texts(currentPage());
    }

    static String texts(View v) {
        // A null view or one that is not VISIBLE, whether INVISIBLE or GONE, yields nothing, and
        // so does everything below it.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            // Each visible TextView's text is followed by '|', in depth-first child order. A
            // visible layout holding TextViews "A" and "B" gives "A|B|".
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
