// Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNavi), whose routing and guidance
// need AMap's native engine and servers. This navigator is a process-wide instance that, once
// made, reports onInitNaviSuccess (on the main thread) to the listeners added by then. A route is
// computed from the points alone, in straight legs from the start through the way points to the
// end, and reported with onCalculateRouteSuccess (or onCalculateRouteFailure: 3 for a bad start,
// 6 for a bad end). startNavi reports onStartNavi and a spoken start text; an emulated trip
// (NaviType.EMULATOR) arrives after the route length at the emulator speed, a GPS trip when a fix
// of the device (LocationManager) comes within 20 m of the end, each fix going to
// onLocationChange. Arrival is reported by a spoken text and onArriveDestination(), then, for an
// emulated trip, onEndEmulatorNavi. pauseNavi/resumeNavi hold and continue the trip; destroy ends
// it and drops the instance.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapNavi {

    public static final int DrivingDefault = 0;

    private static final int ERROR_START_POINT = 3;
    private static final int ERROR_END_POINT = 6;
    private static final float ARRIVAL_RADIUS = 20f;
    /** Voice text type of the SDK's plain prompts. */
    private static final int TEXT_TYPE_NAVI = 1;

    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int emulatorSpeed = 60;
    private List<NaviLatLng> route;
    private float routeLength;
    private boolean navigating;
    private boolean paused;
    private int naviType;
    private long remainingMillis;
    private long legStartedAt;
    private boolean destroyed;

    private final Runnable arrive = new Runnable() {
        @Override
        public void run() {
            arrive();
        }
    };

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onDeviceLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new AMapNavi(app);
        }
        return instance;
    }

    private AMapNavi(Context context) {
        this.context = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                for (AMapNaviListener l : listeners()) {
                    l.onInitNaviSuccess();
                }
            }
        });
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Speed of emulated trips in km/h. */
    public void setEmulatorNaviSpeed(int speed) {
        if (speed > 0) {
            emulatorSpeed = speed;
        }
    }

    /**
     * The drive strategy for the given wishes. The stand-in routes in straight legs whatever the
     * strategy, so this is only a code: DrivingDefault without wishes, otherwise one bit a wish in
     * the order of the parameters.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
            boolean prioritiseHighway, boolean multipleRoute) {
        int strategy = DrivingDefault;
        boolean[] wishes = {avoidCongestion, avoidHighway, avoidCost, prioritiseHighway, multipleRoute};
        for (int i = 0; i < wishes.length; i++) {
            if (wishes[i]) {
                strategy |= 1 << i;
            }
        }
        return strategy;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
            int strategy) {
        NaviLatLng start = from == null || from.isEmpty() ? null : from.get(0);
        NaviLatLng end = to == null || to.isEmpty() ? null : to.get(to.size() - 1);
        return calculate(start, wayPoints, end);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(from, null, to);
    }

    public boolean startNavi(int type) {
        if (route == null || navigating || destroyed) {
            return false;
        }
        navigating = true;
        paused = false;
        naviType = type;
        remainingMillis = (long) (routeLength / (emulatorSpeed / 3.6) * 1000);
        for (AMapNaviListener l : listeners()) {
            l.onStartNavi(type);
            l.onGetNavigationText(TEXT_TYPE_NAVI, "开始导航，全程" + lengthText(routeLength));
        }
        proceed();
        return true;
    }

    public void pauseNavi() {
        if (!navigating || paused) {
            return;
        }
        paused = true;
        if (naviType == NaviType.EMULATOR) {
            handler.removeCallbacks(arrive);
            remainingMillis = Math.max(0, remainingMillis - (SystemClock.uptimeMillis() - legStartedAt));
        } else {
            stopGps();
        }
    }

    public void resumeNavi() {
        if (!navigating || !paused) {
            return;
        }
        paused = false;
        proceed();
    }

    public void destroy() {
        destroyed = true;
        navigating = false;
        handler.removeCallbacks(arrive);
        stopGps();
        listeners.clear();
        route = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private boolean calculate(NaviLatLng start, List<NaviLatLng> wayPoints, NaviLatLng end) {
        if (destroyed) {
            return false;
        }
        final int error;
        if (!valid(start)) {
            error = ERROR_START_POINT;
        } else if (!valid(end)) {
            error = ERROR_END_POINT;
        } else {
            error = 0;
            List<NaviLatLng> points = new ArrayList<>();
            points.add(start);
            if (wayPoints != null) {
                for (NaviLatLng p : wayPoints) {
                    if (valid(p)) {
                        points.add(p);
                    }
                }
            }
            points.add(end);
            float length = 0;
            for (int i = 1; i < points.size(); i++) {
                length += distance(points.get(i - 1), points.get(i));
            }
            route = points;
            routeLength = length;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                for (AMapNaviListener l : listeners()) {
                    if (error == 0) {
                        l.onCalculateRouteSuccess();
                    } else {
                        l.onCalculateRouteFailure(error);
                    }
                }
            }
        });
        return true;
    }

    private void proceed() {
        if (naviType == NaviType.EMULATOR) {
            legStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(arrive, remainingMillis);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no GPS: the trip waits for resumeNavi or destroy
        }
    }

    private void onDeviceLocation(Location location) {
        if (!navigating || paused || route == null) {
            return;
        }
        NaviLatLng here = new NaviLatLng(location.getLatitude(), location.getLongitude());
        AMapNaviLocation naviLocation = new AMapNaviLocation(here, location.getSpeed(), location.getBearing(),
                location.getAccuracy(), location.getTime());
        for (AMapNaviListener l : listeners()) {
            l.onLocationChange(naviLocation);
        }
        if (navigating && distance(here, route.get(route.size() - 1)) <= ARRIVAL_RADIUS) {
            arrive();
        }
    }

    private void arrive() {
        if (!navigating) {
            return;
        }
        navigating = false;
        stopGps();
        for (AMapNaviListener l : listeners()) {
            l.onGetNavigationText(TEXT_TYPE_NAVI, "到达目的地附近，本次导航结束");
            l.onArriveDestination();
        }
        if (naviType == NaviType.EMULATOR) {
            for (AMapNaviListener l : listeners()) {
                l.onEndEmulatorNavi();
            }
        }
    }

    private void stopGps() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(gpsListener);
        }
    }

    private List<AMapNaviListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private static boolean valid(NaviLatLng p) {
        return p != null && p.getLatitude() >= -90 && p.getLatitude() <= 90
                && p.getLongitude() >= -180 && p.getLongitude() <= 180
                && !(p.getLatitude() == 0 && p.getLongitude() == 0);
    }

    private static float distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    private static String lengthText(float metres) {
        if (metres >= 1000) {
            return String.format(Locale.CHINA, "%.1f公里", metres / 1000);
        }
        return Math.round(metres) + "米";
    }
}
