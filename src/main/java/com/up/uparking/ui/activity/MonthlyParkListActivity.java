/*
 * Shows a map of nearby monthly-rent parking lots, lets the user pick one to see its fee and a
 * driving route, and hands the choice on to a detail screen. On start, a location permission
 * request leads to one high-accuracy fix; that fix, a map tap or a search result each feed a point
 * into a server query through ParkingControl. The reply is drawn by the inner
 * ParkingLotPoiOverlay, whose markers carry their MonthlyRentParkInfo so a marker tap can fill the
 * detail panel and ask RouteSearch for a route. The fields lp (last accepted fix), info (selected
 * lot) and mlastMarker (highlighted marker) link these callbacks.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.pression.PressionEnum;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.MonthlyRentParkInfo;
import com.up.uparking.bll.parking.bean.MonthlyRentParkListBack;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.FormulaUtil;
import com.up.uparking.util.map.overlay.DrivingRouteOverlay;
import com.up.uparking.util.map.overlay.WalkRouteOverlay;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the map's click, marker and location-source listener, as the route-search
 * listener and as the location client's listener, so all results come back to methods of this
 * class on the activity.
 */
public class MonthlyParkListActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, LocationSource, RouteSearch.OnRouteSearchListener, AMapLocationListener {

    private FrameLayout layout_top_left;
    private FrameLayout layout_top_right;
    private TextView tv_title;

    //地图相关
    private MapView mapView;
    private AMap mAMap;
    /**
     * Set by activate and cleared by deactivate.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Marker currently drawn with the filled icon; null when no lot is selected, which is what
     * resetlastmarkerParkingLot relies on to know whether to restore an icon.
     */
    private Marker mlastMarker;
    private Marker locationMarker;
    private Marker detailMarker;

    /**
     * Holds the lot markers of the latest query; it is replaced for every new result list.
     */
    private ParkingLotPoiOverlay parkingLotOverlay;
    private WalkRouteToolOverlay walkRouteOverlay;
    private DrivingRouteOverlay drivingRouteOverlay;

    private LinearLayout mPoiDetail;
    private TextView mPoiName;
    /**
     * Last accepted location fix; null until the first fix arrives and again each time
     * startLocation runs.
     */
    private LatLonPoint lp = null;
    /**
     * Last point chosen by a map tap or a search result, kept apart from lp so these points do not
     * count as the user's own position.
     */
    private LatLonPoint lpTemp = null;
    private TextView txt_fee;
    private ImageView img_cs;
    private ImageView img_myPlace;

    private String lpName = "";// 位置名称
    private String lpAddr = "";// 位置地址
    private String lpCity = "";// 城市名称
    private LocationManager locationManager = null;// 位置服务
    private TextView txt_rent;

    /**
     * Starts as an empty instance, so the rent button still builds its extras from blank fields if
     * pressed before any lot is tapped.
     */
    private MonthlyRentParkInfo info = new MonthlyRentParkInfo();// poi详情

    private ParkingControl parkControl = null;

