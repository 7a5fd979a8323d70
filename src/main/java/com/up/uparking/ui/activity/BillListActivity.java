/*
 * Lists the user's unpaid parking bills and tells the caller whether the list ended up empty.
 * onCreate hides the title bar, binds the views and sets up an XRefreshView with both pull refresh
 * and pull load turned off; init then loads page one through ParkingControl. A successful,
 * non-empty response replaces the adapter's list. When a result comes back for request code 8001,
 * the returned parkingOid is removed from the adapter. If that empties the list, isPayed is set
 * and the empty-state text is shown. exit, reached from the top-left button or the back key,
 * returns RESULT_OK only when isPayed is set.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.BillListBack;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.BillListAdapter;

public class BillListActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    private FrameLayout layout_top_left;
    private TextView tv_title;

    private ListView billListView;
    private BillListAdapter billListAdapter;
    private XRefreshView refreshView;
    /**
     * Page number sent to getBillList; onRefresh resets it to 1 and onLoadMore increments it
     * before requesting.
     */
    private int mBeginPage = 1;
    /**
     * Stays 0; it is only passed to restoreLastRefreshTime.
     */
    private long lastRefreshTime = 0;

    private ParkingControl parkControl;
    /**
     * Set when the list is found empty; exit reads it to decide whether to report RESULT_OK.
     */
    private boolean isPayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billlist_activity);
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        billListView = (ListView) findViewById(R.id.billListView);
        billListAdapter = new BillListAdapter(this);
        billListView.setAdapter(billListAdapter);
        this.refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Both pull gestures are disabled, so the list is normally filled only by the request made
        // in init, although the listener is still registered below.
        this.refreshView.setPullRefreshEnable(false);
        this.refreshView.setPullLoadEnable(false);
        this.refreshView.restoreLastRefreshTime(lastRefreshTime);
        this.refreshView.setAutoRefresh(false);
        this.refreshView.setXRefreshViewListener(this);

        initErrorLayout(this);
    }

    private void init() {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("待支付账单");
        parkControl = new ParkingControl(true, MiniApp.mContext);
        getBillList(mBeginPage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_top_left:
                exit();
                break;
        }
    }

    /**
     * Requests one page of NetRequestURL.limitCount bills. The adapter list is replaced rather
     * than extended, so a later page replaces the rows of an earlier one. A failed, null or empty
     * response leaves the adapter unchanged and shows no message.
     */
    private void getBillList(final int pageno) {
        parkControl.getBillList(pageno, NetRequestURL.limitCount, new ParkingCallBack() {
            public void onGetBillList(boolean isSuccess, int errorcode, String message, BillListBack bean) {
                super.onGetBillList(isSuccess, errorcode, message, bean);

                if (isSuccess && bean != null && bean.getContext() != null
                        && bean.getContext().getParkingList() != null
                        && bean.getContext().getParkingList().size() > 0) {
                    if (bean.getContext().getParkingList().size() > 0) {
                        billListAdapter.setList(bean.getContext().getParkingList());
                    } else {
                        isPayed = true;
                        setNoData(null, "暂无待支付账单~");
                    }
                }
            }
        });
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRefresh() {
        // Going back to page 1 means a refresh starts over from the first page.
        mBeginPage = 1;
        getBillList(mBeginPage);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // The page is advanced before the request and is not wound back if the request fails, so
        // the next load asks for the page after it.
        mBeginPage++;
        getBillList(mBeginPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The "parkingOid" extra names the bill to drop. With three bills, removing one leaves
            // two and nothing else changes. Removing the last one brings getCount to 0, which sets
            // isPayed and shows the empty-state message.
            case 8001:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String parkingOid = data.getStringExtra("parkingOid");
                        if (!StringUtil.isEmpty(parkingOid)) {
                            billListAdapter.remove(parkingOid);
                            if (billListAdapter.getCount() == 0) {
                                isPayed = true;
                                setNoData(null, "暂无待支付账单~");
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exit finishes the activity, and the key event still goes on to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result is set before finish so that the caller receives it. When isPayed is false no
     * result is set, and the caller gets the default RESULT_CANCELED.
     */
    private void exit() {
        if (isPayed) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
