/*
 * Shows one bill's details as a list of key/value rows. onCreate binds the views and attaches a
 * BillAdapter in initView, then init reads the "billId" extra and asks AccountControl for that
 * bill's detail. The callback turns up to ten numbered key/value slots of the response context
 * into BillItem rows and hands them to the adapter. A failed request shows the returned message as
 * a toast instead. The top-left button closes the screen.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.BillDetailBack;
import com.up.uparking.bll.account.bean.BillItem;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.ui.adapter.BillAdapter;

import java.util.ArrayList;
import java.util.List;

public class BillInfoActivity extends BaseActivity {

    private FrameLayout layout_top_left;
    private TextView tv_title;
    /**
     * Starts as "" but is overwritten in init by the intent extra, which is null when the caller
     * supplied no "billId".
     */
    private String billId = "";

    private ListView billListView;
    private BillAdapter billAdapter;

    private AccountControl accountControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billinfo_activity);
        // initView must run first: init sets listeners and text on the views it finds, and the
        // detail callback writes into billAdapter.
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        billListView = (ListView) findViewById(R.id.billListView);
        billAdapter = new BillAdapter(this);
        billListView.setAdapter(billAdapter);
    }

    private void init() {

        // Passed to getBillDetail unchanged, with no check for null or empty.
        billId = getIntent().getStringExtra("billId");

        layout_top_left.setOnClickListener(this);
        tv_title.setText("账单详情");
        // Built once per screen with the application context from MiniApp; getBillDetail reuses it
        // for the request.
        accountControl = new AccountControl(true, MiniApp.mContext);
        getBillDetail(billId);
    }

    /**
     * Asynchronous: the adapter is filled only when the AccountCallBack fires, so the list stays
     * empty until the response arrives.
     */
    private void getBillDetail(String billId) {
        accountControl.getBillDetail(billId, new AccountCallBack() {
            public void onGetBillDetail(boolean isSuccess, int errorcode, String message, BillDetailBack bean) {
                // Runs the base callback's handling before this screen's own handling.
                super.onGetBillDetail(isSuccess, errorcode, message, bean);
                if (isSuccess) {
                    // With a null context the adapter is left as it was and no toast appears, even
                    // though the request succeeded.
                    if (bean.getContext() != null) {
                        // Slots are read in order 1 to 10 and a slot with an empty key is skipped,
                        // so gaps close up. For example, keys present in slots 1, 2 and 5 give
                        // three rows in that order. Only the key decides inclusion; the value is
                        // copied even when it is empty.
                        List<BillItem> list = new ArrayList<>();
                        if (!StringUtil.isEmpty(bean.getContext().getKey1())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey1());
                            item.setValue(bean.getContext().getValue1());
                            list.add(item);
                        }
                        if (!StringUtil.isEmpty(bean.getContext().getKey2())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey2());
                            item.setValue(bean.getContext().getValue2());
                            list.add(item);
                        }
                        if (!StringUtil.isEmpty(bean.getContext().getKey3())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey3());
                            item.setValue(bean.getContext().getValue3());
                            list.add(item);
                        }
                        if (!StringUtil.isEmpty(bean.getContext().getKey4())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey4());
                            item.setValue(bean.getContext().getValue4());
                            list.add(item);
                        }
                        if (!StringUtil.isEmpty(bean.getContext().getKey5())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey5());
                            item.setValue(bean.getContext().getValue5());
                            list.add(item);
                        }
                        if (!StringUtil.isEmpty(bean.getContext().getKey6())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey6());
                            item.setValue(bean.getContext().getValue6());
                            list.add(item);
                        }
                        if (!StringUtil.isEmpty(bean.getContext().getKey7())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey7());
                            item.setValue(bean.getContext().getValue7());
                            list.add(item);
                        }
                        if (!StringUtil.isEmpty(bean.getContext().getKey8())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey8());
                            item.setValue(bean.getContext().getValue8());
                            list.add(item);
                        }
                        if (!StringUtil.isEmpty(bean.getContext().getKey9())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey9());
                            item.setValue(bean.getContext().getValue9());
                            list.add(item);
                        }
                        if (!StringUtil.isEmpty(bean.getContext().getKey10())) {
                            BillItem item = new BillItem();
                            item.setKey(bean.getContext().getKey10());
                            item.setValue(bean.getContext().getValue10());
                            list.add(item);
                        }
                        // Replaces the adapter contents; when all ten keys are empty it receives
                        // an empty list.
                        billAdapter.setList(list);
                    }
                } else {
                    // Shows the server-supplied message, using the application context rather than
                    // the activity.
                    ToastUtil.showToast(MiniApp.mContext, message);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Lets the base class see the click before this switch handles it.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_top_left://返回
                // A second tap that arrives too soon after the previous one is dropped, so finish
                // is not triggered twice.
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
        }
    }
}
