/*
 * Backs a list of wallet bill entries that the owner sets with setList, appends to with addList or
 * empties with ClearList, and each of these calls redraws the view. getView reuses row views
 * through a holder kept in the view tag and fills four text fields from the entry at that
 * position. The amount is colored by bill direction. The adapter keeps the caller's list object
 * rather than a copy, so later changes to that list show up on the next redraw.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up.common.utils.image.ImageUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.WalletDetailInfo;

import java.util.List;

public class PackageAdapter extends BaseAdapter {

    private Context ctx;
    private List<WalletDetailInfo> mList;

    public PackageAdapter(Context context){
        ctx = context;
    }

    /**
     * Empties the previously held list object before switching to the new one, so a caller still
     * holding the old list finds it empty.
     */
    public void setList(List<WalletDetailInfo> list){
        if(mList != null && mList.size() > 0){
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<WalletDetailInfo> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void ClearList(){
        if(mList != null && mList.size() > 0){
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero rows until a list has been set.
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
        View view;
        final ViewHolder holder;
        // A null convertView means no row is free for reuse, so the layout is inflated and its
        // text views are looked up once; later calls take them from the holder in the tag.
        if(convertView == null){
            holder = new ViewHolder();
            view = View.inflate(ctx,  R.layout.package_item, null);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.txt_detail = (TextView) view.findViewById(R.id.txt_detail);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        WalletDetailInfo info = mList.get(position);
        if(info != null){
            holder.txt_name.setText(info.getBillInfo());
            holder.txt_status.setText(info.getBillBalance());
            // Direction 1 paints the amount red and direction 2 paints it green; any other value
            // leaves the text color as the row last had it.
            if(info.getBillDirection() == 1){
                holder.txt_status.setTextColor(ImageUtil.getColor(ctx,R.color.red_color));
            }else if(info.getBillDirection() == 2){
                holder.txt_status.setTextColor(ImageUtil.getColor(ctx,R.color.green_color));
            }
            holder.txt_time.setText(info.getBillStartDttmStr());
            holder.txt_detail.setText(info.getBillDescription());
        }
        return view;
    }

    private class ViewHolder {
        TextView txt_name,txt_status,txt_time,txt_detail;
    }
}
