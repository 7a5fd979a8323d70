/*
 * Lets the user top up the wallet balance. The user picks one of five fixed amounts and one of
 * three payment channels; taking no action leaves 200 and TFPay selected. Pressing charge sends
 * the amount and channel through AccountControl.rechangeWallet. The server's order data is then
 * passed to the matching SDK: Alipay's PayTask runs on a worker thread and posts its result string
 * to mHandler on the main thread, WeChat gets a PayReq through the registered IWXAPI, and TFPay
 * reports back through its own callback. Leaving through the title bar or Back returns RESULT_OK
 * whenever the application-wide summary-changed flag is set, so the caller can refresh the
 * balance.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.RechangeBack;
import com.up.uparking.bll.account.bean.RechangeContext;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.zhifubao.util.PayResult;

import java.util.Properties;

/**
 * 余额充值
 */
public class PackageChargeActivity extends BaseActivity {


    private FrameLayout layout_top_left;
    private TextView tv_title;

    private TextView txt_charge1;
    private TextView txt_charge2;
    private TextView txt_charge3;
    private TextView txt_charge4;
    private TextView txt_charge5;
    private TextView txt_chargeprotocol;// 充值协议
    private TextView txt_tftc;// TFPay
    private TextView txt_more;//更多
    private TextView txt_weixin;//微信充值
    private TextView txt_zhifubao;// 支付宝充值

    private Button btn_charge;
    private AccountControl accountControl;
    private IWXAPI api;
    /**
     * Kept as a decimal string and passed unchanged to rechangeWallet and into the Alipay success
     * toast. The initial "200" matches the first amount option.
     */
    private String chargeValue = "200";
    /**
     * Chosen with the three channel views and sent to the server as the pay type. It also picks
     * the SDK branch when the order comes back.
     */
    private int chargeType = 4;//2 支付宝     3 微信平台支付   4 TFPay

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView adds content, which is why
        // this line comes before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packagecharge_activity);

        initView();
        init();
        // Logs a custom stats event for opening the screen, keyed by the stored phone number. An
        // empty string is sent when no phone is saved.
        SharedPreferences emp_sp = MiniApp.mContext.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        String phone_num = emp_sp.getString("phone", "");

