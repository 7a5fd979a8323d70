/*
 * Static "邀请好友" screen whose only behaviour is closing when the top-left back area is tapped.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.uparking.R;

public class ShareActivity extends BaseActivity {
	private FrameLayout layout_top_left;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it comes first in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		initView();
		init();
	}

	private void initView() {
		layout_top_left=(FrameLayout) findViewById(R.id.layout_top_left);
		tv_title=(TextView) findViewById(R.id.tv_title);
	}

	private void init() {
		// This screen does not register with UparkingApplication and has no onDestroy to pop
		// itself.
		layout_top_left.setOnClickListener(this);
		tv_title.setText("邀请好友");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			finish();
			break;
		}
	}
}
