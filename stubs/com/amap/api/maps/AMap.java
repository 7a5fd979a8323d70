// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap), whose native GL renderer can't run
// on the JVM. This map draws nothing: it keeps the markers, circles, lines, camera, listeners and
// location source the app sets, and turns touches on its view into what a map does with them: a
// drag scrolls the camera, a tap on a marker goes to the OnMarkerClickListener (when that does not
// consume it, the marker's info window opens), a tap on an open info window goes to the
// OnInfoWindowClickListener and any other tap to the OnMapClickListener with the point under the
// finger. Screen positions follow the SDK's Web Mercator projection with 256 px tiles.
package com.amap.api.maps;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

    static final double TILE_SIZE = 256;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    private static final double EARTH_RADIUS_EQUATOR = 6378137;
    /** Size of the hit box of a marker without an image: the SDK's default pin. */
    private static final int DEFAULT_ICON_WIDTH = 40;
    private static final int DEFAULT_ICON_HEIGHT = 60;
    private static final String STATE_LAT = "amap.camera.lat";
    private static final String STATE_LNG = "amap.camera.lng";
    private static final String STATE_ZOOM = "amap.camera.zoom";
    private static final String STATE_BEARING = "amap.camera.bearing";

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /** The SDK opens on Beijing (Tian'anmen) at zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapTouchListener mapTouchListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private int myLocationType;

    private Marker infoWindowMarker;
    private View infoWindowView;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            if (marker == infoWindowMarker) {
                infoWindowMarker = null;
                infoWindowView = null;
            }
        }

        @Override
        public void showInfoWindow(Marker marker) {
            openInfoWindow(marker);
        }
    };

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The source is only kept here: this stub never calls its activate or deactivate. The SDK
     * calls activate with a listener that feeds the my-location layer, and calls deactivate when
     * that layer stops.
     */
    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    /**
     * The type is only stored, and nothing in this stub reads it. In the SDK, a type such as
     * LOCATION_TYPE_MAP_ROTATE makes the map follow the location and rotate with the device.
     */
    public void setMyLocationType(int type) {
        this.myLocationType = type;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        CameraPosition next = update.move.apply(camera, viewWidth(), viewHeight());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
    }

    /** Nothing is drawn, so the animation ends at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker, circle and line from the map. */
    public void clear() {
        for (Marker marker : markers) {
            marker.detach();
        }
        markers.clear();
        circles.clear();
        polylines.clear();
        infoWindowMarker = null;
        infoWindowView = null;
    }

    /** The visible markers whose position lies inside the map view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<>();
        int w = viewWidth();
        int h = viewHeight();
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            double[] p = toScreen(marker.getPosition());
            if (p[0] >= 0 && p[0] <= w && p[1] >= 0 && p[1] <= h) {
                result.add(marker);
            }
        }
        return result;
    }

    /** Metres per screen pixel at the camera target. */
    public float getScalePerPixel() {
        double worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
        return (float) (Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * EARTH_RADIUS_EQUATOR
                / worldSize);
    }

    // ---- stand-in internals used by the map views --------------------------------------------

    void saveState(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putDouble(STATE_LAT, camera.target.latitude);
        outState.putDouble(STATE_LNG, camera.target.longitude);
        outState.putFloat(STATE_ZOOM, camera.zoom);
        outState.putFloat(STATE_BEARING, camera.bearing);
    }

    void restoreState(Bundle savedState) {
        if (savedState == null || !savedState.containsKey(STATE_LAT)) {
            return;
        }
        camera = new CameraPosition(new LatLng(savedState.getDouble(STATE_LAT), savedState.getDouble(STATE_LNG)),
                savedState.getFloat(STATE_ZOOM), 0f, savedState.getFloat(STATE_BEARING));
    }

    void destroy() {
        clear();
        mapClickListener = null;
        markerClickListener = null;
        infoWindowClickListener = null;
        mapTouchListener = null;
        infoWindowAdapter = null;
        locationSource = null;
    }

    /**
     * Only single-finger drags and taps act on the map. A second pointer's events fall to the
     * default branch and are consumed there. So, unlike the SDK, there is no pinch or double-tap
     * zoom, rotation or tilt gesture, whatever UiSettings holds.
     */
    boolean onTouchEvent(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY)
                        > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    scrollBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap(x, y);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void scrollBy(float dx, float dy) {
        LatLng target = fromScreen(viewWidth() / 2.0 - dx, viewHeight() / 2.0 - dy);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
    }

    private void tap(float x, float y) {
        if (infoWindowMarker != null && infoWindowView != null) {
            double[] p = toScreen(infoWindowMarker.getPosition());
            float[] box = iconBox(infoWindowMarker, p);
            int w = infoWindowView.getMeasuredWidth();
            int h = infoWindowView.getMeasuredHeight();
            double left = p[0] - w / 2.0;
            double bottom = box[1];
            if (x >= left && x <= left + w && y >= bottom - h && y <= bottom) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
                }
                return;
            }
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            float[] box = iconBox(marker, toScreen(marker.getPosition()));
            if (x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3]) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (infoWindowMarker != null) {
            infoWindowMarker.hideInfoWindow();
            infoWindowMarker = null;
            infoWindowView = null;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /** The info window comes from the adapter; without one (or a null view) none is shown. */
    private void openInfoWindow(Marker marker) {
        if (infoWindowMarker != null && infoWindowMarker != marker) {
            infoWindowMarker.hideInfoWindow();
        }
        infoWindowMarker = marker;
        infoWindowView = null;
        // Without an adapter, or when the adapter gives null from both calls, this stub opens no
        // window. The SDK instead shows its default window with the marker's title and snippet.
        if (infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window != null) {
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                window.measure(unspecified, unspecified);
                infoWindowView = window;
            }
        }
    }

    /** left, top, right, bottom of the marker image on screen. */
    private static float[] iconBox(Marker marker, double[] p) {
        int w = DEFAULT_ICON_WIDTH;
        int h = DEFAULT_ICON_HEIGHT;
        if (marker.getIcon() != null) {
            Bitmap bitmap = marker.getIcon().getBitmap();
            if (bitmap != null) {
                w = bitmap.getWidth();
                h = bitmap.getHeight();
            }
        }
        float left = (float) (p[0] - marker.getAnchorU() * w);
        float top = (float) (p[1] - marker.getAnchorV() * h);
        return new float[] {left, top, left + w, top + h};
    }

    private int viewWidth() {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    private int viewHeight() {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Only the bearing enters this projection. The camera's tilt is kept but never applied here,
     * whereas the SDK draws a tilted camera in perspective.
     */
    private double[] toScreen(LatLng point) {
        double worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
        double[] c = project(camera.target, worldSize);
        double[] q = project(point, worldSize);
        double dx = q[0] - c[0];
        double dy = q[1] - c[1];
        double theta = Math.toRadians(-camera.bearing);
        double sx = dx * Math.cos(theta) - dy * Math.sin(theta);
        double sy = dx * Math.sin(theta) + dy * Math.cos(theta);
        return new double[] {viewWidth() / 2.0 + sx, viewHeight() / 2.0 + sy};
    }

    private LatLng fromScreen(double x, double y) {
        double worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
        double sx = x - viewWidth() / 2.0;
        double sy = y - viewHeight() / 2.0;
        double theta = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(theta) - sy * Math.sin(theta);
        double dy = sx * Math.sin(theta) + sy * Math.cos(theta);
        double[] c = project(camera.target, worldSize);
        return unproject(c[0] + dx, c[1] + dy, worldSize);
    }

    static double[] project(LatLng point, double worldSize) {
        double x = (point.longitude + 180) / 360 * worldSize;
        double sinLat = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        return new double[] {x, y};
    }

    static LatLng unproject(double x, double y, double worldSize) {
        double lng = x / worldSize * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / worldSize;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
