/*
 * Catches the pointer-index exceptions that ViewPager can throw while intercepting multi-touch
 * events and reports no interception instead.
 */
package com.up.uparking.ui.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * android.support.v4.view.ViewPager是google SDK中自带的一个附加包的一个类，可以用来实现屏幕间的切换。
 * 但是使用过程中发现了一个Bug，当两根以上手指同时放上去的时候，系统就会弹出异常：
 * java.lang.IllegalArgumentException: pointerIndex out of range
 * 修改之后的HackyViewPager，继承自原来的ViewPager并且overide了onInterceptTouchEvent方法。
 *
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        	// Returning false leaves this event to the child views, so the gesture goes on without
        	// a crash and the pager just does not take over this event.
        	return false;
        } catch (ArrayIndexOutOfBoundsException e) {
        	return false;
        }
    }
}
