/*
 * Holds a view placed inside a ScrollView so that drags on it are not taken by the scroll view.
 * While a touch is in progress it tells the registered ScrollView not to intercept, and it
 * releases that on ACTION_UP.
 */
package com.up.uparking.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class MapContainer extends RelativeLayout{

	private ScrollView scrollView;

	public MapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapContainer(Context context) {
		super(context);
	}

	/**
	 * Must be called before any touch reaches this container, since onInterceptTouchEvent uses the
	 * field without a null check.
	 */
	public void setScrollView(ScrollView scrollView){
		this.scrollView = scrollView;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_UP){
			scrollView.requestDisallowInterceptTouchEvent(false);
		}else{
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		// The container never intercepts, so children get every event. onTouchEvent returns true
		// to consume events no child handled, which keeps the gesture in this container.
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

}
