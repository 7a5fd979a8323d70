/*
 * Bottom navigation bar that inflates four text tabs into itself and sends their clicks through
 * one shared listener. All three constructors run the same setup, so the bar works whether it is
 * made from XML or from code. The home tab starts HomeActivity, and the "my" tab opens
 * LoginActivity when MiniApp.isLogined is false. The find and circle tabs fall to the default
 * branch and do nothing.
 */
package com.up.uparking.ui.customView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.uparking.R;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.LoginActivity;

public class HomeBottomCustomView extends RelativeLayout {

	private TextView homePageTxtView,findTxtView,circleTxtView,myTxtView;
	private Context mcontext;
	

	public HomeBottomCustomView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mcontext = context;
		initview(context);
	}
	public HomeBottomCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		initview(context);
	}
	public HomeBottomCustomView(Context context) {
		super(context);
		mcontext = context;
		initview(context);
	}
	private void initview(Context context) {
		LayoutInflater m_infLay = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views to the bar, which is why
		// findViewById on the bar finds the tabs.
		m_infLay.inflate(R.layout.home_bottom_customview, this);
		homePageTxtView = (TextView)findViewById(R.id.home_homePage);
		findTxtView = (TextView)findViewById(R.id.home_find);
		circleTxtView = (TextView)findViewById(R.id.home_circle);
		myTxtView = (TextView)findViewById(R.id.home_my);
		homePageTxtView.setOnClickListener(btnClickedListener);
		findTxtView.setOnClickListener(btnClickedListener);
		circleTxtView.setOnClickListener(btnClickedListener);
		myTxtView.setOnClickListener(btnClickedListener);
	}
	
   /**
    * This field initializer runs before the constructor body calls initview, so the listener is
    * not null when it is attached to the tabs.
    */
   View.OnClickListener btnClickedListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_homePage:
			{
				Intent intent = new Intent();
				intent.setClass(mcontext, HomeActivity.class);
				mcontext.startActivity(intent);
			}
				break;
			case R.id.home_my:
			{
				Intent intent = new Intent();
				// When the user is already logged in, the intent is built but never started, so
				// the tab does nothing.
				if(!MiniApp.isLogined) {
				intent.setClass(mcontext, LoginActivity.class);
				mcontext.startActivity(intent);
				}
			}
				break;

			default:
				break;
			}
		}
	};
}
