/*
 * Runs a parking-space exchange screen. The user publishes an own space ("m" fields) and a wanted
 * location ("u" fields on screen, "r" in the request), each with an hour range and a day type,
 * then follows the server's matching through to using the matched spaces. Every server action goes
 * through UserControl with a UserCallBack, and each successful callback calls getMatchData, as
 * does every onResume. The match status returned (0 to 4) decides which of the four panels is
 * shown and what fills it. The coordinate fields and phoneNum are shared between clicks, picker
 * results, the status refresh, the navigation intents and the dial dialog, and for statuses 2 and
 * 3 a driving route is searched asynchronously and drawn on the AMap view.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.HMatchDataBack;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.bll.user.bean.HMatchReq;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.overlay.DrivingRouteOverlay;

import io.reactivex.functions.Consumer;

/**
 * Acts as its own click listener, wheel-selector listener and route-search listener, so every
 * callback arrives here and is dispatched on view id, selector type or search result.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener,SelectorChangedListener,
		RouteSearch.OnRouteSearchListener{
	/**
	 * Set to the newest created instance in onCreate and cleared in onDestroy only while it still
	 * points at the instance being destroyed.
	 */
	private static HelpActivity instance;
	private MapView mapView;
	private AMap mAMap;
	private UserControl userControl;
	private WheelSelectorWindow selectorWin;
	private TextView tv_title;
	private FrameLayout layout_top_left;
	private TextView txt_mParkPosition,txt_mStartPeriod,txt_mEndPeriod,txt_mDatePeriod;
	private ImageView img_mSelectPlace;
	private TextView txt_uParkPosition,txt_uStartPeriod,txt_uEndPeriod,txt_uDatePeriod;
	private ImageView img_uSelectPlace;
	private Button btn_commit,btn_reCommit,btn_reflush,btn_confirm;
	
	/**
	 * Own space coordinates. The place picker (request 1098) sets them, the status 0 prefill and
	 * the status 4 refresh overwrite them, and btn_mNavigate uses them as its target. Both zero
	 * means no own space has been picked locally.
	 */
	private double mLat=0,mLon=0;
	/**
	 * Coordinates of the matched partner space, set only by the status 4 refresh and used as the
	 * btn_uNavigate target.
	 */
	private double tLat=0,tLon=0;
	/**
	 * Wanted location, set by the place picker (request 1099) or by the status 0 prefill, and sent
	 * as the request's r coordinates.
	 */
	private double uLat=0,uLon=0;
	
	/**
	 * Number to dial. The two phone text clicks write it before asking for permission, and it is
	 * read only when the dial dialog's yes button is pressed.
	 */
	private String phoneNum;
	/**
	 * The 24 hour choices for the wheel. A choice's wire value is its index plus one, so "1:00" is
	 * 1 and "24:00" is 24, while 0 stands for nothing chosen.
	 */
	private String[] freePeroid_str={"1:00","2:00","3:00","4:00","5:00","6:00","7:00","8:00","9:00","10:00",
			"11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00",
			"23:00","24:00"};
	/**
	 * Day-type choices in wheel order (workday, weekend, every day); the wire codes follow another
	 * order, see getPeroidDateInt.
	 */
	private String[] freeDate_str={"工作日","周末","每天"};
	
	//提交匹配请求区域的ui
	private RelativeLayout ry_commit;
	//等待匹配区域的ui
	private RelativeLayout ry_waitMatch;
	//确认匹配区域的ui
	private RelativeLayout ry_confirmMatch;
	private ImageView img_portrait;
	private TextView txt_nickName,txt_phone,txt_freePeriod,txt_distance;
	private Button btn_delMatch;
	private TextView txt_waitOtherConfirm;
	private LinearLayout ly_bottom;
	private TextView txt_peopleCount;
	//匹配完成区域的ui
	private RelativeLayout ry_MatchSuccess;
	private Button btn_mOpr,btn_mNavigate;
	private Button btn_uOpr,btn_uNavigate;
	private TextView txt_mStatus,txt_uStatus;
	private TextView txt_uNickName,txt_uPhone,txt_uParkWhere;
	private ImageView img_uPortrait;
	
	/**
	 * Route drawn by the latest successful drive search, kept so the next result can remove it
	 * before drawing its own.
	 */
	private DrivingRouteOverlay drivingRouteOverlay;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 	// must be at top
    	super.onCreate(savedInstanceState);
    	UparkingApplication.getInstance().addActivity(this);
        setContentView(R.layout.help_activity);
        mapView=(MapView)findViewById(R.id.mapView);
        // MapView needs its lifecycle calls forwarded, so this runs before init() calls
        // mapView.getMap(); onResume, onPause, onSaveInstanceState and onDestroy forward theirs
        // the same way.
        mapView.onCreate(savedInstanceState);
        instance=this;
        initView();
        init();
    }

    /**
     * Refreshes the match state on every resume, including the return from the place picker, which
     * is why the status 0 prefill is guarded by mLat and mLon being zero.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	mapView.onResume();
    	getMatchData();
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
    
    private void initView(){
    	tv_title=(TextView)findViewById(R.id.tv_title);
    	layout_top_left=(FrameLayout)findViewById(R.id.layout_top_left);
    	
    	ry_commit=(RelativeLayout)findViewById(R.id.ry_commit);
    	txt_mParkPosition=(TextView)findViewById(R.id.txt_mParkPosition);
    	txt_mStartPeriod=(TextView)findViewById(R.id.txt_mStartPeriod);
    	txt_mEndPeriod=(TextView)findViewById(R.id.txt_mEndPeriod);
    	txt_mDatePeriod=(TextView)findViewById(R.id.txt_mDatePeriod);
    	img_mSelectPlace=(ImageView)findViewById(R.id.img_mSelectPlace);
    	txt_uParkPosition=(TextView)findViewById(R.id.txt_uParkPosition);
    	txt_uStartPeriod=(TextView)findViewById(R.id.txt_uStartPeriod);
    	txt_uEndPeriod=(TextView)findViewById(R.id.txt_uEndPeriod);
    	txt_uDatePeriod=(TextView)findViewById(R.id.txt_uDatePeriod);
    	img_uSelectPlace=(ImageView)findViewById(R.id.img_uSelectPlace); 
    	btn_commit=(Button)findViewById(R.id.btn_commit);
    
    	ry_confirmMatch=(RelativeLayout)findViewById(R.id.ry_confirmMatch);
    	img_portrait=(ImageView)findViewById(R.id.img_portrait);
    	txt_nickName=(TextView)findViewById(R.id.txt_nickName);
    	txt_phone=(TextView)findViewById(R.id.txt_phone);
    	txt_freePeriod=(TextView)findViewById(R.id.txt_freePeriod);
    	btn_reflush=(Button)findViewById(R.id.btn_reflush);
    	btn_confirm=(Button)findViewById(R.id.btn_confirm);
    	txt_distance=(TextView)findViewById(R.id.txt_distance);
    	txt_waitOtherConfirm=(TextView)findViewById(R.id.txt_waitOtherConfirm);
    	ly_bottom=(LinearLayout)findViewById(R.id.ly_bottom);
    	
    	ry_waitMatch=(RelativeLayout)findViewById(R.id.ry_waitMatch);
    	txt_peopleCount=(TextView)findViewById(R.id.txt_peopleCount);
    	btn_reCommit=(Button)findViewById(R.id.btn_reCommit);
    	
    	ry_MatchSuccess=(RelativeLayout)findViewById(R.id.ry_MatchSuccess);
    	btn_uOpr=(Button)findViewById(R.id.btn_uOpr);
    	btn_uNavigate=(Button)findViewById(R.id.btn_uNavigate);
    	btn_mOpr=(Button)findViewById(R.id.btn_mOpr);
    	btn_mNavigate=(Button)findViewById(R.id.btn_mNavigate);
    	btn_delMatch=(Button)findViewById(R.id.btn_delMatch);
    	txt_uStatus=(TextView)findViewById(R.id.txt_uStatus);
    	txt_mStatus=(TextView)findViewById(R.id.txt_mStatus);
    	txt_uNickName=(TextView)findViewById(R.id.txt_uNickName);
    	txt_uPhone=(TextView)findViewById(R.id.txt_uPhone);
    	txt_uParkWhere=(TextView)findViewById(R.id.txt_uParkWhere);
    	img_uPortrait=(ImageView)findViewById(R.id.img_uPortrait);
    }
    
    /**
     * The map is fetched and configured only while mAMap is null; every clickable view is then
     * routed to onClick.
     */
    private void init(){
    	if (mAMap == null) {
    		mAMap = mapView.getMap();
    		mAMap.getUiSettings().setZoomControlsEnabled(false);
    		mAMap.getUiSettings().setLogoBottomMargin(-150);//隐藏logo
		}
    	layout_top_left.setOnClickListener(this);
    	userControl=new UserControl(true, MiniApp.mContext);
    	txt_mStartPeriod.setOnClickListener(this);
    	txt_mEndPeriod.setOnClickListener(this);
    	txt_mDatePeriod.setOnClickListener(this);
    	txt_mParkPosition.setOnClickListener(this);
    	img_mSelectPlace.setOnClickListener(this);
    	txt_uStartPeriod.setOnClickListener(this);
    	txt_uEndPeriod.setOnClickListener(this);
    	txt_uDatePeriod.setOnClickListener(this);
    	txt_uParkPosition.setOnClickListener(this);
    	img_uSelectPlace.setOnClickListener(this);
    	btn_commit.setOnClickListener(this);
    	btn_reCommit.setOnClickListener(this);
    	btn_reflush.setOnClickListener(this);
    	btn_confirm.setOnClickListener(this);
    	txt_phone.setOnClickListener(this);
    	btn_uNavigate.setOnClickListener(this);
    	btn_mOpr.setOnClickListener(this);
    	btn_mNavigate.setOnClickListener(this);
    	btn_delMatch.setOnClickListener(this);
    	btn_uOpr.setOnClickListener(this);
    	txt_uPhone.setOnClickListener(this);
    	
    	tv_title.setText("车位互助");
    }
    
	/**
	 * Each case first drops a quick repeated tap through CheckUtil.isFastDoubleClick, then opens a
	 * picker, starts an activity or calls one of the server actions below.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		ParkingLotNavigationInfo navigationInfo;
		switch (view.getId()) {
		case R.id.layout_top_left:
			if (CheckUtil.isFastDoubleClick()) return;
        	finish();
			break;
		case R.id.txt_mStartPeriod:
			if (CheckUtil.isFastDoubleClick()) return;
			initSelectWindow(R.id.txt_mStartPeriod);
			// The view id passed last is the same id initSelectWindow anchors on, and
			// SelectorChanged dispatches on these ids to know which text view gets the chosen
			// option.
			selectorWin.setUpData(freePeroid_str, 5, 0,R.id.txt_mStartPeriod);
			break;
		case R.id.txt_mEndPeriod:
			if (CheckUtil.isFastDoubleClick()) return;
			initSelectWindow(R.id.txt_mEndPeriod);
			selectorWin.setUpData(freePeroid_str, 5, 0,R.id.txt_mEndPeriod);
			break;
		case R.id.txt_mDatePeriod:
			if (CheckUtil.isFastDoubleClick()) return;
			initSelectWindow(R.id.txt_mDatePeriod);
			selectorWin.setUpData(freeDate_str, 5, 0,R.id.txt_mDatePeriod);
			break;
		case R.id.txt_uStartPeriod:
			if (CheckUtil.isFastDoubleClick()) return;
			initSelectWindow(R.id.txt_uStartPeriod);
			selectorWin.setUpData(freePeroid_str, 5, 0,R.id.txt_uStartPeriod);
			break;
		case R.id.txt_uEndPeriod:
			if (CheckUtil.isFastDoubleClick()) return;
			initSelectWindow(R.id.txt_uEndPeriod);
			selectorWin.setUpData(freePeroid_str, 5, 0,R.id.txt_uEndPeriod);
			break;
		case R.id.txt_uDatePeriod:
			if (CheckUtil.isFastDoubleClick()) return;
			initSelectWindow(R.id.txt_uDatePeriod);
			selectorWin.setUpData(freeDate_str, 5, 0,R.id.txt_uDatePeriod);
			break;
		case R.id.img_mSelectPlace:
			if (CheckUtil.isFastDoubleClick()) return;
			// Both place buttons open the same picker; the request code (1098 own space, 1099
			// wanted location) tells onActivityResult which fields to fill.
			startActivityForResult(new Intent(HelpActivity.this, MapPositionActivity.class), 1098);
			break;
		case R.id.img_uSelectPlace:
			if (CheckUtil.isFastDoubleClick()) return;
			startActivityForResult(new Intent(HelpActivity.this, MapPositionActivity.class), 1099);
			break;
		case R.id.btn_commit:
			if (CheckUtil.isFastDoubleClick()) return;
			// Only publishing checks the network first; the other server actions are sent without
			// this check.
			if (NetworkStatus.isNetworkConnected(getApplicationContext())) {
				commitMatchReq();
			}else {
				ToastUtil.showToast(HelpActivity.this, getString(R.string.NET_ERROR));
			}
			break;
		case R.id.btn_reflush:
			if (CheckUtil.isFastDoubleClick()) return;
			reMatch();
			break;
		case R.id.btn_confirm:
			if (CheckUtil.isFastDoubleClick()) return;
			confirmMatch();
			break;
		case R.id.btn_reCommit:
			if (CheckUtil.isFastDoubleClick()) return;
			reCommit();
			break;
		case R.id.txt_phone:
			if (CheckUtil.isFastDoubleClick()) return;
			// The shown number is kept in phoneNum because the dial dialog reads it later; an
			// empty field does nothing.
			phoneNum=txt_phone.getText().toString().trim();
			if (!StringUtil.isEmpty(phoneNum)) {
				askPression();
			}
			break;

		case R.id.btn_uNavigate:
			if (CheckUtil.isFastDoubleClick()) return;
			intent=new Intent(HelpActivity.this,DriveNavigationActivity.class);
			navigationInfo=new ParkingLotNavigationInfo();
			// Navigation starts from the application's getLpLat, getLpLon and getLpAddr values and
			// ends at the partner space stored by the status 4 refresh.
			navigationInfo.setStartLat(UparkingApplication.getLpLat());
			navigationInfo.setStartLon(UparkingApplication.getLpLon());
			navigationInfo.setStartAddr(UparkingApplication.getLpAddr());
			navigationInfo.setCarportStreet("");
			navigationInfo.setCarportLat(tLat);
			navigationInfo.setCarportLon(tLon);
			intent.putExtra("poiInfo", navigationInfo);
			startActivity(intent);
			break;
			
		case R.id.btn_mOpr:
			if (CheckUtil.isFastDoubleClick()) return;
			// The tag holds the carport id stored by the status 4 refresh. A button reading "进场"
			// (enter) sends status 1, and any other text, such as "出场" (exit), sends 2.
			String carportOid=(String)btn_mOpr.getTag();
			String mStr=btn_mOpr.getText().toString().trim();
			if (!StringUtil.isEmpty(carportOid)) {
				updateCarportStatus(carportOid, mStr.equals("进场")?1:2);
			}
			
			break;
		
		case R.id.btn_uOpr:
			if (CheckUtil.isFastDoubleClick()) return;
			String tCarportOid=(String)btn_uOpr.getTag();
			String uStr=btn_uOpr.getText().toString().trim();
			if (!StringUtil.isEmpty(tCarportOid)) {
				updateCarportStatus(tCarportOid, uStr.equals("进场")?1:2);
			}
			break;
		case R.id.txt_uPhone:
			if (CheckUtil.isFastDoubleClick()) return;
			phoneNum=txt_uPhone.getText().toString().trim();
			if (!StringUtil.isEmpty(phoneNum)) {
				askPression();
			}
			break;
			
		case R.id.btn_mNavigate:
			if (CheckUtil.isFastDoubleClick()) return;
			intent=new Intent(HelpActivity.this,DriveNavigationActivity.class);
			navigationInfo=new ParkingLotNavigationInfo();
			navigationInfo.setStartLat(UparkingApplication.getLpLat());
			navigationInfo.setStartLon(UparkingApplication.getLpLon());
			navigationInfo.setStartAddr(UparkingApplication.getLpAddr());
			navigationInfo.setCarportStreet("");
			navigationInfo.setCarportLat(mLat);
			navigationInfo.setCarportLon(mLon);
			intent.putExtra("poiInfo", navigationInfo);
			startActivity(intent);
			break;

		case R.id.btn_delMatch:
			if (CheckUtil.isFastDoubleClick()) return;
			showDelDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Back always finishes the activity and consumes the key; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		UparkingApplication.getInstance().popOneActivity(this);
		// The comparison keeps an older instance being destroyed from clearing a newer instance's
		// reference.
		if (instance==this) instance=null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return is used; a cancelled picker leaves the fields as they were.
		if(resultCode == RESULT_OK){
			if(requestCode == 1098){
				String address = data.getStringExtra("parkAddress");
				txt_mParkPosition.setText(address);
				// A missing extra reads as 0, which the status 0 prefill guard also treats as "not
				// picked".
				mLat=data.getDoubleExtra("parkLat", 0);
				mLon=data.getDoubleExtra("parkLon", 0);
			}if(requestCode == 1099){
				String address = data.getStringExtra("parkAddress");
				txt_uParkPosition.setText(address);
				uLat=data.getDoubleExtra("parkLat", 0);
				uLon=data.getDoubleExtra("parkLon", 0);
			}
		}
	}

	/**
	 * type is the view id given to setUpData. The option text is copied unchanged into that view,
	 * and any other id is ignored.
	 */
	@Override
	public void SelectorChanged(int index, String option, int type) {
		if (type==R.id.txt_mStartPeriod) {
			txt_mStartPeriod.setText(option);
		}else if (type==R.id.txt_mEndPeriod) {
			txt_mEndPeriod.setText(option);
		}else if (type==R.id.txt_mDatePeriod) {
			txt_mDatePeriod.setText(option);
		}else if (type==R.id.txt_uStartPeriod) {
			txt_uStartPeriod.setText(option);
		}else if (type==R.id.txt_uEndPeriod) {
			txt_uEndPeriod.setText(option);
		}else if (type==R.id.txt_uDatePeriod) {
			txt_uDatePeriod.setText(option);
		}
	}
	
	/**
	 * Creates the wheel window on first use and reuses it; each call shows it at the bottom
	 * centre, anchored on the view with the given id.
	 */
	private void initSelectWindow(int type) {
		if (null == selectorWin) {
			selectorWin = new WheelSelectorWindow(this, this);
		}
		selectorWin.showAtLocation((View) findViewById(type),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Linear search in freePeroid_str: "5:00" gives 5, while an empty text or any text not in the
	 * list gives 0.
	 */
	private int getPeroidInt(String peroidStr){
		int count=0;
		boolean isOk=false;
		for (int i = 0; i < freePeroid_str.length; i++) {
			if (peroidStr.equals(freePeroid_str[i])) {
				count=i+1;isOk=true;break;
			}
		}
		return (isOk)?count:0;
	}
	
	/**
	 * Wire codes are workday 1, every day 2 and weekend 3, which is not the order of freeDate_str;
	 * any other text, including an empty one, gives 0.
	 */
	private int getPeroidDateInt(String PeroidDateStr){
		if (PeroidDateStr.equals("工作日")) {
			return 1;
		}else if (PeroidDateStr.equals("每天")) {
			return 2;
		}else if (PeroidDateStr.equals("周末")) {
			return 3;
		}
		return 0;
	}
	
	/**
	 * Builds the request from what the form shows plus the picked coordinates, converted as they
	 * are. An unchosen time or day goes as 0, and an unpicked place goes as 0,0 with whatever
	 * address text is shown.
	 */
	private HMatchReq generateMatchReq(){
		HMatchReq matchReq=new HMatchReq();
		
		matchReq.setmAddress(txt_mParkPosition.getText().toString().trim());
		matchReq.setmLat(mLat);
		matchReq.setmLon(mLon);
		matchReq.setmPeriod(getPeroidDateInt(txt_mDatePeriod.getText().toString().trim()));
		matchReq.setmStart(getPeroidInt(txt_mStartPeriod.getText().toString().trim()));
		matchReq.setmEnd(getPeroidInt(txt_mEndPeriod.getText().toString().trim()));
		
		matchReq.setrAddress(txt_uParkPosition.getText().toString().trim());
		matchReq.setrLat(uLat);
		matchReq.setrLon(uLon);
		matchReq.setrPeriod(getPeroidDateInt(txt_uDatePeriod.getText().toString().trim()));
		matchReq.setrStart(getPeroidInt(txt_uStartPeriod.getText().toString().trim()));
		matchReq.setrEnd(getPeroidInt(txt_uEndPeriod.getText().toString().trim()));
		return matchReq;
	}
	
	/**
	 * On success, reloads the status so the panels follow the server; on failure, shows the
	 * server's message.
	 */
	private void commitMatchReq(){
		HMatchReq matchReq=generateMatchReq();
		userControl.commitMatchReq(matchReq, new UserCallBack(){
			@Override
			public void onCommitMatchReq(boolean isSuccess, int err_code, String err_msg) {
				super.onCommitMatchReq(isSuccess, err_code, err_msg);
				if (isSuccess) {
					ToastUtil.showToast(MiniApp.mContext, "车位已发布,系统匹配中~");
					getMatchData();
				}else {
					ToastUtil.showToast(MiniApp.mContext, err_msg);
				}
			}
		});
	}
	
	/**
	 * Same pattern as the other actions: reload the status on success, toast err_msg otherwise.
	 */
	private void reCommit(){
		userControl.reCommit(new UserCallBack(){
			@Override
			public void onReCommit(boolean isSuccess, int err_code, String err_msg) {
				super.onReCommit(isSuccess, err_code, err_msg);
				if (isSuccess) {
					getMatchData();
				}else {
					ToastUtil.showToast(MiniApp.mContext, err_msg);
				}
			}
		});
	}
	
	private void confirmMatch(){
		userControl.confirmMatch(new UserCallBack(){
			@Override
			public void onConfirmMatch(boolean isSuccess, int err_code, String err_msg) {
					super.onConfirmMatch(isSuccess, err_code, err_msg);
					if (isSuccess) {
						getMatchData();
					}else {
						ToastUtil.showToast(MiniApp.mContext, err_msg);
					}
			}
		});
	}
	
	/**
	 * Clearing txt_phone matters because statuses 2 and 3 fill the partner details only while that
	 * field is empty, so the next refresh shows the new partner.
	 */
	private void reMatch(){
		userControl.reMatch(new UserCallBack(){
			@Override
			public void onReMatch(boolean isSuccess, int err_code, String err_msg) {
				super.onReMatch(isSuccess, err_code, err_msg);
				if (isSuccess) {
					txt_phone.setText("");
					getMatchData();
				}else {
					ToastUtil.showToast(MiniApp.mContext, err_msg);
				}
			}
		});
	}
	
	/**
	 * carportStatus is 1 or 2, as chosen from the button text in onClick.
	 */
	private void updateCarportStatus(String carportOid,int carportStatus){
		userControl.updateCarportStatus(carportOid, carportStatus, new UserCallBack(){
			@Override
			public void onUpdateCarportStatus(boolean isSuccess, int err_code, String err_msg) {
				super.onUpdateCarportStatus(isSuccess, err_code, err_msg);
				if (isSuccess) {
					ToastUtil.showToast(MiniApp.mContext, "车位状态已更新~");
					getMatchData();
				}else {
					ToastUtil.showToast(MiniApp.mContext, err_msg);
				}
			}
		});
	}
	
	/**
	 * The builder and dialog are created on first use and kept; later calls only show the existing
	 * dialog if it is not already showing.
	 */
	MyDialog.Builder exitBuilder=null;
	Dialog exitdialog;
	public void showDelDialog() {
		if (null==exitBuilder) {
				exitBuilder = new MyDialog.Builder(this);
				exitBuilder.setNegativeButton("否",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("是",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						if (CheckUtil.isFastDoubleClick()) return;
						dialog.dismiss();
						delMatch();
					}
				});
				exitdialog = exitBuilder.twoButton("取消匹配？", false);
			}
		if(!exitdialog.isShowing())
			exitdialog.show();
	}
	
	/**
	 * On success the own coordinates are zeroed, so the status 0 branch of getMatchData, which
	 * prefills only while mLat and mLon are both zero, refills the form from the server.
	 */
	private void delMatch(){
		userControl.delMatch(new UserCallBack(){
			@Override
			public void onDelMatch(boolean isSuccess, int err_code, String err_msg) {
				super.onDelMatch(isSuccess, err_code, err_msg);
				if(isSuccess){
					mLat=0;mLon=0;//删除成功的同时将地址复位，以便匹配下次发布时进入车位可初始化地址
					ToastUtil.showToast(MiniApp.mContext, "之前匹配关系已解除~");
					getMatchData();
				}else {
					ToastUtil.showToast(MiniApp.mContext, err_msg);
				}
			}
		});
	}
	
	/**
	 * Inverse of getPeroidInt: 1 to 24 map to "1:00" to "24:00", so 7 gives "7:00"; 0, negatives
	 * and values above 24 give an empty string.
	 */
	private String getPeriodStr(int period){
		String result="";
		if (period<=0||period>freePeroid_str.length) {
			result="";
		}else {
			result=freePeroid_str[period-1];
		}
		return result;
	}
	
	/**
	 * Inverse of getPeroidDateInt, so the inline array follows the wire order rather than
	 * freeDate_str: 2 gives "每天" (every day) and 3 gives "周末" (weekend). The bound uses
	 * freeDate_str.length, also 3, so 0 or 4 gives an empty string.
	 */
	private String getPeriodDateStr(int periodDate){
		String result="";
		if (periodDate<=0||periodDate>freeDate_str.length) {
			result="";
		}else {
			result=new String[]{"工作日","每天","周末"}[periodDate-1];
		}
		return result;
	}
	
	/**
	 * Single refresh point: every resume and every successful action lands here, and the returned
	 * match status rebuilds the visible panel.
	 */
	private void getMatchData() {
		userControl.getMatchData(new UserCallBack(){
			@Override
			public void onGetMatchData(boolean isSuccess, int err_code,
					String err_msg, HMatchDataBack matchDataBackVO) {
				super.onGetMatchData(isSuccess, err_code, err_msg, matchDataBackVO);
				// A failed call, a null result and a null context all fall to the else branch,
				// which toasts err_msg.
				if (isSuccess&&(matchDataBackVO!=null)&&(matchDataBackVO.getContext()!=null)) {
					// Each status shows exactly one of the four panels and hides the other three.
					// Any status but 4 means no match (any more): the partner details are emptied.
					if (matchDataBackVO.getContext().getMatchStatus()!=4) txt_uPhone.setText("");
					// Statuses 2 and 3 keep txt_phone, because its content is what stops those
					// branches from rewriting the partner details on each refresh.
					if (matchDataBackVO.getContext().getMatchStatus()!=2&&matchDataBackVO.getContext().getMatchStatus()!=3) txt_phone.setText("");
					if (matchDataBackVO.getContext().getMatchStatus()==0) {
						//显示发布车位的UI
						ry_commit.setVisibility(View.VISIBLE);
						ry_waitMatch.setVisibility(View.GONE);
						ry_confirmMatch.setVisibility(View.GONE);
						ry_MatchSuccess.setVisibility(View.GONE);
						tv_title.setText("车位互助");
						
						// Prefills only when the server has both addresses and no own space was
						// picked locally. For example, after the user picks an own space, mLat is
						// nonzero, so the refresh on returning from the picker leaves the new pick
						// in place.
						if ((!StringUtil.isEmpty(matchDataBackVO.getContext().getData().getmAddress()))&&
								(!StringUtil.isEmpty(matchDataBackVO.getContext().getData().getrAddress()))
								&&(mLat==0)&&(mLon==0)) {
							
							mLat=matchDataBackVO.getContext().getData().getmLat();
							mLon=matchDataBackVO.getContext().getData().getmLon();
							
							txt_mParkPosition.setText(matchDataBackVO.getContext().getData().getmAddress());
							
							
							String startTimeStr=getPeriodStr(matchDataBackVO.getContext().getData().getmStart());
							String endTimeStr=getPeriodStr(matchDataBackVO.getContext().getData().getmEnd());
							
							txt_mStartPeriod.setText(startTimeStr);
							txt_mEndPeriod.setText(endTimeStr);
							String freeDateStr=getPeriodDateStr(matchDataBackVO.getContext().getData().getmPeriod());
							txt_mDatePeriod.setText(freeDateStr);
							
							uLat=matchDataBackVO.getContext().getData().getrLat();
							uLon=matchDataBackVO.getContext().getData().getrLon();
							txt_uParkPosition.setText(matchDataBackVO.getContext().getData().getrAddress());
							
							String ustartTimeStr=getPeriodStr(matchDataBackVO.getContext().getData().getrStart());
							String uendTimeStr=getPeriodStr(matchDataBackVO.getContext().getData().getrEnd());
							
							txt_uStartPeriod.setText(ustartTimeStr);
							txt_uEndPeriod.setText(uendTimeStr);
							String ufreeDateStr=getPeriodDateStr(matchDataBackVO.getContext().getData().getrPeriod());
							txt_uDatePeriod.setText(ufreeDateStr);
						}
					}else if (matchDataBackVO.getContext().getMatchStatus()==1) {
						//发布成功，等待匹配结果UI
						ry_commit.setVisibility(View.GONE);
						ry_waitMatch.setVisibility(View.VISIBLE);
						ry_confirmMatch.setVisibility(View.GONE);
						ry_MatchSuccess.setVisibility(View.GONE);
						tv_title.setText("匹配中");
						// Shows the server's participant count, e.g. 3 gives "参与人数:3人".
						txt_peopleCount.setText("参与人数:"+matchDataBackVO.getContext().getData().getPeopleCount()+"人");
					}else if (matchDataBackVO.getContext().getMatchStatus()==2) {
						//匹配成功，以供本人确认
						ry_commit.setVisibility(View.GONE);
						ry_waitMatch.setVisibility(View.GONE);
						ry_confirmMatch.setVisibility(View.VISIBLE);
						ry_MatchSuccess.setVisibility(View.GONE);
						tv_title.setText("匹配结果");
						
						// Status 2 shows the bottom bar and hides the waiting text; status 3 does
						// the opposite.
						ly_bottom.setVisibility(View.VISIBLE);
						txt_waitOtherConfirm.setVisibility(View.GONE);
						
						// Filled once per match, while txt_phone is still empty.
						if (StringUtil.isEmpty(txt_phone.getText().toString().trim())) {
							txt_nickName.setText(matchDataBackVO.getContext().getData().getNickname());
							txt_phone.setText(matchDataBackVO.getContext().getData().getPhone());
							
							// Uses the matched space's (t) hours and day type, e.g. 8, 18 and 1
							// give "8:00~18:00  工作日".
							String startTimeStr=getPeriodStr(matchDataBackVO.getContext().getData().gettStart());
							String endTimeStr=getPeriodStr(matchDataBackVO.getContext().getData().gettEnd());
							String freeDateStr=getPeriodDateStr(matchDataBackVO.getContext().getData().gettPeriod());
							
							String timePeriodStr=startTimeStr+"~"+endTimeStr+"  "+freeDateStr;
							txt_freePeriod.setText("车位空闲时间段:"+timePeriodStr);
							
							
							// A route is searched only when all four coordinates are positive. It
							// runs from the wanted location (r) to the matched space (t), and the
							// result arrives in onDriveRouteSearched.
							if (matchDataBackVO.getContext().getData().getrLat()>0 && matchDataBackVO.getContext().getData().getrLon()>0 &&
									matchDataBackVO.getContext().getData().gettLat()>0 && matchDataBackVO.getContext().getData().gettLon()>0) {
								LatLonPoint startPoint=new LatLonPoint(matchDataBackVO.getContext().getData().getrLat(), matchDataBackVO.getContext().getData().getrLon());
								LatLonPoint endPoint=new LatLonPoint(matchDataBackVO.getContext().getData().gettLat(), matchDataBackVO.getContext().getData().gettLon());
								dringRoute(startPoint,endPoint);
							}
						}
					}else if (matchDataBackVO.getContext().getMatchStatus()==3) {
						//匹配成功，等待车位主确认
						ry_commit.setVisibility(View.GONE);
						ry_waitMatch.setVisibility(View.GONE);
						ry_confirmMatch.setVisibility(View.VISIBLE);
						ry_MatchSuccess.setVisibility(View.GONE);
						tv_title.setText("匹配结果");
						
						ly_bottom.setVisibility(View.GONE);
						txt_waitOtherConfirm.setVisibility(View.VISIBLE);
						
						// Same one-time fill as status 2; only the visibility of the bottom bar
						// and the waiting text differs.
						if (StringUtil.isEmpty(txt_phone.getText().toString().trim())) {
							txt_nickName.setText(matchDataBackVO.getContext().getData().getNickname());
							txt_phone.setText(matchDataBackVO.getContext().getData().getPhone());
							
							String startTimeStr=getPeriodStr(matchDataBackVO.getContext().getData().gettStart());
							String endTimeStr=getPeriodStr(matchDataBackVO.getContext().getData().gettEnd());
							String freeDateStr=getPeriodDateStr(matchDataBackVO.getContext().getData().gettPeriod());
							
							String timePeriodStr=startTimeStr+"~"+endTimeStr+"  "+freeDateStr;
							txt_freePeriod.setText("车位空闲时间段:"+timePeriodStr);
							
							if (matchDataBackVO.getContext().getData().getrLat()>0 && matchDataBackVO.getContext().getData().getrLon()>0 &&
									matchDataBackVO.getContext().getData().gettLat()>0 && matchDataBackVO.getContext().getData().gettLon()>0) {
								LatLonPoint startPoint=new LatLonPoint(matchDataBackVO.getContext().getData().getrLat(), matchDataBackVO.getContext().getData().getrLon());
								LatLonPoint endPoint=new LatLonPoint(matchDataBackVO.getContext().getData().gettLat(), matchDataBackVO.getContext().getData().gettLon());
								dringRoute(startPoint,endPoint);
							}
						}
					}else if (matchDataBackVO.getContext().getMatchStatus()==4) {
						//已经匹配到车位了
						ry_commit.setVisibility(View.GONE);
						ry_waitMatch.setVisibility(View.GONE);
						ry_confirmMatch.setVisibility(View.GONE);
						ry_MatchSuccess.setVisibility(View.VISIBLE);
						tv_title.setText("车位互助");
						
						// The partner details and navigation targets are filled once per match,
						// while txt_uPhone is empty. mLat/mLon and tLat/tLon set here are the targets
						// for the two navigate buttons.
						if (StringUtil.isEmpty(txt_uPhone.getText().toString().trim())) {
							mLat=matchDataBackVO.getContext().getData().getmLat();
							mLon=matchDataBackVO.getContext().getData().getmLon();
							tLat=matchDataBackVO.getContext().getData().gettLat();
							tLon=matchDataBackVO.getContext().getData().gettLon();
							
							btn_mOpr.setTag(matchDataBackVO.getContext().getData().getmCarportOid());
							txt_uNickName.setText(matchDataBackVO.getContext().getData().getNickname());
							txt_uPhone.setText(matchDataBackVO.getContext().getData().getPhone());
							txt_uParkWhere.setText("车位地点:"+matchDataBackVO.getContext().getData().gettAddress());
						}
						// The cancel button is re-enabled on every status 4 refresh and disabled
						// below only when this user occupies the partner space.
						btn_delMatch.setClickable(true);
						btn_delMatch.setBackgroundResource(R.drawable.border_gray_line);
						
						// Own space: occupied by this user gives an active exit button, occupied
						// by someone else gives a disabled enter button, and free gives an active
						// enter button. onClick turns this text into status 1 or 2.
						if (matchDataBackVO.getContext().getData().getmStatus()==1) {
							txt_mStatus.setText("占用");
							txt_mStatus.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.red_color));
							if (matchDataBackVO.getContext().getData().getmIsSelf()==1) {
								btn_mOpr.setText("出场");
								// Setting clickable again undoes a setClickable(false) left by an
								// earlier refresh, since the listener alone does not re-enable
								// clicks.
								btn_mOpr.setClickable(true);
								btn_mOpr.setBackgroundResource(R.drawable.border_yellow);
							}else {
								btn_mOpr.setText("进场");
								btn_mOpr.setClickable(false);
								btn_mOpr.setBackgroundResource(R.drawable.border_gray);
							}
						}else {
							txt_mStatus.setText("空闲");
							txt_mStatus.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.green_color));
							btn_mOpr.setText("进场");
							btn_mOpr.setClickable(true);
							btn_mOpr.setBackgroundResource(R.drawable.border_yellow);
						}
						
						// This tag is written on every refresh, unlike btn_mOpr's tag, which is
						// written only during the one-time fill.
						btn_uOpr.setTag(matchDataBackVO.getContext().getData().gettCarportOid());
						if (matchDataBackVO.getContext().getData().gettStatus()==1) {
							txt_uStatus.setText("占用");
							txt_uStatus.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.red_color));
							if (matchDataBackVO.getContext().getData().gettIsSelf()==1) {
								btn_uOpr.setText("出场");
								btn_uOpr.setClickable(true);
								btn_uOpr.setBackgroundResource(R.drawable.border_yellow);
								// While this user occupies the partner space, the match cannot be
								// cancelled from this screen.
								btn_delMatch.setClickable(false);
								btn_delMatch.setBackgroundResource(R.drawable.border_gray);
							}else {
								btn_uOpr.setText("进场");
								btn_uOpr.setClickable(false);
								btn_uOpr.setBackgroundResource(R.drawable.border_gray);
							}
						}else {
							txt_uStatus.setText("空闲");
							txt_uStatus.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.green_color));
							btn_uOpr.setText("进场");
							btn_uOpr.setClickable(true);
							btn_uOpr.setBackgroundResource(R.drawable.border_yellow);
						}
					}
				}else {
					ToastUtil.showToast(MiniApp.mContext, err_msg);
				}
			}
		});
	}
	
	//*****路径规划部分
	private void dringRoute(LatLonPoint startPoint,LatLonPoint endPoint) {
		// A new RouteSearch is built for each call with this activity as listener; the search runs
		// asynchronously and reports to onDriveRouteSearched.
		RouteSearch routeSearch=new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		//设置路径规划起点、终点
		RouteSearch.FromAndTo fromAndTo=new RouteSearch.FromAndTo(startPoint, endPoint);
		// Default driving mode with no via points, no avoided areas and no avoided road.
		RouteSearch.DriveRouteQuery query=new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}
	
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// A success code with no paths changes nothing on the map or in the distance text.
		if (rCode==AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// Only the first path is drawn and measured.
				DrivePath drivePath=result.getPaths().get(0);
				// Removing the previous overlay keeps repeated searches from stacking routes on
				// the map.
				if (drivingRouteOverlay != null) {
					drivingRouteOverlay.removeFromMap();
				}
				drivingRouteOverlay = new DrivingRouteOverlay(
						HelpActivity.this, mAMap, drivePath,
						result.getStartPos(),
						result.getTargetPos(), null);
				drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
				drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
				
				// The path distance is truncated to an int before AMapUtil.getFriendlyLength
				// formats it, e.g. 1234.7 becomes 1234.
				int dis = (int) drivePath.getDistance();
				String distance= AMapUtil.getFriendlyLength(dis)+"";
				txt_distance.setText("与您的需求车位地点相距:约"+distance);
				
				// The start point (wanted location) gets type 0 and the target (matched space)
				// gets type 1.
				setAddressMarker(result.getStartPos(), 0, "需求车位地点");
				setAddressMarker(result.getTargetPos(), 1, "匹配车位地点");
			}
		} else if (rCode == 27) {
			ToastUtil.showToast(getApplicationContext(),"搜索失败 请检查网络连接");
		} else if (rCode == 32) {
			ToastUtil.showToast(getApplicationContext(),"验证无效");
		} else {
			// Two codes get fixed messages; any other failure code is put into the toast text.
			ToastUtil.showToast(getApplicationContext(), " 未知错误 请稍后重试 错误码为" + rCode);
		}
	}

	//在地图上添加标记，type为1时用红色图标，否则用蓝色图标
	private void setAddressMarker(LatLonPoint latLonPoint,int type,String title) {
		BitmapDescriptor bd;
		// The bitmap is decoded from resources on every call.
		if (type==1) {
			bd= BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.u_map_red_line));
		}else {
			bd= BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.u_map_blue_line));
		}
		MarkerOptions markerOptions=new MarkerOptions().position(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude())).icon(bd);
		if(markerOptions!=null)
		    mAMap.addMarker(markerOptions);
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}
	
	
	//****拨打电话部分
	private void askPression() {
		// phoneNum is already set by the caller; it is read only after permission is granted and
		// the user confirms in the dial dialog.
		RxPermissions rxPermissions=new RxPermissions(HelpActivity.this);
		rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean granted) throws Exception {
				if (granted) {
					showDialDialog();
				}else {
					Toast.makeText(MiniApp.mContext, "电话权限被拒绝~", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	MyDialog.Builder dialBuilder=null;
	Dialog dialdialog;
	/**
	 * Built once on first use and reused; it is shown only if not already showing, so repeated
	 * taps do not stack dialogs.
	 */
	public void showDialDialog() {
		if (null == dialBuilder) {
			dialBuilder = new MyDialog.Builder(this);
			dialBuilder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (CheckUtil.isFastDoubleClick()) return;
					dialog.dismiss();
					// ACTION_CALL places the call directly without the dialer, which is why
					// CALL_PHONE is requested before this dialog opens.
					Uri uri = Uri.parse("tel:" + phoneNum);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
				}
			});
			dialdialog = dialBuilder.twoButton("联系车位主？", false);
		}
		if (!dialdialog.isShowing()) {
			dialdialog.show();
		}
	}
}
