/*
 * Shows a driving route from a start point to a parking lot on an AMap map, and lets the user hand
 * that route on to turn-by-turn navigation. onCreate binds the views, then init reads the "title"
 * and "poiInfo" extras. When the lot info carries a start coordinate, the route search runs at
 * once; otherwise a location request runs first and onLocationChanged starts the search from the
 * fix. onDriveRouteSearched draws the first returned path, fills in the time and distance text and
 * centers the camera on the start. The start point kept in lp, lpPoiName and lpAddr is what the
 * start button passes, together with the lot data, to DriveNavigationActivity.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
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
import com.amap.api.maps.model.LatLng;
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
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.ParkingLotBaseInfo;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.FormulaUtil;
import com.up.uparking.util.map.overlay.DrivingRouteOverlay;

/**
 * Registers itself as the map's location source and click listener, the route-search listener and
 * the location listener; the navigation-listener callbacks further down have empty bodies.
 */
public class DriveRouteActivity extends BaseActivity implements LocationSource,
		AMapLocationListener, AMap.OnMapClickListener, RouteSearch.OnRouteSearchListener, AMapNaviListener {

	private MapView mapView;
	private AMap mAMap;
	private OnLocationChangedListener mListener;
	/**
	 * Created only by startLocation, so it stays null when the intent supplies a start coordinate;
	 * onDestroy checks for that before releasing it.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private TextView tv_title;

	private FrameLayout layout_top_left;

	private TextView txt_start, txt_end;
	/**
	 * Parking lot passed in as "poiInfo"; its carport coordinate is the route's end point, and its
	 * street, fee and id are copied into the navigation hand-off.
	 */
	private ParkingLotBaseInfo info;

	private ImageView img_bigWind, img_smallWind;
	private RelativeLayout ry_smallWindow;
	private LinearLayout ry_bigWindow;
	private TextView poi_distance, poi_address, poi_info;
	private RelativeLayout ry_distance;

	/**
	 * Current route start; it stays null until a start coordinate comes from the intent or from a
	 * location fix, and the start button does nothing while it is null.
	 */
	private LatLonPoint lp = null;
	private String lpPoiName = "", lpAddr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, because a window feature can only be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driveroute_activity);
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView has to receive onCreate before init calls getMap; the lifecycle methods
		// below forward to it in the same way.
		mapView.onCreate(savedInstanceState);
		initView();
		init();
	}

	private void initView() {
		// ^_^ 顶部
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// ^_^ 缩小抠窗口
		img_bigWind = (ImageView) findViewById(R.id.img_bigWind);
		img_smallWind = (ImageView) findViewById(R.id.img_smallWind);
		img_bigWind.setOnClickListener(this);
		img_smallWind.setOnClickListener(this);
		ry_bigWindow = (LinearLayout) findViewById(R.id.ry_bigWindow);
		ry_smallWindow = (RelativeLayout) findViewById(R.id.ry_smallWindow);
		poi_distance = (TextView) findViewById(R.id.poi_distance);
		poi_address = (TextView) findViewById(R.id.poi_address);
		poi_info = (TextView) findViewById(R.id.poi_info);
		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_end = (TextView) findViewById(R.id.txt_end);
		txt_start.setOnClickListener(this);
		txt_end.setOnClickListener(this);

		ry_distance = (RelativeLayout) findViewById(R.id.ry_distance);
		ry_distance.setOnClickListener(this);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {

		layout_top_left.setOnClickListener(this);

		// The guard keeps the map setup to a single pass if init runs again while mAMap is already
		// set.
		if (mAMap == null) {
			mAMap = mapView.getMap();
			//定位图层 **
			mAMap.setLocationSource(this);
			mAMap.getUiSettings().setZoomControlsEnabled(false);
			// 点击地图（隐藏popUpwindow）** // 触摸地图
			mAMap.setOnMapClickListener(this);
			
			mAMap.getUiSettings().setZoomControlsEnabled(false);

		}

		String title = getIntent().getStringExtra("title");
		if (!StringUtil.isEmpty(title))
			tv_title.setText(title);
		else
			tv_title.setText("导航");

		// Without a "poiInfo" extra nothing is searched and no location is requested, so the map
		// shows no route.
		info = (ParkingLotBaseInfo) getIntent().getSerializableExtra("poiInfo");
		if (info != null) {
			poi_address.setText(info.getCarportStreet());
			poi_info.setText(info.getCarportFeeInfo());
			// A start of exactly 0,0 counts as no start: startLat 0 with startLon 0 falls through
			// to a location fix, while any non-zero value searches from the given point.
			if (info.getStartLat() == 0 && info.getStartLon() == 0) {
				startLocation();
			} else {
				lp = new LatLonPoint(info.getStartLat(), info.getStartLon());
				lpPoiName = info.getStartName();
				lpAddr = info.getStartAddr();
				dringRoute(lp.getLatitude(), lp.getLongitude());
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_top_left:
			finish();
			break;
		case R.id.img_bigWind:
		// Tapping the distance row behaves like the collapse icon, hiding the big panel and
		// showing the small one.
		case R.id.ry_distance:
			ry_bigWindow.setVisibility(View.GONE);
			ry_smallWindow.setVisibility(View.VISIBLE);
			break;
		case R.id.img_smallWind:
			ry_bigWindow.setVisibility(View.VISIBLE);
			ry_smallWindow.setVisibility(View.GONE);
			break;

		case R.id.txt_start:
			if (lp == null)
				break;
			intent = new Intent(DriveRouteActivity.this, DriveNavigationActivity.class);
			// This local shadows the info field, so the lot fields below must be read through
			// this.info.
			ParkingLotNavigationInfo info = new ParkingLotNavigationInfo();
			info.setStartName(lpPoiName);
			info.setStartAddr(lpAddr);
			info.setStartLat(lp.getLatitude());
			info.setStartLon(lp.getLongitude());

			info.setCarportStreet(this.info.getCarportStreet());
			info.setCarportMapName(this.info.getCarportMapName());
			info.setCarportLon(this.info.getCarportLon());
			info.setCarportLat(this.info.getCarportLat());
			info.setCarportFeeInfo(this.info.getCarportFeeInfo());
			info.setParkingLotId(this.info.getParkingLotId());

			// The next screen reads the start and lot data from the "poiInfo" extra; this screen
			// finishes, so going back skips it.
			intent.putExtra("poiInfo", info);

			startActivity(intent);
			finish();
			break;
		case R.id.txt_end:
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mlocationClient != null)
			mlocationClient.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onMapClick(LatLng latLng) {
		clearMapArea();
	}

	/**
	 * 清除区域
	 */
	private void clearMapArea() {
		// Only collapses the panel; tapping the map while the small panel is already showing
		// changes nothing.
		if (ry_bigWindow.getVisibility() == View.VISIBLE) {
			ry_bigWindow.setVisibility(View.GONE);
			ry_smallWindow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {

			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					// Only the first path is drawn, even when the search returns several.
					DrivePath drivePath = result.getPaths().get(0);
					DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(DriveRouteActivity.this, mAMap,
							drivePath, result.getStartPos(), result.getTargetPos(), null);
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					// Node icons and traffic colouring are set after the first draw, so the
					// overlay is removed, added and zoomed again for the drawn lines to use those
					// settings.
					drivingRouteOverlay.setNodeIconVisibility(false);
					drivingRouteOverlay.setIsColorfulline(true); // 是否用颜色展示交通拥堵情况
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();

					int distance = (int) drivePath.getDistance();
					String res = AMapUtil.getFriendlyTime((int) drivePath.getDuration()) + ";" + "距离:"
							+ AMapUtil.getFriendlyLength(distance);
					// The text reads "约:", then the duration text, then ";距离:" and the length
					// text, both formatted by AMapUtil from this path.
					poi_distance.setText("约:" + res);

					// This camera move comes last, so the view ends centered on the start at zoom
					// 17 rather than on the span fitted just above.
					mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							AMapUtil.convertToLatLng(new LatLonPoint(result.getStartPos().getLatitude(),
									result.getStartPos().getLongitude())),
							17));
				} else {
					ToastUtil.showToast(getApplicationContext(), "对不起 没有搜索到相关数据");
				}

			} else {
				ToastUtil.showToast(getApplicationContext(), "对不起 没有搜索到相关数据");
			}
		} else if (rCode == 27) {
			ToastUtil.showToast(getApplicationContext(), "搜索失败 请检查网络连接");

		} else if(rCode == 32){//* -此开发者账号无法使用该服务
			ToastUtil.showToast(getApplicationContext(), "验证无效");
		}else {
			// Failure codes other than 27 and 32 show the raw rCode in the toast so that it can be
			// reported.
			ToastUtil.showToast(getApplicationContext(), " 未知错误 请稍后重试 错误码为" + rCode);
		}
	}

	/**
	 * Runs an asynchronous drive search from lat/lon to the carport coordinate of info, so info
	 * must be non-null. A new RouteSearch is made on each call, and the answer arrives in
	 * onDriveRouteSearched.
	 */
	private void dringRoute(double lat, double lon) {
		Logger.e("route", "--------------dringRoute---------------");
		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		final LatLonPoint mStartPoint = new LatLonPoint(lat, lon);// 起点
		final LatLonPoint mEndPoint = new LatLonPoint(info.getCarportLat(), info.getCarportLon());// 终点
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			// Stopping on the first good fix makes the location request single-shot.
			mlocationClient.stopLocation();
			double lon = amapLocation.getLongitude();// -经度
			double lat = amapLocation.getLatitude();// -纬度
			if (lp != null) {
				double distance = FormulaUtil.getDistanceMeter(lon, lat, lp.getLongitude(), lp.getLatitude());
				// With a start already known, a fix less than 5 metres from it is ignored. For
				// example, a fix 3 m away returns here and the old route stays, while a fix 12 m
				// away replaces lp and searches again.
				if (distance < 5) {// 只有间隔5米的情况才请求
					Logger.e("AmapErr", "miles<5");
					return;
				}
			}

			// The fix's POI name and address become the start name and address handed to
			// navigation.
			lp = new LatLonPoint(lat, lon);
			lpPoiName = amapLocation.getPoiName();
			lpAddr = amapLocation.getAddress();
			dringRoute(lat, lon);

		} else {
			String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
			Log.e("AmapErr", errText);
		}

	}

	private void startLocation() {
		// Each call builds a new client and option; the listener is this activity, so fixes arrive
		// in onLocationChanged.
		mlocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		mlocationClient.setLocationListener(this);
		// Address lookup is requested so that the fix carries the POI name and address stored as
		// the start.
		mLocationOption.setNeedAddress(true);
		// * [高精度]
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.setLocationOption(mLocationOption);
		mLocationOption.setInterval(-1);
		mlocationClient.startLocation();

	}

	/**
	 * From here down the navigation-listener callbacks have empty bodies; route display relies
	 * only on onDriveRouteSearched and onLocationChanged.
	 */
	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onGetNavigationText(int type, String text) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onArrivedWayPoint(int wayId) {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {

	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {

	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat stat) {

	}

	@Override
	public void onCalculateRouteSuccess() {

	}

	@Override
	@Deprecated
	public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

	}

	@Override
	@Deprecated
	public void onArriveDestination(NaviStaticInfo staticInfo) {

	}

	@Override
	public void notifyParallelRoad(int parallelRoadType) {

	}

	@Override
	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

	}

	@Override
	public void onArriveDestination(AMapNaviStaticInfo staticInfo) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {

	}

	@Override
	@Deprecated
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {

	}

	@Override
	public void showCross(AMapNaviCross cross) {

	}

	@Override
	public void hideCross() {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

	}

	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void onCalculateMultipleRoutesSuccess(int[] routeIds) {

	}

	@Override
	public void activate(OnLocationChangedListener listener) {

	}

	@Override
	public void deactivate() {

	}

}
