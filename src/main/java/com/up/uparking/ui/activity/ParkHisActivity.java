/*
 * Shows the user's parking records as a paged list with pull-to-refresh and load-more. Page 1 is
 * loaded on start. A refresh resets mBeginPage to 1 and replaces the list, and load-more
 * increments mBeginPage and appends. The callback uses the page it was requested with to choose
 * between replace, append and the empty placeholder, and it stops the matching refresh or
 * load-more animation.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.up.common.utils.app.MiniApp;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.ParkingRecordListBack;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.ParkingHisAdapter;

/**
 * 停车记录界面
 */
public class ParkHisActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    private FrameLayout layout_top_left;
    private TextView tv_title;
    private ListView parkingListView;
    private ParkingHisAdapter parkingAdapter;
    private XRefreshView refreshView;
    private ParkingControl parkControl;
    /**
     * Page number starting at 1. Load more increments it before the request, and it is stepped
     * back when that page comes back empty or the request fails.
     */
    private int mBeginPage = 1;
    // 更新时间
    private long lastRefreshTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature sits before super.onCreate and setContentView, because Android
        // accepts window features only before content is added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkhis_activity);
        initView();
        init();
    }


    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        parkingListView = (ListView) findViewById(R.id.parkingListView);
        parkingAdapter = new ParkingHisAdapter(this);
        parkingListView.setAdapter(parkingAdapter);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // 设置是否可以下拉刷新
        refreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        // 设置上次刷新的时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // 设置是否可以自动刷新
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(this);
        initErrorLayout(this);
    }

    private void init() {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("停车记录");
        parkControl = new ParkingControl(true, MiniApp.mContext);
        getParkingRecordList(mBeginPage);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.layout_top_left:
                this.finish();
                break;

        }
    }

    /**
     * 获取停车记录信息
     */
    private void getParkingRecordList(final int beginPage) {
        // beginPage is captured as final so the callback knows which page it answers even if
        // mBeginPage has moved on. NetRequestURL.limitCount is the page size.
        parkControl.getParkingRecordList(beginPage, NetRequestURL.limitCount, new ParkingCallBack() {
            @Override
            public void onGetParkingRecordList(boolean isSuccess, int errorCode,
                                               String errorMsg, ParkingRecordListBack info) {
                super.onGetParkingRecordList(isSuccess, errorCode, errorMsg, info);
                if (isSuccess) {
                    if (info != null) {
                        if (info.getContext() != null && info.getContext().getList() != null
                                && info.getContext().getList().size() > 0) {
                            // Page 1 replaces the adapter's list. Later pages are appended.
                            if (beginPage == 1) {
                                parkingAdapter.setList(info.getContext().getList());
                            } else {
                                parkingAdapter.addList(info.getContext().getList());
                            }
                        } else {
                            // An empty page 1 shows the placeholder. An empty later page steps
                            // mBeginPage back, so after page 3 comes back empty it is 2 again and
                            // the next load-more asks for page 3 once more.
                            if (beginPage == 1) {
                                setNoData(null, "还未产生任何停车记录~");
                            } else if (mBeginPage > 1) {
                                mBeginPage--;
                            }
                        }
                    }
                } else if (beginPage > 1 && mBeginPage > 1) {
                    mBeginPage--;
                }
                // The animation that stops depends on the requested page, because page 1 comes
                // only from the start and from refresh, and later pages only from load-more.
                if (beginPage == 1) {
                    refreshView.stopRefresh();
                    //设置刷新时保存刷新时间
                    lastRefreshTime = refreshView.getLastRefreshTime();
                } else {
                    refreshView.stopLoadMore();
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, which replaces the list rather than appending to
        // it.
        mBeginPage = 1;
        getParkingRecordList(mBeginPage);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(boolean b) {
        mBeginPage++;
        getParkingRecordList(mBeginPage);
    }

    @Override
    public void onRelease(float v) {

    }

    @Override
    public void onHeaderMove(double v, int i) {

    }
}
