/*
 * Password login screen. The phone number is prefilled from the intent, the inputs are checked
 * locally, and UserControl.login is called only while the network is connected. On success the
 * phone number is saved to the userInfo preferences, this screen and any open
 * CheckPhoneNumActivity are closed, and setbReLoginUser(true) is set on the application. A static
 * field exposes the latest instance so other screens can close it. The eye control switches the
 * password field between hidden and visible text.
 */
package com.up.uparking.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.device.DeviceUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.LoginCallback;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.customView.WaitProgressUtil;

public class LoginActivity extends BaseActivity {

	private TextView inputPhone;
	private EditText inputPwd;
	private FrameLayout layout_eye;
	private Button btn_eye;
	private Button btn_login;
	private TextView txt_findPwd;
	private UserControl userControl;
	private boolean toHome = false;
	String TAG = "LoginActivity";

	private TextView tv_title;
	private FrameLayout layout_top_left;

	/**
	 * Taken from the phoneNum extra, so it is null when the caller gives none.
	 */
	private String phoneNum = "";
	/**
	 * Static handle to the most recently created instance. getIntance returns it so other screens
	 * can call kill(). It is set in onCreate and cleared in onDestroy.
	 */
	public static LoginActivity mContxt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		UparkingApplication.getInstance().addActivity(LoginActivity.this);
		// Overwrites any earlier instance. onDestroy clears the field only while it still points
		// here, so an older screen being torn down does not wipe a newer screen's handle.
		mContxt = LoginActivity.this;
		initView();
		init();
	}

	private void initView() {
		inputPhone = (TextView) findViewById(R.id.edit_phone);
		inputPwd = (EditText) findViewById(R.id.edit_pwd);
		layout_eye = (FrameLayout) findViewById(R.id.layout_eye);
		btn_eye = (Button) findViewById(R.id.btn_eye);
		btn_login = (Button) findViewById(R.id.btn_login);
		txt_findPwd = (TextView) findViewById(R.id.txt_findpwd);

		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("密码登录");
	}

	private void init() {
		// Defaults to true when the caller gives no toHome extra.
		toHome = getIntent().getBooleanExtra("toHome", true);

		phoneNum = getIntent().getStringExtra("phoneNum");
		inputPhone.setText(phoneNum);

		userControl = new UserControl(true, LoginActivity.this);
		btn_login.setOnClickListener(this);
		layout_eye.setOnClickListener(this);
		txt_findPwd.setOnClickListener(this);

		layout_top_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			// isFastDoubleClick guards each navigating action, so a quick second tap does not run
			// it twice.
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			finish();
			break;
		case R.id.btn_login:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			// Both inputs are trimmed first, so a password made only of spaces counts as empty and
			// surrounding spaces do not count toward its length.
			final String phone = inputPhone.getText().toString().trim();
			String pwd = inputPwd.getText().toString().trim();
			// The checks run in order and only the first failure is shown: empty phone, bad phone
			// format, empty password, then a password shorter than 6. For example, a valid phone
			// with the password abc5 gets the minimum-length message.
			if (StringUtil.isEmpty(phone)) {
				ToastUtil.showToast(LoginActivity.this, "请输入手机号码！");
			} else if (!CheckUtil.isPhoneNum(phone)) {
				ToastUtil.showToast(LoginActivity.this, "请检查手机号码是否正确！");
			} else if (StringUtil.isEmpty(pwd)) {
				ToastUtil.showToast(LoginActivity.this, "请输入密码！");
			} else if (pwd.length() < 6) {
				ToastUtil.showToast(LoginActivity.this, "密码至少为6位！");
			} else {
				SharedPreferences tokeninfo = getSharedPreferences("tokensNew",
						Context.MODE_PRIVATE);
				String appDeiceId = DeviceUtil.getDeviceId();
				String pushtoken = tokeninfo.getString("pushtoken", "");

				// Without a connection no request is sent, and only the network error text is
				// shown.
				if (NetworkStatus.isNetworkConnected(LoginActivity.this)) {
					final WaitProgressUtil progress = new WaitProgressUtil(
							LoginActivity.this);
					progress.showWait("登录中..");
					// The button stays unclickable while the login is in flight, blocking repeat
					// submits. The callback re-enables it on both success and failure.
					btn_login.setClickable(false);
					userControl.login(phone, pwd, new UserCallBack() {
						@Override
						public void onLogin(boolean success, int flag,
								String msg, LoginCallback loginCallback) {
							super.onLogin(success, flag, msg, loginCallback);
							progress.dismiss();
							btn_login.setClickable(true);
							if (success) {
								ToastUtil.showToast(LoginActivity.this,
										"登录成功!");
								// The saved phone is the trimmed text from the field, written
								// through the application context. commit writes it before the
								// screen closes.
								SharedPreferences userInfo = MiniApp.mContext
										.getSharedPreferences("userInfo",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor userInfoEdit = userInfo.edit();
								userInfoEdit.putString("phone", inputPhone
										.getText().toString().trim());
								userInfoEdit.commit();
								finish();
								// 关闭验证码界面
								if (CheckPhoneNumActivity.getIntance() != null) CheckPhoneNumActivity.getIntance().kill();
								// The flag is set after this screen and the code screen have both
								// been asked to finish.
								UparkingApplication.getInstance().setbReLoginUser(true);
							} else {
								// On failure the server message is shown and the screen stays open
								// for another try.
								ToastUtil.showToast(LoginActivity.this, msg);
							}
						}
					});
				} else {
					ToastUtil.showToast(LoginActivity.this,
							getString(R.string.NET_ERROR));
				}

			}
			break;
		case R.id.layout_eye:
			// The selected state of the eye layout tracks the mode. When it is selected the text
			// is hidden, so a tap shows the text and clears the selection. When it is not
			// selected, a tap hides the text and selects it.
			if (v.isSelected()) {
				layout_eye.setSelected(false);
				inputPwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				btn_eye.setBackgroundResource(R.drawable.u_eye_on);
			} else {
				inputPwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				btn_eye.setBackgroundResource(R.drawable.u_eye_off);
				layout_eye.setSelected(true);
			}
			break;
		case R.id.txt_findpwd:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			// 跳转到发送验证码校验
			Intent intent = new Intent(LoginActivity.this,
					FindPasswordTokenActivity.class);
			// Passes the phone number as currently typed, not the intent value, to the password
			// recovery flow.
			intent.putExtra("phoneNum", inputPhone.getText().toString().trim());
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//关闭activity
	public void kill(){
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mContxt == this) {
			mContxt = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Returns null when no instance has been created, or after the last one was destroyed.
	 */
	public static LoginActivity getIntance() {  
	    return mContxt;  
	}  
}
