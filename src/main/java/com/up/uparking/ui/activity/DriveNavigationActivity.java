/*
 * Runs live GPS driving navigation to a parking lot with the AMap navigation SDK and reports the
 * trip to the server through ParkingControl. onCreate sets up the navigation view, and init reads
 * the ParkingLotNavigationInfo extra, uploads a navigation record whose returned id lands in
 * mNaviId, and registers both the TTS controller and this activity as AMapNavi listeners. SDK
 * callbacks then drive the flow: onInitNaviSuccess plans a route from start to carport, and
 * onCalculateRouteSuccess starts navigation. Both back buttons open one shared confirmation
 * dialog, and confirming calls exit, which finishes at once or first uploads the track and
 * finishes from the upload callback. hasUpload and isExit are the state shared between exit and
 * that callback, and most listener methods are empty.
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
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.NaviInfoReq;
import com.up.uparking.bll.parking.bean.NaviTrackInfoReq;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.util.map.TTSController;

import java.util.ArrayList;
import java.util.List;

/**
 *@Describe 高德地图UI导航
 */

public class DriveNavigationActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {
    private AMapNaviView mAMapNaviView;
    private AMapNavi aMapNavi;
    protected TTSController mTtsManager;
    private RouteOverLay mRouteOverLay;//规划好后的路线
    private ParkingLotNavigationInfo info;//停车场信息
    /**
     * Starts empty and is only set when the navi-info upload started in init succeeds. exit and
     * uploadNaviTrack both treat an empty id as having nothing to upload a track under.
     */
    private String mNaviId = "";
    private TextView tv_title, poi_distance, poi_address, poi_info, txt_start, txt_end;
    private RelativeLayout ry_distance, ry_smallWindow;
    private LinearLayout ry_bigWindow;
    private ParkingControl parkingControl;
    private ImageView img_bigWind, img_smallWind;
    private FrameLayout layout_top_left;
    /**
     * Set only in the track-upload callback, and only on success, so a failed upload leaves it
     * false and the next exit tries again.
     */
    private boolean hasUpload = false;//是否上传轨迹标志
    /**
     * Set by exit just before the track upload starts, so the asynchronous callback knows the user
     * has already confirmed leaving.
     */
    private boolean isExit = false;//是否已退出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so it comes first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivenavigation_activity);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The navigation view needs the activity lifecycle passed on to it. This class does that
        // here and in onResume, onPause, onSaveInstanceState and onDestroy.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        initView();
        init();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_bigWind = (ImageView) findViewById(R.id.img_bigWind);
        img_smallWind = (ImageView) findViewById(R.id.img_smallWind);
        // The activity is the click handler for every view registered here, and onClick tells them
        // apart by view id. txt_start and txt_end have no case there, so their clicks reach the
        // default branch and do nothing.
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
        // The title extra is optional. When it is missing or empty, the layout's own title text
        // stays.
        String title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            tv_title.setText(title);
        }
        info = (ParkingLotNavigationInfo) getIntent().getSerializableExtra("poiInfo");
        //获取AMapNavi实例
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Without a poiInfo extra nothing is uploaded, parkingControl stays null and mNaviId stays
        // empty.
        if (info != null) {
            poi_address.setText(info.getCarportStreet());
            poi_info.setText(info.getCarportFeeInfo());
            parkingControl = new ParkingControl(true, MiniApp.mContext);
            NaviInfoReq naviInfoReq = new NaviInfoReq();
            naviInfoReq.setStartLat(info.getStartLat());
            naviInfoReq.setStartLon(info.getStartLon());
            naviInfoReq.setStartAddr(info.getStartAddr());
            naviInfoReq.setStartName(info.getStartName());
            naviInfoReq.setParkingLotId(info.getParkingLotId());
            naviInfoReq.setParkingLotLat(info.getCarportLat());
            naviInfoReq.setParkingLotLon(info.getCarportLon());
            naviInfoReq.setParkingLotAddr(info.getCarportStreet());
            naviInfoReq.setParkingLotName(info.getCarportMapName());
            // The upload is asynchronous, so mNaviId may still be empty for a while after init
            // returns. If the upload fails, it stays empty for good and exit will finish without
            // uploading a track.
            parkingControl.uploadNaviInfo(naviInfoReq, new ParkingCallBack() {
                @Override
                public void onUploadNaviInfo(boolean isSuccess, int errorCode, String message, String naviId) {
                    super.onUploadNaviInfo(isSuccess, errorCode, message, naviId);
                    if (isSuccess) {
                        mNaviId = naviId;
                    }
                }
            });
        }
        // The TTS controller and this activity are added to the same AMapNavi instance, so every
        // navigation event reaches both the voice announcer and the callbacks below.
        if (aMapNavi != null) {
            //初始化语音播报管理类
            mTtsManager = TTSController.getInstance(getApplicationContext());
            mTtsManager.init();
            //添加语音监听器
            aMapNavi.addAMapNaviListener(mTtsManager);
            //添加监听器
            aMapNavi.addAMapNaviListener(this);
            //模拟导航速度
            aMapNavi.setEmulatorNaviSpeed(150);
            // 关闭路况显示
            AMapNaviViewOptions options = mAMapNaviView.getViewOptions();
            // The view's current options are read, both the traffic line and the traffic layer are
            // switched off, and the options are written back, since changing the object alone is
            // not applied to the view.
            options.setTrafficLine(false);
            options.setTrafficLayerEnabled(false);
            mAMapNaviView.setViewOptions(options);
        }
    }

    @Override
    public void onClick(View v) {
        // The big and small panels are kept mutually exclusive. Tapping the big window or the
        // distance row collapses to the small panel, and tapping the small window expands it
        // again.
        switch (v.getId()) {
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
        // Navigation is resumed here and paused in onPause, so guidance runs only while the screen
        // is in the foreground.
        mAMapNaviView.onResume();
        //恢复导航
        aMapNavi.resumeNavi();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
        //暂停导航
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
        // The view is torn down first, then the navigation instance, then the voice controller
        // that was listening to it.
        mAMapNaviView.onDestroy();
        aMapNavi.destroy();
        mTtsManager.destroy();
    }

    @Override
    public boolean onNaviBackClick() {
        // Returning true consumes the SDK's own back button, so leaving always goes through the
        // same dialog as the device back key.
        showExitDialog();
        return true;
    }

    @Override
    public void onInitNaviSuccess() {
        // If setting the strategy fails, the error is only printed and route planning still goes
        // ahead. The route is calculated with the strategy number it returns, or with strategy 0
        // if it fails.
        int strategy = 0;
        try {
            /**
             * 设置驾车的导航策略
             * congestion - 躲避拥堵
             * avoidhightspeed - 不走高速
             * cost - 避免收费
             * hightspeed - 高速优先
             * multipleroute - 多路径
             */
            strategy = aMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化成功之后的回调函数启动路径规划
        //纬度在前，经度在后。
        NaviLatLng startLatlng = new NaviLatLng(info.getStartLat(), info.getStartLon());
        NaviLatLng endLatlng = new NaviLatLng(info.getCarportLat(), info.getCarportLon());
        List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
        List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
        startList.add(startLatlng);
        endList.add(endLatlng);
        //出发点、终点、途径点、驾车路径计算策略
        aMapNavi.calculateDriveRoute(startList, endList, null, strategy);
    }

    //路径计算
    @Override
    public void onCalculateRouteSuccess() {
        //开始进行导航
        aMapNavi.startNavi(1);//1.GPS 导航，2.模拟导航
    }

    @Override
    public void onCalculateRouteFailure(int i) {
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    @Deprecated
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {
    }

    @Override
    public void onInitNaviFailure() {
        // A failed init is only logged. No route is planned, so the view shows no guidance.
        Logger.e("WENJQ", "onInitNaviFailure");
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    @Deprecated
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {

    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo staticInfo) {

    }

    @Override
    @Deprecated
    public void onArriveDestination(NaviStaticInfo staticInfo) {

    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void onLockMap(boolean b) {
    }

    @Override
    public void onNaviMapMode(int i) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    /**
     * 上传停车场导航轨迹
     */
    private void uploadNaviTrack() {
        // Without an id from the earlier navi-info upload there is no record to attach the track
        // to, so nothing is sent and the callback never runs.
        if (!StringUtil.isEmpty(mNaviId)) {
            NaviTrackInfoReq naviTrackInfoReq = new NaviTrackInfoReq();
            naviTrackInfoReq.setNaviId(mNaviId);
            naviTrackInfoReq.setEndLat(info.getCarportLat());
            naviTrackInfoReq.setEndLon(info.getCarportLon());
            naviTrackInfoReq.setEndName(info.getCarportMapName());
            naviTrackInfoReq.setEndAddr(info.getCarportStreet());
            naviTrackInfoReq.setTrack("123456");//==========记录轨迹
            // Only a successful upload sets hasUpload and, when exit started it, finishes the
            // screen. A failed upload leaves the user on the screen, and confirming exit again
            // retries the upload because hasUpload is still false.
            parkingControl.uploadNaviTrack(naviTrackInfoReq, new ParkingCallBack() {
                @Override
                public void onUploadNaviTrack(boolean isSuccess, int errorCode, String message) {
                    super.onUploadNaviTrack(isSuccess, errorCode, message);
                    if (isSuccess) {
                        hasUpload = true;
                        // For example, mNaviId is set and the user confirms exit, so isExit
                        // becomes true. The upload then succeeds, hasUpload becomes true and
                        // finish runs here. Without isExit, a success would only set hasUpload.
                        if (isExit) {
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     *重写手机返回键退出Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the dialog and is consumed here. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按手机返回键
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //=============================退出处理=============================start============================
    MyDialog.Builder exitBuilder = null;

    /**
     * 页面退出处理
     */
    private void exit() {
        // Once the track is uploaded, or with no navi id to upload it under, the screen closes at
        // once. Otherwise isExit is set first, so that the upload callback, which runs later,
        // knows to call finish.
        if (hasUpload || StringUtil.isEmpty(mNaviId)) {
            finish();
        } else {
            isExit = true;
            uploadNaviTrack();
        }
    }

    Dialog exitdialog;

    /**
     * 退出时提示用户是否确定退出
     */
    public void showExitDialog() {
        // The builder and dialog are built on the first call and reused afterwards, so repeated
        // back presses share one dialog instance.
        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(this);
            exitBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("是", new DialogInterface.OnClickListener() {//确定退出导航
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A click counted as a fast double click returns without dismissing, so exit
                    // is not run twice for one tap.
                    if (CheckUtil.isFastDoubleClick()) { //防双击处理
                        return;
                    }
                    dialog.dismiss();
                    exit();
                }
            });
            exitdialog = exitBuilder.twoButton("确定退出本次导航？", true);
        }
        // The isShowing check stops a second back press from showing the same dialog again while
        // it is already open.
        if (!exitdialog.isShowing()) {
            exitdialog.show();
        }
    }
    //=============================退出处理=============================end============================
}
