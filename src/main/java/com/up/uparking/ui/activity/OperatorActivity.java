/*
 * Collects an operator's name and phone number before the parking lot collection screen. The login
 * button validates both fields and requires a network connection. It then saves them to the
 * "operatorInfo" preferences under "operator" and "phoneNum", opens ParkingLotCollectActivity and
 * closes itself. The back key closes every activity registered with the application.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;

public class OperatorActivity extends BaseActivity {

	private EditText inputName;
	private EditText inputPhone;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operator_activity);
		// Registered with the application so that finishAllActivity in onKeyDown can close it
		// along with the others.
		UparkingApplication.getInstance().addActivity(this);
		initView();
		init();
	}

	/**
	 * 初始化视图控件
	 */
	private void initView() {
		inputName = (EditText) findViewById(R.id.edit_name);
		inputPhone = (EditText) findViewById(R.id.edit_phone);
		btn_login = (Button) findViewById(R.id.btn_login);
	}

	/**
	 * 初始化
	 */
	private void init() {
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login: // 登录按钮
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}

			String operatorName = inputName.getText().toString().trim();
			String operatorPhone = inputPhone.getText().toString().trim();

			// The checks run in order: empty name, empty phone, then phone format. The first
			// failure shows its toast and stops the login.
			if (StringUtil.isEmpty(operatorName)) {
				ToastUtil.showToast(this, "请输入您的姓名！");
				return;
			}

			if (StringUtil.isEmpty(operatorPhone)) {
				ToastUtil.showToast(this, "请输入您的手机号码！");
				return;
			}
			if (!CheckUtil.isPhoneNum(operatorPhone)) {
				ToastUtil.showToast(this, "请检查手机号码是否正确！");
				return;
			}

			if (NetworkStatus.isNetworkConnected(this)) {
				SharedPreferences sp = MiniApp.mContext.getSharedPreferences("operatorInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("operator", operatorName);
				editor.putString("phoneNum", operatorPhone);
				// commit writes synchronously, so both values are stored before the next screen
				// starts.
				editor.commit();

				Intent mainActIntent = new Intent(this, ParkingLotCollectActivity.class);
				startActivity(mainActIntent);
				// Finished so that going back from the collection screen does not return here.
				finish();
			} else {
				ToastUtil.showToast(this, "请连接网络后,再操作");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Every registered activity is finished, and the default back handling still runs
			// afterwards.
			UparkingApplication.getInstance().finishAllActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
}
