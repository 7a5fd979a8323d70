/*
 * Backs a list of vehicle plates. The row whose plate matches the stored default gets a red "
 * (默认车牌)" suffix, and each other row gets a set-as-default button. defCarNum caches the default
 * read through UserControl, and each path that changes the default writes both the store and this
 * cache: adding the first car, tapping set, or deleting the default car. getView compares rows
 * against the cache, so it must be current before notifyDataSetChanged. Edit mode swaps the set
 * button for a delete button, and deleting goes through a confirm dialog, a server call, and then
 * local removal.
 */
package com.up.uparking.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.edit.EditAndTextUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CarInfo;
import com.up.uparking.bll.user.bean.DeleteCarBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class CarInfoAdapter extends BaseAdapter {
    /**
     * setList stores the caller's list itself, so later add, remove and default changes here
     * mutate that same list object.
     */
    private List<CarInfo> mList = new ArrayList<CarInfo>();
    private Context ctx;
    private boolean isEdit = false;
    /**
     * An empty string means no default plate is known, and every default check treats it that way.
     */
    private String defCarNum = "";
    private UserControl userControl;

    public CarInfoAdapter(Context context) {
        this.ctx = context;
        userControl = new UserControl(true, ctx);
        // Read once here; setList and deleteCar read it again from the store.
        defCarNum = userControl.getDefaultCarNum();
    }

    public void setList(List<CarInfo> list) {
        // The old list is emptied before the reference is replaced.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        // Read again: CarListActivity stores a new default just before it sets the list.
        defCarNum = userControl.getDefaultCarNum();
        notifyDataSetChanged();
    }

    public List<CarInfo> getList() {
        return mList;
    }

    public void add(CarInfo carInfo) {
        if (mList != null) {
            // New cars go to the top, at index 0, which deleteCar later relies on when it picks a
            // replacement default.
            mList.add(0, carInfo);
        }
        else {
            mList = new ArrayList<CarInfo>();
            mList.add(carInfo);
        }

        // A size of 1 after the insert means the list was empty, so the first car becomes the
        // default automatically.
        if (mList.size() == 1) {
            carInfo.setDefault(true);
            userControl.saveDefaultCarNum(carInfo.getCarNumber());
            defCarNum = carInfo.getCarNumber();
        }

        notifyDataSetChanged();
    }

    public void addList(List<CarInfo> list) {
        // Appends at the end in the given order, unlike add, which prepends.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void ClearList() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public boolean isEditStatus() {
        return isEdit;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when rows are removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Recycled rows reuse the holder kept in the view tag, which avoids repeated findViewById
        // calls.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(ctx, R.layout.carinfo_item, null);
            holder.txt_carId = (TextView) convertView.findViewById(R.id.txt_carId);
            holder.txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);
            holder.txt_set = (TextView) convertView.findViewById(R.id.txt_set);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CarInfo carInfo = mList.get(i);
        if (carInfo != null) {
            // Rendering also writes the model's default flag, so each bound row's isDefault
            // follows defCarNum.
            if (!StringUtil.isEmpty(defCarNum) && defCarNum.equals(carInfo.getCarNumber())) {

                carInfo.setDefault(true);

                String carNum = carInfo.getCarNumber() + " (默认车牌)";

                int indexStart = carNum.indexOf(" (默认车牌)");
                // 7 is the length of " (默认车牌)", so the span covers only the suffix; for a
                // 6-character plate, the span runs from 6 to 13, the end of the string.
                int indexEnd = indexStart + 7;

                SpannableStringBuilder builder = EditAndTextUtil.foreColor(indexStart, indexEnd, carNum, ImageUtil.getColor(ctx, R.color.u_red));
                holder.txt_carId.setText(builder);

            }
            else {
                carInfo.setDefault(false);
                holder.txt_carId.setText(carInfo.getCarNumber());
            }

            // INVISIBLE rather than GONE keeps both buttons' space reserved, so the row layout
            // does not jump between modes.
            if (isEdit) {
                holder.txt_delete.setVisibility(View.VISIBLE);
                holder.txt_set.setVisibility(View.INVISIBLE);
            }
            else {
                holder.txt_delete.setVisibility(View.INVISIBLE);
                // The default row hides its set button, since it is already the default.
                if (!StringUtil.isEmpty(defCarNum) && defCarNum.equals(carInfo.getCarNumber())) {
                    holder.txt_set.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.txt_set.setVisibility(View.VISIBLE);
                }
            }

            // The plate is read from the tag at click time, so a recycled view acts on the row it
            // was last bound to.
            holder.txt_set.setTag(carInfo.getCarNumber());
            holder.txt_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String tag = (String) view.getTag();
                    if (!StringUtil.isEmpty(tag)) {
                        userControl.saveDefaultCarNum(tag);
                        defCarNum = tag;

                        CarInfo temp;
                        // Every non-null row's flag is rewritten, so at most the rows with this
                        // plate are marked default.
                        for (int j = 0; j < mList.size(); j++) {
                            temp = mList.get(j);
                            if (temp != null) {
                                if (temp.getCarNumber().equals(tag)) {
                                    mList.get(j).setDefault(true);
                                }
                                else {
                                    mList.get(j).setDefault(false);
                                }
                            }

                        }

                        // The redraw moves the red suffix and the set buttons to the new default.
                        notifyDataSetChanged();
                    }

                }
            });

            // Deletion is keyed by car id, not by plate.
            holder.txt_delete.setTag(carInfo.getCarId());
            holder.txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    if (!StringUtil.isEmpty(tag)) {
                        deleteDialog(tag);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Both fields are replaced on each deleteDialog call and only hold the latest dialog.
     */
    Dialog exitdialog;
    MyDialog.Builder exitBuilder = null;

    private void deleteDialog(final String carId) {

        exitBuilder = new MyDialog.Builder(ctx);
        exitBuilder
                .setNegativeButton("否", new DialogInterface.OnClickListener() {// 设置取消按钮

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {// 设置确定按钮

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A rapid second tap returns before dismiss, so the dialog stays open and
                        // no second request is sent.
                        if (CheckUtil.isFastDoubleClick()) {
                            return;
                        }

                        dialog.dismiss();

                        //调用服务器进行删除车辆
                        userControl.deleteCar(carId, new UserCallBack() {
                            // Only a successful server delete changes the local list; on failure,
                            // the row stays and no message is shown.
                            @Override
                            public void onDeleteCar(boolean status, int code, String message, DeleteCarBack result) {
                                super.onDeleteCar(status, code, message, result);

                                if (status) {//删除车辆成功
                                    //删除车辆信息
                                    deleteCar(carId);
                                }
                            }
                        });
                    }
                });

        exitdialog = exitBuilder.twoButton("确定删除该车辆？", false);
        exitdialog.show();
    }

    /**
     * 删除车辆信息
     *
     * @param carId
     */
    private void deleteCar(String carId) {
        // carNum stays empty if no row has this id, so the default check below cannot match a
        // non-empty default.
        String carNum = "";
        for (int i = 0; i < mList.size(); i++) {
            if (carId.equals(mList.get(i).getCarId())) {
                carNum = mList.get(i).getCarNumber();

                // Breaking right after remove avoids skipping the shifted next element; only the
                // first matching row is removed.
                mList.remove(i);

                break;
            }
        }

        // The stored default is read again, because the set button may have changed it since the
        // last read.
        defCarNum = userControl.getDefaultCarNum();
        if (!StringUtil.isEmpty(defCarNum) && defCarNum.equals(carNum)) {

            // When the removed car was the default, the top row inherits it; for example, deleting
            // default B from [C, B, A] leaves C as the new default.
            if (mList.size() > 0) {
                userControl.saveDefaultCarNum(mList.get(0).getCarNumber());

                mList.get(0).setDefault(true);
                defCarNum = mList.get(0).getCarNumber();
                for (int i = 1; i < mList.size(); i++) {
                    mList.get(i).setDefault(false);
                }
            }
            else {
                // With no cars left, an empty string is stored as "no default".
                userControl.saveDefaultCarNum("");
            }
        }

        notifyDataSetChanged();
    }


    /**
     * Caches the three row views so recycled rows skip lookups.
     */
    private class ViewHolder {
        TextView txt_carId;

        TextView txt_set;

        TextView txt_delete;
    }
}
