/*
 * A map-backed view runs a two-way parking spot exchange. The user enters the spot they offer and
 * the spot they need, submits both, and then follows the match through its states. Every server
 * action goes through UserControl and, on success, calls getMatchData, which reads matchStatus 0
 * to 4 and makes one of four panels visible. The coordinate pairs mLat/mLon, uLat/uLon and
 * tLat/tLon are filled by setters and by getMatchData, and are read by the request builder and the
 * navigation buttons. The host must call init with a FragmentActivity context and forward map
 * lifecycle calls to the onMap methods.
 */
package com.up.uparking.ui.customView;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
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
import com.up.uparking.ui.activity.DriveNavigationActivity;
import com.up.uparking.ui.activity.MapPositionActivity;
import com.up.uparking.ui.activity.UparkingApplication;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.overlay.DrivingRouteOverlay;

import io.reactivex.functions.Consumer;

/**
 * 功能：互助车位信息View
 **/
public class HelpParkCustomView extends RelativeLayout implements RouteSearch.OnRouteSearchListener, SelectorChangedListener {

    /**
     * Null until init is called. Every click action, dialog, route search and permission request
     * uses it, and the place picker and call flows cast it to Activity or FragmentActivity, so the
     * host must pass such a context.
     */
    private Context mcontext;
    private TextureMapView mapView;
    private AMap mAMap;
    //我的车位地址经纬度
    private double mLat = 0;
    private double mLon = 0;

    //对方车位地址经纬度
    private double tLat = 0;
    private double tLon = 0;
    //我需要所在地址经纬度
    private double uLat = 0;
    private double uLon = 0;

    private TextView txt_tip;
    private RelativeLayout ry_commit;
    //车位主的信息
    private TextView txt_mParkPosition;
    private TextView txt_mStartPeriod, txt_mEndPeriod;
    private TextView txt_mDatePeriod;
    private ImageView img_mSelectPlace;

    //需要车位的用户信息
    private TextView txt_uParkPosition;
    private TextView txt_uStartPeriod, txt_uEndPeriod;
    private TextView txt_uDatePeriod;
    private ImageView img_uSelectPlace;
    private Button btn_commit;

    /**
     * Hour labels shown by the wheel. A label's index plus one is the code sent to the server, so
     * "1:00" is 1 and "24:00" is 24 (see getPeroidInt and getPeriodStr). Reordering the entries
     * changes the codes.
     */
    private String[] freePeroid_str = {
            "1:00",
            "2:00",
            "3:00",
            "4:00",
            "5:00",
            "6:00",
            "7:00",
            "8:00",
            "9:00",
            "10:00",
            "11:00",
            "12:00",
            "13:00",
            "14:00",
            "15:00",
            "16:00",
            "17:00",
            "18:00",
            "19:00",
            "20:00",
            "21:00",
            "22:00",
            "23:00",
            "24:00",
    };
    /**
     * Sets only the display order in the wheel. The numeric codes come from getPeroidDateInt and
     * getPeriodDateStr, which use 工作日 1, 每天 2, 周末 3, so this array's order does not decide the
     * codes.
     */
    private String[] freeDate_str = {
            "工作日",
            "周末",
            "每天"
    };

    /**
     * Created lazily on the first period tap and shared by all six period fields; the field id
     * passed with its data decides which field SelectorChanged fills.
     */
    private WheelSelectorWindow selectorWin;

    //确认匹配信息
    private RelativeLayout ry_confirmMatch;
    private ImageView img_portrait;
    private TextView txt_nickName, txt_phone, txt_freePeriod;
    private TextView txt_distance;
    private Button btn_reflush, btn_confirm;
    private TextView txt_waitOtherConfirm;
    private LinearLayout ly_bottom;

    //等待匹配的信息
    private RelativeLayout ry_waitMatch;
    private TextView txt_peopleCount;
    private Button btn_reCommit;

    /**
     * Created once per view; every server call and its UserCallBack goes through this instance.
     */
    private UserControl userControl;

    /**
     * Kept so the previous route can be removed from the map before a new one is drawn.
     */
    private DrivingRouteOverlay drivingRouteOverlay;

    //匹配成功的信息
    private RelativeLayout ry_MatchSuccess;
    private Button btn_uOpr, btn_uNavigate;
    private Button btn_mOpr, btn_mNavigate;
    private Button btn_delMatch;

    private TextView txt_uStatus, txt_mStatus;
    private TextView txt_uNickName, txt_uPhone, txt_uParkWhere;
    private ImageView img_uPortrait;
    /**
     * Holds the number last read from txt_phone or txt_uPhone. The dial dialog is built once and
     * reads this field only when its positive button is pressed, so it always calls the most
     * recent number.
     */
    private String phoneNum;


