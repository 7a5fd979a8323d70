/*
 * Shows a parking-help request that is waiting for helpers to grab it, on a map and in a list. On
 * start it reads the destination coordinates and address from the launching Intent, loads the
 * current grab-order list through UserControl, asks for a single location fix, and subscribes to
 * the shared grab-order socket's "message" event. Helpers from the initial list, and those pushed
 * over the socket with code "100001", go into HelperSearchAdapter and are redrawn as markers
 * through GrabOrderPoiOverlay. Tapping a marker fills the info panel and stores that GrabUserInfo
 * as the tag of txt_select, which selectGrabOrder reads to confirm. Close, refresh and confirm
 * each call UserControl and react in a UserCallBack; exit() unsubscribes the socket before
 * finishing.
 */
package com.up.uparking.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.GrabOrderListBack;
import com.up.uparking.bll.user.bean.GrabOrderListContext;
import com.up.uparking.bll.user.bean.GrabUserInfo;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.adapter.HelperSearchAdapter;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.FormulaUtil;
import com.up.uparking.util.map.TTSController;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the map's click, marker-click and location listener; the LocationSource
 * methods are implemented but empty.
 */
public class HelperSearchingActivity extends BaseActivity implements
		AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMapLocationListener,
		LocationSource {

	/* Title */
	private FrameLayout layout_top_left;
	private TextView tv_title;
	private TextView txt_skip;

	/* Map */
	private RelativeLayout layout_map; // 地图停车导航
	/**
	 * Destination from the Intent extras, 0.0 when missing; handed to the adapter and forwarded
	 * unchanged to BeParkingActivity after a confirm.
	 */
	private double lon, lat;
	private String address;
	private MapView mapView;
	private AMap mAMap;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Last accepted location fix; null until the first successful fix, and setMapCurrentPos draws
	 * nothing while it is null.
	 */
	private LatLonPoint lp = null;

	/* Helper list */
	private RelativeLayout layout_list;
	private ListView helperListView;
	private HelperSearchAdapter helperAdapter;

	/* Btns */
	private TextView txt_mode;
	private Button btn_close;
	private Button btn_reflush;

	/* grab user info */
	private RelativeLayout layout_grabInfo;
	private TextView txt_nickName;
	private TextView txt_fee;
	private TextView txt_count;
	private TextView txt_score;
	private TextView txt_distance;
	private TextView txt_select;
	private ImageView img_portrait;
	private ImageLoader iImageLoader;

	/**
	 * Markers for the current helper list, replaced on each redraw; stays null until a non-empty
	 * list has been drawn.
	 */
	private GrabOrderPoiOverlay grabOrderOverlay;

	/* speeker */
	private TTSController mTTSController;

	private UserControl userControl;
	Dialog exitdialog;
	MyDialog.Builder exitBuilder = null;

	/* socket */
	private Socket mGrabOrderSocket;
    /**
     * Socket callbacks arrive off the UI thread, so the handling is posted to runOnUiThread
     * because it touches the adapter, map and views.
     */
    private Emitter.Listener onSearchingMessage = new Emitter.Listener() {
		 @Override 
		 public void call(final Object... args) { 
			 runOnUiThread(new Runnable() { 
				 @Override 
				 public void run() { 
					 if (args == null || args.length <= 0) {
						 return; 
					 } 
					 // For a JSONObject payload only "parkingStatus" is read and the value is
					 // dropped; a missing or non-integer key throws JSONException, which is caught
					 // here.
					 if (args[0] instanceof JSONObject) { 
						 try {
							 JSONObject data = (JSONObject) args[0]; 
							 data.getInt("parkingStatus"); 
						 } catch (JSONException e) { 
						   	e.printStackTrace(); 
						 } 
					  } else if (args[0] instanceof String) {
						   // String payloads must be JSON with both "msg" and "code"; getString
						   // throws if either is missing and the whole message is ignored.
						   String message = (String) args[0]; 
						   try {
							   if (!StringUtil.isEmpty(message)) { 
								   final JSONObject data = new JSONObject(message); 
								   String msg = data.getString("msg");
								   String code =data.getString("code");
							   	   // Only code "100001" is handled; its "msg" field is itself a
							   	   // JSON string that is turned into a GrabUserInfo.
							   	   if(code.equals("100001")) {
							   		   // 获取到抢单人实体数据;
							   		   GrabUserInfo grabUserInfo = GsonUtil.jsonToBean(msg, GrabUserInfo.class);
							   		   if(grabUserInfo!= null) {
							   			   // The name used in the toast and speech falls back to
							   			   // the phone number when the user name is empty.
							   			   String grabUserName = "";
							   			   if(!StringUtil.isEmpty(grabUserInfo.getGrabUserName())) {
							   				   grabUserName = grabUserInfo.getGrabUserName();
							   			   } else {
							   				   grabUserName = grabUserInfo.getGrabPhone();
							   			   }
							   			   // The helper is added to the list and map before the
							   			   // toast and speech announce it.
							   			   addGrabOrderInfo(grabUserInfo); // add grab order
							   			   ToastUtil.showToast(MiniApp.getContext(), grabUserName+ "\u9080\u8bf7\u4f60\u524d\u53bb\u505c\u8f66\uff0c\u8bf7\u786e\u8ba4\uff01");
							   			   mTTSController.startSpeaking(grabUserName+ "\u9080\u8bf7\u4f60\u524d\u53bb\u505c\u8f66\uff0c\u8bf7\u786e\u8ba4\uff01");
							   		   }
								   }
							   }
						   } catch (JSONException e) {
							   e.printStackTrace(); 
						   }
					  }
				 }
			});
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpersearching_activity);
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive the saved state before init() calls getMap(); initView() runs
		// first because init() wires listeners onto the views it finds.
		mapView.onCreate(savedInstanceState);

		initView();

		init();
	}

	/** 初始化控件widget **/
	private void initView() {
		// 标题部分
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_skip = (TextView) findViewById(R.id.txt_skip);

		layout_map = (RelativeLayout) findViewById(R.id.layout_map);

		// 助停列表
		layout_list = (RelativeLayout) findViewById(R.id.layout_list);
		helperListView = (ListView) findViewById(R.id.helperListView);
		txt_mode = (TextView) findViewById(R.id.txt_mode);
		btn_close = (Button) findViewById(R.id.btn_close);
		btn_reflush = (Button) findViewById(R.id.btn_reflush);
		
		layout_grabInfo = (RelativeLayout)findViewById(R.id.layout_grabInfo);
		txt_nickName = (TextView) findViewById(R.id.txt_nickName);
		txt_fee = (TextView) findViewById(R.id.txt_fee);
		txt_count = (TextView) findViewById(R.id.txt_count);
		txt_score = (TextView) findViewById(R.id.txt_score);
		txt_distance = (TextView) findViewById(R.id.txt_distance);
		txt_select = (TextView) findViewById(R.id.txt_select);
		img_portrait = (ImageView) findViewById(R.id.img_portrait);
	}

	private void init() {
		// title bar
		layout_top_left.setOnClickListener(this);
		tv_title.setText("\u641c\u7d22\u4e2d");

		// Missing extras give 0.0, so a launch without coordinates still proceeds with a zero
		// destination.
		lon = getIntent().getDoubleExtra("lon", 0.00d);
		lat = getIntent().getDoubleExtra("lat", 0.00d);
		address = getIntent().getStringExtra("address");

		txt_mode.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_reflush.setOnClickListener(this);
		txt_select.setOnClickListener(this);

		iImageLoader = new ImageLoader(MiniApp.mContext);
		// adapter
		helperAdapter = new HelperSearchAdapter(this);
		helperListView.setAdapter(helperAdapter);
		helperAdapter.setAddressInfo(address, lon, lat);

		userControl = new UserControl(true, MiniApp.mContext);

		// The map is configured only once; the camera starts on a fixed point at zoom 3 until
		// setMapCurrentPos animates to the device fix at zoom 17.
		if (mAMap == null) {
			mAMap = mapView.getMap();
			mAMap.setOnMapClickListener(this);
			mAMap.setOnMarkerClickListener(this);
			mAMap.getUiSettings().setZoomControlsEnabled(false); // 隐藏缩放控件
			// A negative bottom margin moves the logo out of the visible map area.
			mAMap.getUiSettings().setLogoBottomMargin(-150); // 隐藏高德地图Logo及文字
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil
					.convertToLatLng(new LatLonPoint(39.993743, 116.472995)),
					3));
		}

		// Starts the list request, then the location fix, then the socket subscription, then the
		// speech controller.
		getGrabOrderList();

		startLocation();

		// 初始化订阅socket 
		initSocketMonitor();    
		
        // 初始化实时播报功能 
		mTTSController = TTSController.getInstance(MiniApp.mContext); 
		mTTSController.init();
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
		mapView.onDestroy();
		offSocketMonitor();
		// Releases the location client created in startLocation, which init() always runs.
		mlocationClient.onDestroy();
	}
	
	/** 得到当前抢单订单列表 **/
	private void getGrabOrderList() {
		userControl.getGrabOrderList(new UserCallBack() {
			@Override
			public void onGetGrabOrderList(boolean success, int code, String msg,
					GrabOrderListBack data) {
				super.onGetGrabOrderList(success, code, msg, data);
				// On failure or an empty list nothing changes: the adapter and markers keep what
				// they had.
				if (success && data!=null && data.getContext()!=null 
						&& data.getContext().getList()!=null && data.getContext().getList().size()>0) {
					showGrabOrderListData(data.getContext());
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Every branch drops a tap that CheckUtil reports as a fast double click.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_close:
				if (CheckUtil.isFastDoubleClick()) 
					return;
				closeDialog(); // alert dialog for close dispatch
				break;
			case R.id.btn_reflush:
				if (CheckUtil.isFastDoubleClick()) 
					return;
				reflushDispatch(); // reflush dispatch
				break;
			case R.id.layout_top_left:
				if (CheckUtil.isFastDoubleClick()) 
					return;
				exit(); // 退出
				break;
			case R.id.txt_mode:
				if (CheckUtil.isFastDoubleClick()) 
					return;
				// The current label of txt_mode decides the target mode; switchMode rewrites the
				// label, so the next tap toggles back.
				if (txt_mode.getText().toString().trim().equals("\u5730\u56fe\u6a21\u5f0f")) {
					switchMode(1); 
				} else {
					switchMode(2);
				}
				break;
			case R.id.txt_select: // select the grab order  
				if (CheckUtil.isFastDoubleClick()) 
					return;
				selectGrabOrder();
				break;
		}
	}
	
	/**
	 * 切换展示模式：地图展示图/列表展示图
	 * @param mode
	 */
	private void switchMode(int mode) {
		// Mode 1 hides the list and mode 2 shows it over the map; any other value changes nothing.
		if (mode == 1) { // 选择当前为地图展示模式
			layout_map.setVisibility(View.VISIBLE);
			layout_list.setVisibility(View.GONE);
			txt_mode.setText("\u5217\u8868\u6a21\u5f0f");
		} else if (mode == 2) { // 选择当前为列表展示模式
			layout_map.setVisibility(View.VISIBLE);
			layout_list.setVisibility(View.VISIBLE);
			txt_mode.setText("\u5730\u56fe\u6a21\u5f0f");
		}
	}
	
	
	/** select the grab order info **/
	private void selectGrabOrder() {
		// The tag is set only by showGrabUserInfo, so it stays null, and the error toast appears,
		// until a marker has been tapped.
		GrabUserInfo grabUserInfo = (GrabUserInfo) txt_select.getTag();
		if(grabUserInfo == null) {
			ToastUtil.showToast(MiniApp.mContext, "\u62b1\u6b49,\u62a2\u5355\u4eba\u4fe1\u606f\u9519\u8bef!");
			return;
		}
		userControl.confirmGrabOrder(grabUserInfo.getUserOid(), 
				new UserCallBack() {
					@Override
					public void onConfirmGrabOrder(boolean success, int code,
							String msg) {
						super.onConfirmGrabOrder(success, code, msg);
						// Only on success is BeParkingActivity opened with the same destination
						// extras and this screen left; a failure gives no feedback here.
						if(success) {
							ToastUtil.showToast(MiniApp.mContext, "\u5df2\u6210\u529f\u9009\u5b9a!");
							Intent intent = new Intent(HelperSearchingActivity.this, BeParkingActivity.class);
							intent.putExtra("lon", lon);
							intent.putExtra("lat", lat);
							intent.putExtra("address", address);
							startActivity(intent);
							exit();
						}
					}
		});
	}
	
	/** alert dialog for closed dispatch **/
	private void closeDialog() {
		// A new builder and dialog are made on each call; "no" only dismisses, while "yes" is
		// guarded against double taps before closeDispatch runs.
		exitBuilder = new MyDialog.Builder(this);
		exitBuilder.setNegativeButton("\u5426",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("\u662f",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (CheckUtil.isFastDoubleClick())
							return;
						dialog.dismiss();
						closeDispatch();
					}
				});
		exitdialog = exitBuilder.twoButton("\u786e\u5b9a\u53d6\u6d88\u505c\u8f66\uff1f", false);
		exitdialog.show();
	}
	
	/** reflush dispatch **/
	private void reflushDispatch() {
		// The button stays disabled until the callback returns, so a second refresh cannot start
		// meanwhile; it is re-enabled whatever the result.
		btn_reflush.setClickable(false);
		userControl.reflushDispatch(new UserCallBack() {
			@Override
			public void onReflushDispatch(boolean success, int code, String msg) {
				super.onReflushDispatch(success, code, msg);
				btn_reflush.setClickable(true);
				// The list and markers are cleared on every reply; on failure the server message
				// is toasted after the fixed one.
				clearGrabOrderListData();
				ToastUtil.showToast(MiniApp.mContext, "\u5df2\u5c06\u60a8\u7684\u505c\u8f66\u9700\u6c42,\u91cd\u65b0\u63a8\u9001\u7ed9\u5468\u8fb9\u7684\u534f\u505c\u4eba\u5458...");
				if(!success) {
					ToastUtil.showToast(MiniApp.mContext, msg);
				}
			}
		});
	}
	
	/** close dispatch **/
	private void closeDispatch() {
		// Same disable-until-reply pattern as refresh; the screen is left only when the close
		// succeeds.
		btn_close.setClickable(false);
		userControl.closeDispatch(new UserCallBack() {
			@Override
			public void onCloseDispatch(boolean success, int code,
					String msg) {
				super.onCloseDispatch(success, code, msg);
				btn_close.setClickable(true);
				if(success) {
					ToastUtil.showToast(MiniApp.mContext, "\u53d6\u6d88\u6210\u529f!");
					exit();
				} else {
					ToastUtil.showToast(MiniApp.mContext, msg);
				}
			}
		});
	}

	private void clearGrabOrderListData() {
		// clear the information 
		if(layout_map.getVisibility() == View.VISIBLE) {
			mAMap.clear();
		}
		helperAdapter.ClearList();
	}
	
	/**
	 * 展示抢单列表数据
	 * @param context : grab order list data
	 */
	private void showGrabOrderListData(GrabOrderListContext context) {
		// The adapter and the overlay are both built from context.getList().
		helperAdapter.setList(context.getList());
		showMapMarkersList(context);
	}
	
	private void showMapMarkersList(GrabOrderListContext context) {
		// clear() removes every marker, including the location marker, so setMapCurrentPos redraws
		// it and moves the camera again.
		mAMap.clear();
		setMapCurrentPos();
		// An overlay is created only for a non-empty list; otherwise grabOrderOverlay keeps its
		// previous reference.
		if(context!= null && context.getList().size() > 0) {
			grabOrderOverlay = new GrabOrderPoiOverlay(mAMap, context.getList());
			grabOrderOverlay.addToMap();
		}
	}
	
	// add the grab order info for the socket callBack
	private void addGrabOrderInfo(GrabUserInfo grabUserInfo) {
		// Socket path: the adapter appends the helper, then the whole map is redrawn from the
		// adapter's full list rather than adding one marker.
		helperAdapter.addGrabOrderInfo(grabUserInfo);
		addMapMarkersInfo(grabUserInfo); // 增加地图显示
	}
	
	private void addMapMarkersInfo(GrabUserInfo grabUserInfo) {
		if(grabOrderOverlay != null) {
			// The old overlay's markers are removed before clear() wipes the map.
			grabOrderOverlay.removeFromMap();
		}
		mAMap.clear();
		setMapCurrentPos();
		if(helperAdapter.getList()!= null && helperAdapter.getList().size() > 0) {
			grabOrderOverlay = new GrabOrderPoiOverlay(mAMap, helperAdapter.getList());
			grabOrderOverlay.addToMap();
		}
	}
	
	
	/**
	 * 自定义停车点的覆盖物;
	 *
	 */
	private class GrabOrderPoiOverlay {
		private AMap mamap;
		private List<GrabUserInfo> mPois;
		/**
		 * Grows on each addToMap and is never emptied; removeFromMap removes the markers from the
		 * map but keeps them in this list.
		 */
		private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

		public GrabOrderPoiOverlay(AMap amap, List<GrabUserInfo> pois) {
			mamap = amap;
			mPois = pois;
		}

		public void addToMap() {
			// getMarkerOptions is built twice per entry; entries whose options are null are
			// skipped. Each marker carries its GrabUserInfo via setObject so onMarkerClick can
			// read it back.
			for (int i = 0; i < mPois.size(); i++) {
				if(getMarkerOptions(i) != null) {
					Marker marker = mamap.addMarker(getMarkerOptions(i));
					marker.setObject(mPois.get(i)); 
					mPoiMarks.add(marker); 
				}  
			}
		}

		public void removeFromMap() {
			for (Marker mark : mPoiMarks) {
				mark.remove();
			}
		}

		/**
		 * 移动镜头到当前的视角。
		 */
		public void zoomToSpan() {
			// calculatePois removes entries from mPois itself before the bounds are built, and the
			// camera fits them with 18 pixels of padding.
			if (mPois != null && mPois.size() > 0) {
				if (mamap == null)
					return;
				calculatePois();
				LatLngBounds bounds = getLatLngBounds();
				mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 18));
			}
		}
		
		/**
		 * For each entry in turn, later entries sharing its latitude or its longitude are removed.
		 * Example: (30,120), (30,121), (31,122) keeps (30,120) and (31,122), since the second
		 * shares latitude 30. i is decremented after a removal so the shifted-down element is
		 * still checked.
		 */
		private void calculatePois() {
			int temp = 0;
			while(temp <  mPois.size()) {
				double lat = mPois.get(temp).getGrabParkLat();
				double lon = mPois.get(temp).getGrabParkLon();
				++temp;
				for(int i = temp; i < mPois.size(); ++i) {
					if(mPois.get(i).getGrabParkLat() == lat || mPois.get(i).getGrabParkLon() == lon) {
						mPois.remove(i);
						--i;
					}
				}
			} 
		}

		private LatLngBounds getLatLngBounds() {
			// Every remaining point is included, so the bounds span all deduplicated helper
			// positions.
			LatLngBounds.Builder b = LatLngBounds.builder();
			for (int i = 0; i < mPois.size(); i++) {
				b.include(new LatLng(mPois.get(i).getGrabParkLat(), mPois.get(i).getGrabParkLon()));
			} 
			return b.build();
		}

		private MarkerOptions getMarkerOptions(int index) {
			MarkerOptions markerOptions = null;
			try {
				// A null entry throws inside this builder chain; the catch returns null, and
				// addToMap then skips that entry.
				markerOptions = new MarkerOptions()
				.position(
						new LatLng(mPois.get(index).getGrabParkLat(),
								mPois.get(index).getGrabParkLon()))
				.icon(getBitmapDescriptor(mPois.get(index)));
			} catch (Exception e) {
				return markerOptions; 
			}
			return markerOptions;
		}

		protected BitmapDescriptor getBitmapDescriptor(GrabUserInfo info) {
			// Every non-null entry gets the same red-line drawable, decoded again on each call.
			if (info != null) {
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.u_map_red_line));
				return bitmapDescriptor;
			} else {
				return null;
			}
		}

		/**
		 * 从marker中得到POI在list的位置。
		 * 
		 * @param marker
		 *            一个标注的对象。
		 * @return 返回该marker对应的poi在list的位置。
		 */
		public int getPoiIndex(Marker marker) {
			// Linear search by Marker.equals; returns -1 when the marker is not one of this
			// overlay's.
			for (int i = 0; i < mPoiMarks.size(); i++) {
				if (mPoiMarks.get(i).equals(marker)) {
					return i;
				}
			}
			return -1;
		}
		
		/**
		 * 返回第index的poi的信息。
		 * @param index 第几个poi。
		 * @return poi的信息。
		 */
		public GrabUserInfo getPoiItem(int index) {
			// Out-of-range indexes, including the -1 from getPoiIndex, give null instead of
			// throwing.
			if (index < 0 || index >= mPois.size()) {
				return null;
			}
			return mPois.get(index);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers without an attached object, such as the location marker, are ignored; a failed
		// cast is swallowed. Returning true consumes the click in every case.
		if(marker.getObject() != null) {
			GrabUserInfo grabUserInfo;
			try {
				 grabUserInfo = (GrabUserInfo) marker.getObject();;
				if(grabUserInfo == null)
					return true;
				showGrabUserInfo(grabUserInfo);
			} catch(Exception e) {
				
			}
		}
		return true;
	}

	/** map click event **/
	@Override
	public void onMapClick(LatLng latLng) {
		// Tapping the map only hides the panel; the tag on txt_select still holds the last helper
		// shown.
		if(layout_grabInfo.getVisibility() == View.VISIBLE) {
			layout_grabInfo.setVisibility(View.GONE);
		}
	}
	
	private void showGrabUserInfo(GrabUserInfo grabUserInfo) {
		layout_grabInfo.setVisibility(View.VISIBLE);
		txt_fee.setText(grabUserInfo.getParkFeeStr());
		// The grab count is shown between two fixed text fragments.
		txt_count.setText("\u63a5\u5355:" + grabUserInfo.getGrabCount() + "\u5355");
		txt_score.setText(grabUserInfo.getGrabGrade());
		
		// A placeholder is shown when the distance string is empty.
		if(StringUtil.isEmpty(grabUserInfo.getDistance())) {
			txt_distance.setText("\u8ddd\u79bb:--");
		} else {
			txt_distance.setText("\u8ddd\u79bb:" + grabUserInfo.getDistance());
		}
		
		// This tag is what selectGrabOrder later confirms.
		txt_select.setTag(grabUserInfo);
		
		if(StringUtil.isEmpty(grabUserInfo.getGrabUserName())) {
			txt_nickName.setText(grabUserInfo.getGrabPhone());
		} else {
			txt_nickName.setText(grabUserInfo.getGrabUserName());
		}
		
		// Loads the remote avatar when a URL is present; otherwise the bundled default is made
		// round, skipped if decoding returns null.
		if(!StringUtil.isEmpty(grabUserInfo.getGrabUserFace())) {
			iImageLoader.setRoundImageViewData(grabUserInfo.getGrabUserFace(), img_portrait, 0);
		} else {
			Bitmap btDefault = BitmapFactory.decodeResource(getResources(), R.drawable.u_avator_default);
			if (btDefault != null) {
				img_portrait.setImageBitmap(ImageUtil.toRoundBitmap(btDefault));
			}
		}
	}
	
	/** 激活定位功能－获取当前数据信息 **/
	private void startLocation() {
		// Clearing lp makes the first fix of this session always accepted by the 5 meter filter.
		lp = null;
		mlocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		mlocationClient.setLocationListener(this);
		// 设置定位模式为高精度模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否只做一次定位  <= true 只做一次定位
		mLocationOption.setOnceLocation(true); 

		// 设置为单次 定位
		mlocationClient.setLocationOption(mLocationOption);
		// With once-location set, the client delivers a single fix; onLocationChanged also stops
		// it after a success.
		mlocationClient.startLocation();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Error code 0 means success; any other code leaves lp and the map unchanged.
		if (location != null && location.getErrorCode() == 0) {
			mlocationClient.stopLocation();
			// 定位成功回调信息，设置相关消息
			double tempLon = location.getLongitude();
			double tempLat  = location.getLatitude();
			int tempLocationType    = location.getLocationType(); //获取当前定位结果来源，如网络定位结果，详见定位类型表
			float tempSpeed = location.getSpeed();    //获取当前的速度
			float bearing = location.getBearing();    //获取当前的方向  
			location.getAccuracy(); //获取当前精度
			int satellites =  location.getSatellites();
			// A fix less than 5 meters from lp is ignored. Example: a fix 3 m away returns early,
			// while one 8 m away replaces lp and draws a new marker.
			if(lp!= null && FormulaUtil.getDistanceMeter(tempLon, tempLat, 
					lp.getLongitude(), lp.getLatitude()) < 5.0) { 
				return; // 移动距离小于5米不计
			}
			// LatLonPoint takes latitude first, then longitude.
			lp = new LatLonPoint(tempLat, tempLon);
			setMapCurrentPos();
		} else if (location != null) {
			// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
			String errText = "\u5b9a\u4f4d\u5931\u8d25," + location.getErrorCode()
					+ ": " + location.getErrorInfo();
		}
	}
	
	private void setMapCurrentPos() {
		if (lp != null) {
				// Each call adds a new marker; showMapMarkersList and addMapMarkersInfo clear the
				// map before calling this.
				Marker startPoint = mAMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory.fromBitmap(
								BitmapFactory.decodeResource(getResources(), R.drawable.u_location_needle)))
						.position(new LatLng(lp.getLatitude(), lp.getLongitude()))// 定位位置
				);
				mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(new LatLonPoint(lp.getLatitude(), lp.getLongitude())),
						17.0f));
		}
	}
	
	// 订阅全局监听socket
	private void initSocketMonitor() {
		// The socket belongs to the application; this screen only adds and removes its own
		// listener and never connects or disconnects it.
		mGrabOrderSocket =  UparkingApplication.getInstance().getGrabOrderSocket();
		mGrabOrderSocket.on("message", onSearchingMessage);
	}   
	    
	// 取消订阅监听;
	private void offSocketMonitor() {
		// Removing by the same event name and listener instance drops only this screen's handler.
		mGrabOrderSocket.off("message", onSearchingMessage);
	}
	
	private void exit() {
		// Unsubscribes before finishing; onDestroy calls offSocketMonitor again.
		offSocketMonitor();
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After exit() the key is still passed to the default handling below.
			exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
