/*
 * Shows the details of a monthly-rental car park handed in by the caller, and offers calling the
 * park or starting navigation to it. init reads two serializable extras, "poiInfo" for the
 * navigation point and "parkInfo" for the rental details. It fills the text views and stores the
 * park phone number as btn_phone's tag, which every calling path later reads back. Calling first
 * asks for the CALL_PHONE runtime permission through RxPermissions, while navigation forwards the
 * same navigation info to DriveNavigationActivity. showDialDialog builds a yes/no confirmation
 * dialog once and reuses it on later calls.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.MonthlyRentParkInfo;
import com.up.uparking.bll.parking.bean.ParkingLotNavigationInfo;
import com.up.uparking.ui.widget.MyDialog;

import io.reactivex.functions.Consumer;

public class MonthlyParkDetailActivity extends BaseActivity {

    /**
     * Rental details from the "parkInfo" extra; when it is null, the left count, phone tag and
     * info text are not filled from it.
     */
    private MonthlyRentParkInfo parkInfo;
    private FrameLayout layout_top_left;
    private TextView tv_title;
    private Button btn_phone;
    private Button btn_navigate;

    private TextView txt_carportNumber;
    private TextView txt_leftNum;
    private TextView txt_fee;
    private TextView txt_info1;
    private TextView txt_info2;
    private TextView txt_info3;

    // 导航点信息
    private ParkingLotNavigationInfo naviInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because a window feature cannot be
		// requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthlyparkdetail_activity);
        initView();
        init();
    }


    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);

        txt_carportNumber = (TextView) findViewById(R.id.txt_carportNumber);
        txt_leftNum = (TextView) findViewById(R.id.txt_leftNum);
        txt_fee = (TextView) findViewById(R.id.txt_fee);
        txt_info1 = (TextView) findViewById(R.id.txt_info1);
        txt_info2 = (TextView) findViewById(R.id.txt_info2);
        txt_info3 = (TextView) findViewById(R.id.txt_info3);

        btn_phone = (Button) findViewById(R.id.btn_phone);
        btn_navigate = (Button) findViewById(R.id.btn_navigate);
    }

    private void init() {
        naviInfo = (ParkingLotNavigationInfo) getIntent().getSerializableExtra("poiInfo");
        parkInfo = (MonthlyRentParkInfo) getIntent().getSerializableExtra("parkInfo");
        layout_top_left.setOnClickListener(this);
        tv_title.setText("月租车场信息");
        if (parkInfo != null) {
            txt_leftNum.setText("" + parkInfo.getLeftPlace());
            txt_fee.setText(parkInfo.getParkMonthlyFee());
            // The phone number lives in the button's tag rather than a field; onClick, the
            // permission callback and the dial dialog all read it from there.
            btn_phone.setTag(parkInfo.getParkPhone());
            // Server text uses HTML line breaks, and both the "<br/>" and "<br />" spellings
            // become newlines; for example "A<br/>B<br />C" shows as three lines.
            String s = parkInfo.getParkMonthlyInfo().replace("<br/>","\n");
            s = s.replace("<br />","\n");
            txt_info1.setText(s);
        }
        // This runs after the parkInfo block, so the fee shown is naviInfo's fee text, which
        // replaces parkInfo's monthly fee when both are present.
        txt_fee.setText(naviInfo.getCarportFeeInfo());
        txt_carportNumber.setText(naviInfo.getCarportMapName());
        btn_phone.setOnClickListener(this);
        btn_navigate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick())
                    return;
                exit();
                break;

            case R.id.btn_phone:
                if (CheckUtil.isFastDoubleClick())
                    return;

                // With an empty phone tag the click ends here, without asking for permission or
                // dialling.
                if (StringUtil.isEmpty((String) btn_phone.getTag())) {
                    return;
                } else {
        			askPression();
                }
                break;

            case R.id.btn_navigate:
                if (CheckUtil.isFastDoubleClick())
                    return;
                Intent intent = new Intent(this, DriveNavigationActivity.class);
                // Forwarded under the same "poiInfo" key it arrived with.
                intent.putExtra("poiInfo", naviInfo);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
    }

    private void askPression() {
        // The consumer receives true only when CALL_PHONE is granted. Only then is an ACTION_CALL
        // intent started, which dials straight away instead of opening the dialer first.
        RxPermissions rxPermissions=new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                                // Surrounding spaces are trimmed from the tag; for example a tag
                                // of " 0123 " becomes "tel:0123".
                                String url = "tel:" + btn_phone.getTag().toString().trim();
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                startActivity(intent);
                        } else {
                            Toast.makeText(MiniApp.mContext,"电话权限被拒绝~",Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
    /**
     * Built lazily on the first showDialDialog call and kept afterwards, so the builder and dialog
     * are created once per activity instance.
     */
    MyDialog.Builder exitBuilder = null ;
    Dialog exitdialog ;
    public void showDialDialog(){
        if(exitBuilder == null){
            exitBuilder = new MyDialog.Builder(this);
            exitBuilder.setNegativeButton("否",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A tap that lands within the fast-click window is ignored, and the
                            // dialog stays open.
                            if (CheckUtil.isFastDoubleClick())
                                return;
                            dialog.dismiss();
                            String url = "tel:" + btn_phone.getTag().toString().trim();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                            MonthlyParkDetailActivity.this.startActivity(intent);
                        }
                    });
            exitdialog = exitBuilder.twoButton("联系车场？", false);
        }
        // The cached dialog is shown only when it is not already visible, so repeated calls never
        // stack it.
        if (!exitdialog.isShowing()) {
            exitdialog.show();
        }
    }
}
