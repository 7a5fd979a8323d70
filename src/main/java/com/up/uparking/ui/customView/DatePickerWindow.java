/*
 * Shows a popup with two wheels, hours 00 to 23 and minutes in quarter steps. It reports the
 * chosen time as an "HH:mm" string and an integer tag to an OnDateChangListener. The constructor
 * fills the value arrays, inflates the layout, makes the popup full width and a third of the
 * device height, and binds the buttons. setUpData must run before the popup is shown, since it
 * attaches the adapters and start positions that the OK handler reads. The value arrays are
 * static, so every instance shares them and rebuilds them.
 */
package com.up.uparking.ui.customView;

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
import com.up.uparking.R;
import com.up.uparking.ui.instance.OnDateChangListener;

public class DatePickerWindow extends PopupWindow implements OnWheelChangedListener{
	private Context mContext ;
	private View mMenuView ;
	public static String []hourContent;
	public static String []minuteContent;
	
	private OnDateChangListener mListener = null ;
	private WheelView hourWheel ,minuteWheel;
	private TextView btn_cancel ,btn_ok;
	/**
	 * Identifier chosen by the caller and passed back with the time, so one listener can tell
	 * pickers apart. setUpData can replace it.
	 */
	private int tag ;
	/**
	 * Kept so the anonymous click listeners can dismiss this window.
	 */
	private DatePickerWindow selectWin = null;
	
	
	public DatePickerWindow(Context context ,OnDateChangListener listener, int t) {
		super(context);
		mContext = context;
		mListener = listener;
		tag = t ;
		initContent();
		LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.time_picker, null);
		this.selectWin = this;
		this.setContentView(mMenuView);
		
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		//设置SelectPicPopupWindow弹出窗体的高
		int h = MiniApp.getDeviceHeight();
		this.setHeight(h/3);
		//设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);		 //菜单消失的动画
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		//设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		this.initView(mMenuView);
	}
	private void initView(View view ){
		hourWheel = (WheelView)view.findViewById(R.id.hourwheel);
		minuteWheel = (WheelView)view.findViewById(R.id.minutewheel);
		btn_cancel = (TextView)view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectWin.dismiss();
			}
		});
		btn_ok = (TextView)view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses first, then builds the string from the wheels' current indices: hour
				// index 9 and minute index 2 give "09:30".
				selectWin.dismiss();
				StringBuffer   date = new StringBuffer();
				
				String hour = hourContent[hourWheel.getCurrentItem()];
				String minute = minuteContent[minuteWheel.getCurrentItem()];
				date.append(hour).append(":").append(minute);
				// The listener given to the constructor must not be null here.
				mListener.dateChanger(date.toString(), tag);
				
				
			}
		});
	}
	public void initContent(){
		hourContent = new String[24];
		for (int i = 0; i < hourContent.length; i++) {
			hourContent[i] = String.valueOf(i);
			// Pads single-digit hours: 7 becomes "07", while 10 stays "10".
			if(hourContent[i].length()<2){
				hourContent[i] = '0'+hourContent[i];
			}
		}
		minuteContent = new String[4];
		minuteContent[0] = "00";
		minuteContent[1] = "15";
		minuteContent[2] = "30";
		minuteContent[3] = "45";
	}
	
	
	/**
	 * hourindex should lie in 0..23 and minuteindex in 0..3, because the OK handler indexes the
	 * arrays with the wheels' current items.
	 */
	public void setUpData(int VisibleItems,int hourindex ,int minuteindex ,int t){
		tag = t;
		hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, hourContent));
		hourWheel.setVisibleItems(VisibleItems);
		hourWheel.setCurrentItem(hourindex);
		
		minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, minuteContent));
		minuteWheel.setVisibleItems(VisibleItems);
		minuteWheel.setCurrentItem(minuteindex);
	}

	/**
	 * The time is not tracked as the wheels move; it is read only when OK is pressed.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
}
