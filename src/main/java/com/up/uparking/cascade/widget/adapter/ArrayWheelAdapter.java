/*
 * Supplies wheel item text from a fixed array: the item count is the array length, and each index
 * maps to the text of the element at that position.
 */
package com.up.uparking.cascade.widget.adapter;

import android.content.Context;

/**
 *  用于滚轮的Adapter操作
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter{

	// data
	private T mDatas[];
	
	/**
	 * Constructor
	 * @param context
	 * @param mDatas the mDatas
	 */
	public ArrayWheelAdapter(Context context, T mDatas[]) {
		super(context);
		
		// The array reference is kept as given, so later writes to the caller's array change what
		// the wheel shows.
		this.mDatas = mDatas;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		// An index outside 0..length-1 and a null element both give null. CharSequence elements
		// are returned as they are, and any other element goes through toString().
		if (index >= 0 && index < mDatas.length) {
			T item = mDatas[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			if (item == null) {
				return null;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return mDatas.length;
	}
}
