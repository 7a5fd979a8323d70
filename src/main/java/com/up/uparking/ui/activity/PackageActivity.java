/*
 * Shows the wallet screen: the total starts as the "cash" intent extra, and a successful
 * getWalletBalance reply replaces it. Each resume calls getBindingAccounts, which stores
 * bindingType, account and nickname in fields and switches the binding row between showing the
 * bound account and offering to bind. onClick reads that state. Withdraw sends bindingType,
 * account and the shown balance onward, or goes to the binding screen while bindingType is 0. Rows
 * that need login open the phone-check screen when HttpUtil.hasHttpToken() is false. A RESULT_OK
 * from charge (501) or withdraw (511) marks the summary changed and reloads the balance.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.BindingAccountBack;
import com.up.uparking.bll.account.bean.WalletBalanceBack;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.bll.user.bean.RewardAccountBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

import java.io.UnsupportedEncodingException;

/**
 * 钱包首页
 */
public class PackageActivity extends BaseActivity {
	private FrameLayout layout_top_left;
	private TextView tv_title;
	private TextView but_top_right;
	private RelativeLayout ry_withdraw;
	private RelativeLayout ry_charge;
	private RelativeLayout ry_bind;
	private RelativeLayout ry_redpackage;
	private TextView txt_totalValue;
	private TextView txt_rp_balance;
	private TextView txt_binding_account;
	private TextView txt_binding;
	private ImageView img_next2;

