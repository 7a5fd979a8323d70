/*
 * Runs a multi-stage panel for asking a helper to park the user's car. One inflated layout holds
 * four stacked sub-panels: post a request, search for helpers, go to pick-up, and car parked. Each
 * branch of getDispatchInfo shows one panel and hides the other three. Most server actions
 * (submit, select, close, cancel, start) call getDispatchInfo again on success, so the status the
 * server returns decides the panel. Location fixes are stored in lp and either redrawn on the
 * search map or used to plan a driving route on the pick-up map. init must run before any server
 * call because userControl is only created there, and the host must forward map lifecycle calls to
 * the onMap methods.
 */
package com.up.uparking.ui.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.amap.api.maps.TextureMapView;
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
import com.amap.api.services.route.WalkRouteResult;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.bll.user.bean.CarInfo;
import com.up.uparking.bll.user.bean.DispatchInfoBack;
import com.up.uparking.bll.user.bean.DispatchReq;
import com.up.uparking.bll.user.bean.GrabOrderBack;
import com.up.uparking.bll.user.bean.GrabOrderContext;
import com.up.uparking.bll.user.bean.GrabOrderListBack;
import com.up.uparking.bll.user.bean.GrabOrderListContext;
import com.up.uparking.bll.user.bean.GrabUserInfo;
import com.up.uparking.bll.user.bean.MyCarListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.activity.CarAddActivity;
import com.up.uparking.ui.activity.DriveNavigationActivity;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.MapPositionActivity;
import com.up.uparking.ui.activity.PosterActivity;
import com.up.uparking.ui.activity.UparkingApplication;
import com.up.uparking.ui.activity.WalkRouteActivity;
import com.up.uparking.ui.adapter.HelperSearchAdapter;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.FormulaUtil;
import com.up.uparking.util.map.overlay.DrivingRouteOverlay;
import com.up.uparking.util.map.overlay.GrabOrderPoiOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动停车自定义控件
 */
