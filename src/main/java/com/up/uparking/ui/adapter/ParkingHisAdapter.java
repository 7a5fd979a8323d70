/*
 * Shows parking history records, one row per record, and opens the payment card screen for
 * finished records that have both entry and exit times. The owner sets, appends to or clears the
 * list, and each change redraws the view; getView reuses rows through a holder in the view tag.
 * For each record, the parking status decides the status text, which time range is shown, and
 * whether the row shows its arrow and responds to taps. The record is also stored in the row's
 * tag, and the tap handler reads it from there, so a reused row always acts on the record it
 * currently shows.
 */
package com.up.uparking.ui.adapter;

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
import com.up.uparking.bll.account.bean.BillInfoContext;
import com.up.uparking.bll.parking.bean.ParkingRecordInfo;
import com.up.uparking.ui.activity.PayCardActivity;

import java.util.List;

public class ParkingHisAdapter extends BaseAdapter {
    private Context ctx;
    private List<ParkingRecordInfo> mList;

    public ParkingHisAdapter(Context context){
        ctx = context;
    }

    /**
     * Empties the previously held list before keeping the new one by reference, so the old list
     * object is left empty.
     */
    public void setList(List<ParkingRecordInfo> list){
        if(mList != null && mList.size() > 0){
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<ParkingRecordInfo> list){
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
        if(convertView == null){
            holder = new ViewHolder();
            view = View.inflate(ctx,  R.layout.parkinghis_item, null);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_carId = (TextView) view.findViewById(R.id.txt_carId);
            holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.txt_price = (TextView) view.findViewById(R.id.txt_price);

            holder.ly_his = (LinearLayout) view.findViewById(R.id.ly_his);
            holder.img_next = (ImageView) view.findViewById(R.id.img_right);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The size check skips binding when the position has no record, which leaves the reused
        // row's old content in place.
        if(mList != null && mList.size() > position){
            ParkingRecordInfo info = mList.get(position);
            if(info != null){
                holder.ly_his.setTag(info);
                // Status 2 joins the booked start and end with "至", so for example "08:00" and
                // "10:00" become "08:00至10:00"; if either side is empty, "--" is shown instead.
                if(info.getParkingStatus() == 2){
                    holder.img_next.setVisibility(View.GONE);
                    holder.ly_his.setClickable(false);
                    holder.txt_status.setText("待支付");
                    if(StringUtil.isEmpty(info.getParkingBookingStartDttmStr()) || StringUtil.isEmpty(info.getParkingBookingEndDttmStr())){
                        holder.txt_time.setText("--");
                    }else{
                        StringBuffer sb = new StringBuffer();
                        sb.append(info.getParkingBookingStartDttmStr());
                        sb.append("至");
                        sb.append(info.getParkingBookingEndDttmStr());
                        holder.txt_time.setText(sb.toString());
                    }
                }else if(info.getParkingStatus() == 4){
                    // Status 4 uses the same pending label as status 2 but shows the actual entry
                    // and exit times instead of the booked ones.
                    holder.img_next.setVisibility(View.GONE);
                    holder.ly_his.setClickable(false);
                    holder.txt_status.setText("待支付");
                    if(StringUtil.isEmpty(info.getParkingInDttmStr()) || StringUtil.isEmpty(info.getParkingOutDttmStr())){
                        holder.txt_time.setText("--");
                    }else{
                        StringBuffer sb = new StringBuffer();
                        sb.append(info.getParkingInDttmStr());
                        sb.append("至");
                        sb.append(info.getParkingOutDttmStr());
                        holder.txt_time.setText(sb.toString());
                    }
                }else if(info.getParkingStatus() == 5){
                    // Status 5 rows are the only ones given a tap handler. They respond only when
                    // both entry and exit times exist; otherwise they show the booked range and
                    // stay inert.
                    holder.txt_status.setText("已完成");
                    if(StringUtil.isEmpty(info.getParkingInDttmStr()) || StringUtil.isEmpty(info.getParkingOutDttmStr())){
                        holder.img_next.setVisibility(View.GONE);
                        holder.ly_his.setClickable(false);
                        if(StringUtil.isEmpty(info.getParkingBookingStartDttmStr()) || StringUtil.isEmpty(info.getParkingBookingEndDttmStr())){
                            holder.txt_time.setText("--");
                        }else{
                            StringBuffer sb = new StringBuffer();
                            sb.append(info.getParkingBookingStartDttmStr());
                            sb.append("至");
                            sb.append(info.getParkingBookingEndDttmStr());
                            holder.txt_time.setText(sb.toString());
                        }
                    }else{
                        holder.img_next.setVisibility(View.VISIBLE);
                        holder.ly_his.setClickable(true);
                        // Both times are known on this path, so they are joined without the "--"
                        // fallback.
                        StringBuffer sb = new StringBuffer();
                        sb.append(info.getParkingInDttmStr());
                        sb.append("至");
                        sb.append(info.getParkingOutDttmStr());
                        holder.txt_time.setText(sb.toString());
                    }
                    holder.ly_his.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ParkingRecordInfo order = (ParkingRecordInfo)v.getTag();
                            if(order != null){
                                Intent i_pay = new Intent(ctx, PayCardActivity.class);
                                // The bill context carries the park name, fees and car number. It
                                // also carries the actual entry and exit times when both exist,
                                // otherwise the booked times when both of those exist, and
                                // otherwise no times at all.
                                BillInfoContext context = new BillInfoContext();
                                context.setParkName(order.getParkName());
                                context.setTotalFee(order.getTotalFee());
                                context.setCarNum(order.getCarNum());
                                context.setParkingParkingFee(order.getParkingParkingFee());
                                if(!StringUtil.isEmpty(order.getParkingInDttmStr()) && !StringUtil.isEmpty(order.getParkingOutDttmStr())){
                                    context.setParkingInDttmStr(order.getParkingInDttmStr());
                                    context.setParkingOutDttmStr(order.getParkingOutDttmStr());
                                    context.setParkingInDttm(order.getParkingInDttm());
                                    context.setParkingOutDttm(order.getParkingOutDttm());
                                }else if(!StringUtil.isEmpty(order.getParkingBookingStartDttmStr()) && !StringUtil.isEmpty(order.getParkingBookingEndDttmStr())){
                                    context.setParkingBookingStartDttmStr(order.getParkingBookingStartDttmStr());
                                    context.setParkingBookingEndDttmStr(order.getParkingBookingEndDttmStr());
                                    context.setParkingBookingStartDttm(order.getParkingBookingStartDttm());
                                    context.setParkingBookingEndDttm(order.getParkingBookingEndDttm());
                                }
                                // BillInfoContext must be Serializable or Parcelable for this
                                // putExtra overload to accept it. The car number is also sent as
                                // its own extra, and isRotate is always false from this screen.
                                i_pay.putExtra("billInfo",context);
                                i_pay.putExtra("carNum", order.getCarNum());
                                i_pay.putExtra("isRotate", false);
                                ctx.startActivity(i_pay);
                            }
                        }
                    });
                    // Registering the listener turns clickability back on, so it is set again from
                    // the arrow's visibility; this keeps rows that lack both times from
                    // responding.
                    holder.ly_his.setClickable(holder.img_next.getVisibility() == View.VISIBLE);
                }else{
                    // Any other status clears the labels and switches the row off; a listener left
                    // from an earlier binding stays attached, but the row is not clickable.
                    holder.img_next.setVisibility(View.GONE);
                    holder.ly_his.setClickable(false);
                    holder.txt_status.setText("");
                    holder.txt_time.setText("--");
                }
                // Name, car number and fee are filled for every status.
                holder.txt_name.setText(info.getParkName());
                holder.txt_carId.setText(info.getCarNum());
                holder.txt_price.setText(info.getTotalFee());

            }
        }
        return view;
    }

    /**
     * Holds the row's views; one is created per inflated row and kept in that row's tag.
     */
    private class ViewHolder {
        LinearLayout ly_his;
        ImageView img_next;
        TextView txt_name,txt_carId,txt_status,txt_time,txt_price;
    }
}
