/*
 * Shows the customer service screen, titled "客服中心". Only the back control is wired up, and it
 * finishes the screen after the double-click guard.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.check.CheckUtil;
import com.up.uparking.R;

public class CustomServiceActivity extends BaseActivity {

	private FrameLayout layout_top_left = null;
	private RelativeLayout ry_carportq;
	private RelativeLayout ry_carportused;
	private RelativeLayout ry_parkingq;
	private RelativeLayout ry_reglogin;
	private RelativeLayout ry_teladvise;
	private TextView tv_title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customservice_activity);

		initView();
		init();
	}

	// 初始化
	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	// 初始化
	private void init() {
		tv_title.setText("客服中心");

		// The back control is the only view given a listener, so onClick handles just that id.
		layout_top_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_top_left:
			// The guard keeps a rapid double tap from calling finish twice.
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			finish();
			break;
		}

	}
}
