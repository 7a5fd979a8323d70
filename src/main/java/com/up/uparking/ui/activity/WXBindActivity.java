/*
 * Binds a WeChat login, identified by the "wx_code" extra, to a phone number verified by SMS code.
 * Tapping get-ticket validates the phone and requests a code; the response's retry seconds start a
 * countdown that keeps the button disabled. Tapping next validates the inputs and checks the code.
 * An already registered number finishes binding here; otherwise WXRegisterActivity opens with the
 * register token and the same wx_code. The static mContxt, set in onCreate, lets
 * WXRegisterActivity close this screen through getIntance and kill.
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
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CaptchaCallback;
import com.up.uparking.bll.user.bean.CheckWeChatBindingBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

public class WXBindActivity extends BaseActivity {

	private Button btn_next;
	private EditText input_phone;
	private EditText input_ticket;
	private Button btn_getTicket;

	private UserControl userControl;
	
	private FrameLayout layout_top_left;
	private TextView tv_title;
	
	private String wx_code;
	
	/**
	 * Holds the most recently created instance; onDestroy does not clear it.
	 */
	public static WXBindActivity mContxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxbind_activity);
		mContxt = this;
		initView();
		init();
	}

	@Override
	protected void onDestroy() {
		// Cancelling prevents pending onTick and onFinish calls from touching the button after the
		// screen is destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	private void initView() {

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_getTicket = (Button) findViewById(R.id.btn_getTicket);
		
		input_phone = (EditText) findViewById(R.id.edit_phone);
		input_ticket = (EditText) findViewById(R.id.edit_ticket);
		
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}
	
	private void init() {
		
		wx_code = getIntent().getStringExtra("wx_code");
		
		userControl = new UserControl(true, MiniApp.mContext);
		
		btn_next.setOnClickListener(this);
		btn_getTicket.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		
		tv_title.setText("微信绑定");
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_next:
			if (CheckUtil.isFastDoubleClick())
				return;
			
			// Requires a non-empty phone in valid format and a non-empty code.
			// checkWeChatBindingCaptcha reads both fields again itself when it runs.
			String phone = input_phone.getText().toString().trim();
			String ticket = input_ticket.getText().toString().trim();

			if (StringUtil.isEmpty(phone)) {
				ToastUtil.showToast(this, "请输入新的手机号码！");
				return;
			}

			if (!CheckUtil.isPhoneNum(phone)) {
				ToastUtil.showToast(this, "请检查手机号码是否正确！");
				return;
			}

			if (StringUtil.isEmpty(ticket)) {
				ToastUtil.showToast(this, "请输入验证码！");
				return;
			}
			
			checkWeChatBindingCaptcha();
			break;

		case R.id.btn_getTicket:
			if (CheckUtil.isFastDoubleClick())
				return;
			
			String pNum = input_phone.getText().toString().trim();

			if (StringUtil.isEmpty(pNum)) {
				ToastUtil.showToast(this, "请输入手机号码！");
				return;
			}

			if (!CheckUtil.isPhoneNum(pNum)) {
				ToastUtil.showToast(this, "请检查手机号码是否正确！");
				return;
			}
			
			getWeChatBindingCaptcha();
			break;

		case R.id.layout_top_left:
			if (CheckUtil.isFastDoubleClick())
				return;
			
			finish();
			break;

		}
	}

	/**
	 * 校验微信绑定验证码
	 */
	private void checkWeChatBindingCaptcha () {
		String phone = input_phone.getText().toString().trim();
		String ticket = input_ticket.getText().toString().trim();
		// Only a returned, non-null response with a success code is checked for registration;
		// every other path toasts msg.
		userControl.checkWeChatBindingCaptcha(wx_code, phone, ticket, new UserCallBack() {
			
			@Override
			public void onCheckWeChatBindingCaptcha(boolean isReturn, int code, String msg,
					CheckWeChatBindingBack backObj) {
				super.onCheckWeChatBindingCaptcha(isReturn, code, msg, backObj);
				if (isReturn) {
					if (backObj != null) {
						if (HttpUtil.isHttpRstSuccess(backObj.getCode())) {
							//是否已注册 0：未注册 1：已注册
							if (backObj.getContext().getIsRegistered() == 1) {
								//验证成功
								if (CheckPhoneNumActivity.getIntance() != null) CheckPhoneNumActivity.getIntance().kill();
								// Binding is complete: the phone-check screen is closed too when
								// it exists, and the application is flagged so the user is logged
								// in again.
								finish();
								UparkingApplication.getInstance().setbReLoginUser(true);
								ToastUtil.showToast(MiniApp.mContext, "微信绑定成功");
							} else {
								Intent intent = new Intent(WXBindActivity.this, WXRegisterActivity.class);
								intent.putExtra("registerToken", backObj.getContext().getRegisterToken());
								intent.putExtra("wx_code", wx_code);
								startActivity(intent);
							}
						} else {
							ToastUtil.showToast(MiniApp.mContext, msg);
							// After the toast, a failing response with exactly this code also
							// closes the screen; other failure codes leave it open for another
							// try.
							if (backObj.getCode().equals("001027")) {
								finish();
							}
						}
					} else {
						ToastUtil.showToast(MiniApp.mContext, msg);
					}
				} else {
					ToastUtil.showToast(MiniApp.mContext, msg);
				}
			}
		});
	}
	
	/**
	 * 获取微信绑定验证码
	 */
	private void getWeChatBindingCaptcha () {
		String phone = input_phone.getText().toString().trim();
		// Disabled before the request is sent. It becomes clickable again only on the failure
		// branch below or through the countdown's onFinish.
		btn_getTicket.setClickable(false);
		userControl.getWeChatBindingCaptcha(phone, new UserCallBack() {
			
			@Override
			public void onGetWeChatBindingCaptcha(boolean isReturn, int code, String msg,
					CaptchaCallback backObj) {
				super.onGetWeChatBindingCaptcha(isReturn, code, msg, backObj);
				// A response counts as usable only if it carries a context with non-zero retry
				// seconds; in that case the countdown starts even when the code is not a success.
				if (backObj != null && backObj.getContext() != null
						&& backObj.getContext().getRetrySeconds() != 0) {
					if (HttpUtil.isHttpRstSuccess(backObj.getCode())) {
						ToastUtil.showToast(MiniApp.mContext, "短信验证码已下发,请注意查收");
						if (backObj.getContext() != null 
								&& !StringUtil.isEmpty(backObj.getContext().getCaptcha())) {
							// When the server returns the code itself, it is filled into the input
							// so the user need not type it.
							input_ticket.setText(backObj.getContext().getCaptcha());
						}
					} else {
						ToastUtil.showToast(MiniApp.mContext, backObj.getMessage());
					}
					 // Seconds are converted to milliseconds with a one-second tick, e.g. 60 retry
					 // seconds gives 60000 ms; the label then counts down in whole seconds.
					 mc = new MyCount(backObj.getContext().getRetrySeconds()*1000, 1000);
					 mc.start();

				} else {
					ToastUtil.showToast(MiniApp.mContext, "获取验证码失败:"+msg);
					btn_getTicket.setClickable(true);
				}
			}
		});
	}
	
	private MyCount mc;

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			btn_getTicket.setText("重新获取验证码");
			btn_getTicket.setClickable(true);
		}

		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 4999 ms remaining shows 4秒.
			btn_getTicket.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	/** 退出 */
	public void kill() {
		finish();
	}

	/**
	 * Returns null before any instance has been created, and the last created instance after that.
	 */
	public static WXBindActivity getIntance() {
		return mContxt;
	}
}
