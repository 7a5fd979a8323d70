/*
 * Lists red packets still waiting to be claimed, with a claim button on each row. Tapping the
 * button sends the packet's oid to UserControl.pickupRedPackage. On success the callback toasts
 * the packet title and removes the row by oid. Once no rows are left, the hosting Activity is
 * finished, so ctx must be an Activity. setList, addList and ClearList manage the list and refresh
 * the view after each change.
 */
package com.up.uparking.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.PickupRedPackageBack;
import com.up.uparking.bll.user.bean.RedPackageListToPickup;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 待领取的红包列表
 */
public class RedPackageToPickupAdapter extends BaseAdapter {

    // 声明
    private List<RedPackageListToPickup> mList;
    private Context ctx;
    private UserControl userControl;

    public RedPackageToPickupAdapter(Context ctx) {
        // Starts with an empty list so addList and getView work before setList is called.
        this.mList = new ArrayList<RedPackageListToPickup>();
        this.ctx = ctx;
        // One UserControl, built from this context, serves every claim request made from the rows.
        this.userControl = new UserControl(true, this.ctx);
    }

    /**
     * 设置新数据源
     * @param list
     */
    public void setList(List<RedPackageListToPickup> list) {
        // A different old list object is emptied, then replaced by the caller's list by reference. Later
        // addList and remove calls change that caller's list.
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
    public void addList(List<RedPackageListToPickup> list) {
        // Appends to the end of the current list, which must not be null.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 清空数据
     */
    public void ClearList() {
        // Clears the current list in place and refreshes, keeping the same list object in use.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Null-checked because setList accepts a null list.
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
            convertView = View.inflate(this.ctx, R.layout.redpackagetopickup_item,null);// 引用IO项布局文件

            holder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
            holder.txt_desp = (TextView)convertView.findViewById(R.id.txt_desp);
            holder. txt_time = (TextView)convertView.findViewById(R.id.txt_time);
            holder.txt_pickup = (TextView)convertView.findViewById(R.id.txt_pickup);
            holder.img_bg = (ImageView)convertView.findViewById(R.id.img_bg_redpackage);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        RedPackageListToPickup redpackageinfo = this.mList.get(position);
        if (redpackageinfo != null) {
            holder.txt_title.setText(redpackageinfo.getTitle());
            holder.txt_desp.setText(redpackageinfo.getDesp());
            holder.txt_time.setText(redpackageinfo.getPublishDttmStr());

            // The record travels in the button's tag. When the row is recycled, the click claims
            // the record now shown, not the one bound first.
            holder.txt_pickup.setTag(redpackageinfo);
            holder.txt_pickup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final RedPackageListToPickup inf = (RedPackageListToPickup)v.getTag();
                    // A button with no record attached does nothing.
                    if(inf == null)return;

                    userControl.pickupRedPackage(inf.getOid(),new UserCallBack() {
                        @Override
                        public void onPickupRedPackage(boolean issuccess, int statuscode, String message, PickupRedPackageBack rb) {
                            // The base callback runs first. The outcome is then toasted through
                            // MiniApp.mContext: either the claimed title or the message passed to
                            // the callback.
                            super.onPickupRedPackage(issuccess, statuscode, message, rb);
                            if(issuccess){
                                ToastUtil.showToast(MiniApp.mContext,"已领取红包:"+inf.getTitle());
                                // Removing by oid rather than by the row's position stays correct
                                // even if the list changed after the row was bound.
                                remove(inf.getOid());
                            }else{
                                ToastUtil.showToast(MiniApp.mContext,message);
                            }
                        }
                    });
                }
            });
        }
        return convertView;
    }

    /**
     * Drops only the first entry whose oid equals the given one, so oid must be non-null. If none
     * matches, the list is unchanged but still refreshed. An empty result closes the screen, for
     * example after claiming the last of three packets.
     */
    private void remove(String oid) {
        for(int i = 0;i < mList.size();i++){
            RedPackageListToPickup model = mList.get(i);
            if(oid.equals(model.getOid())){
                mList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();

        if(mList.size() == 0)((Activity) ctx).finish();
    }

    /*************** 内部数据结构引用对象 *************/
    private class ViewHolder{
        TextView txt_title;
        TextView txt_desp;
        TextView txt_time;
        ImageView img_bg;
        TextView txt_pickup;
    }
}
