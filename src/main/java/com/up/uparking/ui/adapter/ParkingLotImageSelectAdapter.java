/*
 * Backs a four-column RecyclerView grid of local images where the user can tick images and open
 * any one in ParkingLotImagePreviewActivity. The paths to show come from setList. Ticked paths
 * live in mSelectList, which can start as the list given to the constructor and is read back
 * through getSelectList. onBindViewHolder draws each cell's tick from mSelectList via isSelected,
 * and the tick's click listener adds or removes that path. Every cell's image view shares one
 * square LayoutParams built in the constructor.
 */
package com.up.uparking.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.ui.activity.ParkingLotImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotImageSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 声明
    private LayoutInflater inflater;
    private Context mContext;
    private ImageLoader iLoader;
    /**
     * Paths of all images shown. It is null until setList is called, so getItemCount reports 0
     * before then.
     */
    private List<String> mList;
    /**
     * Ticked image paths, in the order they were ticked. The click listener adds a path only once,
     * and refuses to add while the list holds exactly nine.
     */
    private List<String> mSelectList;
    private int img_width;
    /**
     * One LayoutParams object shared by the image view of every cell. It makes the image an
     * img_width square, centred vertically in its RelativeLayout parent.
     */
    private RelativeLayout.LayoutParams params;

    public ParkingLotImageSelectAdapter(Context context,List<String> list) {
        this.inflater = null;
        this.mContext = null;
        this.iLoader = null;
        this.mList = null;

        // Starts as an empty list so getSelectList and isSelected work even when no initial
        // selection is passed.
        this.mSelectList = new ArrayList<String>();
        this.img_width = 0;
        this.params = null;

        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
        this.iLoader = new ImageLoader(this.mContext);

        // 减去间隔后均分为4列
        this.img_width = (MiniApp.getDeviceWidth() - 36 - 16) / 4;
        // The cell side is (device width − 36 − 16) / 4 using integer division. For a width of
        // 1080 that is (1080 − 52) / 4 = 257, and this square is applied to every image.
        this.params = new RelativeLayout.LayoutParams(this.img_width, this.img_width);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // A non-empty initial selection is kept by reference, so ticks and unticks change the
        // caller's list too. A null or empty list leaves the fresh empty list in place.
        if (list != null && list.size() > 0) {
            this.mSelectList = list;
        }
    }
    /**
     * 设置数据源
     * @param list
     */
    public void setList(List<String> list) {
        // The previous list object is emptied before it is replaced, so anyone still holding it
        // sees it cleared. The new list is then used by reference.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = list;
        notifyDataSetChanged();// 刷新数据源
    }
    /**
     * 取得选中的图片路径
     * @return
     */
    public List<String> getSelectList() {
        return this.mSelectList;
    }
    /**
     * 获取列表项个数
     * @return
     */
    @Override
    public int getItemCount() {
        return this.mList == null ? 0 : this.mList.size();
    }
    /**
     * 取得指定索引结点的原始ID
     * @param position 数据索引
     * @return ID值
     */
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items move.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ParkingLotImageSelectAdapter.ItemViewHolder) {
            // Binds nothing when the list is null or the position lies past its end.
            if (this.mList != null && position < this.mList.size()) {
                String imgUrl = this.mList.get(position);
                this.iLoader.setLocalImageViewData(imgUrl,((ParkingLotImageSelectAdapter.ItemViewHolder)viewHolder).img_bugs,0);

                // 选择标记
                ((ParkingLotImageSelectAdapter.ItemViewHolder)viewHolder).img_radio.setTag(imgUrl);
                ((ParkingLotImageSelectAdapter.ItemViewHolder)viewHolder).img_radio.setBackgroundResource(R.drawable.i2_img_n);
                ((ParkingLotImageSelectAdapter.ItemViewHolder)viewHolder).img_radio.setSelected(false);
                // The tick is first reset to the unticked drawable because holders are recycled;
                // without the reset a reused cell would keep the tick of the image it showed
                // before. Only then is it set again if this path is in mSelectList.
                if (this.isSelected(imgUrl)) {
                    ((ParkingLotImageSelectAdapter.ItemViewHolder)viewHolder).img_radio.setBackgroundResource(R.drawable.i2_img_y);
                    ((ParkingLotImageSelectAdapter.ItemViewHolder)viewHolder).img_radio.setSelected(true);
                }
                // 选中事件
                ((ParkingLotImageSelectAdapter.ItemViewHolder)viewHolder).img_radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is read from the tag set during binding. After recycling, the
                        // click therefore acts on the image now shown, not on the one bound when
                        // the listener was made.
                        String selimgUrl = (String)v.getTag();
                        if (!StringUtil.isEmpty(selimgUrl)) {
                            boolean flag = false;
                            ImageView imgRadio = (ImageView)v;
                            // The view's selected flag mirrors whether the path is in mSelectList.
                            // Unticking removes just the first matching entry.
                            if (imgRadio.isSelected()) {
                                imgRadio.setBackgroundResource(R.drawable.i2_img_n);
                                imgRadio.setSelected(false);
                                for (int i = 0; i < mSelectList.size(); i++) {
                                    if (selimgUrl.equals(mSelectList.get(i))) {
                                        mSelectList.remove(i);
                                        break;
                                    }
                                }
                            } else {
                                // With exactly nine ticked, a further tick only shows a toast and
                                // leaves both the view and the list unchanged. For example, a
                                // tenth tap adds nothing.
                                if (mSelectList.size() == 9) {
                                    ToastUtil.showToast(mContext,"仅允许选择9张图片!");
                                } else {
                                    imgRadio.setBackgroundResource(R.drawable.i2_img_y);
                                    imgRadio.setSelected(true);
                                    // Scans for the path so it is never added twice, for example
                                    // when it was already in the initial selection.
                                    for (int i = 0; i < mSelectList.size(); i++) {
                                        if (selimgUrl.equals(mSelectList.get(i))) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                    if (!flag) {
                                        mSelectList.add(selimgUrl);
                                    }
                                }
                            }
                        }
                    }
                });

                // 查看图片
                ((ParkingLotImageSelectAdapter.ItemViewHolder)viewHolder).layout_img.setTag(imgUrl);
                ((ParkingLotImageSelectAdapter.ItemViewHolder)viewHolder).layout_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String selimgUrl = (String)v.getTag();
                        if (!StringUtil.isEmpty(selimgUrl)) {
                            // 查看图片
                            Intent intent = new Intent(mContext, ParkingLotImagePreviewActivity.class);
                            // The preview gets a one-element array holding only this path, with
                            // index 0 as the starting image.
                            intent.putExtra("position",0);
                            intent.putExtra("urlArray",new String[]{selimgUrl});
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
    }
    /**
     * 创建列表项UI视图
     * @param viewGroup 模式视图父容器
     * @param itemType 列表项类型：可能多种类型
     * @return UI视图对象
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Inflated without a parent. The view holder then gives the image view its shared square
        // size.
        View view = this.inflater.inflate(R.layout.parkinglotimageselect_item,null);
        return new ParkingLotImageSelectAdapter.ItemViewHolder(view);
    }
    /**
     * 判断此图片是否已经加入
     * @param imgUrl 图片路径
     */
    private boolean isSelected(String imgUrl) {
        // A linear scan calling equals on imgUrl, so imgUrl must not be null.
        boolean flag = false;
        for (int i = 0; i < this.mSelectList.size(); i++) {
            if (imgUrl.equals(this.mSelectList.get(i))) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    /********************* 内部类 ****************************/
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_radio; // 选择标记
        ImageView img_bugs; // 图片
        RelativeLayout layout_img;// 图片容器

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.img_radio = (ImageView)itemView.findViewById(R.id.img_radio);// 选择标记
            this.img_bugs = (ImageView)itemView.findViewById(R.id.img_bugs);// 图片
            this.layout_img = (RelativeLayout)itemView.findViewById(R.id.layout_img);// 图片容器
            // Sets the same LayoutParams instance on every cell's image, so all images are
            // img_width squares.
            this.img_bugs.setLayoutParams(params);
        }
    }
}
