/*
 * Runs on-screen walking navigation from a start point to a parking spot with the AMap navigation
 * SDK. onCreate wires up the AMapNaviView, then registers a TTS controller and this activity as
 * listeners on the shared AMapNavi instance. From there the flow moves through callbacks: when the
 * navigator is ready, onInitNaviSuccess asks for a walking route from the start coordinates to the
 * carport coordinates, and onCalculateRouteSuccess starts GPS navigation. The lifecycle methods
 * forward to the view and the navigator, and onDestroy releases both along with speech. The back
 * key and the view's back button both open a confirm dialog whose "是" button finishes the
 * activity.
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
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.util.map.TTSController;

/**
 * 步行导航类
 */
public class WalkNavigationActivity extends BaseActivity implements AMapNaviListener,AMapNaviViewListener{
	//基础地图
	private AMapNaviView mAMapNaviView;
	//可传递的数据
	private ParkingLotNavigationInfo info;
	/**
	 * Set in init from the app-wide instance; onResume, onPause and onDestroy call it directly, so
	 * init must run first.
	 */
	private AMapNavi aMapNavi;
	//导航轮廓对象
	private RouteOverLay mRouteOverLay;
	//导航语音实例
	protected TTSController mTtsManager;
	//单例的对话框
	MyDialog.Builder exitBuilder = null; 
	/**
	 * Built lazily on the first showExitDialog call and reused afterwards.
	 */
	Dialog exitdialog;
	private TextView tv_title;
	private ImageView img_bigWind;
	private ImageView img_smallWind;
	private LinearLayout ry_bigWindow;
	private RelativeLayout ry_smallWindow;
	private TextView poi_distance;//小窗口总距离
	private TextView poi_address;
	private TextView poi_info;
	private FrameLayout layout_top_left;
	private TextView txt_start;
	private TextView txt_end;
	private RelativeLayout ry_distance;
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		//隐藏导航栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.walknavigation_activity);
		//导航视图
		mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		// The navigation view must receive the activity's lifecycle calls, beginning with onCreate
		// and the saved state.
		mAMapNaviView.onCreate(arg0);
		//设置代理
		mAMapNaviView.setAMapNaviViewListener(this);
		initView();
		// init comes after initView because it writes poi_address.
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
	
	
	private void init(){
		String title = getIntent().getStringExtra("title");
		if(!StringUtil.isEmpty(title)){
		}
		// Also read later in onInitNaviSuccess for the route coordinates; here the street is shown
		// only when it is non-null.
		this.info = (ParkingLotNavigationInfo) getIntent().getSerializableExtra("poiInfo");
		//得到导航的实例
		aMapNavi = AMapNavi.getInstance(getApplicationContext());
		//地图显示的信息
		if(info!=null){
			poi_address.setText(info.getCarportStreet());
			poi_info.setText("");
		}
		if(aMapNavi!=null){
			//语音服务初始化
			mTtsManager = TTSController.getInstance(getApplicationContext());
			// The TTS controller is initialised and then added as a navigator listener, so it
			// receives navigation events and speaks them.
			mTtsManager.init();
			//添加语音
	        aMapNavi.addAMapNaviListener(mTtsManager);
	        //导航回调
	        aMapNavi.addAMapNaviListener(WalkNavigationActivity.this);
	        //模拟导航速度
	        aMapNavi.setEmulatorNaviSpeed(150);
		}
	}
	
	//事件处理
	@Override
	public void onClick(View v) {
		// img_bigWind and ry_distance collapse to the small panel, and img_smallWind expands back
		// to the big one; exactly one panel is visible after each tap.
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
		case R.id.img_title_left:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//展示导航
		mAMapNaviView.onResume();
		// Navigation resumes and pauses in step with the activity's foreground state.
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
		// Lets the navigation view save its own state into the same bundle.
		mAMapNaviView.onSaveInstanceState(outState);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAMapNaviView.onDestroy();
		// Releases the navigator and the speech engine after the view.
		aMapNavi.destroy();
		mTtsManager.destroy();
	}

