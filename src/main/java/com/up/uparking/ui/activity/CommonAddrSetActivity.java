/*
 * Searches for an address to use as a common address. Each change in the search box sends an AMap
 * input-tip query limited to the current city. The returned tips that have coordinates are
 * converted to CommonAddressSetInfo and handed to the list adapter. The adapter is created with
 * the address id from the intent. The cancel text finishes the screen.
 */
package com.up.uparking.ui.activity;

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
import com.up.uparking.ui.adapter.CommonAddrSetAdapter;
import com.up.uparking.util.map.AMapUtil;
import com.up.uparking.util.map.MapToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonAddrSetActivity extends BaseActivity implements
		Inputtips.InputtipsListener, TextWatcher {

	private TextView but_top_right = null;
	private EditText edit_search = null;
	private ListView commonAddrListView = null;
	private CommonAddrSetAdapter commonAddrSetAdapter = null;
	private String mCity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonaddrset_activity);

		initView();
		init();
	}

	// 初始化
	private void initView() {
		but_top_right = (TextView) findViewById(R.id.tv_cancel);
		edit_search = (EditText) findViewById(R.id.edit_search);

		commonAddrListView = (ListView) findViewById(R.id.commonAddrListView);
	}

	// 初始化
	private void init() {
		mCity = UparkingApplication.getLpCity();
		if (StringUtil.isEmpty(mCity)) {
			// Used as the search city when the application has no current city.
			mCity = "成都市";
		}

		// 地址ID
		String addrId = getIntent().getStringExtra("addrId");

		edit_search.addTextChangedListener(this);// 添加文本输入框监听事件

		commonAddrSetAdapter = new CommonAddrSetAdapter(this, addrId);
		commonAddrListView.setAdapter(commonAddrSetAdapter);

		but_top_right.setText("取消");
		but_top_right.setOnClickListener(this);
		but_top_right.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_cancel:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 输入变化时请求输入提示 {@inheritDoc}.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString().trim();
		// Blank or whitespace-only input sends no query, so the list keeps its previous results.
		if (!AMapUtil.IsEmptyOrNullString(newText)) {
			InputtipsQuery inputquery = new InputtipsQuery(newText, mCity);
			// City limiting keeps the tips inside mCity instead of letting them spread to other
			// cities.
			inputquery.setCityLimit(true);
			Inputtips inputTips = new Inputtips(CommonAddrSetActivity.this,
					inputquery);
			inputTips.setInputtipsListener(this);
			// Every text change starts its own asynchronous request, and results arrive in
			// onGetInputtips.
			inputTips.requestInputtipsAsyn();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
			List<CommonAddressSetInfo> listString = new ArrayList<CommonAddressSetInfo>();

			for (int i = 0; i < tipList.size(); i++) {
				// Tips without a point are skipped because coordinates are required; for example,
				// 5 tips of which 2 lack points give 3 entries.
				if (tipList.get(i).getPoint() == null) {
					continue;
				}
				CommonAddressSetInfo commonAddressSetInfo = new CommonAddressSetInfo();
				commonAddressSetInfo.setAddressLon(tipList.get(i).getPoint()
						.getLongitude());
				commonAddressSetInfo.setAddressLat(tipList.get(i).getPoint()
						.getLatitude());
				commonAddressSetInfo.setAddressName(tipList.get(i).getName());
				commonAddressSetInfo
						.setAddressInfo(tipList.get(i).getAddress());
				listString.add(commonAddressSetInfo);
			}
			// The adapter's list is replaced as a whole, even when no tip had coordinates.
			commonAddrSetAdapter.setList(listString);
		} else {
			// Any code other than success is shown through MapToastUtil, and the list stays
			// unchanged.
			MapToastUtil.showerror(this, rCode);
		}
	}
}
