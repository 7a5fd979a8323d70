/*
 * Lists the user's saved common addresses, each row showing an address name and its details.
 * Tapping a row hands that address's name, details, an empty string, latitude and longitude to
 * SearchActivity.searchResult, so ctx must be a SearchActivity. setList replaces the data and
 * ClearList empties it, and both refresh the list.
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
import com.up.uparking.ui.activity.SearchActivity;

import java.util.List;

public class SearchAddrListAdapter extends BaseAdapter {

    // 声明
    private List<CommonAddressSetInfo> mList;
    private Context ctx;

    public SearchAddrListAdapter(Context ctx) {
        // There is no list until setList is called, so getCount reports 0 until then.
        mList = null;
        this.ctx = ctx;
    }

    /**
     * 设置新数据源
     * @param list
     */
    public void setList(List<CommonAddressSetInfo> list) {
        // The old list object is emptied before the new one replaces it, so whoever still holds
        // the old one sees it empty.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = list;
        notifyDataSetChanged();
    }
    /**
     * 清空数据
     */
    public void ClearList() {
        // Clears in place, keeping the same list object.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return this.mList == null ? 0 : this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Requires a list to have been set through setList.
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchAddrListAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new SearchAddrListAdapter.ViewHolder();
            convertView = View.inflate(this.ctx, R.layout.searchaddrlist_item,null);// 引用IO项布局文件

            holder.txt_addrName = (TextView)convertView.findViewById(R.id.txt_addrName);
            holder.txt_addrInfo = (TextView)convertView.findViewById(R.id.txt_addrInfo);
            holder.ry_addrInfo = (LinearLayout) convertView.findViewById(R.id.ry_addrInfo);

            convertView.setTag(holder);
        } else {
            holder = (SearchAddrListAdapter.ViewHolder)convertView.getTag();
        }
        CommonAddressSetInfo addrInfo = this.mList.get(position);
        if (addrInfo != null) {
            // The address travels in the row's tag, so a recycled row reports the address it now
            // shows when tapped.
            holder.ry_addrInfo.setTag(addrInfo);
            holder.txt_addrName.setText(addrInfo.getAddressName());
            holder.txt_addrInfo.setText(addrInfo.getAddressInfo());

            holder.ry_addrInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row without a tagged address ignores the tap.
                    CommonAddressSetInfo addr = (CommonAddressSetInfo)view.getTag();
                    if(addr != null){
                        ((SearchActivity)ctx).searchResult(addr.getAddressName(),addr.getAddressInfo(),"",addr.getAddressLat(),addr.getAddressLon());
                    }
                }
            });
        }
        return convertView;
    }
    /*************** 内部数据结构引用对象 *************/
    private class ViewHolder {
        LinearLayout ry_addrInfo;
        TextView txt_addrName;
        TextView txt_addrInfo;
    }
}
