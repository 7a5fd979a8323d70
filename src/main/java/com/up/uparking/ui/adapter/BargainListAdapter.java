/*
 * Backs the list of people who helped bargain, one row per BargainListInfo with a name, fee, time
 * and avatar. setList swaps in the caller's list and ClearList empties it, both followed by
 * notifyDataSetChanged. getView reuses rows through a ViewHolder, prefers the nickname over the
 * phone, and shows a loaded avatar or else a rounded default image.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.BargainListInfo;

import java.util.List;

/**
 * @Title: BargainListAdapter.java
 * @Package com.up.uparking.ui.adapter
 * @Description: 我的--帮砍信息
 */
public class BargainListAdapter extends BaseAdapter {

    private Context ctx;
    private List<BargainListInfo> mList = null;
    /**
     * One loader per adapter, shared by all rows.
     */
    private ImageLoader imageLoader = null;

    public BargainListAdapter(Context ctx) {
        this.ctx = ctx;
        imageLoader = new ImageLoader(ctx);
    }

    public void setList(List<BargainListInfo> mList) {
        // Clearing the old list in place also empties the list passed to an earlier call.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void ClearList() {
        // Keeps the same list object, now empty, so a later addition would still land in the
        // caller's list.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, the state before any setList, counts as empty.
        return mList == null ? 0 : mList.size();

    }

    @Override
    public Object getItem(int position) {
        // No null or bounds check here, so a null list throws.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.bargainlist_item, null);
            holder.txt_nickName = (TextView) convertView.findViewById(R.id.txt_nickName);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guards against a null list or a position past its end; the recycled view is then
        // returned with its old contents.
        if (mList != null && mList.size() > position) {
            BargainListInfo info = mList.get(position);
            if (info != null) {
                // The nickname is shown when non-empty; otherwise the phone number is shown.
                if (!StringUtil.isEmpty(info.getBargainNickname())){
                    holder.txt_nickName.setText(info.getBargainNickname());
                } else {
                    holder.txt_nickName.setText(info.getBargainPhone());
                }
                holder.txt_price.setText(info.getBargainFee());
                holder.txt_time.setText(info.getBargainDttm());
                // Recycled rows keep their old image, so each branch sets the avatar: the URL goes
                // to the loader, or the default drawable is decoded and rounded.
                if (!StringUtil.isEmpty(info.getBargainAvatar())) {
                    imageLoader.setRoundImageViewData(info.getBargainAvatar(), holder.img_avatar, 0);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.u_avator_default);
                    // If decoding fails, the view keeps whatever image it last showed.
                    if (bitmap != null) {
                        holder.img_avatar.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
                    }
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView txt_nickName;
        TextView txt_price;
        TextView txt_time;
        ImageView img_avatar;
    }
}
