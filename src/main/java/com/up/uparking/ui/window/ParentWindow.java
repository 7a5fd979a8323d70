/*
 * Base popup that loads the province, city and district tree and turns it into the lookup tables
 * its subclasses drive wheels from. initProvinceDatas takes the tree from the application-wide
 * cache, or parses assets/area.xml and caches it on first use. It then finds a requested area code
 * through getIndex and fills mProvinceDatas, mCitisDatasMap, mDistrictDatasMap and the current
 * names and code. Subclasses read and update these protected fields as the selection moves.
 */
package com.up.uparking.ui.window;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.PopupWindow;

import com.up.common.utils.string.StringUtil;
import com.up.uparking.cascade.model.CascadeModel;
import com.up.uparking.cascade.widget.helper.XmlHandler;
import com.up.uparking.ui.activity.UparkingApplication;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ParentWindow extends PopupWindow {
	protected String mCurrentCityName;
	protected String mCurrentProviceName;
	protected String[] mProvinceDatas;
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, Map<String, String>> mDistrictDatasMap = new HashMap<String, Map<String, String>>();
	protected String mCurrentDistrictName = null;
	List<CascadeModel> provinceList = null;
	protected String mCurrentZipCode = "";
	int r = 1;
	
	LinkedList<String> array = null;
	
	/**
	 * Searches every province for a city or district whose area code equals district. It inserts
	 * the matching path at the front of array: two codes for a city match, three for a district
	 * match. array must be created before the call.
	 */
	private void getIndex(List<CascadeModel> provinceList,String district){
		int size = provinceList.size();
		for (int i = 0; i < size; i++) {
			// 遍历省份
			CascadeModel provinceModel = provinceList.get(i);
			if(provinceModel == null){
				continue;
			}
			// 省份的下级
			List<CascadeModel> cityList = provinceModel.getItemList();
			if (cityList == null) {
				// A province with no city list, or a city with no district list, is skipped.
				continue;
			}
			int cityListSize = cityList.size();
			for (int j = 0; j < cityListSize; j++) {
				// 遍历城市
				CascadeModel cityModel = cityList.get(j);
				
				if(cityModel == null){
					continue;
				}
				
				// A city match stops the scan of this province's cities, so its districts are
				// never searched.
				if(district.equals(cityModel.getArea_code())){
					array.add(0, provinceModel.getArea_code());
					array.add(1, cityModel.getArea_code());
					break;
				}
				
				List<CascadeModel> districtList = cityModel.getItemList();
				if(districtList == null){
					continue;
				}
				int districtSize = districtList.size();
				for (int k = 0;  k < districtSize; k++) {
					// 遍历地区
					CascadeModel districtModel = districtList.get(k);
					
					if(district.equals(districtModel.getArea_code())){
						array.add(0, provinceModel.getArea_code());
						array.add(1, cityModel.getArea_code());
						array.add(2, districtModel.getArea_code());
						break;
					}
				}
				
				
			}
		}
		
	}
	
	
	
	/**
	 * 解析省市区的XML数据
	 */

	protected int[] initProvinceDatas(Context mContext,String district) {

		int[] index = null;
		provinceList = UparkingApplication.getInstance().getProvinceList();

		try {
			
			// Parsing happens only when the application holds no list. The result is stored there,
			// so later windows skip the XML.
			if(provinceList == null){
				AssetManager asset = mContext.getAssets();
				InputStream input = asset.open("area.xml");
				// 创建一个解析xml的工厂对象
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// 解析xml
				SAXParser parser = spf.newSAXParser();
				XmlHandler handler = new XmlHandler();
				parser.parse(input, handler);
				input.close();
				// 获取解析出来的数据
				provinceList = handler.getDataList();
				UparkingApplication.getInstance().setProvinceList(provinceList);
			}
			
			// An empty tree yields null, the same as a parse failure.
			if (provinceList == null || provinceList.isEmpty()) {
				return null;
			}
			if(!StringUtil.isEmpty(district)){
				array = new LinkedList<String>();
				getIndex(provinceList,district);
			}
			
			// 未找到指定地区时，默认选中第一个省、市、区
			if((array == null || array.isEmpty()) && provinceList != null && !provinceList.isEmpty()){
				this.mCurrentProviceName = provinceList.get(0).getName();
				
				List<CascadeModel> cityList = provinceList.get(0).getItemList();
				if(cityList != null && !cityList.isEmpty()){
					this.mCurrentCityName = cityList.get(0).getName();
					List<CascadeModel> districtList = cityList.get(0).getItemList();
					if(districtList != null && !districtList.isEmpty()){
						this.mCurrentDistrictName = districtList.get(0).getName();
						this.mCurrentZipCode = districtList.get(0).getArea_code();
					}
				}
			}	
			
			
			// Sized by the number of provinces, but only slots 0 to 2 are used, for the province,
			// city and district positions.
			index = new int[provinceList.size()];
			mProvinceDatas = new String[provinceList.size()];
			int provinceSize = 0;
			if(array != null){
				provinceSize = array.size();
			}
			
			for (int i = 0; i < index.length; i++) {
				// A position stays 0 unless a code in array matches. For example, array [P, C, D]
				// with P at position 4 sets index[0] to 4.
				if(provinceSize > 0 && array.get(0).equals(provinceList.get(i).getArea_code())){
					// 记录选中省份的位置
					index[0] = i;
					this.mCurrentProviceName = provinceList.get(i).getName();
				}
				// 获取省份名称
				mProvinceDatas[i] = provinceList.get(i).getName();
				// 获取该省的城市
				List<CascadeModel> cityList = provinceList.get(i).getItemList();
				
				if (cityList == null || cityList.isEmpty()) {
					continue;
				}
				
				// 该省的所有城市
				String[] cityNames = new String[cityList.size()];
				// 遍历城市
				for (int j = 0; j < cityNames.length; j++) {
					// provinceSize > 0 implies at least two codes, since getIndex adds two or
					// three.
					if(provinceSize > 0 && array.get(1).equals(cityList.get(j).getArea_code())){
						// 记录选中城市的位置
						index[1] = j;
						
						this.mCurrentCityName = cityList.get(j).getName();
					}
					// 获取城市名称
					cityNames[j] = cityList.get(j).getName();
					List<CascadeModel> districtList = cityList.get(j).getItemList();
					if (districtList == null || districtList.isEmpty()) {
						continue;
					}
					// 该市的所有地区
					Map<String,String> districtMap = new LinkedHashMap<String,String>();
					for (int k = 0; k < districtList.size(); k++) {
						// 记录当前市所有地区的编码与名称
						
						if(array != null && provinceSize == 3 && array.get(2).equals(districtList.get(k).getArea_code())){
							//将默认选中项置为K
							index[2] = k;
							//将当前选中的地区名称保存到mCurrentDistrictName中
							this.mCurrentDistrictName = districtList.get(k).getName();
							this.mCurrentZipCode = districtList.get(k).getArea_code();
						}
						
						
						CascadeModel districtModel = new CascadeModel(districtList.get(k).getName(), districtList.get(k).getArea_code(),districtList.get(k).getFather_code());
						districtMap.put(districtModel.getArea_code(), districtModel.getName());
					}
					// 城市对应的地区集合
					mDistrictDatasMap.put(cityNames[j], districtMap);
				}
				// 省份对应的城市集合
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			}

		} 
		
		
		catch (Throwable e) 
		{
			// Any failure, including I/O and parse errors, is printed and turns the result into
			// null, which callers must handle.
			e.printStackTrace();
			index = null;
		}
		
		return index;
	}

}
