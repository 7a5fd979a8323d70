/*
 * Lists the user's common addresses and, on tap, opens CommonAddrSetActivity for that entry,
 * passing its id under "addrId" with request code 911. updateData writes a chosen location's
 * fields into the entry with a given id and rebinds. ctx must be an Activity, since the click
 * handler casts it to start the activity for result.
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

import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CommonAddressInfo;
import com.up.uparking.bll.user.bean.CommonAddressSetInfo;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.activity.CommonAddrSetActivity;

import java.util.List;

public class CommonAddrAdapter extends BaseAdapter {
	private List<CommonAddressInfo> mList;
	private Context ctx;
	private UserControl  userControl;
	
	public CommonAddrAdapter(Context ctx) {
		this.ctx = ctx;
		 userControl = new UserControl(true,this.ctx);
	}

	@SuppressWarnings("unchecked")
	public void setList(List<CommonAddressInfo> d) {
		// The old list is cleared before the caller's list replaces it, and getList then returns
		// that same caller-owned object.
		if (mList != null && mList.size() > 0) {
			this.mList.clear();
		}
		
		this.mList = d;
		notifyDataSetChanged();
	}
	
	public List<CommonAddressInfo> getList() {
		return mList;
	}
	
	public void updateData(String id,CommonAddressSetInfo info) {
		if (mList != null && mList.size() > 0) {
			for(int i=0;i<mList.size();i++){
				// Only the first entry with a matching id changes; the set info's address text
				// goes into poiName, the field each row shows as its main line.
				if(id.equals(mList.get(i).getAddressId())){
					mList.get(i).setAddressLat(info.getAddressLat());
					mList.get(i).setAddressLon(info.getAddressLon());
					mList.get(i).setAddressName(info.getAddressName());
					mList.get(i).setPoiName(info.getAddressInfo());
					break;
				}
			}
		}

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
		CommonAddressInfo p;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.commonaddr_item, null);
			holder.txt_addr = (TextView) convertView.findViewById(R.id.txt_addr);
			holder.txt_parkinglot = (TextView) convertView.findViewById(R.id.txt_parkinglot);
			holder.layout_addr = (LinearLayout) convertView.findViewById(R.id.layout_addr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		p = mList.get(position);
		if (p != null) {

			// The tag holds this row's item so the listener opens the address bound now, not the
			// one the recycled view first held.
			holder.layout_addr.setTag(p);
			
			holder.txt_addr.setText(p.getPoiName());
			// An entry without an address name shows a numbered placeholder instead of its POI
			// name, so the row at position 0 reads "常用地址1", and the second line is hidden;
			// otherwise both lines show.
			if (StringUtil.isEmpty(p.getAddressName())) {
				holder.txt_addr.setText("常用地址"+(position+1));
				holder.txt_parkinglot.setVisibility(View.GONE);
			} else {
				holder.txt_parkinglot.setVisibility(View.VISIBLE);
				holder.txt_parkinglot.setText(p.getAddressName());
			}

			holder.layout_addr.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					CommonAddressInfo b = (CommonAddressInfo)v.getTag();
					if(b!=null){
						Intent intent = new Intent(ctx, CommonAddrSetActivity.class);
						intent.putExtra("addrId", b.getAddressId());
						((Activity)ctx).startActivityForResult(intent, 911);
					}
				}
			});

		}
		return convertView;
	}

	private class ViewHolder {
		TextView txt_addr, txt_parkinglot;
		LinearLayout layout_addr;
	}

}
