/*
 * Shows a screen where the user enters a phone number, checks it locally, then asks the server
 * whether the number is registered, and opens registration or login depending on the answer. It
 * also starts WeChat authorization. onCreate registers the screen with the application, stores it
 * in the static field, binds views in initView, then calls init. init attaches click listeners,
 * registers the WeChat API and fills in a saved phone number. onClick sends the three clickable
 * areas to their own branches. Other code can reach the live screen through getIntance() and close
 * it with kill().
 */
package com.up.uparking.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CheckPhoneNumRegisteredBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.customView.WaitProgressUtil;

/**
 * 检查电话号码界面
 */
public class CheckPhoneNumActivity extends BaseActivity {

	/**
	 * Set to the newest instance in onCreate and read through getIntance(). It is cleared in
	 * onDestroy when it still points at the instance being destroyed.
	 */
	public static CheckPhoneNumActivity mContxt = null;

	private UserControl userControl = null;

	private TextView tv_title = null;
	private FrameLayout layout_top_left = null;

	private EditText inputPhone = null;
	private Button btn_check = null;

	// 微信登陆
	private LinearLayout ly_wx = null;
	private IWXAPI api = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkphonenum_activity);
		UparkingApplication.getInstance().addActivity(this);
		// The static is set after the activity is added to the application, so the screen created
		// most recently is the one getIntance() returns.
		mContxt = this;
		Logger.e("WENJQ", "CheckPhoneNumActivity");

		// initView must run first, because init attaches listeners to the views it looks up.
		initView();
		init();
	}

	private void initView() {
		inputPhone = (EditText) findViewById(R.id.edit_phone);
		btn_check = (Button) findViewById(R.id.btn_check);
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("手机验证");

		ly_wx = (LinearLayout) findViewById(R.id.ly_wx);
	}

	private void init() {
		userControl = new UserControl(true, this);

		// 监听
		btn_check.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		ly_wx.setOnClickListener(this);

		// 获取Api，并注册到微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The app is registered under the same id string it was created with, so the later sendReq
		// in the ly_wx branch goes out under that registration.
		api.registerApp("YOUR_WECHAT_APP_ID");

		// 读取保存的手机号码
		SharedPreferences sharedPreferences = MiniApp.mContext
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Defaulting to an empty string means that with no saved number the field is left blank.
		String phone = sharedPreferences.getString("phone", "");
		if (!StringUtil.isEmpty(phone)) {
			inputPhone.setText(phone);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.layout_top_left:
			// Every branch starts with the same fast double-click guard, so a rapid second tap
			// does nothing.
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}

			finish();
			break;
		case R.id.btn_check:// 检查手机号是否已注册
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}

			// The input is trimmed so that spaces around the number neither fail the isPhoneNum
			// check nor get sent to the server.
			String phoneNum = inputPhone.getText().toString().trim();
			// 是否输入手机号
			if (StringUtil.isEmpty(phoneNum)) {
				ToastUtil.showToast(CheckPhoneNumActivity.this, "请输入手机号码！");
				return;
			}

			// 是否为有效手机号
			if (!CheckUtil.isPhoneNum(phoneNum)) {
				ToastUtil.showToast(CheckPhoneNumActivity.this, "请检查手机号码是否正确！");
				return;
			}

			// 是否联网
			if (!NetworkStatus.isNetworkConnected(CheckPhoneNumActivity.this)) {

				ToastUtil.showToast(CheckPhoneNumActivity.this,
						getString(R.string.NET_ERROR));
				return;
			}

			// The wait dialog is shown and the button disabled so that no second check can start
			// while one is pending.
			final WaitProgressUtil progress = new WaitProgressUtil(this);// 等待Dialog
			// 显示Dialog
			progress.showWait("请稍候..");
			btn_check.setClickable(false);

			userControl.checkPhoneNumRegistered(phoneNum, new UserCallBack(){

				@Override
				public void onCheckPhoneNumRegistered(boolean isSuccess,
						int resultCode, String botherMsg,
						CheckPhoneNumRegisteredBack backObj) {
					super.onCheckPhoneNumRegistered(isSuccess, resultCode, botherMsg, backObj);
					// The dialog is dismissed and the button re-enabled before any branch, so the
					// UI recovers on success and on failure alike.
					progress.dismiss();
					btn_check.setClickable(true);
					if(isSuccess && backObj != null){
						// A status of 0 opens registration and keeps this screen on the back
						// stack. Any other value, for example 1, opens login and finishes this
						// screen.
						if(backObj.getContext().getPhoneNumStatus()== 0){
							Intent intent = new Intent(CheckPhoneNumActivity.this,RegisterTokenActivity.class);
							intent.putExtra("phoneNum", phoneNum);
							startActivity(intent);
						}else {
							Intent intent = new Intent(CheckPhoneNumActivity.this,LoginActivity.class);
							intent.putExtra("phoneNum", phoneNum);
							startActivity(intent);
							finish();
						}
					}else {
						// A failed call or a null response object shows the server's message,
						// using the application context.
						ToastUtil.showToast(MiniApp.mContext, botherMsg);
					}
				}
			
			});

			break;

		case R.id.ly_wx: // 微信登陆

			if (CheckUtil.isFastDoubleClick()) {
				return;
			}

			// Nothing is sent when the WeChat client is missing; only a toast appears.
			if (!api.isWXAppInstalled()) {
				ToastUtil.showToast(MiniApp.mContext, "您还未安装微信客户端!");
			} else {
				// 微信登陆
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// WeChat returns the state value unchanged in its response, so the response
				// handler can match it against this request.
				req.state = "wechat_login";
				api.sendReq(req);
			}

			break;

		}
	}

	/**
	 * 返回
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The back key finishes the screen and is still passed on to super.
		if (keyCode == keyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onDestroy() {
		if (mContxt == this) {
			mContxt = null;
		}
		super.onDestroy();
	}

	/** 销毁 */
	public void kill() {
		// Lets code holding the instance from getIntance() close this screen.
		finish();
	}

	/** 取得当前改界面的实例 */
	public static CheckPhoneNumActivity getIntance() {
		return mContxt;
	}
}
