/*
 * Shows a pending parking order to the user being parked for. It loads the order through
 * UserControl, fills in the helper's name, phone, dispatch time, fee and avatar, and plans a
 * driving route on an AMap map from a one-shot location fix to the order's parking spot. The order
 * request and the location fix both finish asynchronously, and whichever finishes second triggers
 * route planning. The buttons call the helper, open turn-by-turn navigation, or cancel or start
 * parking after a confirmation dialog. A listener on the application-wide grab-order socket closes
 * the screen when a cancellation notice arrives, and exit() detaches it before finishing.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.bll.user.bean.GrabOrderBack;
import com.up.uparking.bll.user.bean.GrabOrderContext;
import com.up.uparking.bll.user.bean.GrabOrderNotifyInfo;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.FormulaUtil;
import com.up.uparking.util.map.TTSController;
import com.up.uparking.util.map.overlay.DrivingRouteOverlay;

import io.reactivex.functions.Consumer;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drive-route listener, location listener and map location source. Only
 * onDriveRouteSearched and onLocationChanged do any work; the other callbacks are empty.
 */
public class BeParkingActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener,
        AMapLocationListener, LocationSource {

    /**
     * Must receive onCreate, onResume, onPause, onSaveInstanceState and onDestroy from this
     * activity, as the overrides below do.
     */
    private MapView mapView;
    private AMap mAMap;
    private FrameLayout layout_top_left;
    private TextView tv_title, txt_nickname, txt_phone, txt_time, txt_skip, txt_navigate, txt_address;
    private ImageView img_portrait;
    private Button btn_cancel, btn_start;
    private TTSController mTTSController;

    /**
     * Created in startLocation and destroyed in onDestroy; it is null only if onDestroy runs
     * before init has reached startLocation.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationChangedListener mListener;
    /**
     * Stays null until the first successful fix. navigate, getBeParkingInfo and the 5 m check in
     * onLocationChanged all depend on it, and onDriveRouteSearched reads it for the start marker
     * and camera.
     */
    private LatLonPoint lp = null;//定位点
    /**
     * These defaults hold until a fix overwrites them; a fix with no POI or address data stores
     * whatever the location object returns.
     */
    private String lpName = "", lpAddr = "", lpCity = "成都", lpProvince = "", lpDistrict = "";
    /**
     * lon and lat come from the launching intent and are only forwarded to HasParkingActivity.
     * parkLon and parkLat stay 0 until the order loads, and onLocationChanged reads 0 as "not
     * loaded yet".
     */
    private double lon, lat, parkLon, parkLat;
    private String address;
    /**
     * Kept so the next route result can remove the old overlay before it draws the new one.
     */
    private DrivingRouteOverlay drivingRouteOverlay;
    private ImageLoader iImageLoader;
    private UserControl userControl;

    /**
     * One field is shared by the cancel, start and dial dialogs, so it always refers to the dialog
     * built most recently.
     */
    Dialog exitdialog;
    MyDialog.Builder exitBuilder = null;

    private Socket mGrabOrderSocket;  //当前socket

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beparking_activity);
        mapView = (MapView) findViewById(R.id.mapView);
        // The saved state must reach the MapView before init() calls getMap() on it.
        mapView.onCreate(savedInstanceState);
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);

        img_portrait = (ImageView) findViewById(R.id.img_portrait);
        txt_nickname = (TextView) findViewById(R.id.txt_nickname);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_skip = (TextView) findViewById(R.id.txt_skip);
        txt_navigate = (TextView) findViewById(R.id.txt_navigate);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_start = (Button) findViewById(R.id.btn_start);
        txt_address = (TextView) findViewById(R.id.txt_address);
    }

    private void init() {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("去停车");

        // Both default to 0.00 when the extra is missing. They are not used for routing, only
        // passed on to the next screen.
        lon = getIntent().getDoubleExtra("lon", 0.00);
        lat = getIntent().getDoubleExtra("lat", 0.00);
        address = getIntent().getStringExtra("address");

        txt_phone.setOnClickListener(this);
        txt_navigate.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_start.setOnClickListener(this);

        iImageLoader = new ImageLoader(MiniApp.mContext);
        userControl = new UserControl(true, MiniApp.mContext);

        // Sent before startLocation, but nothing guarantees it returns first; both callbacks check
        // for the other's data before they plan a route.
        getBeParkingInfo();

        // Sets up the map once, with a wide starting view, so the screen shows something before
        // the first route result moves the camera to zoom 17.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            mAMap.setLocationSource(this);// 设置定位监听
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setLogoBottomMargin(-150);
            //默认展示整个中国全图
            mAMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(39.993743, 116.472995)), 3));

        }

        // Starts location before registering the socket listener. Socket messages are posted to
        // the UI thread, so their handler runs only after this method has returned and
        // mTTSController is set.
        startLocation();
        initSocketMonitor();

        mTTSController = TTSController.getInstance(MiniApp.mContext);
        mTTSController.init();
    }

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
        // Detaches the socket listener even when the activity ends without going through exit().
        // Removing it a second time after exit() only removes nothing.
        super.onDestroy();
        offSocketMonitor();
        if (mlocationClient != null) mlocationClient.onDestroy();
        mapView.onDestroy();
    }

    /**
     * On success it fills the helper's details, stores grabContext and the parking coordinates,
     * and plans the route at once if a fix is already known. On failure the views keep their
     * layout defaults and no error is shown.
     */
    private void getBeParkingInfo() {
        userControl.getGrabOrder("", new UserCallBack() {
            @Override
            public void onGetGrabOrder(boolean succeed, int errorCode, String message, GrabOrderBack grabOrderBack) {
                super.onGetGrabOrder(succeed, errorCode, message, grabOrderBack);
                if (succeed && grabOrderBack != null && grabOrderBack.getContext() != null) {
                    txt_phone.setText(grabOrderBack.getContext().getGrabUserPhone());
                    txt_time.setText(grabOrderBack.getContext().getOrderDispatchDttmStr());
                    txt_address.setText("费用标准:" + grabOrderBack.getContext().getParkFeeStr());
                    // An empty helper name is shown as "--".
                    if (StringUtil.isEmpty(grabOrderBack.getContext().getGrabUserName())) {
                        txt_nickname.setText("--");
                    } else {
                        txt_nickname.setText(grabOrderBack.getContext().getGrabUserName());
                    }

                    // With no avatar URL, the bundled default picture is rounded and shown; if it
                    // cannot be decoded, the image view is left unchanged.
                    if (!StringUtil.isEmpty(grabOrderBack.getContext().getGrabUserFace())) {
                        iImageLoader.setRoundImageViewData(grabOrderBack.getContext().getGrabUserFace(), img_portrait, 0);
                    } else {
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.u_avator_default);
                        if (defaultBitmap != null) {
                            img_portrait.setImageBitmap(ImageUtil.toRoundBitmap(defaultBitmap));
                        }
                    }

                    // From here on navigate() can run, provided a fix exists as well.
                    grabContext = grabOrderBack.getContext();
                    parkLat = grabOrderBack.getContext().getParkLat();
                    parkLon = grabOrderBack.getContext().getParkLon();

                    // When no fix has arrived yet, onLocationChanged plans the route later using
                    // the parkLat and parkLon stored just above.
                    if (lp != null) {
                        LatLonPoint pt = new LatLonPoint(grabOrderBack.getContext().getParkLat(), grabOrderBack
                                .getContext().getParkLon());
                        //路线规划
                        if (lp != null)
                            dringRoute(lp, pt);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case first checks isFastDoubleClick, so a quick second tap is dropped before it can
        // open another dialog or screen.
        switch (v.getId()) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                exit();
                break;
            case R.id.txt_phone:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                askPression();
                break;
            case R.id.txt_navigate:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                navigate();
                break;
            case R.id.btn_cancel:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                cancelDialog();
                break;
            case R.id.btn_start:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                startDialog();
                break;
            default:
                break;
        }
    }

    private GrabOrderContext grabContext;
    /**
     * Needs both lp and grabContext. Tapping navigate before the first fix or before the order
     * loads does nothing.
     */
    private void navigate() {
        if (lp == null || grabContext == null) return;
        // Passes the start point from the latest fix and the end point from the order. The screen
        // title comes from the address extra that launched this activity.
        Intent intent = new Intent(this, DriveNavigationActivity.class);
        intent.putExtra("title", address);

        ParkingLotNavigationInfo poiInfo = new ParkingLotNavigationInfo();
        poiInfo.setStartName(lpName);    //起点名称
        poiInfo.setStartAddr(lpAddr);    //起点地址
        poiInfo.setStartLat(lp.getLatitude());    //起点纬度
        poiInfo.setStartLon(lp.getLongitude());   //起点经度
        poiInfo.setCarportStreet(grabContext.getParkAddress());  //终点地址
        poiInfo.setCarportMapName("");  //终点名称
        poiInfo.setCarportLon(grabContext.getParkLon());   //终点经度
        poiInfo.setCarportLat(grabContext.getParkLat());   //终点纬度
        poiInfo.setCarportFeeInfo(grabContext.getParkFeeStr()); //费用标准
        // The lot-specific fields (ID, head image, first-hour and hourly fees) are set to empty
        // strings and zeros, because this destination comes from an order and not from a
        // parking-lot record.
        poiInfo.setParkingLotId("");  //停车场ID
        poiInfo.setParkFirstFee("0");
        poiInfo.setParkFirstHour(0);
        poiInfo.setParkHeadUrl("");
        poiInfo.setParkPerHourFee("0");
        intent.putExtra("poiInfo", poiInfo);
        startActivity(intent);
    }

    private void cancelDialog() {
        // A new builder is made on every tap, so the dialog always belongs to the cancel action.
        // Its "yes" button also drops fast double taps before it calls cancelPark.
        exitBuilder = new MyDialog.Builder(this);
        exitBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                dialog.dismiss();
                cancelPark();
            }
        });
        exitdialog = exitBuilder.twoButton("确定取消停车？", false);
        exitdialog.show();
    }

    private void cancelPark() {
        // The button is disabled while the request is in flight so it cannot be sent twice, and it
        // is enabled again whichever way the callback ends.
        btn_cancel.setClickable(false);
        userControl.cancelGrabOrder("", new UserCallBack() {
            @Override
            public void onCancelGrabOrder(boolean succeed, int errorCode, String message) {
                super.onCancelGrabOrder(succeed, errorCode, message);
                btn_cancel.setClickable(true);
                // On success a toast confirms the cancellation and the screen closes. On failure
                // the server's message is shown and the screen stays open.
                if (succeed) {
                    ToastUtil.showToast(MiniApp.mContext, "已取消停车!");
                    exit();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, message);
                }
            }
        });
    }

    private void startDialog() {
        // Built the same way as cancelDialog, with the "yes" button leading to startPark.
        exitBuilder = new MyDialog.Builder(this);
        exitBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                dialog.dismiss();
                startPark();
            }
        });
        exitdialog = exitBuilder.twoButton("确定开始停车？", false);
        exitdialog.show();
    }

    private void startPark() {
        // Disabled and re-enabled around the request in the same way as btn_cancel in cancelPark.
        btn_start.setClickable(false);
        userControl.parkingGrabOder("", new UserCallBack() {
            @Override
            public void onParkingGrabOder(boolean succeed, int errorCode, String message) {
                super.onParkingGrabOder(succeed, errorCode, message);
                btn_start.setClickable(true);
                if (succeed) {
                    // Hands the original lon, lat and address extras on unchanged, then closes
                    // this screen so the back stack holds only the next step.
                    Intent intent = new Intent(BeParkingActivity.this, HasParkingActivity.class);
                    intent.putExtra("lon", lon);
                    intent.putExtra("lat", lat);
                    intent.putExtra("address", address);
                    startActivity(intent);
                    exit();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, message);
                }
            }
        });
    }

    private void askPression() {
        // CALL_PHONE is requested at runtime, and the call starts only when it is granted.
        // Otherwise a short toast reports the denial.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // The number is read back from the on-screen text, so before the order loads
                    // the URI is just "tel:" followed by whatever placeholder text the layout
                    // shows.
                    String phoenNo = "tel:" + txt_phone.getText().toString().trim();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoenNo));
                    startActivity(intent);
                } else {
                    Toast.makeText(MiniApp.mContext, "电话权限被拒绝~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks for confirmation before dialing the number shown in txt_phone. It builds its dialog
     * only when exitBuilder is null and shows it only if it is not already visible.
     */
    public void showDialDialog() {
        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(this);
            exitBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { //拨打电话
                    if (CheckUtil.isFastDoubleClick()) {
                        return;
                    }
                    dialog.dismiss();
                    String phoenNo = "tel:" + txt_phone.getText().toString().trim();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoenNo));
                    startActivity(intent);
                }
            });
            exitdialog = exitBuilder.twoButton("联系协停人员？", false);
        }
        if (!exitdialog.isShowing()) exitdialog.show();
    }

    /**
     * 定位中心。
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored. Any nonzero error code goes to the failure branch, and lp
        // keeps its previous value.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // The client was set to single-shot mode, and this call stops it explicitly once a
                // good fix arrives.
                mlocationClient.stopLocation();

                double myLon = amapLocation.getLongitude();
                double myLat = amapLocation.getLatitude();

                amapLocation.getLocationType();
                amapLocation.getSpeed();
                amapLocation.getBearing();
                amapLocation.getAccuracy();
                amapLocation.getSatellites();

                // A fix less than 5 m from the stored point changes nothing, and no route is
                // replanned. For example, a new fix 3 m away returns here and keeps the old lp and
                // names.
                if (lp != null) {
                    double dis = FormulaUtil.getDistanceMeter(myLon, myLat, lp.getLongitude(), lp.getLatitude());
                    if (dis < 5) {
                        //路程5米以内
                        return;
                    }
                }

                // Stores the fix and its place names here and publishes the city, and the
                // province+city+district string, to UparkingApplication for other screens.
                lp = new LatLonPoint(myLat, myLon);
                lpName = amapLocation.getPoiName();
                lpAddr = amapLocation.getAddress();
                lpCity = amapLocation.getCity();
                lpDistrict = amapLocation.getDistrict();
                lpProvince = amapLocation.getProvince();
                UparkingApplication.setLpCity(lpCity);
                UparkingApplication.setLpPCD(lpProvince + lpCity + lpDistrict);

                // Both coordinates stay 0 until getBeParkingInfo succeeds, so a fix that arrives
                // first skips routing here and the order callback plans the route instead. A
                // coordinate of 0 or below is treated the same as "not loaded".
                if (parkLat > 0.00 && parkLon > 0.00) {
                    LatLonPoint pt = new LatLonPoint(parkLat, parkLon);
                    //路线规划
                    if (lp != null)
                        dringRoute(lp, pt);
                }

            } else {
                //显示定位失败
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                // The toast shows the SDK error code and its text. lp is not set, so navigate
                // stays inactive.
                ToastUtil.showToast(MiniApp.mContext, errText);
            }
        }
    }

    /**
     * Left empty because fixes come through mlocationClient and onLocationChanged, not through the
     * map's location-source layer.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only the first path of a successful search is drawn. Status codes 27 and 32 each have
        // their own toast, and any other code is shown in a generic error toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                // Clearing the map first stops markers from earlier routes piling up when the
                // route is replanned after a move of 5 m or more.
                mAMap.clear();
                mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.u_location_needle)))).position(new LatLng(lp
                        .getLatitude(), lp.getLongitude())));

                mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap((BitmapFactory
                        .decodeResource(getResources(), R.drawable.u_map_red_fill)))).position(new LatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude())));
                // Centres the camera on the user's position at zoom 17, not on the whole route.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(lp
                        .getLatitude(), lp.getLongitude())), 17));
                // clear() has already removed the shapes from the map, and removeFromMap also
                // drops the old overlay before a new one takes its place.
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                drivingRouteOverlay = new DrivingRouteOverlay(
                        this, mAMap, drivePath, result.getStartPos(),
                        result.getTargetPos(), null);
                // Hides the intermediate step markers and colours the route line by segment.
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.setIsColorfulline(true);
                drivingRouteOverlay.addToMap();
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(getApplicationContext(), "搜索失败 请检查网络连接");
        } else if (rCode == 32) {
            ToastUtil.showToast(getApplicationContext(), "验证无效");
        } else {
            ToastUtil.showToast(getApplicationContext(),
                    " 未知错误 请稍后重试 错误码为" + rCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }

    private void startLocation() {
        // Resetting lp makes sure the first fix of this request is never skipped by the 5 m check
        // in onLocationChanged.
        lp = null;
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        // High-accuracy mode with setOnceLocation(true) delivers a single fix to
        // onLocationChanged.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位参数
        //true表示单次定位，false表示多次定位
        mLocationOption.setOnceLocation(true);

        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 驾车路径规划
     */
    private void dringRoute(LatLonPoint startPt, LatLonPoint endPt) {
        // A new RouteSearch is created on each call, and the result arrives asynchronously in
        // onDriveRouteSearched.
        Logger.e("route", "--------------dringRoute---------------");
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPt, endPt);

        // fromAndTo包含路径规划的起点和终点，第二个参数表示驾车模式
        // 第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
    }

    private void initSocketMonitor() {
        mGrabOrderSocket = UparkingApplication.getInstance().getGrabOrderSocket();
        // The grab-order socket is shared through the application, so exit() and onDestroy() remove
        // this listener.
        mGrabOrderSocket.on("message", onBeParkingMessage);
    }

    //停车信息监听
    private Emitter.Listener onBeParkingMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks arrive off the main thread, so all handling, including toasts,
            // speech and finish(), is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (args != null && args.length > 0) {
                        if (args[0] instanceof JSONObject) {
                            try {
                                JSONObject data = (JSONObject) args[0];
                                data.getInt("parkingStatus");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (args[0] instanceof String) {
                            // A string payload is parsed as JSON with "code" and "msg" keys, and
                            // "msg" is itself a JSON string that Gson turns into
                            // GrabOrderNotifyInfo.
                            String data = (String) args[0];
                            try {
                                if (!StringUtil.isEmpty(data)) {
                                    JSONObject jdata = new JSONObject(data);
                                    String msg = jdata.getString("msg");
                                    // Only this code leads to any action; string messages with any
                                    // other code are parsed and then ignored.
                                    if (jdata.getString("code").equals("100005")) {
                                        //取消停车
                                        GrabOrderNotifyInfo grabOrderNotifyInfo = GsonUtil.jsonToBean(msg, GrabOrderNotifyInfo.class);
                                        if (grabOrderNotifyInfo == null) return;
                                        // Uses the helper's phone number in the notice when the
                                        // name is empty.
                                        String name;
                                        if (!StringUtil.isEmpty(grabOrderNotifyInfo.getGrabUserName())) {
                                            name = grabOrderNotifyInfo.getGrabUserName();
                                        } else {
                                            name = grabOrderNotifyInfo.getGrabUserPhone();
                                        }
                                        if (grabOrderNotifyInfo != null) {
                                            ToastUtil.showToast(MiniApp.mContext, name + ",取消了停车邀请!");
                                            mTTSController.startSpeaking(name + ",取消了停车邀请!");
                                            // Shows a toast, speaks the same sentence, then
                                            // detaches the listener and closes the screen.
                                            exit();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A missing "msg" or "code" key, or text that is not JSON, ends up
                                // here and is only logged; the screen stays open.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * mGrabOrderSocket is assigned in initSocketMonitor during onCreate, and this call relies on
     * that having happened.
     */
    private void offSocketMonitor() {
        mGrabOrderSocket.off("message", onBeParkingMessage);
    }

    /**
     * Every path that closes the screen by itself (back key, cancel success, start success, socket
     * notice) goes through here, so the listener is removed before finish().
     */
    private void exit() {
        offSocketMonitor();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs exit() so the shared socket listener is removed, and the event is then
        // still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }
}
