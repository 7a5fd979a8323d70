/*
 * Entry page for registration that shows the app name in red as its title. The back button simply
 * finishes it. The register button opens CheckPhoneNumActivity and then finishes this page, so
 * pressing Back from the next step does not return here. Like the other registration screens, it
 * registers itself with the application's activity list.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.uparking.R;

/**
 * 注册向导页面
 */
public class RegisterGuideActivity extends BaseActivity  {
	private FrameLayout layout_top_left; // 返回按钮布局
	private TextView tv_title; // 标题
	private TextView txt_register; // 注册按钮
	private LinearLayout ly_1;
	private View v_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UparkingApplication.getInstance().addActivity(this);
		setContentView(R.layout.registerguide_activity);
		initView();
		init();
	}
	



	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_register = (TextView) findViewById(R.id.txt_register);
		ly_1 = (LinearLayout) findViewById(R.id.ly_1);
	}
	
	private void init() {
		layout_top_left.setOnClickListener(this);
		tv_title.setText(getResources().getString(R.string.app_name));
		// The color is read through ImageUtil with the application context rather than this
		// activity.
		tv_title.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.u_red));
		txt_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			// Drops a tap that comes within the fast double-click window of the previous one.
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			finish();
			break;
		case R.id.txt_register:  // 去注册
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			startActivity(new Intent(this, CheckPhoneNumActivity.class));
			// Finishing right after starting the next step takes this guide off the back stack.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		int height_2 = ly_1.getMeasuredHeight();
		int width = ly_1.getWidth();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		int height_2 = ly_1.getMeasuredHeight();
		int width = ly_1.getWidth();
	}


}
