/*
 * Lists the parking lots that match a filter in a picker screen; tapping a row returns that lot's
 * name and id to the screen's caller and closes the picker. The list arrives through setList or is
 * emptied with ClearList, and either call redraws the view; rows are reused through a holder in
 * the view tag. The constructor's context must be the picker Activity itself, because the tap
 * handler casts it to Activity to set the result and finish.
 */
package com.up.uparking.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.FilterParkinglotInfo;

import java.util.List;

public class ParkingLotFilterAdapter extends BaseAdapter {
    private List<FilterParkinglotInfo> mList;
    private Context ctx;

    public ParkingLotFilterAdapter(Context context){
        ctx = context;
    }
    /**
     * Empties the previously held list before keeping the new one by reference.
     */
    public void setList(List<FilterParkinglotInfo> list){
        if(mList != null && mList.size() > 0){
            mList.clear();
        }
        mList = list;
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
            view = View.inflate(ctx,  R.layout.parkinglotfilter_item, null);
            holder.txt_parkinglotName = (TextView) view.findViewById(R.id.txt_parkinglotName);
            holder.layout_parkinglot = (LinearLayout) view.findViewById(R.id.layout_parkinglot);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        FilterParkinglotInfo info = mList.get(position);
        if(info != null){
            // The lot goes in the row's tag so that a reused row's handler returns the lot it
            // currently shows.
            holder.layout_parkinglot.setTag(info);
            holder.txt_parkinglotName.setText(info.getParkinglotName());
            holder.layout_parkinglot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterParkinglotInfo info = (FilterParkinglotInfo) v.getTag();
                    if(info!=null){
                        // Sends back "parkingName" and "parkingId" with RESULT_OK, which the
                        // calling screen receives in its onActivityResult.
                        Intent intent = new Intent();
                        intent.putExtra("parkingName", info.getParkinglotName());
                        intent.putExtra("parkingId", info.getParkinglotId());
                        ((Activity)ctx).setResult(Activity.RESULT_OK,intent);
                        ((Activity)ctx).finish();
                    }
                }
            });
        }
        return view;
    }

    private class ViewHolder {
        TextView txt_parkinglotName;
        LinearLayout layout_parkinglot;
    }
}
