/*
 * Lets the user type a licence plate on a custom plate keyboard and register it as a car. Eight
 * EditText boxes are given to LicenseKeyboardView, which assembles the plate; the eighth box is
 * visible only while the new-energy checkbox is ticked. Validation in checkCarNum runs from the
 * submit button or from a broadcast with the INPUT_LICENSE_COMPLETE action, and picks the
 * new-energy or the normal plate rule according to the checkbox. commitCarNum sends the plate
 * through UserControl. On success it returns a CarInfo holding the new car id and the plate as
 * RESULT_OK. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.up.uparking.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.AddCarBack;
import com.up.uparking.bll.user.bean.CarInfo;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.customView.LicenseKeyboardView;
import com.up.uparking.ui.customView.WaitProgressUtil;

public class CarAddActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private FrameLayout layout_top_left;
    private TextView tv_title;
    private Button btn_commite;

    /**
     * Plate input boxes, handed to the keyboard view in this numeric order.
     */
    private EditText inputbox1, inputbox2, inputbox3, inputbox4;
    private EditText inputbox5, inputbox6, inputbox7, inputbox8;

    private LinearLayout boxesContainer;
    private CheckBox boxNewEnergy;

    private LicenseKeyboardView keyboardUtil;
    private UserControl userControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caradd_activity);
        initView();
        init();
    }

    private void initView() {
        btn_commite = (Button) this.findViewById(R.id.btn_commite);
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加车辆");

        inputbox1 = (EditText) findViewById(R.id.et_car_license_inputbox1);
        inputbox2 = (EditText) findViewById(R.id.et_car_license_inputbox2);
        inputbox3 = (EditText) findViewById(R.id.et_car_license_inputbox3);
        inputbox4 = (EditText) findViewById(R.id.et_car_license_inputbox4);
        inputbox5 = (EditText) findViewById(R.id.et_car_license_inputbox5);
        inputbox6 = (EditText) findViewById(R.id.et_car_license_inputbox6);
        inputbox7 = (EditText) findViewById(R.id.et_car_license_inputbox7);
        inputbox8 = (EditText) findViewById(R.id.et_car_license_inputbox8);

        boxNewEnergy = (CheckBox) findViewById(R.id.boxNewEnergy);
        boxesContainer = (LinearLayout) findViewById(R.id.ll_car_license_inputbox_content);

        // Only the complete action is registered, so broadcasts with any other action, including
        // INPUT_LICENSE_INPUT, do not reach the receiver. The receiver is a field initializer, so
        // it already exists when this line runs.
        IntentFilter intent = new IntentFilter(INPUT_LICENSE_COMPLETE);
        registerReceiver(receiver, intent);
    }

    private void init() {
        userControl = new UserControl(true, this);
        btn_commite.setOnClickListener(this);
        layout_top_left.setOnClickListener(this);
        boxNewEnergy.setOnCheckedChangeListener(this);
        boxesContainer.setVisibility(View.VISIBLE);
        // The array order decides which box holds which plate character position; inputbox8 is
        // included even while it is hidden.
        keyboardUtil = new LicenseKeyboardView(this, new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, inputbox8});
        // The plate keyboard is shown at once, so the user can type without tapping a box first.
        keyboardUtil.showKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commite:
                // Drops rapid repeat taps so the plate is not validated and submitted twice.
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                checkCarNum();
                break;
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                this.finish();
                break;
        }
    }

    /**
     * Extra name under which the keyboard broadcast carries the plate text.
     */
    public static final String INPUT_LICENSE_KEY = "LICENSE";
    public static final String INPUT_LICENSE_INPUT = "me.example.licensekeyboard.input";
    /**
     * Action of the broadcast that triggers validation and submission.
     */
    public static final String INPUT_LICENSE_COMPLETE = "me.example.licensekeyboard.comp";

    /**
     * The plate in the extra is only checked for being non-empty; checkCarNum then reads the plate
     * again from keyboardUtil, so the keyboard's boxes are what actually gets submitted.
     */
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String car_license = intent.getStringExtra(INPUT_LICENSE_KEY);
            if (car_license != null && car_license.length() > 0) {
                String intent_action = intent.getAction();
                if (!StringUtil.isEmpty(intent_action)) {
                    if (intent_action.equals(INPUT_LICENSE_COMPLETE)) {
                        checkCarNum();
                    }
                }
            }
        }
    };

    /**
     * An empty plate gives the "enter a plate" toast. Otherwise the checkbox picks the rule: when
     * ticked, only isNewEnergyCarNum is tried, and when unticked only isNormalCarNum is tried. A
     * plate that passes just the other rule is therefore rejected with the "check the plate"
     * toast.
     */
    private void checkCarNum() {
        String car_number = keyboardUtil.getInputCarNum();
        if (StringUtil.isEmpty(car_number)) {
            ToastUtil.showToast(this, "请输入车牌号码！");
        } else {
            if (boxNewEnergy.isChecked()) {
                if (!CheckUtil.isNewEnergyCarNum(car_number)) {
                    ToastUtil.showToast(this, "请检查车牌号码是否正确！");
                } else {
                    commitCarNum();
                }
            } else {
                if (!CheckUtil.isNormalCarNum(car_number)) {
                    ToastUtil.showToast(this, "请检查车牌号码是否正确！");
                } else {
                    commitCarNum();
                }
            }
        }
    }


    private void commitCarNum() {
        // Read again here and declared final so the callback can put the same plate into the
        // returned CarInfo.
        final String car_number = keyboardUtil.getInputCarNum();
        // Without a network connection no request is made and only the network error string is
        // shown.
        if (NetworkStatus.isNetworkConnected(this)) {
            final WaitProgressUtil progress = new WaitProgressUtil(this);
            progress.showWait("请稍候..");
            // The button stays disabled while the request is in flight and is enabled again in the
            // callback whether the request succeeds or fails.
            btn_commite.setClickable(false);
            userControl.addCar(car_number, new UserCallBack() {
                public void onAddCar(boolean isSuccess, int errorcode, String message, AddCarBack bean) {
                    super.onAddCar(isSuccess, errorcode, message, bean);
                    progress.dismiss();
                    btn_commite.setClickable(true);
                    if (isSuccess) {
                        ToastUtil.showToast(MiniApp.mContext, "车辆添加成功!");
                        Intent intent = new Intent();
                        CarInfo newCar = new CarInfo();
                        // The car id comes from the response, while the plate is the one sent, not
                        // one returned by the server.
                        newCar.setCarId(bean.getContext().getCarId());
                        newCar.setCarNumber(car_number);
                        // Read back by the caller through getSerializableExtra under the same
                        // "carInfo" key.
                        intent.putExtra("carInfo", newCar);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(CarAddActivity.this, message);
                    }
                }
            });
        } else {
            ToastUtil.showToast(this, getString(R.string.NET_ERROR));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing here sets no result, so the caller sees RESULT_CANCELED.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
        switch (compoundButton.getId()) {
            case R.id.boxNewEnergy:
                if (ischeck) {
                    // New-energy plates use the eighth box; hiding it for normal plates leaves
                    // seven visible boxes.
                    inputbox8.setVisibility(View.VISIBLE);
                } else {
                    inputbox8.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
