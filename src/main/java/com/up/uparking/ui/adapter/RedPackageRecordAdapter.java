/*
 * Adapts a list of already received red-packet records to a ListView, showing each record's title,
 * description and pickup time text. Data arrives through setList, grows through addList and is
 * emptied by ClearList. Each of these calls notifyDataSetChanged so the list redraws. getView
 * reuses row views through a ViewHolder stored in the view's tag.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.RedPackageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 已领取的红包记录
 */
public class RedPackageRecordAdapter extends BaseAdapter {

    // 声明
    private List<RedPackageRecord> mList;
    private Context ctx;

    public RedPackageRecordAdapter(Context ctx) {
        // Starts with an empty list so addList and getView work before any setList call.
        this.mList = new ArrayList<RedPackageRecord>();
        this.ctx = ctx;
    }

    /**
     * 设置新数据源
     * @param list
     */
    public void setList(List<RedPackageRecord> list) {
        // A different old list object is emptied, then replaced by the caller's list by reference. Later
        // addList calls append to that caller's list.
        if (this.mList != null && this.mList != list && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = list;
        notifyDataSetChanged();
    }
    /**
     * 添加数据源
     * @param list
     */
    public void addList(List<RedPackageRecord> list) {
        // Appends onto the end of the current list, which must be non-null. That holds unless
        // setList was given null.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 清空数据
     */
    public void ClearList() {
        // Empties the current list object in place rather than replacing it. A list handed in
        // through setList is therefore cleared for its owner too.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Null-checked because setList accepts whatever list it is given, including null.
        return this.mList == null ? 0 : this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RedPackageRecordAdapter.ViewHolder holder;
        // Only a new row inflates the layout and looks up its views; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            holder = new RedPackageRecordAdapter.ViewHolder();
            convertView = View.inflate(this.ctx, R.layout.redpackagerecord_item,null);// 引用IO项布局文件

            holder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
            holder.txt_desp = (TextView)convertView.findViewById(R.id.txt_desp);
            holder. txt_time = (TextView)convertView.findViewById(R.id.txt_time);
            holder. img_bg = (ImageView)convertView.findViewById(R.id.img_bg_redpackage);

            convertView.setTag(holder);
        }else{
            holder = (RedPackageRecordAdapter.ViewHolder)convertView.getTag();
        }
        RedPackageRecord redpackageinfo = this.mList.get(position);
        // A null record leaves the row's texts as they were.
        if (redpackageinfo != null) {
            holder.txt_title.setText(redpackageinfo.getTitle());
            holder.txt_desp.setText(redpackageinfo.getDesp());
            holder.txt_time.setText(redpackageinfo.getPickupDttmStr());
        }
        return convertView;
    }
    /*************** 内部数据结构引用对象 *************/
    private class ViewHolder{
        TextView txt_title;
        TextView txt_desp;
        TextView txt_time;
        ImageView img_bg;
    }
}
