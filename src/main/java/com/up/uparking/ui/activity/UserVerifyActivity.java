/*
 * Collects a real name and a certificate number and submits them for identity verification through
 * UserControl.userVerify. The commit handler checks that both fields are non-empty and that the
 * network is connected before sending. While the request is in flight, a wait dialog shows and the
 * commit button is unclickable. The callback restores the button, closes the screen on success,
 * and otherwise toasts the server message.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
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
import com.up.uparking.ui.customView.WaitProgressUtil;

public class UserVerifyActivity extends BaseActivity {
	
	private FrameLayout layout_top_left;
	private TextView tv_title;

	private EditText inputRealname;// 姓名
	private EditText inputCertNum;//证件号码
	private Button btn_commit;//提交

	private UserControl userControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.userverify_activity);

		initView();
		init();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		inputRealname = (EditText) findViewById(R.id.edit_realname);
		inputCertNum = (EditText) findViewById(R.id.edit_certnum);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_title.setText("实名认证");
	}

	/**
	 * 数据初始化
	 */
	private void init() {

		userControl = new UserControl(true, UserVerifyActivity.this);

		btn_commit.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_commit:
				// Stops a quick second tap from sending a duplicate request.
				if (CheckUtil.isFastDoubleClick())
					return;
				
				// Both values are trimmed, so input made only of spaces counts as empty and is
				// rejected.
				String realname = inputRealname.getText().toString().trim();
				String certnum = inputCertNum.getText().toString().trim();
				if (StringUtil.isEmpty(realname)) {
					ToastUtil.showToast(this, "请输入真实姓名！");
					return;
				}
				if (StringUtil.isEmpty(certnum)) {
					ToastUtil.showToast(this, "请输入证件号码！");
					return;
				}

				if (NetworkStatus.isNetworkConnected(UserVerifyActivity.this)) {
					final WaitProgressUtil progress = new WaitProgressUtil(UserVerifyActivity.this);
					progress.showWait("请稍候..");
					// Disabled here and re-enabled in the callback on both outcomes, so this
					// button can have only one verification request outstanding at a time.
					btn_commit.setClickable(false);
					// The 1 and the empty string are passed unchanged; the callback reports
					// whether the call returned, a code and a message.
					userControl.userVerify(realname, 1, certnum, "", new UserCallBack() {
						
						@Override
						public void onUserVerify(boolean isReturn, int code, String msg) {
							super.onUserVerify(isReturn, code, msg);
							progress.dismiss();
							btn_commit.setClickable(true);
							if (isReturn) {
								ToastUtil.showToast(MiniApp.mContext, "认证已提交!");
								finish();
							} else {							
								ToastUtil.showToast(MiniApp.mContext, msg);
							}
						}
					});
					
				} else {
					ToastUtil.showToast(UserVerifyActivity.this, getString(R.string.NET_ERROR));
				}
				break;
				
			case R.id.layout_top_left:
				if (CheckUtil.isFastDoubleClick())
					return;
				
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen directly, in the same way as the top-left button.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
