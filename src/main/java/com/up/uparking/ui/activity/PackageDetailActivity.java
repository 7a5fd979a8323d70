/*
 * Shows the wallet's transaction history as a paged list with pull-down refresh and pull-up
 * load-more. A pull-down resets mBeginPage to 1, and the reply replaces the adapter's rows. A
 * pull-up advances mBeginPage, and the reply appends its rows. Every request goes through
 * AccountControl.getWalletDetail with page size NetRequestURL.limitCount. Its callback stops the
 * refresh or load animation that matches the page it asked for. mBeginPage is shared between the
 * listener callbacks and that reply handler, which lowers it again when a later page fails or
 * comes back empty.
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
import com.up.common.utils.check.CheckUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.WalletDetailBack;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.PackageAdapter;

//账单明细
public class PackageDetailActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    private ListView packageListView;

    private PackageAdapter packageAdapter;

    private XRefreshView refreshView;

    /**
     * One-based number of the page most recently requested; it is 1 for the first load and after
     * every pull-down.
     */
    private int mBeginPage = 1;
    /**
     * Stays 0 until the first page-1 reply is handled, so the restore call in initView always
     * receives 0.
     */
    private long lastRefreshTime = 0;

    private TextView tv_title;

    private FrameLayout layout_top_left;

    private AccountControl accountControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packagedetail_activity);
        // initView runs before init because init's first request answers into refreshView and
        // packageAdapter, which must already exist.
        initView();
        init();
    }

    private void initView() {
        layout_top_left = findViewById(R.id.layout_top_left);
        tv_title = findViewById(R.id.tv_title);
        packageListView = findViewById(R.id.packageListView);

        packageAdapter = new PackageAdapter(this);
        packageListView.setAdapter(packageAdapter);

        refreshView = findViewById(R.id.refresh_view);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);//上次刷新时间
        refreshView.setAutoRefresh(false);//开始时不自动刷新
        refreshView.setXRefreshViewListener(this);

        initErrorLayout(this);
    }

    private void init() {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("账务明细");
        // The control has to be built here, ahead of the first getPackageDetail call that uses it.
        accountControl = new AccountControl(true, MiniApp.mContext);
        // The first page loads directly because setAutoRefresh(false) keeps the header from
        // triggering it.
        getPackageDetail(mBeginPage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {//下拉刷新，从第一页重新加载
        mBeginPage = 1;
        getPackageDetail(mBeginPage);
    }

    @Override
    public void onLoadMore(boolean isSilence) {//上拉加载下一页
        // The page number goes up before the reply arrives. An empty or failed reply steps it back, so if
        // page 3 comes back empty, the next pull asks for page 3 again.
        mBeginPage++;
        getPackageDetail(mBeginPage);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    /**
     * beginPage is fixed for this request, while mBeginPage may have moved on by the time the
     * reply arrives, so the callback compares the two.
     */
    private void getPackageDetail(final int beginPage) {
        accountControl.getWalletDetail(beginPage, NetRequestURL.limitCount, new AccountCallBack() {
            @Override
            public void onGetWalletDetail(boolean success, int status, String message, WalletDetailBack walletDetailBack) {
                super.onGetWalletDetail(success, status, message, walletDetailBack);
                if (success && walletDetailBack != null) {
                    // Only a list with at least one row reaches the adapter.
                    if (walletDetailBack.getContext() != null && walletDetailBack.getContext().getList() != null && walletDetailBack.getContext().getList().size() > 0) {
                        if (beginPage == 1) {
                            // Page 1 replaces everything already shown, so a pull-down drops the
                            // rows loaded earlier.
                            packageAdapter.setList(walletDetailBack.getContext().getList());
                        } else {
                            packageAdapter.addList(walletDetailBack.getContext().getList());
                        }
                    } else if (beginPage == 1 && (walletDetailBack.getContext() == null || walletDetailBack.getContext().getList() == null || walletDetailBack.getContext().getList().size() == 0)) {
                        // An empty first page shows the placeholder and leaves the adapter's
                        // existing rows in place.
                        setNoData(null, "还未产生任何明细~");
                    } else if (mBeginPage > 1 && (walletDetailBack.getContext() == null || walletDetailBack.getContext().getList() == null || walletDetailBack.getContext().getList().size() == 0)) {
                        // 没有更多数据，页码退回
                        mBeginPage--;
                    }
                } else if (beginPage > 1 && mBeginPage == beginPage) {
                    // A failed later page lowers the counter only if no newer page request has
                    // moved it. For example, if page 3 fails while mBeginPage is still 3, it drops
                    // back to 2.
                    mBeginPage--;
                }
                // The requested page decides which animation ends: page 1 ends the pull-down, and
                // any other page ends the load-more.
                if (beginPage == 1) {
                    refreshView.stopRefresh();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                } else {
                    refreshView.stopLoadMore();
                }
            }
        });
    }
}
