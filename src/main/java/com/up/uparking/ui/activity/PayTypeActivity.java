/*
 * Top-up screen that charges the wallet with the fixed amount in chargeValue through the payment
 * channel the user picks. Tapping a channel row highlights it and sets chargeType. Tapping pay
 * asks AccountControl.rechangeWallet for an order, and its callback passes the returned context on
 * according to chargeType: to the Alipay SDK on a worker thread, to the WeChat IWXAPI, or to
 * PosterActivity as a web page. The Alipay result comes back to the main thread through mHandler,
 * which shows a toast and, on success, marks the summary as changed and finishes with RESULT_OK.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.RechangeBack;
import com.up.uparking.bll.account.bean.RechangeContext;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.zhifubao.util.PayResult;

/**
 * PayTypeActivity
 */
public class PayTypeActivity extends BaseActivity {

	private FrameLayout layout_top_left;
	private TextView tv_title;
	private TextView txt_weixin;
	private TextView txt_zhifubao;
	private Button btn_pay;
	private AccountControl accountControl;
	//微信支付
	private IWXAPI api;
	/**
	 * Sent as-is to rechangeWallet and repeated with 元 in the Alipay success toast.
	 */
	private String chargeValue="200";
	/**
	 * Channel code: 2 goes to Alipay, 3 to WeChat, and 4 opens the returned URL in PosterActivity.
	 * The row taps set only 2 or 3.
	 */
	private int chargeType=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this call comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paytype_activity);
		initView();
		init();
	}

	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_weixin = (TextView) findViewById(R.id.txt_weixin);
        txt_zhifubao = (TextView) findViewById(R.id.txt_zhifubao);
		btn_pay=(Button)findViewById(R.id.btn_pay);
	}
	
	private void init(){
		layout_top_left.setOnClickListener(this);
		tv_title.setText("即时支付");
		txt_weixin.setOnClickListener(this);
		txt_zhifubao.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		// Built with the application-wide context held in MiniApp, not with this Activity.
		accountControl = new AccountControl(true, MiniApp.mContext);
		
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_top_left:
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				finish();
				break;
			case R.id.btn_pay:
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				// Only the WeChat channel is checked before the request. A missing client, or a
				// support level below the threshold, stops here before the loading dialog appears.
				if(chargeType==3){
					if(!api.isWXAppInstalled()){
						ToastUtil.showToast(MiniApp.mContext, "您还未安装微信客户端!");
						return;}
					// 微信客户端支持支付的最低API版本
					boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
					if(!isPaySupported){
						ToastUtil.showToast(MiniApp.mContext, "请检查微信账号是否登录!");
						return;
					}
				}
				// The loading dialog is dismissed as the first step of the callback, on both
				// success and failure.
				mLoading.show();
				accountControl.rechangeWallet(chargeType,chargeValue,new AccountCallBack(){
					@Override
					public void onRechangeWallet(boolean isSuccess,int errorCode, String msg,RechangeBack back) {
						super.onRechangeWallet(isSuccess,errorCode, msg,back);
						mLoading.dismiss();
						// chargeType is read when the callback fires, not when pay was tapped. A
						// channel tap made while the request is pending therefore changes which
						// branch runs.
						if(isSuccess && null!=back && null!=back.getContext()){
							if(chargeType==2){
								String orderString=back.getContext().getOrderString();
								aliPay(orderString);
							}else if(chargeType==3){
								wxPay(back.getContext());
							}else if(chargeType==4){
								String tianfuPayUrl=back.getContext().getTianfuPayUrl();
								// An empty URL ends the flow silently, with no toast.
								if(!StringUtil.isEmpty(tianfuPayUrl)){
									Intent intent = new Intent(PayTypeActivity.this, PosterActivity.class);
									intent.putExtra("path", back.getContext().getTianfuPayUrl());
									intent.putExtra("title", "天府云金融");
									intent.putExtra("isShare", false);
									intent.putExtra("isRefreshTitle", true);
									startActivity(intent);
									
								}
							}
							
						}else{
							// On failure the toast shows the message returned by the request.
							ToastUtil.showToast(MiniApp.mContext, msg);
						}
					}
				});
				break;
			case R.id.txt_weixin:
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				// The two rows swap their backgrounds, so exactly one row looks selected after any
				// tap.
				txt_weixin.setBackgroundResource(R.drawable.frame_blue_line);
				txt_zhifubao.setBackgroundResource(R.drawable.frame_back_line);
				chargeType=3;
				break;
			case R.id.txt_zhifubao:
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				txt_weixin.setBackgroundResource(R.drawable.frame_back_line);
				txt_zhifubao.setBackgroundResource(R.drawable.frame_blue_line);
				chargeType=2;
				break;
		}
	}
	//微信支付
	private void wxPay(RechangeContext context) {
		// Copies the server-prepared order fields, including the signature, into a PayReq and
		// hands it to the WeChat client. The payment result is not handled in this class.
		Log.e("PAY_DEBUG", "wxPay!!!");
		PayReq req = new PayReq();
		req.appId = context.getAppId();// 微信开放平台审核通过的应用APPID
		req.partnerId = context.getPartnerid();// 微信支付分配的商户号
		req.prepayId = context.getPrepayid();// 预支付订单号，app服务器调用“统一下单”接口获取
		req.packageValue = context.getPackageStr();
		req.nonceStr = context.getNonceStr();
		req.timeStamp = context.getTimeStamp();// 时间戳
		req.sign = context.getPaySign();// 签名
		api.sendReq(req);
	}

	/**
	 * 支付宝支付
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * PayTask.pay blocks until the payment finishes, so it runs on a new thread. Its result string
	 * is posted to mHandler because views may only be touched on the main thread.
	 */
	private void aliPay(final String payInfo){
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayTypeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Created as a field while the Activity is built on the main thread, so handleMessage runs on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Status "9000" is the success branch and the only one that closes the screen.
				// "8000" shows a pending toast, and any other status shows a failure toast; in
				// both cases the user stays on this page.
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.showToast(MiniApp.mContext, "支付宝充值成功!"+"充值金额:"+chargeValue+"元");
					// The summary is flagged as changed before finishing, and RESULT_OK tells the
					// caller the top-up went through.
					UparkingApplication.setSummaryChanged(true);
					setResult(RESULT_OK);
					finish();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.showToast(PayTypeActivity.this, "支付宝充值结果确认中");
					} else {
						ToastUtil.showToast(PayTypeActivity.this, "支付宝充值失败");
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
}
