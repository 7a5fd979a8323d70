/*
 * Full-width popup that shows an optional title and description and closes itself three seconds
 * after its content was last set. The constructor inflates the layout and wires the tap handler.
 * showPopupMenu fills the texts, stores a tag on the tappable layout and restarts the countdown,
 * but displaying the window is left to the caller. A tap hands the stored tag to the listener.
 */
package com.up.uparking.ui.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;

public class AutoDismissFloatWindow extends PopupWindow {
	private Context mContext; // 上下文
	private View mMenuView; // 布局view

	public AutoDismissFloatWindow(Context activity,AutoDismissFloatWindowListener floatWinListener) {
		super();
		this.mContext = activity;
		this.floatWinListener = floatWinListener;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.autodismissfloat_window,null);
		
		// floatWin is what createPupupWindow returns and what the timer's onFinish dismisses, so
		// it must point at this instance before either of them runs.
		this.floatWin = this;
		
		setContentView(mMenuView);
		// 设置悬浮窗口的高度、宽度
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置悬浮窗口可以获取焦点
		setFocusable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style);
		ColorDrawable dw = new ColorDrawable(-1);
		setBackgroundDrawable(dw);

		init(mMenuView);
	}

	private void init(View view) {
		floatLy = (LinearLayout) view.findViewById(R.id.floatLy);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_description = (TextView) view.findViewById(R.id.txt_description);
		v_view = (View) view.findViewById(R.id.v_view);
		floatLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(floatWinListener != null){
					// The tag is whatever the last showPopupMenu call stored, so it is null if the
					// layout is tapped before any call.
					String tag =  (String)v.getTag();
					floatWinListener.AutoDismissFloatWindowClicked(tag);
				}
			}
		});
	}
	
	
	private LinearLayout floatLy;
	private TextView txt_title;
	private TextView txt_description;
	private View  v_view;
	private AutoDismissFloatWindow floatWin  = null;
	AutoDismissFloatWindowListener floatWinListener = null;
	
	
	public AutoDismissFloatWindow createPupupWindow() {
		return floatWin;
	}
	/**
	 * Runs for 3000 ms with 10 ms ticks that do nothing, so only the finish matters. It is created
	 * with the instance, so one timer serves every call.
	 */
	CountDownTimer timer = new CountDownTimer(3000,10) {
		@Override
		public void onTick(long millisUntilFinished) {
		}
		
		@Override
		public void onFinish() {
			floatWin.dismiss();
		}
	};
	public void showPopupMenu(String title,String description,String tag) {
		
		if(floatWin != null){
			// The divider between the two texts shows only when both are non-empty.
			if(StringUtil.isEmpty(title) || StringUtil.isEmpty(description)){
				v_view.setVisibility(View.GONE);
			}else{
				v_view.setVisibility(View.VISIBLE);
			}
			
			if(!StringUtil.isEmpty(title)){
				txt_title.setVisibility(View.VISIBLE);
				txt_title.setText(title);
			}else{
				txt_title.setVisibility(View.GONE);
			}
			
			if(!StringUtil.isEmpty(description)){
				txt_description.setVisibility(View.VISIBLE);
				txt_description.setText(description);
			}else{
				txt_description.setVisibility(View.GONE);
			}
			
			floatLy.setTag(tag);
			// Cancelling before starting restarts the full three seconds on every call. A second
			// message set after 2 s therefore stays for another 3 s rather than closing after 1 s.
			timer.cancel();
			timer.start();
        }
	
	}
}
