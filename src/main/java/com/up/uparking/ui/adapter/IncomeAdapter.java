/*
 * Shows profit detail records, one row per record, with the bill info, balance and profit info in
 * three labels. The list is replaced, appended to or emptied through setList, addList and
 * ClearList, and each of these redraws the ListView.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.account.bean.ProfitDetailInfo;

import java.util.List;

/**
 * 文件名： IncomeAdapter ：<br />
 * 类描述：收入信息ListView item数据适配器 <br />
 */
public class IncomeAdapter extends BaseAdapter {
    private Context ctx;
    private List<ProfitDetailInfo> mList;

	public IncomeAdapter(Context context) {
		ctx = context;
    }

	/**
	 * Keeps the caller's list object itself; a previous non-empty list is emptied first.
	 */
	public void setList(List<ProfitDetailInfo> list) {
		if (mList != null && mList.size() > 0) {
			mList.clear();
        }
        mList = list;
        this.notifyDataSetChanged();
    }

	/**
	 * Appends another batch after the current rows, so setList must have set a non-null list
	 * first.
	 */
	public void addList(List<ProfitDetailInfo> list) {
		mList.addAll(list);
		this.notifyDataSetChanged();
	}

    public void ClearList() {
        if (mList != null && mList.size() > 0) {
			mList.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Reuses a recycled row's ViewHolder when one is passed in.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
			view = View.inflate(ctx, R.layout.income_item, null);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
		ProfitDetailInfo mProfitDetailInfo = mList.get(position);

		if (mProfitDetailInfo != null) {
			// The balance goes into txt_status and the profit info into txt_time.
			holder.txt_name.setText(mProfitDetailInfo.getBillInfo());
			holder.txt_status.setText(mProfitDetailInfo.getBillBalance());
			holder.txt_time.setText(mProfitDetailInfo.getBillProfitInfo());
        }
        return view;
    }

    private class ViewHolder {
		TextView txt_name; /* 流水名称 */
		TextView txt_status; /* 流水余额 */
		TextView txt_time; /* 流水时间 */
    }

}
