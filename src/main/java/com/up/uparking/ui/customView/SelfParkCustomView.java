/*
 * Shows a map-based parking screen inside a RelativeLayout. It inflates its own layout and hosts
 * an AMap map, locates the user, fetches nearby parking lots from ParkingControl, and shows them
 * as map markers plus a swipeable pager of detail cards. The server's current-parking record,
 * fetched by getMyNowParking, decides which bottom panel is visible: booking with a countdown,
 * parked with a running timer, unpaid bill, or the plain click-to-park button. That choice is
 * recorded in the shared fields isTiming and parkingStatus, which most handlers check first. Entry
 * and exit go over the network, or for lots flagged for Bluetooth, through a BLE scan for the gate
 * device that connects, writes a gate command and reports over the network, falling back to the
 * network-only report when the scan times out. The host must call init(Context) before use,
 * because mcontext, text-to-speech and the scan callbacks are set there, and must forward its map
 * lifecycle calls to the onMap* methods.
 */
package com.up.uparking.ui.customView;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.tencent.stat.StatService;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.date.DateUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.BillInfoBack;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.bll.parking.bean.AroundParkingLotInfo;
import com.up.uparking.bll.parking.bean.AroundParkingLotListBack;
import com.up.uparking.bll.parking.bean.CancelBookingParkingBack;
import com.up.uparking.bll.parking.bean.MyNowParkingBack;
import com.up.uparking.bll.parking.bean.MyNowParkingContext;
import com.up.uparking.bll.parking.bean.OccupyCarportInfo;
import com.up.uparking.bll.parking.bean.OccupyCarportListBack;
import com.up.uparking.bll.parking.bean.OutParkBack;
import com.up.uparking.bll.parking.bean.ParkingLotBaseInfo;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.bll.user.bean.AdvertListBack;
import com.up.uparking.bll.user.bean.DispatchInfoBack;
import com.up.uparking.bll.user.bean.HasRedPackageBack;
import com.up.uparking.bll.user.bean.MyCarListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.activity.AdListActivity;
import com.up.uparking.ui.activity.BaseActivity;
import com.up.uparking.ui.activity.BillListActivity;
import com.up.uparking.ui.activity.CarAddActivity;
import com.up.uparking.ui.activity.DriveNavigationActivity;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.MyAdviseListActivity;
import com.up.uparking.ui.activity.ParkingLotOrderActivity;
import com.up.uparking.ui.activity.PayActivity;
import com.up.uparking.ui.activity.PosterActivity;
import com.up.uparking.ui.activity.RedPackageListToPickupActivity;
import com.up.uparking.ui.activity.RegisterGuideActivity;
import com.up.uparking.ui.activity.SearchActivity;
import com.up.uparking.ui.activity.UparkingApplication;
import com.up.uparking.ui.adapter.MYViewPagerAdapter;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.FormulaUtil;
import com.up.uparking.util.map.TTSController;
import com.up.uparking.util.map.overlay.DrivingRouteOverlay;
import com.up.uparking.util.map.overlay.ParkingLotPoiOverlay;
import com.up.uparking.util.map.overlay.WalkRouteToolOverlay;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.callback.scan.PeriodLScanCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.HexUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.UUID;

/**
 * All map events (clicks, marker clicks, touches, info windows), the location source, route search
 * results, location fixes and wheel-selector picks are delivered to this one instance, so their
 * handlers share and mutate the same fields.
 */
