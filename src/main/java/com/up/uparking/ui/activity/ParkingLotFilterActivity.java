/*
 * Lets the user search parking lots by keyword and shows the matches in a list. The address comes
 * from the launching intent. Each edit that leaves non-blank trimmed text sends that address and
 * the keyword through UserControl. A reply accepted by the callback replaces the adapter's rows.
 * The cancel label in the top bar closes the screen. initView must run before init, because init
 * wires listeners onto the views it binds.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.FilterParkinglotBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.adapter.ParkingLotFilterAdapter;

public class ParkingLotFilterActivity extends BaseActivity implements TextWatcher {

    private EditText edit_search;
    private TextView but_top_right;
    private ParkingLotFilterAdapter parkingAdapter;
    private ListView parkingListView;
    /**
     * Read from the "carportAddress" intent extra and sent as the first argument of every filter
     * request; it is null when the extra is absent.
     */
    private String carportAddress;

    private UserControl userControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkinglotfilter_activity);
        initView();
        init();
    }

    private void initView() {
        but_top_right = (TextView) findViewById(R.id.tv_cancel);
        edit_search = (EditText) findViewById(R.id.edit_search);
        parkingListView = (ListView) findViewById(R.id.parkinglotListView);
    }

    private void init() {
        carportAddress=getIntent().getStringExtra("carportAddress");
        edit_search.addTextChangedListener(this);
        parkingAdapter = new ParkingLotFilterAdapter(this);
        parkingListView.setAdapter(parkingAdapter);
        but_top_right.setText("取消");
        // The activity itself is the click listener, so taps reach onClick below and are told
        // apart by view id.
        but_top_right.setOnClickListener(this);
        but_top_right.setVisibility(View.VISIBLE);
        userControl = new UserControl(true, MiniApp.mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // When CheckUtil reports a tap too soon after the previous one, the tap is
                // dropped, so finish is not triggered twice by a double tap.
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means whitespace-only input sends no request. Clearing the field also sends
        // nothing, so the last shown list stays on screen.
        String keyWord = s.toString().trim();
        if (!StringUtil.isEmpty(keyWord)) {
            userControl.filterParkinglot(carportAddress,keyWord, new UserCallBack() {
                @Override
                public void onFilterParkinglot(boolean isNet, int type, String msg, FilterParkinglotBack back) {
                    super.onFilterParkinglot(isNet, type, msg, back);
                    // The list is replaced only when the reply came from the network and every
                    // level down to the lot list is non-null; any other reply leaves the current
                    // rows as they are.
                    if (isNet && back != null && back.getContext() != null && back.getContext().getParkinglotList()!= null) {
                        parkingAdapter.setList(back.getContext().getParkinglotList());
                    }
                }
            });
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
