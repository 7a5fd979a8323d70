/*
 * Fills a ListView with AMap POI search results, one row per PoiItem. Each row shows the title
 * and, when the item has any, the name of its first sub-POI. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.SubPoiItem;
import com.up.uparking.R;

import java.util.List;

public class PoiListAdapter extends BaseAdapter{

	private List<PoiItem> list;
	private Context ctx;
	
	public PoiListAdapter(Context ctx,List<PoiItem> list){
		this.ctx=ctx;
		this.list=list;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor is used directly, so it must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(ctx, R.layout.listview_item, null);
			holder.poititle=(TextView)convertView.findViewById(R.id.poititle);
			holder.gridview_item=(TextView)convertView.findViewById(R.id.gridview_item);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		PoiItem poiItem=list.get(position);
		holder.poititle.setText(poiItem.getTitle());
		
		// A row without sub-POIs hides the second text. Setting visibility both ways matters
		// because a recycled row may still show a previous item's sub-name.
		if(poiItem.getSubPois().size()>0){
			SubPoiItem item=poiItem.getSubPois().get(0);			
			holder.gridview_item.setText(item.getSubName());
			holder.gridview_item.setVisibility(View.VISIBLE);
		}else{
			holder.gridview_item.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	
	private class ViewHolder{
		private TextView poititle;
		private TextView gridview_item;
	}

}
