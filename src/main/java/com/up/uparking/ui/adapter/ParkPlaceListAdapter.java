/*
 * Feeds a list view rows inflated from the parkplace_item layout and reuses each row through a
 * holder stored in its tag. The row count is fixed at ten and does not follow the list given to
 * setList. Rows are returned as inflated, with no item data bound to them.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.uparking.R;

import java.util.List;

public class ParkPlaceListAdapter  extends BaseAdapter {
    private List<String> mList = null;
    private String compareTime = "";
    private Context mContext;

    public ParkPlaceListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Empties the previously held list object, then keeps the new one by reference and asks the
     * view to redraw.
     */
    public void setList(List<String> list) {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always ten rows, whatever mList holds.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        // Null while no list has been set.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parkplace_item, null);
            ((ViewGroup)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        if(mList != null && !mList.isEmpty()){
        }
        return convertView;
    }

    private class Holder {
        TextView run_time;
        RelativeLayout layout_time,layout_msgTxt,layout_msgTone;
        LinearLayout layout_msgClub,layout_handle;
        ImageView img_avatar,img_gender,img_TxtType,img_ToneType,img_applyStatus;
        TextView txt_MsgTxtContent,txt_MsgClubApplyContent,txt_MsgToneContent,txt_MsgClubHandleContent,txt_MsgTonePlayCount;
        Button btn_accept,btn_refuse;
        View msgClub_line;
    }

}
