/*
 * Supplies a ViewPager with a caller-built list of page views and writes the current car number
 * into each page's ViewPagerHolder label when the page is created. notifyDataSetChanged records
 * the page count, and getItemPosition then answers POSITION_NONE that many times. This makes
 * ViewPager drop and re-create its pages, so instantiateItem can write the new number. setCurCar
 * alone does not redraw, but updateCarAndNotify does.
 */
package com.up.uparking.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.up.common.utils.string.StringUtil;
import com.up.uparking.ui.customView.ViewPagerHolder;

import java.util.ArrayList;

public class MYViewPagerAdapter extends PagerAdapter{
	
	private ArrayList<View> mViews;
	/**
	 * Number of POSITION_NONE answers still owed since the last notifyDataSetChanged.
	 */
	private int mChildCount = 0;
	
	private String mCurCarNumber = ""; //当前车牌号码
	
	public MYViewPagerAdapter() {

	}

	public void setViews(ArrayList<View> list) {
        if (mViews != null && mViews.size() > 0) {
            mViews.clear();
        }
        mViews = list;
        this.notifyDataSetChanged();
    }

	public void setCurCar(String car) {
		mCurCarNumber = car;
	}
	
	public String getCurCar() {
		return mCurCarNumber;
	}

	public void updateCarAndNotify(String car) {
		mCurCarNumber = car;
		this.notifyDataSetChanged();
	}

	/**
	 * Example with 3 pages: after a notify, the first 3 calls return POSITION_NONE as the count
	 * goes 3, 2, 1, 0. Later calls use the default, which keeps pages in place.
	 */
	@Override
	public int getItemPosition(Object object) {
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	/**
	 * The counter is set before the superclass call, because that call makes ViewPager query
	 * getItemPosition.
	 */
	public void notifyDataSetChanged() {
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page is its own key, since instantiateItem returns the page view itself.
		return arg0 == arg1;
	}
	
	@Override
    public void destroyItem(View collection, int position, Object view) {
        // The list may have shrunk, been replaced or been cleared before ViewPager destroys old
        // pages, so the page view passed as the key is removed directly.
        ((ViewPager) collection).removeView((View) view);
    }

	@Override
	public Object instantiateItem(View collection, int position) {
		// Pages without a ViewPagerHolder tag are added as they are. With an empty car number, the
		// label shows a fixed placeholder text instead.
		ViewPagerHolder holder = (ViewPagerHolder) mViews.get(position).getTag();
		if (holder!=null)
		{
			//车牌号码不为空时
			if (!StringUtil.isEmpty(mCurCarNumber))
			{
				String oldNumber = holder.v_txt_carNum.getText().toString().trim();
				if (StringUtil.isEmpty(oldNumber) || !mCurCarNumber.equals(oldNumber))
				{
					holder.v_txt_carNum.setText(mCurCarNumber);
				}
				
			}else 
			{
				String oldNumber = holder.v_txt_carNum.getText().toString().trim();
				if (StringUtil.isEmpty(oldNumber) || !"添加车辆".equals(oldNumber))
				{
					holder.v_txt_carNum.setText("添加车辆");
				}
			}
		}
		
		if (holder!=null && !StringUtil.isEmpty(mCurCarNumber))
		{
			holder.v_txt_carNum.setText(mCurCarNumber);
		}
        ((ViewPager) collection).addView(mViews.get(position));
        return mViews.get(position);
	}
	
	
	public void clear() {
		if (mViews != null && mViews.size() > 0) {
			mViews.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns null when no views are set or the position is past the end.
	 */
	public View getPagerView(int position) {
		if (mViews != null && mViews.size()>position) {
			return mViews.get(position);
		}
		return null;
	}

}
