/*
 * Shows a grid of locally chosen parking lot photos plus an add tile, with at most six tiles in
 * total. The tile size is computed once from the device width, and every holder shares one layout
 * params object. The add tile starts a selection screen, whose reply can be fed back through
 * addList. A photo tile opens a full preview when tapped or removes itself through its delete
 * button. getList hands out the live list, so a caller who changes it must notify the adapter for
 * the grid to update.
 */
package com.up.uparking.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.uparking.R;
import com.up.uparking.ui.activity.ParkingLotImagePreviewActivity;
import com.up.uparking.ui.activity.ParkingLotImageSelectActivity;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater inflater = null;
    private Context mContext = null;
    private ImageLoader iLoader = null;
    private List<String> mList = new ArrayList<String>();

    private int img_width = 0;
    private RelativeLayout.LayoutParams params  = null;

    public ParkingLotImageAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        iLoader = new ImageLoader(mContext);
        // Fits four tiles across after 20 units of margin on each side and 16 of gaps; for
        // example, a width of 1080 gives (1080 - 40 - 16) / 4 = 256.
        img_width = (MiniApp.getDeviceWidth() - 20*2 - 16) / 4;
        params = new RelativeLayout.LayoutParams(img_width, img_width);
        params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
    }

    /**
     * Appends to the current photos rather than replacing them.
     */
    public void addList(List<String> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<String> getList(){
        return mList;
    }

    @Override
    public int getItemCount() {// one extra slot for the add button, at most 6 slots
        int col = 1;

        // For example, 3 photos give 4 tiles with the last one as the add tile, while 6 or more
        // photos give 6 tiles with no add tile and only the first six shown.
        if(mList.size() < 6){
            col = mList.size()+1;
        }else col = 6;
        return mList == null ? 1 : col;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout root's own layout params; the image size
        // comes from the shared params set in the holder.
        View view = inflater.inflate(R.layout.parkinglotimage_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            // Positions past the last photo are the add tile, which hides the delete button and
            // shows the add icon stretched to fill.
            if(mList == null || position >= mList.size()){
                ItemViewHolder holder_ = (ItemViewHolder)holder;
                holder_.btn_delete.setVisibility(View.GONE);
                holder_.img_bugs.setScaleType(ImageView.ScaleType.FIT_XY);
                holder_.img_bugs.setImageDrawable(ImageUtil.getDrawable(mContext, R.drawable.i2_img_add));
                holder_.layout_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ParkingLotImageSelectActivity.class);
                        // The selector gets a copy to add to. Its reply, the whole selection,
                        // reaches the hosting Activity's onActivityResult with request code 701.
                        intent.putStringArrayListExtra("imgArray", new ArrayList<String>(mList));
                        ((Activity)mContext).startActivityForResult(intent, 701);
                    }
                });
            }else{
                final String path = mList.get(position);
                ItemViewHolder holder_ = (ItemViewHolder)holder;
                holder_.img_bugs.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iLoader.setLocalImageViewData(path, holder_.img_bugs, 0);
                holder_.btn_delete.setVisibility(View.VISIBLE);
                // The delete and preview handlers read the position from the tag at click time and
                // check it against the list size, because removals shift later entries.
                holder_.btn_delete.setTag(position);
                holder_.btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (Integer)v.getTag();
                        if(i < mList.size()){
                            mList.remove(i);
                            // A full refresh rebinds every tile, so the tags after the removed
                            // photo get their new indexes, and the add tile returns once there are
                            // fewer than six photos.
                            notifyDataSetChanged();
                        }
                    }
                });
                holder_.layout_img.setTag(position);
                holder_.layout_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (Integer)v.getTag();
                        if(i < mList.size()){
                            Intent intent = new Intent(mContext, ParkingLotImagePreviewActivity.class);
                            intent.putExtra("position", i);
                            // The preview receives every path as an array, along with the tapped
                            // index to start from.
                            intent.putExtra("urlArray",mList.toArray(new String[mList.size()]));
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        Button btn_delete;
        ImageView img_bugs;
        RelativeLayout layout_img;
        public ItemViewHolder(View view){
            super(view);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
            img_bugs = (ImageView)view.findViewById(R.id.img_bugs);
            layout_img = (RelativeLayout) view.findViewById(R.id.layout_img);
            // Every holder gets the same params object, so every image is the same vertically
            // centered square.
            img_bugs.setLayoutParams(params);
        }
    }

}
