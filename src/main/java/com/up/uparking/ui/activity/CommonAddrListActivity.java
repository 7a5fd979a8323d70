/*
 * Shows the user's saved common addresses loaded from the server. It records edits that come back
 * from an address picker as results for request code 911. On leaving, it hands the updated list
 * back to the caller. init starts the list request, and the callback fills the adapter.
 * onActivityResult patches one adapter entry and sets isChanged. exit, reached by the back control
 * or the back key, decides whether a result is returned.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CommonAddressListBack;
import com.up.uparking.bll.user.bean.CommonAddressSetInfo;
import com.up.uparking.bll.user.bean.SearchCommonAddr;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.adapter.CommonAddrAdapter;

public class CommonAddrListActivity extends BaseActivity {

	private FrameLayout layout_top_left = null;
	private TextView but_top_right = null;
	private TextView tv_title = null;
	private ListView commonAddrListView = null;
	private CommonAddrAdapter commonAddrAdapter = null;
	private UserControl userControl = null;

	// 常用地址是否被修改过
	private boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, because
		// Android rejects it once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonaddrlist_activity);

		initView();
		init();
	}

	// 初始化
	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		but_top_right = (TextView) findViewById(R.id.but_top_right);
		commonAddrListView = (ListView) findViewById(R.id.commonAddrListView);
		commonAddrAdapter = new CommonAddrAdapter(CommonAddrListActivity.this);
		commonAddrListView.setAdapter(commonAddrAdapter);
		this.initErrorLayout(this);
	}

	// 初始化
	private void init() {
		layout_top_left.setOnClickListener(this);
		tv_title.setText("常用地址");
		but_top_right.setText("编辑");
		but_top_right.setOnClickListener(this);
		but_top_right.setVisibility(View.INVISIBLE);

		userControl = new UserControl(true, MiniApp.mContext);

		getCommonAddrList();
	}

	// 获取常用地址列表
	private void getCommonAddrList() {
		userControl.getCommonAddressList(new UserCallBack() {

			@Override
			public void onGetCommonAddressList(boolean isSuccess,
					int resultCode, String botherMsg,
					CommonAddressListBack backObj) {
				super.onGetCommonAddressList(isSuccess, resultCode, botherMsg,
						backObj);
				// On failure, a null response or a null context, the adapter is left as it was and
				// no message is shown.
				if (isSuccess) {
					if (backObj != null) {
						if (backObj.getContext() != null) {
							commonAddrAdapter.setList(backObj.getContext()
									.getAddressList());
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}

			exit();
			break;
		case R.id.but_top_right:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 地址选择返回结果
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or other non-OK results are ignored, and only request code 911 is handled.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 911:// 常用地址选择返回
				// 获得地址信息和地址ID
				CommonAddressSetInfo commonAddressSetInfo = (CommonAddressSetInfo) data
						.getSerializableExtra("addrInfo");
				String addrId = data.getStringExtra("addrId");

				// The entry is updated, and isChanged set, only when both the address id and the
				// info came back.
				if (!StringUtil.isEmpty(addrId) && commonAddressSetInfo != null) {
					isChanged = true;
					commonAddrAdapter.updateData(addrId, commonAddressSetInfo);
				}
				break;
			}
		}
	}

	/**
	 * 返回
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The back key goes through exit so that edits are returned to the caller.
		if (keyCode == keyEvent.KEYCODE_BACK) {
			exit();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	private void exit() {
		// 常用地址是否被修改过
		if (!isChanged) {
			finish();
		} else {
			Intent intent = new Intent();
			SearchCommonAddr searchCommonAddrBack = new SearchCommonAddr();
			// 适配器不为空
			if (commonAddrAdapter != null) {
				// 常用地址列表不为空
				if (commonAddrAdapter.getList() != null) {
					// An empty list still returns RESULT_OK, but the intent then has no "addrList"
					// extra.
					if (commonAddrAdapter.getCount() > 0) {
						searchCommonAddrBack.setList(commonAddrAdapter
								.getList());

						intent.putExtra("addrList", searchCommonAddrBack);
					}
				}
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
