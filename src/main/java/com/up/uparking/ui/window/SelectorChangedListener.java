/*
 * Callback passing a selected position, its string value and an index.
 */
package com.up.uparking.ui.window;

public interface SelectorChangedListener {
	
	public void SelectorChanged(int postion,String value,int index);
}