	private AccountControl accountControl;
	private UserControl userControl;
	/**
	 * Only the binding-account callback assigns this, so it stays 0 until the first successful
	 * reply arrives.
	 */
	private int bindingType = 0;// 0 未绑定 2 支付宝 3 微信
	private String account = "";
	private String nickname = "";
	private String phoneNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_activity);
		// initView must run first, because init sets listeners and text on the views it looks up.
		initView();
		init();
	}

	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ry_withdraw = (RelativeLayout) findViewById(R.id.ry_withdraw);
		ry_charge = (RelativeLayout) findViewById(R.id.ry_charge);
		ry_bind = (RelativeLayout) findViewById(R.id.ry_bind);
		but_top_right = (TextView) findViewById(R.id.but_top_right);
		but_top_right.setVisibility(View.VISIBLE);
		txt_totalValue = (TextView) findViewById(R.id.txt_totalValue);
		ry_redpackage = (RelativeLayout) findViewById(R.id.ry_redpackage);
		txt_rp_balance = (TextView) findViewById(R.id.txt_rp_balance);
		ry_redpackage.setOnClickListener(this);
		txt_binding = (TextView) findViewById(R.id.txt_binding);
		txt_binding_account = (TextView) findViewById(R.id.txt_binding_account);
		img_next2 = (ImageView) findViewById(R.id.next_2);
	}

	private void init() {
		String cash = getIntent().getStringExtra("cash");
		phoneNum = getIntent().getStringExtra("phoneNum");
		accountControl = new AccountControl(true, MiniApp.mContext);
		userControl = new UserControl(true, MiniApp.mContext);
		ry_bind.setOnClickListener(this);
		ry_charge.setOnClickListener(this);
		ry_withdraw.setOnClickListener(this);
		but_top_right.setText("明细");
		but_top_right.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		tv_title.setText("我的钱包");
		// The extra is only a placeholder until getWalletBalance replies; if that request fails,
		// the passed value stays on screen.
		txt_totalValue.setText(cash);
		getWalletBalance();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.but_top_right:// 明细页
			// Each branch returns early on a fast double tap, so a quick second tap cannot open
			// two screens.
			if (CheckUtil.isFastDoubleClick())
				return;
			if (HttpUtil.hasHttpToken()) {
				intent = new Intent(this, PackageDetailActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, CheckPhoneNumActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_top_left:
			finish();
			break;
		case R.id.ry_bind:// 绑定提现账号
			if (CheckUtil.isFastDoubleClick())
				return;
			if (HttpUtil.hasHttpToken()) {
				// The account label is visible only after a type 2 or 3 binding is shown, so a
				// bound account cannot be opened for rebinding from here.
				if (txt_binding_account.getVisibility() == View.VISIBLE) {
					return;
				}
				intent = new Intent(this, PackageBindTokenActivity.class);
				intent.putExtra("phoneNum", phoneNum);
				startActivity(intent);
			} else {
				intent = new Intent(this, CheckPhoneNumActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ry_charge:// 充值
			if (CheckUtil.isFastDoubleClick())
				return;
			if (HttpUtil.hasHttpToken()) {
				intent = new Intent(this, PackageChargeActivity.class);
				this.startActivityForResult(intent, 501);
			} else {
				intent = new Intent(this, CheckPhoneNumActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ry_redpackage:// 红包余额
			if (CheckUtil.isFastDoubleClick())
				return;
			if (HttpUtil.hasHttpToken()) {
				intent = new Intent(this, RedPackageRecordActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, CheckPhoneNumActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ry_withdraw:// 提现
			if (CheckUtil.isFastDoubleClick())
				return;
			// This check comes before the token check, so a user with nothing bound goes to the
			// binding screen even while logged out. It also fires if the binding reply has not
			// arrived yet.
			if (bindingType == 0) {
				ToastUtil.showToast(MiniApp.mContext, "请先绑定提现账号!");
				intent = new Intent(this, PackageBindTokenActivity.class);
				intent.putExtra("phoneNum", phoneNum);
				startActivity(intent);
				return;
			}
			if (HttpUtil.hasHttpToken()) {
				intent = new Intent(this, PackageWithdrawActivity.class);
				intent.putExtra("bindingType", bindingType);
				intent.putExtra("account", account);
				// Takes whatever the label shows, which is still the "cash" extra if the balance
				// request has not returned.
				intent.putExtra("balance", txt_totalValue.getText().toString()
						.trim());
				// The request code 511 is matched in onActivityResult to refresh the balance.
				this.startActivityForResult(intent, 511);
			} else {
				intent = new Intent(this, CheckPhoneNumActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Binding screens are opened with startActivity rather than for a result, so re-querying here
	 * on every resume is what refreshes the binding row after the user comes back.
	 */
	protected void onResume() {
		super.onResume();
		getBindingAccounts();
	}

	private void getWalletBalance() {
		accountControl.getWalletBalance(new AccountCallBack() {
			public void onGetWalletBalance(boolean bSuccess, int errorCode,
					String errorMsg, WalletBalanceBack context) {
				super.onGetWalletBalance(bSuccess, errorCode, errorMsg, context);
				if (bSuccess && context != null && context.getContext() != null) {
					// The server balance carries a unit suffix. For example, "12.50元" becomes
					// "12.50", which is then shown and later passed to withdraw as "balance".
					String balance = context.getContext().getBalance()
							.replace("元", "");
					txt_totalValue.setText("" + balance);
				}
			}
		});
	}

	/**
	 * 获取奖励账户余额和钱包余额
	 */
	private void getRewardAccount() {
		userControl.getUserRewardAccount(new UserCallBack() {
			@Override
			public void onGetUserRewardAccount(boolean bSuccess,
					int errorCode, String errorMsg, RewardAccountBack obj) {
				super.onGetUserRewardAccount(bSuccess, errorCode, errorMsg, obj);
				if (bSuccess && obj != null && obj.getContext() != null) {
					txt_rp_balance.setText("余额:" + obj.getContext().getBalance());
				}
			}

		});

		accountControl.getWalletBalance(new AccountCallBack() {
			public void onGetWalletBalance(boolean bSuccess, int errorCode,
					String errorMsg, WalletBalanceBack context) {
				super.onGetWalletBalance(bSuccess, errorCode, errorMsg, context);
				if (bSuccess && context != null && context.getContext() != null) {
					// This path shows the balance exactly as returned, without removing the "元"
					// suffix.
					txt_totalValue.setText("" + context.getContext().getBalance());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 501 is the charge request and 511 the withdraw request. Other codes, or a non-OK
			// result, leave the balance as it is.
			if (requestCode == 501 || requestCode == 511) {
				MiniApp.setSummaryChanged(true);
				getWalletBalance();
			}
		}
	}

	private void getBindingAccounts() {
		accountControl.getBindingAccount(new AccountCallBack() {
			@Override
			public void onGetBindingAccount(boolean bSuccess, int errorCode,
					String errorMsg, BindingAccountBack context) {
				super.onGetBindingAccount(bSuccess, errorCode, errorMsg, context);
				if (bSuccess && context != null && context.getContext() != null) {
					bindingType = context.getContext().getBindType();
					account = context.getContext().getBindAccount();
					nickname = context.getContext().getNickname();
					// The row shows as bound only with a non-empty account and type 2 or 3. The
					// fields still keep whatever type and account the server sent.
					if (!StringUtil.isEmpty(account)
							&& (bindingType == 2 || bindingType == 3)) {
						txt_binding.setText("提现账号");
						txt_binding_account.setVisibility(View.VISIBLE);
						img_next2.setVisibility(View.GONE);
						if (bindingType == 2) {
							txt_binding_account.setText("支付宝:" + account);
						} else if (bindingType == 3) {
							String decoder_nickname = "";
							try {
								// The nickname arrives URL-encoded. If decoding throws,
								// decoder_nickname stays "" and the label shows only the prefix.
								decoder_nickname = java.net.URLDecoder.decode(
										nickname, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							txt_binding_account.setText("微信:" + decoder_nickname);
						}
					} else {
						txt_binding.setText("绑定提现账号");
						txt_binding_account.setVisibility(View.GONE);
						img_next2.setVisibility(View.VISIBLE);
					}
				} else {
					// A failed request resets the row to the unbound look but leaves bindingType,
					// account and nickname from any earlier reply.
					txt_binding.setText("绑定提现账号");
					txt_binding_account.setVisibility(View.GONE);
					img_next2.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
