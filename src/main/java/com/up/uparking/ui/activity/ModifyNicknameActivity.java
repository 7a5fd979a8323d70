/*
 * Edits the user's nickname and sends it to the server through UserControl. The current nickname
 * arrives in the "nickname" intent extra and fills the field. On save, the trimmed text is checked
 * as not empty and the network as connected. A wait dialog is shown while the request runs. When
 * the request succeeds, the new nickname is returned as a RESULT_OK result and the screen closes.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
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

/**
 * 修改昵称;
 */
public class ModifyNicknameActivity extends BaseActivity {
	/** 输入昵称 */
	private EditText inputNickname;
	private Button btn_save;
	private FrameLayout layout_top_left;
	private TextView tv_title;
	/** 软件后台处理类 */
	private UserControl userControl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifynickname_activity);
		initView();
		init();
	}

	/** 初始化界面 */
	private void initView() {
		inputNickname = (EditText) findViewById(R.id.edit_nickname);
		btn_save = (Button) findViewById(R.id.btn_save);
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("编辑昵称");
	}

	/** 初始化数据 */
	private void init() {
		// A missing or empty extra leaves the field blank.
		String nickname = getIntent().getStringExtra("nickname");
		if (!StringUtil.isEmpty(nickname)){
			inputNickname.setText(nickname);
		}
		userControl = new UserControl(true,ModifyNicknameActivity.this);
		btn_save.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left://返回上一个页面;
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			finish();
			break;
		case R.id.btn_save://保存昵称
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			// The nickname is trimmed, so input made only of spaces counts as empty and is
			// rejected below.
			final String nickname = inputNickname.getText().toString().trim();
			if(StringUtil.isEmpty(nickname)){
				ToastUtil.showToast(ModifyNicknameActivity.this, "请编辑您的昵称！");
				return;
			}
			if (NetworkStatus.isNetworkConnected(ModifyNicknameActivity.this)){
				final WaitProgressUtil progress=new WaitProgressUtil(this);
				progress.showWait("请稍候..");
				// The save button stays unclickable until the callback runs, so a second request
				// cannot start while one is pending.
				btn_save.setClickable(false);
				userControl.modifyNickName(nickname,new UserCallBack() {
					@Override
					public void onModifyNickName(boolean success, int errorCode, String errorString) {
						super.onModifyNickName(success, errorCode, errorString);
						// The dialog is dismissed and the button re-enabled on both success and
						// failure.
						progress.dismiss();
						btn_save.setClickable(true);
						if (success){
							ToastUtil.showToast(MiniApp.mContext, "昵称修改成功!");
							Intent toMain = new Intent();
							// The trimmed text that was sent is returned, so the caller can show
							// it without reloading.
							toMain.putExtra("nickname",nickname);
							ModifyNicknameActivity.this.setResult(RESULT_OK, toMain);
							ModifyNicknameActivity.this.finish();
						}else{
							ToastUtil.showToast(MiniApp.mContext, errorString);
						}
					}
				});
			}else{
				ToastUtil.showToast(ModifyNicknameActivity.this, getString(R.string.NET_ERROR));
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the screen is finished here and super still gets the key, so no result is set.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
