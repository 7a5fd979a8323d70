/*
 * Changes the login password. The user enters the old password and the new one twice, and the
 * entries are checked locally before UserControl sends them. An eye control switches the old and
 * new password fields between hidden and visible text. It uses the control's selected state as the
 * toggle. When the change succeeds, a toast is shown and the screen closes; when it fails, the
 * server's error text is shown and the screen stays open.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

/**
 * 修改密码;
 */
public class ModifyPasswordActivity extends BaseActivity {
	private EditText input_oldpwd;
	private EditText input_newpwd;
	private EditText input_newpwd_again;
	private Button btn_commit, btn_eye;
	private FrameLayout layout_eye, layout_top_left;
	private TextView tv_title;
	/** 软件后台处理类 */
	private UserControl userControl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifypassword_activity);
		initView();
		init();
	}

	/** 初始化界面 */
	private void initView() {
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_eye = (Button) findViewById(R.id.btn_eye);
		input_oldpwd = (EditText) findViewById(R.id.edit_oldpwd);
		input_newpwd = (EditText) findViewById(R.id.edit_newpwd);
		input_newpwd_again = (EditText) findViewById(R.id.edit_newpwd_again);
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_eye = (FrameLayout) findViewById(R.id.layout_eye);
	}

	/** 初始化数据 */
	private void init() {
		userControl = new UserControl(true,MiniApp.mContext);
		btn_commit.setOnClickListener(this);
		layout_eye.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		tv_title.setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left://回到上一个页面;
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			finish();
			break;
		case R.id.layout_eye://密码显示开关;
			// Selected means the fields are hidden now: a tap shows the text and clears the state.
			// Otherwise the text is hidden and the state is set, so taps alternate.
			if(v.isSelected()){
				layout_eye.setSelected(false);
				// TYPE_CLASS_TEXT is combined with the visible-password variation; a variation
				// flag alone would not define a text field.
				input_oldpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
				input_newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
				btn_eye.setBackgroundResource(R.drawable.u_eye_on);
			}else{
				input_oldpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				input_newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				btn_eye.setBackgroundResource(R.drawable.u_eye_off);
				layout_eye.setSelected(true);
			}
			break;
		case R.id.btn_commit://修改密码;
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			String oldPwd = input_oldpwd.getText().toString().trim();
			String newPwd = input_newpwd.getText().toString().trim();
			// The checks run in order: old password empty, new password empty, either one too
			// short, confirmation mismatch. The first one that fails shows its toast and stops.
			if(StringUtil.isEmpty(oldPwd)){
				ToastUtil.showToast(ModifyPasswordActivity.this, "请输入旧密码！");
				return;
			}
			if(StringUtil.isEmpty(newPwd)){
				ToastUtil.showToast(ModifyPasswordActivity.this, "请输入新密码！");
				return;
			}
			// The length is counted after trimming, so "12345" (5 characters) is rejected even if
			// it was typed with surrounding spaces.
			if (oldPwd.length()<6|| newPwd.length()<6){
				ToastUtil.showToast(ModifyPasswordActivity.this, "密码至少为6位！");
				return;
			}
			// The confirmation is trimmed the same way, so "abcdef " matches "abcdef".
			if (!newPwd.equals(input_newpwd_again.getText().toString().trim())){
				ToastUtil.showToast(ModifyPasswordActivity.this, "两次输入的新密码不一致！");
				return;
			}
			userControl.modifyPassword(oldPwd, newPwd, new UserCallBack(){
				@Override
				public void onModifyPassword(boolean success, int errorCode, String errorString) {
					super.onModifyPassword(success, errorCode, errorString);
					if(success){
						ToastUtil.showToast(MiniApp.mContext, "密码修改成功!");
						ModifyPasswordActivity.this.finish();
					}else{
						ToastUtil.showToast(MiniApp.mContext, errorString);
					}
				}
			});
			break;
		}
	}

}
