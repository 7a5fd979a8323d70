/*
 * Lists parking orders, one BillListInfo per row with park name, plate and fee, plus a
 * pending-payment label and in/out time span for status 4. setList, addList, ClearList and remove
 * change the list and then call notifyDataSetChanged. Tapping a row starts PayActivity for a
 * result with that order's parkingOid, and remove drops an order by the same id.
 */
package com.up.uparking.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.BillListInfo;
import com.up.uparking.ui.activity.PayActivity;

import java.util.List;

/**
 * @Title: BillListAdapter.java
 * @Package com.up.uparking.ui.adapter
 * @Description: 订单信息
 */
public class BillListAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * Null until setList; getCount counts that as 0.
     */
    private List<BillListInfo> mList;

    public BillListAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setList(List<BillListInfo> list) {
        // Clearing in place empties any list given to an earlier call.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<BillListInfo> list) {
        // Needs mList set and non-null; it appends into the caller's list.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void ClearList() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public void remove(String parkingOid) {
        // A linear scan that removes only the first row whose parkingOid matches. parkingOid must
        // not be null, since equals is called on it. If nothing matches, the list is unchanged but
        // the view is still notified.
        for (int i = 0; i < mList.size(); i++) {
            if (parkingOid.equals(mList.get(i).getParkingOid())) {
                mList.remove(i);
                break;
            }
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
        // Recycled rows reuse the holder kept in the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.billlist_item, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_carId = (TextView) convertView.findViewById(R.id.txt_carId);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.ly_his = (LinearLayout) convertView.findViewById(R.id.ly_his);
            holder.img_next = (ImageView) convertView.findViewById(R.id.img_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Skips binding for a null list or an out-of-range position.
        if (mList != null && mList.size() > position) {
            BillListInfo o = mList.get(position);
            if (o != null) {
                // The order is kept on the row layout and read back in the click handler, so a
                // recycled row opens payment for the order it shows.
                holder.ly_his.setTag(o);
                // Only status 4 sets the status text, time and arrow. For any other status the
                // status text and time are cleared.
                if (o.getParkingStatus() == 4) {
                    holder.img_next.setVisibility(View.VISIBLE);
                    holder.ly_his.setClickable(false);
                    holder.txt_status.setText("待支付");

                    // Both times must be non-empty to show "<in>至<out>"; otherwise "--" is shown.
                    if (!StringUtil.isEmpty(o.getParkingInDttmStr()) && !StringUtil.isEmpty(o.getParkingOutDttmStr())){
                        holder.txt_time.setText(o.getParkingInDttmStr() + "至" + o.getParkingOutDttmStr());
                    } else {
                        holder.txt_time.setText("--");
                    }
                } else {
                    holder.txt_status.setText("");
                    holder.txt_time.setText("");
                }

                holder.txt_name.setText(o.getParkName());
                holder.txt_carId.setText(o.getParkingCarNumber());
                holder.txt_price.setText(o.getParkingFee());
                holder.ly_his.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BillListInfo o = (BillListInfo) v.getTag();
                        if (o != null) {
                            // Only the order id is passed. ctx must be an Activity for the cast,
                            // and the host's onActivityResult receives request code 8001.
                            Intent intent = new Intent(ctx, PayActivity.class);
                            intent.putExtra("parkingOid", o.getParkingOid());
                            ((Activity) ctx).startActivityForResult(intent, 8001);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView txt_name;
        TextView txt_carId;
        TextView txt_status;
        TextView txt_time;
        TextView txt_price;
        LinearLayout ly_his;
        ImageView img_next;
    }
}
