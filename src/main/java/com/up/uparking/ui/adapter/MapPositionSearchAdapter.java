/*
 * Lists place search results, each row showing an address name and its details. Tapping a row's
 * ry_addrInfo layout sends that place's name, details, latitude and longitude, in that order, to
 * the hosting MapPositionActivity through searchResult. The list is replaced with setList or
 * emptied with ClearList, and each call redraws the ListView.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CommonAddressSetInfo;
import com.up.uparking.ui.activity.MapPositionActivity;

import java.util.List;

/**
 * 文件名： MapPositionSearchAdapter ：<br />
 * 类描述：查询地点ListView item数据适配器 <br />
 */
public class MapPositionSearchAdapter extends BaseAdapter {
    private Context ctx;
    private List<CommonAddressSetInfo> mList;

	/**
	 * context must be the MapPositionActivity itself, because row clicks cast it to that class.
	 */
	public MapPositionSearchAdapter(Context context) {
		ctx = context;
    }

	/**
	 * Keeps the caller's list object; a previous non-empty list is emptied first.
	 */
	public void setList(List<CommonAddressSetInfo> list) {
		if (mList != null && mList.size() > 0) {
			mList.clear();
        }
        mList = list;
        this.notifyDataSetChanged();
    }

    public void ClearList() {
        if (mList != null && mList.size() > 0) {
			mList.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
			view = View.inflate(ctx, R.layout.mappositionsearch_item, null);
			holder.txt_addrName = (TextView) view.findViewById(R.id.txt_addrName);
			holder.txt_addrInfo = (TextView) view.findViewById(R.id.txt_addrInfo);
			holder.ry_addrInfo = (LinearLayout) view
					.findViewById(R.id.ry_addrInfo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
		final CommonAddressSetInfo mInfo = mList.get(position);
		if (mInfo != null) {
			// The item is stored as the layout's tag, so a tap reads whichever item the recycled
			// row shows at that moment.
			holder.ry_addrInfo.setTag(mInfo);
			holder.txt_addrName.setText(mInfo.getAddressName());
			holder.txt_addrInfo.setText(mInfo.getAddressInfo());

			// The listener is set again on each bind and covers the whole ry_addrInfo layout, not
			// only the labels.
			holder.ry_addrInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonAddressSetInfo info = (CommonAddressSetInfo) v.getTag();
                    if (info != null) {
						((MapPositionActivity) ctx).searchResult(info.getAddressName(), info.getAddressInfo(),
                                info.getAddressLat(), info.getAddressLon());
                    }

                }
            });
        }
        return view;
    }

    private class ViewHolder {
		TextView txt_addrName; /* 地址名称 */
		TextView txt_addrInfo; /* 地址信息 */
		LinearLayout ry_addrInfo; /* 点击item */
    }

}
