/*
 * Callback receiving the tag string of a tapped auto-dismissing window.
 */
package com.up.uparking.ui.window;

public interface AutoDismissFloatWindowListener {
	
	public void AutoDismissFloatWindowClicked(String flag);
}
