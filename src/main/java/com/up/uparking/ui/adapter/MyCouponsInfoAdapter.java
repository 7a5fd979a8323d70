/*
 * Lists the user's coupons, each row showing a title, an expiry line, a description and a value.
 * The list is replaced, prepended to, appended to or emptied through setList, add, addList and
 * ClearList, and each of these redraws the ListView. Rows have no click handling.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.MyCouponsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyCouponsInfoAdapter
 */
public class MyCouponsInfoAdapter extends BaseAdapter {
	/**
	 * Starts empty so add and addList work before setList.
	 */
	private List<MyCouponsInfo> mList = new ArrayList<MyCouponsInfo>();
	private Context ctx;

	public MyCouponsInfoAdapter(Context context) {
		ctx = context;
	}

	public void setList(List<MyCouponsInfo> list) {
		if (mList != null && mList.size() > 0) {
			mList.clear();
		}
		mList = list;
		this.notifyDataSetChanged();
	}

	/**
	 * The new coupon goes first, at index 0; a null list is replaced by a list holding only this
	 * item.
	 */
	public void add(MyCouponsInfo info) {
		if (mList != null) {
			mList.add(0, info);
		} else {
			mList = new ArrayList<>();
			mList.add(info);
		}
		this.notifyDataSetChanged();
	}

	public void addList(List<MyCouponsInfo> list) {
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
			view = View.inflate(ctx, R.layout.mycouponsinfo_item, null);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.txt_validTime = (TextView) view.findViewById(R.id.txt_validTime);
			holder.txt_limit = (TextView) view.findViewById(R.id.txt_limit);
			holder.txt_jine = (TextView) view.findViewById(R.id.txt_jine);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Skips binding when the list is null or has fewer items than position; the row then keeps
		// its old text.
		if (mList != null && mList.size() > position) {
			final MyCouponsInfo mInfo = mList.get(position);
			if (mInfo != null) {
				holder.txt_title.setText(mInfo.getTitle());
				// The end date string is shown after a fixed label prefix.
				holder.txt_validTime.setText("有效期至: " + mInfo.getEndDttmStr());
				holder.txt_limit.setText(mInfo.getDescribe());
				holder.txt_jine.setText(mInfo.getValue());
			}
		}
		return view;
	}

	private class ViewHolder {
		TextView txt_title; /* 标题 */
		TextView txt_validTime; /* 有效期 */
		TextView txt_limit; /* 限度 */
		TextView txt_jine; /* 金额 */
	}
}
