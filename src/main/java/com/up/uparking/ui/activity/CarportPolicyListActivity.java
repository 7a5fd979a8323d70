/*
 * Lists the rental policies saved for one parking space and opens the add screen for that space.
 * The list is fetched once on creation and fetched again only when the add screen returns
 * RESULT_OK for request code 2401. The top-right button toggles the adapter's edit mode and keeps
 * its label in step with that mode.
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
import com.up.uparking.bll.user.bean.PublishPolicyListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.adapter.CarportPolicyInfoAdapter;

/**
 * 描述: 车位策略列表
 */
public class CarportPolicyListActivity extends BaseActivity {

	private UserControl userControl;
	private FrameLayout layout_top_left;
	private TextView but_top_right;
	private TextView tv_title;
	private ListView policyListView;
	/**
	 * Replaced in init by the "carportId" intent extra, which is then passed on to both the policy
	 * query and the add screen.
	 */
	private String  carportId="";
	private Button btn_add;
	private CarportPolicyInfoAdapter policyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carportpolicylist_activity);

		initView();
		init();
	}

	private void initView() {
		layout_top_left=(FrameLayout) findViewById(R.id.layout_top_left);
		tv_title=(TextView) findViewById(R.id.tv_title);
		but_top_right=(TextView)findViewById(R.id.but_top_right);
		but_top_right.setVisibility(View.VISIBLE);
		policyListView=(ListView) findViewById(R.id.policyListView);
		policyAdapter = new CarportPolicyInfoAdapter(this);
		policyListView.setAdapter(policyAdapter);
		btn_add=(Button) findViewById(R.id.btn_add);
		initErrorLayout(this);
	}

	private void init() {
		carportId = getIntent().getStringExtra("carportId");
		layout_top_left.setOnClickListener(this);
		tv_title.setText("发布策略");
		but_top_right.setText("编辑");
		but_top_right.setOnClickListener(this);
		btn_add.setOnClickListener(this);

		userControl = new UserControl(true, MiniApp.mContext);

		// Needs userControl to be created first, so it must stay below that line.
		getCarportPolicyList();
	}

	/**
	 * 获取车位出租策略
	 */
	private void getCarportPolicyList() {
		userControl.getPublishPolicyList(carportId,new UserCallBack() {
			@Override
			public void onGetPublishPolicyList(boolean isSuccess, int what,
					String info,PublishPolicyListBack back) {
				super.onGetPublishPolicyList(isSuccess, what, info,back);
				// Each link in the response is checked, so a failed or partial response leaves the
				// adapter's current list unchanged.
				if (isSuccess && back != null && back.getContext() != null && back.getContext().getPolicyList()!=null) {
					policyAdapter.setList(back.getContext().getPolicyList());				
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			finish();
			break;
		case R.id.btn_add:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			Intent it_add=new Intent(this,CarportPolicyAddActivity.class);
			it_add.putExtra("carportId", carportId);
			// 2401 is the request code that onActivityResult checks before reloading.
			startActivityForResult(it_add,2401);
			break;
		case R.id.but_top_right:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			// The label is chosen from the mode in effect before the toggle: "完成" while editing,
			// "编辑" otherwise.
			boolean editStatus=policyAdapter.isEditStatus();
			if(!editStatus){
				but_top_right.setText("完成");
			}else{
				but_top_right.setText("编辑");
			}
			policyAdapter.setEditStatus(!editStatus);
			break;

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the add screen triggers a reload; backing out returns
		// without RESULT_OK and leaves the list as it is.
		if(resultCode==RESULT_OK&&requestCode==2401){
			getCarportPolicyList();
		}
	}
}
