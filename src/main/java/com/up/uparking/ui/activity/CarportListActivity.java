/*
 * Shows the user's parking spaces. The list from UserControl.myCarportList fills a
 * CarportInfoAdapter, and the top-right button toggles the adapter's edit mode. The add button
 * opens CarportAddActivity with request 240, and a returned CarportInfo is appended to the adapter
 * without reloading from the server.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CarportInfo;
import com.up.uparking.bll.user.bean.MyCarportListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.adapter.CarportInfoAdapter;

/**
 * 
 * 类描述： 车位列表
 * 类名称：com.up.uparking.ui.activity.CarportListActivity
 */
public class CarportListActivity extends BaseActivity{
	private FrameLayout layout_top_left; 
	private TextView tv_title;
	private TextView but_top_right;
	private ListView carListView;
	private Button btn_add;
	private UserControl userControl;	

	private CarportInfoAdapter carportAdapter;
	private int mBeginPage = 1;
	private long lastRefreshTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlist_activity);
		initView();
		init();
	}
	
	private void initView() {		
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		but_top_right = (TextView)findViewById(R.id.but_top_right);
		but_top_right.setVisibility(View.VISIBLE);
		carListView = (ListView) findViewById(R.id.carListView);
		carportAdapter = new CarportInfoAdapter(CarportListActivity.this);
		carListView.setAdapter(carportAdapter);
		btn_add = (Button) findViewById(R.id.btn_add);
		initErrorLayout(CarportListActivity.this);
	}

	private void init() {
		layout_top_left.setOnClickListener(this);
		tv_title.setText("我的车位");	
		but_top_right.setText("编辑");
		but_top_right.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		// Uses the application context from MiniApp rather than the activity.
		userControl = new UserControl(true, MiniApp.mContext);
		getCarportList(mBeginPage);
	}
	
	private void getCarportList(int beginIndex) {
		userControl.myCarportList(new UserCallBack() {
			@Override
			public void onMyCarportList(boolean success, int statusCode,String errorReason,MyCarportListBack response) {
				super.onMyCarportList(success, statusCode, errorReason, response);				
				if (success) {
					if (response != null) {
						if (response.getContext() != null) {
							// Replaces the adapter's whole list with the server's. On failure, a
							// null response or a null context, the current list stays.
							carportAdapter.setList(response.getContext().getCarportList());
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
			this.finish();
			break;
		case R.id.but_top_right:
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			// The label names the next action: "编辑" while not editing and "完成" while editing,
			// flipped together with the adapter state.
			boolean status = carportAdapter.isEditStatus();
			if(!status){
				but_top_right.setText("完成");
			}else{
				but_top_right.setText("编辑");
			}
			carportAdapter.setEditStatus(!status);
			break;
		case R.id.btn_add:			
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			Intent it = new Intent(CarportListActivity.this,CarportAddActivity.class);
			// Request code 240 must match the case in onActivityResult for the new carport to be
			// added.
			startActivityForResult(it, 240);
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {		
			case 240:
				// Appends the new carport locally, so the list updates without another server
				// request.
				CarportInfo info = (CarportInfo)data.getSerializableExtra("carportInfo");
				if(info != null){
					carportAdapter.add(info);
				}
				break;
			}
		}
	}

}
