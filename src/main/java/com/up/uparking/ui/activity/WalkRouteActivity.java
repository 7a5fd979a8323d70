/*
 * Shows a walking route from the device's current position to a parking spot whose coordinates,
 * address and optional title arrive as Intent extras. onCreate binds the views, reads the extras,
 * sets up the map, registers the accelerometer and magnetic-field sensors and starts a location
 * request. onLocationChanged stores the first usable fix in lp, redraws the position marker and
 * circle, and calls walkRoute. walkRoute's asynchronous result arrives in onWalkRouteSearched,
 * which draws the first path with a WalkRouteToolOverlay. The sensor listener turns the camera
 * bearing once lp is set, and the start button hands lp and the spot to WalkNavigationActivity;
 * every navigation and non-walking route callback has an empty body.
 */
package com.up.uparking.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.bll.parking.bean.ParkingRecordInfo;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.FormulaUtil;
import com.up.uparking.util.map.overlay.WalkRouteOverlay;

/**
 * 步行的路线信息
 */
public class WalkRouteActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, AMap.OnMapClickListener, RouteSearch.OnRouteSearchListener, AMapNaviListener {

    /**
     * The map view's onCreate, onResume, onPause, onSaveInstanceState and onDestroy calls are
     * forwarded from the matching activity callbacks below.
     */
    private MapView mapView;
    private AMap mAMap;
    private RelativeLayout ry_smallWindow;
    private LinearLayout ry_bigWindow;
    private ImageView img_smallWind;
    private ImageView img_bigWind;
    private TextView tv_title;
    private TextView txt_start;
    //车位信息
    private double lon, lat;
    private String address;
    private ParkingRecordInfo info;
    private TextView poi_name, poi_distance, poi_address;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private Marker locationMarker;
    private FrameLayout layout_top_left;
    /**
     * Last accepted device position, null until the first successful fix; the sensor listener and
     * the start button both do nothing useful while it is null.
     */
    private LatLonPoint lp = null;
    private LatLonPoint startLp = null;
    private RelativeLayout ry_distance;
    private WalkRouteToolOverlay walkRouteOverlay;
    private SensorManager mSensorManager;
    /**
     * Heading in degrees last applied to the camera, used as the reference for the 30-degree
     * threshold in onSensorChanged.
     */
    private float lValue = 0;
    float floats;

