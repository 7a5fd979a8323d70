/*
 * Backs the list of helpers found by a search. Each row shows a helper's fee, order count, grade,
 * distance, name or phone and a round portrait, plus a select button. Rows live in mList, which
 * setList, addGrabOrderInfo, removeGrabOrderInfo and ClearList change; each of these calls
 * notifyDataSetChanged so the ListView asks getView again. Tapping a row's select button sends
 * that helper's user oid to UserControl.confirmGrabOrder. The result is shown as a toast, and on
 * success HomeActivity is asked to refresh.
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

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.GrabUserInfo;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名： HelperSearchAdapter ：<br />
 * 类描述：搜索抢单小哥列表AdapterListView item数据适配器 <br />
 */
public class HelperSearchAdapter extends BaseAdapter {
    private Context ctx;
    private List<GrabUserInfo> mList;
    /**
     * Created once per adapter and shared by the select listener of every row.
     */
    private UserControl userControl;
    /**
     * Built on MiniApp.mContext rather than on ctx, and used for every row that has a portrait
     * URL.
     */
    private ImageLoader iImageLoader;
    private double lat;
    private double lon;
    private String address;

	/**
	 * ctx inflates rows and decodes the default avatar, so it must stay valid for as long as the
	 * list is shown.
	 */
	public HelperSearchAdapter(Context context) {
		ctx = context;
		userControl = new UserControl(true, ctx);
		iImageLoader = new ImageLoader(MiniApp.mContext);
    }

	/**
	 * Keeps the caller's list object itself rather than a copy, so later add and remove calls
	 * change the caller's list too. A previous non-empty list is emptied first, and passing null
	 * makes getCount return 0.
	 */
	public void setList(List<GrabUserInfo> list) {
		if (mList != null && mList.size() > 0) {
			mList.clear();
        }
        mList = list;
        this.notifyDataSetChanged();
    }

	public List<GrabUserInfo> getList() {
        return mList;
    }

	/**
	 * Adds a helper only if no row has the same user oid, so the same helper shows once. For
	 * example, [A, B] plus another A still has two rows, while adding C gives three. grabOrderInfo
	 * and its user oid must be non-null when the list has items, because equals is called on that
	 * oid.
	 */
	public void addGrabOrderInfo(GrabUserInfo grabOrderInfo) {
        if (mList != null && mList.size() > 0) {
            boolean isExist = false;
            for (int i = 0; i < mList.size(); i++) {
				if (grabOrderInfo.getUserOid().equals(mList.get(i).getUserOid())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
				mList.add(grabOrderInfo);
            }
        } else {
            // A fresh list is made even when the old one is merely empty, which detaches the
            // adapter from any list passed to setList.
            mList = new ArrayList<GrabUserInfo>();
			mList.add(grabOrderInfo);
        }
        this.notifyDataSetChanged();
    }

	/**
	 * Removes only the first row whose user oid matches; breaking right after remove stops the
	 * loop from reading the shifted index. A null or empty list is left alone, but the view is
	 * still notified.
	 */
	public void removeGrabOrderInfo(GrabUserInfo grabOrderInfo) {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
				if (grabOrderInfo.getUserOid().equals(mList.get(i).getUserOid())) {
					mList.remove(i);
                    break;
                }
            }
        }
        this.notifyDataSetChanged();

    }

	public void setAddressInfo(String address, double lon, double lat) {
        this.address = address;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Empties the held list in place, which also empties the list object the caller gave to
     * setList.
     */
    public void ClearList() {
        if (mList != null && mList.size() > 0) {
			mList.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null list counts as zero rows, so the ListView can be drawn before any data arrives.
     */
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Row ids are just positions, so an id moves to another helper after an add or remove.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row brings its ViewHolder through the view tag, so findViewById runs only once
     * per inflated row. Each label is rewritten on every bind because a recycled row still shows
     * the previous item.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
			view = View.inflate(ctx, R.layout.helpersearch_item, null);
			holder.txt_nickName = (TextView) view.findViewById(R.id.txt_nickName);
			holder.txt_info = (TextView) view.findViewById(R.id.txt_info);
			holder.txt_fee = (TextView) view.findViewById(R.id.txt_fee);
			holder.txt_count = (TextView) view.findViewById(R.id.txt_count);
			holder.txt_score = (TextView) view.findViewById(R.id.txt_score);
			holder.txt_distance = (TextView) view.findViewById(R.id.txt_distance);
			holder.txt_select = (TextView) view.findViewById(R.id.txt_select);
			holder.img_portrait = (ImageView) view.findViewById(R.id.img_portrait);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
		GrabUserInfo grabUserInfo = mList.get(position);
		if (grabUserInfo != null) {
			// The item is kept on the select button so the listener reads the helper bound at
			// click time, not one captured when the row was first built.
			holder.txt_select.setTag(grabUserInfo);
			holder.txt_fee.setText(grabUserInfo.getParkFeeStr());
			holder.txt_count.setText("接单:" + grabUserInfo.getGrabCount() + "单");
			holder.txt_score.setText("评论:" + grabUserInfo.getGrabGrade());
			// A missing distance shows a dash placeholder instead of an empty label.
			if (StringUtil.isEmpty(grabUserInfo.getDistance())) {
				holder.txt_distance.setText("距离:--");
            } else {
				holder.txt_distance.setText("距离:" + grabUserInfo.getDistance());
            }
			// Falls back to the helper's phone number when no user name is set.
			if (StringUtil.isEmpty(grabUserInfo.getGrabUserName())) {
				holder.txt_nickName.setText(grabUserInfo.getGrabPhone());
            } else {
				holder.txt_nickName.setText(grabUserInfo.getGrabUserName());
            }
			// With a portrait URL the loader fills the image. Otherwise the bundled default avatar
			// is decoded and rounded here, so both cases look alike.
			if (!StringUtil.isEmpty(grabUserInfo.getGrabUserFace())) {
				iImageLoader.setRoundImageViewData(grabUserInfo.getGrabUserFace(), holder.img_portrait, 0);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.u_avator_default);
                if (bitmap != null) {
					holder.img_portrait.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
                }
            }
			// A new listener is set on each bind, replacing the one left from the row's previous
			// item.
			holder.txt_select.setOnClickListener(new View.OnClickListener() {

                @Override
				public void onClick(View v) {
					GrabUserInfo info = (GrabUserInfo) v.getTag();
                    if (info != null) {
						userControl.confirmGrabOrder(info.getUserOid(), new UserCallBack() {

                            @Override
							public void onConfirmGrabOrder(boolean falg, int status, String errMessage) {
								super.onConfirmGrabOrder(falg, status, errMessage);
                                if (falg) {
									ToastUtil.showToast(MiniApp.mContext, "已成功选定!");
									((HomeActivity) HomeActivity.getInstance()).refreshDispatch();
                                } else {
									ToastUtil.showToast(MiniApp.mContext, errMessage);
                                }
                            }
                        });
                    }
                }
            });
        }
        return view;
    }

    /**
     * Holds a row's child views; it is stored as the row's tag and read back when the row is
     * recycled.
     */
    private class ViewHolder {
		TextView txt_nickName; /* 昵称 */
		TextView txt_info; /* 信息内容 */
		TextView txt_fee; /* 佣金 */
		TextView txt_count; /* 接单数 */
		TextView txt_score; /* 评分 */
		TextView txt_distance; /* 距离 */
		TextView txt_select; /* 选定 */
		ImageView img_portrait; /* 小哥头像 */
    }
}
