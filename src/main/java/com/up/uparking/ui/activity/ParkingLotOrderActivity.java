/*
 * Shows one parking lot's details and, when the launching intent marks it bookable, lets the user
 * pick one of their cars and book a space there. onCreate binds the views, then init fills the
 * text from the serialized lot in the intent and starts two async requests. One request fetches
 * lot details (photos, free places, info text) and the other fetches the user's cars, whose first
 * plate becomes the default choice. Photo URLs joined by ";" feed a looping pager with one dot per
 * image, while a single URL goes to a plain image view. The pager, its dots and the preview share
 * imageList, views, points and currentIndex, so showViewPager must build page views, then dots,
 * then the adapter.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.ParkDetailBack;
import com.up.uparking.bll.parking.bean.ParkingLotBaseInfo;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.bll.user.bean.CarInfo;
import com.up.uparking.bll.user.bean.MyCarListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.viewpager.HeadViewPager;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotOrderActivity extends BaseActivity implements SelectorChangedListener {

    private FrameLayout layout_top_left;
    private TextView tv_title;
    private TextView txt_leftNum, txt_zifei;
    private TextView txt_templeRmb, txt_templeRmb1;
    private TextView txt_beizhuRmb;

    private LinearLayout ly_selectCarNum;
    private RelativeLayout ry_carNum;
    private TextView txt_carNum;
    private WheelSelectorWindow selectorWin;
    /**
     * Plate strings for the wheel selector, appended in server order on each successful car-list
     * reply so index i matches carInfoList; the list is never cleared here.
     */
    private List<String> carList = new ArrayList<>();
    /**
     * Stays null until a car-list reply arrives with at least one car.
     */
    private List<CarInfo> carInfoList = null;
    private ParkingControl parkingControl;
    private UserControl userControl;
    private TextView txt_parkinglotName, txt_parkinglotAddr, txt_distance;
    private Button btn_order;
    private ImageLoader mImageLoader;

    private ParkingLotBaseInfo info;
    private String parkinglotId;
    private String distance;
    private FrameLayout layout_top_right;
    private TextView but_top_right;
    private TextView txt_info;

    /**
     * Pager page views, which can hold repeated copies of the same images; the adapter picks one
     * by position modulo its size.
     */
    private ArrayList<ImageView> views = new ArrayList<ImageView>();
    /**
     * Non-empty photo URLs, set only when the lot's head URL contains ";"; its length is the dot
     * count.
     */
    private String[] imageList = null;


    private FrameLayout layout_fram;
    private LinearLayout layout_points;
    private ViewPagerImageAdapter imageAdapter = null;
    /**
     * Index of the selected dot, which is the one kept disabled; it stays between 0 and
     * imageList.length - 1.
     */
    private int currentIndex = 0;
    private ImageView park_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkinglotorder_activity);

        // initView has to run first because init writes into the views found there.
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_parkinglotName = (TextView) findViewById(R.id.txt_parkinglotname);
        txt_parkinglotAddr = (TextView) findViewById(R.id.txt_parkinglotaddr);
        txt_leftNum = (TextView) findViewById(R.id.txt_leftNum);
        txt_zifei = (TextView) findViewById(R.id.txt_zifei);
        txt_carNum = (TextView) findViewById(R.id.txt_carNum);
        ry_carNum = (RelativeLayout) findViewById(R.id.ry_carNum);
        ly_selectCarNum = (LinearLayout) findViewById(R.id.ly_selectCarNum);
        txt_templeRmb = (TextView) findViewById(R.id.txt_templeRmb);
        txt_templeRmb1 = (TextView) findViewById(R.id.txt_templeRmb1);
        txt_beizhuRmb = (TextView) findViewById(R.id.txt_beizhuRmb);
        btn_order = (Button) findViewById(R.id.btn_order);
        txt_distance = (TextView) findViewById(R.id.txt_distance);
        txt_info = (TextView) findViewById(R.id.txt_info);

        layout_top_right = (FrameLayout) findViewById(R.id.layout_top_right);
        but_top_right = (TextView) findViewById(R.id.but_top_right);


        // The pager frame and the single photo are both sized to device width by half of it, e.g.
        // a 1080 px width gives 1080 x 540.
        width = MiniApp.getDeviceWidth();
        layout_fram = (FrameLayout) findViewById(R.id.layout_fram);
        layout_fram.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        viewPagerItemWidth = width;
        viewPagerItemHight = viewPagerItemWidth / 2;
        layout_points = (LinearLayout) findViewById(R.id.layout_points);

        park_img = (ImageView) findViewById(R.id.park_img);
        park_img.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
    }

    private void init() {
        // The extra defaults to 0 when absent, so only an explicit 1 shows booking. Otherwise the
        // button is INVISIBLE, keeping its space, and the car row is GONE.
        if (getIntent().getIntExtra("parkIsBooking", 0) == 1) {
            tv_title.setText("预约");
            btn_order.setVisibility(View.VISIBLE);
            ly_selectCarNum.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("详情");
            btn_order.setVisibility(View.INVISIBLE);
            ly_selectCarNum.setVisibility(View.GONE);
        }

        mImageLoader = new ImageLoader(this);

        parkingControl = new ParkingControl(true, MiniApp.mContext);
        userControl = new UserControl(true, MiniApp.mContext);
        parkinglotId = getIntent().getStringExtra("parkinglotId");
        distance = getIntent().getStringExtra("distance");
        info = (ParkingLotBaseInfo) getIntent().getSerializableExtra("poiInfo");
        // With no lot in the intent nothing is filled, no detail request is made, and the booking
        // and feedback taps do nothing.
        if (info != null) {
            txt_parkinglotName.setText(info.getCarportMapName());
            txt_zifei.setText(info.getCarportFeeInfo());
            txt_parkinglotAddr.setText(info.getCarportStreet());
            txt_distance.setText("距您" + distance);
            // The first-hour text joins the raw hour and fee values, e.g. 2 and "5元" give
            // "2小时内5元".
            txt_templeRmb.setText(info.getParkFirstHour() + "小时内" + info.getParkFirstFee());
            txt_templeRmb1.setText("后续每小时" + info.getParkPerHourFee());
            txt_beizhuRmb.setText("");

            // Details are requested only when the lot has a non-empty id.
            if (!StringUtil.isEmpty(info.getParkingLotId()))
                getParkDetail();
        }

        layout_top_left.setOnClickListener(this);
        btn_order.setOnClickListener(this);
        ry_carNum.setOnClickListener(this);
        layout_top_right.setOnClickListener(this);
        but_top_right.setText("反馈");
        but_top_right.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.u_red));
        but_top_right.setVisibility(View.VISIBLE);
        // The car list is fetched in both modes, so a plate can be shown even when booking is
        // hidden.
        getCarList();
    }

    private void getParkDetail() {
        parkingControl.getParkingLotInfo(info.getParkingLotId(), new ParkingCallBack() {
            @Override
            public void onGetParkingLotInfo(boolean isSuccess, int resultCode, String message, ParkDetailBack back) {
                super.onGetParkingLotInfo(isSuccess, resultCode, message, back);
                // All updates need success plus a non-null reply and context; on failure the
                // screen keeps the values taken from the intent.
                if (isSuccess && back != null && back.getContext() != null) {
                    // 车场照片
                    if (!StringUtil.isEmpty(back.getContext().getParkHeadUrl())) {
                        splitParkPicUrls(back.getContext().getParkHeadUrl());
                    }
                    // Appending an empty string turns the count into text; a bare int passed to
                    // setText would be looked up as a resource id.
                    txt_leftNum.setText(back.getContext().getLeftPlace() + "");

                    // 是否支持车场预约
                    if (back.getContext().getParkIsBooking() == 1) {
                        // 显示车场信息
                        if (!StringUtil.isEmpty(back.getContext().getTextInfo())) {
                            txt_info.setText(back.getContext().getTextInfo());
                        } else {
                            txt_info.setText("");
                        }
                    } else {
                        txt_info.setText("");
                    }
                }
            }
        });
    }

    private void splitParkPicUrls(String parkHeadUrl) {
        // Any ";" selects the pager, e.g. "a.jpg;b.jpg" gives two pages and two dots. A URL with
        // no ";" is loaded into park_img and the pager frame is hidden.
        if (parkHeadUrl.contains(";")) {
            imageList = removeEmptyUrls(parkHeadUrl.split(";"));
            layout_fram.setVisibility(View.VISIBLE);
            park_img.setVisibility(View.GONE);
            showViewPager();
        } else {
            layout_fram.setVisibility(View.GONE);
            park_img.setVisibility(View.VISIBLE);
            mImageLoader.setImageViewData(parkHeadUrl, park_img, 0);
        }
    }

    /**
     * Keeps order and drops entries StringUtil.isEmpty flags, e.g. ["a", "", "b"] becomes ["a",
     * "b"]. The dots and the modulo mappings depend on this filtered length.
     */
    private String[] removeEmptyUrls(String[] urls) {
        List<String> list = new ArrayList<>();
        for (String url : urls) {
            if (!StringUtil.isEmpty(url)) {
                list.add(url);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    private void getCarList() {
        userControl.myCarList(new UserCallBack() {
            @Override
            public void onMyCarList(boolean isSuccess, int resultCode, String message, MyCarListBack back) {
                super.onMyCarList(isSuccess, resultCode, message, back);
                // Only a reply with at least one car fills the list; the inner check repeats this
                // condition.
                if (isSuccess && back != null && back.getContext() != null && back.getContext().getCarList() != null && back.getContext().getCarList().size() != 0) {
                    if (back.getContext().getCarList() != null && back.getContext().getCarList().size() > 0) {
                        for (int i = 0; i < back.getContext().getCarList().size(); i++) {
                            carList.add(back.getContext().getCarList().get(i).getCarNumber());
                        }
                        carInfoList = back.getContext().getCarList();
                        // The first car is preselected so booking works without opening the
                        // selector.
                        txt_carNum.setText(carInfoList.get(0).getCarNumber());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch drops rapid repeat taps via isFastDoubleClick before acting.
        switch (v.getId()) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            case R.id.ry_carNum:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // With known plates, the wheel selector opens with them and with R.id.ry_carNum as
                // sender id, which comes back in SelectorChanged. With no plates, the add-car
                // screen opens under request code 901.
                if (carList != null && carList.size() > 0) {
                    initSelectWindow();
                    selectorWin.setUpData(carList.toArray(new String[carList.size()]), 5, 0, R.id.ry_carNum);
                } else {
                    // 添加车辆信息
                    startActivityForResult(new Intent(this, CarAddActivity.class), 901);
                }
                break;
            case R.id.btn_order:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // The plate is read from the text view, so whatever the default, the selector or
                // the add-car result last set is what gets booked.
                String carNum = txt_carNum.getText().toString().trim();
                if (StringUtil.isEmpty(carNum)) {
                    ToastUtil.showToast(MiniApp.mContext, "请先添加车辆信息!");
                    startActivityForResult(new Intent(this, CarAddActivity.class), 901);
                    return;
                }

                // Booking needs the lot id and gate id from the intent's lot.
                if (info == null) {
                    return;
                }

                // On success it returns RESULT_OK and closes so the caller can react. On failure
                // it shows the server message and stays open.
                parkingControl.bookingParking(info.getParkingLotId(), info.getParkGateOid(), carNum, new ParkingCallBack() {
                    @Override
                    public void onBookingParking(boolean isSuccess, int resultCode, String message) {
                        super.onBookingParking(isSuccess, resultCode, message);
                        if (isSuccess) {
                            ToastUtil.showToast(MiniApp.mContext, "预约成功!");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showToast(MiniApp.mContext, message);
                        }
                    }
                });
                break;
            case R.id.layout_top_right:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // The feedback screen gets the lot id and name under the keys it reads.
                if (info != null) {
                    Intent intent_detail = new Intent(this, ParkAdviseActivity.class);
                    intent_detail.putExtra("parkOid", info.getParkingLotId());
                    intent_detail.putExtra("parkName", info.getCarportMapName());
                    startActivity(intent_detail);
                }
                break;

            default:
                break;
        }
    }

    private int width, height;

    /**
     * 初始化选择器
     */
    private void initSelectWindow() {
        // The selector window is created once and reused on later taps.
        if (selectorWin == null) {
            selectorWin = new WheelSelectorWindow(this, this);
        }
        selectorWin.showAtLocation((View) findViewById(R.id.ry_carNum), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void SelectorChanged(int location, final String data, int senderId) {
        // Only the car row sender is handled; the picked plate replaces the shown one.
        switch (senderId) {
            case R.id.ry_carNum:
                txt_carNum.setText(data);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 901 is handled; cancelled or other results change nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 901:// 选择车辆成功
                        // Reads the new car from the "carInfo" extra and shows its plate; carList
                        // is not changed here.
                        CarInfo carInfo = (CarInfo) data.getSerializableExtra("carInfo");
                        if (carInfo != null) {
                            txt_carNum.setText(carInfo.getCarNumber());
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /* 刷新viewpager上面的显示 */
    private void showViewPager() {
        if (imageList == null || imageList.length == 0)
            return;

        // The order matters: page views first, then dots, then the adapter and listener, which
        // read views and points.
        loopViewPager = (HeadViewPager) findViewById(R.id.loopViewPager);
        initViewPagerData();// 获取viewpager中的数据
        initPoint();
        imageAdapter = new ViewPagerImageAdapter();
        loopViewPager.setAdapter(imageAdapter);
        loopViewPager.setOnPageChangeListener(new PageChangeListener());
        imageAdapter.notifyDataSetChanged();
        if (imageList != null) {
            loopViewPager.setCurrentItem(0);
        }

        loopViewPager.stop();
        loopViewPager.start(false);
    }

    /**
     * 初始化界面的点
     */
    private void initPoint() {
        if (imageList == null || imageList.length == 0)
            return;

        // Clearing first keeps repeated calls from stacking extra dots.
        layout_points.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 实例化布局参数
        params.gravity = Gravity.BOTTOM;
        int imgLength = imageList.length;
        // There is one dot per entry in imageList; empty URLs were already removed when the list
        // was split.
        points = new ImageView[imgLength];// 初始化数组
        ImageView imageView;
        for (int i = 0; i < imgLength; i++) {
            imageView = new ImageView(this);// 实例化ImageView
            // Each dot gets 10 px of space on both sides.
            params.setMargins(10, 0, 10, 0);// 设置布局参数
            imageView.setLayoutParams(params);
            // Enabled marks an unselected dot; the current one is disabled, so the background's
            // state drawing tells them apart.
            imageView.setEnabled(true);
            imageView.setBackgroundResource(R.drawable.select_produces_img);// 设置显示图片
            imageView.setOnClickListener(new PointListener());// 设置监听事件
            // The tag carries the dot index that PointListener reads back.
            imageView.setTag(i);
            points[i] = imageView;// 为数组赋值
            layout_points.addView(imageView);// 添加到父布局中
        }
        currentIndex = 0;// 默认选择第一个
        points[currentIndex].setEnabled(false);
    }

    private HeadViewPager loopViewPager;

    private int viewPagerItemWidth = 0, viewPagerItemHight = 0;

    private void initViewPagerData() {
        // Page views are rebuilt from scratch on each call.
        views.clear();
        // Each pass appends one new view per URL. With 1 URL the passes give 1, 2, 3 views; with 2
        // URLs they give 2, then 4. The size stays a multiple of the image count, and the loop
        // ends at once if the first pass added nothing.
        initViewPagerItem(this.getLayoutInflater(), imageList.length);
        // The pager keeps the current page and one on each side, so at least three distinct views
        // are needed for neighbouring pages not to share a view.
        while (views.size() > 0 && views.size() < 3) {
            initViewPagerItem(this.getLayoutInflater(), imageList.length);
        }
    }

    @SuppressWarnings("deprecation")
    private void initViewPagerItem(LayoutInflater inflater, int imageUrlLength) {
        for (int i = 0; i < imageUrlLength; i++) {
            // Every iteration inflates a fresh view, so repeated passes give separate views
            // showing the same images.
            ImageView v = (ImageView) inflater.inflate(R.layout.item_viewpager, null).findViewById(R.id.item_viewpager);
            String headUrl = imageList[i];
            if (!StringUtil.isEmpty(headUrl)) {
                if (mImageLoader != null)
                    mImageLoader.setImageViewData(headUrl, v, 0);
                views.add(v);
            }
        }
    }

    private ImageView[] points = null;

    /**
     * 每当viewpager界面滑动后调用此方法，显示当前所在的点点
     */
    private void setCurDot(int positon) {
        // Out-of-range or unchanged indexes are ignored; otherwise the disabled state moves from
        // the old dot to the new one.
        if (positon < 0 || positon > imageList.length - 1 || currentIndex == positon) {
            return;
        }
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);
        currentIndex = positon;
    }

    /**
     * 当点点改变后跳转
     */
    private void setCurView(int position) {
        // Position is a dot index. The pager jumps to position modulo the view count, e.g. 2
        // images, 4 views, dot 1 → page 1, which shows image 1 because the copies repeat in order.
        int imgLength = imageList.length;
        if (position < 0 || position >= imgLength) {
            return;
        }
        int viewLength = views.size();
        if (views != null && viewLength > 0) {
            int realPosition = position % viewLength;
            loopViewPager.setCurrentItem(realPosition);
        }
    }

    /**
     * 点击viewPager的每个item
     */
    private void viewPagerItemClick(int realPosition) {
        // The preview gets the whole filtered URL array and the index within it.
        Intent intent = new Intent(ParkingLotOrderActivity.this, ParkingLotImagePreviewActivity.class);
        intent.putExtra("urlArray", imageList);
        // The preview receives every non-empty URL and the index of the current dot within that
        // array.
        intent.putExtra("position", realPosition);
        startActivity(intent);
    }


    /**
     * 监听点点的点击,跳转到对应的页面
     */
    class PointListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            setCurView(position);
            // Updating the dot here as well as on page change is harmless, because setCurDot
            // ignores an unchanged index.
            setCurDot(position);
        }
    }

    public class ViewPagerImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Ten pages per image give room to wrap while swiping, e.g. 3 images → pages 0 to 29,
            // starting at 0.
            return imageList == null ? 0 : imageList.length * 10;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the view itself, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                if (views.size() == 0)
                    return null;

                // Maps a page to a view by modulo, e.g. position 7 with 4 views → view 3; the
                // negative branch only matters for negative positions.
                int index = (position) % views.size();
                if (index < 0) {
                    index = views.size() + index;
                }
                ImageView view = views.get(index);
                // One view can serve several positions, so it is detached from any earlier parent
                // before it is added again.
                ViewParent vp = view.getParent();
                if (vp != null) {
                    ((ViewGroup) vp).removeView(view);
                }
                container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (imageList == null)
                            return;

                        // The preview opens at the current dot's index rather than at a position
                        // taken from the tapped view.
                        viewPagerItemClick(currentIndex);
                    }
                });

                return view;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * 监听viewPager的滑动,显示对应的点点
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (imageList != null && imageList.length > 0) {
                // Because the view count is a multiple of the image count, position modulo image
                // count gives the image shown, e.g. 3 images, position 14 → dot 2.
                int curPostion = position % imageList.length;// 修正索引,点点个数
                setCurDot(curPostion);
            }
        }
    }
}
