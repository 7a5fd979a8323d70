/*
 * Runs a turn-by-turn GPS drive from a start point to a carport, both taken from the "poiInfo"
 * intent extra, on a full-screen navigation view. onCreate sets up the view and fills the street
 * and fee text, then init registers both the speech controller and this activity as listeners on
 * the shared navigation engine. When the engine reports it is initialised, a route with one start
 * and one end is requested, and a successful calculation starts GPS navigation. The back key and
 * the view's back button both open a yes/no dialog. Confirming either finishes at once or first
 * uploads a track record and finishes from that upload's success callback.
 */
package com.up.uparking.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.NaviTrackInfoReq;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.util.map.TTSController;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to both the engine (route, guidance and status events) and the navigation view (its
 * buttons). Only initialisation success, initialisation failure, route success and the back button
 * do anything here.
 */
public class TakeCarNavigationActivity extends BaseActivity implements
        AMapNaviListener, AMapNaviViewListener {
    // 地图和导航相关
    private AMapNavi aMapNavi;
    /**
     * Every activity lifecycle call (create, resume, pause, save state, destroy) is forwarded to
     * this view.
     */
    private AMapNaviView mAMapNaviView;
    private RouteOverLay mRouteOverLay;

    // 界面控件
    private FrameLayout layout_top_left;
    private TextView tv_title;
    /**
     * Tapping the big-window icon or the distance strip hides the big panel and shows the small
     * one; the small-window icon does the reverse, so one panel is visible after any handled
     * click.
     */
    private ImageView img_bigWind, img_smallWind;
    private LinearLayout ry_bigWindow;
    private RelativeLayout ry_smallWindow;
    private TextView txt_start, txt_end;
    private RelativeLayout ry_distance;
    private TextView poi_address, poi_info;

    // 内部数据
    private String mNaviId = "";
    /**
     * Set only when the upload callback reports success, so a later exit finishes without
     * uploading again.
     */
    private boolean hasUpload = false;
    /**
     * Marks an exit waiting on the upload; the upload callback finishes the activity only when
     * this is true.
     */
    private boolean isExit = false;
    /**
     * Built once, on the first showExitDialog call, and reused after that.
     */
    Dialog exitdialog;
    MyDialog.Builder exitBuilder = null;
    private TextView poi_distance;
    private ParkingControl parkingControl;
    /**
     * Supplies the start and carport coordinates for routing and the end point written into the
     * uploaded track.
     */
    private ParkingLotNavigationInfo info;
    /**
     * Registered as an engine listener so it receives the same guidance events as this activity;
     * released in onDestroy.
     */
    protected TTSController mTtsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takecarnavigation_activity);

        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        // Routes the view's button events, such as onNaviBackClick, to this activity.
        mAMapNaviView.setAMapNaviViewListener(this);

        // initView must run first, because init writes into poi_address and poi_info, which
        // initView looks up.
        initView();
        init();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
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

    private void init() {
        String title = getIntent().getStringExtra("title");
        if (StringUtil.isEmpty(title)) {
        } else {
        }
        info = (ParkingLotNavigationInfo) this.getIntent().getSerializableExtra(
                "poiInfo");

        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Without the extra, the address and fee labels keep their layout text.
        if (info != null) {
            poi_address.setText(info.getCarportStreet());
            poi_info.setText(info.getCarportFeeInfo());
        }

        if (aMapNavi != null) {
            // 初始化语音模块（语音播报以及震动）
            mTtsManager = TTSController.getInstance(getApplicationContext());
            // The speech controller is initialised before it is added as a listener, so it is
            // ready when the first events arrive.
            mTtsManager.init();
            // 设置语音模块播报
            aMapNavi.addAMapNaviListener(mTtsManager);
            aMapNavi.addAMapNaviListener(TakeCarNavigationActivity.this);
            // This speed applies to emulated navigation, while onCalculateRouteSuccess starts GPS
            // navigation.
            aMapNavi.setEmulatorNaviSpeed(150);

            // The options are read, changed to hide the traffic line and traffic layer, and then
            // written back with setViewOptions.
            AMapNaviViewOptions viewOptions = mAMapNaviView.getViewOptions();
            viewOptions.setTrafficLine(false);
            viewOptions.setTrafficLayerEnabled(false);
            mAMapNaviView.setViewOptions(viewOptions);
        }
    }

    @Override
    public void onClick(View view) {
        // txt_start and txt_end are also wired to this handler, but their clicks reach the default
        // branch and change nothing.
        switch (view.getId()) {
            case R.id.img_bigWind:
            case R.id.ry_distance:
                ry_bigWindow.setVisibility(View.GONE);
                ry_smallWindow.setVisibility(View.VISIBLE);
                break;
            case R.id.img_smallWind:
                ry_bigWindow.setVisibility(View.VISIBLE);
                ry_smallWindow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
        // Guidance resumes with the activity and is paused in onPause, so navigation stops while
        // the screen is in the background.
        aMapNavi.resumeNavi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
        aMapNavi.pauseNavi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view, the navigation engine and the speech controller, in that order.
        mAMapNaviView.onDestroy();
        aMapNavi.destroy();
        mTtsManager.destroy();
    }

    /**
     * 返回按钮点击
     */
    @Override
    public boolean onNaviBackClick() {

        // Sends the view's back button through the same confirmation dialog as the hardware back
        // key; returning true consumes the click.
        showExitDialog();
        return true;
    }

    /**
     * 地图模式变化时回调
     */
    @Override
    public void onNaviMapMode(int arg0) {

    }

    @Override
    public void onNaviTurnClick() {
    }

    /**
     * 下一个道路点击
     */
    @Override
    public void onNextRoadClick() {

    }

    /**
     * 全览按钮点击
     */
    @Override
    public void onScanViewButtonClick() {

    }

    /**
     * 导航视图加载成功
     */
    @Override
    public void onNaviViewLoaded() {
    }

    /**
     * 计算路径成功
     */
    @Override
    public void onCalculateRouteSuccess() {

        // Reached only after calculateDriveRoute in onInitNaviSuccess succeeds; starts real GPS
        // guidance, not emulation.
        aMapNavi.startNavi(NaviType.GPS);
    }

    /**
     * 初始化导航失败
     */
    @Override
    public void onInitNaviFailure() {
        // The failure is only logged: no route is requested and the screen stays open without
        // guidance.
        Logger.e("WENJQ", "onInitNaviFailure");
    }

    /**
     * 初始化导航成功
     */
    @Override
    public void onInitNaviSuccess() {
        // Stays DrivingDefault if strategyConvert throws.
        int strategy = AMapNavi.DrivingDefault;
        try {
            strategy = aMapNavi.strategyConvert(true, false, false, false,
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The route starts at the stored start coordinates from info, not at the current GPS fix.
        NaviLatLng startLatLng = new NaviLatLng(info.getStartLat(),
                info.getStartLon());
        NaviLatLng endLatLng = new NaviLatLng(info.getCarportLat(),
                info.getCarportLon());

        List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
        List<NaviLatLng> endList = new ArrayList<NaviLatLng>();

        startList.add(startLatLng);
        endList.add(endLatLng);

        // One start and one end with no waypoints (null). The result comes back through
        // onCalculateRouteSuccess or the empty onCalculateRouteFailure.
        aMapNavi.calculateDriveRoute(startList, endList, null,
                strategy);
    }

    private void uploadNaviTrack() {
        // An empty navi id skips the request entirely, so no callback arrives and a pending exit
        // does not finish.
        if (!StringUtil.isEmpty(mNaviId)) {
            NaviTrackInfoReq naviTrackInfoReq = new NaviTrackInfoReq();
            naviTrackInfoReq.setNaviId(mNaviId);
            naviTrackInfoReq.setEndLat(info.getCarportLat());
            naviTrackInfoReq.setEndLon(info.getCarportLon());
            naviTrackInfoReq.setEndName(info.getCarportMapName());
            naviTrackInfoReq.setEndAddr(info.getCarportStreet());
            naviTrackInfoReq.setTrack("123456");
            parkingControl.uploadNaviTrack(naviTrackInfoReq,
                    new ParkingCallBack() {

                        @Override
                        public void onUploadNaviTrack(boolean success,
                                int errorCode, String msg) {
                            super.onUploadNaviTrack(success, errorCode, msg);

                            // On failure neither flag changes, so the activity stays open and the
                            // next confirmed exit calls this method again.
                            if (success) {
                                hasUpload = true;
                                if (isExit) {
                                    finish();
                                }
                            }
                        }

                    });
        }
    }

    /**
     * 按下返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirmation dialog and is consumed here. Other keys are
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If the upload already succeeded, or there is no navi id to upload a track for, the activity
     * finishes at once. Otherwise it marks exit as pending and finishes from the upload callback.
     */
    private void exit() {
        if (hasUpload || StringUtil.isEmpty(mNaviId)) {
            finish();
        } else {
            // Must be set before the upload starts, because the callback reads it to decide
            // whether to finish.
            isExit = true;
            uploadNaviTrack();
        }
    }

    public void showExitDialog() {
        // The builder and dialog are created lazily on the first call; later calls only show the
        // existing dialog.
        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(this);
            // 设置取消按钮
            exitBuilder.setNegativeButton("否",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            exitBuilder.setPositiveButton("是",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ignores a rapid second tap on yes, so exit is not run twice.
                            if (CheckUtil.isFastDoubleClick()) {
                                return;
                            }
                            dialog.dismiss();
                            exit();
                        }
                    });
            exitdialog = exitBuilder.twoButton("确定退出本次导航？", true);
        }
        // A dialog that is already showing is not shown again, so repeated back presses do not
        // stack it.
        if (exitdialog.isShowing())
            return;
        exitdialog.show();
    }

    /**
     * The remaining engine callbacks are empty: lane, cross, arrival, recalculation, location and
     * info updates have no effect on this screen.
     */
    @Override
    public void hideCross() {
    }

    @Override
    public void hideLaneInfo() {
    }

    /**
     * Arrival neither uploads nor exits; the user still leaves through the back dialog.
     */
    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    /**
     * A failed route calculation is ignored, so navigation never starts and no message is shown.
     */
    @Override
    public void onCalculateRouteFailure(int key) {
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
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onNaviCancel() {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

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
    public void showLaneInfo(AMapLaneInfo[] laneInfos,
                             byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo arg0) {

    }

    /**
     * The deprecated overloads are implemented only because the listener interfaces still declare
     * them.
     */
    @Deprecated
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] traffic) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(
            AimLessModeCongestionInfo arg0) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat arg0) {

    }

    @Override
    public void notifyParallelRoad(int arg0) {

    }

    @Deprecated
    @Override
    public void onArriveDestination(NaviStaticInfo arg0) {

    }

    @Deprecated
    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Deprecated
    @Override
    public void onNaviInfoUpdated(AMapNaviInfo arg0) {

    }

}
