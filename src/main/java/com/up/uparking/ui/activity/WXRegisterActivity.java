/*
 * Sets a password for a new account created from a WeChat login, using the registerToken and
 * wx_code extras passed by WXBindActivity plus an optional referrer phone number. The next button
 * checks the password, the referrer and the network before it calls weChatRegister. On success
 * this screen, the phone-check screen if present and the binding screen are all closed, and the
 * application is flagged to log the user in again. On failure the server message is toasted.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.common.base.StatusBack;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

public class WXRegisterActivity extends BaseActivity {

	private EditText input_pwd;
	private Button btn_next;
	private EditText input_referrer;

	private FrameLayout layout_eye;
	private Button btn_eye;
	private UserControl userControl;
	private FrameLayout layout_top_left;
	private TextView tv_title;
	
	/**
	 * Replaced in init by the intent extras, so they become null if the caller omitted them.
	 */
	private String registerToken = "";
	private String wx_code = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		UparkingApplication.getInstance().addActivity(this);
		setContentView(R.layout.wxregister_activity);

		initView();
		init();
	}

	private void initView() {

		input_pwd = (EditText) findViewById(R.id.edit_pwd);
		input_referrer = (EditText) findViewById(R.id.edit_phone);
		
		layout_eye = (FrameLayout) findViewById(R.id.layout_eye);
		btn_eye = (Button) findViewById(R.id.btn_eye);
		btn_next = (Button) findViewById(R.id.btn_next);
		
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	private void init() {

		registerToken = getIntent().getStringExtra("registerToken");
		wx_code = getIntent().getStringExtra("wx_code");
		userControl = new UserControl(true, MiniApp.mContext);

		btn_next.setOnClickListener(this);
		layout_eye.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		
		tv_title.setText("设置密码");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_next:
			if (CheckUtil.isFastDoubleClick())
				return;
			
			String pwd = input_pwd.getText().toString().trim();
			
			if (StringUtil.isEmpty(pwd)) {
				ToastUtil.showToast(this, "请输入密码！");
				return;
			}
			
			// Length is counted after trimming, so " 12345 " has 5 characters and is rejected.
			if (pwd.length() < 6) {
				ToastUtil.showToast(this, "密码至少为6位！");
				return;
			}
			
			String referrer = input_referrer.getText().toString().trim();
			// An empty referrer is allowed; only a non-empty one must be a valid phone number.
			if (!StringUtil.isEmpty(referrer) && !CheckUtil.isPhoneNum(referrer)) {
				ToastUtil.showToast(this, "请检查推荐人手机号码是否正确！");
				return;
			}

			if (NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
				weChatRegister();
			} else {
				ToastUtil.showToast(MiniApp.mContext,
						getString(R.string.NET_ERROR));
			}
			
			break;
			
		case R.id.layout_eye:
			if (CheckUtil.isFastDoubleClick())
				return;
			
			// The layout's selected state decides the toggle. When it is selected, a tap reveals
			// the text, shows the open-eye image and clears the state. When it is not, a tap masks
			// the text, shows the closed-eye image and sets the state.
			if (v.isSelected()) {
				layout_eye.setSelected(false);
				input_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				btn_eye.setBackgroundResource(R.drawable.u_eye_on);
			} else {
				input_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				btn_eye.setBackgroundResource(R.drawable.u_eye_off);
				layout_eye.setSelected(true);
			}
			
			break;
			
		case R.id.layout_top_left:
			if (CheckUtil.isFastDoubleClick())
				return;
			
			finish();
			break;

		}
	}

	/**
	 * 微信注册
	 */
	private void weChatRegister() {
		String pwd = input_pwd.getText().toString().trim();
		String referrer = input_referrer.getText().toString().trim();
		// Repeats the referrer check from onClick and reads both fields again at call time.
		if (!StringUtil.isEmpty(referrer) && !CheckUtil.isPhoneNum(referrer)) {
			ToastUtil.showToast(this, "请检查推荐人手机号码是否正确！");
			return;
		}
		userControl.weChatRegister(wx_code, registerToken, pwd, referrer, new UserCallBack() {
			
			@Override
			public void onWeChatRegister(boolean isReturn, int code, String msg,
					StatusBack backObj) {
				super.onWeChatRegister(isReturn, code, msg, backObj);
				if (isReturn) {
					//注册成功
					ToastUtil.showToast(WXRegisterActivity.this, "设置成功");
					// Closes this screen, then the phone-check screen when present, then the
					// binding screen through its static instance, so the user leaves the whole
					// flow at once.
					finish();
					if (CheckPhoneNumActivity.getIntance() != null) CheckPhoneNumActivity.getIntance().kill();
					WXBindActivity.getIntance().kill();
					UparkingApplication.getInstance().setbReLoginUser(true);
				} else {
					ToastUtil.showToast(WXRegisterActivity.this, msg);
					// The code that closes the binding screen in WXBindActivity closes both
					// screens here.
					if (backObj != null && backObj.getCode().equals("001027")) {
						finish();
						WXBindActivity.getIntance().kill();
					}
				}
			}
		});
	}
}
