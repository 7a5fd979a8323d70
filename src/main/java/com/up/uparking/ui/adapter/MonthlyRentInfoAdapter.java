/*
 * Lists monthly parking rentals, each row showing the park name with the carport number, the end
 * date, the car number and a pay button. Tapping pay opens MonthlyRentPayActivity with that
 * rental's id under the monthlyOid extra. It uses startActivityForResult with request code 9001,
 * so the hosting Activity gets the result. The list can be replaced, prepended to, appended to or
 * emptied, and each of these redraws the ListView.
 */
package com.up.uparking.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.MonthlyRentInfo;
import com.up.uparking.ui.activity.MonthlyRentPayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MonthlyRentInfoAdapter
 */
public class MonthlyRentInfoAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so add and addList work before setList; setList may still replace it
	 * with null.
	 */
	private List<MonthlyRentInfo> mList = new ArrayList<MonthlyRentInfo>();
	private Context ctx;

	public MonthlyRentInfoAdapter(Context context) {
		ctx = context;
	}

	/**
	 * Keeps the caller's list object; a previous non-empty list is emptied first.
	 */
	public void setList(List<MonthlyRentInfo> list) {
		if (mList != null && mList.size() > 0) {
			mList.clear();
		}
		mList = list;
		this.notifyDataSetChanged();
	}

	/**
	 * New rentals go to index 0, so [B, C] plus A gives [A, B, C]. A null list is replaced by a
	 * new list holding only the new item.
	 */
	public void add(MonthlyRentInfo info) {
		if (mList != null) {
			mList.add(0, info);
		} else {
			mList = new ArrayList<>();
			mList.add(info);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Appends at the end in the order given.
	 */
	public void addList(List<MonthlyRentInfo> list) {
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
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(ctx, R.layout.monthlyrentinfo_item, null);
			holder.txt_carportNumber = (TextView) view.findViewById(R.id.txt_carportNumber);
			holder.txt_timeout = (TextView) view.findViewById(R.id.txt_timeout);
			holder.txt_carNumber = (TextView) view.findViewById(R.id.txt_carNumber);
			holder.txt_pay = (TextView) view.findViewById(R.id.txt_pay);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final MonthlyRentInfo mInfo = mList.get(position);
		if (mInfo != null) {
			// The park name and carport number share one label, joined by a space.
			holder.txt_carportNumber.setText(mInfo.getParkName() + " " + mInfo.getCarportNumber());
			holder.txt_timeout.setText(mInfo.getEndDt());
			holder.txt_carNumber.setText(mInfo.getCarNumber());
			// The item is kept on the pay button so the listener pays for the rental the row shows
			// when tapped.
			holder.txt_pay.setTag(mInfo);

			holder.txt_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ctx must be an Activity, as the cast requires. The host gets the payment
					// screen's result under request code 9001.
					MonthlyRentInfo info = (MonthlyRentInfo) v.getTag();
					if (info != null) {
						Intent intent = new Intent(ctx, MonthlyRentPayActivity.class);
						intent.putExtra("monthlyOid", info.getId());
						((Activity) ctx).startActivityForResult(intent, 9001);
					}
				}
			});
		}
		return view;
	}

	private class ViewHolder {
		TextView txt_carportNumber; /* 车位信息 */
		TextView txt_timeout; /* 超时时间 */
		TextView txt_carNumber; /* 车牌号 */
		TextView txt_pay; /* 支付 */
	}
}
