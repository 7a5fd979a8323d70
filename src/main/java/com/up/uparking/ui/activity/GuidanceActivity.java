/*
 * Shows a swipeable first-run guide built from four drawables, with a row of dots marking the
 * current page. onCreate must run initDraw before the others, because drawList's size fixes how
 * many pages and dots exist. initView must run before initData, because it creates the views list
 * that initData fills. Swiping or tapping a dot keeps the pager and the dots in step, and the skip
 * text is hidden on the last page. Leaving by the skip text or the last page's button records in
 * preferences that the guide was shown, then opens HomeActivity.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.device.DeviceUtil;
import com.up.uparking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuidanceActivity extends BaseActivity {

	/** 防止重复进入下一界面 */
	boolean alreadyToNext = false;
	
	/**
	 * One drawable per page; its size drives the page count, the number of dots and last-page
	 * detection.
	 */
	List<Drawable> drawList = new ArrayList<Drawable>();
	
	/**是否第一次安装应用*/
	private SharedPreferences sharedPrefs;

	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	/**
	 * This list is the same object the adapter holds, so pages added to it in initData are the
	 * pages the pager shows.
	 */
	private ArrayList<View> views;

	/** 跳过引导的按钮 */
	TextView timerView;

	Button but_toLogon;

	/** 小圆点显示 */
	private ImageView[] points;

	/** 当前选中的点 */
	private int currentIndex;

	private SharedPreferences mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		UparkingApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidance_activity);

		// 判断是不是第一次安装
		sharedPrefs = getSharedPreferences("isFirstIn", 0);

		// Order matters: initPoint and initData both read drawList, and initData fills views
		// created in initView.
		initDraw();
		initView();
		initPoint();
		initData();

	}

	/**
	 * 初始化背景图片
	 */
	private void initDraw() {
		/** 添加引导图片 */
		drawList.add(getResources().getDrawable(R.drawable.in_1));
		drawList.add(getResources().getDrawable(R.drawable.in_2));
		drawList.add(getResources().getDrawable(R.drawable.in_3));
		drawList.add(getResources().getDrawable(R.drawable.in_4));
	}

	/**
	 * 加载数据
	 */
	private void initData() {

		LayoutInflater li = getLayoutInflater();
		for (int i = 0; i < drawList.size(); i++) {
			View view = li.inflate(R.layout.page_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.item_img_guidance);
			Drawable draw = drawList.get(i);
			// Only the last page gets its button made visible and wired to this activity's
			// onClick.
			if (i == drawList.size() - 1) {
				but_toLogon = (Button) view.findViewById(R.id.but_toLogon);
				but_toLogon.setOnClickListener(this);
				but_toLogon.setVisibility(View.VISIBLE);
			}

			img.setBackgroundDrawable(draw);
			views.add(view);
		}
		// Setting the adapter again after views is filled makes the pager pick up the pages. The
		// first setAdapter in initView ran while the list was empty.
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(new pageListener());

	}

	/**
	 * 初始化小圆点布局
	 */
	private void initPoint() {

		if (drawList == null || drawList.size() == 0) {
			return;
		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.layout_points);
		ll.removeAllViews();// 先清空原有的数据
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.BOTTOM;
		int len = drawList.size();
		points = new ImageView[len];
		for (int i = 0; i < len; i++) {
			ImageView imgPoint = new ImageView(this);
			// Each dot gets 10 px on either side and 20 px below, so four dots span their widths
			// plus 80 px of gaps.
			lp.setMargins(10, 0, 10, 20);
			imgPoint.setLayoutParams(lp);
			imgPoint.setEnabled(true);// 设置展示状态
			imgPoint.setBackgroundResource(R.drawable.u_select_point);
			imgPoint.setOnClickListener(new pointListener());// 添加监听事件
			imgPoint.setTag(i);

			points[i] = imgPoint;
			ll.addView(imgPoint);
		}
		currentIndex = 0;
		// The current dot is marked by being disabled. setCurDot keeps exactly one dot in that
		// state.
		points[currentIndex].setEnabled(false);

	}

	/**
	 * 设置当前页面为第几页
	 * 
	 * @param position
	 *            需要移动到的页码
	 */
	private void setCurView(int position) {
		int len = drawList.size();
		if (position < 0 || position >= len) {
			return;
		}
		int vCount = views.size();
		if (views == null || vCount <= 0) {
			return;
		}
		// position has already been checked against drawList, so with four pages the modulo leaves
		// it unchanged (2 % 4 = 2).
		int pagerPosition = position % vCount;
		viewPager.setCurrentItem(pagerPosition);
	}

	/** 设置当前的小点 */
	private void setCurDot(int position) {
		// Out-of-range or already-current positions are ignored, so the dot states are never
		// swapped for nothing.
		if (position < 0 || position > drawList.size() - 1 || currentIndex == position) {
			return;
		}
		points[position].setEnabled(false);
		points[currentIndex].setEnabled(true);
		currentIndex = position;

	}

	private void initView() {

		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		vpAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(vpAdapter);

		timerView = (TextView) findViewById(R.id.timerView);
		timerView.setVisibility(View.VISIBLE);
		timerView.setText("");
		timerView.setOnClickListener(this);
	}

	/**
	 * Serves the pre-inflated page views directly and creates no new views.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		// 界面列表
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		/** 获得页面数量 */
		@Override
		public int getCount() {
			if (views != null) {
				return ((views.size()));
			}
			return 0;
		}

		/** 判断是否由对象生成界面 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works because instantiateItem returns the page view itself as the key.
			return (arg0 == arg1);
		}

		/**
		 * 添加
		 */
		@Override
		public Object instantiateItem(View arg0, int position) {
			((ViewPager) arg0).addView(views.get(position), 0);
			return views.get(position);
		}

		/**
		 * 销毁
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}
	}

	/** 页面监听事件 */
	private class pageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {

			if (drawList == null || drawList.size() <= 0) {
				return;
			}
			// With four pages, selecting position 3 gives cur 3, which moves the dot and hides the
			// skip text.
			int cur = position % (drawList.size());
			setCurDot(cur);

			// 最后一页隐藏跳过按钮
			if (drawList.size() - 1 == cur) {
				timerView.setVisibility(View.GONE);
			} else {
				timerView.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	/** 选中按钮，页面跳转事件 */
	private class pointListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag is the dot's index, set in initPoint, which here is also the page index.
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);

		}
	}

	private void toLogon() {
		// Both the skip text and the last-page button lead here. The flag stops a second tap from
		// writing preferences and starting HomeActivity twice.
		if (alreadyToNext) {
			return;
		}
		alreadyToNext = true;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// 表示已经不是第一次安装应用了
		editor.putBoolean("isFirstIn", false);
		// Stores the installed version alongside the first-run flag in the "isFirstIn" preferences
		// file.
		editor.putInt("versionCode", DeviceUtil.GetClientVersion(this));
		editor.commit();
		// 跳转到home界面
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only these two views leave the guide; the dots are handled by pointListener.
		if (v.getId() == R.id.but_toLogon || v.getId() == R.id.timerView) {
			toLogon();
		}
	}

}