public class SelfParkCustomView extends RelativeLayout implements AMap.OnMapClickListener, AMap.OnInfoWindowClickListener
        , AMap.InfoWindowAdapter
        , AMap.OnMarkerClickListener, AMap.OnMapTouchListener
        , LocationSource, RouteSearch.OnRouteSearchListener
        , AMapLocationListener, SelectorChangedListener {

    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 100;

    private MapView mapView_self;
    private AMap mAMap_self;
    /**
     * Rebuilt on every call to startLocation or getCurrentPosition after destroying the previous
     * one, so only one client and listener is active at a time; deactivate stops and destroys it
     * and leaves the field null.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private LocationSource.OnLocationChangedListener mListener;

    private Marker detailMarker;
    private Marker locationMarker; // 选择的点
    private ParkingLotPoiOverlay parkingLotOverlay; // 车位停车场
    private DrivingRouteOverlay drivingRouteOverlay;
    private WalkRouteToolOverlay walkRouteOverlay;
    /**
     * Selects which branch of onLocationChanged handles the next fix: false (set by startLocation)
     * recenters the map and searches for lots, true (set by getCurrentPosition) runs the
     * entry-distance check.
     */
    private boolean isGetCurrentPosition = false;
    /**
     * Device position from the last accepted map-search fix. It is the start point of every
     * driving route, so dringRoute silently does nothing while it is null. startLocation resets it
     * to null so the next fix is never rejected by the 5 m filter.
     */
    private LatLonPoint lp = null;
    private String lpName = "";
    private String lpAddr = "";
    private String lpCity = "成都"; //默认
    private String lpProvince = "";
    private String lpDistrict = "";
    /**
     * Center of the most recent lot search, set by searchAroundParkingLotList for taps, searches
     * and device fixes alike. Sorting and nearest-lot selection prefer it over lp, and the walking
     * leg in onDriveRouteSearched ends here.
     */
    private LatLonPoint lpTemp = null;

    /**
     * Fix taken for the entry check. getCurrentPosition resets it to null so the first fix always
     * passes the 5 m filter.
     */
    private LatLonPoint curlp = null;
    /**
     * Lot type of the current booking, parked record or selected pager page; type 8 hides the
     * in/out button row and sends entry through carport selection instead of inPark.
     */
    private int curParkType = 0;
    /**
     * Set after a successful exit report; getMyNowParking's status 2/4 branch opens the pay screen
     * only while it is true.
     */
    private  boolean isParkingOut = false;

    /**
     * Set by either scan callback's timeout before the network fallback runs.
     */
    private boolean isTimeOut = false;
    /**
     * Besides tagging the direction, this value picks the scan filters in startScan, the
     * address-matching rule in onParkGateBTFound and which gate command onConnectSuccess writes.
     */
    private int inOrout = 0; // 0:init 1:in 2:out
    /**
     * Entrance gate position of the booked lot, the end point of the driving route drawn for a
     * booking.
     */
    private LatLonPoint lpOrder = null;

    private Context mcontext;

    private boolean isTiming = false;   //是否正在计费中
    /**
     * mc counts down the booking window; mc2 counts up the parked time. getMyNowParking cancels
     * both before rebuilding whichever one the new status needs.
     */
    private MyCount mc;
    private MyCount2 mc2;
    /**
     * Stored only in the status 3 branch of getMyNowParking; outPark, outParkByNetwork, startScan
     * and the BLE handlers read its gate list and lot details for exit.
     */
    private MyNowParkingContext mParkingContext;
    private String curCarNum; // 当前车辆
    private String curParkOid;
    private String curParkGateIdIn;
    /**
     * Stored without colons, as it is compared with scanned addresses after their colons are
     * stripped; getNewMac re-inserts colons for the ScanFilter.
     */
    private String curParkGateBTMack;
    private boolean isStopParkingTimer = true;// 为停车计时处理
    /**
     * Server parking status from the last getMyNowParking response, or 0 when there is none or the
     * request failed. Status 3 trims the map to the parked lot and keeps the parked panel over
     * unpaid-bill results; status 6 blocks entry; getCarList refreshes pager plates only in status
     * 0 or 5.
     */
    private int parkingStatus = 0;
    /**
     * Entrance gate oid of the lot currently parked in (status 3), emptied on every other
     * successful status; showAroundParkingLotList and MapParkListClear compare lot gate oids
     * against it.
     */
    private String parkingParkOid = "";

    /**
     * The marker currently drawn in its selected (filled) icon; resetlastmarkerParkingLot redraws
     * it unselected and nulls this field.
     */
    private Marker mlastMarker;
    private int satellites = 0;
    private LocationManager locationManager = null;
    /**
     * Last non-empty nearby-lot response after sortParkList, so its list order matches the pager
     * page order and page positions index straight into it. Set to null when a search returns no
     * lots, which clickPark reports as no cooperating lot.
     */
    private AroundParkingLotListBack parkListBack = null;

    /**
     * One reused object: each reservation click overwrites its fields from the tapped lot before
     * it is put into the intent.
     */
    private ParkingLotBaseInfo mInfoBase = new ParkingLotBaseInfo();
    private ParkingControl parkControl = null;
    private UserControl userControl = null;
    private AccountControl accountControl = null;
    private TTSController mTTSController;
    private WrapContentHeightViewPager mViewPager;
    private MYViewPagerAdapter mViewPagerAdapter;

    /**
     * Friendly driving distance text from the last successful driving route, passed to the
     * reservation screen as the "distance" extra.
     */
    private String des = "";
    /**
     * Plate numbers from the latest getCarList response, fed to the wheel selector for the card
     * and parked-panel plate pickers.
     */
    private List<String> carInfoList = new ArrayList<String>();
    /**
     * carportList and carportNumberList are rebuilt together in getOccupyCarportList; bindCarport
     * maps a chosen number back to its id through the first entry with that number.
     */
    private List<OccupyCarportInfo> carportList = new ArrayList<OccupyCarportInfo>();
    private List<String> carportNumberList  = new ArrayList<String>();
    private WheelSelectorWindow selectorWin;// 滚轮选择窗口
    /**
     * inPark takes the BLE path only when this is 1 and curParkGateBTMack is non-empty.
     */
    private int bSupportBT; // 是否支持蓝牙辅助入场 1:支持  其它：不支持
    //========== 我的布局 =============

    private LinearLayout mPoiDetail;
    private TextView mPoiName;
    private TextView mPoiDistance;
    private TextView mPoiDistance_walk;
    private TextView mPoiInfo;
    private TextView mPoiInfo2;
    private TextView txt_lightNum;  //红绿灯数
    private TextView txt_toPay; //未支付 tv
    private TextView txt_clickPark; //点我停车
    private TextView tv_update_parking_status; //更新停车状态

    private RelativeLayout ry_bottom; //带广告的底部bar
    private TextView tv_registerPrompt;  //LL转动
    private ImageView img_myPlace;  //回到我的位置
    private ImageView img_cs;  // 反馈中心
    private TextView txt_redpackage; //红包 tv
    private TextView txt_activity; //活动 tv
    private TextView tv_search; //搜索 tv
    private TextView txt_ad; //item广告 tv
    private TextView txt_qa; //充分报警

    private RelativeLayout ry_detailPager; //车场详情翻页
    private RelativeLayout ry_parking; // 为停车计时布局
    private LinearLayout ly_order_status, ly_order, ly_unorder, ly_unPay; //预约中,已预约,未预约,未支付
    private TextView txt_carportNum; //车位号码
    private TextView txt_status_order; //预约状态
    private TextView txt_starttime_order; //预约开始时间
    private TextView txt_timer_order; //预约时长
    private TextView txt_go_order; //预约导航
    private TextView txt_cancel_order; //取消预约
    private TextView txt_enterPark_order; //入场预约
    private TextView txt_outPark; //出场
    private TextView txt_enter; //蓝牙入场
    private TextView txt_scan; //扫码入场

    /**
     * Views on the currently selected pager page; route callbacks write distances into them. They
     * are bound to page 0 when the pages are built and rebound whenever another page is selected
     * or shown.
     */
    private TextView m_v_poi_distance;
    private TextView m_v_poi_dis_walk;
    private TextView m_v_txt_enter;
    private TextView m_v_txt_lightNum;

    private TextView txt_parking_timer; //停车计时
    private LinearLayout ry_info; //我的位置详情布局
    private LinearLayout ry_carNum; //车牌号
    private TextView txt_carNum; //车牌号码




    /**
     * Every constructor only builds the views; mcontext stays null until init(Context) is called,
     * and code that uses it, such as location, routing and marker icons, depends on that.
     */
    public SelfParkCustomView(Context context) {
        super(context);
        initview(context);
    }

    public SelfParkCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    public SelfParkCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context);
    }

    /**
     * btnClickedListener can be attached here because instance field initializers have already run
     * when the constructor body calls this method.
     */
    private void initview(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.selfpark_customview, this);

        mapView_self = (MapView) findViewById(R.id.mapView_self);

        if (mAMap_self == null) {
            mAMap_self = mapView_self.getMap();
            mAMap_self.setOnMapClickListener(this);
            mAMap_self.setOnMarkerClickListener(this);
            mAMap_self.setOnInfoWindowClickListener(this);
            mAMap_self.setOnMapTouchListener(this);
            mAMap_self.setInfoWindowAdapter(this);
            //定位
            mAMap_self.setLocationSource(this);// 设置定位监听
            mAMap_self.getUiSettings().setZoomControlsEnabled(false);// 不显示缩放按钮
            mAMap_self.getUiSettings().setLogoBottomMargin(-150);// 地图数据提供商隐藏
            // The camera starts at a fixed point at zoom 3, a wide view, until the first location
            // fix moves it to 17 and then 18.
            mAMap_self.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(39.993743, 116.472995)), 3.0f));
        }

        parkControl = new ParkingControl(true, MiniApp.mContext);
        userControl = new UserControl(true, MiniApp.mContext);
        accountControl = new AccountControl(true, MiniApp.mContext);
        // 我的位置相关
        img_myPlace = (ImageView) findViewById(R.id.img_myPlace);
        img_cs = (ImageView) findViewById(R.id.img_cs);
        // One shared listener, btnClickedListener, handles every button click, dispatching on the
        // view id.
        img_myPlace.setOnClickListener(btnClickedListener);
        img_cs.setOnClickListener(btnClickedListener);

        //底部未支付
        ly_unPay = (LinearLayout) findViewById(R.id.ly_unPay);
        txt_toPay = (TextView) findViewById(R.id.txt_toPay);
        txt_toPay.setOnClickListener(btnClickedListener);
        //底部预约或未预约
        ly_order = (LinearLayout) findViewById(R.id.ly_order);
        ly_order_status = (LinearLayout) findViewById(R.id.ly_order_status);
        txt_status_order = (TextView) findViewById(R.id.txt_status_order);
        txt_starttime_order = (TextView) findViewById(R.id.txt_starttime_order);
        txt_timer_order = (TextView) findViewById(R.id.txt_timer_order);
        txt_go_order = (TextView) findViewById(R.id.txt_go_order);
        txt_cancel_order = (TextView) findViewById(R.id.txt_cancel_order);
        txt_enterPark_order = (TextView) findViewById(R.id.txt_enterPark_order);
        txt_go_order.setOnClickListener(btnClickedListener);
        txt_cancel_order.setOnClickListener(btnClickedListener);
        txt_enterPark_order.setOnClickListener(btnClickedListener);

        mPoiDetail = (LinearLayout) findViewById(R.id.poi_detail);
        mPoiName = (TextView) findViewById(R.id.poi_name);
        mPoiDistance = (TextView) findViewById(R.id.poi_distance);
        mPoiDistance_walk = (TextView) findViewById(R.id.poi_dis_walk);
        mPoiInfo = (TextView) findViewById(R.id.poi_info);
        mPoiInfo2 = (TextView) findViewById(R.id.poi_info2);
        txt_lightNum = (TextView) findViewById(R.id.txt_lightNum);

        tv_update_parking_status = (TextView) findViewById(R.id.tv_update_parking_status);
        tv_update_parking_status.setOnClickListener(btnClickedListener);

        ry_carNum = (LinearLayout) findViewById(R.id.ry_carNum);
        txt_carNum = (TextView) findViewById(R.id.txt_carNum);
        txt_qa= (TextView) findViewById(R.id.txt_qa);
        txt_parking_timer = (TextView) findViewById(R.id.txt_parking_timer);
        ry_parking = (RelativeLayout) findViewById(R.id.ry_parking);
        ry_info = (LinearLayout) findViewById(R.id.ry_info);
        ry_carNum.setOnClickListener(btnClickedListener);
        txt_qa.setOnClickListener(btnClickedListener);

        txt_parking = (TextView) findViewById(R.id.txt_parking);
        txt_carportNum = (TextView) findViewById(R.id.txt_carportNum);
        //底部停车信息
        ly_unorder = (LinearLayout) findViewById(R.id.ly_unorder);
        txt_outPark = (TextView) findViewById(R.id.txt_outPark);
        txt_outPark.setOnClickListener(btnClickedListener);
        txt_enter = (TextView) findViewById(R.id.txt_enter);
        txt_enter.setOnClickListener(btnClickedListener);
        txt_scan = (TextView) findViewById(R.id.txt_scan);
        txt_scan.setOnClickListener(btnClickedListener);

        ry_bottom = (RelativeLayout) findViewById(R.id.ry_bottom);
        txt_redpackage = (TextView) findViewById(R.id.txt_redpackage);
        txt_activity = (TextView) findViewById(R.id.txt_activity);
        tv_search = (TextView) findViewById(R.id.tv_search);
        txt_ad = (TextView) findViewById(R.id.txt_ad);
        txt_activity.setOnClickListener(btnClickedListener);
        txt_redpackage.setOnClickListener(btnClickedListener);
        tv_search.setOnClickListener(btnClickedListener);
        txt_ad.setOnClickListener(btnClickedListener);

        txt_clickPark = (TextView) findViewById(R.id.txt_clickPark);
        ry_detailPager = (RelativeLayout) findViewById(R.id.ry_detailPager);
        txt_clickPark.setOnClickListener(btnClickedListener);

    }

    /**
     * Every path returns true, so the map never applies its default marker-click handling. Clicks
     * are ignored while isTiming is true, so the selection cannot change during booking, parking
     * or unpaid states.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        if (isTiming) {
            return true;
        }
        // Only lot markers carry an object; a tap on one without, such as the location needle,
        // just clears the current selection.
        if (marker.getObject() != null) {
            try {
                // Any exception in this block, including a failed cast of the marker object, is
                // swallowed and the click is still consumed.
                final AroundParkingLotInfo info = (AroundParkingLotInfo) marker.getObject();
                if(info==null){
                    return true;
                }
                txt_enter.setTag(info);
                if (mlastMarker == null) {
                    mlastMarker = marker;
                } else {
                    // The previous selection is redrawn unselected before the new marker takes its
                    // place, so at most one filled icon is visible.
                    resetlastmarkerParkingLot();
                    mlastMarker = marker;
                }
                detailMarker = marker;
                if (!isTiming) {

                    if (StringUtil.isEmpty(info.getEntOid())) {
                        detailMarker.setIcon(BitmapDescriptorFactory.fromView(getMyView(info,true)));
                    } else {
                        detailMarker.setIcon(BitmapDescriptorFactory.fromView(getMyView(info,true)));
                    }
                    displayViewPagerParkDetailInfo(info);
                }

            } catch (Exception ee) {
            }
        } else {
            resetlastmarkerParkingLot();
        }
        return true;
    }

    //重置上一个点标记
    private void resetlastmarkerParkingLot() {
        // Safe to call repeatedly: the field is nulled after the first redraw. The marker's object
        // must be an AroundParkingLotInfo because its entOid is read.
        if (mlastMarker != null) {
            AroundParkingLotInfo object = (AroundParkingLotInfo) mlastMarker.getObject();
            if (StringUtil.isEmpty(object.getEntOid())) {
                mlastMarker.setIcon(BitmapDescriptorFactory.fromView(getMyView(object,false)));
            } else {
                mlastMarker.setIcon(BitmapDescriptorFactory.fromView(getMyView(object,false)));
            }
            mlastMarker = null;
        }
    }

    /*****************
     * 处理地图 *
     ******************/

    private View getMyView(AroundParkingLotInfo info, boolean isSelected) {
        // 获取原生自定义生成View的方法，inflate的就是自定义view的布局
        View myView = View.inflate(mcontext, R.layout.mapmarker_item, null);
        //由于刚才inflate的只是一个空布局，因此必须拿着这个布局去findViewById,接下来其他的操作就是一些findViewById,Iamge或text赋值等操作了。
        TextView tvPrice = (TextView) myView.findViewById(R.id.txt_val);
        // Builds the icon view for a lot marker. Lots with an empty entOid get the blue outline or
        // fill and no count; all others get red and show the free-space count from getLeftPlace. A
        // null info returns null. It inflates with mcontext, so init must have run.
        ImageView imgView = (ImageView) myView.findViewById(R.id.img_marker);
        if (info != null) {
            if (StringUtil.isEmpty(info.getEntOid())) {
                if (!isSelected) {
                    imgView.setBackgroundResource(R.drawable.u_map_blue_line);
                } else {
                    imgView.setBackgroundResource(R.drawable.u_map_blue_fill);
                }
                tvPrice.setText("");
                tvPrice.setVisibility(View.GONE);
            } else {
                if (!isSelected) {
                    imgView.setBackgroundResource(R.drawable.u_map_red_line);
                } else {
                    imgView.setBackgroundResource(R.drawable.u_map_red_fill);
                }
                 tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("空闲:" + info.getLeftPlace());
            }
        }else{
            return null;
        }

        return myView;
    }

    /**
     * Ignored while isTiming. A tap with the lot pager open only closes it and unselects the
     * marker; otherwise the tapped point becomes the new search center.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (isTiming) {
            return;
        }
        // The pager closes without a new search, so a second tap is needed to search at the tapped
        // point.
        if (ry_detailPager.getVisibility()==View.VISIBLE) {
            showClickPark();
            if(mlastMarker!=null){
                resetlastmarkerParkingLot();
            }
        } else {
            //搜索
            lpTemp =new LatLonPoint(latLng.latitude, latLng.longitude);
            // Clears the map and searches around the tap; searchAroundParkingLotList then stores
            // the same point as lpTemp again.
            locateAroundParkingLotList(lpTemp);
        }
    }

    /**
     * Handles fixes for both location requests, branching on isGetCurrentPosition. Each accepted
     * fix stops the client even though it runs in single-fix mode.
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (!isGetCurrentPosition) {
        // A fix counts only with error code 0.
        if (loc != null && loc.getErrorCode()==0) {
            locationCount++;
            mlocationClient.stopLocation();
            double curLat = loc.getLatitude();
            double curLon = loc.getLongitude();
            Logger.e("WENJQ", "curLocation lon:" + curLon + ";lat:" + curLat);
            // Fixes closer than 5 m to the last accepted position are dropped. For example, a fix
            // 3 m from lp does nothing, while one 8 m away replaces lp and starts a new search.
            // startLocation nulls lp, so its first good fix always gets through.
            if (lp == null || FormulaUtil.getDistanceMeter(curLon, curLat, lp.getLongitude(), lp.getLatitude()) >= 5) {
                lp = new LatLonPoint(curLat, curLon);
                lpName = loc.getPoiName();
                lpAddr = loc.getAddress();
                lpCity = loc.getCity();
                lpDistrict = loc.getDistrict();
                lpProvince = loc.getProvince();
                // City, address, the province-city-district string and coordinates are published
                // to application-wide statics; the search button later reads the city and address
                // from there.
                UparkingApplication.setLpCity(lpCity);
                UparkingApplication.setLpAddr(lpAddr);
                UparkingApplication.setLpPCD(lpProvince + lpCity + lpDistrict);
                UparkingApplication.setLpLat(curLat);
                UparkingApplication.setLpLon(curLon);

                // A city name containing neither of the two enabled city names only shows a
                // notice; the lot search still runs.
                if(!StringUtil.isEmpty(lpCity)&&(!lpCity.contains("成都"))&&(!lpCity.contains("德阳"))){
                    ToastUtil.showToast(MiniApp.mContext, "当前城市暂未开通智慧停车");
                }
                locateAroundParkingLotList(lp);
            }

        } else {
            // No search is made on failure, and lp keeps its previous value, which is null right
            // after startLocation.
            String errText = "定位失败," + loc.getErrorCode() + ": " + loc.getErrorInfo();
            ToastUtil.showToast(MiniApp.mContext, errText);

        }
        }else{
        //for get current position
            if (loc != null && loc.getErrorCode()==0) {
                locationCount++;
                mlocationClient.stopLocation();
                double curLat = loc.getLatitude();
                double curLon = loc.getLongitude();

                Logger.e("WENJQ", "curPostion lon:" + curLon + ";lat:" + curLat);
                // Same 5 m filter as the search branch, applied against curlp; getCurrentPosition
                // nulls curlp, so its first fix passes.
                if (curlp == null || FormulaUtil.getDistanceMeter(curLon, curLat, curlp.getLongitude(), curlp.getLatitude()) >= 5) {

                    curlp = new LatLonPoint(curLat, curLon);
                    if(lp!=null){
                        Logger.e("WENJQ", "Position dis:"+FormulaUtil.getDistanceMeter(curLon, curLat, lp.getLongitude(), lp.getLatitude()));
                    }
                    AroundParkingLotInfo info =null;
                    // The lot being entered comes from the booking panel's enter button when that
                    // panel is showing, otherwise from the selected pager page's enter button.
                    // With neither tag set, the fix is stored and nothing else happens.
                    if(mPoiDetail.getVisibility()==View.VISIBLE&&ly_order_status.getVisibility()==View.VISIBLE){
                        info =(AroundParkingLotInfo)txt_enterPark_order.getTag();
                    }else if(m_v_txt_enter!=null){
                        info =(AroundParkingLotInfo)m_v_txt_enter.getTag();
                    }
                    if(info!=null){
                        //统计
                        String userPhone = MiniApp.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", "");
                        Properties prop = new Properties();
                        prop.setProperty("phone", userPhone);
                        prop.setProperty("parkName", info.getParkName());
                        /** 设置自定义事件属性哈希表 */
                        StatService.trackCustomKVEvent(mcontext, "入场", prop);
                        // Type 8 lots ask the user to pick the occupied carport, using curParkOid
                        // rather than the tag's lot.
                        if(info.getType()==8){
                            getOccupyCarportList(curParkOid);
                        }else{
                            // The distance is measured to the tagged lot's entrance gate, but
                            // inPark and the dialog use the cur* fields set by page selection or
                            // the booking response.
                            double distance = FormulaUtil.getDistanceMeter(curLon, curLat,info.getParkGateLon(),info.getParkGateLat());
                            Logger.e("WENJQ", "park distance:" + distance);
                            // Closer than 20 m enters at once; for example, 12 m calls inPark
                            // directly, while 35 m first asks for confirmation in showEnterDialog.
                            if(distance<20) {
                                inPark(curParkOid,curParkGateIdIn,curCarNum);
                            }else{
                                showEnterDialog();
                            }
                        }
                    }
                }
            }else{
                if (!StringUtil.isEmpty(loc.getErrorInfo())) {
                    ToastUtil.showToast(MiniApp.mContext, loc.getErrorInfo());
                }
            }
        }
    }

    /**
     * Only the listener is stored; locating is started separately by startLocation or
     * getCurrentPosition.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
    }

    /**
     * Called by the map when the location layer is disabled; it releases the client so nothing
     * keeps delivering fixes.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    // =============== 自己自定义 ======================
    int locationCount = 0;

    /**
     * Starts a single high-accuracy fix for recentering and searching. Clearing lp and lpTemp
     * guarantees the fix triggers a search, and that searches and sorting center on the device
     * rather than on an older tapped point.
     */
    public void startLocation() {
        isGetCurrentPosition = false;
        lp=null;
        lpTemp=null;
        // 高德地图定位
        if (mlocationClient != null) {
            // The old client is destroyed before being replaced so it cannot keep calling
            // onLocationChanged.
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(mcontext);//初始化定位

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();

        //设置定位回调监听
        mlocationClient.setLocationListener(this);

        //设置为高精度定位模式,用高精,避免轻易出现漂移现象
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Same single-fix setup as startLocation, but the fix is routed to the entry-distance check;
     * lp and lpTemp are left untouched.
     */
    private void getCurrentPosition(){
        isGetCurrentPosition = true;

        curlp=null;
        // 高德地图定位
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(mcontext);//初始化定位

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();

        //设置定位回调监听
        mlocationClient.setLocationListener(this);

        //设置为高精度定位模式,用高精,避免轻易出现漂移现象
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        //启动定位
        mlocationClient.startLocation();
    }

    private void returnMyLocation(){
        // The context must be a FragmentActivity for RxPermissions; a location fix is requested
        // only when both location permissions are granted.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mcontext); // where this is an Activity or Fragment instance
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startLocation();
                        } else {
                            Toast.makeText(MiniApp.mContext, "定位权限被拒绝~", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void locateAroundParkingLotList(final LatLonPoint pos) {
        // clear removes every marker and overlay, including the previous needle and lot markers,
        // before the new needle is added.
        mAMap_self.clear();
        locationMarker = mAMap_self.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.u_location_needle)))
                .position(new LatLng(pos.getLatitude(), pos.getLongitude())));
        locationMarker.showInfoWindow();
        // Zoom 17 here is a quick preview; showAroundParkingLotList re-centers at zoom 18 when
        // results arrive.
        mAMap_self.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(pos.getLatitude(), pos.getLongitude())), 17));

        searchAroundParkingLotList(pos);
    }

    /**
     * Overrides the city checked by clickPark; the next accepted location fix replaces it.
     */
    public void setCity(String city){
        lpCity = city;
    }
    /**
     * 周边停车场查询
     */
    public void searchAroundParkingLotList(final LatLonPoint lpPos) {
        // Offline only shows a toast; a null position does nothing at all.
        if (NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
            if (lpPos != null) {
                // The search center is recorded before the request, so sortParkList and clickPark
                // measure from it when the results arrive.
                lpTemp = lpPos;
                reSearchAroundParkListView();
                // On success with a null body nothing is drawn; a failure only shows the server
                // message and leaves the old markers in place.
                parkControl.getAroundParkingLotList(lpPos.getLongitude(), lpPos.getLatitude(), new ParkingCallBack() {
                    @Override
                    public void onGetAroundParkingLotList(boolean ok, int errCode, String errMsg, AroundParkingLotListBack back) {
                        super.onGetAroundParkingLotList(ok, errCode, errMsg, back);
                        if (ok) {
                            if (back != null) {
                                showAroundParkingLotList(back, lpPos);
                            }
                        } else {
                            ToastUtil.showToast(MiniApp.mContext, errMsg);
                        }
                    }
                });
            }
        } else {
            ToastUtil.showToast(MiniApp.mContext, R.string.NET_ERROR);
        }
    }

    /**
     * 展示周边停车场列表
     */
    private void showAroundParkingLotList(AroundParkingLotListBack back, LatLonPoint lpPos) {
        // The selected marker is redrawn unselected and both overlays are removed before clear
        // wipes the rest of the map, so no overlay stays drawn over the new results.
        if (mlastMarker != null) {
            resetlastmarkerParkingLot();
        }
        if(parkingLotOverlay!=null){
            parkingLotOverlay.removeFromMap();
        }
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
        }
        mAMap_self.clear();

        // Needs a positive total and a list. Otherwise the previous place's lots are dropped and
        // only the needle is drawn.
        if (back.getContext() != null && back.getContext().getTotal() > 0 && back.getContext().getList() != null) {
            // initViewPagerData sorts the response list in place, so the overlay built below
            // receives the same order as the pager pages.
            initViewPagerData(back);
            // While parked (status 3) only the lot whose gate matches the parked gate stays on the
            // map. Stepping i back after each removal keeps the next item from being skipped: for
            // [A, B, C] parked at B, A is removed at 0, i returns to 0 for B, then C is removed at
            // 1.
            if (parkingStatus == 3 && !StringUtil.isEmpty(parkingParkOid)) {
                for (int i = 0; i < back.getContext().getList().size(); i++) {
                    AroundParkingLotInfo ttParkingLotInfo = back.getContext().getList().get(i);
                    if (ttParkingLotInfo == null) {
                        continue;
                    }
                    if (!ttParkingLotInfo.getParkGateOid().equals(parkingParkOid)) {
                        back.getContext().getList().remove(i);
                        i--;
                    }
                }
            }
            // Lot markers are drawn from the possibly filtered list.
            parkingLotOverlay = new ParkingLotPoiOverlay(mcontext, mAMap_self, back.getContext().getList());
            parkingLotOverlay.addToMap();
            MapParkListClear();
        } else {
            // The old pages are dropped too, so the pager and parkListBack agree that there are no
            // lots.
            parkListBack = null;
            mViewPagerAdapter.clear();
        }

        //marker located pos
        mAMap_self.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.u_location_needle)))
                .position(new LatLng(lpPos.getLatitude(), lpPos.getLongitude())));
        // The needle is redrawn at the searched position because clear removed the one placed by
        // locateAroundParkingLotList.
        mAMap_self.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(lpPos.getLatitude(), lpPos.getLongitude())), 18));
    }

    /**
     * 驾车规划路径
     */
    private void dringRoute(LatLonPoint startLp, LatLonPoint endLp) {
        // lp is null before the first accepted fix, so routes requested then are silently skipped.
        if(startLp==null|| endLp==null){
            return;
        }
        Logger.e("route", "--------------dringRoute---------------");
        RouteSearch routeSearch = new RouteSearch(mcontext);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLp, endLp);
        // 驾车模式
        int mode = 0;
        // Mode 0 is passed as the driving strategy, with no waypoints or avoided areas; the result
        // arrives in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * Walking route with mode 0; the result arrives in onWalkRouteSearched, and null endpoints are
     * ignored.
     */
    public void walkRoute(LatLonPoint start, LatLonPoint end){
        if(start == null|| end == null) {
            return;
        }
        Logger.e("route", "--------------walkRoute---------------");
        RouteSearch routeSearch = new RouteSearch(mcontext);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.WalkRouteQuery query= new RouteSearch.WalkRouteQuery(fromAndTo,0);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only the first path is used. The distance text goes to the selected pager card when the
        // pager is open, otherwise to the booking/parking panel if visible, and only that panel
        // also shows the traffic-light count.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);

                int distance = (int) drivePath.getDistance(); // 距离
                long duetime = drivePath.getDuration(); // 时间

                String disStr = "";
                disStr += AMapUtil.getFriendlyLength(distance);
                this.des = disStr;
                // The walking line is blanked here and filled later by onWalkRouteSearched when a
                // walking leg follows.
                if (ry_detailPager.getVisibility() == View.VISIBLE) {
                    if (m_v_poi_distance != null) {
                        m_v_poi_distance.setText("驾驶:约" + disStr);
                    }
                    if (m_v_poi_dis_walk != null) {
                        m_v_poi_dis_walk.setText("");
                    }
                } else {
                    if(mPoiDetail.getVisibility()==View.VISIBLE){
                        mPoiDistance.setText("驾驶:约" + disStr);
                          mPoiDistance_walk.setText("");
                        String trafliesStr = drivePath.getTotalTrafficlights() + "";
                        txt_lightNum.setText(trafliesStr + "个");
                    }
                }

                // Without a search center no walking leg follows, so the walking line shows the
                // plain label in the darker color instead.
                if (lpTemp == null) {
                    if (ry_detailPager.getVisibility() == View.VISIBLE) {
                        m_v_poi_dis_walk.setText("距离");
                        m_v_poi_dis_walk.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black2));
                    } else {
                        if(mPoiDetail.getVisibility()==View.VISIBLE) {
                            mPoiDistance_walk.setText("距离");
                            mPoiDistance_walk.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black2));
                        }
                    }
                }

                // 绘制路线
                if(!isTiming) {
                    // Drawing and the walking leg run only when isTiming is false, so in booking,
                    // parked or unpaid states only the distance texts update.
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new DrivingRouteOverlay(mcontext, mAMap_self, drivePath, result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.addToMap();

                    // Moves the marker selection to the lot the route goes to.
                    scrollParkStatus(curParkOid);

                    // The walking leg runs from the driving route's end, the lot gate, to the
                    // search center, giving the walk between lot and destination.
                    if (lpTemp != null) {
                        walkRoute(result.getTargetPos(), lpTemp);
                    } else {
                        if (ry_detailPager.getVisibility() == View.VISIBLE) {
                            m_v_poi_dis_walk.setText("距离");
                            m_v_poi_dis_walk.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black2));
                        } else {
                            if(mPoiDetail.getVisibility()==View.VISIBLE) {
                                mPoiDistance_walk.setText("距离");
                                mPoiDistance_walk.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black2));
                            }
                        }
                    }
                }

            }
        } else if (rCode == 27) {
            // Code 27 is reported as a network failure and 32 as invalid verification; any other
            // code shows its number.
            ToastUtil.showToast(mcontext, "搜索失败 请检查网络连接");
        } else if (rCode == 32) {
            ToastUtil.showToast(mcontext, "验证无效");
        } else {
            ToastUtil.showToast(mcontext, " 未知错误 请稍后重试 错误码为" + rCode);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // An empty path list shows nothing; a null result or path list shows the no-result
        // message.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    WalkPath walkPath = result.getPaths().get(0);
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                    }
                    // The distance is truncated to whole meters before formatting.
                    float walkDistance = (int) walkPath.getDistance();
                    String distance = AMapUtil.getFriendlyLength((int) walkDistance) + "";
                    if (ry_detailPager.getVisibility() == View.VISIBLE) {
                        if (m_v_poi_dis_walk != null) {
                            m_v_poi_dis_walk.setText("步行:约" + distance);
                            m_v_poi_dis_walk.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.u_blue_dis2));
                        }
                    } else {
                        if(mPoiDetail.getVisibility()==View.VISIBLE) {
                            mPoiDistance_walk.setText("步行:约" + distance);
                            mPoiDistance_walk.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.u_blue_dis2));
                        }
                    }

                    // Any previous walking overlay was removed above, so one walking line is on
                    // the map at a time.
                    walkRouteOverlay = new WalkRouteToolOverlay(mcontext, mAMap_self, walkPath, result.getStartPos(), result.getTargetPos());
                    walkRouteOverlay.setView(ImageUtil.getColor(MiniApp.mContext, R.color.font_gray1), 10);
                    walkRouteOverlay.setNodeIconVisibility(false);
                    walkRouteOverlay.addToMap();
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showToast(mcontext, R.string.no_result);
                }
            } else {
                ToastUtil.showToast(mcontext, R.string.no_result);
            }
        } else {
            ToastUtil.showToast(mcontext, " 未知错误 请稍后重试 错误码为" + rCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * 获取当前停车状态接口
     */
    public void getMyNowParking() {
        // Fetches the server's current parking record and rebuilds the bottom panels from it. No
        // record, or an empty parking oid, returns to idle and checks for an unpaid bill.
        // Otherwise both timers are cancelled and the status branch rebuilds state, then
        // handleParkingStatus adjusts the search icon and map. The closing toast is shown on every
        // response, failures included.
        parkControl.getMyNowParking(new ParkingCallBack() {
            @Override
            public void onGetMyNowParking(boolean ok, int errCode, String errMsg, MyNowParkingBack back) {
                super.onGetMyNowParking(ok, errCode, errMsg, back);
                // The re-login flag is cleared on every response, whether it succeeded or not.
                UparkingApplication.getInstance().setbReLoginUser(false);
                txt_carportNum.setVisibility(View.GONE);
                if (ok && back != null) {
                        // Idle: panel hidden, status 0, countdown cancelled, pager closed, then
                        // getUnpayBill decides whether the unpaid bar appears.
                        if (back.getContext() == null || StringUtil.isEmpty(back.getContext().getParkingOid())) {
                            mPoiDetail.setVisibility(View.GONE);
                            isTiming = false;
                            parkingStatus = 0;
                            isStopParkingTimer = true;
                            if(mc!=null){
                                mc.cancel();
                            }
                            showClickPark();
                            getUnpayBill();
                        } else {
                            // Both timers are cancelled and dropped before any branch can start a
                            // new one, so a refresh never leaves two timers running.
                            if(mc!=null){
                                mc.cancel();
                                mc=null;
                            }
                            if(mc2!=null){
                                mc2.cancel();
                                mc2=null;
                            }
                            // Cleared here and refilled only by the status 3 branch, so map
                            // trimming applies only while parked.
                            parkingParkOid = "";
                            parkingStatus = back.getContext().getParkingStatus();
                            // Booking state: the booking panel is shown, the plate is fixed, and
                            // the cur* fields take the booked lot's values so entry and navigation
                            // act on it.
                            if (back.getContext().getParkingStatus() == 1) { //已预约
                                showParkBookingDetailInfo();
                                isTiming = true;
                                txt_carNum.setText(back.getContext().getCarNum());
                                ry_carNum.setClickable(false);
                                mPoiName.setText(back.getContext().getParkName());
                                curParkType = back.getContext().getParkType();
                                curParkOid = back.getContext().getParkOid();
                                curParkGateIdIn = back.getContext().getParkGateOidIn();
                                curCarNum = back.getContext().getCarNum();
                                bSupportBT = back.getContext().getParkIsBluetooth();
                                curParkGateBTMack = back.getContext().getParkGateBluetoothMacIn();
                                if (!StringUtil.isEmpty(back.getContext().getCarportNum())) {
                                    txt_carportNum.setVisibility(View.VISIBLE);
                                    txt_carportNum.setText("已分配车位:" + back.getContext().getCarportNum());
                                }
                                isStopParkingTimer = true;
                                // Fee lines are filled only for fee type 3; other types leave
                                // whatever text was there.
                                if (back.getContext().getParkFeeType() == 3) {
                                    mPoiInfo.setText(back.getContext().getParkFirstHour() + "小时内" + back.getContext().getParkFirstFee());
                                    mPoiInfo2.setText("后续每小时" + back.getContext().getParkPerHourFee());
                                }

                                // Timestamps are numeric strings in seconds, so they are
                                // multiplied by 1000 for display and timers; parseLong throws if
                                // the server sends a non-numeric value.
                                if (!StringUtil.isEmpty(back.getContext().getParkingBookingStartDttm())) {
                                    txt_starttime_order.setText(DateUtil.formatMsgTime3(Long.parseLong(back.getContext().getParkingBookingStartDttm()) * 1000L));
                                    if(Long.parseLong(back.getContext().getSysDttm())>0 && Long.parseLong(back.getContext().getParkingBookingStartDttm())>0) {
                                        // Example: server time 1000 and booking start 400 give 600
                                        // s elapsed; with a maximum of 1800 s the countdown runs
                                        // for (1800 - 600) * 1000 = 1,200,000 ms.
                                        timer_start = Long.parseLong(back.getContext().getSysDttm()) - Long.parseLong(back.getContext().getParkingBookingStartDttm());
                                        timer_max = Long.parseLong(back.getContext().getBookingMaxTime());
                                        txt_timer_order.setText(DateUtil.secToTime(timer_start));
                                        // The countdown length is only an upper bound;
                                        // MyCount.onTick recomputes elapsed time from time_start
                                        // and cancels itself once the maximum is reached.
                                        mc = new MyCount(( timer_max - timer_start)*1000L, 1000L);
                                        mc.start();
                                        // The booking route is drawn only if a device position is
                                        // already known.
                                        lpOrder = new LatLonPoint(back.getContext().getParkGateLatIn(), back.getContext().getParkGateLonIn());

                                        if (lp != null && lpOrder != null) {
                                            dringRoute(lp, lpOrder);
                                        }
                                        long timeNow = DateUtil.getSystemTime() / 1000L;
                                        // time_start is the device-clock moment the booking began,
                                        // found by subtracting the server-reported elapsed time
                                        // from the device's now, so later ticks need no server
                                        // clock.
                                        time_start = timeNow - timer_start;
                                    }
                                    // The cancel button and both tags are set only when a booking
                                    // start time came back.
                                    txt_cancel_order.setTag(back.getContext().getParkingOid());

                                    // A lot object is built from the booking record so the
                                    // navigation and entry buttons find the same tag type as on
                                    // pager cards.
                                    AroundParkingLotInfo info= new AroundParkingLotInfo();
                                    info.setAddress(back.getContext().getParkAddress());
                                    info.setParkName(back.getContext().getParkName());
                                    info.setParkGateLon(back.getContext().getParkGateLonIn());
                                    info.setParkGateLat(back.getContext().getParkGateLatIn());
                                    info.setParkOid(back.getContext().getParkOid());
                                    info.setParkFirstHour(back.getContext().getParkFirstHour());
                                    info.setParkFirstFee(back.getContext().getParkFirstFee());
                                    info.setParkPerHourFee(back.getContext().getParkPerHourFee());
                                    info.setType(back.getContext().getParkType());
                                    txt_go_order.setTag(info);
                                    txt_enterPark_order.setTag(info);
                                }
                            } else if (back.getContext().getParkingStatus() == 2 || back.getContext().getParkingStatus() == 4) {
                                // Statuses 2 and 4 show the unpaid bar with the parking oid as the
                                // payment tag and remove any route lines.
                                isTiming = true;
                                mPoiDetail.setVisibility(View.GONE); //停车进场 包括停车预约超时
                                ly_unPay.setVisibility(View.VISIBLE);
                                txt_toPay.setTag(back.getContext().getParkingOid());
                                if(drivingRouteOverlay!=null){
                                    drivingRouteOverlay.removeFromMap();
                                }
                                if(walkRouteOverlay!=null){
                                    walkRouteOverlay.removeFromMap();
                                }
                                isStopParkingTimer = true;

                                final String parkingOid = back.getContext().getParkingOid();
                                // The pay screen opens on its own only right after this view
                                // reported an exit; result code 701 returns to the host activity.
                                if(isParkingOut) {
                                    Intent intent = new Intent(mcontext, PayActivity.class);
                                    if (!StringUtil.isEmpty(parkingOid)) {
                                        intent.putExtra("parkingOid", parkingOid);
                                    }
                                    ((Activity) mcontext).startActivityForResult(intent, 701);
                                }
                            } else if (back.getContext().getParkingStatus() == 3) {
                                // Parked state: the record is kept for exit, and the parked panel
                                // shows the running timer, plate and carport.
                                mParkingContext = back.getContext();
                                isTiming = true;
                                curParkType = back.getContext().getParkType();
                                showParkInDetailInfo();
                                txt_carNum.setText(back.getContext().getCarNum());
                                // Unlike the booking state, the plate can be changed here; the
                                // chosen value goes into txt_carNum, which outParkByNetwork reads.
                                ry_carNum.setClickable(true);
                                mPoiName.setText(back.getContext().getParkName());
                                curParkOid = back.getContext().getParkOid();
                                curParkGateIdIn = back.getContext().getParkGateOidIn();
                                // Setting parkingParkOid makes the next lot search and
                                // MapParkListClear keep only this lot on the map.
                                parkingParkOid = back.getContext().getParkGateOidIn();
                                bSupportBT = back.getContext().getParkIsBluetooth();
                                curParkGateBTMack = back.getContext().getParkGateBluetoothMacIn();
                                txt_parking.setText("停车中");

                                if (!StringUtil.isEmpty(back.getContext().getCarportNum())) {
                                    txt_carportNum.setVisibility(View.VISIBLE);
                                    txt_carportNum.setText("已分配车位:" + back.getContext().getCarportNum());
                                }

                                // Example: server time 5000 and entry at 2000 give 3000 s already
                                // parked, shown at once and carried into time_start for MyCount2.
                                timer_start = Long.parseLong(back.getContext().getSysDttm()) - Long.parseLong(back.getContext().getParkingInDttm());
                                txt_parking_timer.setText(DateUtil.secToTime(timer_start));
                                long timeNow = DateUtil.getSystemTime() / 1000L;
                                time_start = timeNow - timer_start;

                                mc2 = new MyCount2(1296000000L, 1000L);  //最大计时15天
                                mc2.start();
                                isStopParkingTimer = false;
                            }else if (back.getContext().getParkingStatus() == 5) {
                                // Status 5 is handled like idle: no panel, pager closed and an
                                // unpaid-bill check.
                                mPoiDetail.setVisibility(View.GONE);
                                isTiming = false;
                                isStopParkingTimer = true;
                                showClickPark();
                                getUnpayBill();
                            }

                            // Runs for every status branch, using the parkingStatus just stored.
                            handleParkingStatus(parkingStatus);
                        }
                } else {
                    // On a failed request the view falls back to idle, but unlike the no-record
                    // branch it leaves the pager and routes as they are.
                    mPoiDetail.setVisibility(View.GONE); 
                    isTiming = false;
                    parkingStatus = 0;
                    isStopParkingTimer = true;
                    if(mc!=null) {
                        mc.cancel();
                    }
                    getUnpayBill();
                }
                // Shown on success and failure alike.
                ToastUtil.showToast(mcontext, "停车状态已更新");
            }
        });
    }

    /**
     * 入场
     */
    private void inPark(String parkOid,String gateOid, String carNum){
        ((HomeActivity)HomeActivity.getInstance()).showLoading();
        // Takes the BLE path when the lot supports it and a gate MAC is known, resetting the found
        // device and timeout flag first. Otherwise it reports entry over the network with type 2.
        // The loading indicator shown here is dismissed in the network callback or on permission
        // denial.
        if(bSupportBT==1&&!StringUtil.isEmpty(curParkGateBTMack)){
            inOrout = 1;
            mBluetoothLeDevice = null;
            isTimeOut = false;
            checkBluetoothPermission();
        }else{
            // The type passed here is 2; entry after a BLE match sends 1 instead.
            inParkByNetwork(parkOid,gateOid,2,carNum);
        }
    }

    /**
     * 入场 通用网络方式
     */
    private void inParkByNetwork(String parkOid,String gateOid,int inType,String carNum){
        // The dispatch status is set and the parking state refreshed on every response, successful
        // or not; success speaks a confirmation and failure speaks and shows the server message.
        parkControl.inPark(parkOid, gateOid, inType, carNum, new ParkingCallBack() {
            @Override
            public void onInPark(boolean ok, int errCode, String errMsg) {
                super.onInPark(ok, errCode, errMsg);
                ((HomeActivity)HomeActivity.getInstance()).dismissLoading();
                ((HomeActivity)HomeActivity.getInstance()).setParkingDispatchStatus(1, 3);
                getMyNowParking();
                if (ok) {
                    mTTSController.startSpeaking("已入场");
                    if (bSupportBT == 1) {
                        boolean isTimeAndNot = isTimeOut;
                    }
                } else {
                    mTTSController.startSpeaking(errMsg);
                    ToastUtil.showToast(MiniApp.mContext, errMsg);
                }
            }
        });
    }

    /**
     * 出场
     */
    private void outPark(){
        ((HomeActivity)HomeActivity.getInstance()).showLoading();
        // Exit needs the parked record from status 3; without it the loading indicator is just
        // dismissed. BLE lots scan for an exit gate, others report at once over the network.
        if(mParkingContext!=null) {
            // With BLE, a lot with no gates at all is reported as a data error instead of
            // scanning.
            if(mParkingContext.getParkIsBluetooth()==1){
                inOrout = 2;
                isTimeOut = false;
                if(mParkingContext.getParkGateList()!=null&&mParkingContext.getParkGateList().size()>0) {
                    mBluetoothLeDevice = null;
                    checkBluetoothPermission();
                }else{
                    ToastUtil.showToast(MiniApp.mContext, "数据异常:无出口!");
                    ((HomeActivity)HomeActivity.getInstance()).dismissLoading();
                }
            }else{
                // One gate sends its oid; more than one sends an empty gate oid instead of
                // choosing one.
                if(mParkingContext.getParkGateList()!=null&&mParkingContext.getParkGateList().size()>0) {
                    if (mParkingContext.getParkGateList().size() == 1) {
                        //通过网络出场
                        String parkGateOid = mParkingContext.getParkGateList().get(0).getParkGateOid();
                        outParkByNetwork(parkGateOid,2);
                    } else { //同时上报
                        String parkGateOid = "";
                        outParkByNetwork(parkGateOid,2);
                    }
                }else{
                    ToastUtil.showToast(MiniApp.mContext, "数据异常:无出口!");
                    ((HomeActivity)HomeActivity.getInstance()).dismissLoading();
                }
            }
        }else{
            ((HomeActivity)HomeActivity.getInstance()).dismissLoading();
        }
    }

    /**
     * 出场 通用接口
     */
    private void outParkByNetwork(String parkGateOid, int outType){
        // An analytics event is recorded before the request.
        String userPhone = MiniApp.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", "");
        Properties prop = new Properties();
        prop.setProperty("phone", userPhone);
        prop.setProperty("parkName", mParkingContext.getParkName());
        /** 设置自定义事件属性哈希表 */
        StatService.trackCustomKVEvent(mcontext, "出场", prop);

        // The plate comes from the parked panel, so a plate picked there through the selector is
        // the one reported.
        String curCar = txt_carNum.getText().toString().trim();
        parkControl.outPark(parkGateOid,outType, curCar, new ParkingCallBack() {
            @Override
            public void onOutPark(boolean ok, int errCode, String errMsg, OutParkBack back) {
                super.onOutPark(ok, errCode, errMsg, back);
                ((HomeActivity)HomeActivity.getInstance()).dismissLoading();
                // After any exit response the device position is fetched again, which re-searches
                // nearby lots, and the parking state is refreshed.
                startLocation();
                getMyNowParking();
                if (ok) {
                    String curCar = txt_carNum.getText().toString().trim();
                    userControl.saveDefaultCarNum(curCar);
                    // Only a successful exit saves the plate as the default and enables the
                    // automatic pay screen in getMyNowParking.
                    isParkingOut = true;
                } else {
                    mTTSController.startSpeaking(errMsg);
                }
            }
        });
    }


    /**
     * BLE scanning needs location permission at runtime from API 23; the context must be a
     * BaseActivity for RxPermissions. Denial dismisses loading without any network fallback.
     */
    private void checkBluetoothPermission(){
        if(Build.VERSION.SDK_INT>= 23){
            RxPermissions rxPermissions = new RxPermissions((BaseActivity)mcontext); // where this is an Activity or Fragment instance
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                scanBluetooth();
                            } else {
                                Toast.makeText(MiniApp.mContext, "无蓝牙权限!", Toast.LENGTH_SHORT).show();
                               ((HomeActivity)HomeActivity.getInstance()).dismissLoading();
                            }
                        }
                    });

        }else{
            scanBluetooth();
        }
    }

    /**
     * 开始扫描
     */
    public void scanBluetooth(){
        // If Bluetooth is off, the user is asked to enable it with request code 1 and this call
        // does not scan.
        if (BleUtil.isBleEnable(mcontext)) {
            startScan();
        } else {
            BleUtil.enableBluetooth((Activity)mcontext, 1);
        }
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // Clears the found device so the first match of this scan can be taken, then scans for
        // 10000 ms. From API 21, filters limit results to the gate addresses: the booked entrance
        // for entry, every gate of type 2 for exit. Older versions scan unfiltered and rely on the
        // address checks in onParkGateBTFound.
        mBluetoothLeDevice = null;
        if (Build.VERSION.SDK_INT >= 21) {
            List<ScanFilter> filters = new ArrayList<>();
            if(inOrout==1){
                String curParkBTMac = getNewMac(curParkGateBTMack);
                ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(curParkBTMac).build();
                filters.add(scanFilter);
            }else if(inOrout==2){
                // Only gates of type 2 get a filter; entry and exit share the same match rule in
                // onParkGateBTFound.
                if(mParkingContext!=null&&mParkingContext.getParkGateList()!=null&&mParkingContext.getParkGateList().size()>0){
                    for(int i=0;i<mParkingContext.getParkGateList().size();i++){
                        // Gate type =出口
                        if(mParkingContext.getParkGateList().get(i).getParkGateType()==2) {
                            ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(getNewMac(mParkingContext.getParkGateList().get(i).getParkGateBluetoothMac())).build();
                            filters.add(scanFilter);
                        }
                    }
                }

            }
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            ViseBluetooth.getInstance().setScanTimeout(10000).startScan(filters, settings, periodLScanCallback);
        } else {
            // The pre-21 callback field is created where it is declared, while the API 21 one
            // comes from initLScanCallback.
            ViseBluetooth.getInstance().setScanTimeout(10000).startScan(periodScanCallback);
        }
    }

    /**
     * Turns a colon-free MAC into the colon form ScanFilter expects by inserting a colon after
     * every two characters. Example: "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6". An empty or null
     * input returns "", and with odd lengths the last character is dropped.
     */
    private String getNewMac(String mac){
        StringBuilder newMac = new StringBuilder();
        if(StringUtil.isEmpty(mac)){
            return "";
        }
        int numb = mac.length()/2;
        for(int i=0; i<numb; i++){
            newMac.append(mac.substring(i*2,i*2+2));
            if(i!=numb-1){
                newMac.append(":");
            }
        }
        return newMac.toString();
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        // The same callback object used to start the scan must be passed to stop it.
        if (Build.VERSION.SDK_INT >= 21) {
            ViseBluetooth.getInstance().stopScan(periodLScanCallback);
        } else {
            ViseBluetooth.getInstance().stopScan(periodScanCallback);
        }
    }

    /**
     * Holds the first device matched during a scan; being non-null makes onParkGateBTFound ignore
     * further results, so one scan produces at most one connect and one report.
     */
    private BluetoothLeDevice mBluetoothLeDevice;
    /**
     * The writable characteristic found on connect, read later by send.
     */
    private BluetoothGattCharacteristic mCharacteristic;
    /**
     * Used below API 21; timeout marks isTimeOut and runs the network fallback, and each found
     * device goes to the shared matcher.
     */
    private PeriodScanCallback periodScanCallback = new PeriodScanCallback() {
        @Override
        public void scanTimeout() {
            Logger.i("", "scan timeout");
            isTimeOut = true;
            onParkGateBTTimeout();
        }

        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            onParkGateBTFound(bluetoothLeDevice);
        }
    };
    private PeriodLScanCallback periodLScanCallback;

    /**
     * 初始化扫描回调
     */
    private void initLScanCallback() {
        // Must run before any scan: the BLE library is initialised with mcontext and the API 21
        // callback is created, and init calls it once.
        ViseBluetooth.getInstance().init(mcontext);

        if (Build.VERSION.SDK_INT >= 21) {
            periodLScanCallback = new PeriodLScanCallback() {
                @Override
                public void scanTimeout() {
                    isTimeOut = true;
                    Logger.i("", "scan timeout");
                    onParkGateBTTimeout();
                }

                @Override
                public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
                    onParkGateBTFound(bluetoothLeDevice);
                }
            };
        }
    }



    /**
     * Gate 蓝牙找到
     * @param bluetoothLeDevice
     */
    private void onParkGateBTFound(BluetoothLeDevice bluetoothLeDevice){
        // Colons are stripped so the address can be compared with the colon-free MACs the server
        // sends; the comparison with equals is case-sensitive.
        String btAddress = bluetoothLeDevice.getAddress().replace(":","");

        // Entry accepts only the booked lot's entrance MAC.
        if(inOrout==1){
            if(mBluetoothLeDevice==null&&!StringUtil.isEmpty(btAddress)&&btAddress.equals(curParkGateBTMack)){
                mBluetoothLeDevice = bluetoothLeDevice;
                ToastUtil.showToast(MiniApp.mContext, "蓝牙设备检测成功~");
                Logger.e("WENJQ", "onDeviceFound");
                stopScan();
                // Connecting is for writing the gate command in onConnectSuccess; the network
                // report below is sent at once and does not wait for the connection.
                ViseBluetooth.getInstance().connect(bluetoothLeDevice, false, connectCallback);
                // Entry is reported with type 1 after a BLE match.
                inParkByNetwork(curParkOid,curParkGateIdIn,1,curCarNum);
            }
        }else if(inOrout==2){
            // Exit accepts the first gate of type 2 whose MAC equals the address and reports exit
            // through that gate with type 1.
            if(mBluetoothLeDevice==null&&!StringUtil.isEmpty(btAddress)){
                //过滤出场蓝牙
                for(int i=0;i<mParkingContext.getParkGateList().size();i++){
                    if(mParkingContext.getParkGateList().get(i).getParkGateType()==2&&btAddress.equals(mParkingContext.getParkGateList().get(i).getParkGateBluetoothMac())) {
                        String parkGate = mParkingContext.getParkGateList().get(i).getParkGateOid();
                        mBluetoothLeDevice = bluetoothLeDevice;
                        ToastUtil.showToast(MiniApp.mContext, "蓝牙设备检测成功~");
                        Logger.e("WENJQ", "onDeviceFound");
                        stopScan();
                        ViseBluetooth.getInstance().connect(bluetoothLeDevice, false, connectCallback);
                        outParkByNetwork(parkGate, 1);
                        break;
                    }
                }

            }
        }
    }

    /**
     * 找蓝牙设备超时
     */
    private void onParkGateBTTimeout(){
        // The fallback repeats outPark's network rule: a single gate sends its oid, several send
        // an empty gate oid, all with type 2.
        ToastUtil.showToast(MiniApp.mContext, "蓝牙设备检测超时~");
        if(inOrout==1){
            inParkByNetwork(curParkOid,curParkGateIdIn,2,curCarNum);
        }else if(inOrout==2){
            if(mParkingContext.getParkGateList().size()==1){
                //通过网络出场
                String parkGateOid = mParkingContext.getParkGateList().get(0).getParkGateOid();
                outParkByNetwork(parkGateOid,2);
            }else{ //同时上报
                String parkGateOid = "";
                outParkByNetwork(parkGateOid,2);
            }
        }

    }

    /**
     * Chunks still waiting to be written; sendCmd replaces it and send drains it.
     */
    private Queue<byte[]> dataInfoQueue = new LinkedList<>();
    //蓝牙连接回调
    private IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status) {
            Logger.i("", "Connect Success!");
            if (null != gatt) {
                // The UUID is fixed, so a gate whose firmware lacks this service gets no command,
                // though its network report was already sent.
                BluetoothGattService service = gatt.getService(UUID.fromString("000000FF-0000-1000-8000-00805F9B34FB"));
                if (null != service) {
                    List<BluetoothGattCharacteristic> list = service.getCharacteristics();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            BluetoothGattCharacteristic mBluetoothGattCharacteristic = list.get(i);
                            int charaProp = mBluetoothGattCharacteristic.getProperties();
                            // PROPERTY_WRITE is a bit flag, so the test masks it out of the
                            // property bits.
                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                                mCharacteristic = mBluetoothGattCharacteristic;
                                // 开闸命令
                                if (inOrout == 1) {
                                    byte[] writeBuf = HexUtil.decodeHex("55500001".toCharArray());
                                    sendCmd(writeBuf);
                                } else if (inOrout == 2) {
                                    byte[] writeBuf = HexUtil.decodeHex("55500003".toCharArray());
                                    sendCmd(writeBuf);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onConnectFailure(BleException e) {
            Logger.i("", "Connect Failure!");
            ToastUtil.showToast(MiniApp.mContext, "蓝牙连接 Fail!");
        }

        @Override
        public void onDisconnect() {
            Logger.i("", "Disconnect!");
        }
    };

    /**
     * Created with the no-argument constructor, so it posts onto the looper of the thread that
     * built the view; handleMessage adds nothing and the handler only runs the posted sender.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Each run writes one chunk; send re-posts it while chunks remain.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            send();
        }
    };


    // 分包后放入发送队列,逐包发送
    private void sendCmd(byte[] writeBuf) {
        // Any unsent chunks of an earlier command are dropped before the new command's chunks are
        // queued and sending starts.
        if (dataInfoQueue != null) {
            dataInfoQueue.clear();
            dataInfoQueue = splitPacketFor20Byte(writeBuf);
            handler.post(runnable);
        }
    }

    /**
     * Writes the head chunk and, if more remain, schedules the next one 100 ms later. Both write
     * callbacks disconnect from the device, whether the write succeeded or failed.
     */
    private void send() {
        if (dataInfoQueue != null && !dataInfoQueue.isEmpty()) {
            byte[] writeBuffer = null;
            // A null head is never written; the queue is only polled when its head is present.
            if (dataInfoQueue.peek() != null) {
                writeBuffer = dataInfoQueue.poll();
                ViseBluetooth.getInstance().writeCharacteristic(mCharacteristic, writeBuffer, new ICharacteristicCallback() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        Log.i("", "Send onSuccess!");
                        ToastUtil.showToast(MiniApp.mContext, "命令发送 Success!");
                        ViseBluetooth.getInstance().disconnect();
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        Log.i("", "命令发送 Fail!");
                        ViseBluetooth.getInstance().disconnect();
                    }
                });
            }
            if (dataInfoQueue.peek() != null) {
                handler.postDelayed(runnable, 100);
            }
        }
    }



    /**
     * 数据处理成20byte一包的方法
     */
    private Queue<byte[]> splitPacketFor20Byte(byte[] writeBuf) {
        // Splits a command into chunks of at most 20 bytes, the payload of a default BLE write.
        // Example: 45 bytes give chunks of 20, 20 and 5. A null input gives an empty queue; an
        // empty array gives one empty chunk, because the do-while body runs once.
        Queue<byte[]> datas = new LinkedList<>();
        if (writeBuf != null) {
            int index = 0;
            do {
                byte[] surplusData = new byte[writeBuf.length - index];
                byte[] splitData;
                System.arraycopy(writeBuf, index, surplusData, 0, (writeBuf.length - index));
                // The last piece is copied from the remainder and sized to what is left, so the
                // final chunk is not padded.
                if (surplusData.length <= 20) {
                    splitData = new byte[surplusData.length];
                    System.arraycopy(surplusData, 0, splitData, 0, surplusData.length);
                    index += surplusData.length;
                } else {
                    splitData = new byte[20];
                    System.arraycopy(writeBuf, index, splitData, 0, 20);
                    index += 20;
                }
                datas.offer(splitData);
            } while (index < writeBuf.length);
        }

        return datas;
    }




    // =================================== 处理业务 ===============================
    MyDialog.Builder cancelBuilder = null;
    /**
     * Each confirm dialog is built once and reused for the view's lifetime.
     */
    MyDialog.Builder enterBuilder = null;
    MyDialog.Builder exitBuilder = null;
    Dialog cancledialog;
    Dialog enterdialog;
    Dialog exitdialog;
    /**
     * Builds the cancel-booking dialog on first use; later calls only show it if it is not already
     * showing. The confirm button ignores fast repeat taps before cancelling.
     */
    public void showCancelBookingDialog() {

        if (cancelBuilder == null) {
            cancelBuilder = new MyDialog.Builder(mcontext);
            cancelBuilder
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .setPositiveButton("是",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (CheckUtil.isFastDoubleClick())
                                        return;
                                    dialog.dismiss();
                                    cancelBooking();
                                }
                            });
            cancledialog = cancelBuilder.twoButton("取消预约？", false);
            cancledialog.setCancelable(true);
        }
        if (!cancledialog.isShowing()) {
            cancledialog.show();
        }
    }
    /**
     * 取消预约
     */
    private void cancelBooking() {
        // The parking oid comes from the cancel button's tag, set only in getMyNowParking's
        // booking branch; with no tag nothing is sent.
        String parkingOid = (String) txt_cancel_order.getTag();
        if (!StringUtil.isEmpty(parkingOid)) {
            parkControl.cancelBookingParking(parkingOid, new ParkingCallBack() {
                @Override
                public void onCancelBookingParking(boolean ok, int errCode, String errMsg, CancelBookingParkingBack back) {
                    super.onCancelBookingParking(ok, errCode, errMsg, back);
                    if (ok) {

                        ((HomeActivity)HomeActivity.getInstance()).setParkingDispatchStatus(0, 0);
                        // On success the dispatch status is reset, routes and selection are
                        // cleared, and the pager is closed.
                        if(drivingRouteOverlay!=null){ //cancel Booking
                            drivingRouteOverlay.removeFromMap();
                        }
                        if(walkRouteOverlay!=null){
                            walkRouteOverlay.removeFromMap();
                        }
                        resetlastmarkerParkingLot();
                        showClickPark();
                        // With no bill id the booking simply ends; with one, a charge was created
                        // and getUnpayBill shows the unpaid bar. isTiming is cleared in both
                        // cases.
                        if (StringUtil.isEmpty(back.getContext().getBillId())) {
                            ToastUtil.showToast(MiniApp.mContext, "预约已取消!");
                            mPoiDetail.setVisibility(View.GONE);
                            isTiming = false;
                        } else { //产生超时账单
                            isTiming = false;
                            getUnpayBill();
                            Intent intent = new Intent(mcontext, PayActivity.class).putExtra("billId", back.getContext().getBillId());
                        }
                    } else {
                        ToastUtil.showToast(MiniApp.mContext, errMsg);
                    }
                }
            });
        }
    }


    /**
     * The red-packet button shows only when the server reports a positive count; a failure or
     * empty reply hides it.
     */
    public void checkRedPackage() {
        userControl.hasRedPackageToPickup(new UserCallBack() {
            @Override
            public void onHasRedPackageToPickup(boolean ok, int error, String msg, HasRedPackageBack back) {
                super.onHasRedPackageToPickup(ok, error, msg, back);
                if (ok) {
                    // Example: a count of 0 hides the button, a count of 2 shows it.
                    if (back != null && back.getContext() != null && back.getContext().getCount() > 0) {
                        txt_redpackage.setVisibility(View.VISIBLE);
                    } else {
                        txt_redpackage.setVisibility(View.GONE);
                    }
                } else {
                    txt_redpackage.setVisibility(View.GONE);
                }
            }
        });
    }

    public void checkAdvert() {
        // Requests list type 3, then looks for the first entry of advert type 3.
        userControl.getAdvertList(3, new UserCallBack() {
            @Override
            public void onGetAdvertList(boolean ok, int error, String msg, AdvertListBack back) {
                super.onGetAdvertList(ok, error, msg, back);
                if (ok) {
                    if (back != null && back.getContext() != null && back.getContext().getList() != null && back.getContext().getList().size() > 0) {

                        for (int i = 0; i < back.getContext().getList().size(); i++) {
                            // The first match makes the activity button visible with its URL as
                            // the tag; the button is never hidden here, so it keeps an earlier
                            // state when nothing matches.
                            if (back.getContext().getList().get(i).getAdvertType() == 3) {
                                txt_activity.setVisibility(View.VISIBLE);
                                txt_activity.setTag(back.getContext().getList().get(i).getAdvertUrl());
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatch status 5 shows the unpaid bar and blocks map interaction through isTiming; any
     * other status hides the bar. A failed request leaves both unchanged.
     */
    public void getDispatchUnPay() {
        userControl.getDispatchInfo(new UserCallBack() {
            @Override
            public void onGetDispatchInfo(boolean ok, int error, String msg, DispatchInfoBack back) {
                super.onGetDispatchInfo(ok, error, msg, back);
                if (ok) {
                    if (back != null && back.getContext() != null) {
                        if (back.getContext().getDispatchDispatchStatus() == 5) {
                            isTiming = true;
                            mPoiDetail.setVisibility(View.GONE);
                            ly_unPay.setVisibility(View.VISIBLE);
                        } else {
                            isTiming = false;
                            ly_unPay.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
    /**
     * Confirmation used when the device is 20 m or more from the gate; confirming calls inPark
     * with the cur* fields, ignoring fast repeat taps.
     */
    public void showEnterDialog( ) {
        if (enterBuilder == null) {
            enterBuilder = new MyDialog.Builder(mcontext);
            enterBuilder
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (CheckUtil.isFastDoubleClick())
                                        return;
                                    dialog.dismiss();
                                   inPark(curParkOid, curParkGateIdIn, curCarNum);
                                }
                            });
            enterdialog = enterBuilder.twoButton("确认后，即将开始计费", false);
            enterdialog.setCancelable(true);
        }
        if (!enterdialog.isShowing()) {
            enterdialog.show();
        }
    }
    /**
     * Exit confirmation built once and reused; confirming calls outPark, ignoring fast repeat
     * taps.
     */
    public void showExitDialog() {

        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(mcontext);
            exitBuilder
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (CheckUtil.isFastDoubleClick())
                                        return;
                                    dialog.dismiss();
                                  outPark();
                                }
                            });
            exitdialog = exitBuilder.twoButton("确认后，请尽快离场！\n超出时段将产生额外费用~", false);
            exitdialog.setCancelable(true);
        }
        if (!exitdialog.isShowing()) {
            exitdialog.show();
        }
    }
    /**
     * One selector window is shared by the card plate picker, the parked-panel plate picker and
     * the carport picker; only the anchor view differs, and SelectorChanged tells the uses apart
     * by the resource id passed to setUpData.
     */
    private void initSelectWindow(){
        if(selectorWin==null){
            selectorWin = new WheelSelectorWindow(mcontext, this);
        }
        // Anchored to the plate row on the pager cards.
        selectorWin.showAtLocation((View) findViewById(R.id.v_ry_carNum), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//从底部弹出
    }
    /**
     * Same window anchored to the parked panel's plate row.
     */
    private void initSelectWindow2(){
        if(selectorWin==null){
            selectorWin = new WheelSelectorWindow(mcontext, this);
        }
        selectorWin.showAtLocation((View) findViewById(R.id.ry_carNum), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//从底部弹出
    }

    @Override
    public void SelectorChanged(int position, String value, int resId) {
        if (resId == R.id.v_ry_carNum) {
            if (mViewPager != null && mViewPagerAdapter != null && mViewPagerAdapter.getCount() > 0) {
                // A card pick is saved as the default plate and pushed to every page only when no
                // plate is set yet or the pick differs from the adapter's current plate.
                if (StringUtil.isEmpty(curCarNum) || (!value.equals(mViewPagerAdapter.getCurCar()))) {
                    curCarNum = value;
                    userControl.saveDefaultCarNum(curCarNum);
                    mViewPagerAdapter.updateCarAndNotify(curCarNum);
                }
            }
        }else if(resId == R.id.ry_carNum){
            // The parked panel only changes the displayed plate; it is not saved, and
            // outParkByNetwork reads it from here.
            txt_carNum.setText(value);
        }else if(resId==R.id.txt_enterPark_order){
            // value is the chosen carport number.
            bindCarport(value);
        }
    }

    /**
     * Reloads the user's plates and keeps the saved default valid. A saved plate that is not among
     * the cars returned, or no saved plate, is replaced by the first car: a saved "X" with cars
     * [A, B] becomes A.
     */
    public void getCarList(){

        userControl.myCarList(new UserCallBack() {
            @Override
            public void onMyCarList(boolean ok, int errCode, String errMsg, MyCarListBack back) {
                super.onMyCarList(ok, errCode, errMsg, back);
                // The list is emptied before checking the result, so a failed request leaves no
                // plates for the selectors.
                carInfoList.clear();
                if (ok) {
                    if(back!=null&&back.getContext()!=null){
                        if(back.getContext().getCarList()!=null&&back.getContext().getCarList().size()>0){
                            for(int i=0;i<back.getContext().getCarList().size();i++){
                                carInfoList.add(back.getContext().getCarList().get(i).getCarNumber());
                            }
                            String localCar = userControl.getDefaultCarNum();
                            if (StringUtil.isEmpty(localCar)) {
                                userControl.saveDefaultCarNum(back.getContext().getCarList().get(0).getCarNumber());
                            } else {
                                boolean bExist = false;
                                for (int i = 0; i < back.getContext().getCarList().size(); i++) {
                                    if (!StringUtil.isEmpty(localCar) && localCar.equals(back.getContext().getCarList().get(i).getCarNumber())) {
                                        bExist = true;
                                    }
                                }
                                if (!bExist) {
                                    userControl.saveDefaultCarNum(back.getContext().getCarList().get(0).getCarNumber());
                                }
                            }
                            String defaultCarNum = userControl.getDefaultCarNum();
                            curCarNum = defaultCarNum;
                            // Pager plates are updated only when not booked or parked (status 0 or
                            // 5), so the booked or parked plate shown elsewhere is left alone.
                            if ((parkingStatus == 0 || parkingStatus == 5) && mViewPager != null && mViewPagerAdapter != null && mViewPagerAdapter.getCount() > 0) {
                                if (!StringUtil.isEmpty(mViewPagerAdapter.getCurCar())) {
                                    if (!mViewPagerAdapter.getCurCar().equals(curCarNum)) {
                                        mViewPagerAdapter.updateCarAndNotify(curCarNum);
                                    }
                                } else {
                                    mViewPagerAdapter.updateCarAndNotify(curCarNum);
                                }
                            }
                        }else{
                            // With no cars the current plate is cleared, and pages that still show
                            // a plate are reset.
                            curCarNum="";
                            if ( mViewPager != null && mViewPagerAdapter != null && mViewPagerAdapter.getCount() > 0) {
                                    if(!StringUtil.isEmpty(mViewPagerAdapter.getCurCar())){ // 已无车辆时清空页面上的车牌
                                        mViewPagerAdapter.updateCarAndNotify(curCarNum);
                                    }

                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * 隐藏泊车信息
     */
    public void hideInfo() {
       // While isTiming, this closes the pager, clears routes and selection, hides the unpaid bar
       // and releases map interaction; it does not hide the booking or parked panel. Otherwise it
       // only clears the current plate when that panel is visible.
       if(isTiming) { //隐藏泊车信息并展示点我停车
           showClickPark();
           if(drivingRouteOverlay!=null){
               drivingRouteOverlay.removeFromMap();
           }
           if(walkRouteOverlay!=null){
               walkRouteOverlay.removeFromMap();
           }
            if(mlastMarker!=null){
                resetlastmarkerParkingLot();
            }
           isTiming = false;
           ly_unPay.setVisibility(View.GONE);
       }else{
           if(mPoiDetail.getVisibility()==View.VISIBLE){
               curCarNum="";
           }

       }
    }

    public void onMapCreate(Bundle savedInstanceState){
        // The hosting screen must forward its own lifecycle through these methods, starting with
        // onCreate, for the MapView to work.
        mapView_self.onCreate(savedInstanceState);// 此方法必须重写
    }

    public void onMapResume(){
        mapView_self.onResume();
    }

    public void onMapPause(){
        mapView_self.onPause();
    }

    public void  onMapSaveInstanceState(Bundle outState){
        mapView_self.onSaveInstanceState(outState);
    }

    public void onMapDestroy(){
        mapView_self.onDestroy();
    }

    // ============== 处理事件 结束================================

    public void init(Context context){
        // mcontext is set first because everything after it, and most other methods, use it. Then
        // text-to-speech starts, the scan callbacks are created, the current parking record is
        // requested and the pager is set up.
        mcontext = context;
        mTTSController = TTSController.getInstance(MiniApp.mContext );
        mTTSController.init();
        initLScanCallback();
        getMyNowParking();
        initViewPager();
    }

    /**
     * Returns to idle after payment: unpaid bar and panel hidden, pager closed, and map
     * interaction released.
     */
    public  void afterPay(){
        ly_unPay.setVisibility(View.GONE);
        mPoiDetail.setVisibility(View.GONE);
        showClickPark();
        isTiming = false;
        parkingStatus = 0;
    }

    /**
     * The unpaid state is read from the bar's visibility, not from a separate flag; showSearchIcon
     * relies on this.
     */
    public boolean isUnPay() {
        return this.ly_unPay.getVisibility() == View.VISIBLE;
    }

    /**
     * 获取未支付账单
     */
    public void getUnpayBill() {
        // Any successful non-null reply is treated as an unpaid bill; a failure resets to idle
        // through afterPay and resets the dispatch status.
        accountControl.getBillInfo("", new AccountCallBack() {
            @Override
            public void onGetBillInfo(boolean ok, int errCode, String errMsg, BillInfoBack back) {
                super.onGetBillInfo(ok, errCode, errMsg, back);
                if (ok && back != null) {
                        // isTiming is set even when parked, but then the parked panel stays and
                        // the bar is not shown.
                        isTiming = true;
                        if(parkingStatus == 3){
                            return;
                        }
                        mPoiDetail.setVisibility(View.GONE);
                        ly_unPay.setVisibility(View.VISIBLE);
                        txt_toPay.setTag(back.getContext().getBillId());
                        hideSearchIcon();

                } else {

                    afterPay(); // 多清除一次数据

                    ((HomeActivity)HomeActivity.getInstance()).setParkingDispatchStatus(0, 0);
                }
            }
        });
    }

    private void initViewPager() {
        // The page margin spaces neighbouring cards; two off-screen pages are kept on each side.
        mViewPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);
        mViewPager.setPageMargin(mcontext.getResources().getDimensionPixelSize(R.dimen.page_margin));
        mViewPager.setOffscreenPageLimit(2);
        initViewPagerListener();
        mViewPagerAdapter = new MYViewPagerAdapter();
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    private void sortParkList(AroundParkingLotListBack parkListBack) {
        // Orders lots for the pager: lots at or west of the center's longitude, then those east of
        // it. Each lot's miles field is set to its distance first; the west group is sorted by
        // AroundParkingLotInfo's own ordering and reversed, the east group sorted as is. If that
        // ordering is by ascending miles, west lots at 100 and 300 m and east lots at 50 and 200 m
        // come out 300, 100, 50, 200.
        List<AroundParkingLotInfo> list1 = new ArrayList<AroundParkingLotInfo>();

        List<AroundParkingLotInfo> list_left = new ArrayList<AroundParkingLotInfo>();
        List<AroundParkingLotInfo> list_right = new ArrayList<AroundParkingLotInfo>();

        // Prefers the search center over the device position; with both null, the loop below has
        // no center to measure from.
        LatLonPoint lp_center= lpTemp==null?lp==null?null:lp:lpTemp;

        for (int i = 0; i < parkListBack.getContext().getList().size(); i++) {
            if(parkListBack.getContext().getList().get(i).getParkGateLon() <= lp_center.getLongitude()){
                // 1.如果门的经度小于等于当前位置经度
                double dist = FormulaUtil.getDistanceMeter(lp_center.getLongitude(), lp_center.getLatitude()
                        , parkListBack.getContext().getList().get(i).getParkGateLon()
                        , parkListBack.getContext().getList().get(i).getParkGateLat());
                parkListBack.getContext().getList().get(i).setMiles(dist);
                list_left.add(parkListBack.getContext().getList().get(i));
            }else {
                // 大于中心点
                double dist = FormulaUtil.getDistanceMeter(lp_center.getLongitude(), lp_center.getLatitude()
                        , parkListBack.getContext().getList().get(i).getParkGateLon()
                        , parkListBack.getContext().getList().get(i).getParkGateLat());
                parkListBack.getContext().getList().get(i).setMiles(dist);
                list_right.add(parkListBack.getContext().getList().get(i));
            }
        }

        if(list_left.size()>0) {
            Collections.sort(list_left);
            Collections.reverse(list_left);

            list1.addAll(list_left);
        }
        if(list_right.size()>0) {
            Collections.sort(list_right);
            list1.addAll(list_left.size(),list_right);
        }
        // The response's own list is rewritten in place, so every holder of this response sees the
        // new order.
        parkListBack.getContext().getList().clear();
        parkListBack.getContext().getList().addAll(list1);
    }

    private void initViewPagerData(AroundParkingLotListBack parkListBack) {
        // Rebuilds every page from scratch: one page per lot, in sorted order, each button tagged
        // with its lot for the click handler.
        if (mViewPagerAdapter != null) {
            if (mViewPagerAdapter.getCount() > 0) {
                mViewPagerAdapter.clear();
            }
            if (parkListBack.getContext() != null && parkListBack.getContext().getList() != null && parkListBack.getContext().getList().size() > 0 ) {

                // Stored before sorting, so parkListBack and the pages share the same sorted list.
                this.parkListBack = parkListBack;

                // === 根据距离顺序排序
                sortParkList(this.parkListBack);

                // The saved default plate is shown only after getCarList has loaded at least one
                // car; otherwise the card asks to add a car.
                if (carInfoList != null && carInfoList.size() > 0) {
                    curCarNum = userControl.getDefaultCarNum();
                    mViewPagerAdapter.setCurCar(curCarNum);
                } else {
                    curCarNum = "";
                    mViewPagerAdapter.setCurCar(curCarNum);
                }

                ArrayList<View> views = new ArrayList<View>();
                for (int i = 0; i < parkListBack.getContext().getList().size(); i++) {
                    View view = LayoutInflater.from(mcontext).inflate(R.layout.layout1, null);
                    ViewPagerHolder holder = new ViewPagerHolder();
                    holder.v_poi_name = (TextView) view.findViewById(R.id.v_poi_name);
                    holder.v_poi_name.setText(parkListBack.getContext().getList().get(i).getParkName());

                    holder.v_txt_lightNum = (TextView) view.findViewById(R.id.v_txt_lightNum);
                    holder.v_txt_lightNum.setText("" + parkListBack.getContext().getList().get(i).getLeftPlace() + "个");

                    holder.v_ry_carNum = (LinearLayout) view.findViewById(R.id.v_ry_carNum);
                    holder.v_txt_carNum = (TextView) view.findViewById(R.id.v_txt_carNum);

                    if (!StringUtil.isEmpty(curCarNum)) {
                        holder.v_txt_carNum.setText(curCarNum);
                    } else {
                        holder.v_txt_carNum.setText("添加车辆");
                    }

                    holder.v_poi_info = (TextView) view.findViewById(R.id.v_poi_info);
                    holder.v_poi_info2 = (TextView) view.findViewById(R.id.v_poi_info2);
                    if (parkListBack.getContext().getList().get(i).getParkFeeType() == 3) {
                        holder.v_poi_info.setText(parkListBack.getContext().getList().get(i).getParkFirstHour() + "小时内" + parkListBack.getContext().getList().get(i).getParkFirstFee());
                        holder.v_poi_info2.setText("后续每小时" + parkListBack.getContext().getList().get(i).getParkPerHourFee());
                    }
                    holder.v_poi_distance = (TextView) view.findViewById(R.id.v_poi_distance);
                    holder.v_poi_dis_walk = (TextView) view.findViewById(R.id.v_poi_dis_walk);
                    holder.v_txt_order = (TextView) view.findViewById(R.id.v_txt_order);
                    holder.v_txt_go = (TextView) view.findViewById(R.id.v_txt_go);
                    holder.v_txt_enter = (TextView) view.findViewById(R.id.v_txt_enter);
                    holder.v_txt_order.setTag(parkListBack.getContext().getList().get(i));
                    holder.v_txt_go.setTag(parkListBack.getContext().getList().get(i));
                    holder.v_txt_enter.setTag(parkListBack.getContext().getList().get(i));
                    holder.v_txt_order.setOnClickListener(btnClickedListener);
                    holder.v_txt_go.setOnClickListener(btnClickedListener);
                    holder.v_ry_carNum.setOnClickListener(btnClickedListener);
                    holder.v_txt_enter.setOnClickListener(btnClickedListener);
                    // Lots with an empty entOid get a view-only button and no enter button; others
                    // offer booking when their booking flag is 1.
                    if (StringUtil.isEmpty(parkListBack.getContext().getList().get(i).getEntOid())) {
                        holder.v_txt_order.setText("查看");
                        holder.v_txt_enter.setVisibility(View.GONE);
                    } else {
                        if (parkListBack.getContext().getList().get(i).getParkIsBooking() == 1) {
                            holder.v_txt_order.setText("预约");
                        } else {
                            holder.v_txt_order.setText("查看");
                        }
                    }
                    view.setTag(holder);
                    views.add(view);
                    // The first page is the initial route target for distance texts.
                    if (i == 0) {
                        m_v_poi_distance = holder.v_poi_distance;
                        m_v_poi_dis_walk = holder.v_poi_dis_walk;
                        m_v_txt_lightNum = holder.v_txt_lightNum;
                        m_v_txt_enter= holder.v_txt_enter;
                    }
                }
                mViewPagerAdapter.setViews(views);

            }
        }
    }

    private void initViewPagerListener() {
        // Selecting a page makes that lot current: its views receive route texts, the cur* ids and
        // BLE fields switch to it, and a driving route from the device is requested.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.e("WENJQ", "onPageSelected:" + position);
                // Guards against a missing or emptied list.
                if (parkListBack == null ||parkListBack.getContext()==null|| parkListBack.getContext().getList() == null || parkListBack.getContext().getList().size() <= 0 ||parkListBack.getContext().getList().get(position) ==null ) {
                    return;
                }
                LatLonPoint parkLp = new LatLonPoint(parkListBack.getContext().getList().get(position).getParkGateLat(), parkListBack.getContext().getList().get(position).getParkGateLon());
                View selView = mViewPagerAdapter.getPagerView(position);
                if (selView != null) {
                    ViewPagerHolder holder = (ViewPagerHolder) selView.getTag();
                    if (holder != null) {
                        m_v_poi_distance = holder.v_poi_distance;
                        m_v_poi_dis_walk = holder.v_poi_dis_walk;
                        m_v_txt_lightNum = holder.v_txt_lightNum;
                        m_v_txt_enter= holder.v_txt_enter;
                    }

                }
                // curParkType is left as it was on this path.
                curParkOid = parkListBack.getContext().getList().get(position).getParkOid();
                curParkGateIdIn=parkListBack.getContext().getList().get(position).getParkGateOid();
                bSupportBT = parkListBack.getContext().getList().get(position).getParkIsBluetooth();
                curParkGateBTMack = parkListBack.getContext().getList().get(position).getParkGateBMac();
                // Uses lp as the start, so no route appears until the device position is known.
                dringRoute(lp, parkLp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Status label in the parked panel, set to the parked text by getMyNowParking.
     */
    private TextView txt_parking;
    private void scrollParkStatus(String parkOid){
        // Searches only the markers currently on screen for the lot with this park oid and moves
        // the selection to it. A marker with a null object ends the whole search.
        if(mAMap_self!=null){
            List<Marker> markers = mAMap_self.getMapScreenMarkers();
            if(markers!=null&&markers.size()>0){
                for(int i=0;i<markers.size();i++){
                    if(markers.get(i).getObject()!=null){
                        AroundParkingLotInfo info = (AroundParkingLotInfo)markers.get(i).getObject();
                        if(info==null){
                            return;
                        }
                        // The found marker becomes the selection; when not timing it gets a filled
                        // icon from a plain drawable, without the free-count label of getMyView,
                        // and the search stops.
                        if(info.getParkOid().equals(parkOid)){
                            txt_enter.setTag(info);
                            if (mlastMarker == null) {
                                mlastMarker = markers.get(i);
                            } else {
                                resetlastmarkerParkingLot();
                                mlastMarker = markers.get(i);
                            }
                            detailMarker = markers.get(i);
                            if (!isTiming) {
                                if (StringUtil.isEmpty(info.getEntOid())) {
                                    detailMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.u_map_blue_fill)));
                                } else {
                                    detailMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.u_map_red_fill)));
                                }

                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private void clickPark(){
        // Checked in order: parked shows the parked panel; an unpaid bar blocks with a toast; a
        // known city outside the two enabled ones blocks; no lots blocks; otherwise the pager
        // opens on the chosen lot.
        if(parkingStatus==3){
            //停车中 显示停车详情
            showParkInDetailInfo();
        }else {
            if (ly_unPay.getVisibility() == View.VISIBLE) {
                ToastUtil.showToast(MiniApp.mContext, "存在未支付账单!");
                return;
            }
            // An empty city name skips the check.
            if(!StringUtil.isEmpty(lpCity)) {
                if (!(lpCity.contains("成都") || lpCity.contains("德阳"))) {
                    ToastUtil.showToast(MiniApp.mContext, "当前城市暂未开通智慧停车");
                    return;
                }
            }

            if(parkListBack==null||parkListBack.getContext()==null||parkListBack.getContext().getList()==null||parkListBack.getContext().getList().size()==0) {
                ToastUtil.showToast(MiniApp.mContext, "抱歉,当前位置暂无合作车场!");
                return;
            }
            if (mViewPagerAdapter != null && mViewPagerAdapter.getCount() > 0 && parkListBack != null && parkListBack.getContext() != null && parkListBack.getContext().getList() != null && parkListBack.getContext().getList().size() > 0) {
                txt_clickPark.setVisibility(View.GONE);
                ry_detailPager.setVisibility(View.VISIBLE);

                // Same center rule as sortParkList: the search center first, then the device
                // position.
                LatLonPoint lp_center= lpTemp==null?lp==null?null:lp:lpTemp;
                //1.选出 500米内的车场
                //2.选出 列表中距离最近的车场
                List<AroundParkingLotInfo> parks_500 = new ArrayList<AroundParkingLotInfo>();
                for (int i=0; i<parkListBack.getContext().getList().size(); i++){
                    // Only lots with an entOid within 500 m qualify first. Example: A with entOid
                    // at 300 m, B without at 100 m, C with at 450 m gives [A, C], and A is chosen.
                    // If A and C were 600 and 700 m away, the nearest of all, B, would be chosen.
                    if(!StringUtil.isEmpty(parkListBack.getContext().getList().get(i).getEntOid()) && lp_center != null) {
                        double distance = FormulaUtil.getDistanceMeter(lp_center.getLongitude(),lp_center.getLatitude(), parkListBack.getContext().getList().get(i).getParkGateLon(), parkListBack.getContext().getList().get(i).getParkGateLat());
                        if(distance < 500)
                            parks_500.add(parkListBack.getContext().getList().get(i));
                    }
                }

                AroundParkingLotInfo curr_park = null;
                if(parks_500.size() > 0){
                    curr_park = calculateNearestPark(parks_500);
                } else {
                    curr_park = calculateNearestPark(parkListBack.getContext().getList());
                }
                if (curr_park != null)
                    displayViewPagerParkDetailInfo(curr_park);
            }
        }
    }
    private AroundParkingLotInfo calculateNearestPark(List<AroundParkingLotInfo> parkinglist){
        // Returns null for a null or empty list, and also when there is no center and more than
        // one lot.
        if(parkinglist == null || parkinglist.size() <= 0)
            return null;
        // A single lot is returned without needing a center.
        if(parkinglist.size() == 1)
            return parkinglist.get(0);

        AroundParkingLotInfo currentPark = parkinglist.get(0);
        LatLonPoint lp_center= lpTemp==null?lp==null?null:lp:lpTemp;
        if(lp_center == null)
            return null;
        double minimumDistance = FormulaUtil.getDistanceMeter(lp_center.getLongitude(), lp_center.getLatitude(), currentPark.getParkGateLon(), currentPark.getParkGateLat());
        for (int i=1; i<parkinglist.size(); i++){
            double distance = FormulaUtil.getDistanceMeter(lp_center.getLongitude(), lp_center.getLatitude(), parkinglist.get(i).getParkGateLon(), parkinglist.get(i).getParkGateLat());
            // Strictly less, so on equal distance the earlier lot in the list wins.
            if(distance < minimumDistance){
                currentPark = parkinglist.get(i);
                minimumDistance = distance;
            }
        }
        return currentPark;
    }
    /**
     * Closes the pager and removes both route overlays; the click-park button's visibility is not
     * changed.
     */
    private void hideParkViewPager() {
        ry_detailPager.setVisibility(View.GONE);
        if(drivingRouteOverlay!=null){
            drivingRouteOverlay.removeFromMap();
        }
        if(walkRouteOverlay!=null){
            walkRouteOverlay.removeFromMap();
        }
    }
    /**
     * Same effect as hideParkViewPager: the pager closes and both route overlays are removed.
     */
    public void  showClickPark() {
         ry_detailPager.setVisibility(View.GONE);
        if(drivingRouteOverlay!=null){
            drivingRouteOverlay.removeFromMap();
        }
        if(walkRouteOverlay!=null){
            walkRouteOverlay.removeFromMap();
        }
    }
    /**
     * Run before each lot search so no old route or pager page stays visible while results are
     * pending.
     */
    private void reSearchAroundParkListView() {
        ry_detailPager.setVisibility(View.GONE);
        if(drivingRouteOverlay!=null){
            drivingRouteOverlay.removeFromMap();
        }
        if(walkRouteOverlay!=null){
            walkRouteOverlay.removeFromMap();
        }
    }

    /**
     * The pager and the booking/parked panel are not shown together; opening the pager hides the
     * panel and the click-park button.
     */
    private void showParkViewPager() {
        ry_detailPager.setVisibility(View.VISIBLE);
        txt_clickPark.setVisibility(View.GONE);
        mPoiDetail.setVisibility(View.GONE);
    }

    /**
     * Shows the parked layout: timer row instead of lot info, no booking rows, pager and
     * click-park hidden.
     */
    private void showParkInDetailInfo() {
        mPoiDetail.setVisibility(View.VISIBLE);
        ly_order.setVisibility(View.GONE);
        ly_order_status.setVisibility(View.GONE);
        // Type 8 lots hide the in/out button row.
        if(curParkType== 8){
            ly_unorder.setVisibility(View.GONE);
        }else{
            ly_unorder.setVisibility(View.VISIBLE);
        }

        ry_info.setVisibility(View.GONE);
        ry_parking.setVisibility(View.VISIBLE);
        txt_clickPark.setVisibility(View.GONE);
        ry_detailPager.setVisibility(View.GONE);
        // Clickable views consume taps, so touches on the panel do not reach the map below.
        mPoiDetail.setClickable(true);
        ry_parking.setClickable(true);
        ly_unorder.setClickable(true);
    }

    /**
     * Hides the whole bottom area, including the click-park button.
     */
    private void hideParkInDetailInfo() {
        //隐藏详情
        mPoiDetail.setVisibility(View.GONE);
        ly_order.setVisibility(View.GONE);
        ly_order_status.setVisibility(View.GONE);
        ly_unorder.setVisibility(View.GONE);
        ry_info.setVisibility(View.GONE);
        ry_parking.setVisibility(View.GONE);
        txt_clickPark.setVisibility(View.GONE);
        ry_detailPager.setVisibility(View.GONE);
    }

    /**
     * Shows the booking layout: lot info and booking rows visible, the in/out row and parked timer
     * hidden.
     */
    private void showParkBookingDetailInfo() {
        //显示预约详情
        mPoiDetail.setVisibility(View.VISIBLE);
        ry_info.setVisibility(View.VISIBLE);
        ry_parking.setVisibility(View.GONE);
        ly_order.setVisibility(View.VISIBLE);
        ly_order_status.setVisibility(View.VISIBLE);
        ly_unorder.setVisibility(View.GONE);
        txt_clickPark.setVisibility(View.GONE);
        ry_detailPager.setVisibility(View.GONE);
    }

    /**
     * Shows the pager page for a lot and makes it the current target.
     */
    private void displayViewPagerParkDetailInfo(AroundParkingLotInfo info) {
        if (info == null) {
            return;
        }
        if (parkListBack == null || parkListBack.getContext() == null || parkListBack.getContext().getList() == null) {
            return;
        }
        // The page is found by entrance gate oid; with no match position stays 0 and the first lot
        // is shown. For example, a tapped lot at index 3 opens page 3.
        int position = 0;
        for (int i = 0; i < parkListBack.getContext().getList().size(); i++) {
            if(parkListBack.getContext().getList().get(i).getParkGateOid().equals(info.getParkGateOid())){
                position = i;
                break;
            }
        }
        // The page must exist in the adapter; otherwise nothing changes.
        if (mViewPager != null && mViewPagerAdapter != null && mViewPagerAdapter.getCount() > position) {
            showParkViewPager();
            Log.e("WENJQ", "setCurrentItem start..");
            // When this changes the page, onPageSelected also runs and requests its own route.
            mViewPager.setCurrentItem(position);
            Log.e("WENJQ", "setCurrentItem end..");
            Log.e("WENJQ", "mViewPagerAdapter size:"+mViewPagerAdapter.getCount()+ ";pos:" + position);
            View selView = mViewPagerAdapter.getPagerView(position);
            if (selView != null) {
                ViewPagerHolder holder = (ViewPagerHolder) selView.getTag();
                if (holder != null) {
                    m_v_poi_distance = holder.v_poi_distance;
                    m_v_poi_dis_walk = holder.v_poi_dis_walk;
                    m_v_txt_lightNum = holder.v_txt_lightNum;
                    m_v_txt_enter=holder.v_txt_enter;
                }
            }
            // Unlike onPageSelected, this path also updates curParkType.
            curParkType = parkListBack.getContext().getList().get(position).getType();
            curParkOid = parkListBack.getContext().getList().get(position).getParkOid();
            curParkGateIdIn = parkListBack.getContext().getList().get(position).getParkGateOid();
            bSupportBT = parkListBack.getContext().getList().get(position).getParkIsBluetooth();
            curParkGateBTMack = parkListBack.getContext().getList().get(position).getParkGateBMac();

            LatLonPoint parkLp = new LatLonPoint(info.getParkGateLat(), info.getParkGateLon());
            // The route is drawn to the passed lot's gate, which is the page's lot whenever the
            // gate oid matched.
            dringRoute(lp, parkLp);
        }
    }

    /**
     * Parked hides the search icon, trims the map to the parked lot and hides the unpaid bar;
     * every other status shows the search icon unless a bill is unpaid.
     */
    private void handleParkingStatus(int parkingStatus) {
        if (parkingStatus == 3) {
            hideSearchIcon();
            MapParkListClear();
            if(ly_unPay.getVisibility() == View.VISIBLE){
                ly_unPay.setVisibility(View.GONE);
            }
        } else {
            showSearchIcon();
        }
    }

    /**
     * Acts only while parked with a known gate: it removes routes and every lot marker except the
     * parked one.
     */
    private void MapParkListClear(){
        if(parkingStatus==3&& !StringUtil.isEmpty(parkingParkOid)){
            if(drivingRouteOverlay!=null){
                drivingRouteOverlay.removeFromMap();
            }
            if(walkRouteOverlay!=null){
                walkRouteOverlay.removeFromMap();
            }
            if(parkingLotOverlay!=null){
                parkingLotOverlay.removeOtherMarkers(parkingParkOid);
            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (parkingStatus == 3) {
            }
        }
    }

    /**
     * The search icon stays hidden while the unpaid bar is visible.
     */
    public void showSearchIcon() {
        if (!isUnPay()) {
            tv_search.setVisibility(View.VISIBLE);
        }else{
            tv_search.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the unpaid bar appears or while parked.
     */
    public void hideSearchIcon() {
        tv_search.setVisibility(View.GONE);
    }


    /**
     * Loads the carports the user can bind at this lot and opens the carport picker; its pick
     * comes back through SelectorChanged with the booking-entry id and goes to bindCarport.
     */
    private void getOccupyCarportList(String parkOid) {
        parkControl.getOccupyCarportList(parkOid, new ParkingCallBack() {
            @Override
            public void onGetOccupyCarportList(boolean ok, int errCode, String errMsg, OccupyCarportListBack back) {
                super.onGetOccupyCarportList(ok, errCode, errMsg, back);
                if (ok) {
                    if(back!=null&&back.getContext()!=null&&back.getContext().getCarportList()!=null&&back.getContext().getCarportList().size()>0){
                        // Both lists are rebuilt together so they stay parallel; an empty reply
                        // leaves them untouched and asks the user to park on a carport first.
                        carportList.clear();
                        carportNumberList.clear();
                        for(int i=0;i<back.getContext().getCarportList().size();i++){
                            OccupyCarportInfo info = new OccupyCarportInfo();
                            info.setCarportId(back.getContext().getCarportList().get(i).getCarportId());
                            info.setCarportNumber(back.getContext().getCarportList().get(i).getCarportNumber());
                            carportList.add(info);
                            carportNumberList.add(info.getCarportNumber());
                        }
                        initSelectWindow();
                        // The picker is tagged with the booking-entry id so SelectorChanged routes
                        // the pick to bindCarport.
                        selectorWin.setUpData(carportNumberList.toArray(new String[carportNumberList.size()]), 5, 0,R.id.txt_enterPark_order,"请选择车位");
                    }else{
                        ToastUtil.showToast(MiniApp.mContext, "请先把爱车停到该车场的车位上~");
                    }
                } else {
                    ToastUtil.showToast(MiniApp.mContext, errMsg);
                }
            }
        });
    }

    /**
     * Binds the chosen carport to the current plate.
     */
    private void bindCarport(String carportNumber) {
        String carportId ="";
        for(int i=0;i<carportList.size();i++){
            // The first carport with a matching number wins; with no match an empty id is sent.
            if(carportList.get(i).getCarportNumber().equals(carportNumber)){
                carportId = carportList.get(i).getCarportId();
                break;
            }
        }
        // Success refreshes the parking state and announces entry.
        parkControl.bindCarport(carportId, curCarNum, new ParkingCallBack() {
            @Override
            public void onBindCarport(boolean ok, int errCode, String errMsg) {
                super.onBindCarport(ok, errCode, errMsg);
                if (ok) {
                    getMyNowParking();
                    mTTSController.startSpeaking("已入场");
                } else {
                    ToastUtil.showToast(MiniApp.mContext,errMsg);
                    // Error code 206 also shows the unpaid bar, without fetching the bill.
                    if(errCode==206){

                        ly_unPay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    //编程式写法
    View.OnClickListener btnClickedListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            // A single listener for every button, dispatched on the view id. Most cases first
            // ignore fast repeat taps, then check the network, then send users without an HTTP
            // token to registration. A break or a return both end the handler, as nothing follows
            // the switch.
            switch (v.getId()) {
                // The bill list opens with result code 8002 for the host activity.
                case R.id.txt_toPay:
                    //去支付
                    if (CheckUtil.isFastDoubleClick())
                        return;
                    // Offline shows the network error and opens nothing.
                    if (!NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
                        ToastUtil.showToast(mcontext, mcontext.getString(R.string.NET_ERROR));
                        break;
                    }
                    // Without a token the user is sent to registration instead of the bill list.
                    if(!HttpUtil.hasHttpToken()){
                        Intent intent = new Intent(mcontext,RegisterGuideActivity.class);
                        mcontext.startActivity(intent);
                        return;
                    }
                    // The host activity must handle result code 8002.
                    Intent intent = new Intent(mcontext, BillListActivity.class);
                    ((Activity) mcontext).startActivityForResult(intent, 8002);
                    break;
                // The search screen opens with result code 241, after an offline check but no
                // token check.
                case R.id.tv_search:
                    //搜索
                    if (CheckUtil.isFastDoubleClick())
                        return;
                    if (!NetworkStatus.isNetworkConnected(mcontext)) {
                        ToastUtil.showToast(mcontext, mcontext.getString(R.string.NET_ERROR));
                        break;
                    }
                    Intent intent1 = new Intent(mcontext, SearchActivity.class);
                    // Falls back to a fixed city name and a "~" placeholder when no location has
                    // been published yet.
                    String city = StringUtil.isEmpty(UparkingApplication.getLpCity()) ? "成都市" : UparkingApplication.getLpCity();
                    String myLocation = StringUtil.isEmpty(UparkingApplication.getLpAddr()) ? "~" : UparkingApplication.getLpAddr();
                    intent1.putExtra("city", city);
                    intent1.putExtra("myLocation", myLocation);
                    ((Activity) mcontext).startActivityForResult(intent1, 241);
                    String userPhone = MiniApp.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", "");
                    Properties prop1 = new Properties();
                    prop1.setProperty("phone", userPhone);
                    /** 设置自定义事件属性哈希表 */
                    StatService.trackCustomKVEvent(mcontext, "车场搜索", prop1);
                    break;
                case  R.id.txt_activity:
                      if (CheckUtil.isFastDoubleClick())
                          return;
                    // The activity URL comes from the tag set by checkAdvert; without one only a
                    // toast is shown.
                    String path = (String)txt_activity.getTag();
                    if(StringUtil.isEmpty(path)){
                      ToastUtil.showToast(MiniApp.mContext, "活动Url为空~");
                      return;
                    }
                    Intent intent_h5 = new Intent(mcontext,PosterActivity.class);
                     intent_h5.putExtra("path",path);
                    intent_h5.putExtra("title", "活动中心");
                     intent_h5.putExtra("isShare",false);
                    mcontext.startActivity(intent_h5);

                    String userPhone2 = MiniApp.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", "");
                    Properties prop2 = new Properties();
                    prop2.setProperty("phone", userPhone2);
                    /** 设置自定义事件属性哈希表 */
                    StatService.trackCustomKVEvent(mcontext, "活动中心", prop2);
                    break;
                case  R.id.txt_ad:
                    //广告
                    if (CheckUtil.isFastDoubleClick())
                        return;
                    Intent intent2 = new Intent(mcontext, AdListActivity.class);
                    mcontext.startActivity(intent2);
                    break;
                case R.id.txt_redpackage:
                    //红包
                      if (CheckUtil.isFastDoubleClick())
                        return;
                    Intent intent3 = new Intent(mcontext, RedPackageListToPickupActivity.class);
                    mcontext.startActivity(intent3);
                    break;
                case R.id.txt_cancel_order:
                    //取消预约
                     if (CheckUtil.isFastDoubleClick())
                        return;
                    showCancelBookingDialog();
                  break;
                // Navigation works from both the booking panel and pager cards, using the lot
                // tagged on the tapped button and the device position as the start.
                case R.id.txt_go_order:
                case R.id.v_txt_go:
                    //导航
                    if (CheckUtil.isFastDoubleClick())
                        return;
                    if (!NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
                        ToastUtil.showToast(mcontext, mcontext.getString(R.string.NET_ERROR));
                        break;
                    }
                    if(!HttpUtil.hasHttpToken()){
                        Intent intent_register = new Intent(mcontext,RegisterGuideActivity.class);
                        mcontext.startActivity(intent_register);
                        return;
                    }
                    Intent intent_go = new Intent(mcontext, DriveNavigationActivity.class);
                    // Without a tagged lot nothing opens.
                    AroundParkingLotInfo info_go = (AroundParkingLotInfo)v.getTag();
                    if (info_go != null) {
                        intent_go.putExtra("title",info_go.getParkName());
                        ParkingLotNavigationInfo parkinfo= new ParkingLotNavigationInfo();
                        parkinfo.setStartName(lpName);
                        parkinfo.setStartAddr(lpAddr);
                        // Without a device position navigation stops with a location-failure
                        // toast.
                        if (lp == null) {
                            ToastUtil.showToast(MiniApp.mContext, "定位失败");
                            break;
                        }
                        parkinfo.setStartLat(lp.getLatitude());
                        parkinfo.setStartLon(lp.getLongitude());
                        parkinfo.setCarportStreet(info_go.getAddress());
                        parkinfo.setCarportMapName(info_go.getParkName());
                        parkinfo.setCarportLon(info_go.getParkGateLon());
                        parkinfo.setCarportLat(info_go.getParkGateLat());
                        parkinfo.setParkingLotId(info_go.getParkOid());
                        parkinfo.setParkFirstFee(info_go.getParkFirstFee());
                        parkinfo.setParkFirstHour(info_go.getParkFirstHour());
                        parkinfo.setParkHeadUrl(info_go.getParkHeadUrl());
                        parkinfo.setParkPerHourFee(info_go.getParkPerHourFee());
                        intent_go.putExtra("poiInfo", parkinfo);
                        mcontext.startActivity(intent_go);

                        String userPhone3 = MiniApp.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", "");
                        Properties prop3= new Properties();
                        prop3.setProperty("phone", userPhone3);
                        prop3.setProperty("parkName",info_go.getParkName());
                        /** 设置自定义事件属性哈希表 */
                        StatService.trackCustomKVEvent(mcontext, "车场导航", prop3);
                    }

                    break;
                // Card plate picker: no token leads to registration, no current plate opens car
                // adding, otherwise the wheel opens with the user's plates.
                case R.id.v_ry_carNum:

                    if (CheckUtil.isFastDoubleClick())
                        return;
                    if(!HttpUtil.hasHttpToken()){
                        Intent intent_register = new Intent(mcontext,RegisterGuideActivity.class);
                        mcontext.startActivity(intent_register);
                        return;
                    }
                    // An empty curCarNum means no car has been loaded or chosen, so the user is
                    // sent to add one.
                    if(StringUtil.isEmpty(curCarNum)){
                        Intent intent_addCar = new Intent(mcontext, CarAddActivity.class);
                        mcontext.startActivity(intent_addCar);
                        return;
                    }
                    initSelectWindow();
                    selectorWin.setUpData(carInfoList.toArray(new String[carInfoList.size()]), 5, 0,R.id.v_ry_carNum);
                  break;
                // Parked-panel plate picker: no network or token check, and the pick only changes
                // the displayed plate.
                case R.id.ry_carNum:

                    if (CheckUtil.isFastDoubleClick())
                        return;
                    initSelectWindow2();
                    selectorWin.setUpData(carInfoList.toArray(new String[carInfoList.size()]), 5, 0,R.id.ry_carNum);
                    break;
                // Records an analytics event, then clickPark decides whether the pager opens.
                case R.id.txt_clickPark:
                    //点我停车
                      if (CheckUtil.isFastDoubleClick())
                        return;
                    String userPhone4 = MiniApp.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", "");
                    Properties prop4 = new Properties();
                    prop4.setProperty("phone", userPhone4);
                    /** 设置自定义事件属性哈希表 */
                    StatService.trackCustomKVEvent(mcontext, "点我停车", prop4);
                    //显示点我停车或信息提示

                    clickPark();
                    break;
                case R.id.txt_qa:
                    if (CheckUtil.isFastDoubleClick())
                        return;

                    break;
                case R.id.txt_scan:
                    if (CheckUtil.isFastDoubleClick())
                        return;
                    break;
                // Entry from the booking panel or a card. The button text must equal the entry
                // label, a car must be set, and status 6 is refused; then getCurrentPosition takes
                // a fresh fix and onLocationChanged decides between direct entry, confirmation and
                // carport selection.
                case R.id.txt_enterPark_order:
                case R.id.v_txt_enter:
                    //入场
                    if (CheckUtil.isFastDoubleClick())
                        return;
                    if (!NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
                        ToastUtil.showToast(mcontext, mcontext.getString(R.string.NET_ERROR));
                        break;
                    }
                    if(!HttpUtil.hasHttpToken()){
                        Intent intent_register = new Intent(mcontext,RegisterGuideActivity.class);
                        mcontext.startActivity(intent_register);
                        return;
                    }
                    // The label is checked so only a button currently showing the entry text
                    // starts entry.
                    String str = ((TextView)v).getText().toString().trim();
                    if (!StringUtil.isEmpty(str)) {
                        if(str.equals("入场")){
                            if(StringUtil.isEmpty(curCarNum)){
                                ToastUtil.showToast(MiniApp.mContext, "请先添加车辆信息!");
                                Intent intent_addCar = new Intent(mcontext, CarAddActivity.class);
                                mcontext.startActivity(intent_addCar);
                                return;
                            }

                            // Status 6 shows a wait-for-confirmation message and stops.
                            if(parkingStatus == 6){
                                ToastUtil.showToast(MiniApp.mContext, "请等待车场管理员确认,谢谢!");
                                return;
                            }
                          getCurrentPosition();
                        }
                    }
                    break;
                // Reservation or viewing from a card: the tapped lot is copied into mInfoBase and
                // the reservation screen opens with result code 601.
                case R.id.v_txt_order:
                    //预约+
                    if (CheckUtil.isFastDoubleClick())
                        return;
                    if (!NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
                        ToastUtil.showToast(mcontext, mcontext.getString(R.string.NET_ERROR));
                        break;
                    }
                    if(!HttpUtil.hasHttpToken()){
                        Intent intent_register = new Intent(mcontext,RegisterGuideActivity.class);
                        mcontext.startActivity(intent_register);
                        return;
                    }
                    // With no tagged lot the intent is built but not started.
                    Intent intent_park = new Intent(mcontext, ParkingLotOrderActivity.class);
                    AroundParkingLotInfo info_order = (AroundParkingLotInfo)v.getTag();
                    if (info_order != null) {
                        mInfoBase.setCarportMapName(info_order.getParkName());
                        mInfoBase.setParkFirstFee(info_order.getParkFirstFee());
                        mInfoBase.setParkFirstHour(info_order.getParkFirstHour());
                        mInfoBase.setParkPerHourFee(info_order.getParkPerHourFee());
                        mInfoBase.setParkHeadUrl(info_order.getParkHeadUrl());
                        mInfoBase.setCarportStreet(info_order.getAddress());
                        mInfoBase.setCarportLat(info_order.getParkGateLat());
                        mInfoBase.setCarportLon(info_order.getParkGateLon());
                        mInfoBase.setParkingLotId(info_order.getParkOid());
                        mInfoBase.setParkGateOid(info_order.getParkGateOid());
                        mInfoBase.setParkGateImgUrl(info_order.getParkGateImgUrl());

                      // The lot's gate list is passed along with the other lot details.
                      mInfoBase.setParkGateList(info_order.getParkGateList());


                        intent_park.putExtra("title",info_order.getParkName());
                        intent_park.putExtra("distance", des);
                        // The booking flag is 1 when the button shows the booking label and 2 for
                        // the view-only label.
                        if (((TextView)v).getText().toString().trim().equals("预约")) {
                            intent_park.putExtra("parkIsBooking", 1);
                        } else {
                            intent_park.putExtra("parkIsBooking", 2);
                        }
                        intent_park.putExtra("poiInfo", mInfoBase);
                        ((Activity) mcontext).startActivityForResult(intent_park, 601);
                    }

                  break;
                // Exit starts outPark directly when the label matches, after the network and token
                // checks; the exit confirmation dialog is not used here.
                case R.id.txt_outPark:
                    //出场
                     if (CheckUtil.isFastDoubleClick())
                        return;
                    if (!NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
                        ToastUtil.showToast(mcontext, mcontext.getString(R.string.NET_ERROR));
                        break;
                    }
                    if(!HttpUtil.hasHttpToken()){
                        Intent intent_register = new Intent(mcontext,RegisterGuideActivity.class);
                        mcontext.startActivity(intent_register);
                        return;
                    }

                    // Only a button currently showing the exit text starts the exit.
                    String str_out = ((TextView)v).getText().toString().trim();
                    if (!StringUtil.isEmpty(str_out)) {
                        if(str_out.equals("出场")){
                            //出场
                            outPark();
                        }
                    }
                    break;
                // Re-requests permissions and a fix, which recenters the map and searches around
                // the device.
                case R.id.img_myPlace:
                    if (CheckUtil.isFastDoubleClick())
                        return;
                    returnMyLocation();
                    break;
                case R.id.img_cs:
                    if (CheckUtil.isFastDoubleClick())
                        return;
                    if (!NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
                        ToastUtil.showToast(mcontext, mcontext.getString(R.string.NET_ERROR));
                        break;
                    }
                    if(!HttpUtil.hasHttpToken()){
                        Intent intent_register = new Intent(mcontext,RegisterGuideActivity.class);
                        mcontext.startActivity(intent_register);
                        return;
                    }
                    Intent intent_ad = new Intent(mcontext, MyAdviseListActivity.class);
                    mcontext.startActivity(intent_ad);

                    break;
                // Refreshes the parking state immediately, with no repeat-tap or network check.
                case R.id.tv_update_parking_status:
                    getMyNowParking();
                    break;
            }
        }
    };


    /**
     * Booking countdown. Elapsed time is recomputed from the device clock against time_start on
     * each tick, so the display stays correct even when ticks are delayed. The booking is treated
     * as auto-cancelled locally once it reaches timer_max; no server request is made.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Reached only if onTick never hit the maximum first; it applies the same local
         * auto-cancel.
         */
        @Override
        public void onFinish() {
            txt_status_order.setText("自动取消");
            mPoiDetail.setVisibility(View.GONE);
            ToastUtil.showToast(MiniApp.mContext, "超时未进场,预约自动取消!");
            isTiming = false;

            if(drivingRouteOverlay!=null){
                drivingRouteOverlay.removeFromMap();
            }
            if(walkRouteOverlay!=null){
                walkRouteOverlay.removeFromMap();
            }
        }

        /**
         * Shows elapsed booking time and cancels itself once the maximum is reached.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // The device clock is read in seconds, the same unit as time_start.
            long timeNow = DateUtil.getSystemTime() / 1000L;
            long sec = timeNow - time_start;
            // Example: time_start 1000, now 2800 and timer_max 1800 give 1800 s elapsed, which
            // meets the limit and cancels; at 2799 the display shows 1799 s.
            if (sec>= timer_max) {
                txt_status_order.setText("自动取消");
                mPoiDetail.setVisibility(View.GONE);
                ToastUtil.showToast(MiniApp.mContext, "超时未进场,预约自动取消!");
                isTiming = false;

                if(drivingRouteOverlay!=null){
                    drivingRouteOverlay.removeFromMap();
                }
                if(walkRouteOverlay!=null){
                    walkRouteOverlay.removeFromMap();
                }
                mc.cancel();
            }else{
                txt_timer_order.setText(DateUtil.secToTime(sec));
            }
        }
    }
    /**
     * Parked elapsed timer; it only refreshes the label and does nothing when it ends.
     */
    class MyCount2 extends CountDownTimer {
        public MyCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        /**
         * Shows now minus time_start, the device-clock start of parking computed in
         * getMyNowParking.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            long timeNow = DateUtil.getSystemTime() / 1000L;
            long sec = timeNow - time_start;
            txt_parking_timer.setText(DateUtil.secToTime(sec));
        }
    }

    /**
     * Device-clock epoch seconds when the current booking or parking began, derived from the
     * server's elapsed time, so the two clocks need not agree.
     */
    private long time_start;
    /**
     * Elapsed seconds at fetch time, computed as server time minus the start time.
     */
    private long timer_start;

    /**
     * Booking limit in seconds from the server; MyCount treats reaching it as automatic
     * cancellation.
     */
    private long timer_max;

    /**
     * Returning null from this and getInfoContents leaves the map's default info window in use.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