        Properties properties = new Properties();
        properties.setProperty("phone", phone_num);
        StatService.trackCustomKVEvent(this, "充值界面", properties);
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);

        txt_charge1 = (TextView) findViewById(R.id.txt_charge1);
        txt_charge2 = (TextView) findViewById(R.id.txt_charge2);
        txt_charge3 = (TextView) findViewById(R.id.txt_charge3);
        txt_charge4 = (TextView) findViewById(R.id.txt_charge4);
        txt_charge5 = (TextView) findViewById(R.id.txt_charge5);

        txt_weixin = (TextView) findViewById(R.id.txt_weixin);
        txt_zhifubao = (TextView) findViewById(R.id.txt_zhifubao);
        txt_chargeprotocol = (TextView) findViewById(R.id.txt_chargeprotocol);
        btn_charge = (Button) findViewById(R.id.btn_charge);

        txt_tftc = (TextView) findViewById(R.id.txt_tftc);
        txt_more = (TextView) findViewById(R.id.txt_more);
    }

    private void init() {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("余额充值");

        txt_charge1.setOnClickListener(this);
        txt_charge2.setOnClickListener(this);
        txt_charge3.setOnClickListener(this);
        txt_charge4.setOnClickListener(this);
        txt_charge5.setOnClickListener(this);

        txt_weixin.setOnClickListener(this);
        txt_zhifubao.setOnClickListener(this);

        txt_tftc.setOnClickListener(this);
        txt_more.setOnClickListener(this);

        txt_chargeprotocol.setOnClickListener(this);
        btn_charge.setOnClickListener(this);

        accountControl = new AccountControl(true, MiniApp.mContext);
        // The same app id is passed to createWXAPI and registerApp; registering it with WeChat
        // comes before any isWXAppInstalled or sendReq call later on.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                exit();
                break;
            // Each amount case repaints all five options, selected one red with white text and the
            // rest gray with black3 text, then sets chargeValue: option 1 is 200, 2 is 100, 3 is
            // 20, 4 is 10, 5 is 0.01.
            case R.id.txt_charge1:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                txt_charge1.setBackgroundResource(R.color.u_red);
                txt_charge2.setBackgroundResource(R.color.font_gray3);
                txt_charge3.setBackgroundResource(R.color.font_gray3);
                txt_charge4.setBackgroundResource(R.color.font_gray3);
                txt_charge5.setBackgroundResource(R.color.font_gray3);

                txt_charge1.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.white));
                txt_charge2.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge3.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge4.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge5.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                chargeValue = "200";
                break;
            case R.id.txt_charge2:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                txt_charge1.setBackgroundResource(R.color.font_gray3);
                txt_charge2.setBackgroundResource(R.color.u_red);
                txt_charge3.setBackgroundResource(R.color.font_gray3);
                txt_charge4.setBackgroundResource(R.color.font_gray3);
                txt_charge5.setBackgroundResource(R.color.font_gray3);
                txt_charge1.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge2.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.white));
                txt_charge3.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge4.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge5.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                chargeValue = "100";
                break;
            case R.id.txt_charge3:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                txt_charge1.setBackgroundResource(R.color.font_gray3);
                txt_charge2.setBackgroundResource(R.color.font_gray3);
                txt_charge3.setBackgroundResource(R.color.u_red);
                txt_charge4.setBackgroundResource(R.color.font_gray3);
                txt_charge5.setBackgroundResource(R.color.font_gray3);
                txt_charge1.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge2.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge3.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.white));
                txt_charge4.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge5.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                chargeValue = "20";
                break;
            case R.id.txt_charge4:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                txt_charge1.setBackgroundResource(R.color.font_gray3);
                txt_charge2.setBackgroundResource(R.color.font_gray3);
                txt_charge3.setBackgroundResource(R.color.font_gray3);
                txt_charge4.setBackgroundResource(R.color.u_red);
                txt_charge5.setBackgroundResource(R.color.font_gray3);
                txt_charge1.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge2.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge3.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge5.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge4.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.white));
                chargeValue = "10";
                break;
            case R.id.txt_charge5:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                txt_charge1.setBackgroundResource(R.color.font_gray3);
                txt_charge2.setBackgroundResource(R.color.font_gray3);
                txt_charge3.setBackgroundResource(R.color.font_gray3);
                txt_charge5.setBackgroundResource(R.color.u_red);
                txt_charge4.setBackgroundResource(R.color.font_gray3);
                txt_charge1.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge2.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge3.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge4.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
                txt_charge5.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.white));
                chargeValue = "0.01";
                break;
            // The channel cases work the same way: the chosen view gets the blue frame, the other
            // two get the plain frame, and chargeType becomes 3, 2 or 4.
            case R.id.txt_weixin:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                txt_weixin.setBackgroundResource(R.drawable.frame_blue_line);
                txt_zhifubao.setBackgroundResource(R.drawable.frame_back_line);
                txt_tftc.setBackgroundResource(R.drawable.frame_back_line);
                chargeType = 3;
                break;
            case R.id.txt_zhifubao:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                txt_weixin.setBackgroundResource(R.drawable.frame_back_line);
                txt_zhifubao.setBackgroundResource(R.drawable.frame_blue_line);
                txt_tftc.setBackgroundResource(R.drawable.frame_back_line);
                chargeType = 2;
                break;
            case R.id.txt_tftc:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                txt_weixin.setBackgroundResource(R.drawable.frame_back_line);
                txt_zhifubao.setBackgroundResource(R.drawable.frame_back_line);
                txt_tftc.setBackgroundResource(R.drawable.frame_blue_line);
                chargeType = 4;
                break;
            case R.id.txt_more:
                // Toggles the WeChat and Alipay options together. Hiding them does not reset
                // chargeType, so a channel chosen earlier stays in effect. A view that is
                // INVISIBLE matches neither branch and nothing happens.
                if (txt_weixin.getVisibility() == View.VISIBLE) {
                    txt_weixin.setVisibility(View.GONE);
                    txt_zhifubao.setVisibility(View.GONE);
                    txt_more.setText("更多...");
                } else if (txt_weixin.getVisibility() == View.GONE) {
                    txt_weixin.setVisibility(View.VISIBLE);
                    txt_zhifubao.setVisibility(View.VISIBLE);
                    txt_more.setText("收起");
                }
                break;

            case R.id.btn_charge:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // Only WeChat is checked on the device before the request: the client must be
                // installed and its API level high enough for payment. The other channels go
                // straight to the server.
                if (chargeType == 3) { // 微信支付
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.showToast(MiniApp.mContext, "您还未安装微信客户端!");
                        return;
                    }

                    // 570425345: lowest WeChat API level that supports payment
                    boolean isPaySupported = (api.getWXAppSupportAPI() >= 570425345);
                    if (!isPaySupported) {
                        ToastUtil.showToast(MiniApp.mContext, "请检查微信账号是否登录!");
                        return;
                    }
                }

                // The loading dialog is dismissed first thing in the callback on every outcome,
                // success or failure.
                mLoading.show();
                accountControl.rechangeWallet(chargeType, chargeValue, new AccountCallBack() {
                    @Override
                    public void onRechangeWallet(boolean isSuccess, int code, String message, RechangeBack rechangeBack) {
                        super.onRechangeWallet(isSuccess, code, message, rechangeBack);
                        mLoading.dismiss();
                        // The branch reads chargeType as it is when the reply arrives, not as it
                        // was when the request was sent.
                        if (isSuccess && rechangeBack != null && rechangeBack.getContext() != null) {
                            if (chargeType == 2) {//支付宝支付
                                String myOderString = rechangeBack.getContext().getOrderString();
                                aliPay(myOderString);
                            } else if (chargeType == 3) { //微信支付
                                wxPay(rechangeBack.getContext());
                            } else if (chargeType == 4) {
                                // The TFPay SDK reports through onPayResult with an Intent whose
                                // extras carry "retCode" and "retMsg".
                                TFPayFactory.getInstance().pay(PackageChargeActivity.this, "", new TFPayCallback() {
                                    @Override
                                    public void onPayResult(Intent intent) {
                                        String retCode = intent.getExtras().getString("retCode");
                                        String retMsg = intent.getExtras().getString("retMsg");

                                        String resultMsg = retMsg;
                                        int tradeResult = -1;
                                        // Turns the SDK's result string into a number. A retCode
                                        // not listed keeps tradeResult at -1, which matches no
                                        // case below, so nothing is shown.
                                        switch (retCode) {
                                            case "success": // 交易成功
                                                tradeResult = 0;
                                                break;
                                            case "fail": // 交易失败
                                                tradeResult = 2;
                                                break;
                                            case "cancel": // 交易取消
                                                tradeResult = 3;
                                                break;
                                            case "processing": // 交易进行中
                                                tradeResult = 1;
                                                break;
                                            case "unknown": // 交易结果未知
                                                tradeResult = 4;
                                                break;
                                        }
                                        // Success and failure show retMsg in a long toast;
                                        // processing shows nothing; cancel and unknown are only
                                        // logged.
                                        switch (tradeResult) {
                                            case 0: // 交易成功
                                                ToastUtils.showLong(resultMsg);
                                                break;
                                            case 1: // 交易处理中
                                                break;
                                            case 2: // 交易失败
                                                ToastUtils.showLong(resultMsg);
                                                break;
                                            case 3: // 交易取消
                                            case 4: // 交易结果未知
                                                Log.d(TAG, "失败信息：" + resultMsg);
                                                break;
                                        }
                                    }
                                });
                            }


                        } else {
                            ToastUtil.showToast(MiniApp.mContext, message);
                        }
                    }
                });
                break;
            case R.id.txt_chargeprotocol:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(PackageChargeActivity.this, PosterActivity.class);
                intent.putExtra("title", "充值协议");
                intent.putExtra("path", NetRequestURL.chargeProtocol);
                startActivity(intent);
                break;

        }
    }


    /**
     * Copies the server's signed prepay fields one to one into a PayReq; the signature covers
     * these values, so none may be changed here.
     */
    private void wxPay(RechangeContext rechangeContext) {
        Log.e("PAYDEV", "wxPay!!!");

        PayReq req = new PayReq();
        req.appId = rechangeContext.getAppId();
        req.partnerId = rechangeContext.getPartnerid();
        req.prepayId = rechangeContext.getPrepayid();
        req.packageValue = rechangeContext.getPackageStr();
        req.nonceStr = rechangeContext.getNonceStr();
        req.timeStamp = rechangeContext.getTimeStamp();
        req.sign = rechangeContext.getPaySign();
        req.extData = "wechat_charge"; // optional
        // Only hands the request to the WeChat client. This class never receives the payment
        // outcome for this channel.
        api.sendReq(req);
    }


    private static final String TAG = "PackageChargeActivity";
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the
     * main thread. That lets it show toasts and finish the screen after the Alipay worker thread
     * posts its result.
     */
    private Handler mHandler = new Handler() {
                                  public void handleMessage(Message msg) {
                                      switch (msg.what) {
                                          case SDK_PAY_FLAG: {
                                              PayResult payResult = new PayResult((String) msg.obj);
                                              String resultStatus = payResult.getResultStatus();
                                              // 判断resultStatus 为9000则代表支付成功
                                              if (TextUtils.equals(resultStatus, "9000")) {
                                                  ToastUtil.showToast(MiniApp.mContext, "支付宝充值成功!充值金额:" + chargeValue + "元");
                                                  UparkingApplication.setSummaryChanged(true);
                                                  // On success the summary-changed flag is set as well
                                                  // as RESULT_OK, so later exits through exit() also
                                                  // report the change.
                                                  setResult(RESULT_OK);
                                                  finish();

                                              } else {
                                                  // “8000”代表支付结果还在等待确认
                                                  if (TextUtils.equals(resultStatus, "8000")) {
                                                      ToastUtil.showToast(PackageChargeActivity.this, "支付宝充值结果确认中");

                                                  } else {
                                                      // 其他值判断为支付失败
                                                      ToastUtil.showToast(PackageChargeActivity.this, "支付宝充值失败");

                                                  }
                                              }
                                              break;
                                          }
                                          default:
                                              break;
                                      }
                                  }
                              }
    ;


    /**
     * The order string comes from the server reply as-is. The SDK call blocks until the user
     * finishes in Alipay, so it runs on a separate thread.
     */
    private void aliPay(final String payInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PackageChargeActivity.this);
                // The second argument asks the SDK to show its own loading UI; the returned raw
                // result string is parsed by PayResult in the handler.
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // A new thread is started for each payment. It ends after posting one SDK_PAY_FLAG
        // message.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 响应返回事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exit() to set the result and finish, then still passes the key on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);

    }

    private void exit() {
        // Without the flag no result is set here, so the caller gets whatever result was set
        // before, which is RESULT_CANCELED unless it was changed earlier.
        if (UparkingApplication.isSummaryChanged()) {
            setResult(RESULT_OK);
        }
        this.finish();
    }
}
