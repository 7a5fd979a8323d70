/*
 * Renews a monthly parking rental: it loads the rental record named by the "monthlyOid" intent
 * extra, lets the user pick a month count and a pay method from one shared wheel selector, and
 * submits the payment. State flows through rentContext, mMonthCount and payType: the detail
 * callback stores rentContext, SelectorChanged updates the two counters and redraws the end date
 * and total, and toPay reads all three to build the request. Paying does nothing until the detail
 * response has arrived. A successful payment flags the summary as changed, returns RESULT_OK and
 * closes the screen.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.bll.parking.bean.MonthlyRentReq;
import com.up.uparking.bll.parking.bean.MyMonthlyRentDetailBack;
import com.up.uparking.bll.parking.bean.MyMonthlyRentDetailContext;
import com.up.uparking.bll.parking.bean.PayMonthlyRentBack;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;

import java.text.DecimalFormat;

/**
 * 续租
 *
 */

public class MonthlyRentPayActivity extends BaseActivity implements SelectorChangedListener {

    // 公共
    private FrameLayout layout_top_left;
    private TextView tv_title;

    // 车位信息
    private TextView txt_carportNumber,txt_fee,txt_carNumber,txt_month;
    private TextView txt_timeout,txt_total,txt_payType;

    // 月租Oid
    private String monthlyOid;
    private Button btn_pay;
    private WheelSelectorWindow selectorWin;

    private ParkingControl parkControl;

    private AccountControl accountControl;

    private RelativeLayout ry_months,ry_payType;
    /**
     * Month count used both for the displayed total and for the request; it starts at 1 to match
     * the first label of month_str1, and SelectorChanged only ever sets it to 1, 2, 3, 6 or 12.
     */
    private int mMonthCount = 1 ;
    //1=钱包 2=支付宝 3=微信，
    private int payType = 1;

    /**
     * Detail payload from the last successful load; null until then, which blocks toPay and skips
     * the redraws in SelectorChanged.
     */
    private MyMonthlyRentDetailContext rentContext;