	/********************************地图的代理方法***********************************/
	@Override
	@Deprecated
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
	
	}

	@Override
	public void hideCross() {
		
		
	}

	@Override
	public void hideLaneInfo() {
		
		
	}


	@Override
	@Deprecated
	public void onArriveDestination(NaviStaticInfo arg0) {
	}

	@Override
	public void onArriveDestination() {
		
		
	}

	@Override
	public void onArrivedWayPoint(int arg0) {
		
		
	}

	/**
	 * A failure is only logged, so no navigation starts and the screen stays on the map.
	 */
	@Override
	public void onCalculateRouteFailure(int arg0) {
		Logger.e("DEVLOG", "WalkNavigationActivity onCalculateRouteFailure");
		
	}

	
	/**
	 * Called once the walking route has been computed, and starts real GPS navigation along it.
	 */
	@Override
	public void onCalculateRouteSuccess() {
	
		//步行路线规划成功后开始导航
		aMapNavi.startNavi(NaviType.GPS);
		
	}

	@Override
	public void onEndEmulatorNavi() {
		
		
	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {
		
		
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
		
		
	}

	@Override
	public void onInitNaviFailure() {
		Logger.e("DEVLOG", "onInitNaviFailure");
		
	}

	/**
	 * Runs after the navigator is ready: it calls strategyConvert with all flags false (an
	 * exception here is printed and skipped), then requests a walking route.
	 */
	@Override
	public void onInitNaviSuccess() {
		
	    //路径规划策略
	    try {
               aMapNavi.strategyConvert(false, false, false, false, false);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    //导航的起终点经纬度
	    NaviLatLng startEntity = new NaviLatLng(info.getStartLat(),info.getStartLon());
		NaviLatLng endEntity = new NaviLatLng(info.getCarportLat(),info.getCarportLon());
	    
	    //计算步行路线
		aMapNavi.calculateWalkRoute(startEntity, endEntity);
		
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
		
		
	}


	@Override
	public void onReCalculateRouteForTrafficJam() {
		
		
	}

	@Override
	public void onReCalculateRouteForYaw() {
		
		
	}


	@Override
	public void onStartNavi(int arg0) {
		
		
	}

	@Override
	public void onTrafficStatusUpdate() {
		
		
	}

	/**************************地图代理的监听*****************************/
	@Override
	public void onLockMap(boolean arg0) {
		
		
	}

	/**
	 * Returning true marks the back click as handled, so leaving depends on the dialog's answer.
	 */
	@Override
	public boolean onNaviBackClick() {
		//退出导航
		showExitDialog();	
		return true;
	}

	@Override
	public void onNaviCancel() {
		
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
	}
	
	@Override
	public void notifyParallelRoad(int arg0) {
		
		
	}

	@Override
	public void onNaviMapMode(int arg0) {
		
		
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


	@Override
	public void showCross(AMapNaviCross arg0) {
		
		
	}


	@Override
	public void onCalculateMultipleRoutesSuccess(int[] arg0) {
		
		
	}


	@Override
	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
		
		
	}


	@Override
	public void onArriveDestination(AMapNaviStaticInfo arg0) {
		
		
	}


	@Override
	public void updateAimlessModeCongestionInfo(
			AimLessModeCongestionInfo arg0) {
		
		
	}
	
	@Override
	public void updateAimlessModeStatistics(AimLessModeStat arg0) {
		
		
	}
	
	
	@Override
	@Deprecated
	public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {
		
		
	}
	
	@Override
	public void OnUpdateTrafficFacility(
			AMapNaviTrafficFacilityInfo[] arg0) {
		
		
	}
	
	
	@Override
	public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {
		
		
	}
	
	/**************************结束*************************/
	
	/**********************退出导航对话框*******************************/
	public void showExitDialog(){
		// "否" just dismisses the dialog; "是" passes a fast-click guard, then dismisses the dialog
		// and calls exit.
		if(exitBuilder==null){
			exitBuilder = new MyDialog.Builder(WalkNavigationActivity.this);
			//设计按钮
			exitBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {		
					dialog.dismiss();
				}
			}).setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {					
					if(CheckUtil.isFastDoubleClick()){					
						return;
					}				
					dialog.dismiss();
					//退出导航
					exit();
				}
			});			
			//设置提示信息是左对齐还是中间对齐
			exitdialog = exitBuilder.twoButton("确定退出本次导航？", true);
		}
		// The check stops a second show call while the dialog is already visible.
		if(!exitdialog.isShowing()){
			exitdialog.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and asks for confirmation instead of closing at once; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 退出
	 */
	private void exit(){
		// Cleanup of the view, navigator and speech happens in onDestroy once finish takes effect.
		finish();
	}
}
