/*
 * Final registration step: the user sets a password and may give a referrer's phone number.
 * RegisterTokenActivity passes the registerToken and phone in as intent extras. Submitting checks
 * the input locally, checks the network, then calls userControl.register. On success the phone is
 * saved to the "userInfo" preferences, this screen and the earlier RegisterTokenActivity and
 * CheckPhoneNumActivity are closed, and the application is told to log the user in again.
 */
package com.up.uparking.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity{
	private EditText input_pwd; // 密码输入框
	private EditText input_referrer; // 推荐人输入框
	private FrameLayout layout_eye; // 可视密码按钮布局
	private Button btn_eye; // 可视密码按钮
	private Button btn_next; // 注册按钮
	private FrameLayout layout_top_left;
	private TextView tv_title;
	/**
	 * init replaces this default with the intent extra, which is null if the extra was not
	 * supplied.
	 */
	private String registerToken = ""; // 注册的token值
	private UserControl userControl;
	/**
	 * Filled from the "phone" extra and saved to preferences after a successful registration, but
	 * only when it is not empty.
	 */
	private String phoneNum = ""; // 手机号码
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application object, which keeps its own list of
		// activities.
		UparkingApplication.getInstance().addActivity(this);
		setContentView(R.layout.register_activity);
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
		phoneNum = getIntent().getStringExtra("phone");
		userControl = new UserControl(true, MiniApp.mContext);
		btn_next.setOnClickListener(this);
		layout_eye.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		tv_title.setText("设置密码");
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
		case R.id.layout_eye:  // 密码是否可视
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			// The layout's selected state means the password is currently masked. Tapping while
			// selected unmasks it; otherwise the field is masked and the layout becomes selected.
			// With the default unselected state, the first tap masks the field.
			if(v.isSelected()){//不可见->可见
				layout_eye.setSelected(false);
				input_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				btn_eye.setBackgroundResource(R.drawable.u_eye_on);
			}else{
				input_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				btn_eye.setBackgroundResource(R.drawable.u_eye_off);
				layout_eye.setSelected(true);
			}
			break;
		case R.id.btn_next:  // 注册按钮
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			// The password is trimmed before checking, so leading or trailing spaces neither count
			// toward the 6-character minimum nor get sent.
			String pwd = input_pwd.getText().toString().trim();
			if(StringUtil.isEmpty(pwd)){
				ToastUtil.showToast(this, "请输入密码！");
				return;
			}else if(pwd.length() < 6){
				ToastUtil.showToast(this, "密码至少为6位！");
				return;
			}
			String referrer = input_referrer.getText().toString().trim();
			// The referrer is optional: an empty field passes, but any non-empty value must be a
			// valid phone number.
			if(!StringUtil.isEmpty(referrer) && !CheckUtil.isPhoneNum(referrer)){
				ToastUtil.showToast(this, "请检查推荐人手机号码是否正确！");
				return;
			}
			// Checked last, after all field checks, so input errors are reported even when
			// offline.
			if(!NetworkStatus.isNetworkConnected(MiniApp.mContext)){
				ToastUtil.showToast(MiniApp.mContext,getString(R.string.NET_ERROR));
				return;
			}
			userControl.register(registerToken, pwd, referrer, new UserCallBack(){

				@Override
				public void onRegister(boolean isSuccess, int code, String message) {
					super.onRegister(isSuccess, code, message);
					if(isSuccess){
						ToastUtil.showToast(RegisterActivity.this, "注册成功");
						if(!StringUtil.isEmpty(phoneNum)){
							// Stores the registered phone in private "userInfo" preferences;
							// commit writes synchronously before the screens are closed.
							SharedPreferences.Editor editor = MiniApp.mContext.getSharedPreferences("userInfo", MODE_PRIVATE).edit();
							editor.putString("phone", phoneNum);
							editor.commit();
						}
						finish();
						// The earlier steps expose static instances, which are null once
						// destroyed; finishing them keeps Back from returning into the
						// registration flow.
						if (RegisterTokenActivity.getIntance() != null) RegisterTokenActivity.getIntance().kill();
						if (CheckPhoneNumActivity.getIntance() != null) CheckPhoneNumActivity.getIntance().kill();
						// Tells the application that a user login should be performed again after
						// registering.
						UparkingApplication.getInstance().setbReLoginUser(true);
					}else{
						// On failure, the server's message is shown and the user stays on this
						// screen to retry.
						ToastUtil.showToast(RegisterActivity.this, message);
					}
				}
				
			});
			
			break;
		default:
			break;
		}
	}
	
	
}
