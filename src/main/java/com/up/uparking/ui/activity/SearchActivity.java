/*
 * Lets the user pick a destination by typed keyword, live map suggestions, two saved common
 * addresses or local search history, and returns its coordinates to the calling screen. Typing
 * sends AMap input-tip requests that fill the tips list, while pressing Enter runs a POI search
 * whose first hit goes to searchResult. The common addresses come from UserControl only when an
 * HTTP token exists, and each one is kept as the tag of its row so that onClick and
 * onActivityResult can read and replace it. History lives in ProductDbHelper, which is opened in
 * init and closed in onDestroy; searchResult writes the chosen place there before setting the
 * result and finishing.
 */
package com.up.uparking.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CommonAddressInfo;
import com.up.uparking.bll.user.bean.CommonAddressListBack;
import com.up.uparking.bll.user.bean.CommonAddressSetInfo;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.db.ProductDbHelper;
import com.up.uparking.ui.adapter.SearchAddrListAdapter;
import com.up.uparking.ui.customView.WaitProgressUtil;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.MapToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,Inputtips.InputtipsListener, TextWatcher {
	/**
	 * The most recent POI query; onPoiSearched handles a result only when its query equals this
	 * one.
	 */
	private PoiSearch.Query query2;
	private PoiResult poiResult;
	private List<PoiItem> poiItems;
	/**
	 * Filled by getHistoryData in reverse cursor order, emptied by the clear buttons and set to
	 * null in onDestroy.
	 */
	private List<CommonAddressSetInfo> historyList = null;
	private TextView tv_cancel;
	private RelativeLayout layout_addr1,layout_addr2;
	private TextView txt_addrInfo1;
	private TextView txt_addrInfo2;
	
	private TextView txt_addrName1;
	private TextView txt_addrName2;
	private ImageView img_next1;
	private ImageView img_next2;
	private LinearLayout layout_addr;
	private ProductDbHelper helper;
	private SearchAddrListAdapter searchAdapter;
	private ListView searchAddrListView;
	private SearchAddrListAdapter tipsAdapter;
	private ListView tipsAddrListView;
	private EditText searchText;
	private String mkeyWord;
	/**
	 * init replaces this default with the intent's "city" extra in every case, and that value then
	 * scopes both POI searches and input tips.
	 */
	private String mCity = "成都";
	private WaitProgressUtil progress = null;

	private TextView txt_location;
	private Button but_del;
	private TextView txt_clear;
	private UserControl userControl;
	/**
	 * Message 2 is posted by getHistoryData, so the history adapter is filled on a later pass of
	 * this thread's looper rather than inside the database read.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				showHistoryView();
				break;
			}

			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initView();
		init();
	}

	private void initView() {
		searchAddrListView = (ListView) findViewById(R.id.searchAddrListView);
		searchText = (EditText) findViewById(R.id.edit_search);
		searchText.addTextChangedListener(this);
		// Acts only on the Enter key's release, so one key press starts one search; returning
		// false leaves the event to the default handling.
		searchText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
					if (manager != null)
						manager.hideSoftInputFromWindow(getWindow()
								.getDecorView().getWindowToken(), 0);
					// The trimmed keyword is kept in mkeyWord because onPoiSearched later records
					// it in history as the place name.
					mkeyWord=searchText.getText().toString().trim();
					toSearch(mkeyWord);
				}
				return false;
			}
		});
		searchText.addTextChangedListener(this);// 添加文本输入框监听事件

		progress = new WaitProgressUtil(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		
		
		txt_addrInfo1=(TextView) findViewById(R.id.txt_addrInfo1);
		txt_addrName1=(TextView) findViewById(R.id.txt_addrName1);
		txt_addrInfo2=(TextView) findViewById(R.id.txt_addrInfo2);
		txt_addrName2=(TextView) findViewById(R.id.txt_addrName2);	
		
		img_next1=(ImageView) findViewById(R.id.img_next1);	
		img_next2=(ImageView) findViewById(R.id.img_next2);	
		layout_addr1=(RelativeLayout) findViewById(R.id.layout_addr1);	
		layout_addr2=(RelativeLayout) findViewById(R.id.layout_addr2);	

		// Both lists use the same adapter class: searchAdapter shows history and tipsAdapter shows
		// live suggestions.
		searchAdapter = new SearchAddrListAdapter(this);
		searchAddrListView = (ListView) findViewById(R.id.searchAddrListView);
		searchAddrListView.setAdapter(searchAdapter);
		tipsAdapter = new SearchAddrListAdapter(this);
		tipsAddrListView = (ListView) findViewById(R.id.tipsAddrListView);
		tipsAddrListView.setAdapter(tipsAdapter);
		userControl = new UserControl(true, MiniApp.mContext);
		
		txt_location=(TextView) findViewById(R.id.txt_location);
		layout_addr=(LinearLayout) findViewById(R.id.layout_addr);
		but_del=(Button) findViewById(R.id.but_del);
		txt_clear=(TextView) findViewById(R.id.txt_clear);
	}
	
	/**
	 * Runs after initView because it uses the views found there; the helper must be opened before
	 * getHistoryData queries it.
	 */
	private void init(){
		mCity=getIntent().getStringExtra("city");	
		String mylocation=getIntent().getStringExtra("myLocation");
		// Without a "myLocation" extra, the location label falls back to a placeholder text.
		if(StringUtil.isEmpty(mylocation)){
			txt_location.setText("我的位置:~");
		}else{
			txt_location.setText(mylocation);
		}
		helper=new ProductDbHelper(this);
		helper.open();
		tv_cancel.setOnClickListener(this);
		layout_addr1.setOnClickListener(this);
		layout_addr2.setOnClickListener(this);
		but_del.setOnClickListener(this);
		txt_clear.setOnClickListener(this);
		// Common addresses are shown and requested only with an HTTP token; otherwise layout_addr
		// keeps its visibility from the layout.
		if(HttpUtil.hasHttpToken()){
			layout_addr.setVisibility(View.VISIBLE);
			getCommonAddrList();
		}	
		getHistoryData();
	}

	/**
	 * 点击搜索按钮
	 */
	private void toSearch(String keyword) {
		// Blank input and a missing network both stop here with a toast, so no progress dialog is
		// shown for them.
		if (StringUtil.isEmpty(keyword)) {
			ToastUtil.showToast(this, "请输入地址!");
			return;
		}
		// 判断是否联网，进行正常业务逻辑
		if (NetworkStatus.isNetworkConnected(this)) {
			poi_SearchByKeyValue(keyword);
		} else {
			ToastUtil.showToast(this, "请联网后操作!");
		}
	}

	/**
	 * 根据关键字搜索poi信息
	 * 
	 * @param keyValue
	 */
	private void poi_SearchByKeyValue(String keyValue) {
		if (progress != null) {
			progress.showWait("搜索中...");
		}
		// Empty category with mCity as the city; only the first page of ten results is requested,
		// and the answer arrives asynchronously in onPoiSearched.
		query2 = new PoiSearch.Query(keyValue, "", mCity);
		query2.requireSubPois(true); // 设置查询结果是否返回子兴趣点到POI 子兴趣点代表Poi
										// parent的子节点
		query2.setPageSize(10);
		query2.setPageNum(0);

		PoiSearch poiSearch = new PoiSearch(this, query2);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {
				// A result for an older query is ignored, and in that case the progress dialog is
				// not dismissed here.
				if (result.getQuery().equals(query2)) {
					if (progress != null) {
						progress.dismiss();
					}
					poiResult = result;
					poiItems = poiResult.getPois();
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();
					if (poiItems != null && poiItems.size() > 0) {			
						// Only the first POI is used; its coordinates are copied into a new point
						// before being passed on.
						LatLonPoint latLonPoint=new LatLonPoint(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude());
						
						// The city test only warns: an empty city name or one containing either of
						// the two listed names shows no toast, but in every case searchResult
						// still runs and the activity finishes. For example, a first hit in
						// another city shows the toast and is still returned.
						if(StringUtil.isEmpty(poiItems.get(0).getCityName())||poiItems.get(0).getCityName().contains("成都")||poiItems.get(0).getCityName().contains("德阳")){
						}else{
							ToastUtil.showToast(MiniApp.mContext, "当前城市暂未开通智慧停车");
						}
						// The typed keyword becomes the history name and the district name becomes
						// the address; the POI's city name is returned to the caller.
						searchResult(mkeyWord,poiItems.get(0).getAdName(),poiItems.get(0).getCityName(),latLonPoint.getLatitude(),latLonPoint.getLongitude());
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						ToastUtil.showToast(this, R.string.no_result);
					} else {
						ToastUtil.showToast(this, R.string.no_result);
					}
				}
			} else {
				if (progress != null) {
					progress.dismiss();
				}
				ToastUtil.showToast(this, R.string.no_result);
			}
		} else {
			if (progress != null) {
				progress.dismiss();
			}
			// Any failure code is handed to MapToastUtil.showerror after the dialog is closed.
			MapToastUtil.showerror(this, rCode);
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String newText = s.toString().trim();	
		if (StringUtil.isEmpty(newText)) {
			tipsAddrListView.setVisibility(View.GONE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString().trim();
		
		if (!AMapUtil.IsEmptyOrNullString(newText)) {
			InputtipsQuery inputquery = new InputtipsQuery(newText, mCity);
			inputquery.setCityLimit(true);
			Inputtips inputTips = new Inputtips(this, inputquery);
			inputTips.setInputtipsListener(this);
			inputTips.requestInputtipsAsyn();
		}
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
			List<CommonAddressSetInfo> addrList = new ArrayList<CommonAddressSetInfo>();
			for (int i = 0; i < tipList.size(); i++) {
				if (tipList.get(i).getPoint() == null) {
					continue;
				}
				CommonAddressSetInfo info = new CommonAddressSetInfo();
				info.setAddressLat(tipList.get(i).getPoint().getLatitude());
				info.setAddressLon(tipList.get(i).getPoint().getLongitude());
				info.setAddressName(tipList.get(i).getName());
				info.setAddressInfo(tipList.get(i).getAddress());
				addrList.add(info);
			}
			tipsAddrListView.setVisibility(View.VISIBLE);
			tipsAdapter.setList(addrList);
		} else {
			MapToastUtil.showerror(this, rCode);
		}

	}
	
	/**
	 * 我的常用地址
	 */
	private void getCommonAddrList() {	
		userControl.getCommonAddressList(new UserCallBack(){

			/**
			 * 查询常用地址回调
			 * 
			 * @param success
			 *         true 成功; false 失败
			 * @param errorCode
			 */
			@Override
			public void onGetCommonAddressList(boolean success, int errorCode,
					String msg, CommonAddressListBack commonAddressListBack) {
				super.onGetCommonAddressList(success, errorCode, msg,
						commonAddressListBack);
				if (success&&commonAddressListBack!=null&&commonAddressListBack.getContext()!=null&&commonAddressListBack.getContext().getAddressList()!=null) {
					CommonAddressInfo info=commonAddressListBack.getContext()
							.getAddressList().get(0);
					// The tag keeps the full address info for onClick and onActivityResult.
					layout_addr1.setTag(info);
					txt_addrInfo1.setText(info
							.getPoiName());
					// An empty saved name shows a placeholder label, hides the name view and shows
					// the arrow; whether the name view is visible is what onClick later uses to
					// choose between editing and selecting.
					if(StringUtil.isEmpty(info.getAddressName())){
						txt_addrInfo1.setText("常用地址1");
						txt_addrName1.setVisibility(View.GONE);
						img_next1.setVisibility(View.VISIBLE);
					}else{						
						img_next1.setVisibility(View.INVISIBLE);
						txt_addrName1.setVisibility(View.VISIBLE);
						txt_addrName1.setText(info
								.getAddressName());
					}
					
					CommonAddressInfo info2=commonAddressListBack.getContext()
							.getAddressList().get(1);
					layout_addr2.setTag(info2);
					txt_addrInfo2.setText(info2
							.getPoiName());
					if(StringUtil.isEmpty(info2.getAddressName())){
						txt_addrInfo2.setText("常用地址2");
						txt_addrName2.setVisibility(View.GONE);
						img_next2.setVisibility(View.VISIBLE);
					}else{						
						img_next2.setVisibility(View.INVISIBLE);
						txt_addrName2.setVisibility(View.VISIBLE);
						txt_addrName2.setText(info2
								.getAddressName());
					}
				} else {
					// Any failure or missing list hides the whole common-address block.
					layout_addr.setVisibility(View.GONE);
				}

			}

		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both clear controls delete the stored history, empty the in-memory list and clear the
		// history adapter.
		case R.id.but_del:
		case R.id.txt_clear:
			if (helper != null)
				helper.delName();
			if(historyList!=null){
				historyList.clear();
			}			
			searchAdapter.ClearList();
			ToastUtil.showToast(MiniApp.mContext, "搜索记录已清除~");
			break;
		case R.id.tv_cancel:
			// Repeated taps within CheckUtil's double-click window are ignored.
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			finish();
			break;
		case R.id.layout_addr1:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			// A hidden name means the slot is not set yet, so the editor opens with the address id
			// under request code 919, which onActivityResult checks; a set slot is returned
			// directly with an empty city.
			if(txt_addrName1.getVisibility()!=View.VISIBLE){
				Intent intent=new Intent(this,CommonAddrSetActivity.class);
				CommonAddressInfo info1=(CommonAddressInfo) layout_addr1.getTag();
				if(info1!=null){
					intent.putExtra("addrId", info1.getAddressId());
					startActivityForResult(intent,919);
				}				
			}else{
				CommonAddressInfo info1=(CommonAddressInfo) layout_addr1.getTag();
				if(info1!=null){
					searchResult(info1.getAddressName(),info1.getPoiName(),"",info1.getAddressLat(),info1.getAddressLon());
				}	
			}
			
			break;
		case R.id.layout_addr2:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			if(txt_addrName2.getVisibility()!=View.VISIBLE){
				Intent intent2=new Intent(this,CommonAddrSetActivity.class);
				CommonAddressInfo info2=(CommonAddressInfo) layout_addr2.getTag();
				if(info2!=null){
					intent2.putExtra("addrId", info2.getAddressId());
					startActivityForResult(intent2,919);
				}			
			}else{
				CommonAddressInfo info2=(CommonAddressInfo) layout_addr2.getTag();
				if(info2!=null){
					searchResult(info2.getAddressName(),info2.getPoiName(),"",info2.getAddressLat(),info2.getAddressLon());
				}				
			}
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * An empty history leaves the adapter unchanged.
	 */
	protected void showHistoryView() {
		
		if (historyList == null || historyList.size() == 0) {
			
		} else{
			searchAdapter.setList(historyList);					
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The cursor is hidden while paused and shown again in onResume.
		searchText.setCursorVisible(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		searchText.setCursorVisible(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		historyList = null;
		// The database helper is closed here, so no history reads or writes can follow.
		if (helper != null)
			helper.close();
	}

	/**
	 * 更新历史列表
	 * */
	private void insertDb(String name,String address,double lat,double lon) {
		if(helper==null){
			return;
		}
		Cursor cursor = helper.query();
		cursor.moveToLast();
		while (!cursor.isBeforeFirst()) {
			String name2 = cursor.getString(cursor
					.getColumnIndex("name"));
			if (name.equals(name2)) {								
				helper.del(name2);
				break;
			}
			cursor.moveToPrevious();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", name);
		contentValues.put("address", address);
		contentValues.put("lat", lat);
		contentValues.put("lon",lon);
		
		helper.insert(contentValues);
		cursor.close();
	}

	/**
	 * 获取历史下标数据 存入历史数据列表
	 * */
	private void getHistoryData() {
		if (historyList == null) {
			historyList = new ArrayList<CommonAddressSetInfo>();
		} else {
			historyList.clear();
		}
		
		Cursor cursor = helper.query();
		cursor.moveToLast();
		while (!cursor.isBeforeFirst()) {
			String name2 = cursor.getString(cursor
					.getColumnIndex("name"));	
			String address = cursor.getString(cursor
					.getColumnIndex("address"));	
			double lon = cursor.getDouble(cursor
					.getColumnIndex("lon"));
			double lat = cursor.getDouble(cursor
					.getColumnIndex("lat"));
			CommonAddressSetInfo info = new CommonAddressSetInfo();	
			info.setAddressName(name2);
			info.setAddressInfo(address);
			info.setAddressLat(lat);
			info.setAddressLon(lon);
			historyList.add(info);
			
			cursor.moveToPrevious();
		}
		cursor.close();
		// Display is deferred through the handler's message 2 instead of filling the adapter
		// directly.
		handler.sendEmptyMessage(2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 919) {
			CommonAddressSetInfo info = (CommonAddressSetInfo) data.getSerializableExtra("addrInfo");		
			String id=data.getStringExtra("addrId");
			if(!StringUtil.isEmpty(id)&&info!=null){
				CommonAddressInfo info1=(CommonAddressInfo) layout_addr1.getTag();
				CommonAddressInfo info2=(CommonAddressInfo) layout_addr2.getTag();
				if(id.equals(info1.getAddressId())){
					CommonAddressInfo info3=new CommonAddressInfo();
					info3.setAddressId(id);
					info3.setAddressLat(info.getAddressLat());
					info3.setAddressLon(info.getAddressLon());
					info3.setAddressName(info.getAddressName());
					// The edited address text is stored as poiName, matching what
					// getCommonAddrList shows in the info view.
					info3.setPoiName(info.getAddressInfo());
					layout_addr1.setTag(info3);
					txt_addrInfo1.setText(info.getAddressInfo());
					// Redraws the row with the same empty-name rules as getCommonAddrList, so
					// onClick treats the slot correctly afterward.
					if(StringUtil.isEmpty(info.getAddressName())){
						txt_addrInfo1.setText("常用地址1");
						txt_addrName1.setVisibility(View.GONE);
						img_next1.setVisibility(View.VISIBLE);
					}else{						
						img_next1.setVisibility(View.INVISIBLE);
						txt_addrName1.setVisibility(View.VISIBLE);
						txt_addrName1.setText(info.getAddressName());
					}
				}else if(id.equals(info2.getAddressId())){
					CommonAddressInfo info3=new CommonAddressInfo();
					info3.setAddressId(id);
					info3.setAddressLat(info.getAddressLat());
					info3.setAddressLon(info.getAddressLon());
					info3.setAddressName(info.getAddressName());
					info3.setPoiName(info.getAddressInfo());
					layout_addr2.setTag(info3);
					txt_addrInfo2.setText(info.getAddressInfo());
					if(StringUtil.isEmpty(info.getAddressName())){
						txt_addrInfo2.setText("常用地址2");
						txt_addrName2.setVisibility(View.GONE);
						img_next2.setVisibility(View.VISIBLE);
					}else{						
						img_next2.setVisibility(View.INVISIBLE);
						txt_addrName2.setVisibility(View.VISIBLE);
						txt_addrName2.setText(info.getAddressName());
					}
				}
			}	
		
		}	
	}
	
	/**
	 * 记录所选地点并返回其坐标和城市
	 */
	public void searchResult(String name,String address,String city,double lat,double lon) {
		insertDb(name,address,lat,lon);
		Intent intent = new Intent();
		intent.putExtra("lat", lat);
		intent.putExtra("lon", lon);
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}
}
