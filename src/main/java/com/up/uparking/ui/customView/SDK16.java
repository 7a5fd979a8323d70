/*
 * Static wrapper that schedules a Runnable for the view's next animation frame through
 * View.postOnAnimation, which needs API level 16.
 */
package com.up.uparking.ui.customView;

import android.view.View;

public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
