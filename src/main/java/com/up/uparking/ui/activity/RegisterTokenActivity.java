/*
 * Verifies the user's phone number with an SMS code before registration. init reads the phone from
 * the "phoneNum" extra, shows it, and requests a code at once if the number is valid. Each code
 * response starts a MyCount countdown, sized from the server's retrySeconds, that keeps the resend
 * button disabled until it ends. Next validates the phone and code and calls checkRegisterCaptcha;
 * on success it opens RegisterActivity with the phone and the returned registerToken. The static
 * mContxt lets RegisterActivity finish this screen through getIntance().kill() after registering.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CaptchaCallback;
import com.up.uparking.bll.user.bean.CheckRegisterCaptchaBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

/**
 * 注册Token页面
 */
public class RegisterTokenActivity extends BaseActivity {
	/**
	 * A plain TextView filled from the intent, so the phone checked on Next is the one passed in,
	 * not one the user typed.
	 */
	private TextView input_phone; // 手机号码框
	private EditText input_ticket; // 验证码框
	private FrameLayout layout_top_left; // 返回按钮布局
	private Button btn_getTicket; // 获取验证码按钮
	private Button btn_next; // 下一步
	private UserControl userControl;
	private boolean toHome = false; // 页面是否返回到首页
	private String phoneNum = ""; // 手机号码
	private String captcha = ""; // 验证码
	private int retrySeconds = 0; // 重新获取验证码间隔
	/**
	 * Replaced by a new timer on each successful code response; onDestroy cancels the latest one.
	 */
	private MyCount mc; // 获取到验证码倒计时
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so
	 * destroying an older instance cannot clear a newer one's reference.
	 */
	public static RegisterTokenActivity mContxt;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UparkingApplication.getInstance().addActivity(this);
		setContentView(R.layout.registertoken_activity);
		mContxt = this;
		initView();
		init();
	}

	private void initView() {
		input_phone = (TextView) findViewById(R.id.edit_phone);
		input_ticket = (EditText) findViewById(R.id.edit_ticket);
		btn_getTicket = (Button) findViewById(R.id.btn_getTicket);
		btn_next = (Button) findViewById(R.id.btn_next);
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}
	
	private void init() {
		toHome = getIntent().getBooleanExtra("toHome", true);
		phoneNum = getIntent().getStringExtra("phoneNum");
		captcha = getIntent().getStringExtra("captcha");
		retrySeconds = getIntent().getIntExtra("retrySeconds", 60);
		input_phone.setText(phoneNum);
		userControl = new UserControl(true, MiniApp.mContext);
		btn_getTicket.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		tv_title.setText("验证");
		// Requests a code automatically on open, but only when the passed phone is non-empty and
		// passes the phone format check.
		if(!StringUtil.isEmpty(phoneNum) && CheckUtil.isPhoneNum(phoneNum)){
			getRegisterCaptcha(phoneNum);
		}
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
		case R.id.btn_getTicket:  // 重新获取验证码
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			if(!StringUtil.isEmpty(phoneNum) && CheckUtil.isPhoneNum(phoneNum)){
				getRegisterCaptcha(phoneNum);
			}
			break;
		case R.id.btn_next:  // 下一步（注册Token)
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			// This local copy shadows the field and is final so the callback can put it into the
			// next screen's intent.
			final String phoneNum = input_phone.getText().toString().trim();
			String ticket = input_ticket.getText().toString().trim();
			if(StringUtil.isEmpty(phoneNum)){
				ToastUtil.showToast(this, "请输入手机号码！");
				return;
			}else if(!CheckUtil.isPhoneNum(phoneNum)){
				ToastUtil.showToast(this, "请检查手机号码是否正确！");
				return;
			}
			if(StringUtil.isEmpty(ticket)){
				ToastUtil.showToast(this, "请输入验证码！");
				return;
			}
			if(!NetworkStatus.isNetworkConnected(MiniApp.mContext)){
				ToastUtil.showToast(MiniApp.mContext,getString(R.string.NET_ERROR));
				return;
			}
			userControl.checkRegisterCaptcha(phoneNum, ticket, new UserCallBack(){

				@Override
				public void onCheckRegisterCaptcha(boolean isSuccess,
						int code, String message, CheckRegisterCaptchaBack data) {
					super.onCheckRegisterCaptcha(isSuccess, code, message, data);
					// The next step needs the registerToken from the response context, so a
					// success without context is shown as an error message.
					if(isSuccess && data.getContext() != null){
						Intent intent = new Intent(RegisterTokenActivity.this, RegisterActivity.class);
						intent.putExtra("phone", phoneNum);
						intent.putExtra("registerToken", data.getContext().getRegisterToken());
						startActivity(intent);
					}else{
						ToastUtil.showToast(MiniApp.mContext, message);
					}
				}
			});
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取短信验证码
	 * @param phoneNum
	 */
	private void getRegisterCaptcha(final String phoneNum) {
		// The button is disabled before the request. It is re-enabled either on the failure branch
		// or when the countdown finishes.
		btn_getTicket.setClickable(false);
		userControl.getRegisterCaptcha(phoneNum, new UserCallBack(){

			@Override
			public void onGetRegisterCaptcha(boolean isSuccess, int code,
					String message, CaptchaCallback data) {
				super.onGetRegisterCaptcha(isSuccess, code, message, data);
				// A countdown starts whenever the response has a context with non-zero
				// retrySeconds, even if the result code is not a success; in that case the server
				// message is shown instead.
				if(data != null && data.getContext() != null && data.getContext().getRetrySeconds() != 0){
					if(HttpUtil.isHttpRstSuccess(data.getCode())){
						ToastUtil.showToast(MiniApp.mContext, "短信验证码已下发,请注意查收");
						// If the server returns the code itself in the response, it is filled into
						// the input for the user.
						if(data.getContext() != null && !StringUtil.isEmpty(data.getContext().getCaptcha())){
							input_ticket.setText(data.getContext().getCaptcha());
						}
					}else{
						ToastUtil.showToast(MiniApp.mContext, data.getMessage());
					}
					// Seconds are converted to milliseconds and the timer ticks once per second.
					// For example, 60 gives MyCount(60000, 1000).
					mc = new MyCount(data.getContext().getRetrySeconds() * 1000, 1000);
					mc.start();
				}else{
					// Without a usable retry interval no timer runs, so the button is made
					// clickable again here.
					ToastUtil.showToast(MiniApp.mContext, "获取验证码失败:" + message);
					btn_getTicket.setClickable(true);
				}
			}
			
		});
		
	}
	
	/**
	 * 自定义CountDownTimer计时器
	 * 
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_getTicket.setText("重新获取验证码");
			btn_getTicket.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds remaining, truncated by integer division. For example, 59,999 ms
			// left shows 59.
			btn_getTicket.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	/**
	 * Public so other registration screens can close this one through the static instance.
	 */
	public void kill(){
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from updating the button after the activity is
		// gone.
		if (mc != null) {
			mc.cancel();
		}
		if (mContxt == this) {
			mContxt = null;
		}
		super.onDestroy();
	}
	
	
	/**
	 * Returns the live instance, or null when none exists or it has been destroyed; callers check
	 * for null first.
	 */
	public static RegisterTokenActivity getIntance(){
		return mContxt;
	}
	
	
	
	
	
}
