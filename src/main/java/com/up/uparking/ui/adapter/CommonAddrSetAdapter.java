/*
 * Lists candidate locations for one common address, identified by the addrId given at
 * construction. Tapping a row builds a save request from that location plus the stored id and
 * sends it through UserControl. On success the hosting Activity gets RESULT_OK with the id and
 * chosen location, then finishes; on failure nothing is shown and the screen stays open.
 */
package com.up.uparking.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CommonAddressReq;
import com.up.uparking.bll.user.bean.CommonAddressSetInfo;
import com.up.uparking.bll.user.bean.SaveCommonAddrBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

import java.util.List;

public class CommonAddrSetAdapter extends BaseAdapter {
	private List<CommonAddressSetInfo> mList;
	private Context ctx;
	/**
	 * Every save made from this adapter targets this id, whichever row is tapped.
	 */
	private String mAddrId;
	private UserControl userControl;
	
	public CommonAddrSetAdapter(Context ctx,String addrId) {
		this.ctx = ctx;
		this.mAddrId = addrId;
		userControl = new UserControl(true,this.ctx);
	}

	@SuppressWarnings("unchecked")
	public void setList(List<CommonAddressSetInfo> d) {
		if (mList != null && mList.size() > 0) {
			this.mList.clear();
		}
		// The old list is emptied before being replaced by the caller's own list object.
		this.mList = d;
		notifyDataSetChanged();
	}

	public void ClearList() {
		if (mList != null && mList.size() > 0) {
			this.mList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CommonAddressSetInfo p;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.commonaddrset_item, null);
			holder.txt_addrName = (TextView) convertView.findViewById(R.id.txt_addrName);
			holder.txt_addrInfo = (TextView) convertView.findViewById(R.id.txt_addrInfo);
			holder.ry_addrInfo = (LinearLayout) convertView.findViewById(R.id.ry_addrInfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		p = mList.get(position);
		if (p != null) {
			// Storing the item on the clickable layout lets the listener read the row bound now
			// rather than the one the recycled view first showed.
			holder.ry_addrInfo.setTag(p);
			
			holder.txt_addrName.setText(p.getAddressName());
			holder.txt_addrInfo.setText(p.getAddressInfo());

			holder.ry_addrInfo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					CommonAddressSetInfo b = (CommonAddressSetInfo)v.getTag();
					if(b!=null){
						CommonAddressReq req = new CommonAddressReq();
						req.setAddressLat(b.getAddressLat());
						req.setAddressLon(b.getAddressLon());
						req.setAddressName(b.getAddressName());
						// The location's address text is sent as poiName, the same mapping
						// CommonAddrAdapter.updateData uses when it copies addressInfo into
						// poiName.
						req.setPoiName(b.getAddressInfo());
						req.setAddressId(mAddrId);
						userControl.saveCommonAddress(req, new UserCallBack(){
							@Override
							public void onSaveCommonAddress(
									boolean isSuccess, int errorCode,
									String errorMsg, SaveCommonAddrBack back) {
								// ctx must be an Activity, since the result is set and the screen
								// finished through a cast; the extras are the id under "addrId"
								// and the chosen CommonAddressSetInfo under "addrInfo".
								if(isSuccess){
									Intent data=new Intent();
									data.putExtra("addrId",mAddrId);
									data.putExtra("addrInfo", b);
									((Activity)ctx).setResult(Activity.RESULT_OK,data);
									
									((Activity)ctx).finish();
								}
							}
						});
					}
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		TextView txt_addrName, txt_addrInfo;
		LinearLayout ry_addrInfo;
	}

}