public class ManualParkCustomView extends RelativeLayout implements
        SelectorChangedListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener {

    /**
     * 组件声明区域
     */
    /************************************** 发布停车需求页相关 组件定义 ************************************/
    private RelativeLayout ry_createOrder; // 发布停车需求
    /**
     * Shows the chosen park address; commitParkReq reads this text back and sends it as the
     * request address, so whatever is displayed here is what gets submitted.
     */
    private TextView txt_curPlace; // 选择停车位置
    private ImageView txt_selectPlace; // 选择停车点
    private TextView txt_nickname; // 昵称
    /**
     * Prefilled with the previous dispatch's phone when the create panel is shown; commitParkReq
     * trims it and requires it to be non-empty and to pass StringUtil.isMobilePhoneNumber.
     */
    private TextView input_phone; // 停车关联手机号
    /**
     * Holds the selected plate; it is set from the loaded car list, from the wheel selector, or
     * from the previous dispatch plate, and commitParkReq refuses to submit while it is empty.
     */
    private TextView txt_carNumber; // 停车车辆
    private TextView txt_disclaimer; // 免责说明
    private TextView txt_read;  // 阅读查看
    private Button btn_commite; // 提交
    /**
     * Must be checked before commitParkReq sends anything; an unchecked box stops the submit with
     * a toast before any other validation runs.
     */
    private CheckBox box_agree; // 同意选项
    /**
     * Opens the wheel selector when plates are loaded, or CarAddActivity when carList is empty.
     */
    private RelativeLayout layout_carNum; // 车辆选择
    /**
     * txt_addCar and img_next are toggled as a pair by getMyCarList: the arrow when the user has
     * cars, the add link when there are none.
     */
    private TextView txt_addCar; // 添加车辆
    private ImageView img_next; // 下一步按钮

    /************************************** 搜索停车员相关 组件定义 ************************************/
    private RelativeLayout ry_searching; // 搜索停车需求
    private TextureMapView mapView_search; // 地图
    private TextView txt_skip; // 搜索跳过
    // 列表
    private RelativeLayout layout_list;
    /**
     * clearGrabOrderListData clears the search map only while this layout is visible; the adapter
     * is cleared either way.
     */
    private RelativeLayout layout_map; // 地图样式
    private ListView helperListView; // 助停列表
    /**
     * Its text doubles as the mode state; the click handler compares it with 地图模式 to decide which
     * way to switch.
     */
    private TextView txt_mode; // 切换模式
    private Button btn_close; // 关闭停车需求
    private Button btn_reflush; // 发送全员提示

    // 地图
    private RelativeLayout layout_grabInfo; // 布局
    private TextView txt_nickName; // 昵称
    private TextView txt_fee; // 费用标准
    private TextView txt_count; // 接单量
    private TextView txt_score; // 评分
    private TextView txt_distance; // 距离
    /**
     * Its tag carries the GrabUserInfo last shown by showGrabUserInfo; selectGrabOrder reads the
     * tag back to know which helper to confirm.
     */
    private TextView txt_select; // 选定
    private ImageView img_portrait; // 头像

    /************************************** 进入第一段停车路程阶段相关 组件定义 ************************************/
    private RelativeLayout ry_beParking; // 即将提车
    private TextureMapView mapView_be; // 地图
    /**
     * The only map that uses this view as LocationSource; onDriveRouteSearched draws the route
     * from the current fix to the helper's park point on it.
     */
    private AMap mAMap_be; // 地图类对象
    private ImageView img_portrait_be; // 协停人员头像
    private TextView txt_nickname_be; // 昵称
    private TextView txt_phone_be; // 手机号
    private TextView txt_time_be; // 时间
    private TextView txt_skip_be; // 跳过
    private TextView txt_navigate_be; // 导航
    private Button btn_cancel_be; // 取消订单
    private Button btn_start_be; // 确认提车
    private TextView txt_address_be; // 地址

    /************************************** 进入第二段停车路程阶段相关 组件定义 ************************************/
    private RelativeLayout ry_hasParking; // 已成功提车
    private ImageView img_portrait_has; // 协停人头像
    private TextView txt_nickname_has; // 昵称
    private TextView txt_phone_has; // 电话
    private TextView txt_time_has; // 时间
    private TextView txt_feel_has; // 费用标准
    private Button btn_commite_has; // 取回爱车
    private Button btn_out_has; // 申请出场

    /**
     * 变量声明区域
     */
    private GrabOrderContext grabContext; // 协停员对象保存
    /**
     * parkLon and parkLat come from setPosition or from UparkingApplication in getDispatchInfo;
     * they default to 0, which commitParkReq rejects.
     */
    private double parkLon; // 本人停车点经度
    private double parkLat; // 本人停车点纬度
    private String parkAddress; // 停车地址
    /**
     * Plate of the previous dispatch, kept so getMyCarList can reselect it if it is still among
     * the user's cars after the list reloads.
     */
    private String dispatchCarNumber; // 预约车牌
    /**
     * Plate strings fed to the wheel selector, cleared and rebuilt on every car list load;
     * carInfoList keeps the matching CarInfo objects in the same order.
     */
    private List<String> carList = new ArrayList<String>(); // 车辆选择列表
    private List<CarInfo> carInfoList = null; // 获取车辆列表结果对象
    /**
     * Created lazily by initSelectWindow on first use and reused for later selections.
     */
    private WheelSelectorWindow selectorWin; // 车辆选择窗体对象
    private ImageLoader iImageLoader; //图片加载类
    /**
     * Only created in init, so every method that calls the server assumes init has already run.
     */
    private UserControl userControl; //帮停控制类


    /**
     * 构造函数区域
     */
    public ManualParkCustomView(Context context) {
        super(context);
        mcontext = context;
        initview(context);
    }

    /**
     * All three constructors do the same work: store the context and inflate and bind every panel.
     * userControl stays null until init is called.
     */
    public ManualParkCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        initview(context);
    }

    public ManualParkCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        initview(context);
    }


    /**
     * 外部调用函数区域
     */
    private LatLonPoint lp = null; //经纬度信息
    /**
     * lpName, lpAddr, lpCity, lpProvince and lpDistrict are refreshed from a fix only while the
     * pick-up panel is visible; navigateBe uses lpName and lpAddr as the trip start.
     */
    private String lpName = ""; //所在点名称
    private String lpAddr = ""; //所在点地址
    private String lpCity = "成都"; // 所在点城市
    private String lpProvince = ""; // 所在点省份
    private String lpDistrict = ""; // 所在点区县

    /**
     * Must run before getDispatchInfo, getMyCarList or any button that reaches the server. The
     * context given here replaces the constructor's one and is later cast to Activity to start
     * activities for result.
     */
    public void init(Context context){
        mcontext = context;
        userControl = new UserControl(true,MiniApp.mContext); // 用户控制类对象初始化
    }

    /**
     * 手动停车控制函数区域
     */
    private Context mcontext;
    /**
     * Backs the helper list; its list is also the source that addMapMarkersInfo and
     * removeMapMarkersInfo redraw the map markers from.
     */
    private HelperSearchAdapter helperAdapter; // 帮停员适配器


    /**
     * 控件按钮监听区域
     */
    View.OnClickListener btnClickedListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. Every case first returns when
            // CheckUtil.isFastDoubleClick reports a repeat tap, so a quick double tap does not
            // start the same action twice.
            switch (v.getId()) {
                //发起停车需求
                case R.id.btn_commite: {
                  if(CheckUtil.isFastDoubleClick())return;
                  commitParkReq();
                }
                break;
                //选择车辆
                case R.id.layout_carNum: {
                    if(CheckUtil.isFastDoubleClick())return;
                    // With no plates there is nothing to pick, so the tap goes to CarAddActivity
                    // instead. Its result reaches the host activity under request code 1089, the
                    // same code the add-car link uses.
                    if(carList == null || carList.size() <= 0){
                        Intent intent = new Intent(mcontext, CarAddActivity.class);
                        ((Activity) mcontext).startActivityForResult(intent, 1089);
                        return;
                    }
                    initSelectWindow();
                    // The layout id is passed as the window tag, and SelectorChanged checks that
                    // tag before writing the chosen plate into txt_carNumber.
                    selectorWin.setUpData(carList.toArray(new String[carList.size()]), 5, 0, R.id.layout_carNum);
                }
                break;
                // 停车地点选择
                case R.id.txt_selectPlace: {
                    if(CheckUtil.isFastDoubleClick())return;
                    // MapPositionActivity's result reaches the host activity under request code
                    // 1088; setPosition is the public method that takes an address and coordinates
                    // into this view.
                    Intent intent = new Intent(mcontext, MapPositionActivity.class);
                    ((Activity)mcontext).startActivityForResult(intent, 1088);
                }
                break;
                // 添加车辆
                case R.id.txt_addCar: {
                    if(CheckUtil.isFastDoubleClick())return;
                    Intent intent = new Intent(mcontext, CarAddActivity.class);
                    ((Activity) mcontext).startActivityForResult(intent, 1089);
                }
                break;
                // 阅读说明
                case R.id.txt_read: {
                    if(CheckUtil.isFastDoubleClick())return;
                    // PosterActivity gets the disclaimer page address, a title and a flag that
                    // turns sharing off.
                    Intent intent = new Intent(mcontext, PosterActivity.class);
                    intent.putExtra("path", NetRequestURL.orderUrl);
                    intent.putExtra("title", "优趴发单停车免责说明");
                    intent.putExtra("isShare",false);
                    mcontext.startActivity(intent);
                }
                break;

                /************************** 搜索协停员阶段   ***********************/
                // 切换模式
                case R.id.txt_mode: {
                    if(CheckUtil.isFastDoubleClick())return;
                    // The label alternates: when it reads 地图模式 the tap calls switchMode(1), which
                    // hides the list and relabels it 列表模式. Any other text calls switchMode(2),
                    // which shows the list and restores 地图模式.
                    String mode = txt_mode.getText().toString().trim();
                    if (mode.equals("地图模式")) {
                        switchMode(1);
                    }else{
                        switchMode(2);
                    }

                }
                break;
                // 取消意向
                case R.id.btn_close: {
                    if(CheckUtil.isFastDoubleClick())return;
                    // Only opens a confirmation; the dispatch is closed from the dialog's positive
                    // button.
                    closeDialog();
                }
                break;
                // 一键通知
                case R.id.btn_reflush: {
                    if(CheckUtil.isFastDoubleClick())return;
                    // Re-sends the request to nearby helpers; see reflushDispatch for how the list
                    // is reset.
                    reflushDispatch();
                }
                break;
                // 选定
                case R.id.txt_select: {
                    if(CheckUtil.isFastDoubleClick())return;
                    // Confirms whichever helper the info card last showed; nothing is sent if no
                    // card has been shown yet.
                    selectGrabOrder();
                }
                break;

                /********************** 提取车辆阶段    ***************************/
                // 导航
                case R.id.txt_navigate_be:
                    if(CheckUtil.isFastDoubleClick())return;
                    // Needs both a location fix and the loaded grab order; navigateBe toasts and
                    // stops without them.
                    navigateBe();
                    break;
                // 电话
                case R.id.txt_phone_be:
                    if(CheckUtil.isFastDoubleClick())return;
                    break;
                // 取消订单
                case R.id.btn_cancel_be:
                    if(CheckUtil.isFastDoubleClick())return;
                    // Opens a confirmation; the order is cancelled only from its positive button.
                    cancelDialog();
                    break;
                // 确认停车
                case R.id.btn_start_be:
                    if(CheckUtil.isFastDoubleClick())return;
                    // Opens a confirmation; the start request is sent only from its positive
                    // button.
                    startDialog();
                    break;

                /******************** 取回爱车阶段 *********************/
                // 电话
                case R.id.txt_phone_has:
                    if(CheckUtil.isFastDoubleClick())return;
                    break;
                // 取回爱车
                case R.id.btn_commite_has:
                    if(CheckUtil.isFastDoubleClick())return;
                    // Passes the park coordinates and name that getDispatchInfo stored in the
                    // parked stage. They stay 0 and null until a status-4 dispatch has been
                    // loaded.
                    Intent plan = new Intent(mcontext,
                            WalkRouteActivity.class);
                    plan.putExtra("lat", lat_has);
                    plan.putExtra("lon", lon_has);
                    plan.putExtra("address", addr_has);
                    mcontext.startActivity(plan);
                    break;
                // 申请出场
                case R.id.btn_out_has:
                    if(CheckUtil.isFastDoubleClick())return;
                    // The button is disabled inside applyOut until the request ends, and on
                    // success a 30-second countdown keeps it disabled longer.
                    applyOut();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 控件方法区域
     */

    /************************************   下订单   *****************************************/
    //对话框设置
    MyDialog.Builder closeBuilder = null; // 要显示的内容
    /**
     * exitBuilder and exitdialog are shared by cancelDialog and startDialog; each call builds a
     * new builder and overwrites the dialog reference.
     */
    MyDialog.Builder exitBuilder = null; // 要显示的内容
    Dialog closedialog;//取消接单对话框
    // 取消停车订单
    Dialog exitdialog;//退出对话框

    /**
     * Countdown started after a successful applyOut; it is kept so that a new apply can cancel the
     * previous timer before starting another.
     */
    private MyCount mc = null; //申请出厂计时
    /**
     * 初始化控件方法
     *
     * @param context
     */
    private void initview(Context context) {
        // Inflates the layout into this view, binds every panel's widgets and listeners, and sets
        // up both maps. It runs from the constructors, before init, so it must not touch
        // userControl.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.manualpark_customview, this);
        //发布停车需求 初始化
        ry_createOrder = (RelativeLayout) findViewById(R.id.ry_createOrder); // 发布停车需求
        txt_curPlace = (TextView) findViewById(R.id.txt_curPlace); // 当前停车地址
        txt_nickname = (TextView) findViewById(R.id.txt_nickname); // 昵称
        input_phone = (TextView) findViewById(R.id.input_phone); // 电话
        txt_carNumber = (TextView) findViewById(R.id.txt_carNumber); // 车牌
        txt_selectPlace = (ImageView) findViewById(R.id.txt_selectPlace); // 选择停车点
        txt_disclaimer = (TextView) findViewById(R.id.txt_disclaimer); // 说明
        txt_read = (TextView) findViewById(R.id.txt_read); // 免责说明
        btn_commite = (Button) findViewById(R.id.btn_commite); // 提交
        box_agree = (CheckBox) findViewById(R.id.box_agree); // 阅读声明
        layout_carNum = (RelativeLayout) findViewById(R.id.layout_carNum); // 选择车辆
        img_next = (ImageView) findViewById(R.id.img_next2); // 箭头
        txt_addCar = (TextView)findViewById(R.id.txt_addCar); // 添加车辆

        // 监听器
        txt_selectPlace.setOnClickListener(btnClickedListener); // 停车点选择
        txt_read.setOnClickListener(btnClickedListener); // 下订单说明
        btn_commite.setOnClickListener(btnClickedListener); // 提交订单
        layout_carNum.setOnClickListener(btnClickedListener); // 选择车牌
        txt_addCar.setOnClickListener(btnClickedListener); // 添加车辆
        box_agree.setOnClickListener(btnClickedListener); // 声明书


        // 搜索帮停阶段 初始化
        ry_searching = (RelativeLayout) findViewById(R.id.ry_searching);
        mapView_search = (TextureMapView) findViewById(R.id.mapView_search);
        txt_skip = (TextView) findViewById(R.id.txt_skip);
        layout_map = (RelativeLayout) findViewById(R.id.layout_map);
        layout_list = (RelativeLayout) findViewById(R.id.layout_list);
        helperListView = (ListView) findViewById(R.id.helperListView);
        txt_mode = (TextView) findViewById(R.id.txt_mode);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_reflush = (Button) findViewById(R.id.btn_reflush);
        layout_grabInfo = (RelativeLayout) findViewById(R.id.layout_grabInfo);
        txt_nickName = (TextView) findViewById(R.id.txt_nickName);
        txt_fee = (TextView) findViewById(R.id.txt_fee);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_score = (TextView) findViewById(R.id.txt_score);
        txt_distance = (TextView) findViewById(R.id.txt_distance);
        txt_select = (TextView) findViewById(R.id.txt_select);
        img_portrait = (ImageView) findViewById(R.id.img_portrait);

        // 搜索阶段 监听器
        txt_mode.setOnClickListener(btnClickedListener);
        btn_close.setOnClickListener(btnClickedListener);
        btn_reflush.setOnClickListener(btnClickedListener);
        txt_select.setOnClickListener(btnClickedListener);

        // 搜索阶段 数据显示
        iImageLoader = new ImageLoader(MiniApp.mContext);
        helperAdapter = new HelperSearchAdapter(context);
        helperListView.setAdapter(helperAdapter);

        // The search map sends map and marker taps to this view and starts at a fixed point at
        // zoom 3 until setMapCurrentPos moves the camera to a fix.
        if (mAMap_search == null) {
            mAMap_search = mapView_search.getMap();
            mAMap_search.setOnMapClickListener(this);
            mAMap_search.setOnMarkerClickListener(this);
            mAMap_search.getUiSettings().setZoomControlsEnabled(false);
            mAMap_search.getUiSettings().setLogoBottomMargin(-150);
            mAMap_search.moveCamera(CameraUpdateFactory.newLatLngZoom(
            AMapUtil.convertToLatLng(new LatLonPoint(39.993743, 116.472995)), 3));
        }

        // 进入停车路程--即将提车 初始化
        ry_beParking = (RelativeLayout) findViewById(R.id.ry_beParking);
        mapView_be = (TextureMapView) findViewById(R.id.mapView_be);
        img_portrait_be = (ImageView) findViewById(R.id.img_portrait_be);
        txt_nickname_be = (TextView) findViewById(R.id.txt_nickname_be);
        txt_phone_be = (TextView) findViewById(R.id.txt_phone_be);
        txt_time_be = (TextView) findViewById(R.id.txt_time_be);
        txt_skip_be = (TextView) findViewById(R.id.txt_skip_be);
        txt_navigate_be = (TextView) findViewById(R.id.txt_navigate_be);
        btn_cancel_be = (Button) findViewById(R.id.btn_cancel_be);
        btn_start_be = (Button) findViewById(R.id.btn_start_be);
        txt_address_be = (TextView)findViewById(R.id.txt_address_be);

        // 即将提车阶段 监听器
        txt_phone_be.setOnClickListener(btnClickedListener);
        txt_navigate_be.setOnClickListener(btnClickedListener);
        btn_cancel_be.setOnClickListener(btnClickedListener);
        btn_start_be.setOnClickListener(btnClickedListener);

        // 即将提车阶段 数据显示

        if (mAMap_be == null) {
            // activate and deactivate are empty, so location for this map does not come through
            // the LocationSource path; fixes come from the client created in startLocation.
            mAMap_be = mapView_be.getMap();
            mAMap_be.setLocationSource(this); // 设置定位监听
            mAMap_be.getUiSettings().setZoomControlsEnabled(false);
            mAMap_be.getUiSettings().setLogoBottomMargin(-150);
            mAMap_be.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    AMapUtil.convertToLatLng(new LatLonPoint(39.993743, 116.472995)), 3));
        }


        // 进入停车路程--取回爱车 初始化
        ry_hasParking = (RelativeLayout) findViewById(R.id.ry_hasParking);
        img_portrait_has = (ImageView) findViewById(R.id.img_portrait_has);
        txt_nickname_has = (TextView) findViewById(R.id.txt_nickname_has);
        txt_phone_has = (TextView) findViewById(R.id.txt_phone_has);
        txt_time_has = (TextView) findViewById(R.id.txt_time_has);
        txt_feel_has = (TextView) findViewById(R.id.txt_feel_has);
        btn_commite_has = (Button) findViewById(R.id.btn_commite_has);
        btn_out_has = (Button) findViewById(R.id.btn_out_has);

        // 监听器
        txt_phone_has.setOnClickListener(btnClickedListener);
        btn_commite_has.setOnClickListener(btnClickedListener);
        btn_out_has.setOnClickListener(btnClickedListener);

    }

    // 获取选择车辆信息
    public void getMyCarList(){
        // Loads the user's cars and refreshes the plate shown. When cars exist, carList is rebuilt
        // and the plate shown is dispatchCarNumber if it is still in the list, otherwise the first
        // car. Example: cars A and B with a previous plate B shows B; a previous plate C shows A.
        // A failed call changes nothing.
        userControl.myCarList(new UserCallBack(){
            @Override
            public void onMyCarList(boolean isSuccess, int errcode,
                                            String msg, MyCarListBack rst) {
                super.onMyCarList(isSuccess, errcode, msg, rst);
                if(isSuccess && rst != null && rst.getContext() != null && rst.getContext() != null){
                    // An empty car list clears the plates and shows the add-car link in place of
                    // the arrow.
                    if(rst.getContext().getCarList() == null || rst.getContext().getCarList().size() == 0){
                        // With no cars, carList is emptied as well, so the next tap on the plate
                        // row goes to CarAddActivity.
                        carList.clear();
                        txt_carNumber.setText("");
                        img_next.setVisibility(View.GONE);
                        txt_addCar.setVisibility(View.VISIBLE);
                        return;
                    }
                    if(rst.getContext().getCarList() != null && rst.getContext().getCarList().size() > 0){
                        img_next.setVisibility(View.VISIBLE);
                        txt_addCar.setVisibility(View.GONE);
                        carList.clear();
                        for(int i = 0; i < rst.getContext().getCarList().size();i++){
                            carList.add(rst.getContext().getCarList().get(i).getCarNumber());
                        }

                        // Replaced only when the list is non-empty; an empty result leaves any
                        // earlier CarInfo list in place.
                        carInfoList = rst.getContext().getCarList();
                        // 保存之前预约车号，重新预约点单
                        if(StringUtil.isEmpty(dispatchCarNumber)){
                            txt_carNumber
                                    .setText(rst.getContext().getCarList().get(0).getCarNumber());
                        }else{
                            boolean isExist = false;
                            // Linear search by string equality over the plates just loaded.
                            for(int i = 0; i < carList.size();i++){
                                if(carList.get(i).equals(dispatchCarNumber)){
                                    isExist = true;
                                    break;
                                }
                            }
                            if(isExist) {
                                txt_carNumber.setText(dispatchCarNumber);
                            }else{
                                txt_carNumber.setText(rst.getContext().getCarList().get(0).getCarNumber());
                            }
                        }
                    }else {
                        img_next.setVisibility(View.GONE);
                        txt_addCar.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    // 发布点单需求
    private void commitParkReq() {
        // region 初始检查
        if (!box_agree.isChecked()) {

            ToastUtil.showToast(MiniApp.mContext, "发布停车需求,须同意《优趴发单停车免责说明》");
            return;
        }
        // Checks run in a fixed order (agreement box, plate, phone present, phone format, then
        // coordinates); the first failure shows its toast and returns, so only one message appears
        // per tap.
        String carNum = txt_carNumber.getText().toString().trim();
        if(StringUtil.isEmpty(carNum)) {
            ToastUtil.showToast(MiniApp.mContext, "请先添加车牌信息!");
            return;
        }
        // endregion

        DispatchReq dReq = new DispatchReq(); // controller点单对象
        // Address and plate are read from the displayed text, so they match what the user sees at
        // the moment of the tap.
        String address = txt_curPlace.getText().toString().trim(); // 地址
        String carNumber = txt_carNumber.getText().toString().trim(); // 车牌信息
        String phone = input_phone.getText().toString().trim(); // 电话
        if(StringUtil.isEmpty(phone)){
            ToastUtil.showToast(MiniApp.mContext, "请输入手机号码!");
            return;
        }

        if(!StringUtil.isMobilePhoneNumber(phone)){
            ToastUtil.showToast(MiniApp.mContext, "请检查手机号码是否正确!");
            return;
        }

        // Both coordinates must be above zero; the unset default of 0 fails here and shows 当前位置有误
        // without sending anything.
        if (parkLat > 0 && parkLon > 0) {

            // 对象填充
            dReq.setAddress(address);
            dReq.setCarNumber(carNumber);
            dReq.setPhone(phone);
            dReq.setLat(parkLat);
            dReq.setLon(parkLon);

            // 防止重复提交
            btn_commite.setClickable(false);

            // 发布停车需求
            userControl.openDispatch(dReq,new UserCallBack(){
                @Override
                public void onOpenDispatch(boolean isSuccess, int errcode, String msg) {
                    super.onOpenDispatch(isSuccess, errcode, msg);
                    // Re-enabled in both outcomes, so a failed submit can be retried after the
                    // toast.
                    btn_commite.setClickable(true);
                    if(isSuccess){

                        // On success this view does not switch panels itself; getDispatchInfo
                        // picks the panel from the status the server now returns.
                        getDispatchInfo();

                    }else{
                        ToastUtil.showToast(MiniApp.mContext, msg);
                    }

                }
            });
        } else {
            ToastUtil.showToast(MiniApp.mContext, "当前位置有误！");
        }
    }


    /** 车辆信息选择 **/
    private void initSelectWindow() {
        // Created once and reused; showAtLocation then anchors it to the bottom of the screen.
        if (selectorWin == null) {
            selectorWin = new WheelSelectorWindow(mcontext, this);
        }
        //从底部显示这个窗口
        selectorWin.showAtLocation((View) findViewById(R.id.layout_carNum), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void SelectorChanged(int selectedPosition, String selectedStr,
                                int SelectorWindowTag) {
        // The tag separates this window's selections from any other selector that reports through
        // this listener.
        if (SelectorWindowTag == R.id.layout_carNum) {
            txt_carNumber.setText(selectedStr);
        }

    }

    /**
     * Overrides the park point used by commitParkReq; getDispatchInfo resets it from
     * UparkingApplication whenever the create panel is shown again.
     */
    public  void setPosition(String address, double lat, double lon){
        parkLon = lon; //设置停车点经纬度信息
        parkLat = lat;
        parkAddress = address; //停车地址
        txt_curPlace.setText(address);
    }


    /**************************** 帮停搜索阶段  *******************************/

    private GrabOrderPoiOverlay grabOrderOverlay;//poi搜索图层
    private AMap mAMap_search; // 地图类对象
    // 获取协停员列表
    private void getGrabOrderList(){
        // Only a successful, non-empty list is shown. Failed or empty results leave the list and
        // map as they are, which the status-2 branch has already cleared.
        userControl.getGrabOrderList(new UserCallBack(){
            @Override
            public void onGetGrabOrderList(boolean isSuccess, int errcode,
                                        String msg, GrabOrderListBack rst) {
                super.onGetGrabOrderList(isSuccess, errcode, msg, rst);
                if(isSuccess && rst != null && rst.getContext() != null &&  rst.getContext().getList() != null && rst.getContext().getList().size() > 0){
                    showGrabOrderListData(rst.getContext());
                }
            }
        });
    }

    // 切换地图列表模式
    private void switchMode(int mode) {
        // Mode 1 shows the map alone; mode 2 shows the list as well. Any other value changes
        // nothing.
        if (mode == 1) {

            layout_map.setVisibility(View.VISIBLE);
            layout_list.setVisibility(View.GONE);
            txt_mode.setText("列表模式");

        } else if (mode == 2) {
            layout_map.setVisibility(View.VISIBLE);
            layout_list.setVisibility(View.VISIBLE);
            txt_mode.setText("地图模式");

        }
    }

    // 选择助停人员
    private void selectGrabOrder(){
        // Relies on the tag set by showGrabUserInfo, so selecting works only after a marker has
        // been tapped. A failed confirmation shows no message.
        GrabUserInfo grabUserInfo =  (GrabUserInfo)txt_select.getTag();
        if(grabUserInfo == null){
            ToastUtil.showToast(MiniApp.mContext, "抱歉,抢单人信息错误!");
            return;
        }
        userControl.confirmGrabOrder(grabUserInfo.getUserOid(),new UserCallBack(){
            @Override
            public void onConfirmGrabOrder(boolean isSuccess, int errcode,
                                           String msg) {
                super.onConfirmGrabOrder(isSuccess, errcode, msg);
                if(isSuccess){
                    ToastUtil.showToast(MiniApp.mContext, "已成功选定!");
                    getDispatchInfo();
                }
            }
        });

    }

    // 关闭搜索阶段
    private void closeDialog() {
        // Builds a new two-button dialog each time; 否 only dismisses, 是 closes the dispatch.
        closeBuilder = new MyDialog.Builder(mcontext);
        closeBuilder
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 防多点
                        if(CheckUtil.isFastDoubleClick())return;
                        // The positive button has its own repeat-tap check, separate from the one
                        // in the outer click listener.
                        dialog.dismiss();
                        closeDispatch();
                    }
                });
        closedialog = closeBuilder.twoButton("确定取消停车？", false);
        closedialog.show();
    }

    // 关闭我的停车需求
    private void closeDispatch(){
        // Disabled while the close request runs and re-enabled in both outcomes; on success
        // getDispatchInfo moves the view to whatever stage the server reports.
        btn_close.setClickable(false);
        userControl.closeDispatch(new UserCallBack(){
            @Override
            public void onCloseDispatch(boolean isSuccess, int errcode,
                                           String msg) {
                super.onCloseDispatch(isSuccess, errcode, msg);
                btn_close.setClickable(true);
                if(isSuccess){
                    ToastUtil.showToast(MiniApp.mContext, "取消成功!");
                    getDispatchInfo();
                }else{
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        }); 
    }

    // 全员广播
    private void reflushDispatch(){
        // Clears helpers from the adapter and map as soon as the call returns. The notice toast
        // shows in both outcomes, and on failure a second toast shows the server message.
        btn_reflush.setClickable(false);
        userControl.reflushDispatch(new UserCallBack(){
            @Override
            public void onReflushDispatch(boolean isSuccess, int errcode,
                                        String msg) {
                super.onReflushDispatch(isSuccess, errcode, msg);
                btn_reflush.setClickable(true);
                
                // 默认刷新
                clearGrabOrderListData();
                
                ToastUtil.showToast(MiniApp.mContext, "已将您的停车需求,重新推送给周边的协停人员...");
                if(!isSuccess){
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    // 清除协停员数据
    private void clearGrabOrderListData(){
        // mAMap_search.clear removes every overlay on that map, including the location needle, not
        // only the helper markers.
        if(layout_map.getVisibility() == View.VISIBLE){
            // 地图数据清除
            mAMap_search.clear();
        }
        helperAdapter.ClearList();
    }

    // 显示协停员列表
    private void showGrabOrderListData(GrabOrderListContext grabOrderListContext){
        // The adapter and the map are filled from the same list, so the list rows and the markers
        // match.
        helperAdapter.setList(grabOrderListContext.getList());
        showMapMarkersList(grabOrderListContext);
    }

    // 显示协停员列表到地图标识处
    private void showMapMarkersList(GrabOrderListContext grabOrderListContext){
        // Redraws from scratch: clear the map, put the location needle back, then add one overlay
        // holding the whole list.
        mAMap_search.clear();
        setMapCurrentPos();
        if(grabOrderListContext != null && grabOrderListContext.getList().size() > 0){
            grabOrderOverlay = new GrabOrderPoiOverlay(
                    mcontext, mAMap_search, grabOrderListContext.getList());
            grabOrderOverlay.addToMap();
        }
    }

    // 出现互停客
    public void addGrabOrderInfo(GrabUserInfo grabUserInfo){
        // 仅在搜索阶段显示
        if(ry_searching.getVisibility() != View.VISIBLE)return;
        // Ignored outside the search stage, so helper updates that arrive after a helper is chosen
        // do not change the list or map.
        helperAdapter.addGrabOrderInfo(grabUserInfo);
        addMapMarkersInfo(grabUserInfo);
    }

    // 互停客取消
    public void removeGrabOrderInfo(GrabUserInfo grabUserInfo){
        // 仅在搜索阶段显示
        if(ry_searching.getVisibility() != View.VISIBLE)return;
        helperAdapter.removeGrabOrderInfo(grabUserInfo);
        removeMapMarkersInfo(grabUserInfo);
    }

    // 添加互停员位置到地图
    private void addMapMarkersInfo(GrabUserInfo grabUserInfo){
        // 先移除
        if(grabOrderOverlay != null){
            // The argument is not used; all markers are rebuilt from the adapter list, which
            // addGrabOrderInfo has just updated.
            grabOrderOverlay.removeFromMap();
        }

        mAMap_search.clear();
        setMapCurrentPos();
        if(helperAdapter.getList() != null && helperAdapter.getList().size() > 0){
            grabOrderOverlay = new GrabOrderPoiOverlay(
                    mcontext, mAMap_search, helperAdapter.getList());
            grabOrderOverlay.addToMap();
        }
    }

    // 移除互停员位置到地图
    private void removeMapMarkersInfo(GrabUserInfo grabUserInfo){

        // 先移除
        if(grabOrderOverlay != null){
            // Same full rebuild as addMapMarkersInfo, from the adapter list that
            // removeGrabOrderInfo has just shortened; an empty list leaves only the location
            // needle.
            grabOrderOverlay.removeFromMap();
        }

        mAMap_search.clear();
        setMapCurrentPos();
        if(helperAdapter.getList() != null && helperAdapter.getList().size() > 0){
            grabOrderOverlay = new GrabOrderPoiOverlay(
                    mcontext, mAMap_search, helperAdapter.getList());
            grabOrderOverlay.addToMap();
        }
    }

    // 设置当前点在图的标识
    private void setMapCurrentPos(){
        // Does nothing until a fix exists. Otherwise it adds the needle at lp and animates to zoom
        // 17. Because callers clear the map first, the needle is re-added on every redraw.
        if (lp != null) {
            mAMap_search.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(
                                    getResources(),
                                    R.drawable.u_location_needle)))
                    .position(new LatLng(lp.getLatitude(), lp.getLongitude())));
            mAMap_search.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(
                            AMapUtil.convertToLatLng(new LatLonPoint(lp
                                    .getLatitude(), lp.getLongitude())),
                            17f));
        }

    }

    /***************************** 地图点击响应事件   *************************/
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without an attached object, such as the location needle, are ignored, and an
        // object that is not a GrabUserInfo fails the cast and is swallowed. Returning true in
        // every case tells the map the tap was handled.
        if(marker.getObject() == null)return true;
        try{
            GrabUserInfo grabOrderInfo = (GrabUserInfo)marker.getObject();
            if(grabOrderInfo == null)return true;
            showGrabUserInfo(grabOrderInfo);
        }catch(Exception e){

        }

        return true;
    }

    // 显示协停员信息
    private void showGrabUserInfo(GrabUserInfo grabUserInfo){
        // Fills the card from the helper: the name falls back to the phone, the distance to 距离:--,
        // and the avatar to the bundled default image made round.
        layout_grabInfo.setVisibility(View.VISIBLE);
        txt_fee.setText(grabUserInfo.getParkFeeStr());
        txt_count.setText("接单:" + grabUserInfo.getGrabCount() + "单");
        txt_score.setText(grabUserInfo.getGrabGrade());
        if(StringUtil.isEmpty(grabUserInfo.getDistance())){
            txt_distance.setText("距离:--");
        }else{
            txt_distance.setText("距离:" + grabUserInfo.getDistance());
        }
        txt_select.setTag(grabUserInfo);

        // 互停员名称
        if (StringUtil.isEmpty(grabUserInfo.getGrabUserName())) {
            txt_nickName.setText(grabUserInfo.getGrabPhone());
        } else {
            txt_nickName.setText(grabUserInfo.getGrabUserName());
        }

        // 互停员图像
        if (!StringUtil.isEmpty(grabUserInfo.getGrabUserFace())) {
            iImageLoader.setRoundImageViewData(grabUserInfo.getGrabUserFace(),
                    img_portrait, 0);
        } else {
            Bitmap faceBmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.u_avator_default);
            if (faceBmp != null) {
                img_portrait.setImageBitmap(ImageUtil.toRoundBitmap(faceBmp));
            }
        }

    }

    // 地图点击事件
    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map background hides the helper card; taps on markers go to onMarkerClick
        // instead.
        if(layout_grabInfo.getVisibility() == View.VISIBLE){
            layout_grabInfo.setVisibility(View.GONE);
        }
    }


    /************************************* 定位程序 *********************************************/
    private LocationSource.OnLocationChangedListener mListener; // 地图定位监听类
    private AMapLocationClient mlocationClient; // 定位客户端对象
    private AMapLocationClientOption mLocationOption; // 定位对象


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {
        
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Handles the one-shot fix requested by startLocation. A fix within 5 meters of lp is
        // dropped; because startLocation sets lp to null, the first fix after each request always
        // passes. Example: a new fix 3 m from lp returns early, while one 8 m away replaces lp.
        if (aMapLocation != null)
        {
            if (aMapLocation.getErrorCode() == 0)
            {
                //定位成功回调信息，设置相关消息
                mlocationClient.stopLocation();
                // A successful fix stops the client, so another fix needs another startLocation.
                double longitude = aMapLocation.getLongitude();
                double latitude = aMapLocation.getLatitude();
                if (lp != null && FormulaUtil.getDistanceMeter(longitude,
                        latitude, lp.getLongitude(), lp.getLatitude()) < 5) {// 距离小于5不刷新
                    return;
                }
                lp = new LatLonPoint(latitude, longitude);

                // What the fix feeds depends on the visible panel: the search map gets its needle
                // redrawn, while the pick-up panel stores place names, publishes the city to
                // UparkingApplication and plans a route if the grab order has loaded.
                if(ry_searching.getVisibility() == View.VISIBLE){
                    // 地图重绘
                    setMapCurrentPos();
                }else if(ry_beParking.getVisibility() == View.VISIBLE){
                    lpName = aMapLocation.getPoiName();
                    lpAddr = aMapLocation.getAddress();
                    lpCity = aMapLocation.getCity();
                    lpDistrict = aMapLocation.getDistrict();
                    lpProvince = aMapLocation.getProvince();
                    UparkingApplication.setLpCity(lpCity);
                    UparkingApplication.setLpPCD(lpProvince + lpCity + lpDistrict);
                    // 路线绘制
                    if(grabContext != null){
                        // Route planning needs both lp and grabContext. This path covers the fix
                        // arriving after the grab order; getBeParkingInfo covers the reverse
                        // order.
                        LatLonPoint toLp = new LatLonPoint(grabContext.getParkLat(),grabContext.getParkLon());
                        if(lp != null)
                            dringRoute(lp, toLp);
                    }
                }
                
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            }
        }
    }

    /**************************** 即将前往提车阶段  ****************************/

    private String addr_be; // 停车点名称

    // 获取即将提车阶段数据信息
    private void getBeParkingInfo(){
        // Cleared first so an earlier helper's point cannot be routed to or navigated to while the
        // new order loads.
        grabContext = null;
        userControl.getGrabOrder("",new UserCallBack(){
            @Override
            public void onGetGrabOrder(boolean isSuccess, int errcode,
                                           String msg, GrabOrderBack rst) {
                super.onGetGrabOrder(isSuccess, errcode, msg, rst);
                if(isSuccess && rst != null && rst.getContext() != null){
                    // The pick-up card's phone text is what callBe dials.
                    txt_phone_be.setText(rst.getContext().getGrabUserPhone());
                    txt_time_be.setText(rst.getContext().getOrderDispatchDttmStr());
                    txt_address_be.setText("费用标准:" + rst.getContext().getParkFeeStr());
                    if (StringUtil.isEmpty(rst.getContext().getGrabUserName())) {
                        txt_nickname_be.setText("--");
                    } else {
                        txt_nickname_be.setText(rst.getContext().getGrabUserName());
                    }

                    // 图片加载
                    if (!StringUtil.isEmpty(rst.getContext().getGrabUserFace())) {
                        iImageLoader.setRoundImageViewData(rst.getContext().getGrabUserFace(),
                                img_portrait_be, 0);
                    } else {
                        Bitmap faceBmp = BitmapFactory.decodeResource(getResources(),
                                R.drawable.u_avator_default);
                        if (faceBmp != null) {
                            img_portrait_be.setImageBitmap(ImageUtil.toRoundBitmap(faceBmp));
                        }
                    }
                    
                    // Kept for navigateBe and for onLocationChanged, which start routing only once
                    // this is set.
                    grabContext = rst.getContext();

                    // 路线绘制
                    if(lp != null){
                        LatLonPoint toLp = new LatLonPoint(rst.getContext().getParkLat(),rst.getContext().getParkLon());
                        if(lp != null)
                            dringRoute(lp, toLp);
                    }

                }
            }
        });
    }

    // 导航
    private void navigateBe(){
        // Uses the current fix as the start and the helper's park point as the destination; the
        // parking lot fields are filled with empty or zero values. Without a fix or a loaded grab
        // order it toasts and starts nothing.
        Intent intent = new Intent(mcontext,DriveNavigationActivity.class);
        intent.putExtra("title", addr_be);
        // start
        ParkingLotNavigationInfo poiInfo = new ParkingLotNavigationInfo();
        poiInfo.setStartName(lpName);
        poiInfo.setStartAddr(lpAddr);
        if(lp != null) {
            poiInfo.setStartLat(lp.getLatitude());
            poiInfo.setStartLon(lp.getLongitude());
        }else{
            ToastUtil.showToast(MiniApp.mContext,"定位失败");
            return;
        }
        if(grabContext == null){
            ToastUtil.showToast(MiniApp.mContext, "抱歉,抢单人信息错误!");
            return;
        }
        poiInfo.setCarportStreet(grabContext.getParkAddress());
        poiInfo.setCarportMapName("");
        poiInfo.setCarportLon(grabContext.getParkLon());
        poiInfo.setCarportLat(grabContext.getParkLat());
        poiInfo.setCarportFeeInfo(grabContext.getParkFeeStr());
        poiInfo.setParkingLotId("");
        poiInfo.setParkFirstFee("0");
        poiInfo.setParkFirstHour(0);
        poiInfo.setParkHeadUrl("");
        poiInfo.setParkPerHourFee("0");
        intent.putExtra("poiInfo",poiInfo);

        mcontext.startActivity(intent);
    }

    // 取消订单提示
    private void cancelDialog() {
        // Same dialog pattern as closeDialog; confirming runs cancelPark.
        exitBuilder = new MyDialog.Builder(mcontext);
        exitBuilder
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 防多点
                        if(CheckUtil.isFastDoubleClick())return;
                        dialog.dismiss();
                        cancelPark();
                    }
                });
        exitdialog = exitBuilder.twoButton("确定取消停车？", false);
        exitdialog.show();
    }

    // 取消停车点阶段
    private void cancelPark(){
        // Disabled during the request and re-enabled in both outcomes; on success getDispatchInfo
        // moves the view to the stage the server reports.
        btn_cancel_be.setClickable(false);
        userControl.cancelGrabOrder("",new UserCallBack(){
            @Override
            public void onCancelGrabOrder(boolean isSuccess, int errcode,
                                          String msg) {
                super.onCancelGrabOrder(isSuccess, errcode, msg);
                btn_cancel_be.setClickable(true);

                if(isSuccess){
                    ToastUtil.showToast(MiniApp.mContext, "已取消停车!");
                    getDispatchInfo();
                }else{
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }

            }
        });
    }

    // 提示开始停车
    private void startDialog() {
        // Shares exitBuilder and exitdialog with cancelDialog; confirming runs startPark.
        exitBuilder = new MyDialog.Builder(mcontext);
        exitBuilder
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 防多点
                        if(CheckUtil.isFastDoubleClick())return;
                        dialog.dismiss();
                        startPark();
                    }
                });
        exitdialog = exitBuilder.twoButton("确定开始停车？", false);
        exitdialog.show();
    }


    // 开始停车
    private void startPark(){
        // Disabled during the request and re-enabled in both outcomes; on success getDispatchInfo
        // switches the view, and on failure the server message is shown.
        btn_start_be.setClickable(false);
        userControl.parkingGrabOder("", new UserCallBack() {
            @Override
            public void onParkingGrabOder(boolean isSuccess, int errcode,
                                      String msg) {
                super.onParkingGrabOder(isSuccess, errcode, msg);
                btn_start_be.setClickable(true);
                if(isSuccess){
                    getDispatchInfo();
                }else{
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
                
            }
        });
    }

    /*********************************** 拨打电话 *********************************** */
    public void callBe(){
        // Dials the number shown on the pick-up card directly. ACTION_CALL needs the CALL_PHONE
        // permission at run time, otherwise startActivity throws a SecurityException.
        String phoneNum = txt_phone_be.getText().toString().trim();
        String tel = "tel:" + phoneNum;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
        mcontext.startActivity(intent);
    }

    /************************************* 定位类功能函数 *********************************/

    // 定位
    private void startLocation(){
        // Each call destroys the old client and makes a new one-shot, high-accuracy request. lp is
        // cleared so the 5-meter check in onLocationChanged cannot skip the first fix.
        lp = null; //清空上一次经纬度
        if(mlocationClient != null){
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(mcontext);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationOption.setOnceLocation(true); // 用一次性定位
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    // 协停点到停车点路线绘制
    private void dringRoute(LatLonPoint startPoint, LatLonPoint endPoint){
        // Starts an asynchronous driving route search from the fix to the park point with null
        // pass-through points and avoid areas; the result arrives in onDriveRouteSearched on this
        // view.
        Logger.e("route","--------------dringRoute---------------");
        RouteSearch routeSearch = new RouteSearch(mcontext);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        // 驾车路线规划
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, 0, null,
                null, "");
        routeSearch.calculateDriveRouteAsyn(query);// 路线绘制
    }


    /**************************  停车路程  ********************************/
    private double lon_has; // 经度
    /**
     * lat_has, lon_has and addr_has are set from the dispatch in the status-4 branch and handed to
     * WalkRouteActivity by the retrieve button.
     */
    private double lat_has; // 纬度
    private String addr_has; // 地址
    /**
     * Loads the grab order for the parked panel: phone, check-in time, fee, the name with a --
     * fallback, and the avatar with the default image as fallback. Unlike getBeParkingInfo, it
     * neither keeps the context nor draws a route.
     */
    private void getHasParkingInfo(){
        userControl.getGrabOrder("",new UserCallBack(){
            @Override
            public void onGetGrabOrder(boolean isSuccess, int errcode,
                                           String msg, GrabOrderBack rst) {
                super.onGetGrabOrder(isSuccess, errcode, msg, rst);
                if(isSuccess){
                    txt_phone_has.setText(rst.getContext().getGrabUserPhone());
                    txt_time_has.setText(rst.getContext().getOrderInDttmStr());
                    txt_feel_has.setText(rst.getContext().getParkFeeStr());
                    if (StringUtil.isEmpty(rst.getContext().getGrabUserName())) {
                        txt_nickname_has.setText("--");
                    } else {
                        txt_nickname_has.setText(rst.getContext().getGrabUserName());
                    }

                    // 图片加载
                    if (!StringUtil.isEmpty(rst.getContext().getGrabUserFace())) {
                        iImageLoader.setRoundImageViewData(rst.getContext().getGrabUserFace(),
                                img_portrait_has, 0);
                    } else {
                        Bitmap faceBmp = BitmapFactory.decodeResource(getResources(),
                                R.drawable.u_avator_default);
                        if (faceBmp != null) {
                            img_portrait_has.setImageBitmap(ImageUtil.toRoundBitmap(faceBmp));
                        }
                    }
                }
            }
        });
    }

    /******************** 规划路线回调函数 ******************************/
    private DrivingRouteOverlay drivingRouteOverlay;
    /**
     * Draws only on the pick-up map (mAMap_be). The start marker uses the result's start point,
     * since lp may have been reset meanwhile. 1000 is the success code; 27 and 32 get their own
     * messages, and any other code is shown as a number.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        //解析result获取规划路线信息
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {

            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {

                // Only the first returned path is drawn.
                DrivePath drivePath = result.getPaths().get(0);
                // Clearing first removes the earlier markers and route, so a new fix replaces the
                // drawing instead of stacking on it.
                mAMap_be.clear();// 清理地图上的所有覆盖物
                // 起点
                mAMap_be.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(
                                        getResources(),
                                        R.drawable.u_location_needle)))
                        .position(
                                new LatLng(result.getStartPos().getLatitude(),
                                        result.getStartPos().getLongitude())));
                // 终点
                mAMap_be.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(
                                        getResources(),
                                        R.drawable.u_map_red_fill)))
                        .position(
                                new LatLng(result.getTargetPos().getLatitude(),
                                        result.getTargetPos().getLongitude())));
                mAMap_be.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(
                                        AMapUtil.convertToLatLng(
                                                new LatLonPoint(result.getStartPos().getLatitude(),
                                                        result.getStartPos().getLongitude())),
                                        17f));
                // The old overlay is removed as well before a new one is built for this path.
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                drivingRouteOverlay = new DrivingRouteOverlay(
                        mcontext, mAMap_be, drivePath,
                        result.getStartPos(), result.getTargetPos(), null);
                // Intermediate node icons are hidden, and the line is colored by traffic, per the
                // overlay's own flags.
                drivingRouteOverlay.setNodeIconVisibility(false);// 是否显示节点图标
                drivingRouteOverlay.setIsColorfulline(true);// 是否用颜色展示交通拥堵情况
                drivingRouteOverlay.addToMap();

            }
        } else if (errorCode == 27) {
            ToastUtil.showToast(mcontext,"搜索失败 请检查网络连接");
        } else if (errorCode == 32) {
            ToastUtil.showToast(mcontext,"验证无效");
        } else {
            ToastUtil.showToast(mcontext," 未知错误 请稍后重试 错误码为" + errorCode);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    /**************************** 进入停车完成阶段 ****************************/
    class MyCount extends CountDownTimer {
        // 参数 总时间，触发onTick间隔时间
        public MyCount(long millisInFuture, long countDownInterval) {
            // millisInFuture is the total run time and countDownInterval the time between onTick
            // calls; applyOut uses 30000 and 1000.
            super(millisInFuture, countDownInterval);
        }

        // 结束时调用此方法
        @Override
        public void onFinish() {
            // Re-enables the apply button only if the parked panel is still visible and the button
            // is still disabled, restoring its yellow style and plain label.
            if(ry_hasParking.getVisibility() == View.VISIBLE){
                if(!btn_out_has.isClickable()){
                    btn_out_has.setClickable(true);
                    btn_out_has.setBackgroundResource(R.drawable.border_yellow);
                    btn_out_has.setText("申请出场");
                }

            }
        }

        // 间隔触发调用此方法
        @Override
        public void onTick(long millisUntilFinished) {
            // The label counts whole seconds left: with 12400 ms remaining, 12400 / 1000 gives 12
            // and the button reads 申请出场(12s).
            btn_out_has.setText("申请出场"+"(" + (millisUntilFinished / 1000) + "s)");
        }
    }

    // 申请出场
    private void applyOut(){
        // Disabled during the request. On success it stays disabled and grey for a 30-second
        // countdown; on failure it is re-enabled at once and the server message is shown.
        btn_out_has.setClickable(false);
        userControl.applyOut(new UserCallBack(){
            @Override
            public void onApplyOut(boolean isSuccess, int errcode,
                                      String msg) {
                super.onApplyOut(isSuccess, errcode, msg);
                if(isSuccess){
                    btn_out_has.setClickable(false);
                    btn_out_has.setBackgroundResource(R.drawable.border_gray);
                    ToastUtil.showToast(MiniApp.mContext, "已通知协停人员!");
                    if(mc != null){
                        mc.cancel();
                        mc = null;
                    }
                    // Any earlier timer is cancelled first so two countdowns cannot write to the
                    // same label.
                    mc = new MyCount(30 * 1000, 1000);
                    mc.start();

                }else{
                    btn_out_has.setClickable(true);
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    // 打电话
    public void callHas(){
        // Same direct dial as callBe, using the parked card's phone text, with the same CALL_PHONE
        // requirement.
        String phoneNum = txt_phone_has.getText().toString().trim();
        String tel = "tel:" + phoneNum;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
        mcontext.startActivity(intent);
    }


    /******************************** 停车需求信息  ***********************************/
    public void getDispatchInfo(){
        // Maps the server status to a panel: 0 or 1 shows create, 2 search, 3 pick-up and 4
        // parked. Status 5 only shows an unpaid-bill toast and leaves everything unchanged. Any
        // other status changes nothing but the apply button reset. Each panel branch also reports
        // its stage number to HomeActivity.
        userControl.getDispatchInfo(new UserCallBack(){
            @Override
            public void onGetDispatchInfo(boolean isSuccess, int errcode,
                                        String msg, DispatchInfoBack rst) {
                super.onGetDispatchInfo(isSuccess, errcode, msg, rst);
                if(isSuccess && rst != null && rst.getContext() != null){
                    if(rst.getContext().getDispatchDispatchStatus() == 5){
                        ToastUtil.showToast(MiniApp.mContext,"存在未支付账单!");
                        return;
                    }
                    // 申请出场
                    btn_out_has.setClickable(true);
                    btn_out_has.setBackgroundResource(R.drawable.border_yellow);
                    btn_out_has.setText("申请出场");
                    // 未发布需求状态
                    if(rst.getContext().getDispatchDispatchStatus() == 1 || rst.getContext().getDispatchDispatchStatus() == 0){
                        ((HomeActivity)HomeActivity.getInstance()).setParkingDispatchStatus(2,1);
                        ry_searching.setVisibility(GONE);
                        ry_createOrder.setVisibility(VISIBLE);
                        ry_beParking.setVisibility(GONE);
                        ry_hasParking.setVisibility(GONE);
                        // 获取当前位置
                        parkLon = UparkingApplication.getLpLon(); //设置停车点经纬度信息
                        parkLat = UparkingApplication.getLpLat();
                        parkAddress = UparkingApplication.getLpAddr(); //停车地址
                        // Kept before getMyCarList runs, so that its callback can reselect this
                        // plate once the cars load.
                        dispatchCarNumber = rst.getContext().getDispatchCarNumber(); //先记录之前的车牌，搜索车辆后需要保留做页面显示
                        txt_curPlace.setText(UparkingApplication.getLpAddr());
                        input_phone.setText(rst.getContext().getDispatchPhone()); // 手机
                        getMyCarList(); // 加载车辆列表
                    }else if(rst.getContext().getDispatchDispatchStatus() == 2){//提交需求状态
                        // 更新首页按钮
                        ((HomeActivity)HomeActivity.getInstance()).setParkingDispatchStatus(2,2);
                        ry_searching.setVisibility(VISIBLE);
                        ry_createOrder.setVisibility(GONE);
                        ry_beParking.setVisibility(GONE);
                        ry_hasParking.setVisibility(GONE);
                        // The adapter receives the dispatch's park name and coordinates with which
                        // it presents the helpers.
                        helperAdapter.setAddressInfo(rst.getContext().getDispatchParkName(),
                                rst.getContext().getDispatchParkLon(),rst.getContext().getDispatchParkLat());
                        // Emptied before loading so helpers from an earlier search do not show;
                        // startLocation then redraws the needle once the fix arrives.
                        clearGrabOrderListData();// 默认刷新
                        getGrabOrderList();
                        startLocation();

                    }else if(rst.getContext().getDispatchDispatchStatus() == 3){//选定协停员状态
                        // 更新首页按钮
                        ((HomeActivity)HomeActivity.getInstance()).setParkingDispatchStatus(2,3);
                        ry_searching.setVisibility(GONE);
                        ry_createOrder.setVisibility(GONE);
                        ry_beParking.setVisibility(VISIBLE);
                        ry_hasParking.setVisibility(GONE);
                        // getBeParkingInfo and startLocation both run asynchronously, and
                        // whichever finishes second starts the route.
                        addr_be = rst.getContext().getDispatchParkName();
                        getBeParkingInfo();
                        startLocation();
                    }else if(rst.getContext().getDispatchDispatchStatus() == 4){//开始停车状态
                        // 更新首页按钮
                        ((HomeActivity)HomeActivity.getInstance()).setParkingDispatchStatus(2,4);
                        ry_searching.setVisibility(GONE);
                        ry_createOrder.setVisibility(GONE);
                        ry_beParking.setVisibility(GONE);
                        ry_hasParking.setVisibility(VISIBLE);
                        //设置经纬度
                        lon_has = rst.getContext().getDispatchParkLon();
                        lat_has = rst.getContext().getDispatchParkLat();
                        addr_has = rst.getContext().getDispatchParkName();
                        getHasParkingInfo();
                    }
                }else{
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    /**************************** 地图初始化  **********************************/
    // create
    public void onMapCreate(Bundle savedInstanceState){
        // Both map views must get every lifecycle call from the host activity; onCreate has to run
        // before either map is shown.
        mapView_search.onCreate(savedInstanceState);
        mapView_be.onCreate(savedInstanceState);
    }

    // resume
    public void onMapResume(){
        mapView_search.onResume();
        mapView_be.onResume();

    }

    // pause
    public void onMapPause(){
        mapView_search.onPause();
        mapView_be.onPause();

    }

    // save
    public void onMapSaveInstanceState(Bundle outState){
        mapView_search.onSaveInstanceState(outState);
        mapView_be.onSaveInstanceState(outState);

    }

    // destroy
    public void onMapDestroy(){
        // Also destroys the location client, so no fix arrives after the maps are gone.
        mapView_search.onDestroy();
        mapView_be.onDestroy();
        if(mlocationClient != null){
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

}
