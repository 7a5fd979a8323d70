/*
 * Shows past map search strings, one text row each. The rows come from a list passed in at
 * construction and held by reference, with no setter; the adapter only redraws when
 * notifyDataSetChanged is called on it.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;

import java.util.List;

public class MapSearchHistoryAdapter extends BaseAdapter {
	Context context = null;
	List<String> hisList = null;
	LayoutInflater inflater = null;

	public MapSearchHistoryAdapter(Context context, List<String> lst) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.hisList = lst;
	}

	@Override
	public int getCount() {
		return hisList == null ? 0 : hisList.size();
	}

	@Override
	public Object getItem(int i) {
		// A null list gives null here instead of throwing.
		return hisList == null ? null : hisList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup parent) {
		MyHolder holder = null;
		if (v == null) {
			holder = new MyHolder();
			v = inflater.inflate(R.layout.item_listview_search_history, null);
			holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
			v.setTag(holder);
		} else {
			holder = (MyHolder) v.getTag();
		}

		if (hisList != null) {
			String item = hisList.get(i);
			// Null or empty entries are not written to the label.
			if (!StringUtil.isEmpty(item)) {
				holder.tv_name.setText(item);
			}
		}

		return v;
	}

	class MyHolder {
		TextView tv_name;
	}
}
