/*
 * Wraps a separate AlertDialog that the constructor creates and shows at once, then puts a
 * two-button layout in its window. Setters change the buttons' text and click handlers. The outer
 * AlertDialog is never shown by this code, and dismiss and setCannel act on the inner one. The
 * setters need an instance from the one-argument constructor, the only one that looks up the
 * buttons.
 */
package com.up.uparking.ui.customView;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;

public class CustomRunDialog extends AlertDialog{
	LinearLayout content_layout;
	Button but_top ,but_bottom ;
	Context context;
	AlertDialog ad;
	public CustomRunDialog(Context context) {
		
		super(context);
		this.context = context;
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		// The inner dialog is shown before its window content is set, so the custom layout
		// replaces what the AlertDialog built when it was shown.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.custom_run_dialog);
		w = MiniApp.getDeviceWidth();
		h = MiniApp.getDeviceHeight();
		// The box is 65% of the device width wide and 85% of that tall: a width of 1080 gives 702
		// by 596.
		wiewWidth = (int) (w*0.65);
		wiewHigth = (int) (wiewWidth*0.85);
		if(h>w){
			h = (int) (wiewWidth*0.5);
		}
		LinearLayout layout = (LinearLayout)window.findViewById(R.id.layout) ;
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(wiewWidth, wiewHigth);
		param.gravity = Gravity.CENTER;
		layout.setLayoutParams(param);
		
		
		
		but_top = (Button)window.findViewById(R.id.but_top);
		but_bottom = (Button)window.findViewById(R.id.but_bottom);
		
		
		but_top.setBackgroundResource(R.drawable.but_left_female);
		but_bottom.setBackgroundResource(R.drawable.but_right_female); 
		but_bottom.setTextColor(context.getResources().getColor(R.color.sport_count_Color));
		
		
	}

	protected CustomRunDialog(Context context, int theme) {
		super(context, theme);
	}


	/**
	 * These initializers run right after super() and before the constructor body assigns the
	 * fields, so placing them below the constructor changes nothing.
	 */
	int w=0,h = 0,wiewWidth = 0, wiewHigth = 0,dis = 1;
	
	public void setTopButton(String btnText,View.OnClickListener listener){
		but_top.setOnClickListener(listener);
		// If StringUtil.isEmpty reports the text empty, the label from the layout stays. The
		// listener is set either way.
		if(!StringUtil.isEmpty(btnText)){
			but_top.setText(btnText);

		}
	}
	
	public void setBottomButton(String btnText,View.OnClickListener listener){
		if(!StringUtil.isEmpty(btnText)){
			but_bottom.setText(btnText);

		}		
		but_bottom.setOnClickListener(listener);
	}

	public void dismiss() {
		ad.dismiss();
	}

	public void setCannel(boolean isCannel) {
		ad.setCancelable(isCannel);
	}
}
