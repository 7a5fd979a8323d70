/*
 * Lets the user add a time-sharing rental policy for one parking space: a start time, an end time
 * and a set of weekdays. Tapping the start or end rows opens a shared date picker that reports
 * back through dateChanger, and tapping the repeat row opens a wheel of four presets that reports
 * back through SelectorChanged, which ticks the weekday boxes to match. On submit, the two
 * displayed times and a seven-digit weekday mask are sent with the carportId received from the
 * launching screen. A successful save ends the screen with RESULT_OK, so the caller knows to
 * reload.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.PolicyBack;
import com.up.uparking.bll.user.bean.PolicyReq;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.customView.DatePickerWindow;
import com.up.uparking.ui.customView.WaitProgressUtil;
import com.up.uparking.ui.instance.OnDateChangListener;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;

/***
 * 描述: 添加车位策略
 ***/
public class CarportPolicyAddActivity extends BaseActivity implements SelectorChangedListener,OnDateChangListener {

    private TextView tv_title;
    private FrameLayout layout_top_left;
    private Button btn_commite;
    /**
     * The four repeat presets shown in the wheel; resetRepeatStatus compares against these exact
     * strings, so any change here must be made there too.
     */
    private String[] repeat_str1={"每天","工作日","周末","自定义"};
    /**
     * Created lazily by initSelectWindow and then reused for every later tap.
     */
    private WheelSelectorWindow selectorWin;
    /**
     * Created lazily by initDatePickerWindow and shared by the start and end rows; the id passed
     * to setUpData decides which TextView dateChanger fills.
     */
    private DatePickerWindow pickerWin;
    /**
     * Parking space id read from the "carportId" intent extra and sent with the policy request.
     */
    private String carportId;
    private UserControl userControl;
    private TextView txt_startTime;
    private TextView txt_endTime;
    private TextView txt_repeateValue;
    private CheckBox box_mon,box_tues,box_wed,box_thur,box_fri,box_sat,box_sun;
    private RelativeLayout layout_start;
    private RelativeLayout layout_end;
    private RelativeLayout layout_repeate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carportpolicyadd_activity);
        initView();
        init();

    }


    private void initView() {
        btn_commite=(Button) findViewById(R.id.btn_commite);
        layout_top_left=(FrameLayout) findViewById(R.id.layout_top_left);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("分时设置");
        txt_startTime=(TextView) findViewById(R.id.txt_startTime);
        txt_endTime=(TextView) findViewById(R.id.txt_endTime);
        txt_repeateValue=(TextView) findViewById(R.id.txt_repeateValue);
        box_mon=(CheckBox) findViewById(R.id.box_mon);
        box_tues=(CheckBox) findViewById(R.id.box_tues);
        box_wed=(CheckBox) findViewById(R.id.box_wed);
        box_thur=(CheckBox) findViewById(R.id.box_thur);
        box_fri=(CheckBox) findViewById(R.id.box_fri);
        box_sat=(CheckBox) findViewById(R.id.box_sat);
        box_sun=(CheckBox) findViewById(R.id.box_sun);
        layout_start=(RelativeLayout) findViewById(R.id.layout_start);
        layout_end=(RelativeLayout) findViewById(R.id.layout_end);
        layout_repeate=(RelativeLayout) findViewById(R.id.layout_repeate);

    }

    private void init() {
        // May be null if the launching Intent omitted the extra; it is passed into PolicyReq as it
        // is.
        carportId = getIntent().getStringExtra("carportId");
        userControl = new UserControl(true,this);
        // The Activity is the click listener for all five views, and onClick dispatches on the
        // view id.
        btn_commite.setOnClickListener(this);
        layout_top_left.setOnClickListener(this);
        layout_start.setOnClickListener(this);
        layout_end.setOnClickListener(this);
        layout_repeate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_repeate:
                //重复
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                initSelectWindow();
                // The last argument tags the selection so that SelectorChanged can tell which row
                // it came from.
                selectorWin.setUpData(repeat_str1, 5, 0, R.id.layout_repeate);
                break;
            case R.id.btn_commite:
                //提交
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // The request takes whatever the two time labels currently show, as set by
                // dateChanger.
                final String startDate = txt_startTime.getText().toString().trim();
                final String endDate = txt_endTime.getText().toString().trim();

                if (NetworkStatus.isNetworkConnected(this)) {
                    final WaitProgressUtil progress = new WaitProgressUtil(this);
                    progress.showWait("请稍候..");
                    // The button stays disabled until the callback runs, so a second tap cannot
                    // send a duplicate policy while the first request is pending.
                    btn_commite.setClickable(false);

                    PolicyReq policyReq = new PolicyReq();
                    policyReq.setCarportId(carportId);
                    policyReq.setStartTime(startDate);
                    policyReq.setEndTime(endDate);
                    // For example, ticking only Saturday and Sunday yields "0000011".
                    policyReq.setRepeatPolicy(getRepeateValue());

                    userControl.addPublishPolicy(policyReq, new UserCallBack() {
                        @Override
                        public void onAddPublishPolicy(boolean isSuccess, int what, String info, PolicyBack back) {
                            super.onAddPublishPolicy(isSuccess, what, info, back);
                            // The dialog is dismissed and the button re-enabled whatever the
                            // outcome; only success closes the screen.
                            progress.dismiss();
                            btn_commite.setClickable(true);
                            if (isSuccess) {
                                ToastUtil.showToast(MiniApp.mContext, "设置成功!");
                                // The list screen reloads its policies when it receives RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(this, getString(R.string.NET_ERROR));
                }

                break;
            case R.id.layout_top_left:
                //返回
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;

            case R.id.layout_start:
                //开始日期
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                initDatePickerWindow();
                // The start and end rows share one picker and differ only in the middle argument
                // and the result id.
                pickerWin.setUpData(5, 8, 2, R.id.layout_start);
                break;
            case R.id.layout_end:
                //结束日期
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                initDatePickerWindow();
                pickerWin.setUpData(5, 17, 2, R.id.layout_end);
                break;

        }
    }

    /**
     * Builds the weekday mask one character per box, Monday first and Sunday last, with 1 for
     * checked and 0 for unchecked; the int from each conditional is appended as text. For example,
     * the "工作日" preset gives "1111100".
     */
    private String getRepeateValue() {
        String val="";
        val+=box_mon.isChecked()?1:0;
        val+=box_tues.isChecked()?1:0;
        val+=box_wed.isChecked()?1:0;
        val+=box_thur.isChecked()?1:0;
        val+=box_fri.isChecked()?1:0;
        val+=box_sat.isChecked()?1:0;
        val+=box_sun.isChecked()?1:0;
        return val;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initSelectWindow() {
        if (selectorWin == null) {
            selectorWin = new WheelSelectorWindow(CarportPolicyAddActivity.this, this);
        }
        // The window is shown again on every call, whether it was just built or reused.
        selectorWin.showAtLocation((View) findViewById(R.id.layout_repeate), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    private void initDatePickerWindow() {
        if(pickerWin==null){
            // The listener is this Activity, so the chosen date arrives through dateChanger.
            pickerWin=new DatePickerWindow(CarportPolicyAddActivity.this ,this ,R.id.layout_end);
        }
        pickerWin.showAtLocation((View) findViewById(R.id.layout_end), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void SelectorChanged(int WheelIndex, String selectedStr, int whichGp) {
        // Only selections tagged with the repeat row's id are handled; any other group id is
        // ignored.
        switch(whichGp){

            case R.id.layout_repeate:
                txt_repeateValue.setText(selectedStr);
                resetRepeatStatus(selectedStr);
                break;

        }
    }

    /**
     * 根据重复字符串，选中复选框
     *
     * @param selectedStr
     */
    private void resetRepeatStatus(String selectedStr) {

        // Strings that match none of the four presets also leave the boxes untouched, because no
        // branch below applies.
        if (StringUtil.isEmpty(selectedStr)) {
            return;
        }

        if (selectedStr.equals("每天")) {
            box_mon.setChecked(true);
            box_tues.setChecked(true);
            box_wed.setChecked(true);
            box_thur.setChecked(true);
            box_fri.setChecked(true);
            box_sat.setChecked(true);
            box_sun.setChecked(true);
        } else if (selectedStr.equals("工作日")) {
            box_mon.setChecked(true);
            box_tues.setChecked(true);
            box_wed.setChecked(true);
            box_thur.setChecked(true);
            box_fri.setChecked(true);
            box_sat.setChecked(false);
            box_sun.setChecked(false);
        } else if (selectedStr.equals("周末")) {
            box_mon.setChecked(false);
            box_tues.setChecked(false);
            box_wed.setChecked(false);
            box_thur.setChecked(false);
            box_fri.setChecked(false);
            box_sat.setChecked(true);
            box_sun.setChecked(true);
        } else if (selectedStr.equals("自定义")) {
            // The custom preset clears every box so that the user can tick days by hand.
            box_mon.setChecked(false);
            box_tues.setChecked(false);
            box_wed.setChecked(false);
            box_thur.setChecked(false);
            box_fri.setChecked(false);
            box_sat.setChecked(false);
            box_sun.setChecked(false);
        }
    }


    @Override
    public void dateChanger(String date, int id) {
        // Ids other than the start and end rows are ignored.
        if (id == R.id.layout_start) {
            txt_startTime.setText(date);
        } else if (id == R.id.layout_end) {
            txt_endTime.setText(date);
        }
    }

    private boolean compareEndTime(String rentendTime) {
        return true;
    }
}
