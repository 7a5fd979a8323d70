/*
 * Changes the account's phone number using an SMS code. Requesting a code disables the request
 * button and, once the server reports a retry interval, runs a MyCount countdown that relabels the
 * button every second and re-enables it at the end. Submitting first checks the fields in a fixed
 * order, then calls modifyPhoneNum; on success the new number is stored in MiniApp and the
 * "userInfo" preferences and returned to the caller under the "phone" extra. The eye control
 * switches the password field between hidden and visible input types.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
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
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

/**
 * 描述: 更改手机号码界面
 */
public class ChangePhoneActivity extends BaseActivity {
	private Button btn_getTicket, btn_commit, btn_eye;
	private Button but_top_left;
	private EditText input_phone, input_ticket, input_pwd;
	private UserControl userControl;
	/**
	 * Holds the running countdown so that onDestroy can cancel it.
	 */
	private MyCount mc;
	private FrameLayout layout_top_left,layout_eye;
	private TextView tv_title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changephone_activity);

		initView();
		init();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer from updating the button after the screen has been destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_getTicket = (Button) findViewById(R.id.btn_getTicket);
		btn_eye = (Button) findViewById(R.id.btn_eye);
		input_phone = (EditText) findViewById(R.id.edit_phone);
		input_ticket = (EditText) findViewById(R.id.edit_ticket);
		input_pwd = (EditText) findViewById(R.id.edit_newpwd);
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_eye=(FrameLayout) findViewById(R.id.layout_eye);
		but_top_left=(Button) findViewById(R.id.but_top_left);
	}

	private void init() {

		userControl = new UserControl(true, MiniApp.mContext);
		btn_commit.setOnClickListener(this);
		layout_eye.setOnClickListener(this);
		btn_getTicket.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		tv_title.setText("更换手机号码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			//提交
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			final String phoneNum = input_phone.getText().toString().trim();
			String ticket=input_ticket.getText().toString().trim();
			String pwd=input_pwd.getText().toString().trim();

			// Checks run in order and stop at the first failure, so only one message is shown:
			// empty phone, malformed phone, empty code, empty password, and then a password
			// shorter than 6 characters.
			if(StringUtil.isEmpty(phoneNum)){
				ToastUtil.showToast(this, "请输入新的手机号码！");
				return;
			}else if(!CheckUtil.isPhoneNum(phoneNum)){
				ToastUtil.showToast(this, "请检查手机号码是否正确！");
				return;
			}else if (StringUtil.isEmpty(ticket)) {
				ToastUtil.showToast(this, "请输入验证码！");
				return;
			}else if (StringUtil.isEmpty(pwd)) {
				ToastUtil.showToast(this, "请输入密码！");
				return;
			}else if(pwd.length()<6){
				ToastUtil.showToast(this, "密码至少为6位！");
				return;
			}
			userControl.modifyPhoneNum(phoneNum,ticket,pwd, new UserCallBack() {

				@Override
				public void onModifyPhoneNum(boolean isSuccess, int what,
						String info) {
					super.onModifyPhoneNum(isSuccess, what, info);
					if(isSuccess){
						ToastUtil.showToast(MiniApp.mContext, "手机号更换成功，密码为原来密码");
						// The new number is kept in memory, saved under "phone" in the "userInfo"
						// preferences, and also returned in the result Intent.
						MiniApp.setPhoneNum(phoneNum);
						MiniApp.mContext.getSharedPreferences("userInfo", 0).edit().putString("phone", phoneNum).commit();
						Intent it = new Intent();
						it.putExtra("phone", phoneNum);
						setResult(RESULT_OK, it);
						finish();
					}else{
						ToastUtil.showToast(MiniApp.mContext, info);
					}
				}

			});
			break;
		case R.id.btn_getTicket:
			//获取验证码
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			final String _phoneNum = input_phone.getText().toString().trim();

			if(StringUtil.isEmpty(_phoneNum)){
				ToastUtil.showToast(this, "请输入手机号码！");
				return;
			}else if(!CheckUtil.isPhoneNum(_phoneNum)){
				ToastUtil.showToast(this, "请检查手机号码是否正确！");
				return;
			}
			// Re-enabled either in the failure branch below or by MyCount.onFinish when the
			// countdown ends.
			btn_getTicket.setClickable(false);
			userControl.getChangePhoneCaptcha(_phoneNum, new UserCallBack(){
				@Override
				public void onGetChangePhoneCaptcha(boolean isSuccess, int what,
						String info,CaptchaCallback backResult) {
					super.onGetChangePhoneCaptcha(isSuccess, what, info,backResult);
					// The countdown starts only when the response carries a nonzero retry
					// interval, even if its code does not mean success; otherwise the request
					// counts as failed and the button is released at once.
					if (backResult != null && backResult.getContext() != null && backResult.getContext().getRetrySeconds() != 0) {

						if(HttpUtil.isHttpRstSuccess(backResult.getCode())){
							ToastUtil.showToast(MiniApp.mContext, "短信验证码已下发,请注意查收");
							if(backResult.getContext() != null
									&& !StringUtil.isEmpty(backResult.getContext().getCaptcha() )){
								// If the response includes the code itself, it is filled into the
								// code field.
								input_ticket.setText(backResult.getContext().getCaptcha());
							}
						}else{
							ToastUtil.showToast(MiniApp.mContext, backResult.getMessage());						
						}

						// Converts the retry interval from seconds to milliseconds and ticks once
						// a second; for example, 60 seconds gives a 60000 ms timer.
						mc = new MyCount(backResult.getContext().getRetrySeconds()*1000, 1000);
						mc.start();
					} else {
						ToastUtil.showToast(MiniApp.mContext, "获取验证码失败:" + info );
						btn_getTicket.setClickable(true);
					}

				}
			});

			break;
		case R.id.layout_eye:
			//眼睛显示或隐藏密码
			boolean flag=v.isSelected();
			if(flag){
				layout_eye.setSelected(false);
				// The selected (masked) state switches to visible text and clears the flag.
				input_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				btn_eye.setBackgroundResource(R.drawable.u_eye_on);
			}else{
				input_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				btn_eye.setBackgroundResource(R.drawable.u_eye_off);
				layout_eye.setSelected(true);
			}
			break;

		case R.id.layout_top_left:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			finish();
			break;

		}
	}
	/**
	 * Countdown that locks the captcha button; it writes to btn_getTicket from its callbacks and
	 * so depends on that view still existing.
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
			// Integer division truncates the remaining time; for example, 59500 ms shows "59秒".
			btn_getTicket.setText(millisUntilFinished / 1000 + "秒"
					);

		}
	}
}
