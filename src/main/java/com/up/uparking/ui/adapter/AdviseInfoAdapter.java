/*
 * Backs a list of complaint and suggestion entries, each row showing its creation time and
 * content. Callers fill it with setList, which also stores a phone number, then grow it with add
 * (prepends) or addList (appends), and each change calls notifyDataSetChanged. Tapping a row opens
 * MyAdviseDetailActivity with that entry and the stored phone.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.MyAdviseInfo;
import com.up.uparking.ui.activity.MyAdviseDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: AdviseInfoAdapter.java
 * @Package com.up.uparking.ui.adapter
 * @Description: 投诉建议列表
 */
public class AdviseInfoAdapter extends BaseAdapter {
    private Context ctx;
    private String mPhone = "";
    /**
     * Starts as an empty list, so add and addList work before any setList; setList replaces it
     * with the caller's list object itself.
     */
    private List<MyAdviseInfo> mList = new ArrayList<MyAdviseInfo>();

    public AdviseInfoAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setList(List<MyAdviseInfo> list, String phone) {
        // The old list object is cleared in place before the swap, so a list handed in by an
        // earlier call is emptied too; a null list makes getCount report 0.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        mPhone = phone;
        notifyDataSetChanged();
    }

    public void add(MyAdviseInfo obj) {
        if (mList != null) {
            // Index 0 puts the newest entry at the top.
            mList.add(0, obj);
        } else {
            // Reached only after setList(null); a new list is created so the entry can still be
            // shown.
            mList = new ArrayList<MyAdviseInfo>();
            mList.add(obj);
        }
        notifyDataSetChanged();
    }

    public void addList(List<MyAdviseInfo> list) {
        // Appends into whatever list object setList last stored, so the caller's list grows too;
        // mList must not be null here.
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
        // Rows are inflated once and recycled; the holder kept as the view's tag avoids repeated
        // findViewById on reuse.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.adviseinfo_item, null);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_advise = (TextView) convertView.findViewById(R.id.txt_advise);
            holder.layout_advise = (RelativeLayout) convertView.findViewById(R.id.layout_advise);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyAdviseInfo obj = mList.get(position);
        if (obj != null) {
            holder.txt_time.setText(obj.getCreateDttmStr());
            holder.txt_advise.setText(obj.getContent());
            // The entry is stored on the row layout and read back at click time, so a recycled row
            // opens the entry it currently shows.
            holder.layout_advise.setTag(obj);
            holder.layout_advise.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyAdviseInfo mObj = (MyAdviseInfo) v.getTag();
                    if (mObj != null) {
                        Intent intent = new Intent(ctx, MyAdviseDetailActivity.class);
                        intent.putExtra("adviseObj", mObj);
                        // Passes the phone given to the last setList, or "" if setList was never
                        // called.
                        intent.putExtra("phone", mPhone);
                        ctx.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout layout_advise;
        TextView txt_time;
        TextView txt_advise;
    }
}
