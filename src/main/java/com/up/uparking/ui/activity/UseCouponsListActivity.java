/*
 * Shows a list of coupons passed in by the launching screen, marks the one already chosen, and
 * hands the adapter's current selection back as the result when the user leaves. onCreate builds
 * the views first and then reads the intent extras, so the adapter exists before init fills it.
 * Leaving through the top-left button or the back key both go through exit, which sets RESULT_OK
 * with the "selected" extra before finishing.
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

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.NotPayCouponsContext;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.UseCouponsInfoAdapter;

public class UseCouponsListActivity extends BaseActivity
{
	private FrameLayout layout_top_left;
	private TextView tv_title;
	private TextView but_top_right;
	
	private UseCouponsInfoAdapter couponsAdapter;
	private ListView couponsListView;
	/**
	 * Overwritten in init by the "selected" extra, which may be null if the caller did not set it;
	 * the adapter receives whatever value arrives.
	 */
	private String selectedCouponId = "";//选中的优惠券Id
	private NotPayCouponsContext couponsCxt;	
	
	private UserControl	userControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		// Must come before super.onCreate and setContentView, because window features cannot be
		// requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usecouponslist_activity);
		
		initView();
		init();
	}
	
	private void initView()	
	{		
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		but_top_right = (TextView) findViewById(R.id.but_top_right);
		but_top_right.setVisibility(View.VISIBLE);
		
		couponsListView =(ListView) findViewById(R.id.couponsListView);
		couponsAdapter  = new UseCouponsInfoAdapter(this);
		couponsListView.setAdapter(couponsAdapter);
		
		
		/** 初始NODATA布局 */
		initErrorLayout(this);
	}
	
	private void init()	
	{		
		couponsCxt = (NotPayCouponsContext) getIntent().getSerializableExtra("couponsCxt");
		selectedCouponId = getIntent().getStringExtra("selected");
		
		layout_top_left.setOnClickListener(this);
		
		tv_title.setText("\u9009\u62e9\u4f18\u8db4\u5238");
		
		but_top_right.setText("使用规则");
		but_top_right.setOnClickListener(this);
		
		userControl = new UserControl(true,MiniApp.mContext);
		
		// The list is filled only when the context exists, has a non-empty coupon oid and holds at
		// least one coupon; any failed check, such as an empty list, shows the no-data layout
		// instead.
		if (couponsCxt != null && !StringUtil.isEmpty(couponsCxt.getCouponOid())
				&& couponsCxt.getCouponList() != null&& couponsCxt.getCouponList().size()>0) 
		{
			couponsAdapter.setList(couponsCxt.getCouponList(),selectedCouponId);
		}else{
			setNoData(null, "\u6682\u65e0\u53ef\u7528\u4f18\u8db4\u5238~");
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.layout_top_left:
			{
				if (CheckUtil.isFastDoubleClick()) return;
				
				exit();
			}
			break;
			
			case R.id.but_top_right:
			{
				if (CheckUtil.isFastDoubleClick()) return;
				
				Intent intent = new Intent(this, PosterActivity.class);
				intent.putExtra("title","使用规则");
				intent.putExtra("path", NetRequestURL.couponsProtocol);
				startActivity(intent);	
			}
			break;
		}
	}
			
	/** 退出 */
	private void exit() 
	{	
		couponsAdapter.getSelectedCoupon();
		Intent intent = new Intent();
		// RESULT_OK is set on every exit, whatever the adapter reports as selected, so the caller
		// always receives a "selected" extra.
		intent.putExtra("selected", couponsAdapter.getSelectedCoupon());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key also runs exit, so the current selection is returned rather than dropped.
		if (KeyEvent.KEYCODE_BACK == keyCode) exit();
		return super.onKeyDown(keyCode, event);
	}
}
