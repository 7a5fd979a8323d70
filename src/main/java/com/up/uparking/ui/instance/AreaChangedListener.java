package com.up.uparking.ui.instance;

/**
 * 省市区选择窗口的回调
 */
public interface AreaChangedListener {

	/**
	 * 滚轮选中的地区变化时调用
	 * @param areaCode 当前选中区县的地区编码(area_code)
	 * @param area 当前选中的省市区文字
	 */
	public void areaChanged(long areaCode, String area);

	/**
	 * 点击确定时调用
	 * @param areaCode 选中区县的地区编码(area_code)
	 * @param fullAddress 选中的省市区文字
	 */
	public void setResult(long areaCode, String fullAddress);
}
