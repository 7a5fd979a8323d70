/*
 * Manual parking request form. It prefills address, coordinates, phone and a preferred plate from
 * the intent, loads the user's plates through UserControl, and submits a dispatch request with
 * openDispatch. The plate is chosen in a wheel popup. With no plates the user is sent to
 * CarAddActivity under request 901, and the list reloads on return. The map picker, request 1098,
 * replaces the park location. A submit needs the disclaimer checked, a plate, a connected
 * grab-order socket and a valid phone. On success it opens HelperSearchingActivity and finishes.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CarInfo;
import com.up.uparking.bll.user.bean.DispatchReq;
import com.up.uparking.bll.user.bean.MyCarListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

public class ManualParkActivity extends BaseActivity implements
		SelectorChangedListener {

	private TextView tv_title;
	private FrameLayout layout_top_left;

	private UserControl userControl;
	private TextView txt_curPlace;
	private TextView txt_nickname;
	private TextView input_phone;
	private TextView txt_carNumber;
	private ImageView txt_selectPlace;
	private TextView txt_disclaimer;
	private TextView txt_read;
	private RelativeLayout layout_carNum;

	/**
	 * 选车按钮
	 */
	private ImageView img_next;
	/**
	 * 添加车辆按钮
	 */
	private TextView txt_addCar;

	/**
	 * Socket taken from the application. A submit is refused while it is not connected.
	 */
	private Socket mGrabOrderSocket;

	/**
	 * 用户车牌号
	 */
	private List<String> carList = new ArrayList<String>();
	private List<CarInfo> carInfoList = null;
	/**
	 * Created on the first plate tap and reused afterwards.
	 */
	private WheelSelectorWindow selectorWin;
	/**
	 * Plate asked for by the caller. It is shown only if it matches one of the loaded plates.
	 */
	private String dispatchCarNumber;

	/**
	 * 手机号
	 */
	private String phone;

	/**
	 * Starts as the intent address. commitParkReq overwrites it with the shown place text before
	 * passing it to the next screen.
	 */
	private String address;
	private double lon;
	private double lat;

	/**
	 * 发布停车位置
	 */
	private String parkAddress;
	private double parkLon;
	private double parkLat;

	/**
	 * 同意免责说明
	 */
	private CheckBox box_agree;

	private Button btn_commite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helppark_activity);

		initView();
		init();
	}

	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);

		txt_curPlace = (TextView) findViewById(R.id.txt_curPlace);
		txt_nickname = (TextView) findViewById(R.id.txt_nickname);
		input_phone = (TextView) findViewById(R.id.input_phone);
		txt_carNumber = (TextView) findViewById(R.id.txt_carNumber);
		txt_selectPlace = (ImageView) findViewById(R.id.txt_selectPlace);
		txt_disclaimer = (TextView) findViewById(R.id.txt_disclaimer);
		txt_read = (TextView) findViewById(R.id.txt_read);
		btn_commite = (Button) findViewById(R.id.btn_commite);

		box_agree = (CheckBox) findViewById(R.id.box_agree);
		layout_carNum = (RelativeLayout) findViewById(R.id.layout_carNum);
		img_next = (ImageView) findViewById(R.id.img_next2);
		txt_addCar = (TextView) findViewById(R.id.txt_addCar);
	}

	private void init() {
		layout_top_left.setOnClickListener(this);
		tv_title.setText("人工泊车");

		dispatchCarNumber = getIntent().getStringExtra("dispatchCarNumber");
		address = getIntent().getStringExtra("address");
		phone = getIntent().getStringExtra("phone");
		// Missing coordinate extras default to 0.
		lon = getIntent().getDoubleExtra("lon", 0);
		lat = getIntent().getDoubleExtra("lat", 0);

		// The park* fields start with the intent's location, and only the map picker (request
		// 1098) changes them. lon and lat keep the intent values.
		parkLon = lon;
		parkLat = lat;
		parkAddress = address;

		txt_curPlace.setText(parkAddress);
		input_phone.setText(phone);

		mGrabOrderSocket = UparkingApplication.getInstance()
				.getGrabOrderSocket();

		txt_selectPlace.setOnClickListener(this);
		txt_read.setOnClickListener(this);
		btn_commite.setOnClickListener(this);
		layout_carNum.setOnClickListener(this);
		txt_addCar.setOnClickListener(this);
		box_agree.setOnClickListener(this);

		userControl = new UserControl(true, MiniApp.mContext);
		// The plate list is fetched once when the screen opens and again after a car is added.
		getMyCarList();
	}

	private void getMyCarList() {
		userControl.myCarList(new UserCallBack() {
			@Override
			public void onMyCarList(boolean isSuccess, int flag, String msg,
					MyCarListBack myCarListBack) {
				super.onMyCarList(isSuccess, flag, msg, myCarListBack);
				if (isSuccess && myCarListBack != null) {
					// Only a non-empty plate list changes the screen here. A failed call or a
					// missing body leaves the views untouched.
					if (myCarListBack.getContext() != null
							&& myCarListBack.getContext() != null
							&& myCarListBack.getContext().getCarList() != null
							&& myCarListBack.getContext().getCarList().size() != 0) {
						if (myCarListBack.getContext().getCarList() != null
								&& myCarListBack.getContext().getCarList()
										.size() > 0) {
							img_next.setVisibility(View.VISIBLE);
							txt_addCar.setVisibility(View.GONE);
							int i;
							// carList is cleared first, so a reload after adding a car does not
							// repeat earlier plates.
							carList.clear();

							for (i = 0; i < myCarListBack.getContext()
									.getCarList().size(); i++) {
								carList.add(myCarListBack.getContext()
										.getCarList().get(i).getCarNumber());
							}
							carInfoList = myCarListBack.getContext()
									.getCarList();
							// The caller's plate is shown only on an exact String.equals match,
							// otherwise the first loaded plate is shown. For example, with plates
							// A1 and B2, a requested B2 shows B2, while a requested C3 shows A1.
							if (!StringUtil.isEmpty(dispatchCarNumber)) {
								boolean isExits = false;
								for (int j = 0; j < carList.size(); j++) {
									if (carList.get(j).equals(
											dispatchCarNumber)) {
										isExits = true;
										break;
									}
								}
								if (isExits) {
									txt_carNumber.setText(dispatchCarNumber);
								} else {
									txt_carNumber
											.setText(myCarListBack.getContext()
													.getCarList().get(0)
													.getCarNumber());
								}
							} else {
								txt_carNumber.setText(myCarListBack
										.getContext().getCarList().get(0)
										.getCarNumber());
							}
						} else {
							img_next.setVisibility(View.GONE);
							txt_addCar.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_read:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			/**
			 * 跳转到H5,免责声明
			 */
			Intent intent3 = new Intent(this, PosterActivity.class);
			intent3.putExtra("path", NetRequestURL.orderUrl);
			intent3.putExtra("title", "优趴发单停车免责说明");
			intent3.putExtra("isShare", false);
			startActivity(intent3);
			break;
		case R.id.btn_commite:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			commitParkReq();
			break;
		case R.id.txt_addCar:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			// 添加车牌
			Intent intent4 = new Intent(this, CarAddActivity.class);
			this.startActivityForResult(intent4, 901);
			break;
		case R.id.layout_carNum:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			// With plates loaded, the wheel opens on them. With none, the tap goes to adding a
			// car, the same as the add-car link. The row id passed last is the id SelectorChanged
			// matches to fill the plate field.
			if (carList != null && carList.size() > 0) {
				initSelectWindow();
				selectorWin
						.setUpData(
								carList.toArray(new String[carList.size()]), 5,
								0, R.id.layout_carNum);
			} else {
				Intent intent5 = new Intent(this, CarAddActivity.class);
				this.startActivityForResult(intent5, 901);
			}
			break;
		case R.id.txt_selectPlace:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			Intent mapIntent = new Intent(this, MapPositionActivity.class);
			// 1098 is the request code that onActivityResult matches to read the chosen place.
			startActivityForResult(mapIntent, 1098);
			break;
		case R.id.layout_top_left:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 发布停车位置
	 */
	private void commitParkReq() {
		// The checks stop at the first failure, in this order: disclaimer box, plate present,
		// socket connected, phone present and well formed.
		if (!box_agree.isChecked()) {
			ToastUtil.showToast(MiniApp.mContext, "发布停车需求,须同意《优趴发单停车免责说明》");
			return;
		}
		if (StringUtil.isEmpty(txt_carNumber.getText().toString().trim())) {
			ToastUtil.showToast(MiniApp.mContext, "请先添加车牌信息!");
			return;
		}
		if (!mGrabOrderSocket.connected()) {
			ToastUtil.showToast(MiniApp.mContext, "Scoket监听连接中,请稍候..");
			return;
		}
		DispatchReq dispatchReq = new DispatchReq();
		// The shown place text always comes from parkAddress, set in init or after a map pick, so
		// address ends up as its trimmed copy.
		address = txt_curPlace.getText().toString().trim();
		String carNumber = txt_carNumber.getText().toString().trim();
		// This local phone comes from the phone view and shadows the field that holds the intent
		// value.
		String phone = input_phone.getText().toString().trim();
		if (StringUtil.isEmpty(phone)) {
			ToastUtil.showToast(MiniApp.mContext, "请输入手机号码!");
			return;
		} else if (!StringUtil.isMobilePhoneNumber(phone)) {
			ToastUtil.showToast(MiniApp.mContext, "请检查手机号码是否正确!");
			return;
		}

		// The request uses the park values, which are the map pick if one was made and otherwise
		// the intent location.
		dispatchReq.setAddress(parkAddress);
		dispatchReq.setCarNumber(carNumber);
		dispatchReq.setPhone(phone);
		dispatchReq.setLat(parkLat);
		dispatchReq.setLon(parkLon);
		// Disabled until the response arrives, so a second tap cannot send a second dispatch. The
		// callback re-enables it either way.
		btn_commite.setClickable(false);
		userControl.openDispatch(dispatchReq, new UserCallBack() {
			@Override
			public void onOpenDispatch(boolean isSuccess, int flag, String msg) {
				super.onOpenDispatch(isSuccess, flag, msg);
				btn_commite.setClickable(true);
				if (isSuccess) {
					// 发布成功,跳转到发单页面
					Intent intent = new Intent(ManualParkActivity.this,
							HelperSearchingActivity.class);
					// The next screen gets the submitted coordinates and the address that
					// was shown on this screen.
					intent.putExtra("lon", parkLon);
					intent.putExtra("lat", parkLat);
					intent.putExtra("address", address);
					startActivity(intent);
					finish();
				} else {
					ToastUtil.showToast(MiniApp.mContext, msg);
				}
			}
		});

	}

	private void initSelectWindow() {
		// One window is reused. Each open shows it at the bottom centre, with the plate row as its
		// anchor view.
		if (selectorWin == null) {
			selectorWin = new WheelSelectorWindow(this, this);
		}
		selectorWin
				.showAtLocation((View) findViewById(R.id.layout_carNum), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void SelectorChanged(int pos, String selectValue, int listertorID) {
		switch (listertorID) {
		case R.id.layout_carNum:
			// Only selections tagged with the plate row's id update the plate text. Other ids are
			// ignored.
			txt_carNumber.setText(selectValue);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the add-car screen reloads the plate list, which refills carList and
		// the shown plate.
		if (resultCode == Activity.RESULT_OK && requestCode == 901) {
			/**
			 * 更新车牌信息
			 */
			getMyCarList();
		}
		//获取位置选择界面传来数据
		if (resultCode == Activity.RESULT_OK && requestCode == 1098) {
			// Missing coordinate extras default to 0. The new address is shown, and the next
			// submit sends it.
			parkLon = data.getDoubleExtra("parkLon", 0);
			parkLat = data.getDoubleExtra("parkLat", 0);
			parkAddress = data.getStringExtra("parkAddress");
			txt_curPlace.setText(parkAddress);
		}

	}

}
