/*
 * Three-wheel province, city and district picker in a popup. The constructor takes the area tables
 * and the preselected positions from ParentWindow.initProvinceDatas, then fills the wheels
 * top-down: a province change rebuilds the city wheel, which rebuilds the district wheel. Each
 * rebuild or district change reports the current area code and name to the AreaChangedListener.
 * The index field is non-null only during setup, which is how updateCities and updateAreas tell a
 * preselection from a later user change. OK sends the result through setResult before closing;
 * Cancel only closes.
 */
package com.up.uparking.ui.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.cascade.widget.adapter.ArrayWheelAdapter;
import com.up.uparking.cascade.widget.widget.OnWheelChangedListener;
import com.up.uparking.cascade.widget.widget.WheelView;
import com.up.uparking.ui.instance.AreaChangedListener;

import java.util.Iterator;
import java.util.Map;

public class CascadeWindow extends ParentWindow implements OnWheelChangedListener ,View.OnClickListener{
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	
	
	private TextView txt_cancel;
	private TextView txt_ok;
	
	Context mContext;
	View mMenuView;
	View.OnClickListener itemsOnClick = null;
	String district;
	int width = 0;
	AreaChangedListener areaChangedListener = null;
	int [] index = null;
	
	public CascadeWindow(Context activity,
			View.OnClickListener itemsOnClick,AreaChangedListener areaChangedListener,String district) {
		super();
		this.mContext = activity;
		this.areaChangedListener = areaChangedListener;
		this.itemsOnClick = itemsOnClick;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_cascade,null);
		this.district = district;
        width = (int) (MiniApp.getDeviceWidth()*0.25);
		setContentView(mMenuView);
		// 设置悬浮窗口的高度、宽度
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置悬浮窗口可以获取焦点
		setFocusable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style);
		ColorDrawable dw = new ColorDrawable(-1);
		setBackgroundDrawable(dw);
		
		initView(mMenuView);
		setUpListener();
		setUpData(district);
	}

	private void initView(View view) {
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
		
		txt_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		txt_ok = (TextView) view.findViewById(R.id.btn_ok);
	}

	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);

		
		txt_cancel.setOnClickListener(this);
		txt_ok.setOnClickListener(this);
	}

	private void setUpData(String district) {
		// Holds the province, city and district positions of the requested area, 0 wherever
		// nothing matched, or null when loading failed.
		index = initProvinceDatas(mContext,district);
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(6);
		mViewCity.setVisibleItems(6);
		mViewDistrict.setVisibleItems(6);
		 
		if(index != null){
			mViewProvince.setCurrentItem(index[0]);
		 }
		// updateCities already ends with updateAreas, so this call repeats the district pass and
		// the listener notification once more.
		updateCities();
		
		updateAreas();
		
		// Clearing index makes every later wheel change fall back to the first city or district
		// instead of the preselection.
		index = null;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			try{
				// Finds the district at wheel position newValue by counting through the city's
				// map. This works because updateAreas filled the wheel from the same LinkedHashMap
				// in the same order; for example, newValue 2 picks the third entry's code and
				// name.
				Map<String,String> strData = mDistrictDatasMap.get(mCurrentCityName);
				if(strData != null && !strData.isEmpty()){
					Iterator<Map.Entry<String, String>> it = strData.entrySet().iterator();
				    int i = 0;
				    while(it.hasNext()){
				        Map.Entry<String, String> entry = it.next();
				        if(i==newValue){
				        	mCurrentDistrictName = entry.getValue();
							mCurrentZipCode = entry.getKey();
						}
				        i++;
				    } 
				}
				updateLayout();
			}catch(Exception e){
				e.printStackTrace();
				mCurrentDistrictName = "";
				mCurrentZipCode ="";
			}
		}
	}


	/**
	 * 通知当前选中的地区变化
	 */
	private void updateLayout(){
		// Nothing is reported while the code is empty. Long.parseLong needs an all-digit code, for
		// example "123" becomes 123.
		if(!StringUtil.isEmpty(mCurrentZipCode)){
			areaChangedListener.areaChanged(Long.parseLong(mCurrentZipCode), selectedResult());
		}
	}
	
	/**
	 * 根据当前的省份，更新市ListView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province without cities still gets a single empty entry, so the wheel has something to
		// show.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cities));
		// During setup the city wheel jumps to the preselected city. Afterwards a new province
		// always starts at its first city.
		if(index != null){
			mViewCity.setCurrentItem(index[1]);
		}else{
			mViewCity.setCurrentItem(0);
		}
		updateAreas();
	}

	/**
	 * 根据当前的市，更新县区ListView的信息
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// An empty city name matches no district map, which leads to the single empty district
		// entry below.
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] districts = null;
		try{
			Map<String,String> strData = mDistrictDatasMap.get(mCurrentCityName);
			if(strData == null){
				districts = new String[]{""};
			}else{
				districts = new String[strData.size()];
				
				Iterator<Map.Entry<String, String>> it = strData.entrySet().iterator();
			    int i = 0;
			    while(it.hasNext()){
			        Map.Entry<String, String> entry = it.next();
			        // During setup the district whose code equals the requested one becomes
			        // current, and its position goes into index[2]. Otherwise the first district
			        // becomes current. A city with no districts leaves the current name and code
			        // unchanged.
			        if(index != null){
			        	if(district.equals(entry.getKey())){
							index[2] = i;
							mCurrentDistrictName = entry.getValue();
							mCurrentZipCode = entry.getKey();
						}
			        }else{
			        	if(i == 0){
							mCurrentDistrictName = entry.getValue();
							mCurrentZipCode = entry.getKey();
						}
			        }
			        districts[i] = entry.getValue();
			        i++;
			    }
			}

			
			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mContext, districts));
			if(index != null){
				mViewDistrict.setCurrentItem(index[2]);
			}else{
				mViewDistrict.setCurrentItem(0);
			}
			
		}catch(Exception e){
			// A failure clears both the name and the code, which also stops updateLayout from
			// reporting.
			mCurrentDistrictName = "";
			mCurrentZipCode ="";
		}
		
		updateLayout();
	}
	
	/**
	 * 选中后的地址信息
	 */
	private String selectedResult(){
		StringBuilder sb = new StringBuilder();
		// Leaves out the province when the city name already contains it. For example, province
		// "X", city "X1" and district "D" give "X1D", while city "Y" gives "XYD".
		if (mCurrentCityName.contains(mCurrentProviceName)) {
			sb.append(mCurrentCityName);
			sb.append(mCurrentDistrictName);
		} else {
			sb.append(mCurrentProviceName);
			sb.append(mCurrentCityName);
			sb.append(mCurrentDistrictName);
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_ok:
				// The result is reported before dismissing, and an empty code reports nothing.
				setResult();
				dismiss();
				break;
				
			
		}
		
	}
	
	private void setResult(){
		if(!StringUtil.isEmpty(mCurrentZipCode))
		areaChangedListener.setResult(Long.parseLong(mCurrentZipCode), selectedResult());
	}
}
