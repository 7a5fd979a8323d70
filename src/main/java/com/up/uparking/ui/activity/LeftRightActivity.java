/*
 * Shows three fixed layouts as swipeable pages in a ViewPager, with no other logic.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.up.uparking.R;
import com.up.uparking.ui.adapter.MYViewPagerAdapter;

import java.util.ArrayList;

public class LeftRightActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leftright_activity);
		initViewPager();
	}

	private void initViewPager() {
		// 初始化ViewPager
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		// 获取实例化
		View mView1 = LayoutInflater.from(this).inflate(R.layout.layout1, null);
		// Each view is inflated with a null parent, so its root layout parameters are not applied
		// at inflate time.
		View mView2 = LayoutInflater.from(this).inflate(R.layout.layout2, null);
		View mView3 = LayoutInflater.from(this).inflate(R.layout.layout3, null);

		// 把View添加到集合
		ArrayList<View> views = new ArrayList<View>();
		views.add(mView1);
		views.add(mView2);
		views.add(mView3);

		// 创建Adapter
		MYViewPagerAdapter mMyViewPagerAdapter = new MYViewPagerAdapter();
		// The adapter receives the views in add order, so layout1 is the first page and layout3
		// the last.
		mMyViewPagerAdapter.setViews(views);
		// 设置Adapter
		viewPager.setAdapter(mMyViewPagerAdapter);
	}
}
