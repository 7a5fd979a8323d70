/*
 * Lets a user set a new password with a reset token received in the "findPasswordToken" extra.
 * onClick checks that both fields are filled in, long enough and matching, and that the network is
 * up, then calls UserControl.findPassword. On success it closes this screen and any open
 * LoginActivity and sets the application's relogin flag.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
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
 * 忘记密码 Activity
 *
 */
public class FindPasswordActivity extends BaseActivity{

	private Button btn_commit;
	private FrameLayout layout_top_left;

	private EditText input_newpwd; // 新密码
	private EditText input_newpwd_again; // 确认新密码
	private TextView tv_title;
	private UserControl userControl;
	/**
	 * Replaced in init by the intent extra, which is null when the extra is absent.
	 */
	private String findPasswordToken = ""; // 重置密码凭证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword_activity);
		initView();
		init();
	}

	private void initView() {
		btn_commit = (Button) findViewById(R.id.btn_commit);
		input_newpwd = (EditText) findViewById(R.id.edit_newpwd); // 新密码
		input_newpwd_again = (EditText) findViewById(R.id.edit_newpwd_again); // 新密码确认


		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);

	}

	private void init() {
		findPasswordToken = getIntent().getStringExtra("findPasswordToken"); // 1- 获取token
		userControl = new UserControl(true, MiniApp.mContext);

		btn_commit.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		tv_title.setText("忘记密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_commit: // -提交修改的密码
				// -快速点击
				if(CheckUtil.isFastDoubleClick()) return;
				String newPasswordStr = input_newpwd.getText().toString().trim(); //-设置的密码
				String newPasswordAgain = input_newpwd_again.getText().toString().trim();//-密码确认框
				
				//a2. 修改密码
				if (StringUtil.isEmpty(newPasswordStr) || StringUtil.isEmpty(newPasswordAgain)) {
					ToastUtil.showToast(this,"请输入密码！");
					return;
				}
				// Length is counted after trimming, so "  abc12 " trims to five characters and is
				// rejected.
				if(newPasswordStr.length()<6||newPasswordAgain.length()<6){
					ToastUtil.showToast(this, "密码至少为6位！");
					return;
				}
				// Checked after length, so the mismatch message appears only when both entries are
				// long enough.
				if (!newPasswordStr.equals(newPasswordAgain)) {
					ToastUtil.showToast(this,"两次密码输入不一致！");
					return;
				}

				boolean networkStatus = NetworkStatus.isNetworkConnected(MiniApp.mContext);
				if (!networkStatus) {
					ToastUtil.showToast(MiniApp.mContext, getString(R.string.NET_ERROR));
					return;
				}

				//a2.1 通过token和密码重置
				userControl.findPassword(findPasswordToken, newPasswordStr, new UserCallBack() {
					@Override
					public void onFindPassword(boolean success, int retcode,
											   String msg) {
						super.onFindPassword(success, retcode, msg);
						if (success) {
							// -注销此界面、登陆界面，finish当前界面
							FindPasswordActivity.this.finish();
							// The login screen is closed too, and the application's relogin flag
							// is set to true.
							if (LoginActivity.getIntance() != null) LoginActivity.getIntance().kill();
							UparkingApplication.getInstance().setbReLoginUser(true);
							ToastUtil.showToast(MiniApp.mContext, "成功找回密码");
						} else {
							// On failure the server's message is shown and the screen stays open
							// for another attempt.
							ToastUtil.showToast(MiniApp.mContext, msg);
						}
					}

				});
				break;
		
			case R.id.layout_top_left: //--^_^ -返回
				// -快速点击
				if(CheckUtil.isFastDoubleClick()) return;
				finish();
				break;
			default:
				break;
		}
	}

}