    // 结果默认图标
    private int[] markers = {R.drawable.u_map_red_line, R.drawable.u_map_red_line,
            R.drawable.u_map_red_line, R.drawable.u_map_red_line,
            R.drawable.u_map_red_line, R.drawable.u_map_red_line,
            R.drawable.u_map_red_line, R.drawable.u_map_red_line,
            R.drawable.u_map_red_line, R.drawable.u_map_red_line,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes before the
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthlyparklist_activity);
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs each activity lifecycle event forwarded to it; this and the matching calls
        // in the other lifecycle methods do that.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        mapView.onDestroy();
        // The location client may still exist here because deactivate is the only other place that
        // destroys it.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        UparkingApplication.getInstance().popOneActivity(this);
    }

    /**
     * 初始化
     */
    private void init() {

        // Only sets up the map once; listeners are attached here so marker taps, map taps and
        // location callbacks reach this activity.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            mAMap.setOnMapClickListener(this);// 设置点击监听
            mAMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
            mAMap.setLocationSource(this);// 设置定位监听
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            // 定位全国
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(39.993743, 116.472995)), 3));
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);// 地址管理

        // Location only starts from the permission callback, so without a grant no fix, no query
        // and no markers appear except those from taps or search.
        askPression(PressionEnum.ACCESS_COARSE_LOCATION.ordinal(), PressionEnum.ACCESS_COARSE_LOCATION.getMessage(), "定位");

        // Controller used by searchAroundMonthlyParkList for the server query.
        parkControl = new ParkingControl(true, MiniApp.mContext);

        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        layout_top_left.setOnClickListener(this);
        layout_top_right = (FrameLayout) findViewById(R.id.layout_top_right);
        layout_top_right.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_myPlace = (ImageView) findViewById(R.id.img_myPlace);
        img_cs = (ImageView) findViewById(R.id.img_cs);
        img_myPlace.setOnClickListener(this);
        img_cs.setOnClickListener(this);
        mPoiDetail = (LinearLayout) findViewById(R.id.poi_detail);
        mPoiName = (TextView) findViewById(R.id.poi_name);
        txt_fee = (TextView) findViewById(R.id.txt_fee);
        txt_rent = (TextView) findViewById(R.id.txt_rent);
        txt_rent.setOnClickListener(this);
    }

    /**
     * 是marker的点击事件监听接口。 收费标准显示 名称显示
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only lot markers carry a MonthlyRentParkInfo object; the location needle has none, so
        // tapping it falls to the else branch and closes the detail panel.
        if (marker.getObject() != null) {
            try {
                MonthlyRentParkInfo poiInfo = (MonthlyRentParkInfo) marker.getObject();
                // On a switch between lots the previous marker's icon is restored before the new
                // one is remembered, so only one marker stays highlighted.
                if (mlastMarker == null) {
                    mlastMarker = marker;
                } else {
                    // 将之前被点击的marker置为原来的状态
                    resetlastmarkerParkingLot();
                    mlastMarker = marker;
                }
                detailMarker = marker;
                // The filled icon marks the selected lot; resetlastmarkerParkingLot later puts the
                // outline icon back.
                detailMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.u_map_red_fill)));

                // Fills the panel, starts the driving route search and stores the lot in info for
                // the rent button.
                setParkingLotItemDisplayContent(poiInfo);

            } catch (Exception e) {

            }
        } else {
            whetherToShowDetailInfo(false);
            // 将之前被点击的marker置为原来的状态
            if (mlastMarker != null) {
                resetlastmarkerParkingLot();
            }
        }
        // Returning true marks the tap as handled by this listener.
        return true;
    }

    /**
     * 恢复同一图层上被点击的其他的Marker状态。
     */
    private void resetlastmarkerParkingLot() {
        // The icon is chosen by the marker's position in the overlay: a marker at position 3 gets
        // markers[3], one at position 12 gets the fallback drawable.
        int id = parkingLotOverlay.getPoiIndex(mlastMarker);
        if (id < 10) {
            mlastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getResources(), markers[id])));
        } else {
            mlastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getResources(), R.drawable.u_map_red_line)));
        }
        // Cleared so later callers see that nothing is highlighted.
        mlastMarker = null;
    }

    /**
     * 显示停车场详情并规划驾车路线
     */
    private void setParkingLotItemDisplayContent(MonthlyRentParkInfo mPark) {
        whetherToShowDetailInfo(true);
        mPoiName.setText(mPark.getParkName());
        txt_fee.setText(mPark.getParkMonthlyFee());
        LatLonPoint lng = new LatLonPoint(mPark.getLatitude(), mPark.getLongitude());
        // The route starts at lp, the last accepted fix, and ends at the lot; onDriveRouteSearched
        // draws the result asynchronously.
        dringRoute(lp, lng);
        this.info = mPark;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                // Each button ignores a tap that CheckUtil treats as a fast repeat, so a double
                // tap does not open two screens.
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            case R.id.layout_top_right: // 搜索
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                if (!NetworkStatus.isNetworkConnected(getApplicationContext())) {
                    ToastUtil.showToast(this, getString(R.string.NET_ERROR));
                    return;
                }
                Intent intent = new Intent(this, SearchActivity.class);
                // SearchActivity always receives a non-empty city and location text; before any
                // fix these fall back to fixed values.
                if (StringUtil.isEmpty(lpCity)) {
                    lpCity = "成都";
                }
                if (StringUtil.isEmpty(lpAddr)) {
                    lpAddr = "~";
                }
                intent.putExtra("city", lpCity);
                intent.putExtra("myLocation", lpAddr);
                // This request code is matched in onActivityResult to read the chosen coordinates.
                startActivityForResult(intent, 0x961);
                break;
            case R.id.img_myPlace: // 我的位置
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                returnMyLocation();
                break;
            case R.id.txt_rent: // 包时租车位
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                if (!NetworkStatus.isNetworkConnected(getApplicationContext())) {
                    ToastUtil.showToast(this, getString(R.string.NET_ERROR));
                    return;
                }

                // The detail screen needs a start point, so the rent button waits for the first
                // fix.
                if (lp == null) {
                    ToastUtil.showToast(this, "正在定位，请稍后~");
                    return;
                }
                // Passes both a navigation bundle of start point plus lot fields and the whole
                // MonthlyRentParkInfo, which relies on both types being Intent extras.
                Intent intent2 = new Intent(this, MonthlyParkDetailActivity.class);
                ParkingLotNavigationInfo mParkInfo = new ParkingLotNavigationInfo();
                mParkInfo.setStartName(lpName);
                mParkInfo.setStartAddr(lpAddr);
                mParkInfo.setStartLat(lp.getLatitude());
                mParkInfo.setStartLon(lp.getLongitude());
                mParkInfo.setCarportStreet(this.info.getAddress());
                mParkInfo.setCarportMapName(this.info.getParkName());
                mParkInfo.setCarportLon(this.info.getLongitude());
                mParkInfo.setCarportLat(this.info.getLatitude());
                mParkInfo.setCarportFeeInfo(this.info.getParkMonthlyFee());
                mParkInfo.setParkingLotId(this.info.getParkOid());
                mParkInfo.setParkFirstFee(this.info.getParkFirstFee());
                mParkInfo.setParkFirstHour(this.info.getParkFirstHour());
                mParkInfo.setParkHeadUrl(this.info.getParkHeadUrl());
                mParkInfo.setParkPerHourFee(this.info.getParkPerHourFee());
                intent2.putExtra("poiInfo", mParkInfo);
                intent2.putExtra("parkInfo", this.info);
                startActivity(intent2);
                break;
            case R.id.img_cs:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                if (!NetworkStatus.isNetworkConnected(getApplicationContext())) {
                    ToastUtil.showToast(this, getString(R.string.NET_ERROR));
                    return;
                }
                startActivity(new Intent(this, MyAdviseListActivity.class));
                break;
        }
    }

    /**
     * 控制是否显示详情
     */
    private void whetherToShowDetailInfo(boolean isToShow) {
        // Hiding the panel also takes any driving or walking route off the map, since a route only
        // makes sense for a selected lot.
        if (isToShow) {
            mPoiDetail.setVisibility(View.VISIBLE);
        } else {
            mPoiDetail.setVisibility(View.GONE);
            if (drivingRouteOverlay != null) {
                drivingRouteOverlay.removeFromMap();
            }
            // 清除导航路线
            if (walkRouteOverlay != null) {
                walkRouteOverlay.removeFromMap();
            }

        }
    }

    /**
     * 地图的点击事件接口。
     */
    @Override
    public void onMapClick(LatLng lng) {
        // 如果停车场详情显示了就不继续往下走 收起停车场详情即可
        if (mPoiDetail.getVisibility() == View.VISIBLE) {
            // With the panel open, a tap only closes it and un-highlights the lot; a second tap is
            // needed to search around a new point.
            whetherToShowDetailInfo(false);
            if (mlastMarker != null) {
                resetlastmarkerParkingLot();
            }
        } else {
            // The tapped point is stored in lpTemp, not lp, so the route start and the rent button
            // keep using the real fix.
            lpTemp = new LatLonPoint(lng.latitude, lng.longitude);
            locateAroundParkingLotList(lpTemp);
        }
    }

    /**
     * 定位获取当前位置信息接口
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means a usable fix; other codes are only logged and leave lp
            // unchanged.
            if (amapLocation.getErrorCode() == 0) { // 定位成功回调信息，设置相关消息
                locationCount++; //增加成功定位次数
                // Stops the client after the first good fix, on top of once-location mode.
                mlocationClient.stopLocation(); // 停止定位
                double longitude = amapLocation.getLongitude();
                double latitude = amapLocation.getLatitude();
                lpName = amapLocation.getPoiName(); // 获取当前POI名称
                lpAddr = amapLocation.getAddress(); // 获取当前位置详细地址
                //精确度(来确保不同时间停留在同一个地点不重复请求数据)
                if (lp != null && FormulaUtil.getDistanceMeter(longitude, latitude, lp.getLongitude(),
                        lp.getLatitude()) < 5) {
                    Log.e("AmapErr", "miles<5");
                    return;
                }
                lpAddr = amapLocation.getAddress();
                lpCity = amapLocation.getCity(); // 城市信息
                // Only a fix that passes the distance check becomes lp and triggers a new nearby
                // search.
                lp = new LatLonPoint(latitude, longitude);
                locateAroundParkingLotList(lp);
            } else { // 显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map when it enables its location layer; the listener is only kept here.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        // Releases the location client when the map drops this source; startLocation builds a new
        // one when next needed.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // Clearing lp first lets the next fix pass the 5 m check in onLocationChanged even if the
        // user has not moved, so the my-location button always refreshes.
        lp = null;
        lpTemp = null;
        //初始化客户端
        if (mlocationClient != null) {
            // Any earlier client is destroyed before a new one is built, so only one client can
            // deliver fixes.
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Once-location mode asks for a single fix per start.
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        // The fix arrives later in onLocationChanged.
        mlocationClient.startLocation();
    }

    /**
     * 动态申请定位
     */
    private void askPression(final int requestCode, final String message, final String title) {
        // Both location permissions are requested together, and the single Boolean from
        // RxPermissions is true only when all are granted; the requestCode, message and title
        // arguments are not used in this body.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            startLocation();
                        } else {
                            Toast.makeText(MiniApp.mContext, "定位权限被拒绝~",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 返回定位
     */
    private void returnMyLocation() {
        startLocation();
    }

    /**
     * Counts successful fixes; onLocationChanged increments it.
     */
    int locationCount = 0;


    /**
     * 跳转到该位置的附近停车场列表
     */
    private void locateAroundParkingLotList(LatLonPoint lp) {
        // Clears the whole map first, then draws the needle and zooms to 17 so the user sees the
        // point while the query runs.
        mAMap.clear();
        locationMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.u_location_needle))).position(new LatLng(lp.getLatitude(), lp.getLongitude())));
        locationMarker.showInfoWindow();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(lp.getLatitude(), lp.getLongitude())), 17));
        // Results replace this view: showAroundMonthlyParkList clears the map again and zooms to
        // fit the lots.
        searchAroundMonthlyParkList(lp);
    }

    /**
     * 查找周边包时租停车场
     */
    private void searchAroundMonthlyParkList(final LatLonPoint lp) {
        // Without a network only a toast is shown and the map keeps what it had.
        if (NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
            if (lp != null) {
                parkControl.getMonthlyRentParkList(lp.getLongitude(), lp.getLatitude(),
                        new ParkingCallBack() {
                            @Override
                            public void onGetMonthlyRentParkList(boolean suc, int code,
                                                                 String msg, MonthlyRentParkListBack back) {
                                super.onGetMonthlyRentParkList(suc, code, msg, back);
                                // A failed call or empty reply leaves the map as
                                // locateAroundParkingLotList left it.
                                if (suc) {
                                    if (back != null) {
                                        // 显示多个点
                                        showAroundMonthlyParkList(back, lp);
                                    }
                                }
                            }
                        });
            }
        } else {
            ToastUtil.showToast(MiniApp.mContext, R.string.NET_ERROR);
        }
    }

    /**
     * 显示多个停车点
     */
    private void showAroundMonthlyParkList(MonthlyRentParkListBack mBack, LatLonPoint lp) {
        // Any old selection, panel, route and lot markers are removed before the new list is
        // drawn.
        whetherToShowDetailInfo(false);
        if (mlastMarker != null) {
            resetlastmarkerParkingLot();
        }
        if (parkingLotOverlay != null) {
            parkingLotOverlay.removeFromMap();
        }
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
        }
        // clear() also removes the needle added by locateAroundParkingLotList, which is why the
        // location marker is added again below.
        mAMap.clear();
        // Markers are drawn only when the reply has a context, a total above zero and a list;
        // otherwise the map stays empty.
        if (mBack.getContext() != null && mBack.getContext().getTotal() > 0
                && mBack.getContext().getList() != null) {
            parkingLotOverlay = new ParkingLotPoiOverlay(mAMap, mBack.getContext().getList());
            parkingLotOverlay.addToMap();
            // Fits the camera to all returned lots, replacing the zoom-17 view set earlier.
            parkingLotOverlay.zoomToSpan();
            // 我的位置
            mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.u_location_needle))).position(new LatLng(lp.getLatitude(), lp.getLongitude())));
        }
    }

    /**
     * 显示驾车路径规划
     */
    private void dringRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        Logger.e("route", "--------------dringRoute---------------");
        // A new RouteSearch is made for each request with this activity as listener, so the answer
        // comes to onDriveRouteSearched.
        RouteSearch mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        int driverMode = 0;
        // Drive mode 0 is passed with no waypoints, no avoid areas and an empty avoid-road string.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driverMode, null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * 显示步行路径规划
     */
    public void walkRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        // Skips the search when either end is null.
        if (mStartPoint != null && mEndPoint != null) {
            Logger.e("route", "--------------dringRoute---------------");
            RouteSearch mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            mRouteSearch.calculateWalkRouteAsyn(query);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }

    /**
     * 驾车的查询结果
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only a success code with at least one path draws a route; each other outcome shows a
        // toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Only the first path is drawn, and any earlier driving overlay is removed so just
                // one route stays on the map.
                DrivePath drivePath = result.getPaths().get(0);
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                drivingRouteOverlay = new DrivingRouteOverlay(this, mAMap, drivePath,
                        result.getStartPos(), result.getTargetPos(), null);
                drivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
                drivingRouteOverlay.setIsColorfulline(true);// 是否用颜色展示交通拥堵情况
                drivingRouteOverlay.addToMap();
            } else {
                ToastUtil.showToast(getApplicationContext(), "对不起 没有搜索到相关数据");
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(getApplicationContext(),
                    "搜索失败 请检查网络连接");
        } else if (rCode == 32) {
            ToastUtil.showToast(getApplicationContext(), "验证无效");
        } else {
            ToastUtil.showToast(getApplicationContext(), " 未知错误 请稍后重试 错误码为" + rCode);
        }
    }

    /**
     * 步行的查询结果
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // Mirrors onDriveRouteSearched for walking routes, drawn with the custom color and width
        // from WalkRouteToolOverlay.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final WalkPath walkPath = result.getPaths().get(0);
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                    }
                    walkRouteOverlay = new WalkRouteToolOverlay(this, mAMap, walkPath,
                            result.getStartPos(),
                            result.getTargetPos());
                    walkRouteOverlay.setView(ImageUtil.getColor(MiniApp.mContext, R.color.font_gray1), 10.0F);// 设置自定义步行路线
                    walkRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
                    walkRouteOverlay.addToMap();
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showToast(this, R.string.no_result);
                }

            } else {
                ToastUtil.showToast(this, R.string.no_result);
            }
        } else {
            ToastUtil.showToast(this, " 未知错误 请稍后重试 错误码为" + rCode);
        }
    }

    /**
     * @Description 步行路线图层类。
     */
    public class WalkRouteToolOverlay extends WalkRouteOverlay {
        /**
         * Color and width set through setView; color is 0 until setView is called.
         */
        public int color;
        public float lineWidth;

        public float getLineWidth() {
            return this.lineWidth;
        }

        @Override
        protected int getWalkColor() {
            // The parent overlay asks this method for the line color, so the value from setView
            // takes effect on addToMap.
            return this.color;
        }

        public void setView(int color, float lineWidth) {
            this.color = color;
            this.lineWidth = lineWidth;
        }

        public WalkRouteToolOverlay(Context context, AMap amap, WalkPath paths, LatLonPoint latLonPoint,
                                    LatLonPoint latLonPoint2) {
            super(context, amap, paths, latLonPoint, latLonPoint2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled search returns nothing, so the map stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x961: // 响应搜索
                    // Missing extras default to 0, and a latitude of 0 is taken as no result, so
                    // no query runs.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lon = data.getDoubleExtra("lon", 0);
                    lpTemp = new LatLonPoint(lat, lon);
                    if (lat != 0) {
                        // The query runs without moving the camera or drawing a needle first;
                        // showAroundMonthlyParkList then fits the view to the lots found.
                        searchAroundMonthlyParkList(lpTemp);
                    }
                    break;
            }
        }
    }

    /**
     * 自定义 PoiOverlay 调用 poi数据集合
     */
    private class ParkingLotPoiOverlay {
        /**
         * Keeps lots and their markers in parallel lists, so a marker's position in mPoiMarks is
         * the index of its lot in mPois.
         */
        private AMap mamap;
        private List<MonthlyRentParkInfo> mPois;
        private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

        public ParkingLotPoiOverlay(AMap amap, List<MonthlyRentParkInfo> pois) {
            mamap = amap;
            mPois = pois;
        }

        /**
         * 添加Marker到地图中。
         */
        public void addToMap() {
            // Each marker gets its lot as object, which onMarkerClick reads back.
            for (int i = 0; i < mPois.size(); i++) {
                Marker marker = mamap.addMarker(getMarkerOptions(i));
                MonthlyRentParkInfo item = mPois.get(i);
                marker.setObject(item);
                mPoiMarks.add(marker);
            }
        }

        /**
         * 去掉PoiOverlay上所有的Marker。
         */
        public void removeFromMap() {
            // Removes the markers from the map; the list itself is kept.
            for (Marker mark : mPoiMarks) {
                mark.remove();
            }
        }

        /**
         * 移动镜头到当前的视角。
         */
        public void zoomToSpan() {
            // An empty or missing list leaves the camera where it is.
            if (mPois != null && mPois.size() > 0) {
                if (mamap == null) {
                    return;
                }
                // 将镜头移动到包含所有停车场的范围
                LatLngBounds bounds = getLatLngBounds();
                // The bounds fit every lot with 100 pixels of padding on each side.
                mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        }

        /**
         * 获取包含所有停车场的范围
         */
        private LatLngBounds getLatLngBounds() {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (int i = 0; i < mPois.size(); i++) {
                builder.include(new LatLng(mPois.get(i).getLatitude(),
                        mPois.get(i).getLongitude()));
            }
            // A single lot gives bounds of one point.
            return builder.build();
        }

        /**
         * 生成停车场Marker的参数
         */
        private MarkerOptions getMarkerOptions(int i) {
            return new MarkerOptions()
                    .position(new LatLng(mPois.get(i).getLatitude(), mPois.get(i).getLongitude()))
                    .icon(getBitmapDescriptor(i));
        }

        /**
         * 停车场Marker ID.
         *
         * @param marker
         * @return 查找到的停车场marker ID. 如果没找到则为-1.
         */
        public int getPoiIndex(Marker marker) {
            // Linear search by equals; a marker not made by this overlay, such as the needle,
            // gives -1.
            for (int i = 0; i < mPoiMarks.size(); i++) {
                if (mPoiMarks.get(i).equals(marker)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 通过Index返回停车场信息，越界时为null
         */
        public MonthlyRentParkInfo getPoiItem(int index) {
            // Any index outside 0 to size minus 1 gives null.
            if (index >= 0 && index < mPois.size()) {
                return mPois.get(index);
            }
            return null;
        }

        /**
         * 设置图标
         */
        protected BitmapDescriptor getBitmapDescriptor(int i) {
            // Position i uses markers[i] for the first ten lots and the fallback drawable from the
            // eleventh on.
            if (i < 10) {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), markers[i]));
            } else {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.u_map_red_line));
            }
        }
    }
}
