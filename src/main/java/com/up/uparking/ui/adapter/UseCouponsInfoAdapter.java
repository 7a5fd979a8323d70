/*
 * Shows the coupons that can be applied and lets the user pick at most one by tapping its check
 * box. The choice is held only as the chosen coupon's guid in selectedCouponsId; setList seeds it,
 * clicks change it and getSelectedCoupon returns it. getView marks a row as checked when its guid
 * equals that id. Choosing a coupon refreshes the whole list, so any previously checked row
 * redraws as unchecked.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.UseCouponsInfo;

import java.util.ArrayList;
import java.util.List;

public class UseCouponsInfoAdapter extends BaseAdapter {

    // 声明
    private List<UseCouponsInfo> mList;
    /**
     * Guid of the chosen coupon, or "" when none is chosen. It starts as "" so getView can call
     * equals on it before setList runs.
     */
    private String selectedCouponsId = "";
    private Context ctx;

    public UseCouponsInfoAdapter(Context ctx) {
        // Starts empty so add, addList and getView work before setList.
        this.mList = new ArrayList<UseCouponsInfo>();
        this.ctx = ctx;
    }

    /**
     * 设置新数据源
     * @param list
     */
    public void setList(List<UseCouponsInfo> list,String couponId) {
        // The previous list object is emptied, then the caller's list is used by reference.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = list;
        // A null couponId is kept as "", meaning none is chosen, since getView calls equals on it.
        this.selectedCouponsId = couponId == null ? "" : couponId;
        notifyDataSetChanged();
    }
    /**
     * 添加数据源
     * @param useCouponsInfo
     */
    public void add(UseCouponsInfo useCouponsInfo) {
        if (this.mList != null) {
            // New coupons go to the top of the list. If the list is null, a fresh one is made
            // holding only this coupon.
            this.mList.add(0, useCouponsInfo);
        } else {
            this.mList = new ArrayList<UseCouponsInfo>();
            this.mList.add(useCouponsInfo);
        }
        notifyDataSetChanged();
    }
    /**
     * 添加数据源
     * @param list
     */
    public void addList(List<UseCouponsInfo> list) {
        // Appends at the end. Unlike add, this needs a non-null list.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 清空数据
     */
    public void ClearList() {
        // Clears the coupons in place but leaves selectedCouponsId as it is, so getSelectedCoupon
        // still returns the earlier choice.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        notifyDataSetChanged();
    }

    public String getSelectedCoupon(){
        return this.selectedCouponsId;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.ctx, R.layout.usecouponsinfo_item,null);// 引用IO项布局文件

            holder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
            holder.txt_validTime = (TextView)convertView.findViewById(R.id.txt_validTime);
            holder. txt_limit = (TextView)convertView.findViewById(R.id.txt_limit);
            holder.txt_jine = (TextView)convertView.findViewById(R.id.txt_jine);
            holder.box_select = (CheckBox)convertView.findViewById(R.id.box_select);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Binds nothing for a position past the end of the list, leaving the row as it was.
        if (this.mList != null && this.mList.size() > position) {
            UseCouponsInfo usecpinfo = this.mList.get(position);
            if (usecpinfo != null) {
                holder.txt_title.setText(usecpinfo.getTitle());
                holder.txt_validTime.setText("有效期至: "+usecpinfo.getEndDttmStr());
                holder.txt_limit.setText(usecpinfo.getDescribe());
                holder.txt_jine.setText(usecpinfo.getValue());
                // Both branches set the flag and the drawable, since a recycled row may carry the
                // previous coupon's check state. For example, with selectedCouponsId equal to B's
                // guid, row B shows u_check_on and every other row shows u_check_off.
                if(selectedCouponsId.equals(usecpinfo.getGuid())){
                    holder.box_select.setSelected(true);
                    holder.box_select.setBackgroundResource(R.drawable.u_check_on);
                }
                else{
                    holder.box_select.setSelected(false);
                    holder.box_select.setBackgroundResource(R.drawable.u_check_off);
                }
                // The coupon travels in the box's tag, so a tap acts on the coupon the row now
                // shows.
                holder.box_select.setTag(usecpinfo);
                holder.box_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UseCouponsInfo coupon = (UseCouponsInfo)v.getTag();
                        if(coupon != null){
                            // Tapping the checked box clears the choice to "". Only this row is
                            // redrawn.
                            if(v.isSelected()){
                                v.setSelected(false);
                                v.setBackgroundResource(R.drawable.u_check_off);
                                selectedCouponsId = "";
                            }
                            else{
                                v.setSelected(true);
                                v.setBackgroundResource(R.drawable.u_check_on);
                                // Choosing replaces any earlier guid, and the refresh below
                                // redraws the other rows. For example, with A checked, tapping B
                                // sets the id to B's guid and A comes back unchecked.
                                selectedCouponsId = coupon.getGuid();

                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
        return convertView;
    }
    /*************** 内部数据结构引用对象 *************/
    private class ViewHolder{
        TextView txt_title;
        TextView txt_validTime;
        TextView txt_limit;
        TextView txt_jine;
        CheckBox box_select;
    }
}
