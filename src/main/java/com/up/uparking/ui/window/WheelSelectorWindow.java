/*
 * Shows a full-width popup, a third of the screen tall, holding one scrolling wheel of strings
 * with cancel and OK buttons and an optional title. The constructor inflates the layout and wires
 * the buttons. The caller then passes the strings, the visible row count, the start index and a
 * tag through setUpData before the user picks. OK dismisses the popup and hands the chosen index,
 * its string and the tag to the listener given at construction.
 */
package com.up.uparking.ui.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up.uparking.cascade.widget.widget.OnWheelChangedListener;
import com.up.uparking.cascade.widget.widget.WheelView;
import com.up.uparking.cascade.widget.adapter.ArrayWheelAdapter;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;

public class WheelSelectorWindow extends PopupWindow implements
		OnWheelChangedListener {

	private WheelView mViewSelector;
	private View mMenuView;
	private Context mContext;
	private String[] items; // 滚轮选择的内容

	/**
	 * Holds this same popup so the anonymous button listeners can dismiss it.
	 */
	private WheelSelectorWindow selectWin = null;
	/**
	 * Passed back unchanged with each OK, so a listener shared by several windows can tell which
	 * setUpData call the choice belongs to.
	 */
	private int tag;
	SelectorChangedListener selectorChangedListener = null;
	private TextView btn_cancel;
	private TextView btn_ok;
	private TextView txt_title;

	public WheelSelectorWindow(final Context context,
			SelectorChangedListener selectorChangedListener) {
		this.mContext = context;
		this.selectorChangedListener = selectorChangedListener;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.wheelselector_window, null);
		selectWin = this;
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(MiniApp.getDeviceHeight() / 3);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// ColorDrawable(-1) is opaque white, since all ARGB bits are set.
		ColorDrawable dw = new ColorDrawable(-1);
		this.setBackgroundDrawable(dw);
		// 加载视图
		initView(mMenuView);
		setUpListener();
	}
	
	private void initView(View v) {
		mViewSelector = (WheelView) v.findViewById(R.id.id_selector);
		btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectWin.dismiss();
			}
		});
		btn_ok = (TextView) v.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the wheel's current index and looks it up in items, so setUpData must have
				// run first or items is null. The popup is dismissed before the listener runs.
				selectWin.dismiss();
				selectorChangedListener.SelectorChanged(mViewSelector.getCurrentItem(),
						items[mViewSelector.getCurrentItem()], tag);
			}
		});
		txt_title = (TextView) v.findViewById(R.id.txt_title);
	}

	/**
	 * 
	 * @方法名称 :setUpListener
	 * @功能描述 : 给控件增加事件监听
	 * @返回值类型 :void
	 */
	private void setUpListener() {
		// 添加change事件
		mViewSelector.addChangingListener(this);
	}

	public void setUpData(String[] items,int VisibleItemsNumber,int positionNumber,int state,String title) {
		this.items = items;
		this.tag = state;
		// An empty title leaves the layout's existing title text in place.
		if (!StringUtil.isEmpty(title)) {
			txt_title.setText(title);
		}
		mViewSelector.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
				items));
		mViewSelector.setVisibleItems(VisibleItemsNumber);
		// 设置当前项
		mViewSelector.setCurrentItem(positionNumber);
	}
	
	/**
	 * Same as the five-argument form, except the title is never changed.
	 */
	public void setUpData(String[] items,int VisibleItemsNumber,int positionNumber,int state) {
		this.items = items;
		this.tag = state;
		mViewSelector.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
				items));
		mViewSelector.setVisibleItems(VisibleItemsNumber);
		// 设置当前项
		mViewSelector.setCurrentItem(positionNumber);
	}

	/**
	 * 滚动事件.
	 * 
	 * @see OnWheelChangedListener#onChanged(WheelView, int, int)
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
}
