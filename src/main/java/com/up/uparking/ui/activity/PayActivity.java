/*
 * Shows the parking bill for one parking record and settles it, either by a direct pay request
 * with channel 1 or through the Alipay or WeChat SDK. onCreate binds the views, and init wires the
 * clicks and asks AccountControl for the bill keyed by the parkingOid extra. The reply fills
 * billInfo and the screen, and later actions read that shared billInfo plus the coupon held in
 * defCouponOid and the channel held in payType. Choosing a coupon goes out to a list screen and
 * comes back through onActivityResult, which asks the server to reprice. A successful payment
 * opens a card or comment screen, sets RESULT_OK and finishes.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.up.uparking.bll.account.bean.BillInfoBack;
import com.up.uparking.bll.account.bean.BillInfoContext;
import com.up.uparking.bll.account.bean.NotPayCouponsContext;
import com.up.uparking.bll.account.bean.PayBack;
import com.up.uparking.bll.account.bean.PayContext;
import com.up.uparking.bll.account.bean.SelectCouponBack;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.bll.user.bean.UseCouponsInfo;
import com.up.uparking.bll.user.bean.WXShareData;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.BargainListAdapter;
import com.up.uparking.ui.customView.DrawableCenterTextView;
import com.up.uparking.zhifubao.util.PayResult;

import java.io.Serializable;

public class PayActivity extends BaseActivity {

    /**
     * Static handle to the live instance, returned by getInstance; it stays null until the first
     * onCreate and after the matching onDestroy.
     */
    private static PayActivity payInstance;
    /* 选择的优惠券OID */
    private String defCouponOid = "";
    // 支付渠道
    private int payType = 1;

    /**
     * Bill returned by getBillInfo; stays null until that reply succeeds, which is why most click
     * branches return early when it is null.
     */
    private BillInfoContext billInfo;
    /**
     * Overlay that payPackage shows when the pay reply carries code "003006"; while it is visible,
     * the coupon and total clicks are ignored, and the cancel buttons hide it.
     */
    private RelativeLayout layout_back;
    private LinearLayout layout_container;
    private FrameLayout layout_top_left;

    private Button btn_pay, tv_cancel;
    private TextView tv_title, txt_billId, txt_time, txt_yue, txt_jine, txt_jine_toPay, txt_parkingName, txt_toPayOther;
    // 微信支付
    private DrawableCenterTextView txt_weixin;
    private DrawableCenterTextView txt_zhifubao;

    private RelativeLayout layout_coupons, ry_parkingTicket, ry_bargainFee;

    private TextView txt_title, txt_coupons, txt_long, txt_grab, txt_parkType, txt_bargainFee;

    private LinearLayout ly_total, ly_grab, ly_kanjia, ly_more, ly_bargarinHis, ly_check;

    /**
     * Sends every server request on this screen (bill lookup, coupon repricing and payment), with
     * results delivered through the AccountCallBack overrides below.
     */
    private AccountControl accountControl;
    private BargainListAdapter bargainAdapter;

    private ListView bargainListView;

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    /**
     * Taken from the launching intent and may be null; it keys the bill lookup and is echoed back
     * in the result intent after a successful payment.
     */
    private String parkingOid = "";

    //分享
    private WXShareData shareInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);

        // Holds the most recently created instance for getInstance. onDestroy clears it if it
        // still points to this instance.
        payInstance = PayActivity.this;

        // initView must run before init, because init sets listeners and an adapter on the views
        // that initView looks up.
        initView();
        init();
    }

    /**
     * Only binds layout views to fields; it changes no state or visibility.
     */
    private void initView() {

        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_billId = (TextView) findViewById(R.id.txt_billId);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_jine = (TextView) findViewById(R.id.txt_jine);
        txt_jine_toPay = (TextView) findViewById(R.id.txt_jine_toPay);
        txt_parkingName = (TextView) findViewById(R.id.txt_parkingName);
        btn_pay = (Button) findViewById(R.id.btn_pay);

        layout_coupons = (RelativeLayout) findViewById(R.id.layout_coupons);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_coupons = (TextView) findViewById(R.id.txt_coupons);

        // 总计 点击查看账单详情
        ly_total = (LinearLayout) findViewById(R.id.ly_total);
        txt_long = (TextView) findViewById(R.id.txt_long);
        ly_grab = (LinearLayout) findViewById(R.id.ly_grab);
        txt_grab = (TextView) findViewById(R.id.txt_grabUser);
        txt_parkType = (TextView) findViewById(R.id.txt_parkType);
        txt_yue = (TextView) findViewById(R.id.txt_yue);
        txt_weixin = (DrawableCenterTextView) findViewById(R.id.txt_weixin);
        txt_zhifubao = (DrawableCenterTextView) findViewById(R.id.txt_zhifubao);
        layout_container = (LinearLayout) findViewById(R.id.layout_container);

        layout_back = (RelativeLayout) findViewById(R.id.layout_back);
        tv_cancel = (Button) findViewById(R.id.tv_cancel);
        txt_toPayOther = (TextView) findViewById(R.id.txt_toPayOther);

        // 停车小票
        ry_parkingTicket = (RelativeLayout) findViewById(R.id.ry_parkingTicket);

        // 友好砍价
        ly_kanjia = (LinearLayout) findViewById(R.id.ly_kanjia);
        ly_more = (LinearLayout) findViewById(R.id.ly_more);
        bargainListView = (ListView) findViewById(R.id.bargainListView);
        ly_bargarinHis = (LinearLayout) findViewById(R.id.ly_bargarinHis);
        ry_bargainFee = (RelativeLayout) findViewById(R.id.ry_bargainFee);
        txt_bargainFee = (TextView) findViewById(R.id.txt_bargainFee);
        ly_check = (LinearLayout) findViewById(R.id.ly_check);
    }

    /**
     * Sets the title, attaches the bargain adapter, routes every tappable view to onClick, creates
     * the WeChat API and AccountControl, and then requests the bill. Clicks that come before the
     * bill reply find billInfo null and return.
     */
    private void init() {
        tv_title.setText("账单结算");
        bargainAdapter = new BargainListAdapter(PayActivity.this);
        bargainListView.setAdapter(bargainAdapter);

        layout_top_left.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        layout_coupons.setOnClickListener(this);
        ly_total.setOnClickListener(this);
        txt_weixin.setOnClickListener(this);
        txt_zhifubao.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        ry_parkingTicket.setOnClickListener(this);
        ly_kanjia.setOnClickListener(this);
        ly_more.setOnClickListener(this);
        ly_check.setOnClickListener(this);

        // This handle is used later by payOnline for the install and version checks and by wxPay
        // to send the payment request.
        api = WXAPIFactory.createWXAPI(PayActivity.this, "YOUR_WX_APP_ID");
        accountControl = new AccountControl(true, MiniApp.mContext);

        parkingOid = getIntent().getStringExtra("parkingOid");

        // Asynchronous: the screen fills in only when onGetBillInfoByParking runs.
        getBillInfo(parkingOid);
    }

    /**
     * Single click handler for all views registered in init. Every branch first drops rapid repeat
     * taps through CheckUtil.isFastDoubleClick, so one tap cannot start two screens or two
     * payments.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 关闭弹层
            case R.id.tv_cancel:
            case R.id.layout_back: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // Both cancel views only hide the overlay; the activity stays open.
                if (layout_back.getVisibility() == View.VISIBLE)
                    layout_back.setVisibility(View.GONE);
                break;
            }
            case R.id.layout_top_left: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            }

            case R.id.layout_coupons: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // While the overlay is up, the coupon list must not open underneath it.
                if (layout_back.getVisibility() == View.VISIBLE) {
                    return;
                }

                // The list opens only when the coupon label shows something other than the
                // no-coupon text. After onActivityResult picks a new coupon the label is blank
                // until the repricing reply arrives, so taps in that gap do nothing.
                String couponShow = txt_coupons.getText().toString().trim();
                if (!StringUtil.isEmpty(couponShow) && !couponShow.equals("暂无优趴券可用")) {

                    // An empty or null coupon list also blocks the screen, even when the label has
                    // text.
                    if (billInfo != null && billInfo.getCouponList() != null
                            && billInfo.getCouponList().size() > 0) {
                        Intent intent = new Intent(PayActivity.this,
                                UseCouponsListActivity.class);
                        NotPayCouponsContext cxt = new NotPayCouponsContext();
                        cxt.setCouponOid(billInfo.getCouponOid());
                        cxt.setCouponTotal(billInfo.getCouponTotal());
                        cxt.setCouponList(billInfo.getCouponList());
                        // Passes the current pick (an empty string when none) so the list can mark
                        // it; the bill's own default coupon goes separately inside the context.
                        intent.putExtra("selected", defCouponOid);
                        intent.putExtra("couponsCxt", cxt);
                        // The request code 1219 is matched in onActivityResult to tell this result
                        // apart from others.
                        startActivityForResult(intent, 1219);
                    }
                }
                break;
            }
            // 总计点击事件
            case R.id.ly_total: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // Opens the detail screen for the bill's billId, unless the overlay is up or the
                // bill has not loaded.
                if (layout_back.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (billInfo == null) {
                    return;
                }

                Intent intent = new Intent(PayActivity.this, BillInfoActivity.class);
                intent.putExtra("billId", billInfo.getBillId());
                startActivity(intent);
                break;
            }
            case R.id.ry_parkingTicket: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // The ticket screen opens only when the bill has an image URL, which is the same
                // condition under which getBillInfo made this row visible.
                if (billInfo != null && !StringUtil.isEmpty(billInfo.getParkingImageUrl())) {
                    Intent intent = new Intent(PayActivity.this, ShowParkingImageActivity.class);
                    intent.putExtra("parkingUrl", billInfo.getParkingImageUrl());
                    startActivity(intent);
                }
                break;
            }

            case R.id.ly_kanjia: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                if (billInfo == null) {
                    return;
                }
                // This builds a local share object for the bargain page (type 2, fixed title and
                // brief, empty image) and does not touch the shareInfo field.
                WXShareData shareInfo = new WXShareData();
                shareInfo.setType(2);
                shareInfo.setTitle("好友砍价");
                shareInfo.setBrief("差一刀就是最低价!");
                shareInfo.setImg("");
                // The share link is the bargain base URL with the bill id appended directly, with
                // no separator added here.
                shareInfo.setUrlPath(NetRequestURL.bargainIndexUrl + billInfo.getBillId());

                Intent intent = new Intent(PayActivity.this, WXShareActivity.class);
                intent.putExtra("shareInfo", shareInfo);
                startActivity(intent);
                break;
            }
            case R.id.ly_more:
            case R.id.ly_check: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                if (billInfo == null) {
                    return;
                }
                Intent intent = new Intent(PayActivity.this, BargainDetailListActivity.class);
                Bundle bundle = new Bundle();
                // The cast assumes the bargain list implements Serializable, because
                // Bundle.putSerializable accepts only that type.
                bundle.putSerializable("bargainList", (Serializable) billInfo.getBargainList());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            // 支付功能
            case R.id.btn_pay: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // Shows an order-error toast and sends no request when the bill has not loaded.
                if (billInfo == null) {
                    ToastUtil.showToast(MiniApp.mContext, "订单错误!");
                    return;
                }

                payPackage();
                break;
            }
            // 微信支付
            case R.id.txt_weixin: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // The chosen channel is stored in the shared field before payOnline runs, because
                // payOnline and its callback both branch on payType.
                payType = 3;
                payOnline();
                break;
            }
            // 支付宝支付
            case R.id.txt_zhifubao: {
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                payType = 2;
                payOnline();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Requests the bill for the given parking id and, on success, stores it in billInfo and fills
     * every field, row visibility, the coupon preselection and the bargain section. On failure it
     * only shows the server message, which leaves billInfo null.
     */
    private void getBillInfo(String guid) {
        accountControl.getBillInfoByParking(guid, new AccountCallBack() {
            @Override
            public void onGetBillInfoByParking(boolean result, int status, String message,
                                               BillInfoBack back) {
                super.onGetBillInfo(result, status, message, back);
                // Any of a false result, a null reply or a null context counts as failure.
                if (result && back != null && back.getContext() != null) {
                    billInfo = back.getContext();
                    // 停车小票
                    if(!StringUtil.isEmpty(billInfo.getParkingImageUrl()))
                        ry_parkingTicket.setVisibility(View.VISIBLE);
                    txt_billId.setText(back.getContext().getBillId());

                    // The start time falls back in order: the formatted string, then the raw
                    // value, then "~". For example, an empty string with a raw value present shows
                    // the raw value.
                    if (StringUtil.isEmpty(back.getContext().getBillStartDttmStr())) {
                        if (StringUtil.isEmpty(back.getContext().getBillStartDttm()))
                            txt_time.setText("~");
                        else
                            txt_time.setText(back.getContext().getBillStartDttm());
                    } else {
                        txt_time.setText(back.getContext().getBillStartDttmStr());
                    }

                    // Only the exact self-park text hides the grab-user row. Any other value,
                    // including empty, shows the manual label and the row, and the row's name is
                    // filled only when grabUser is non-empty.
                    if (!(StringUtil.isEmpty(back.getContext().getParkingType()))
                            && back.getContext().getParkingType().equals("自助停车")) {
                        txt_parkType.setText("自助停车");
                        ly_grab.setVisibility(View.GONE);
                    } else {
                        txt_parkType.setText("人工接泊");
                        ly_grab.setVisibility(View.VISIBLE);
                        if(!StringUtil.isEmpty(back.getContext().getGrabUser()))
                            txt_grab.setText(back.getContext().getGrabUser());
                    }

                    if (StringUtil.isEmpty(back.getContext().getParkMinute()))
                        txt_long.setText("~");
                    else
                        txt_long.setText(back.getContext().getParkMinute());

                    // The original fee and the payable fee are shown as the server sent them; this
                    // code does no arithmetic.
                    txt_jine.setText(back.getContext().getOriginalFee() + "(点击查看详细的计费信息)");
                    txt_jine_toPay.setText(back.getContext().getTotalFee());
                    txt_parkingName.setText(back.getContext().getParkName());
                    txt_yue.setText(back.getContext().getBalance());

                    // A coupon is preselected only when the list is non-empty and the server named
                    // a couponOid. defCouponOid is set even if that oid then turns out to be
                    // missing from the list.
                    if (back.getContext().getCouponList() != null
                            && back.getContext().getCouponList().size() > 0 &&
                            !StringUtil.isEmpty(back.getContext().getCouponOid())) {
                        defCouponOid = back.getContext().getCouponOid();

                        // Scans for the list entry whose guid equals the server's pick. On a
                        // match, the payable amount switches from totalFee to finalFee and the
                        // label shows the coupon fee; with no match the label gets the no-coupon
                        // text, which also stops the coupon list from opening.
                        boolean hasSel = false;
                        for (int i = 0; i < back.getContext().getCouponList().size(); i++) {
                            if (defCouponOid.equals(back.getContext().getCouponList().get(i).getGuid())) {
                                txt_title.setText(back.getContext().getCouponList().get(i).getTitle());
                                txt_coupons.setText("已优惠" + back.getContext().getCouponFee());
                                txt_jine_toPay.setText(back.getContext().getFinalFee());
                                hasSel = true;
                                break;
                            }
                        }
                        if (!hasSel) {
                            txt_title.setText("");
                            txt_coupons.setText("暂无优趴券可用");
                        }
                    } else {
                        txt_title.setText("");
                        txt_coupons.setText("暂无优趴券可用");
                    }

                    //友好砍价
                    if (back.getContext().getBargainList() != null && back.getContext().getBargainList().size() > 0) {
                        // The bargain history layout is hidden in both branches; with bargains
                        // present, the fee row and check link are shown and the list is sized.
                        ly_bargarinHis.setVisibility(View.GONE);
                        bargainAdapter.setList(back.getContext().getBargainList());
                        ry_bargainFee.setVisibility(View.VISIBLE);
                        ly_check.setVisibility(View.VISIBLE);
                        txt_bargainFee.setText(back.getContext().getBargainFee());
                        // This must come after setList, because the height is measured from the
                        // adapter's current items.
                        setBargainListViewHeight();
                    } else {
                        ly_bargarinHis.setVisibility(View.GONE);
                        ly_check.setVisibility(View.GONE);
                        txt_bargainFee.setText("--");
                    }
                } else {
                    // The message comes from the server callback and is shown as it is.
                    ToastUtil.showToast(MiniApp.mContext, message);
                }
            }
        });
    }

    /**
     * Applies the coupon picked in UseCouponsListActivity. An empty pick clears the coupon and
     * restores the undiscounted total, the same pick does nothing, and a different pick updates
     * the title and asks the server to reprice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1219 with RESULT_OK is handled; a back press from the list leaves the
        // current coupon unchanged.
        if (resultCode == RESULT_OK && requestCode == 1219) {
            if (data != null) {
                String couponOid = data.getStringExtra("selected");
                // No repricing call is needed here, because totalFee from the loaded bill is the
                // price with no coupon.
                if (StringUtil.isEmpty(couponOid)) {
                    txt_title.setText("");
                    txt_coupons.setText("未使用优趴券");
                    defCouponOid = "";
                    txt_jine_toPay.setText(billInfo.getTotalFee());
                } else {
                    // Skipping an unchanged pick avoids a server call that would return the price
                    // already shown.
                    if (!couponOid.equals(defCouponOid)) {
                        for (int i = 0; i < billInfo.getCouponList().size(); i++) {
                            if (couponOid.equals(billInfo.getCouponList().get(i).getGuid())) {
                                defCouponOid = couponOid;
                                txt_title.setText(billInfo.getCouponList().get(i).getTitle());
                                // The label stays blank until dealSelectCoupon's reply writes the
                                // discount; if that reply fails, it stays blank.
                                txt_coupons.setText("");
                                break;
                            }
                        }

                        // It is called with defCouponOid, so if the picked oid was not found in
                        // the list, the previous coupon is sent.
                        dealSelectCoupon(defCouponOid);
                    }
                }
            }
        }
    }

    /**
     * Asks the server to price billInfo's bill with the given coupon. On success it shows the
     * returned final fee and discount; on failure the screen is left as it is, with no toast.
     */
    private void dealSelectCoupon(String couponOid) {
        accountControl.dealSelectCoupon(billInfo.getBillId(), couponOid, new AccountCallBack() {
            @Override
            public void onDealSelectCoupon(boolean result, int status, String message,
                                           SelectCouponBack back) {
                super.onDealSelectCoupon(result, status, message, back);
                if (result && back != null && back.getContext() != null) {
                    txt_jine_toPay.setText(back.getContext().getFinalFee());
                    txt_coupons.setText("已优惠" + back.getContext().getCouponFee());
                }
            }
        });
    }


    /**
     * Clearing the static handle only when it still points here keeps a newer instance's handle
     * intact if that instance was created before this one was destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payInstance == this) {
            payInstance = null;
        }
        // Resets the application's started-pay-activity flag on every destroy, whatever the
        // outcome of the payment.
        UparkingApplication.setHasStartPayActivity(false);
    }

    /**
     * Pays with channel 1 and the current coupon, showing the inherited loading dialog until the
     * reply. On success it moves to the next screen; on failure it branches on the reply's code.
     */
    private void payPackage() {
        // Overwrites any channel left over from a WeChat or Alipay tap, so this request always
        // goes out as channel 1.
        payType = 1;
        mLoading.show();
        accountControl.pay(billInfo.getBillId(), defCouponOid + "", payType, new AccountCallBack() {
            @Override
            public void onPay(boolean success, int status, String message, PayBack back) {
                super.onPay(success, status, message, back);
                mLoading.dismiss();
                if (success) {
                    ToastUtil.showToast(MiniApp.mContext, "付款成功");
                    Intent intent;
                    // A non-empty entry time sends the user to PayCardActivity with the full bill;
                    // otherwise CommentActivity gets only the bill id. payOnlineSuccess repeats
                    // the same choice.
                    if (!StringUtil.isEmpty(billInfo.getParkingInDttm())) {
                        intent = new Intent(PayActivity.this, PayCardActivity.class);
                        intent.putExtra("billInfo", billInfo);
                        intent.putExtra("isShowComment", true);
                        if (billInfo != null && !StringUtil.isEmpty(billInfo.getCarNum())) {
                            intent.putExtra("carNum", billInfo.getCarNum());
                        }
                    } else {
                        intent = new Intent(PayActivity.this, CommentActivity.class);
                        intent.putExtra("billId", billInfo.getBillId());
                    }

                    startActivity(intent);
                    // The caller gets RESULT_OK, with parkingOid attached when one was passed in,
                    // so it can tell which record was paid.
                    if (StringUtil.isEmpty(parkingOid)) {
                        setResult(RESULT_OK);
                    } else {
                        Intent okIntent = new Intent();
                        okIntent.putExtra("parkingOid", parkingOid);
                        setResult(RESULT_OK, okIntent);
                    }
                    finish();
                } else {
                    if (back != null && !StringUtil.isEmpty(back.getCode())) {
                        // Code "003006" shows the overlay once (a second reply while it is up
                        // changes nothing). "003004" toasts, returns RESULT_OK and closes the
                        // screen. Any other code, or none, only toasts the message.
                        if (back.getCode().equals("003006")) {
                            if (layout_back.getVisibility() == View.VISIBLE)
                                return;
                            layout_back.setVisibility(View.VISIBLE);
                        } else if (back.getCode().equals("003004")) {
                            ToastUtil.showToast(MiniApp.mContext, message);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showToast(MiniApp.mContext, message);
                        }
                    } else {
                        ToastUtil.showToast(MiniApp.mContext, message);
                    }
                }
            }
        });
    }

    /**
     * Starts an Alipay (payType 2) or WeChat (payType 3) payment. It checks the bill and, for
     * WeChat, the client, then asks the server for the channel's order data and hands that data to
     * aliPay or wxPay.
     */
    private void payOnline() {
        if (billInfo == null) {
            ToastUtil.showToast(MiniApp.mContext, "订单错误!");
            return;
        }
        // For WeChat, the app must be installed and report a supported API level of at least the
        // given constant; otherwise a toast is shown and no server request is made.
        if (payType == 3) {
            if (!api.isWXAppInstalled()) {
                ToastUtil.showToast(MiniApp.mContext, "您还未安装微信客户端!");
                return;
            }
            if (!(api.getWXAppSupportAPI() >= 0x22000001)) {
                ToastUtil.showToast(MiniApp.mContext, "请检查微信账号是否登录!");
                return;
            }
        }

        mLoading.show();
        accountControl.pay(billInfo.getBillId(), defCouponOid + "", payType, new AccountCallBack() {
            @Override
            public void onPay(boolean success, int status, String message, PayBack back) {
                super.onPay(success, status, message, back);
                mLoading.dismiss();
                // The branch reads the payType field when the reply arrives, so it follows
                // whichever channel was set last.
                if (success && back != null && back.getContext() != null) {
                    // Alipay needs a non-empty order string from the server; an empty one gives an
                    // error toast and starts no SDK call.
                    if (payType == 2) {
                        String orderString = back.getContext().getOrderString();
                        if (!StringUtil.isEmpty(orderString)) {
                            aliPay(orderString);
                        } else {
                            ToastUtil.showToast(MiniApp.mContext, "支付接口返回错误.");
                        }
                    } else if (payType == 3) {
                        wxPay(back.getContext());
                    }
                } else {
                    ToastUtil.showToast(MiniApp.mContext, message);
                }
            }
        });
    }

    /**
     * Builds a WeChat PayReq entirely from server-signed fields and sends it only when appId is
     * present. sendReq only hands the request to the WeChat client; this class gets no reply from
     * it, so nothing here finishes the activity on the WeChat path.
     */
    private void wxPay(PayContext context) {
        Log.e("PAYLOG", "wxPay!!!");
        if (!StringUtil.isEmpty(context.getAppId())) {
            PayReq request = new PayReq();
            request.appId = context.getAppId();
            request.partnerId = context.getPartnerid();
            request.prepayId = context.getPrepayid();

            request.packageValue = context.getPackageStr();
            request.nonceStr = context.getNonceStr();
            request.timeStamp = context.getTimeStamp();
            request.sign = context.getPaySign();
            // A fixed tag carried with the request; it is not part of the server data.
            request.extData = "wechat_pay";

            api.sendReq(request);
        } else {
            ToastUtil.showToast(MiniApp.mContext, "支付接口返回错误.");
        }
    }

    /**
     * Marks the Handler message carrying the Alipay result string.
     */
    private static final int SDK_PAY_FLAG = 101;

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result string
     * then travels to mHandler, which handles it on the thread that owns the handler.
     */
    private void aliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes through the Handler, not straight to the views, so the toasts
                // and screen changes in handleMessage happen off the worker thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 支付宝 支付结果
    private Handler mHandler = new Handler() {
        // Parses the Alipay result string with PayResult and branches on its status. "9000" toasts
        // success and runs payOnlineSuccess, "8000" only shows a pending toast and keeps the
        // screen open, and anything else shows a failure toast.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(MiniApp.mContext, "支付宝支付成功!");
                        payOnlineSuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToast(PayActivity.this, "支付宝支付结果确认中");
                    } else {
                        ToastUtil.showToast(PayActivity.this, "支付宝支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Same exit as a successful payPackage, minus the success toast: it opens the card or comment
     * screen, sets RESULT_OK with parkingOid when present, and finishes. It is public, so other
     * classes can reach it through getInstance.
     */
    public void payOnlineSuccess() {
        Intent intent;
        // billInfo is read before the null check on the next lines, so this method needs a loaded
        // bill.
        if (!StringUtil.isEmpty(billInfo.getParkingInDttm())) {
            intent = new Intent(PayActivity.this, PayCardActivity.class);
            intent.putExtra("billInfo", billInfo);
            intent.putExtra("isShowComment", true);

            if (billInfo != null && !StringUtil.isEmpty(billInfo.getCarNum())) {
                intent.putExtra("carNum", billInfo.getCarNum());
            }
        } else {
            intent = new Intent(PayActivity.this, CommentActivity.class);
            intent.putExtra("billId", billInfo.getBillId());
        }

        startActivity(intent);
        if (StringUtil.isEmpty(parkingOid)) {
            setResult(RESULT_OK);
        } else {
            Intent okIntent = new Intent();
            okIntent.putExtra("parkingOid", parkingOid);
            setResult(RESULT_OK, okIntent);
        }
        finish();
    }

    /**
     * Returns null before any onCreate and after the matching onDestroy, so callers must check the
     * result.
     */
    public static PayActivity getInstance() {
        return payInstance;
    }

    /**
     * Sizes the bargain list to show at most three rows. For example, five items each measuring 60
     * px give count 3 and a height of 180 px.
     */
    public void setBargainListViewHeight(){
        int totalHeight = 0;
        int count = bargainAdapter.getCount();
        if(count >3){
            count = 3;
        }
        for (int i = 0; i < count; i++) {
            View listItem = bargainAdapter.getView(i, null, bargainListView);
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each row reports its natural
            // size without any width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The cast assumes the ListView's parent is a LinearLayout; any other parent type would
        // throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bargainListView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The new size is written into the existing LayoutParams object, and setLayoutParams is
        // not called here.
        params.height = totalHeight;
    }

}
