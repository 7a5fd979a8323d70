/*
 * Shows one parking space read-only. The "carportId" intent extra is fetched through
 * UserControl.carportDetail, and the reply fills the text views and checks the radio buttons
 * matching its type and model codes. Without an id, nothing is requested and the layout's defaults
 * stay.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CarportDetailBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

/**
 * 
 * 类描述： 车位详情
 * 类名称：com.up.uparking.ui.activity.CarportDetailActivity
 */
public class CarportDetailActivity extends BaseActivity{
	private FrameLayout layout_top_left; 
	private TextView tv_title;
	private TextView txt_carNum;
	private TextView txt_carportNum;
	private TextView txt_addr;
	private TextView txt_parkinglot;
	private RadioButton rBtn_personal;
	private RadioButton rBtn_lease;
	private RadioButton rBtn_standar;
	private RadioButton rBtn_large;
	private RadioButton rBtn_small;	
	private UserControl userControl;
	
	/**
	 * Read from the intent in init and used only for the detail request.
	 */
	private String carportId;//车位id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carportdetail_activity);
		initView();
		init();
	}
	
	private void initView() {	
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);	
		tv_title.setText("车位详情");
		txt_addr = (TextView) findViewById(R.id.txt_Addr);
		txt_carNum = (TextView) findViewById(R.id.edit_carnumber);
		txt_carportNum = (TextView) findViewById(R.id.edit_carportNumber);
		txt_parkinglot =(TextView) findViewById(R.id.edit_parkinglot);
		rBtn_personal = (RadioButton) findViewById(R.id.radioPersonal);
		rBtn_lease = (RadioButton) findViewById(R.id.radioLease);
		rBtn_standar = (RadioButton) findViewById(R.id.radioStandar);
		rBtn_large = (RadioButton) findViewById(R.id.radioLarge);
		rBtn_small = (RadioButton) findViewById(R.id.radioSmall);
	}

	private void init() {
		carportId = getIntent().getStringExtra("carportId");	
		userControl = new UserControl(true, this);
		// The activity itself handles clicks, and only the back area is wired.
		layout_top_left.setOnClickListener(this);	
		
		// Skips the request when the extra is missing or empty.
		if(!StringUtil.isEmpty(carportId)){
			getCarportDetail(carportId);
		}
	}
	
	private void getCarportDetail(String carportId){
		userControl.carportDetail(carportId, new UserCallBack(){
			@Override
			public void onCarportDetail(boolean success, int errorCode,String msg, CarportDetailBack response) {
				super.onCarportDetail(success, errorCode, msg, response);

				// A failed request, a null response or a null context leaves every view unchanged.
				if(success){
					if(response != null){
						if(response.getContext() != null){
							txt_addr.setText(response.getContext().getCarportAddress());
							txt_carNum.setText(response.getContext().getCarNumber());
							txt_carportNum.setText(response.getContext().getCarportNumber());
							txt_parkinglot.setText(response.getContext().getParkinglotName());
							// Type 0 is personal; any other value checks lease. For example, type
							// 1 checks lease and clears personal.
							if(response.getContext().getCarportType() == 0){
								rBtn_personal.setChecked(true);
								rBtn_lease.setChecked(false);
							}else{
								rBtn_personal.setChecked(false);
								rBtn_lease.setChecked(true);
							}
							// Model codes are 0 standard, 1 large, 2 small. Any other value leaves
							// all three buttons as the layout set them.
							if(response.getContext().getCarportModel() == 0){
								rBtn_standar.setChecked(true);
								rBtn_large.setChecked(false);
								rBtn_small.setChecked(false);
							}else if(response.getContext().getCarportModel() == 1){
								rBtn_standar.setChecked(false);
								rBtn_large.setChecked(true);
								rBtn_small.setChecked(false);
							}else if(response.getContext().getCarportModel() == 2){
								rBtn_standar.setChecked(false);
								rBtn_large.setChecked(false);
								rBtn_small.setChecked(true);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			finish();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			this.finish();
		} 	
		return super.onKeyDown(keyCode, event);
	}
}