    /**
     * 传感器事件监听
     */
    final SensorEventListener myListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Each event refreshes only the array for its own sensor type and keeps the last copy
            // of the other. Values are cloned because the framework may reuse an event's values
            // array.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values.clone();
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticFieldValues = event.values.clone();
            }
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                floats = event.values[1];
            }
            // Combines the latest gravity and geomagnetic vectors into the 3x3 matrix R2;
            // getOrientation then writes azimuth, pitch and roll, in radians, into values.
            SensorManager.getRotationMatrix(R2, null, accelerometerValues,
                    magneticFieldValues);
            SensorManager.getOrientation(R2, values);
            // Only the azimuth is converted, giving degrees in the range -180 to 180.
            values[0] = (float) Math.toDegrees(values[0]);
            // Small turns are ignored: with lValue 10, a new azimuth of 35 (difference 25) returns
            // here, while 45 (difference 35) is applied and becomes the new lValue. Crossing the
            // ±180 seam, such as -170 to 170, gives a difference of 340 and is applied.
            if (Math.abs(values[0] - lValue) < 30) {
                return;
            }
            lValue = values[0];
            // The camera is only rotated after a location fix exists, although lValue is updated
            // either way.
            if (lp != null) {
                float bear = values[0];
                Log.e("SENSOR", "bear:" + bear);
                mAMap.moveCamera(CameraUpdateFactory.changeBearing(bear));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * Buffers shared across sensor events: three axis values per sensor, the nine-element rotation
     * matrix, and the orientation output.
     */
    float[] accelerometerValues = new float[3];
    float[] magneticFieldValues = new float[3];
    float[] values = new float[3];
    float[] R2 = new float[9];

    /**
     * 方法必须重写
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walkroute_activity);
        UparkingApplication.getInstance().addActivity(this);
        mapView = (MapView) findViewById(R.id.mapView);
        // The map view must get onCreate with the saved state before init calls getMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // initView has to run before init, because init sets listeners and text on views that
        // initView looks up.
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_bigWind = (ImageView) findViewById(R.id.img_bigWind);
        img_smallWind = (ImageView) findViewById(R.id.img_smallWind);
        img_bigWind.setOnClickListener(this);
        img_smallWind.setOnClickListener(this);
        ry_bigWindow = (LinearLayout) findViewById(R.id.ry_bigWindow);
        ry_smallWindow = (RelativeLayout) findViewById(R.id.ry_smallWindow);
        poi_name = (TextView) findViewById(R.id.poi_name);
        poi_distance = (TextView) findViewById(R.id.poi_distance);
        poi_address = (TextView) findViewById(R.id.poi_address);
        txt_start = (TextView) findViewById(R.id.txt_start);
        // These three views are forced visible here, whatever the layout declares.
        poi_address.setVisibility(View.VISIBLE);
        poi_distance.setVisibility(View.VISIBLE);
        txt_start.setVisibility(View.VISIBLE);
        ry_distance = (RelativeLayout) findViewById(R.id.ry_distance);
        ry_distance.setOnClickListener(this);
    }

    /**
     * 初始化AMap对象
     */
    @SuppressWarnings("deprecation")
    private void init() {
        layout_top_left.setOnClickListener(this);
        txt_start.setOnClickListener(this);
        lon = getIntent().getDoubleExtra("lon", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        // The address may be null if the extra is absent; it is shown as is and later passed on to
        // navigation.
        address = getIntent().getStringExtra("address");
        poi_address.setText(address);
        // The map is configured only once, while mAMap is still unset.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            mAMap.setLocationSource(this);// 设置定位监听
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setOnMapClickListener(this);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setCompassEnabled(true);
            mAMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
            mAMap.getUiSettings().setRotateGesturesEnabled(true);
        }
        // Falls back to a fixed title when the extra is null or empty.
        String title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText("取车路线");
        }
        // Sensors are registered before location starts; their events cannot move the camera until
        // lp is set.
        initSensor();
        startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            // Expands the small info window into the big one; a tap on the map collapses it again
            // through clearMapArea.
            case R.id.img_smallWind:
                ry_bigWindow.setVisibility(View.VISIBLE);
                ry_smallWindow.setVisibility(View.GONE);
                break;
            case R.id.txt_start:
                // Navigation needs a fix as its start point; without one the user is told location
                // is still in progress. On success this screen finishes so it does not stay under
                // the navigation screen.
                if (lp != null) {
                    Intent intent = new Intent(WalkRouteActivity.this, WalkNavigationActivity.class);
                    ParkingLotNavigationInfo info = new ParkingLotNavigationInfo();
                    info.setStartLat(lp.getLatitude());
                    info.setStartLon(lp.getLongitude());
                    info.setCarportLon(lon);
                    info.setCarportLat(lat);
                    info.setCarportStreet(address);
                    ParkingRecordInfo recordInfo = this.info;
                    intent.putExtra("poiInfo", info);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(this, "定位中,请稍候.");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The map view must follow the activity lifecycle, so each callback forwards to it after
        // calling super.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client, then the map and the sensor listener, and
        // finally removes this activity from the application's activity list.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mapView.onDestroy();
        unregisterSensor();
        UparkingApplication.getInstance().popOneActivity(this);
    }

    /**
     * deactivate and activate are both empty: positions come straight from mlocationClient's
     * listener, not through the map's location source.
     */
    @Override
    public void deactivate() {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo naviStaticInfo) {
    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] paths) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        clearMapArea();
    }

    /**
     * Only acts when the big window is showing; otherwise a map tap changes nothing.
     */
    private void clearMapArea() {
        if (ry_bigWindow.getVisibility() == View.VISIBLE) {
            ry_bigWindow.setVisibility(View.GONE);
            ry_smallWindow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Only errorCode 1000 is treated as success. Any other code is shown in a toast, as
        // text.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first path is used; an empty path list leaves the map and distance text
            // unchanged.
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final WalkPath walkPath = result.getPaths().get(0);
                    // The previous overlay is removed so that repeated searches do not stack route
                    // lines on the map.
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                    }
                    // The path distance in metres is cut to an int before AMapUtil formats it into
                    // readable text.
                    String dis = AMapUtil.getFriendlyLength((int) result.getPaths().get(0).getDistance());
                    poi_distance.setText("步行:约" + dis);
                    poi_distance.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.u_red));
                    walkRouteOverlay = new WalkRouteToolOverlay(this, mAMap,
                            walkPath, result.getStartPos(),
                            result.getTargetPos());
                    // The colour set here is the one getWalkColor returns; the width is stored in
                    // lineWidth.
                    walkRouteOverlay.setView(ImageUtil.getColor(MiniApp.mContext, R.color.font_gray1), 10f);
                    // Node icons are hidden, so the overlay is drawn without them.
                    walkRouteOverlay.setNodeIconVisibility(false);
                    walkRouteOverlay.addToMap();
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showToast(this, R.string.no_result);
                }
            } else {
                ToastUtil.showToast(this, R.string.no_result);
            }
        } else {
            ToastUtil.showToast(this, " 未知错误 请稍后重试 错误码为" + errorCode);
        }
    }

    /*
    路线查询
     */
    public void walkRoute(double lat, double lng) {
        Logger.e("route", "--------------dringRoute---------------");
        // A fresh RouteSearch is built on each call, with this activity as listener, so results
        // come back in onWalkRouteSearched.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // LatLonPoint takes latitude first; the parameters are the device fix and the fields
        // this.lat and this.lon are the parking spot.
        LatLonPoint startPoint = new LatLonPoint(lat, lng);
        LatLonPoint endPoint = new LatLonPoint(this.lat, this.lon);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WALK_DEFAULT);
        // Asynchronous: this returns at once and the result is delivered later through the
        // listener.
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored; only error code 0 counts as a fix, and any other code is
        // just logged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // Location updates stop after the first good fix.
                mlocationClient.stopLocation();
                double lng = amapLocation.getLongitude();
                double lat = amapLocation.getLatitude();
                float bear = amapLocation.getBearing();
                // A fix under 5 m from lp is dropped without redrawing or searching again; for
                // example, a point 3 m away returns here, while one 12 m away goes on.
                if (lp != null) {
                    double meters = FormulaUtil.getDistanceMeter(lng, lat,
                            lp.getLongitude(), lp.getLatitude());
                    if (meters < 5) {
                        Logger.e("AmapErr", "miles<5");
                        return;
                    }
                }
                // clear removes every marker, circle and route line from the map, so the marker
                // and circle are added again below.
                mAMap.clear();
                lp = new LatLonPoint(lat, lng);
                locationMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.u_location_needle))).position(new LatLng(lp.getLatitude(), lp.getLongitude())));
                locationMarker.showInfoWindow();
                // The camera centres on the new fix at zoom level 17.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(lp.getLatitude(), lp.getLongitude())), 17));
                // A 5000 m circle with a blue outline and a faint fill is drawn around the fix.
                mAMap.addCircle(new CircleOptions().center(new LatLng(lp.getLatitude(), lp.getLongitude())).radius(5000)
                        .strokeColor(Color.BLUE).fillColor(Color.argb(20, 1, 1, 1)).strokeWidth(1));
                // Starts the route search from the fix just accepted.
                walkRoute(lat, lng);
            } else {
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
    }

    /**
     * Route overlay that reports its colour through getWalkColor from the public color field;
     * lineWidth is only stored and read back through getLineWidth.
     */
    public class WalkRouteToolOverlay extends WalkRouteOverlay {
        public int color;
        public float lineWidth;

        public float getLineWidth() {
            return lineWidth;
        }

        @Override
        protected int getWalkColor() {
            return color;
        }

        public WalkRouteToolOverlay(Context context, AMap amap,
                                    WalkPath walkPath, LatLonPoint latLonPoint,
                                    LatLonPoint latLonPoint2) {
            super(context, amap, walkPath, latLonPoint, latLonPoint2);
        }

        /**
         * Stores the colour and width; onWalkRouteSearched calls it before addToMap.
         */
        public void setView(int color, float lineWidth) {
            this.color = color;
            this.lineWidth = lineWidth;
        }


    }

    /**
     * 定位：获取使用了方向传感器
     */
    private void initSensor() {
        // Only the accelerometer and magnetic-field sensors are registered, both at game rate,
        // with the shared myListener.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magneticFieldSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mSensorManager.registerListener(myListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);// 注册
        mSensorManager.registerListener(myListener, magneticFieldSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private void unregisterSensor() {
        if (mSensorManager != null) {
            // Unregisters myListener from every sensor it was registered for.
            mSensorManager.unregisterListener(myListener);
        }
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // Builds a new client with high-accuracy mode as its listener source. Updates reach
        // onLocationChanged, which stops the client after the first good fix.
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mLocationOption.setInterval(-1);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * The traffic facility callbacks are empty, like the other navigation callbacks.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }
}
