package com.up.uparking.ui.instance;

/**
 * 时间选择窗口的回调
 */
public interface OnDateChangListener {

	/**
	 * 点击确定时调用
	 * @param date 选中的时间, 格式 HH:mm
	 * @param id 打开窗口时传入的标记(触发的控件 id)
	 */
	public void dateChanger(String date, int id);
}
