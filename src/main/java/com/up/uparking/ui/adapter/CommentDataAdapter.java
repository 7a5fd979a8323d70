/*
 * Shows reason strings that the user taps to pick or unpick, recording picks by trimmed text in
 * mSelectedList, which getSelectReason joins into one string. setList copies the given strings and
 * drops earlier picks. getView restyles each row from the pick list on every bind and flips the
 * pick on tap.
 */
package com.up.uparking.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;

import java.util.ArrayList;
import java.util.List;

public class CommentDataAdapter extends BaseAdapter {
	private List<String> mList = new ArrayList<String>();
	private List<String> mSelectedList = new ArrayList<String>();
	private Context ctx;
	
	public CommentDataAdapter(Context ctx) {
		this.ctx = ctx;
	}
	
	@SuppressWarnings("unchecked")
	public void setList(List<String> d) {
		// The strings are copied into this adapter's own list, so later changes to d do not show
		// here, and all earlier picks are dropped.
		int i = 0;
		if (mList != null && mList.size() > 0) {
			this.mList.clear();
		}
		
		if (mSelectedList != null && mSelectedList.size() > 0) {
			this.mSelectedList.clear();
		}
		
		while (i < d.size()) {
			this.mList.add(d.get(i));
			i++;
		}
		notifyDataSetChanged();
	}

	public void ClearList() {
		// Only the shown list is emptied; mSelectedList keeps its entries, so getSelectReason
		// still returns earlier picks.
		if (mList != null && mList.size() > 0) {
			this.mList.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Joins picks with ";" in the order they were tapped, with no trailing separator: picks "a"
	 * then "b" give "a;b", and no picks give "".
	 */
	public String getSelectReason(){
		StringBuilder reason = new StringBuilder();
		for(int i=0;i<mSelectedList.size();i++){
			if(i==mSelectedList.size()-1){
				reason.append(mSelectedList.get(i));
			}else{
				reason.append(mSelectedList.get(i));
				reason.append(";");
			}
		}
		return reason.toString();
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		String data;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.commentdata_item, null);
			holder.txt_reason = (TextView) convertView.findViewById(R.id.txt_reason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		data = mList.get(position);
		if (!StringUtil.isEmpty(data)) {
			holder.txt_reason.setText(data);
			// Each bind redraws the row in the style matching whether its text is picked.
			boolean picked = mSelectedList.contains(data.trim());
			holder.txt_reason.setSelected(picked);
			holder.txt_reason.setBackgroundResource(picked ? R.color.u_red : R.color.font_gray3);
			holder.txt_reason.setTextColor(ImageUtil.getColor(MiniApp.mContext, picked ? R.color.white : R.color.black3));
			holder.txt_reason.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					boolean isAdd = false;
					// The view's selected flag decides which way the tap goes, and each bind sets
					// that flag from mSelectedList, so look and list stay in step across recycled
					// rows.
					if (v.isSelected()) {
						v.setSelected(false);
						TextView txt = null;
						v.setBackgroundResource(R.color.font_gray3);
						txt = (TextView) v;
						txt.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.black3));
						// Picks are keyed by trimmed text, so two rows whose text trims to the
						// same value share one pick.
						String s = txt.getText().toString().trim();
						for(int i=0;i<mSelectedList.size();i++){
							if(s.equals(mSelectedList.get(i))){
								mSelectedList.remove(i);
								break;
							}
						}
					} else {
						v.setSelected(true);
						TextView txt = null;
						v.setBackgroundResource(R.color.u_red);
						txt = (TextView) v;
						txt.setTextColor(ImageUtil.getColor(MiniApp.mContext, R.color.white));

						String s = txt.getText().toString().trim();
						//判断是否重复添加
						for(int i=0;i<mSelectedList.size();i++){
							if(s.equals(mSelectedList.get(i))){
								isAdd = true;
								break;
							}
						}
						
						// The duplicate scan keeps each text at most once, so removing its single
						// entry on unpick is enough to clear it.
						if(!isAdd){
							mSelectedList.add(s);
						}
					}
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		TextView txt_reason;
	}

}
