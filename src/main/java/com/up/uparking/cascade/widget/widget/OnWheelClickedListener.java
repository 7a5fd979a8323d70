package com.up.uparking.cascade.widget.widget;

/**
 * Wheel item click listener interface.
 * <p>The onItemClicked() method is called when item was clicked at the idle wheel.
 */
public interface OnWheelClickedListener {
	/**
	 * Notifys listener that item was clicked at the idle wheel
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
