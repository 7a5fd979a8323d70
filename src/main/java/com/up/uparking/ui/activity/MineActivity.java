/*
 * Shows the user's personal page: portrait, nickname, balance and coupon count, plus entries that
 * open related screens. The activity registers itself with the application when created and
 * removes itself when destroyed. The summary is loaded in init only when the device is online and
 * an HTTP token exists. It is loaded again in onResume whenever the shared summary-changed flag is
 * set. The phone number from that summary is stored as the nickname view's tag, and the balance
 * and share entries use it.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.SummaryInfo;
import com.up.uparking.bll.user.bean.WXShareData;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;

/**
 * 我的个人页面;
 */
public class MineActivity extends BaseActivity {
	private FrameLayout layout_top_left;
	private TextView tv_title;
	private FrameLayout layout_top_right;
	private RelativeLayout ry_carinfo;
	private RelativeLayout ry_record;
	private RelativeLayout ry_share;
	private RelativeLayout ry_about;
	private RelativeLayout ry_income;
	private RelativeLayout ry_carport;
	private ImageView img_portrait;
	private TextView txt_nickname;
	private RelativeLayout ry_balance;
	private RelativeLayout ry_coupons;
	private RelativeLayout ry_rent;
	private TextView txt_balance;
	private TextView txt_coupons;
	/** 软件后台处理类 */
	private UserControl userControl;
	/**
	 * Created in init and used by getSummaryInfo to load the portrait from a URL into a round
	 * image.
	 */
	private ImageLoader iImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity);
		UparkingApplication.getInstance().addActivity(this);
		initView();
		init();
	}


	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_top_right = (FrameLayout) findViewById(R.id.layout_top_right);
		ry_carinfo = (RelativeLayout) findViewById(R.id.ry_carinfo);
		ry_record = (RelativeLayout) findViewById(R.id.ry_record);
		ry_share = (RelativeLayout) findViewById(R.id.ry_share);
		ry_about = (RelativeLayout) findViewById(R.id.ry_about);
		ry_income = (RelativeLayout) findViewById(R.id.ry_income);
		ry_carport = (RelativeLayout) findViewById(R.id.ry_carport);
		img_portrait = (ImageView) findViewById(R.id.img_portrait);
		txt_nickname = (TextView) findViewById(R.id.txt_nickname);
		ry_balance = (RelativeLayout) findViewById(R.id.ry_balance);
		ry_coupons = (RelativeLayout) findViewById(R.id.ry_coupons);
		ry_rent = (RelativeLayout) findViewById(R.id.ry_rent);
		txt_balance = (TextView) findViewById(R.id.txt_yuevalue);
		txt_coupons = (TextView) findViewById(R.id.txt_youhuivalue);
	}


	private void init() {
		tv_title.setText("我的");
		layout_top_left.setOnClickListener(this);
		ry_carinfo.setOnClickListener(this);
		ry_record.setOnClickListener(this);
		ry_share.setOnClickListener(this);
		ry_about.setOnClickListener(this);
		ry_coupons.setOnClickListener(this);
		ry_balance.setOnClickListener(this);
		img_portrait.setOnClickListener(this);
		txt_nickname.setOnClickListener(this);
		layout_top_right.setOnClickListener(this);
		ry_income.setOnClickListener(this);
		ry_carport.setOnClickListener(this);
		ry_rent.setOnClickListener(this);
		// The UserControl is built with the network state at this moment; the listeners above are
		// already set, so clicks work even when the load below is skipped.
		userControl = new UserControl(NetworkStatus.isNetworkConnected(MiniApp.mContext), MiniApp.mContext);
		iImageLoader = new ImageLoader(MiniApp.mContext);
		// When offline, a toast is shown and no summary is requested, so the page keeps its layout
		// defaults until onResume loads it.
		if (!NetworkStatus.isNetworkConnected(getApplicationContext())){
			ToastUtil.showToast(MineActivity.this, getString(R.string.NET_ERROR));
			return;
		}
		// Without a token the user is treated as not logged in, and no summary is fetched.
		if (HttpUtil.hasHttpToken()){
			getSummaryInfo();
		}
	}

	private void getSummaryInfo(){
		userControl.getSummaryInfo(new UserCallBack() {
			@Override
			public void onGetSummaryInfo(boolean success, int errorCode, String errorString,SummaryInfo sumInfo) {
				super.onGetSummaryInfo(success, errorCode, errorString, sumInfo);
				if (success){
					if (sumInfo != null && sumInfo.getContext() != null){
						// Clearing the shared flag stops onResume from reloading until something
						// marks the summary changed again.
						MiniApp.setSummaryChanged(false);
						if (!StringUtil.isEmpty(sumInfo.getContext().getPortrait())){
							iImageLoader.setRoundImageViewData(sumInfo.getContext().getPortrait(), img_portrait, 0);
						}else{
							// An empty portrait URL falls back to the bundled default avatar, made
							// round to match the loaded image.
							Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.u_avator_default);
							if(bt!=null){
								img_portrait.setImageBitmap(ImageUtil.toRoundBitmap(bt));
							}
						}
						if (!StringUtil.isEmpty(sumInfo.getContext().getNickname())){
							txt_nickname.setText(sumInfo.getContext().getNickname());
						}else{
							// A user with no nickname sees the phone number instead.
							txt_nickname.setText(sumInfo.getContext().getPhone());
						}
						// The phone is kept as the tag even when the nickname is shown; the
						// balance and share handlers read it and refuse to go on while it is
						// empty.
						txt_nickname.setTag(sumInfo.getContext().getPhone());
						// The currency character is stripped, so "12.50元" is shown as "12.50", and
						// that same text is later passed on as the cash value.
						String  balance = sumInfo.getContext().getBalance().replace("元","");
						txt_balance.setText(""+balance);
						txt_coupons.setText(""+sumInfo.getContext().getCoupons());
					}
				}else{
					// On failure, the server's error text is shown and the displayed values stay
					// as they were.
					ToastUtil.showToast(MiniApp.mContext, errorString);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each branch first ignores rapid repeat taps. Branches that need an account send a user
		// without a token to phone verification instead.
		switch (v.getId()) {
			case R.id.layout_top_left://返回;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				finish();
				break;
			case R.id.layout_top_right://打开个人中心设置;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				startActivity(new Intent(MineActivity.this, SettingActivity.class));
				break;
			case R.id.ry_record://打开停车记录;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				// Parking records need both a network connection and a token; the offline check
				// comes first, so an offline user gets a toast, not the login screen.
				if (!NetworkStatus.isNetworkConnected(getApplicationContext())){
					ToastUtil.showToast(MineActivity.this, getString(R.string.NET_ERROR));
					return;
				}
				if (HttpUtil.hasHttpToken()){
					startActivity(new Intent(MineActivity.this, ParkHisActivity.class));
				}else{
					startActivity(new Intent(MineActivity.this, CheckPhoneNumActivity.class));
				}
				break;
			case R.id.ry_rent://月租车管理;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				// Monthly rent opens with no network or token check.
				Intent intent_rent = new Intent(MineActivity.this, MonthlyRentActivity.class);
				startActivity(intent_rent);
				break;
			case R.id.ry_carinfo://打开车辆信息;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				if (!NetworkStatus.isNetworkConnected(getApplicationContext())){
					ToastUtil.showToast(MineActivity.this, getString(R.string.NET_ERROR));
					return;
				}
				if (HttpUtil.hasHttpToken()){
					startActivity(new Intent(MineActivity.this, CarListActivity.class));
				}else{
					startActivity(new Intent(MineActivity.this, CheckPhoneNumActivity.class));
				}
				break;
			case R.id.img_portrait://打开个人信息;
			case R.id.txt_nickname://打开个人信息;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				if (!NetworkStatus.isNetworkConnected(getApplicationContext())){
					ToastUtil.showToast(MineActivity.this, getString(R.string.NET_ERROR));
					return;
				}
				if (HttpUtil.hasHttpToken()){
					startActivity(new Intent(MineActivity.this, MyInfoActivity.class));
				}else{
					startActivity(new Intent(MineActivity.this, CheckPhoneNumActivity.class));
				}
				break;
			case R.id.ry_carport://车位管理;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				// Carport management, income, coupons and balance check only the token, not the
				// network.
				if (HttpUtil.hasHttpToken()){
					startActivity(new Intent(MineActivity.this, CarportListActivity.class));
				}else{
					startActivity(new Intent(MineActivity.this, CheckPhoneNumActivity.class));
				}
				break;
			case R.id.ry_balance://打开余额信息;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				if (HttpUtil.hasHttpToken()){
					// The tag is set only after a successful summary load, so a tap before the
					// reply arrives gets the wait toast.
					String phoneNum = (String) txt_nickname.getTag();
					if (StringUtil.isEmpty(phoneNum)){
						ToastUtil.showToast(MiniApp.mContext,"请稍候,正在获取账号信息..");
						return;
					}
					Intent intent = new Intent(MineActivity.this, PackageActivity.class);
					// Coupon and cash values are taken from the displayed text, so they match
					// whatever the last summary showed.
					intent.putExtra("coupons",txt_coupons.getText().toString().trim());
					intent.putExtra("cash",txt_balance.getText().toString().trim());
					intent.putExtra("phoneNum", phoneNum);
					startActivity(intent);
				}else{
					startActivity(new Intent(MineActivity.this, CheckPhoneNumActivity.class));
				}
				break;
			case R.id.ry_income://打开收益明细;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				if (HttpUtil.hasHttpToken()){
					startActivity(new Intent(MineActivity.this, IncomeDetailActivity.class));
				}else{
					startActivity(new Intent(MineActivity.this, CheckPhoneNumActivity.class));
				}
				break;
			case R.id.ry_coupons://优惠券列表;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				if (HttpUtil.hasHttpToken()){
					startActivity(new Intent(MineActivity.this, MyCouponsListActivity.class));
				}else{
					startActivity(new Intent(MineActivity.this, CheckPhoneNumActivity.class));
				}
				break;
			case R.id.ry_about://关于页面;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				if (!NetworkStatus.isNetworkConnected(getApplicationContext())){
					ToastUtil.showToast(MineActivity.this, getString(R.string.NET_ERROR));
					return;
				}
				startActivity(new Intent(MineActivity.this, AboutActivity.class));
				break;
			case R.id.ry_share://分享;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				if (!NetworkStatus.isNetworkConnected(getApplicationContext())){
					ToastUtil.showToast(MineActivity.this, getString(R.string.NET_ERROR));
					return;
				}
				if (HttpUtil.hasHttpToken()){
					String phoneNum = (String) txt_nickname.getTag();
					if (StringUtil.isEmpty(phoneNum)){
						ToastUtil.showToast(MiniApp.mContext,"请稍候,正在获取账号信息..");
						return;
					}
					Intent intent = new Intent(MineActivity.this, PosterActivity.class);
					// The phone number is appended to the invitation URL for the poster page, and
					// to the registration URL in the share data below.
					intent.putExtra("path", NetRequestURL.invitationUrl+phoneNum);
					intent.putExtra("title", "邀请好友");
					intent.putExtra("isShare", true);
					WXShareData shareInfo = new WXShareData();
					// The share data is built with a fixed type of 1, a fixed title and brief, and
					// an empty image.
					shareInfo.setType(1);
					shareInfo.setTitle("邀请好友");
					shareInfo.setBrief("分享有礼");
					shareInfo.setImg("");
					shareInfo.setUrlPath(NetRequestURL.registrationUrl+phoneNum);
					intent.putExtra("shareInfo",shareInfo);
					startActivity(intent);
				}else{
					startActivity(new Intent(MineActivity.this, CheckPhoneNumActivity.class));
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() { 
		super.onResume();
		// The summary reloads only when another screen has set the shared flag; otherwise the
		// values already shown are kept.
		if (MiniApp.isSummaryChanged()){
			getSummaryInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the application's list, matching the addActivity call in
		// onCreate.
		UparkingApplication.getInstance().popOneActivity(this);
	}
}
