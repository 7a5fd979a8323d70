/*
 * Shows a list of strings in a RecyclerView, each row with its 1-based number and the text. The
 * data comes in through setData.
 */
package com.up.uparking.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.ui.activity.ScanCodeActivity;

import java.util.ArrayList;

public class ScanCodeAdapter extends RecyclerView.Adapter<ScanCodeAdapter.ViewHold>{
    private ScanCodeActivity activity;
    private ArrayList<String> mData;
    private LayoutInflater inflater;


    public ScanCodeAdapter(ScanCodeActivity activity){
        this.activity=activity;
        inflater= LayoutInflater.from(activity);
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it. The row's layout parameters come from
        // the parent while RecyclerView does the attaching.
        View view=inflater.inflate(R.layout.scan_code_item,parent,false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        holder.content.setText(mData.get(position));
        // Evaluated left to right, so the number is added before the text is appended. Position 0
        // gives 1 and then "1：", not "01：".
        holder.tv_num.setText(position+1+"：");
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    public void setData(ArrayList<String> data){
        // A null argument is ignored and the previous data stays. Otherwise the list is kept by
        // reference, so later changes to it show after the next refresh.
        if(data==null)return;
        mData=data;
        notifyDataSetChanged();
    }


    class ViewHold extends RecyclerView.ViewHolder{

        TextView content;
        TextView tv_num;
        public ViewHold(View itemView) {
            super(itemView);
            content= (TextView) itemView.findViewById(R.id.content);
            tv_num= (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