    /**
     * SelectorChanged matches on these exact labels, so a label changed here must also be changed
     * there.
     */
    private String[] month_str1 = new String[] {"1个月","2个月","3个月","6个月","12个月"};
    /**
     * Order matters: SelectorChanged maps these three labels, in this order, to payType codes 1, 2
     * and 3.
     */
    private String[] pay_str1 = new String[] {"钱包","支付宝","微信"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.monthlyrentpay_activity);
        this.initView();
        this.init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) this
                .findViewById(R.id.layout_top_left);
        tv_title = (TextView) this.findViewById(R.id.tv_title);

        txt_carportNumber = (TextView) this.findViewById(R.id.txt_carportNumber);
        txt_fee  = (TextView) this.findViewById(R.id.txt_fee);

        txt_carNumber  = (TextView) this.findViewById(R.id.txt_carNumber);
        txt_month  = (TextView) this.findViewById(R.id.txt_monthCount);
        txt_timeout  = (TextView) this.findViewById(R.id.txt_timeout);
        txt_total  = (TextView) this.findViewById(R.id.txt_total);
        txt_payType  = (TextView) this.findViewById(R.id.txt_payType);

        ry_months = (RelativeLayout) this.findViewById(R.id.ry_months);
        ry_payType = (RelativeLayout) this.findViewById(R.id.ry_payType);

        btn_pay = (Button) this.findViewById(R.id.btn_pay);

    }


    private void init() {

        // May be absent; an empty id skips the detail load, leaving rentContext null so the pay
        // button does nothing.
        monthlyOid = this.getIntent().getStringExtra("monthlyOid");

        layout_top_left.setOnClickListener(this);
        tv_title.setText("缴费");

        ry_months.setOnClickListener(this);
        ry_payType.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        parkControl = new ParkingControl(true, MiniApp.mContext);
        accountControl = new AccountControl(true,MiniApp.mContext);

        if(!StringUtil.isEmpty(monthlyOid)){
            getMonthlyRentDetail(monthlyOid);
        }
    }


    //获取月租车信息
    private  void getMonthlyRentDetail(String oid){
        // The callback runs when the response arrives, so the total and end date use whatever
        // mMonthCount holds at that moment, which covers a month pick made before the load
        // finished.
        parkControl.myMonthlyRentDetail(oid, new ParkingCallBack(){
            @Override
            public void onMyMonthlyRentDetail(boolean isSuccess, int code, String msg, MyMonthlyRentDetailBack back) {
                super.onMyMonthlyRentDetail(isSuccess, code, msg, back);
                if(isSuccess){
                    if(back != null && back.getContext() != null) {
                        txt_carportNumber.setText(back.getContext().getParkName() + " " + back.getContext().getCarportNumber());
                        txt_carNumber.setText(back.getContext().getCarNumber());
                        txt_fee.setText("￥"+back.getContext().getFeePerMonth()+"/月");
                        // Overwritten a few lines below by the end date for the chosen month
                        // count.
                        txt_timeout.setText(back.getContext().getEndDt());

                        // The pattern keeps at least one integer digit and exactly two decimals: a
                        // fee of "99.5" for 2 months gives 199.0, shown as ￥199.00, and 0.5 is
                        // shown as 0.50.
                        DecimalFormat df = new DecimalFormat("######0.00");
                        double d = Double.parseDouble(back.getContext().getFeePerMonth()) * mMonthCount;
                        txt_total.setText("￥" + df.format(d));

                        rentContext = back.getContext();
                        // dtMap is keyed by the month count as a string, e.g. "3" for three
                        // months, and its value is the new end date shown to the user.
                        String endDt = rentContext.getDtMap().get(mMonthCount+"");
                        txt_timeout.setText(endDt);
                    }
                }
            }
        });
    }

    /**
     * Builds the payment request from the loaded monthly fee, the chosen month count and the pay
     * type, then sends it.
     */
    private void toPay(){
        // 月租信息尚未加载
        if (rentContext == null) return;
        MonthlyRentReq req = new MonthlyRentReq();

        DecimalFormat df = new DecimalFormat("######0.00");
        double d = Double.parseDouble(rentContext.getFeePerMonth())*mMonthCount;

        // The fee sent is the same formatted total the screen shows, e.g. "450.00" for a fee of
        // 150 over 3 months.
        req.setFee(df.format(d));
        req.setMonthCnt(mMonthCount);
        req.setMonthlyOid(monthlyOid);
        req.setPayType(payType);
        parkControl.payMonthlyRent(req, new ParkingCallBack() {
            @Override
            public void onPayMonthlyRent(boolean isSuccess, int code, String msg, PayMonthlyRentBack back) {
                super.onPayMonthlyRent(isSuccess, code, msg, back);
                if (isSuccess) {

                    ToastUtil.showToast(MiniApp.mContext, "缴费成功!");

                        // The flag is set before finishing so other screens can see that the
                        // rental summary changed; the calling screen receives RESULT_OK.
                        MiniApp.setSummaryChanged(true);
                        MonthlyRentPayActivity.this.setResult(Activity.RESULT_OK);
                        MonthlyRentPayActivity.this.finish();
                } else {

                    // On failure the server message is toasted and this screen stays open.
                    ToastUtil.showToast(MiniApp.mContext, msg);
                    // A non-empty result code is required before the comparison, and only the one
                    // code below opens another screen.
                    if(back != null && !StringUtil.isEmpty(back.getCode())){
                        if(back.getCode().equals("003006")) {
                            //跳转到充值界面
                            Intent intent = new Intent(MonthlyRentPayActivity.this, PackageChargeActivity.class);
                            startActivity(intent);
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch first drops rapid repeat taps through CheckUtil.isFastDoubleClick.
        switch (v.getId()) {
            case R.id.layout_top_left:
                if(CheckUtil.isFastDoubleClick())return;
                this.finish();
                break;
            case R.id.ry_months:
                if(CheckUtil.isFastDoubleClick())return;
                initSelectWindow();
                // The view id passed here comes back as viewId in SelectorChanged, which is how
                // the one shared window tells a month pick from a pay-type pick.
                selectorWin.setUpData(month_str1, 6, 0, R.id.ry_months);
                break;
            case R.id.ry_payType:
                if(CheckUtil.isFastDoubleClick())return;
                initSelectWindow();
                selectorWin.setUpData(pay_str1, 6, 0, R.id.ry_payType);
                break;
            case R.id.btn_pay:
                if(CheckUtil.isFastDoubleClick())return;
                //缴费
                toPay();
                break;
        }
    }

    /**
     * Creates the wheel window once and reuses it for both rows, with this activity as its
     * listener; the ry_payType view only anchors the popup, which is placed at the bottom centre.
     */
    private void initSelectWindow() {
        if (selectorWin == null) {
            selectorWin = new WheelSelectorWindow(MonthlyRentPayActivity.this, this);
        }
        selectorWin.showAtLocation((View) this.findViewById(R.id.ry_payType), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Applies a wheel pick: the pay-type row stores the label and its code, and the months row
     * stores the count and, once the detail is loaded, redraws the end date and total.
     */
    @Override
    public void SelectorChanged(int index, String text, int viewId) {
        if(viewId == R.id.ry_payType){
            txt_payType.setText(text);
            // Text that matches no label still updates the shown label but keeps the previous
            // payType.
            if(text.equals("钱包")){
                payType = 1;
            }else  if(text.equals("支付宝")){
                payType = 2;
            }else  if(text.equals("微信")){
                payType = 3;
            }

        }else {
            if(viewId == R.id.ry_months){
                txt_month.setText(text);
                // Each month branch differs only in the count; e.g. "6个月" with a fee of 100 sets
                // 6, shows the dtMap entry for "6" and a total of ￥600.00.
                if(text.equals("1个月")){
                    mMonthCount = 1;
                    // Before the detail arrives only the count changes; the load callback later
                    // uses it to draw the total.
                    if(rentContext != null){
                        String endDt = rentContext.getDtMap().get(mMonthCount+"");
                        txt_timeout.setText(endDt);

                        DecimalFormat df = new DecimalFormat("######0.00");
                        double d = Double.parseDouble(rentContext.getFeePerMonth())*mMonthCount;
                        txt_total.setText("￥" + df.format(d));
                    }

                }else if(text.equals("2个月")){
                    mMonthCount = 2;
                    if(rentContext != null){
                        String endDt = rentContext.getDtMap().get(mMonthCount+"");
                        txt_timeout.setText(endDt);

                        DecimalFormat df = new DecimalFormat("######0.00");
                        double d = Double.parseDouble(rentContext.getFeePerMonth())*mMonthCount;
                        txt_total.setText("￥" + df.format(d));
                    }

                }else if(text.equals("3个月")){
                    mMonthCount = 3;
                    if(rentContext != null){
                        String endDt = rentContext.getDtMap().get(mMonthCount+"");
                        txt_timeout.setText(endDt);

                        DecimalFormat df = new DecimalFormat("######0.00");
                        double d = Double.parseDouble(rentContext.getFeePerMonth())*mMonthCount;
                        txt_total.setText("￥" + df.format(d));
                    }

                }else if(text.equals("6个月")){
                    mMonthCount = 6;
                    if(rentContext != null){
                        String endDt = rentContext.getDtMap().get(mMonthCount+"");
                        txt_timeout.setText(endDt);

                        DecimalFormat df = new DecimalFormat("######0.00");
                        double d = Double.parseDouble(rentContext.getFeePerMonth())*mMonthCount;
                        txt_total.setText("￥" + df.format(d));
                    }

                }else  if(text.equals("12个月")){
                    mMonthCount = 12;
                    if(rentContext != null){
                        String endDt = rentContext.getDtMap().get(mMonthCount+"");
                        txt_timeout.setText(endDt);

                        DecimalFormat df = new DecimalFormat("######0.00");
                        double d = Double.parseDouble(rentContext.getFeePerMonth())*mMonthCount;
                        txt_total.setText("￥" + df.format(d));
                    }

                }
            }

        }
    }
}
