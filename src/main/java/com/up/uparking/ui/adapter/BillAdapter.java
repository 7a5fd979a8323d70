/*
 * Shows a bill's details as key/value rows, one BillItem per row. setList swaps in the caller's
 * list, addList appends to it and ClearList empties it in place, each followed by
 * notifyDataSetChanged.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.account.bean.BillItem;

import java.util.List;

/**
 * @Title: BillAdapter.java
 * @Package com.up.uparking.ui.adapter
 * @Description: 支付界面--账单信息
 */
public class BillAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * Null until setList is called; getCount treats that as empty.
     */
    private List<BillItem> mList;

    public BillAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setList(List<BillItem> list) {
        // The old list is cleared in place before the swap, so a list given to an earlier setList
        // is emptied too.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<BillItem> list) {
        // Needs a prior setList with a non-null list; items are appended into that caller-owned
        // list.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void ClearList() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder kept as the view's tag lets a recycled row skip findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.bill_item, null);

            holder.txt_value = (TextView) convertView.findViewById(R.id.txt_value);
            holder.txt_key = (TextView) convertView.findViewById(R.id.txt_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillItem o = mList.get(position);
        // A null item leaves a recycled row showing its previous key and value.
        if (o != null) {
            holder.txt_key.setText(o.getKey());
            holder.txt_value.setText(o.getValue());
        }

        return convertView;
    }

    private class ViewHolder {
        TextView txt_value;
        TextView txt_key;
    }
}
