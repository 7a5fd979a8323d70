/*
 * Binds a withdrawal account, either a typed Alipay account or a WeChat account obtained through
 * authorization. The Alipay path checks the input, stores it in account and opens a confirmation
 * dialog. The WeChat path sends a SendAuth request. When the app object later reports a pending
 * bind request with a non-empty code, onResume exchanges that code for openid and nickname, clears
 * both values and opens the same dialog. Confirming the dialog calls binding(). bindType, account
 * and nickname are shared by every step, and binding() sends whatever values they hold at that
 * moment.
 */
package com.up.uparking.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.bll.user.bean.WXAccountInfoBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.widget.MyDialog;

import java.io.UnsupportedEncodingException;

public class PackageBindActivity extends BaseActivity implements
		OnCheckedChangeListener {
	private FrameLayout layout_top_left;
	private TextView tv_title;
	private EditText input_weixin;
	private EditText input_zhifubao;
	private CheckBox box_zhifubao;
	private CheckBox box_weixin;
	private TextView txt_bind_wx;
	private TextView txt_bind_zfb;
	private Button btn_bind;

	private AccountControl accountControl;
	private UserControl userControl;
	private int bindType = 3;// 0没有选定绑定账号类型,2支付宝，3微信
	private String account = "";// 账号名称
	private String nickname = "";

	Dialog bindDialog;
	MyDialog.Builder bindBuilder = null;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.packagebind_activity);
		initView();
		init();
	}

	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		input_zhifubao = (EditText) findViewById(R.id.input_zhifubao);
		txt_bind_zfb = (TextView) findViewById(R.id.txt_bind_zfb);
		txt_bind_wx = (TextView) findViewById(R.id.txt_bind_wx);
	}

	private void init() {
		layout_top_left.setOnClickListener(this);
		tv_title.setText("绑定提现账号");
		txt_bind_wx.setOnClickListener(this);
		txt_bind_zfb.setOnClickListener(this);
		accountControl = new AccountControl(true, MiniApp.mContext);
		userControl = new UserControl(true, MiniApp.mContext);
		// The API object is created and registered here, before any sendReq call in onClick can
		// use it.
		api = WXAPIFactory.createWXAPI(PackageBindActivity.this,
				"YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both the flag and the code are needed. The success callback clears them, so later
		// resumes do not repeat the lookup, while a failed lookup leaves them set and the next
		// resume tries again.
		if (UparkingApplication.getInstance().isbWXBindReq()
				&& !StringUtil.isEmpty(UparkingApplication.getInstance()
						.getStrWXcode())) {
			getWXAccountInfo(UparkingApplication.getInstance().getStrWXcode());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			if (CheckUtil.isFastDoubleClick())
				return;
			finish();
			break;
		case R.id.txt_bind_wx:// 微信绑定
			if (CheckUtil.isFastDoubleClick())
				return;
			// The type is set before the install check, so it stays 3 even when the toast stops
			// the flow.
			bindType = 3;
			if (!api.isWXAppInstalled()) {
				ToastUtil.showToast(MiniApp.mContext, "您还未安装微信客户端!");
				return;
			}

			SendAuth.Req req = new SendAuth.Req();
			// The state value comes back with the authorization response, which lets the bind flow
			// be told apart from other WeChat requests.
			req.scope = "snsapi_userinfo";
			req.state = "wx_binding";
			api.sendReq(req);
			break;
		case R.id.txt_bind_zfb:// 支付宝绑定
			if (CheckUtil.isFastDoubleClick())
				return;
			bindType = 2;
			String zhifubaodAccount = input_zhifubao.getText().toString()
					.trim();// 支付宝账号
			if (bindType == 2) {
				if (StringUtil.isEmpty(zhifubaodAccount)) {
					ToastUtil.showToast(MiniApp.mContext, "请输入支付宝账号!");
					return;
				}
			}
			if (bindType == 2) {
				account = zhifubaodAccount;
			}
			showBindDialog();
			break;
		case R.id.btn_bind:// 提交绑定账号
			if (CheckUtil.isFastDoubleClick())
				return;
			// A type of 0 is refused; otherwise only the input field matching bindType is checked
			// and copied into account.
			if (bindType == 0) {
				ToastUtil.showToast(MiniApp.mContext, "请选择账号类型!");
				return;
			}

			String weixinAccount = input_weixin.getText().toString().trim();// 微信账号
			String zhifubaoAccount = input_zhifubao.getText().toString().trim();// 支付宝账号

			if (bindType == 3) {
				if (StringUtil.isEmpty(weixinAccount)) {
					ToastUtil.showToast(MiniApp.mContext, "请输入微信账号!");
					return;
				}
			} else if (bindType == 2) {
				if (StringUtil.isEmpty(zhifubaoAccount)) {
					ToastUtil.showToast(MiniApp.mContext, "请输入支付宝账号!");
					return;
				}
			}

			if (bindType == 3) {
				account = weixinAccount;
			} else if (bindType == 2) {
				account = zhifubaoAccount;
			}
			showBindDialog();
			break;
		}
	}

	public void showBindDialog() {
		// The dialog is made again on each call unless it is showing, so its message names the
		// account or nickname being bound.
		if (bindDialog == null || !bindDialog.isShowing()) {
			bindBuilder = new MyDialog.Builder(this);
			bindBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("绑定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (CheckUtil.isFastDoubleClick())
								return;
							dialog.dismiss();
							binding();
						}
					});

			// Alipay shows the typed account. Any other type shows the nickname after URL
			// decoding, or "" if decoding fails.
			String dialog_account = "";
			if (bindType == 2) {
				dialog_account = account;
			} else {
				try {
					dialog_account = java.net.URLDecoder.decode(nickname,
							"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			bindDialog = bindBuilder.twoButton(
					"请确认您将绑定的提现账号:" + dialog_account + ",绑定后将不可修改",
					dialog_account, false);
		}
		if (!bindDialog.isShowing()) {
			bindDialog.show();
		}
	}

	/**
	 * 绑定账号
	 */
	private void binding() {
		// nickname is sent for Alipay as well. In that case it holds "" or the nickname from the
		// last WeChat lookup.
		accountControl.bindAccount(bindType, account, nickname,
				new AccountCallBack() {
					@Override
					public void onBindAccount(boolean bSuccess,
							int errorCode, String errorMsg) {
						super.onBindAccount(bSuccess, errorCode, errorMsg);
						if (bSuccess) {
							ToastUtil.showToast(MiniApp.mContext, "账号绑定成功");
							// On success the chosen type and account go back to the caller as the
							// result. On failure the screen stays open with the server message.
							Intent intent = new Intent();
							intent.putExtra("bindingType", bindType);
							intent.putExtra("account", account);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							ToastUtil.showToast(MiniApp.mContext, errorMsg);
						}
					}
				});
	}

	/**
	 * 用code获取微信用户信息
	 */
	private void getWXAccountInfo(String code) {
		userControl.getWXAccountInfo(code, new UserCallBack() {
			@Override
			public void onGetWXAccountInfo(boolean bSuccess, int errorCode,
					String errorMsg, WXAccountInfoBack obj) {
				super.onGetWXAccountInfo(bSuccess, errorCode, errorMsg, obj);
				if (bSuccess && obj != null && obj.getContext() != null) {
					// account becomes the openid. nickname keeps its encoded form here and is
					// decoded only for the dialog text.
					account = obj.getContext().getOpenid();
					nickname = obj.getContext().getNickname();
					UparkingApplication.getInstance().setbWXBindReq(false);
					UparkingApplication.getInstance().setStrWXcode("");
					showBindDialog();
				} else {
					ToastUtil.showToast(MiniApp.mContext, errorMsg);
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking WeChat only shows a toast and leaves bindType alone. Unchecking either box sets
		// bindType to 0, which the submit button then refuses.
		if (buttonView.getId() == R.id.box_weixin) {
			if (isChecked) {
				ToastUtil
						.showToast(MiniApp.mContext,
								"抱歉,暂不支持微信账号绑定!");
			} else {
				bindType = 0;
				box_weixin.setBackgroundResource(R.drawable.u_check_off);
			}
			return;
		} else if (buttonView.getId() == R.id.box_zhifubao) {
			if (isChecked) {
				// Checking Alipay selects type 2 and swaps the backgrounds, so only the Alipay box
				// looks checked.
				bindType = 2;
				box_zhifubao.setBackgroundResource(R.drawable.u_check_on);
				box_weixin.setBackgroundResource(R.drawable.u_check_off);
			} else {
				bindType = 0;
				box_zhifubao.setBackgroundResource(R.drawable.u_check_off);
			}
		}
	}
}
