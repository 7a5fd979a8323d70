/*
 * Searches map places as the user types and returns a chosen place to the calling screen. Each
 * edit to the search box sends an asynchronous input-tips query limited to the current city. The
 * reply fills the list adapter with address entries. When a place is picked through searchResult,
 * its coordinates and a combined address text go back as the activity result, and the screen
 * closes.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CommonAddressSetInfo;
import com.up.uparking.ui.adapter.MapPositionSearchAdapter;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.MapToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地图位置页面;
 */
public class MapPositionActivity extends BaseActivity implements Inputtips.InputtipsListener, TextWatcher {
	private TextView but_top_right;
	private EditText edit_search;
	private ListView positionListView;
	/**
	 * City that every query is limited to; init fills it from the application and falls back to a
	 * fixed city name when that is empty.
	 */
	private String mCity = "";
	private MapPositionSearchAdapter positionSearchAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView, because a
		// window feature must be set before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapposition_activity);
		// initView must run first, because init uses the views it looks up.
		initView();
		init();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text that is empty or only whitespace after trimming sends no query, so the list keeps
		// its previous results.
		String newText = s.toString().trim();
		if (!AMapUtil.IsEmptyOrNullString(newText)) {
			InputtipsQuery inputquery = new InputtipsQuery(newText, mCity);
			// City limiting keeps the tips inside mCity rather than nationwide.
			inputquery.setCityLimit(true);
			Inputtips inputTips = new Inputtips(this, inputquery);
			inputTips.setInputtipsListener(this);
			// A new request starts on every text change, and each reply arrives in onGetInputtips.
			inputTips.requestInputtipsAsyn();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void initView() {
		but_top_right = (TextView) findViewById(R.id.tv_cancel);
		edit_search = (EditText) findViewById(R.id.edit_search);
		positionListView = (ListView) findViewById(R.id.positionListView);;
	}

	
	private void init() {
		mCity = UparkingApplication.getLpCity();
		if (StringUtil.isEmpty(mCity)){
			mCity = "成都市";
		}
		getIntent().getStringExtra("addrId");
		// This activity is the text watcher, so every edit in the search box reaches
		// onTextChanged.
		edit_search.addTextChangedListener(this);
		positionSearchAdapter = new MapPositionSearchAdapter(MapPositionActivity.this);
		positionListView.setAdapter(positionSearchAdapter);
		but_top_right.setText("取消");
		but_top_right.setOnClickListener(this);
		but_top_right.setVisibility(View.VISIBLE);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel://取消;
				if(CheckUtil.isFastDoubleClick()){
					return;
				}
				this.finish();
				break;
		}
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// On any other code an error toast is shown and the adapter keeps its old list.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
			List<CommonAddressSetInfo> addrList = new ArrayList<CommonAddressSetInfo>();
			for (int i = 0; i < tipList.size(); i++) {
				// Tips without a point have no coordinates to return and are dropped: from 3 tips
				// where one has no point, the list gets 2 entries.
				if (tipList.get(i).getPoint() == null) {
					continue;
				}
				CommonAddressSetInfo addr = new CommonAddressSetInfo();
				addr.setAddressLon(tipList.get(i).getPoint().getLongitude());
				addr.setAddressLat(tipList.get(i).getPoint().getLatitude());
				addr.setAddressName(tipList.get(i).getName());
				addr.setAddressInfo(tipList.get(i).getAddress());
				addrList.add(addr);
			}
			positionSearchAdapter.setList(addrList);
		} else {
			MapToastUtil.showerror(this, rCode);
		}
	}

	/**
	 * 附近搜索后获取结果;
	 * @param address
	 * @param info
	 * @param lat
	 * @param lon
	 */
	public void searchResult(String address, String info, double lat, double lon) {
		Intent intentResult = new Intent();
		intentResult.putExtra("parkLat", lat);
		intentResult.putExtra("parkLon", lon);
		// The name and the detail are joined as "name(detail)", so "A" and "B" give "A(B)".
		intentResult.putExtra("parkAddress", address+"("+info+")");
		setResult(RESULT_OK,intentResult);
		finish();
	}
}
