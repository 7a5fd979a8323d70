/*
 * Runs the app's main screen: three parking tabs (self, manual and help) built on map custom
 * views, a tab bar, a GPS status banner, push-notification routing and a Socket.IO connection for
 * grab-order events. onCreate forwards map lifecycle calls to the three views, then init wires the
 * widgets, permissions and the shared socket. onResume routes any pending push, checks for a new
 * version when the stored day differs from today, and then branches on whether an HTTP token
 * exists. Socket messages, the dispatch-status request and child-activity results all update
 * mParkStatus and mParkingDispatchStatus, which switchTabPage reads to block leaving a tab whose
 * session is still running.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.AdManager;
import com.ad.transform.ZoomOutPageTransformer;
import com.amap.api.services.core.LatLonPoint;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.stat.StatService;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.date.DateUtil;
import com.up.common.utils.device.DeviceUtil;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.net.GpsUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.common.ver.DownloadInfo;
import com.up.common.ver.IVersionCheckerCallBack;
import com.up.common.ver.UpdateInfo;
import com.up.common.ver.VersionChecker;
import com.up.common.ver.VersionUtil;
import com.up.uparking.R;
import com.up.uparking.bll.general.bean.VersionInfoBack;
import com.up.uparking.bll.general.bean.VersionInfoContext;
import com.up.uparking.bll.general.control.GeneralCallBack;
import com.up.uparking.bll.general.control.GeneralControl;
import com.up.uparking.bll.parking.bean.SocketOutParkNotify;
import com.up.uparking.bll.user.bean.GrabOrderNotifyInfo;
import com.up.uparking.bll.user.bean.GrabUserInfo;
import com.up.uparking.bll.user.bean.ParkingDispatchStatusBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.customView.HelpParkCustomView;
import com.up.uparking.ui.customView.ManualParkCustomView;
import com.up.uparking.ui.customView.SelfParkCustomView;
import com.up.uparking.ui.window.UpdateAppDialog;
import com.up.uparking.util.map.TTSController;

import io.reactivex.functions.Consumer;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements OnClickListener{
    /**
     * Static handle to the activity, assigned in onCreate and returned by getInstance.
     */
    private static Activity homeInstance;
	private RelativeLayout ry_search;
	private TextView tv_gpsStatus;
	private TextView tv_registerPrompt;
	/**
	 * Last point chosen through request 241; the self-park view searches parking lots around it.
	 */
	private LatLonPoint lpTemp = null;
	private LocationManager locationManager= null;
	private final static int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 100;	
	/**
	 * True for 2000 ms after the first back press; a second press within that window finishes the
	 * activity.
	 */
	private boolean isExit;	
	private UserControl userControl=null;
	private RxPermissions rxPermissions;
	private TTSController mTTSController;
	/**
	 * Session kind from the dispatch-status response: 0 none, 1 the self-park (booking) flow, 2
	 * the valet flow. mParkingDispatchStatus holds that flow's own status code; the pair is reset
	 * to 0/0 after payment or logout.
	 */
	private int mParkStatus=0;
	private int mParkingDispatchStatus=0;
	private ImageLoader imgLoader=null;
	/**
	 * Image URLs shown by AdAdapter; initData appends to it on each call, so calling it twice
	 * doubles the entries.
	 */
	private ArrayList<String> advList = new ArrayList<String>();
	
	
    public void preLoding() {
        System.out.println("预加载HomeActivity Class对象");    
    }
    

	private SelfParkCustomView selfParkCustomView;
	private HelpParkCustomView helpParkCustomView;
	private ManualParkCustomView manualParkCustomView;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content, otherwise
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		homeInstance=this;
		// Each map view gets the saved state before init() runs, because init calls the views' own
		// init methods.
		selfParkCustomView=(SelfParkCustomView)findViewById(R.id.selfpark_layout);
		selfParkCustomView.onMapCreate(savedInstanceState);
		helpParkCustomView=(HelpParkCustomView)findViewById(R.id.helppark_layout);
		helpParkCustomView.onMapCreate(savedInstanceState);
		manualParkCustomView=(ManualParkCustomView)findViewById(R.id.manualpark_layout);
		manualParkCustomView.onMapCreate(savedInstanceState);
		init();
		// Cold start: an activity launched by a push notification routes it here, just as
		// onNewIntent does for a running instance.
		Intent intent = this.getIntent();
		if(intent!=null){
			toActivity(intent);
		}
		
		// Reads the stored phone, which falls back to an empty string when no one has logged in,
		// and sends it with the launch statistics event.
		SharedPreferences preferences = MiniApp.mContext.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		String phone = preferences.getString("phone","");
		Properties prop = new Properties(); 
		prop.setProperty("phone",phone);
		StatService.trackCustomKVEvent(this, "应用启动", prop);
	}
	
	/**
	 * Builds an overlay pager dialog over advList with fixed animation settings; initData fills
	 * the list first so AdAdapter has pages to show.
	 */
	private void adDialog(){
		initData();
		new AdManager(this, new AdAdapter()).setOverScreen(true)
                 .setPageTransformer(new ZoomOutPageTransformer())
                 .setPadding(100)
                 .setWidthPerHeight(0.45f)
                 .setBackViewColor(Color.parseColor("#AA333333"))
                 .setAnimBackViewTransparent(false)
                 .setDialogCloseable(true)
                 .setBounciness(15)
                 .setSpeed(5)
                 .setDelayTime(0)
                 .setOnCloseClickListener(new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Toast.makeText(HomeActivity.this, "dismiss", Toast.LENGTH_SHORT).show();
                     }
                 }).showAdDialog(-11);
	}
	
	private void initData() {
        imgLoader = new ImageLoader(this);
        advList.add("https://raw.githubusercontent.com/yipianfengye/android-adDialog/master/images/testImage1.png");
        advList.add("https://raw.githubusercontent.com/yipianfengye/android-adDialog/master/images/testImage2.png");
    }
	
	/**
	 * Pager adapter for the ad dialog: each page is an inflated image view whose image comes from
	 * the matching advList URL.
	 */
	class AdAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return advList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Reverses instantiateItem by removing the same view that was added to the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	final String url = advList.get(position);
        	
        	// Inflated with a null parent and added to the container by hand with match-parent
        	// params, so each page fills the pager.
        	View view = getLayoutInflater().inflate(R.layout.viewpager_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.imageview);
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT));
            
            iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(HomeActivity.this, "position: " + position,
                            Toast.LENGTH_SHORT).show();
				}
			});

            
            imgLoader.setImageViewData(url, iv,0);
            return view;
            
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        
    }

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null){
			// setIntent keeps getIntent() returning the latest intent rather than the one that
			// first launched the activity.
			setIntent(intent);
			toActivity(intent);
		}
	}
	
	
	
	/**
	 * The intent argument is never read: the push type and URL are taken from the application
	 * object and cleared to -1 and "" before the switch, so each push opens its screen only once
	 * even though this also runs from onResume. Type 1 opens the coupon list, type 2 opens a
	 * poster page on the pushed URL, and any other value does nothing.
	 */
	private void toActivity(Intent intent){
		int type=UparkingApplication.getInstance().getPushType();
		String url=UparkingApplication.getInstance().getPushUrl();
		UparkingApplication.getInstance().setPushType(-1);
		UparkingApplication.getInstance().setPushUrl("");
		switch (type) {
		case 1:
			Intent intent1 = new Intent(this, MyCouponsListActivity.class);
			startActivity(intent1);
			break;
			
		case 2:
			Intent intent4 = new Intent(this, PosterActivity.class);
			intent4.putExtra("path", url);
			intent4.putExtra("title", "优趴通知");
			intent4.putExtra("isShare", false);
			intent4.putExtra("isRefreshTitle", true);
        	startActivity(intent4);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Catches a push stored while the activity was already on screen; with nothing pending the
		// type is -1 and the default branch does nothing.
		toActivity(null);
		selfParkCustomView.onMapResume();
		helpParkCustomView.onMapResume();
		manualParkCustomView.onMapResume();
		// Only shows the banner when GPS is off; hiding it again is left to mGpsMonitor posting
		// message 3.
		getGpsStatus();
		if(NetworkStatus.isNetworkConnected(MiniApp.mContext)){
			// Version check, limited by the date stored in the "day" preferences (see checkDate).
			checkDate();
		}
		
		// Logged-in path: refreshes the self-park view, hides the register prompt and renews the
		// token; the socket and dispatch status are reloaded only when the application flags a
		// re-login.
		if(NetworkStatus.isNetworkConnected(MiniApp.mContext)&&HttpUtil.hasHttpToken()){
			selfParkCustomView.checkRedPackage();
			selfParkCustomView.checkAdvert();
			tv_registerPrompt.setVisibility(View.GONE);
			selfParkCustomView.showSearchIcon();
			if(HttpUtil.hasPushToken()){
				updatePushToken();
			}
			reNewToken();
			selfParkCustomView.getCarList();
			if(UparkingApplication.getInstance().isbReLoginUser()){
				initGrabOrderSocket();
				getParkingDispatchStatus();
				selfParkCustomView.getMyNowParking();
			}
		}
		 
		// Logged-out path: drops the socket, resets both status fields to 0 and returns to tab 1,
		// which the 0/0 state lets switchTabPage accept.
		if(!HttpUtil.hasHttpToken()){
			//进行登出操作
			if(mGrabOrderSocket.connected()){
				disconnectGrabOrderSocket();
			}
			tv_registerPrompt.setVisibility(View.VISIBLE);
			ly_operator2.setVisibility(View.GONE);
			selfParkCustomView.hideSearchIcon();
			mParkStatus=0;mParkingDispatchStatus=0;
			switchTabPage(1);
			selfParkCustomView.hideInfo();
		}
	}
	
	/**
	 * Sends the stored push token to the server; a failure is only logged and does not change the
	 * screen.
	 */
	private void updatePushToken(){
		userControl.uploadPushToken(HttpUtil.getPushToken(MiniApp.getContext()), new UserCallBack(){
			@Override
			public void onUploadPushToken(boolean isSuc, int errcode, String msg) {
				super.onUploadPushToken(isSuc, errcode, msg);
				if(!isSuc){
					Logger.e("WENJQ", "updatePushToken err:" + msg);
				}
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Map views have to follow the activity lifecycle, so pause, save and destroy are passed
		// to all three.
		selfParkCustomView.onMapPause();
		helpParkCustomView.onMapPause();
		manualParkCustomView.onMapPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		selfParkCustomView.onMapSaveInstanceState(outState);
		helpParkCustomView.onMapSaveInstanceState(outState);
		manualParkCustomView.onMapSaveInstanceState(outState);
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		selfParkCustomView.onMapDestroy();
		helpParkCustomView.onMapDestroy();
		manualParkCustomView.onMapDestroy();
		// Removes this activity from the application's activity list, detaches the socket
		// listeners and disconnects, then unregisters the GPS settings observer.
		UparkingApplication.getInstance().popOneActivity(this);
		destroyGrabOrderSocket();
		removeGpsListener();
	}
	

	
	private void init() {
		// Keeps the screen on for as long as this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		userControl=new UserControl(true, MiniApp.mContext);
		mTTSController = TTSController.getInstance(MiniApp.mContext);
		mTTSController.init();
		
		ry_mine = (RelativeLayout) findViewById(R.id.ry_mine);  
		ry_mine.setOnClickListener(this);
		ry_search = (RelativeLayout) findViewById(R.id.ry_search);
		ry_search.setOnClickListener(this);
		tv_gpsStatus=(TextView) findViewById(R.id.tv_gpsStatus);
		tv_registerPrompt=(TextView) findViewById(R.id.tv_registerPrompt);
		tv_registerPrompt.setOnClickListener(this);		
		// mGpsMonitor reads GPS state through locationManager, so it must be assigned before the
		// observer is registered.
		locationManager =(LocationManager)getSystemService(Context.LOCATION_SERVICE);
		registGpsListener();	
		selfParkCustomView.init(this);
		helpParkCustomView.init(this);
		manualParkCustomView.init(this);

		rxPermissions = new RxPermissions(this); // where this is an Activity instance
		 //必须在开始的时候调用
		rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe( new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(aBoolean){//已经获取全部权限
                	selfParkCustomView.startLocation();
                } else { //某项权限未被允许
                    Toast.makeText(MiniApp.mContext,"定位权限被拒绝~",Toast.LENGTH_SHORT).show();
                }
            }
        });
		
		// Phone-state permission: a denial closes the home screen.
		rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				if(!aBoolean){ //某项权限未被允许
                    ToastUtil.showToast(HomeActivity.this, "权限被拒绝");
                    HomeActivity.this.finish();
                }
			}
		});

		txt_selfPark=(TextView)findViewById(R.id.txt_selfPark);
		txt_manualPark=(TextView)findViewById(R.id.txt_manualPark);
		txt_helpPark=(TextView)findViewById(R.id.txt_helpPark);
		v_selfPark=findViewById(R.id.v_selfPark);
		v_manualPark=findViewById(R.id.v_manualPark);
		v_helpPark=findViewById(R.id.v_helpPark);
		ry_selfPark=(RelativeLayout)findViewById(R.id.ry_selfPark);
		ry_manualPark=(RelativeLayout)findViewById(R.id.ry_manualPark);
		ry_helpPark=(RelativeLayout)findViewById(R.id.ry_helpPark);
		ry_selfPark.setOnClickListener(this);
		ry_manualPark.setOnClickListener(this);
		ry_helpPark.setOnClickListener(this);
		ly_operator2=(LinearLayout)findViewById(R.id.ly_operator2);
		
		// The socket object belongs to the application; listeners are attached before connect() so
		// the first "connect" event already reaches onGrabOrderConnect and sends the token.
		mGrabOrderSocket = UparkingApplication.getInstance().getGrabOrderSocket();
		onGrabOrderSocketEvt();
		initGrabOrderSocket();
		showParkTip();
		// Fetches the dispatch status at startup so that switchTabPage has current values before
		// the user taps a tab.
		if(NetworkStatus.isNetworkConnected(MiniApp.mContext)&&HttpUtil.hasHttpToken()){
			getParkingDispatchStatus();
		}
	}
	
	/**
	 * Opens the parking tip screen while the "isShow" flag in the "parkTip" preferences is missing
	 * or true.
	 */
	private void showParkTip(){
		SharedPreferences preferences = getSharedPreferences("parkTip", Activity.MODE_PRIVATE);
		boolean isShow = preferences.getBoolean("isShow", true);
		if(isShow){
			startActivity(new Intent(this, ParkTipActivity.class));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			
		case R.id.ry_helpPark:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			if(!NetworkStatus.isNetworkConnected(getApplicationContext())){
				ToastUtil.showToast(HomeActivity.this, getString(R.string.NET_ERROR));
				return;
			}
			if(!HttpUtil.hasHttpToken()){
		    	Intent intent = new Intent(HomeActivity.this, RegisterGuideActivity.class);
		    	startActivity(intent);
				return;
			}
			switchTabPage(3);
			break;
		case R.id.ry_manualPark:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			if(!NetworkStatus.isNetworkConnected(getApplicationContext())){
				ToastUtil.showToast(HomeActivity.this, getString(R.string.NET_ERROR));
				return;
			}
			if(!HttpUtil.hasHttpToken()){
		    	Intent intent = new Intent(HomeActivity.this, RegisterGuideActivity.class);
		    	startActivity(intent);
				return;
			}
			// Makes sure the grab-order socket is up before the manual tab opens, and refuses to
			// switch while the self-park view reports an unpaid bill.
			initGrabOrderSocket();
			if(selfParkCustomView.isUnPay()){
				ToastUtil.showToast(MiniApp.mContext, "存在未支付账单!");
				return;
			}
			switchTabPage(2);
			break;
		case R.id.ry_mine:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			if(!NetworkStatus.isNetworkConnected(getApplicationContext())){
				ToastUtil.showToast(HomeActivity.this, getString(R.string.NET_ERROR));
				return;
			}
			if(HttpUtil.hasHttpToken()){
				startActivity(new Intent(HomeActivity.this, MineActivity.class));
			}
			else{
		    	Intent intent = new Intent(HomeActivity.this, RegisterGuideActivity.class);
		    	startActivity(intent);
			}
			break;
		case R.id.ry_search:
			Intent intent5 = new Intent(HomeActivity.this, ScanCodeActivity.class);
			startActivity(intent5);
			break;
		case R.id.ry_selfPark:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			if(!NetworkStatus.isNetworkConnected(getApplicationContext())){
				ToastUtil.showToast(HomeActivity.this, getString(R.string.NET_ERROR));
				return;
			}
			if(!HttpUtil.hasHttpToken()){
		    	Intent intent = new Intent(HomeActivity.this, RegisterGuideActivity.class);
		    	startActivity(intent);
				return;
			}			
			switchTabPage(1);
			break;
		case R.id.tv_registerPrompt:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			if(!NetworkStatus.isNetworkConnected(getApplicationContext())){
				ToastUtil.showToast(HomeActivity.this, getString(R.string.NET_ERROR));
				return;
			}
			Intent intent = new Intent(HomeActivity.this, RegisterGuideActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Observes the secure setting for allowed location providers, so mGpsMonitor fires whenever
	 * GPS is switched on or off.
	 */
	private void registGpsListener(){
		getContentResolver().registerContentObserver(Settings.Secure.getUriFor(
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false, mGpsMonitor);
	}
	
	private void removeGpsListener(){
		getContentResolver().unregisterContentObserver(mGpsMonitor);
	}
	
	/**
	 * GpsUtil decides; when GPS is enabled this method leaves the banner as it is.
	 */
	private void getGpsStatus(){		
		if(true != GpsUtil.isGPSEnable(this)){
			tv_gpsStatus.setVisibility(View.VISIBLE);
			tv_gpsStatus.setText(" GPS 未开启      ");
		}	
	}
	
    /**
     * Built with a null handler, so onChange is not tied to the main thread; it only posts what
     * code 3 (GPS on, hide banner) or code 4 (GPS off, show banner) to mHandler, which updates the
     * view.
     */
    private final ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(true == locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
    			mHandler.sendEmptyMessage(3);
    		} else {
    			mHandler.sendEmptyMessage(4);
    	    }
        }
    };

	/**
	 * Main-looper handler for the GPS banner: codes 1 and 2 show signal text, 3 hides the banner,
	 * 4 shows the disabled text and any other code is ignored.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()){
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			tv_gpsStatus.setVisibility(View.VISIBLE);
			tv_gpsStatus.setText(" GPS 无信号      ");
			break;
		case 2:
			tv_gpsStatus.setVisibility(View.VISIBLE);
			tv_gpsStatus.setText(" GPS 信号弱      ");
			break;
		case 3:
			tv_gpsStatus.setVisibility(View.GONE);
			break;
		case 4:
			tv_gpsStatus.setVisibility(View.VISIBLE);
			tv_gpsStatus.setText(" GPS 未开启      ");
			break;
		default:
			break;
		}
	}
	};

/**
 * Created on the main thread during construction, so it uses the main looper; its only job is to
 * clear isExit when the 2000 ms message from exit() arrives.
 */
Handler mHandlerExit=new Handler(new Handler.Callback() {
	@Override
	public boolean handleMessage(Message msg) {
	    	isExit=false;
		return false;
	 }
	});
	
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is always consumed here, so it never reaches the default handling that would finish
    	// the activity on the first press.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    	    	exit();
    	    	return true;
    	}
    	return super.onKeyDown(keyCode,event);
    }
    	
    /**
     * Double-press exit: the first call shows a hint and sets isExit; a second call before the
     * delayed reset finishes the activity.
     */
    public void exit(){
  		if(!isExit){
	    	isExit=true;
	    	Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
	    	mHandlerExit.sendEmptyMessageDelayed(0, 2000);
  		}else{
  			finish();
  	  	}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child screens are ignored; every case below assumes RESULT_OK and a
		// data intent.
		if (resultCode != RESULT_OK)
			return;
		
		switch (requestCode) {
		// Codes 701 and 8002 both come after payment: the self-park view refreshes and both status
		// fields go back to 0, which frees switching between tabs.
		case 701:
			selfParkCustomView.afterPay();
            mParkStatus=0;
            mParkingDispatchStatus=0;
			break;
		case 241:
			double lat = data.getDoubleExtra("lat", 0.0);
			double lon =  data.getDoubleExtra("lon", 0.0);
			String city = data.getStringExtra("city");
			if(!StringUtil.isEmpty(city)){
				selfParkCustomView.setCity(city);				
			}			
			lpTemp = new LatLonPoint(lat, lon);
			// Both coordinates default to 0.0 when the extras are missing, so a latitude of
			// exactly 0 skips the search.
			if(lat!=0d)
			selfParkCustomView.searchAroundParkingLotList(lpTemp);
			break;
			
		case 601:
			selfParkCustomView.getMyNowParking();
            // A parking session started, so the state becomes 1/1; switchTabPage then blocks
            // moving to the manual tab until it ends.
            mParkStatus=1;
            mParkingDispatchStatus=1;
			break;
			
		case 1088:
			double paklon = data.getDoubleExtra("parkLon", 0.0);
            double paklat = data.getDoubleExtra("parkLat", 0.0);
            String address = data.getStringExtra("parkAddress");
            manualParkCustomView.setPosition(address, paklat, paklon);
			break;
			
		case 1099:
			double lontp = data.getDoubleExtra("parkLon", 0.0);
			double lattp = data.getDoubleExtra("parkLat", 0.0);
			String addresstp = data.getStringExtra("parkAddress");
			helpParkCustomView.setUPosition(addresstp, lattp, lontp);
			break;

			
		case 1098:
			String addresstp1 = data.getStringExtra("parkAddress");
			double lat1 = data.getDoubleExtra("parkLat", 0.0);
			double lon1 = data.getDoubleExtra("parkLon", 0.0);		
			helpParkCustomView.setMyPosition(addresstp1, lat1, lon1);
			break;
			
		case 1089:
			manualParkCustomView.getMyCarList();
			break;
			
		case 8002:
			
			selfParkCustomView.afterPay();
            mParkStatus=0;
            mParkingDispatchStatus=0;
			break;

		default:
			break;
		}
	}

	//token刷新
	private void reNewToken(){
		userControl.reNewToken(new UserCallBack(){
			@Override
			public void onReNewToken(boolean isSuc, int errcode, String msg) {
				super.onReNewToken(isSuc, errcode, msg);
				if(isSuc){
					tv_registerPrompt.setVisibility(View.GONE);
					selfParkCustomView.showSearchIcon();
				}
				else{
					if(401==errcode){
						tv_registerPrompt.setVisibility(View.VISIBLE);
						ly_operator2.setVisibility(View.GONE);
						selfParkCustomView.hideSearchIcon();
						HttpUtil.clearHttpToken();
						ToastUtil.showToast(MiniApp.mContext, "登录状态已失效,请重新登录!");
					}
				}
			}			
		});
	}

    /**
     * Gives other classes the instance stored in onCreate.
     */
    public static Activity getInstance() {
        return homeInstance;
    }
    
    /**
     * Builds the update dialog. When checkVersionMini returns true for the installed version
     * against the minimum version, the dialog cannot be cancelled and its cancel button is hidden.
     */
    private void updateVerDiaLog(final VersionInfoContext verInfo){
		final UpdateAppDialog upApp = new UpdateAppDialog(this);
		upApp.setTitle("新版本:" + verInfo.getVersionNum());
		if(!VersionUtil.checkVersionMini(DeviceUtil.GetClientVersionName(MiniApp.mContext),verInfo.getVersionMinNum())){
			upApp.setCancelable(true);
			upApp.setCancelBtnVisible(true);
		}
		else{
			upApp.setCancelable(false);
			upApp.setCancelBtnVisible(false);
		}
		upApp.setMessage(verInfo.getVersionDescription());
		upApp.setPositiveButton(getString(R.string.update_App), new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Once a download starts the dialog cannot be dismissed, even for an optional
				// update.
				upApp.setCancelable(false);
				// Download callbacks post messages to this main-looper handler, so dialog updates
				// run on the UI thread whichever thread reports progress: 1 carries progress and 2
				// closes the dialog.
				Handler dialoghandle = new Handler(Looper.getMainLooper()){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 1:
							DownloadInfo info = (DownloadInfo) msg.obj;						
							upApp.setDownloadingProcess(info.getTxtPro(), info.getTotal(), info.getPro());	
				    		upApp.setPositiveButton("下载中..");
							break;
	
						case 2:
							upApp.setDownloadComplate();							
	                        upApp.dismiss();
							break;
	
						default:
							break;
						}
					}
				};	
				VersionChecker.downloadApk(getResources().getString(
						R.string.app_name) + verInfo.getVersionNum(),
						verInfo.getVersionDescription(),
						verInfo.getVersionDownloadUrl(), HomeActivity.this,
						new IVersionCheckerCallBack() {
							@Override
							public void onDownloading(int total,
									int progress) {
								// Converts bytes to megabytes with up to two decimals, e.g.
								// progress 1572864 and total 10485760 give "1.5MB/10MB".
								DecimalFormat df = new DecimalFormat("#.##");
								String progress_info = "" + df.format(progress * 1d / 1024 / 1024) + "MB/"+ df.format(total * 1d / 1024 / 1024) + "MB";
								Message msg = dialoghandle.obtainMessage(1);
								DownloadInfo  info= new DownloadInfo();
								info.setPro(progress);
								info.setTotal(total);
								info.setTxtPro(progress_info);
								msg.obj=info;
								msg.sendToTarget();
							}
							
							@Override
							public void onDownloadComplete() {
								Message msg = dialoghandle.obtainMessage(2);
								msg.sendToTarget();
							}
							
							@Override
							public void onCheckNewVersion(int checkType,
									UpdateInfo info) {
							}
						});
			}
		});	
	}
	
	
	/**
	 * Asks the server for the latest version and compares it with the installed version name; only
	 * a newer version stores today's date and opens the dialog.
	 */
	private void checkNewVersion() {
		GeneralControl generalControl = new GeneralControl(
				NetworkStatus.isNetworkConnected(MiniApp.mContext),
				MiniApp.mContext);
		final String versionName = DeviceUtil.GetClientVersionName(MiniApp.mContext);
		generalControl.checkIsNewVersion(
				DeviceUtil.getDeviceId(), versionName,
				new GeneralCallBack() {
					@Override
					public void onCheckIsNewVersion(boolean isSuc,
							int errcode, String msg, VersionInfoBack info) {
						super.onCheckIsNewVersion(isSuc, errcode, msg, info);
						if (isSuc) {
							if(info!=null&&info.getContext()!=null){
								boolean isNeedUpdate = VersionUtil
										.checkVersionUpdate(versionName, info.getContext().getVersionNum());
								Logger.e("WENJQ","new version:"+isNeedUpdate);
								if (isNeedUpdate) {		
									commitShared();
									updateVerDiaLog(info.getContext());
								}
							}
						} else {
							// 不做处理
						}
					}
				});
	}
	
	/**
	 * Runs the version check when no day is stored or the stored day differs from
	 * DateUtil.getDate(). The day is written only in commitShared, after a newer version was
	 * found, so while no update exists the check repeats on every resume that has a network.
	 */
	private void checkDate(){
		String date=DateUtil.getDate();
		SharedPreferences preferences = getSharedPreferences("day", Activity.MODE_PRIVATE);
		String lastDay = preferences.getString("today", "");
		if(StringUtil.isEmpty(lastDay)){
			checkNewVersion();
		}else{
			if(!(date.equals(lastDay))){
				checkNewVersion();
			}
		}
	}
	
	private void commitShared() {
		SharedPreferences preferences = getSharedPreferences("day", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("today", DateUtil.getDate());
		editor.commit();
	}
	
	/**
	 * Connects only when logged in and not already connected, so repeated calls from onResume,
	 * clicks and disconnect events add no second connection.
	 */
	private void initGrabOrderSocket(){
		if(HttpUtil.hasHttpToken()&&!mGrabOrderSocket.connected())
		{
			mGrabOrderSocket.connect();
		}
	}
	
	/**
	 * Attaches the five listener fields; they are fields so that destroyGrabOrderSocket can pass
	 * the same instances to off().
	 */
	private void onGrabOrderSocketEvt(){
		mGrabOrderSocket.on("disconnect", onGrabOrderDisConnect);
		mGrabOrderSocket.on("connect_error", onGrabOrderConnectError);
		mGrabOrderSocket.on("connect_timeout", onGrabOrderConnectTimeout);
		mGrabOrderSocket.on("connect", onGrabOrderConnect);		
		mGrabOrderSocket.on("message", onGrabOrderMessage);

	}
	
	/**
	 * Detaching before disconnect keeps this destroyed activity from handling events on the
	 * application's shared socket.
	 */
	public void destroyGrabOrderSocket() {
		mGrabOrderSocket.off("disconnect", onGrabOrderDisConnect);
		mGrabOrderSocket.off("connect_error", onGrabOrderConnectError);
		mGrabOrderSocket.off("connect_timeout", onGrabOrderConnectTimeout);
		mGrabOrderSocket.off("connect", onGrabOrderConnect);
		mGrabOrderSocket.off("message", onGrabOrderMessage);
		mGrabOrderSocket.disconnect();
	}


	public void disconnectGrabOrderSocket(){
		mGrabOrderSocket.disconnect();
	}

	/**
	 * Show and hide the inherited mLoading dialog.
	 */
	public void showLoading(){
		mLoading.show();
	}
	
	public void dismissLoading() {
		mLoading.dismiss();
	}
	
	/**
	 * Socket.IO runs listeners on its own thread, so each listener moves its work to the UI
	 * thread. On connect the login token is sent as a "token" event; toasts appear only when
	 * NetRequestURL.isTest is set.
	 */
	private Emitter.Listener onGrabOrderConnect = new Emitter.Listener() {
		@Override
		public void call(Object... args) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(HttpUtil.hasHttpToken()){
						mGrabOrderSocket.emit("token", HttpUtil.getToken(MiniApp.mContext));
						if(NetRequestURL.isTest){
							ToastUtil.showToast(MiniApp.mContext, "已连接..");
						}
						Logger.e("WENJQ", "GrabSocket connect:emit");
					}
					Logger.e("WENJQ", "GrabSocket connect:emit");
				}
			});
		}
	};
	
	private Emitter.Listener onGrabOrderConnectTimeout = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(NetRequestURL.isTest){
						Toast.makeText(HomeActivity.this.getApplicationContext(), "连接超时!", Toast.LENGTH_LONG).show();
					}
					Logger.e("WENJQ", "socket连接超时");

				}
			});
		}
	};
	
	private Emitter.Listener onGrabOrderConnectError = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
			              Logger.e("WENJQ", "GrabSocket error:" + Arrays.toString(args));
				      if(NetRequestURL.isTest){
					      Toast.makeText(HomeActivity.this.getApplicationContext(), "连接错误!", Toast.LENGTH_LONG).show();
				      }
				}
			});
		}
	};
	
	/**
	 * After a disconnect the socket reconnects at once while a token exists, so only a logout
	 * keeps it closed.
	 */
	private Emitter.Listener onGrabOrderDisConnect = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
		              Logger.e("WENJQ", "GrabSocket DisConnect:" + Arrays.toString(args));
			      if(NetRequestURL.isTest){
				      Toast.makeText(HomeActivity.this.getApplicationContext(), "连接已断开!", Toast.LENGTH_LONG).show();
			      }				
			      if(HttpUtil.hasHttpToken()){
				      Logger.e("WENJQ", "GrabSocket DisConnect:initGrabOrderSocket");
				      initGrabOrderSocket();
			      }
				}
			});
		}
	};
	
	private Emitter.Listener onGrabOrderMessage = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
			   // Only String payloads are acted on. The payload's "msg" field is itself a JSON
			   // string that is parsed into SocketOutParkNotify, GrabUserInfo for 100001, or
			   // GrabOrderNotifyInfo for 100005/100007. A missing "msg" or "code" throws
			   // JSONException, and the whole message is dropped.
			   if(args!=null&&args.length>0){
  		     // A JSONObject payload only has its parkingStatus read and dropped; nothing else
  		     // happens for that form.
  		     if(args[0] instanceof JSONObject){
					try {
						((JSONObject)args[0]).getInt("parkingStatus");
					} catch (JSONException e) {
						e.printStackTrace();
					}
			   }
  		     else if(args[0] instanceof String){
  		    	String msg = (String)args[0];
 			     String tips="";
 			    Log.e("WENJQ","WENJQ----NEW:Message:"+args[0]);
 			    try {
 				    if(!StringUtil.isEmpty(msg)){
 				    	JSONObject jsonObject=new JSONObject(msg);
 					    String notify = jsonObject.getString("msg");
 					    String code = jsonObject.getString("code");
 					    // 100203 (car exited) and 100202 (billing started) both reload the current
 					    // parking, then read the plate. Every plate character gets a leading space
 					    // before it goes to the speech engine, e.g. plate "A12" becomes " A 1 2".
 					    if (code.equals("100203")) {
							selfParkCustomView.getMyNowParking();
							   SocketOutParkNotify Notify=GsonUtil.jsonToBean(notify, SocketOutParkNotify.class);
						     	if(Notify!=null&&!StringUtil.isEmpty(Notify.getCarNumber())){
						     		for (int i = 0; i < Notify.getCarNumber().length(); i++) {
						     			if(StringUtil.isNumeric(Notify.getCarNumber().substring(i, i+1))){
						     				tips=tips+" "+Notify.getCarNumber().substring(i, i+1);
						     			}else{
						     				tips=tips+" "+Notify.getCarNumber().substring(i, i+1);
						     			}
						     		}
						     		mTTSController.startSpeaking("您的爱车:"+tips+"已出场");
						     	}
						} else if(code.equals("100202")){
						    selfParkCustomView.getMyNowParking();
						    SocketOutParkNotify Notify=GsonUtil.jsonToBean(notify, SocketOutParkNotify.class);
 					     	if(Notify!=null&&!StringUtil.isEmpty(Notify.getCarNumber())){
 					     		for (int i = 0; i < Notify.getCarNumber().length(); i++) {
 					     			if(StringUtil.isNumeric(Notify.getCarNumber().substring(i, i+1))){
 					     				tips=tips+" "+Notify.getCarNumber().substring(i, i+1);
 					     			}else{
 					     				tips=tips+" "+Notify.getCarNumber().substring(i, i+1);
 					     			}
 					     		}
 								mTTSController.startSpeaking("您的爱车:"+tips+"已开始停车计费");
 					     	}
						} else if(code.equals("100001")){
						    // A helper grabbed the valet order: the valet tab adds him to its list and map.
						    GrabUserInfo grabUserInfo=GsonUtil.jsonToBean(notify, GrabUserInfo.class);
						    if(grabUserInfo!=null){
						    	manualParkCustomView.addGrabOrderInfo(grabUserInfo);
						    }
						} else if(code.equals("100005")||code.equals("100007")){
						    // The chosen helper cancelled (100005) or ended the parking (100007): the valet tab
						    // refreshes and says so. An ended order goes on to its bill, which the tab can't pay.
						    GrabOrderNotifyInfo grabOrderNotifyInfo=GsonUtil.jsonToBean(notify, GrabOrderNotifyInfo.class);
						    if(grabOrderNotifyInfo!=null){
						    	// The spoken text uses the helper's name, or the phone number when
						    	// the name is empty, followed by the cancel or ended wording for
						    	// the code.
						    	tips=(StringUtil.isEmpty(grabOrderNotifyInfo.getGrabUserName())?grabOrderNotifyInfo.getGrabUserPhone():grabOrderNotifyInfo.getGrabUserName())+(code.equals("100005")?",取消了停车邀请!":",已结束本次停车!");
						    	ToastUtil.showToast(MiniApp.mContext, tips);
						    	mTTSController.startSpeaking(tips);
						    	manualParkCustomView.getDispatchInfo();
						    	if(code.equals("100007")){
						    		// Sets the application's re-login flag before opening payment
						    		// with request 701, so the next onResume reloads the socket,
						    		// the dispatch status and the current parking.
						    		UparkingApplication.getInstance().setbReLoginUser(true);
						    		startActivityForResult(new Intent(HomeActivity.this, PayActivity.class), 701);
						    	}
						    }
    					}
 				    }
 			    } catch (JSONException e) {
 				    e.printStackTrace();
 			    }
  		     }
			   }
			}
			});
		}
	};
	

	private Socket mGrabOrderSocket;
	
	private TextView txt_selfPark;
	private TextView txt_manualPark;
	private TextView txt_helpPark;
	
	
	private View v_selfPark;
	private View v_manualPark;
	private View v_helpPark;
	
	private LinearLayout ly_operator2;
	private RelativeLayout ry_bottom;
	
	private RelativeLayout ry_selfPark;
	private RelativeLayout ry_manualPark;
	private RelativeLayout ry_helpPark;
	
	private RelativeLayout ry_mine;
	
	

	
	/**
	 * Public entry point that lets other screens reload the manual tab's dispatch info.
	 */
	public void refreshDispatch(){
		manualParkCustomView.getDispatchInfo();
	}

	/**
	 * 获取停车调度Status
	 */	
	private void getParkingDispatchStatus() {
		// Stores the session kind and its status code, then fetches any unpaid bill: for status 0
		// always, for status 1 only when parkingStatus is 4, for status 2 only when dispatch
		// status is 5. E.g. 2/5 fetches a bill, while 2/3 only blocks tab 1. A failure shows the
		// server message.
		userControl.getParkingDispatchStatus(new UserCallBack() {
			@Override
			public void onGetParkingDispatchStatus(boolean isSuc, int errcode,
					String msg, ParkingDispatchStatusBack info) {
				super.onGetParkingDispatchStatus(isSuc, errcode, msg, info);
				if (isSuc) {
					if(info!=null&&info.getContext()!=null){
						mParkStatus=info.getContext().getStatus();
						if(mParkStatus==1){
					    //订车
							mParkingDispatchStatus=info.getContext().getData().getParkingStatus();
					    }else if(mParkStatus==2){
					    //代客泊车		
							 mParkingDispatchStatus=info.getContext().getData().getDispatchDispatchStatus();//代客泊车状态	
					    }			
						if(info.getContext().getStatus()==2){
							if(info.getContext().getData().getDispatchDispatchStatus()==5||info.getContext().getData().getDispatchDispatchStatus()==1){
								int mdispatchDispatchStatus=info.getContext().getData().getDispatchDispatchStatus();//代客泊车状态		
								if(mdispatchDispatchStatus==5){
									selfParkCustomView.getUnpayBill();
								}
							}
						}else if(info.getContext().getStatus()==1){
							if(info.getContext().getData().getParkingStatus()==4){
								selfParkCustomView.getUnpayBill();
							}
						}else if(info.getContext().getStatus()==0){
							selfParkCustomView.getUnpayBill();
						}
					}
				} else {
					ToastUtil.showToast(MiniApp.mContext,msg);
				}
			}			
		});		
	}
	
	/**
	 * 切换Page
	 */
	private void switchTabPage(int type){

		// Tab 1 (self park): already visible returns early. During a valet session (status 2) only
		// dispatch status 1 or 5 may leave, so 2/3 shows a toast and stays.
		if(type==1){
			if(selfParkCustomView.getVisibility()==View.VISIBLE){
				return;
			}
			if(mParkStatus==2){//做了预约
                 if(mParkingDispatchStatus!=1&&mParkingDispatchStatus!=5){
                	 ToastUtil.showToast(MiniApp.mContext, "人工泊车正在进行中...");
                	 return;
                 }
			}
			txt_selfPark.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.white));
			txt_manualPark.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.font_gray3));
			txt_helpPark.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.font_gray3));
			v_selfPark.setVisibility(View.VISIBLE);
			v_manualPark.setVisibility(View.INVISIBLE);
			v_helpPark.setVisibility(View.INVISIBLE);
			selfParkCustomView.setVisibility(View.VISIBLE);
			manualParkCustomView.setVisibility(View.GONE);
			helpParkCustomView.setVisibility(View.GONE);
		}else if(type==2){
			if(manualParkCustomView.getVisibility()==View.VISIBLE){
				return;
			}
			// Tab 2 (manual): blocked while a self-park session (status 1) has status 1 or 3, e.g.
			// 1/1 after request 601. On a successful switch the dispatch info reloads.
			if(mParkStatus==1){//做了预约
                 if(mParkingDispatchStatus==1||mParkingDispatchStatus==3){
                	 ToastUtil.showToast(MiniApp.mContext, "自助停车正在进行中...");
                     return;
                 }
			}
			txt_manualPark.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.white));
			txt_selfPark.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.font_gray3));
			txt_helpPark.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.font_gray3));
			v_selfPark.setVisibility(View.INVISIBLE);
			v_manualPark.setVisibility(View.VISIBLE);
			v_helpPark.setVisibility(View.INVISIBLE);
			selfParkCustomView.setVisibility(View.GONE);
			manualParkCustomView.setVisibility(View.VISIBLE);
			helpParkCustomView.setVisibility(View.GONE);
			manualParkCustomView.getDispatchInfo();
		}else if(type==3){
			// Tab 3 (help) has no session guard; only an already visible tab returns early.
			if(helpParkCustomView.getVisibility()==View.VISIBLE){
				return;
			}
			txt_helpPark.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.white));
			txt_selfPark.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.font_gray3));
			txt_manualPark.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.font_gray3));
			v_selfPark.setVisibility(View.INVISIBLE);
			v_manualPark.setVisibility(View.INVISIBLE);
			v_helpPark.setVisibility(View.VISIBLE);
			selfParkCustomView.setVisibility(View.GONE);
			manualParkCustomView.setVisibility(View.GONE);
			helpParkCustomView.setVisibility(View.VISIBLE);
			helpParkCustomView.showWind();
		}
	}
	
	
	
	/**
	 * Lets the custom views write both status fields, so switchTabPage sees changes they make
	 * without another server round trip.
	 */
	public void setParkingDispatchStatus(int  mParkStatus, int mParkingDispatchStatus){
		this.mParkStatus=mParkStatus;
		this.mParkingDispatchStatus=mParkingDispatchStatus;
	}
		
	
	
}
