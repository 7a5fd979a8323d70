/*
 * Lists the red packets the user has already received, one page at a time, in a ListView wrapped
 * by an XRefreshView. After the views are built, init requests page 1. Pulling down resets
 * mBeginPage to 1 and reloads; pulling up advances mBeginPage and fetches the next page. The
 * getRedPackageRecord callback fills the adapter, shows a no-data layout when the first page is
 * empty, and stops the matching refresh indicator.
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
import com.up.uparking.bll.user.bean.RedPackageRecordBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.RedPackageRecordAdapter;

public class RedPackageRecordActivity extends BaseActivity implements
		XRefreshView.XRefreshViewListener {
	private FrameLayout layout_top_left;
	private ListView redpackageListView;
	private RedPackageRecordAdapter redpackageAdapter;
	private XRefreshView refreshView;
	private UserControl userControl;
	private TextView tv_title;
	private TextView but_top_right;
	/**
	 * 1-based number of the newest page requested. The callback can decrement it when a later page
	 * fails or returns nothing, so the same page number is retried.
	 */
	private int mBeginPage = 1;
	/**
	 * Refreshed from refreshView after each page-1 load and restored into the view at setup; the
	 * initial value is 0.
	 */
	private long lastRefreshTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView because Android only accepts window feature requests before
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redpackagerecord_activity);
		initView();
		init();
	}

	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		but_top_right = (TextView) findViewById(R.id.but_top_right);
		but_top_right.setVisibility(View.VISIBLE);
		redpackageListView = (ListView) findViewById(R.id.redpackageListView);
		redpackageAdapter = new RedPackageRecordAdapter(this);
		redpackageListView.setAdapter(redpackageAdapter);
		// 设置刷新的View和ListView
		refreshView = (XRefreshView) findViewById(R.id.refresh_view);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		// 设置时间缓存
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		// 关闭自动刷新
		refreshView.setAutoRefresh(false);
		// 下拉刷新的回调
		refreshView.setXRefreshViewListener(this);
		// 初始化异常布局
		initErrorLayout(this);
	}

	private void init() {
		layout_top_left.setOnClickListener(this);
		tv_title.setText("我的红包");
		userControl = new UserControl(true, MiniApp.mContext);
		getRedPackageRecord(mBeginPage);
	}

	/**
	 * 获取红包记录
	 * 
	 * @param beginPage
	 */
	private void getRedPackageRecord(final int beginPage) {
		// The final parameter lets the callback tell a refresh (page 1) from a load-more,
		// independent of later changes to mBeginPage.
		userControl.getRedPackageRecord(beginPage, NetRequestURL.limitCount, new UserCallBack(){
		
			@Override
			public void onGetRedPackageRecord(boolean isSuccess, int code,
					String message, RedPackageRecordBack data) {
				super.onGetRedPackageRecord(isSuccess, code, message, data);
				if(isSuccess && data != null){
					if(data.getContext() != null && data.getContext().getList() != null && data.getContext().getList().size() > 0){
						// For page 1, setList swaps in the new rows; for any later page, addList
						// appends them after the rows already shown.
						if(beginPage == 1){
							redpackageAdapter.setList(data.getContext().getList());
						}else{
							redpackageAdapter.addList(data.getContext().getList());
						}
					}else if(beginPage == 1 && (data.getContext() == null || data.getContext().getList() == null || data.getContext().getList().size() == 0)){
						// Only an empty first page triggers the empty-state layout; an empty later
						// page leaves the shown rows untouched.
						setNoData(null, "暂无已领取红包~");
					}else if(mBeginPage > 1 && (data.getContext() == null || data.getContext().getList() == null || data.getContext().getList().size() == 0)){
						// Steps mBeginPage back when a later page is empty. For example, an empty
						// page 4 moves it from 4 to 3, so the next load-more retries page 4.
						mBeginPage --;
					}
				}else if(beginPage > 1 && mBeginPage == beginPage){
					// On failure, the counter is reduced only if no newer request has already
					// changed it, so a stale response cannot undo a fresh refresh.
					mBeginPage --;
				}
				// The refresh or load-more animation is always ended here, whatever the outcome,
				// so the list never stays stuck in a loading state.
				if(beginPage == 1){
					refreshView.stopRefresh();
					lastRefreshTime = refreshView.getLastRefreshTime();
				}else{
					refreshView.stopLoadMore();
				}
			}
			
		});
		
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_top_left) {
			// Debounces the back button so a rapid double tap does not trigger two finishes.
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			finish();
		}
	}

	@Override
	public void onRefresh() {
		mBeginPage = 1;
		getRedPackageRecord(mBeginPage);

	}

	@Override
	public void onLoadMore(boolean isSilence) {
		mBeginPage++;
		getRedPackageRecord(mBeginPage);
	}

	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {
	}

}
