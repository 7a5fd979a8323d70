/*
 * Shows the parking-space income list and its total. Rows are loaded page by page through
 * AccountControl, and an XRefreshView drives the paging: pulling down reloads page 1, and pulling
 * up asks for the next page. mBeginPage is the shared page counter. onRefresh resets it,
 * onLoadMore raises it, and the response callback lowers it again when a later page is empty or
 * fails. Page 1 replaces the adapter's rows, later pages are appended, and each response stops the
 * matching refresh or load-more animation.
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
import com.up.uparking.bll.account.bean.ProfitDetailBack;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.IncomeAdapter;

public class IncomeDetailActivity extends BaseActivity implements
		XRefreshView.XRefreshViewListener {

	private TextView tv_title;
	private FrameLayout layout_top_left;

	private XRefreshView refreshView;
	private TextView txt_totalValue;
	private ListView incomeListView;
	private IncomeAdapter incomeAdapter;
	/**
	 * Number of the last page asked for, starting at 1. The request callback may step it back down
	 * by one.
	 */
	private int mBeginPage = 1;
	/**
	 * Holds the refresh time read back from the view after a page-1 response. It is passed to
	 * restoreLastRefreshTime when the view is set up.
	 */
	private long lastRefreshTime = 0;

	/**
	 * 获取帐号相关属性接口
	 */
	private AccountControl accountControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because window features must be
		// set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incomedetail_activity);
		initView();
		// init runs after initView because it wires listeners and starts the first request, whose
		// callback writes to the adapter and refresh view that initView creates.
		init();
	}

	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);

		incomeListView = (ListView) findViewById(R.id.incomeListView);
		incomeAdapter = new IncomeAdapter(this);
		incomeListView.setAdapter(incomeAdapter);
		refreshView = (XRefreshView) findViewById(R.id.refresh_view);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		// Auto refresh is off, so the first page comes from the getProfitDetail call in init.
		refreshView.setAutoRefresh(false);
		refreshView.setXRefreshViewListener(this);
		txt_totalValue = (TextView) findViewById(R.id.txt_totalValue);
		initErrorLayout(this);
	}

	private void init() {
		layout_top_left.setOnClickListener(this);
		tv_title.setText("车位收益");
		accountControl = new AccountControl(true, MiniApp.mContext);
		getProfitDetail(mBeginPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// A pull-down always restarts at page 1, so the callback replaces the rows instead of
		// appending.
		mBeginPage = 1;
		getProfitDetail(mBeginPage);
	}

	@Override
	public void onLoadMore(boolean isSilence) {
		// The counter goes up before the request is sent. The callback takes the step back if that
		// page comes back empty or fails.
		mBeginPage++;
		getProfitDetail(mBeginPage);
	}

	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {

	}

	/**
	 * 获取车位收益信息
	 * 
	 * @param beginPage
	 */
	private void getProfitDetail(final int beginPage) {
		// beginPage is captured for each request. The callback therefore chooses replace or
		// append, and which animation to stop, by the page it asked for, not by the counter's
		// current value.
		accountControl.getProfitDetail(beginPage, NetRequestURL.limitCount,
				new AccountCallBack() {

					@Override
					public void onGetProfitDetail(boolean success, int flag,
							String msg, ProfitDetailBack profitDetailBack) {
						super.onGetProfitDetail(success, flag, msg,
								profitDetailBack);
						if (success && profitDetailBack != null) {
							// Only a non-empty list updates the total and the rows. For example, a
							// page-3 response with rows appends them after the rows of pages 1 and
							// 2.
							if (profitDetailBack.getContext() != null
									&& profitDetailBack.getContext().getList() != null
									&& profitDetailBack.getContext().getList()
											.size() > 0) {
								txt_totalValue.setText("￥"
										+ profitDetailBack.getContext()
												.getProfitTotal());
								if (beginPage == 1) {
									incomeAdapter.setList(profitDetailBack
											.getContext().getList());
								} else {
									incomeAdapter.addList(profitDetailBack
											.getContext().getList());
								}
							} else if (beginPage == 1
									&& (profitDetailBack.getContext() == null
											|| profitDetailBack.getContext().getList() == null || profitDetailBack
											.getContext().getList().size() == 0)) {
								// An empty first page shows the no-income hint and leaves the
								// total text unchanged.
								setNoData(null, "还未产生任何收益~");
							} else if (mBeginPage > 1
									&& (profitDetailBack.getContext().getList() == null || profitDetailBack
											.getContext().getList().size() == 0)) {
								// An empty later page undoes the increment from onLoadMore. For
								// example, the counter goes from 4 back to 3, so the next pull-up
								// asks for page 4 again.
								mBeginPage--;
							}
						} else if (beginPage > 1) {
							// A failed load-more keeps the list and steps the counter back so the
							// same page is asked for again.
							mBeginPage--;
						} else {
							// On page 1, a failed call or a null body resets the total to 0.00 and
							// shows the empty hint.
							txt_totalValue.setText("￥0.00");
							setNoData(null, "添加并发布车位,可享车位收益~");
						}

						// Page 1 comes from init or a pull-down, and any other page comes from a
						// pull-up, so the page number picks which animation to end.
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