    public HelpParkCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initview(context);
    }

    public HelpParkCustomView(Context context) {
        super(context);

        initview(context);
    }

    public HelpParkCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initview(context);
    }

    /**
     * Inflates the layout, binds the views, sets up the map and attaches the shared click
     * listener. It does not set mcontext; init does, and must run before any of the listeners
     * fire.
     */
    private void initview(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.helppark_customview, this);

        mapView = (TextureMapView) findViewById(R.id.mapView);

        txt_tip = (TextView) findViewById(R.id.txt_tip);

        ry_commit = (RelativeLayout) findViewById(R.id.ry_commit);

        txt_mParkPosition = (TextView) findViewById(R.id.txt_mParkPosition);
        txt_mStartPeriod = (TextView) findViewById(R.id.txt_mStartPeriod);
        txt_mEndPeriod = (TextView) findViewById(R.id.txt_mEndPeriod);
        txt_mDatePeriod = (TextView) findViewById(R.id.txt_mDatePeriod);
        img_mSelectPlace = (ImageView) findViewById(R.id.img_mSelectPlace);

        txt_uParkPosition = (TextView) findViewById(R.id.txt_uParkPosition);
        txt_uStartPeriod = (TextView) findViewById(R.id.txt_uStartPeriod);
        txt_uEndPeriod = (TextView) findViewById(R.id.txt_uEndPeriod);
        txt_uDatePeriod = (TextView) findViewById(R.id.txt_uDatePeriod);
        img_uSelectPlace = (ImageView) findViewById(R.id.img_uSelectPlace);

        btn_commit = (Button) findViewById(R.id.btn_commit);

        ry_confirmMatch = (RelativeLayout) findViewById(R.id.ry_confirmMatch);
        img_portrait = (ImageView) findViewById(R.id.img_portrait);
        txt_nickName = (TextView) findViewById(R.id.txt_nickName);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_freePeriod = (TextView) findViewById(R.id.txt_freePeriod);
        btn_reflush = (Button) findViewById(R.id.btn_reflush);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        txt_distance = (TextView) findViewById(R.id.txt_distance);
        txt_waitOtherConfirm = (TextView) findViewById(R.id.txt_waitOtherConfirm);
        ly_bottom = (LinearLayout) findViewById(R.id.ly_bottom);

        ry_waitMatch = (RelativeLayout) findViewById(R.id.ry_waitMatch);
        txt_peopleCount = (TextView) findViewById(R.id.txt_peopleCount);
        btn_reCommit = (Button) findViewById(R.id.btn_reCommit);

        ry_MatchSuccess = (RelativeLayout) findViewById(R.id.ry_MatchSuccess);
        btn_uOpr = (Button) findViewById(R.id.btn_uOpr);
        btn_uNavigate = (Button) findViewById(R.id.btn_uNavigate);
        btn_mOpr = (Button) findViewById(R.id.btn_mOpr);
        btn_mNavigate = (Button) findViewById(R.id.btn_mNavigate);
        btn_delMatch = (Button) findViewById(R.id.btn_delMatch);
        txt_uStatus = (TextView) findViewById(R.id.txt_uStatus);
        txt_mStatus = (TextView) findViewById(R.id.txt_mStatus);

        txt_uNickName = (TextView) findViewById(R.id.txt_uNickName);
        txt_uPhone = (TextView) findViewById(R.id.txt_uPhone);
        txt_uParkWhere = (TextView) findViewById(R.id.txt_uParkWhere);
        img_uPortrait = (ImageView) findViewById(R.id.img_uPortrait);

        // mAMap is still null on every constructor call, so the map is fetched and configured once
        // per view.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);//隐藏放大缩小
            mAMap.getUiSettings().setLogoBottomMargin(-150);//隐藏logo
        }

        // UserControl is given the application-wide context rather than this view's context.
        userControl = new UserControl(true, MiniApp.mContext);

        // All tappable views share one listener that dispatches on the view id; an id with no
        // branch in that listener does nothing on tap.
        txt_mStartPeriod.setOnClickListener(btnClickedListener);
        txt_mEndPeriod.setOnClickListener(btnClickedListener);
        txt_mDatePeriod.setOnClickListener(btnClickedListener);
        txt_mParkPosition.setOnClickListener(btnClickedListener);
        img_mSelectPlace.setOnClickListener(btnClickedListener);

        txt_uStartPeriod.setOnClickListener(btnClickedListener);
        txt_uEndPeriod.setOnClickListener(btnClickedListener);
        txt_uDatePeriod.setOnClickListener(btnClickedListener);
        txt_uParkPosition.setOnClickListener(btnClickedListener);
        img_uSelectPlace.setOnClickListener(btnClickedListener);

        btn_commit.setOnClickListener(btnClickedListener);
        btn_reCommit.setOnClickListener(btnClickedListener);
        btn_reflush.setOnClickListener(btnClickedListener);
        btn_confirm.setOnClickListener(btnClickedListener);

        txt_phone.setOnClickListener(btnClickedListener);

        btn_uNavigate.setOnClickListener(btnClickedListener);
        btn_mOpr.setOnClickListener(btnClickedListener);
        btn_mNavigate.setOnClickListener(btnClickedListener);
        btn_delMatch.setOnClickListener(btnClickedListener);
        btn_uOpr.setOnClickListener(btnClickedListener);
        txt_uPhone.setOnClickListener(btnClickedListener);
    }

    /**
     * Linear search of freePeroid_str: "8:00" sits at index 7 and gives 8. A label not in the
     * array, such as the empty text of an unfilled field, gives 0.
     */
    private int getPeroidInt(String value) {
        int type = 0;
        for (int i = 0; i < freePeroid_str.length; i++) {
            if (value.equals(freePeroid_str[i])) {
                type = (i + 1);
                break;
            }
        }
        return type;
    }

    /**
     * Maps a day label to its code: 工作日 1, 每天 2, 周末 3. Any other text, including an empty field,
     * gives 0. getPeriodDateStr turns the codes back into labels.
     */
    private int getPeroidDateInt(String value) {
        int type = 0;
        if (value.equals("工作日")) {
            type = 1;
        } else if (value.equals("每天")) {
            type = 2;
        } else if (value.equals("周末")) {
            type = 3;
        }
        return type;
    }

    /**
     * Builds the request from what the form shows, converting the labels back to codes. Example:
     * an offered spot of 8:00 to 18:00 on 周末 gives mStart 8, mEnd 18 and mPeriod 3. Blank fields
     * send 0, and the coordinates stay 0 until a place has been set.
     */
    private HMatchReq generateMatchReq() {
        HMatchReq req = new HMatchReq();
        req.setmAddress(txt_mParkPosition.getText().toString().trim());
        req.setmLat(mLat);
        req.setmLon(mLon);
        req.setmPeriod(getPeroidDateInt(txt_mDatePeriod.getText().toString().trim()));
        req.setmStart(getPeroidInt(txt_mStartPeriod.getText().toString().trim()));
        req.setmEnd(getPeroidInt(txt_mEndPeriod.getText().toString().trim()));
        req.setrAddress(txt_uParkPosition.getText().toString().trim());
        req.setrLat(uLat);
        req.setrLon(uLon);
        req.setrPeriod(getPeroidDateInt(txt_uDatePeriod.getText().toString().trim()));
        req.setrStart(getPeroidInt(txt_uStartPeriod.getText().toString().trim()));
        req.setrEnd(getPeroidInt(txt_uEndPeriod.getText().toString().trim()));
        return req;
    }

    /**
     * Shows the shared wheel at the bottom center, using the tapped field's window. Each caller
     * then loads the data with setUpData, passing the same field id so the choice comes back to
     * that field.
     */
    private void initSelectWindow(int Id) {
        if (selectorWin == null) {
            selectorWin = new WheelSelectorWindow(mcontext, this);
        }


        selectorWin.showAtLocation((View) findViewById(Id), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Called by the wheel with the chosen label. Only the id is used here; type is not read. The
     * label is stored as shown, and generateMatchReq converts it back to a code on submit. Ids
     * other than the six period fields are ignored.
     */
    @Override
    public void SelectorChanged(int type, String value, int Id) {
        if (Id == R.id.txt_mStartPeriod) {
            txt_mStartPeriod.setText(value);
        } else if (Id == R.id.txt_mEndPeriod) {
            txt_mEndPeriod.setText(value);
        } else if (Id == R.id.txt_mDatePeriod) {
            txt_mDatePeriod.setText(value);
        } else if (Id == R.id.txt_uStartPeriod) {
            txt_uStartPeriod.setText(value);
        } else if (Id == R.id.txt_uEndPeriod) {
            txt_uEndPeriod.setText(value);
        } else if (Id == R.id.txt_uDatePeriod) {
            txt_uDatePeriod.setText(value);
        }
    }


    /**
     * On success the server state is reloaded so getMatchData switches the panel. On failure only
     * the server message is toasted, and the form stays as it is.
     */
    private void commitMatchReq() {
        HMatchReq req = generateMatchReq();

        userControl.commitMatchReq(req, new UserCallBack() {
            @Override
            public void onCommitMatchReq(boolean status, int errorCode, String msg) {
                super.onCommitMatchReq(status, errorCode, msg);

                if (status) {
                    ToastUtil.showToast(MiniApp.mContext, "车位已发布,系统匹配中~");

                    getMatchData();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    /**
     * Follows the same pattern as the other actions: success reloads through getMatchData, and
     * failure toasts msg.
     */
    private void reCommit() {
        userControl.reCommit(new UserCallBack() {
            @Override
            public void onReCommit(boolean status, int errorCode, String msg) {
                super.onReCommit(status, errorCode, msg);

                if (status) {
                    getMatchData();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    /**
     * After a confirm, the matchStatus in the reloaded data decides which panel shows next.
     */
    private void confirmMatch() {
        userControl.confirmMatch(new UserCallBack() {
            @Override
            public void onConfirmMatch(boolean status, int errorCode, String msg) {
                super.onConfirmMatch(status, errorCode, msg);

                if (status) {
                    getMatchData();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    /**
     * Asks the server for a new match; success reloads the panels, and failure toasts the message.
     */
    private void reMatch() {
        userControl.reMatch(new UserCallBack() {
            @Override
            public void onReMatch(boolean status, int errorCode, String msg) {
                super.onReMatch(status, errorCode, msg);

                if (status) {
                    getMatchData();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    /**
     * usrStatus is 1 or 2, chosen by the caller from the button text. On success the reload runs
     * the status-4 branch again, and that branch relabels both operation buttons.
     */
    private void updateCarportStatus(String carportOid, int usrStatus) {
        userControl.updateCarportStatus(carportOid, usrStatus, new UserCallBack() {
            @Override
            public void onUpdateCarportStatus(boolean status, int errorCode, String msg) {
                super.onUpdateCarportStatus(status, errorCode, msg);

                if (status) {
                    ToastUtil.showToast(MiniApp.mContext, "车位状态已更新~");
                    getMatchData();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    /**
     * Every branch first drops a tap that CheckUtil.isFastDoubleClick flags. Only the commit
     * branch also checks the network before calling the server.
     */
    View.OnClickListener btnClickedListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {

            int i = arg0.getId();
            if (i == R.id.btn_commit) {
                //发布车位信息
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                if (!NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
                    ToastUtil.showToast(mcontext, mcontext.getString(R.string.NET_ERROR));
                    return;
                }
                commitMatchReq();

            } else if (i == R.id.btn_reCommit) {
                //重新发布
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                reCommit();

            } else if (i == R.id.btn_reflush) {
                //重新匹配
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                reMatch();

            } else if (i == R.id.btn_confirm) {
                //车位确认
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                confirmMatch();

            } else if (i == R.id.btn_uNavigate) {
                //导航到对方车位
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // The start point is the location kept by UparkingApplication, and the street is
                // left empty. The destination is the matched spot's tLat/tLon, which are 0 until
                // the first status-4 response has filled them.
                String endAddress = "";
                Intent intent = new Intent(mcontext, DriveNavigationActivity.class);
                ParkingLotNavigationInfo navigationInfo = new ParkingLotNavigationInfo();
                navigationInfo.setStartLat(UparkingApplication.getLpLat());
                navigationInfo.setStartLon(UparkingApplication.getLpLon());
                navigationInfo.setStartAddr(UparkingApplication.getLpAddr());
                navigationInfo.setCarportStreet(endAddress);
                navigationInfo.setCarportLat(tLat);
                navigationInfo.setCarportLon(tLon);
                intent.putExtra("poiInfo", navigationInfo);
                mcontext.startActivity(intent);

            } else if (i == R.id.btn_mNavigate) {
                //导航到我的车位
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // Same as the branch above, but it ends at the user's own spot, mLat/mLon.
                String endAddress = "";
                Intent intent = new Intent(mcontext, DriveNavigationActivity.class);
                ParkingLotNavigationInfo navigationInfo = new ParkingLotNavigationInfo();
                navigationInfo.setStartLat(UparkingApplication.getLpLat());
                navigationInfo.setStartLon(UparkingApplication.getLpLon());
                navigationInfo.setStartAddr(UparkingApplication.getLpAddr());
                navigationInfo.setCarportStreet(endAddress);
                navigationInfo.setCarportLat(mLat);
                navigationInfo.setCarportLon(mLon);
                intent.putExtra("poiInfo", navigationInfo);
                mcontext.startActivity(intent);

            } else if (i == R.id.img_mSelectPlace) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // A View cannot receive activity results, so the picked place has to come back
                // through the host; setMyPosition and setUPosition are this view's setters for it.
                // Request codes 1098 and 1099 tell the offered-spot pick apart from the
                // needed-spot pick.
                Intent intent = new Intent(mcontext, MapPositionActivity.class);
                ((Activity) mcontext).startActivityForResult(intent, 1098);

            } else if (i == R.id.img_uSelectPlace) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                Intent intent = new Intent(mcontext, MapPositionActivity.class);
                ((Activity) mcontext).startActivityForResult(intent, 1099);

            } else if (i == R.id.txt_mStartPeriod) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // The field id is passed along so the SelectorChanged callback, which dispatches
                // on that id, fills this field.
                initSelectWindow(R.id.txt_mStartPeriod);
                selectorWin.setUpData(freePeroid_str, 5, 0, R.id.txt_mStartPeriod);

            } else if (i == R.id.txt_mEndPeriod) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                initSelectWindow(R.id.txt_mEndPeriod);
                selectorWin.setUpData(freePeroid_str, 5, 0, R.id.txt_mEndPeriod);

            } else if (i == R.id.txt_mDatePeriod) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                initSelectWindow(R.id.txt_mDatePeriod);
                // The date fields load freeDate_str instead of the hour list.
                selectorWin.setUpData(freeDate_str, 5, 0, R.id.txt_mDatePeriod);

            } else if (i == R.id.txt_uStartPeriod) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                initSelectWindow(R.id.txt_uStartPeriod);
                selectorWin.setUpData(freePeroid_str, 5, 0, R.id.txt_uStartPeriod);

            } else if (i == R.id.txt_uEndPeriod) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                initSelectWindow(R.id.txt_uEndPeriod);
                selectorWin.setUpData(freePeroid_str, 5, 0, R.id.txt_uEndPeriod);

            } else if (i == R.id.txt_uDatePeriod) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                initSelectWindow(R.id.txt_uDatePeriod);
                selectorWin.setUpData(freeDate_str, 5, 0, R.id.txt_uDatePeriod);

            } else if (i == R.id.txt_phone) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // The number is stored in phoneNum before the permission request because the dial
                // dialog reads it later. An empty field, as before any match data has arrived,
                // makes the tap do nothing.
                phoneNum = txt_phone.getText().toString().trim();
                if (StringUtil.isEmpty(phoneNum)) {
                    return;
                }
                askCallPermission();

            } else if (i == R.id.btn_uOpr) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // The tag is the partner spot's id, which every status-4 refresh sets; an empty
                // tag stops the tap. Text 进场 sends 1, and any other text, which is 出场 in the
                // states set below, sends 2.
                String CarportOid = (String) btn_uOpr.getTag();
                String status = btn_uOpr.getText().toString().trim();
                if (StringUtil.isEmpty(CarportOid)) {
                    return;
                }
                int usrStatus = 1;
                if (!status.equals("进场")) {
                    usrStatus = 2;
                }
                updateCarportStatus(CarportOid, usrStatus);

            } else if (i == R.id.txt_uPhone) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                phoneNum = txt_uPhone.getText().toString().trim();
                if (StringUtil.isEmpty(phoneNum)) {
                    return;
                }
                askCallPermission();

            } else if (i == R.id.btn_mOpr) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // Same rule for the user's own spot. Its tag is set only on the first status-4
                // response of a match.
                String mCarportOid = (String) btn_mOpr.getTag();
                String mstatus = btn_mOpr.getText().toString().trim();
                if (StringUtil.isEmpty(mCarportOid)) {
                    return;
                }

                int mUsrStatus = 1;

                if (!mstatus.equals("进场")) {
                    mUsrStatus = 2;
                }
                updateCarportStatus(mCarportOid, mUsrStatus);

            } else if (i == R.id.btn_delMatch) {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // Deleting goes through a confirm dialog, and the server call is made from that
                // dialog's positive button.
                showDelDialog();
            }
        }
    };


    /**
     * Built on the first showDelDialog call and reused afterwards, together with the dialog it
     * creates.
     */
    MyDialog.Builder exitBuilder = null;
    Dialog exitdialog;

    /**
     * The builder and dialog are created once and reused, and the isShowing check keeps a second
     * tap from showing the dialog twice. The 是 button is guarded against fast double clicks and
     * dismisses the dialog before calling delMatch.
     */
    public void showDelDialog() {
        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(mcontext);
            exitBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            exitBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (CheckUtil.isFastDoubleClick()) {
                        return;
                    }

                    dialog.dismiss();

                    delMatch();
                }
            });

            exitdialog = exitBuilder.twoButton("取消匹配？", false);
        }

        if (!exitdialog.isShowing()) {
            exitdialog.show();
        }
    }


    /**
     * On success mLat and mLon are zeroed before the reload. If the reload reports status 0, that
     * branch, which skips refilling while either value is non-zero, then copies the stored form
     * data back in.
     */
    private void delMatch() {
        userControl.delMatch(new UserCallBack() {
            @Override
            public void onDelMatch(boolean status, int errorCode, String msg) {
                super.onDelMatch(status, errorCode, msg);

                if (status) {

                    mLat = 0;
                    mLon = 0;

                    ToastUtil.showToast(MiniApp.mContext, "之前匹配关系已解除~");

                    getMatchData();


                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }


    /**
     * Turns a code back into its hour label, as the reverse of getPeroidInt: 8 gives "8:00" and 24
     * gives "24:00". A value of 0, a negative value or one above 24 gives an empty string, so an
     * unset time shows blank.
     */
    private String getPeriodStr(int status) {
        if (status > 0 && status <= freePeroid_str.length) {
            return freePeroid_str[status - 1];
        } else {
            return "";
        }
    }

    /**
     * The label of the code getPeroidDateInt sends: 1 工作日, 2 每天, 3 周末. Out-of-range codes,
     * including 0, give "".
     */
    private String getPeriodDateStr(int status) {
        if (status > 0 && status <= freeDate_str.length) {
            return new String[]{"工作日", "每天", "周末"}[status - 1];
        } else {
            return "";
        }
    }


    /**
     * Central refresh, called by showWind and after each successful action. Only statuses 0 to 4
     * change the panels; any other value leaves the view as it was.
     */
    public void getMatchData() {
        userControl.getMatchData(new UserCallBack() {
            @Override
            public void onGetMatchData(boolean status, int errorCode, String msg, HMatchDataBack obj) {
                super.onGetMatchData(status, errorCode, msg, obj);

                // A false status, a null obj or a null context all lead to the else branch, which
                // toasts msg.
                if (status && obj != null && obj.getContext() != null) {
                    // Any status but 4 means no match (any more): the partner details are emptied.
                    if (obj.getContext().getMatchStatus() != 4) {
                        txt_uPhone.setText("");
                    }
                    // Shows the commit form. Server data is copied in only when both addresses are
                    // set and mLat and mLon are both 0.
                    if (obj.getContext().getMatchStatus() == 0) {
                        //未匹配
                        txt_tip.setVisibility(View.GONE);
                        ry_commit.setVisibility(View.VISIBLE);
                        ry_waitMatch.setVisibility(View.GONE);
                        ry_confirmMatch.setVisibility(View.GONE);
                        ry_MatchSuccess.setVisibility(View.GONE);


                        if (!StringUtil.isEmpty(obj.getContext().getData().getmAddress()) && !StringUtil.isEmpty(obj.getContext().getData().getrAddress())) {
                            // Either coordinate being non-zero means the form is already filled;
                            // returning here keeps the user's edits from being overwritten.
                            if (mLat != 0 || mLon != 0) {
                                return;
                            }
                            mLat = obj.getContext().getData().getmLat();
                            mLon = obj.getContext().getData().getmLon();
                            txt_mParkPosition.setText(obj.getContext().getData().getmAddress());

                            String mStart = getPeriodStr(obj.getContext().getData().getmStart());
                            String mEnd = getPeriodStr(obj.getContext().getData().getmEnd());

                            txt_mStartPeriod.setText(mStart);
                            txt_mEndPeriod.setText(mEnd);
                            String mPeriodDate = getPeriodDateStr(obj.getContext().getData().getmPeriod());
                            txt_mDatePeriod.setText(mPeriodDate);


                            uLat = obj.getContext().getData().getrLat();
                            uLon = obj.getContext().getData().getrLon();
                            txt_uParkPosition.setText(obj.getContext().getData().getrAddress());

                            String uStart = getPeriodStr(obj.getContext().getData().getrStart());
                            String uEnd = getPeriodStr(obj.getContext().getData().getrEnd());

                            txt_uStartPeriod.setText(uStart);
                            txt_uEndPeriod.setText(uEnd);
                            String uPeriodDate = getPeriodDateStr(obj.getContext().getData().getrPeriod());
                            txt_uDatePeriod.setText(uPeriodDate);
                        }
                    } else if (obj.getContext().getMatchStatus() == 1) {
                        //匹配中
                        txt_tip.setVisibility(View.VISIBLE);
                        txt_tip.setText("匹配中");

                        ry_commit.setVisibility(View.GONE);
                        ry_waitMatch.setVisibility(View.VISIBLE);
                        ry_confirmMatch.setVisibility(View.GONE);
                        ry_MatchSuccess.setVisibility(View.GONE);

                        txt_peopleCount.setText("参与人数:" + obj.getContext().getData().getPeopleCount() + "人");

                    } else if (obj.getContext().getMatchStatus() == 2) {
                        //匹配成功--待本人确认
                        txt_tip.setVisibility(View.VISIBLE);
                        txt_tip.setText("匹配成功");

                        ry_commit.setVisibility(View.GONE);
                        ry_waitMatch.setVisibility(View.GONE);
                        ry_confirmMatch.setVisibility(View.VISIBLE);
                        ry_MatchSuccess.setVisibility(View.GONE);

                        ly_bottom.setVisibility(View.VISIBLE);
                        txt_waitOtherConfirm.setVisibility(View.GONE);

                        txt_nickName.setText(obj.getContext().getData().getNickname());
                        txt_phone.setText(obj.getContext().getData().getPhone());
                        // Example: tStart 8, tEnd 18 and tPeriod 1 give "8:00~18:00  工作日".
                        String timePeroid = getPeriodStr(obj.getContext().getData().gettStart()) + "~" + getPeriodStr(obj.getContext().getData().gettEnd()) + "  " + getPeriodDateStr(obj.getContext().getData().gettPeriod());
                        txt_freePeriod.setText("车位空闲时间段:" + timePeroid);

                        // The route is searched only if all four coordinates are above 0, so an
                        // unset point skips the drawing and txt_distance keeps its old text. The
                        // result arrives in onDriveRouteSearched.
                        if (obj.getContext().getData().getrLat() > 0 && obj.getContext().getData().getrLon() > 0 && obj.getContext().getData().gettLat() > 0 && obj.getContext().getData().gettLon() > 0) {
                            LatLonPoint startPoint = new LatLonPoint(obj.getContext().getData().getrLat(), obj.getContext().getData().getrLon());
                            LatLonPoint endPoint = new LatLonPoint(obj.getContext().getData().gettLat(), obj.getContext().getData().gettLon());
                            dringRoute(startPoint, endPoint);
                        }

                    } else if (obj.getContext().getMatchStatus() == 3) {
                        //匹配成功--等待对方确认
                        txt_tip.setVisibility(View.VISIBLE);
                        txt_tip.setText("匹配成功");

                        ry_commit.setVisibility(View.GONE);
                        ry_waitMatch.setVisibility(View.GONE);
                        ry_confirmMatch.setVisibility(View.VISIBLE);
                        ry_MatchSuccess.setVisibility(View.GONE);

                        ly_bottom.setVisibility(View.GONE);
                        txt_waitOtherConfirm.setVisibility(View.VISIBLE);

                        txt_nickName.setText(obj.getContext().getData().getNickname());
                        txt_phone.setText(obj.getContext().getData().getPhone());
                        String timePeroid = getPeriodStr(obj.getContext().getData().gettStart()) + "~" + getPeriodStr(obj.getContext().getData().gettEnd()) + "  " + getPeriodDateStr(obj.getContext().getData().gettPeriod());
                        txt_freePeriod.setText("车位空闲时间段:" + timePeroid);

                        if (obj.getContext().getData().getrLat() > 0 && obj.getContext().getData().getrLon() > 0 && obj.getContext().getData().gettLat() > 0 && obj.getContext().getData().gettLon() > 0) {
                            LatLonPoint startPoint = new LatLonPoint(obj.getContext().getData().getrLat(), obj.getContext().getData().getrLon());
                            LatLonPoint endPoint = new LatLonPoint(obj.getContext().getData().gettLat(), obj.getContext().getData().gettLon());
                            dringRoute(startPoint, endPoint);
                        }


                    } else if (obj.getContext().getMatchStatus() == 4) {
                        //匹配完成

                        ry_commit.setVisibility(View.GONE);
                        ry_waitMatch.setVisibility(View.GONE);
                        ry_confirmMatch.setVisibility(View.GONE);
                        ry_MatchSuccess.setVisibility(View.VISIBLE);


                        // An empty partner phone field marks the first status-4 response of a
                        // match. Partner details, coordinates and the btn_mOpr tag are filled only
                        // then. Later refreshes update only the status rows and buttons below.
                        if (StringUtil.isEmpty(txt_uPhone.getText().toString().trim())) {
                            mLat = obj.getContext().getData().getmLat();
                            mLon = obj.getContext().getData().getmLon();

                            tLat = obj.getContext().getData().gettLat();
                            tLon = obj.getContext().getData().gettLon();
                            btn_mOpr.setTag(obj.getContext().getData().getmCarportOid());

                            txt_uNickName.setText(obj.getContext().getData().getNickname());
                            txt_uPhone.setText(obj.getContext().getData().getPhone());
                            txt_uParkWhere.setText("车位地点:" + obj.getContext().getData().gettAddress());
                        }


                        // The delete button is enabled again on each refresh. It is disabled below
                        // only while the user's own car occupies the partner's spot, so a lock
                        // from an earlier response does not remain.
                        btn_delMatch.setClickable(true);
                        btn_delMatch.setBackgroundResource(R.drawable.border_gray_line);

                        //我的车位
                        if (obj.getContext().getData().getmStatus() == 1) {
                            txt_mStatus.setText("占用");
                            txt_mStatus.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.red_color));

                            if (obj.getContext().getData().getmIsSelf() == 1) {
                                //自己的车
                                btn_mOpr.setText("出场");
                                btn_mOpr.setClickable(true);
                                btn_mOpr.setBackgroundResource(R.drawable.border_yellow);
                            } else {
                                btn_mOpr.setText("进场");
                                btn_mOpr.setClickable(false);
                                btn_mOpr.setBackgroundResource(R.drawable.border_gray);
                            }
                        } else {
                            txt_mStatus.setText("空闲");
                            txt_mStatus.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.green_color));
                            btn_mOpr.setText("进场");
                            btn_mOpr.setClickable(true);
                            btn_mOpr.setBackgroundResource(R.drawable.border_yellow);

                        }

                        //互助车位
                        btn_uOpr.setTag(obj.getContext().getData().gettCarportOid());
                        // Follows the same three cases as the user's own spot. In addition, the
                        // user's own car in this spot locks btn_delMatch.
                        if (obj.getContext().getData().gettStatus() == 1) {
                            txt_uStatus.setText("占用");
                            txt_uStatus.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.red_color));

                            if (obj.getContext().getData().gettIsSelf() == 1) {
                                //自己的车
                                btn_uOpr.setText("出场");
                                btn_uOpr.setClickable(true);
                                btn_uOpr.setBackgroundResource(R.drawable.border_yellow);

                                btn_delMatch.setClickable(false);
                                btn_delMatch.setBackgroundResource(R.drawable.border_gray);

                            } else {
                                btn_uOpr.setText("进场");
                                btn_uOpr.setClickable(false);
                                btn_uOpr.setBackgroundResource(R.drawable.border_gray);
                            }

                        } else {
                            txt_uStatus.setText("空闲");
                            txt_uStatus.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.green_color));
                            btn_uOpr.setText("进场");
                            btn_uOpr.setClickable(true);
                            btn_uOpr.setBackgroundResource(R.drawable.border_yellow);

                        }

                    }

                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }


    /**
     * 开始搜索路径规划方案
     */
    private void dringRoute(LatLonPoint startPoint, LatLonPoint endPoint_) {

        // A new RouteSearch is created on each call, with this view as its listener. The drive
        // query uses mode 0 and no waypoints or avoid areas. The search is asynchronous, and its
        // result comes to onDriveRouteSearched.
        RouteSearch routeSearch = new RouteSearch(mcontext);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint_);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }


    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

        // Only the first path of a successful search is drawn. The old overlay is removed first
        // because statuses 2 and 3 call dringRoute on every refresh, and without removal the route
        // lines would pile up.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                final DrivePath drivePath = result.getPaths().get(0);
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                drivingRouteOverlay = new DrivingRouteOverlay(
                        mcontext, mAMap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos(), null);
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.setIsColorfulline(true);
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();

                // The distance is cast to int before formatting, which drops any fraction.
                String dis = "" + AMapUtil.getFriendlyLength((int) drivePath.getDistance());

                txt_distance.setText("与您的需求车位地点相距:约" + dis);

                // The start point, which is the needed spot, gets the blue image (icon 0), and the
                // target, which is the matched spot, gets the red one (icon 1).
                setAddressMarker(result.getStartPos(), 0, "需求车位地点");
                setAddressMarker(result.getTargetPos(), 1, "匹配车位地点");

            }
        } else if (rCode == 27) {
            ToastUtil.showToast(mcontext, "搜索失败 请检查网络连接");
        } else if (rCode == 32) {
            ToastUtil.showToast(mcontext, "验证无效");
        } else {
            ToastUtil.showToast(mcontext, " 未知错误 请稍后重试 错误码为" + rCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * An icon value of 1 selects the red marker image and any other value the blue one. The marker
     * is added to mAMap and stays there.
     */
    private void setAddressMarker(LatLonPoint point, int icon, String address) {
        MarkerOptions markerOptions = null;


        BitmapDescriptor drawable = null;
        if (icon == 1) {
            drawable = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.u_map_red_line));
        } else {
            drawable = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.u_map_blue_line));
        }
        markerOptions = new MarkerOptions()
                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                .icon(drawable);

        if (markerOptions != null) {
            mAMap.addMarker(markerOptions);
        }
    }


    /**
     * ACTION_CALL needs CALL_PHONE at runtime, so the dial dialog opens only once it is granted.
     */
    private void askCallPermission() {
        // The cast needs the context given to init to be a FragmentActivity. The Consumer receives
        // the result of the request: if the permission is granted, the dial dialog opens; if it is
        // denied, only a toast is shown.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mcontext);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    showDialDialog();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, "电话权限被拒绝~");
                }
            }
        });
    }

    MyDialog.Builder dialBuilder = null;
    Dialog dialdialog;

    /**
     * Built once, like the delete dialog. The tel: URI is made when 是 is pressed, from phoneNum at
     * that moment, after a fast-double-click check.
     */
    private void showDialDialog() {
        if (dialBuilder == null) {
            dialBuilder = new MyDialog.Builder(mcontext);
            dialBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (CheckUtil.isFastDoubleClick()) {
                        return;
                    }

                    dialog.dismiss();

                    //拨打车位主电话
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    mcontext.startActivity(intent);
                }
            });

            dialdialog = dialBuilder.twoButton("联系车位主？", false);
        }

        if (!dialdialog.isShowing()) {
            dialdialog.show();
        }
    }


    //绑定上下文
    public void init(Context context) {
        // Must run before any tap, dialog, route search or permission request; no other code sets
        // mcontext.
        mcontext = context;
    }

    public void showWind() {
        // Public refresh that passes straight to getMatchData; the panels change only once the
        // server answers.
        getMatchData();
    }

    public void showDialWind() {
        // Shows the dial dialog directly for the number last stored in phoneNum.
        showDialDialog();
    }

    /**
     * Stores the needed spot's label and coordinates for generateMatchReq; the label is sent as
     * rAddress.
     */
    public void setUPosition(String address, double uaLat, double uaLon) {
        txt_uParkPosition.setText(address);
        uLat = uaLat;
        uLon = uaLon;
    }

    /**
     * Non-zero values here also make getMatchData's status-0 branch keep the form instead of
     * refilling it.
     */
    public void setMyPosition(String address, double uaLat, double uaLon) {
        txt_mParkPosition.setText(address);
        mLat = uaLat;
        mLon = uaLon;
    }

    //onCreate
    public void onMapCreate(Bundle savedInstanceState) {
        // TextureMapView needs the host's lifecycle calls forwarded; onMapCreate has to come
        // before the map is used.
        mapView.onCreate(savedInstanceState);
    }

    //onResume
    public void onMapResume() {
        mapView.onResume();
    }

    //onPause
    public void onMapPause() {
        mapView.onPause();
    }

    //onSaveInstanceState
    public void onMapSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Releases the map; the host calls it when it is destroyed.
     */
    public void onMapDestroy() {
        mapView.onDestroy();
    }

}
