/*
 * Backs a list of the user's parking spaces. Each row shows the lot name and space number, a
 * delete icon in edit mode, a publish link that opens CarportPolicyListActivity, a row tap that
 * opens CarportDetailActivity, and a toggle for the space's open state. An isIdle of 0 is drawn as
 * open (checked). Toggle clicks call UserControl to open or close the space; on success, the
 * matching CarportInfo takes the isIdle the server returns, and on failure, the server message is
 * shown and the list is redrawn from the unchanged model. Deleting goes through a confirm dialog,
 * a server call, and then removal of the row.
 */
package com.up.uparking.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CarportInfo;
import com.up.uparking.bll.user.bean.CarportStatusBack;
import com.up.uparking.bll.user.bean.DeleteCarportBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.activity.CarportDetailActivity;
import com.up.uparking.ui.activity.CarportPolicyListActivity;
import com.up.uparking.ui.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 车位信息适配器
 */
public class CarportInfoAdapter extends BaseAdapter {
    /**
     * setList stores the caller's list itself, so removals and isIdle updates here change that
     * same list object.
     */
    private List<CarportInfo> mList = new ArrayList<CarportInfo>();
    private Context ctx;
    private boolean isEdit = false;
    private UserControl userControl;

    public CarportInfoAdapter(Context context) {
        this.ctx = context;
        userControl = new UserControl(true, ctx);
    }

    public void setList(List<CarportInfo> list) {
        if (mList != null && mList.size() > 0) {
            // The old list is emptied before the reference is replaced.
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    public void add(CarportInfo carportInfo) {
        if (mList != null) {
            // New spaces go to the top of the list.
            mList.add(0, carportInfo);
        }
        else {
            mList = new ArrayList<CarportInfo>();
            mList.add(carportInfo);
        }

        notifyDataSetChanged();
    }

    public void addList(List<CarportInfo> list) {
        // Appends at the end in the given order.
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
        // Recycled rows reuse the holder kept in the view tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(ctx, R.layout.carportinfo_item, null);
            holder.txt_carportAddr = (TextView) convertView.findViewById(R.id.txt_carportAddr);
            holder.txt_carportNum = (TextView) convertView.findViewById(R.id.txt_carportNum);
            holder.txt_publish = (TextView) convertView.findViewById(R.id.txt_publish);
            holder.txt_occupyNum = (TextView) convertView.findViewById(R.id.txt_occupyNum);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.toggle_status = (ToggleButton) convertView.findViewById(R.id.toggle_status);
            holder.layout_carport = (LinearLayout) convertView.findViewById(R.id.layout_carport);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CarportInfo carportInfo = mList.get(i);
        if (carportInfo != null) {

            holder.txt_carportAddr.setText(carportInfo.getParkinglotName());
            holder.txt_carportNum.setText(carportInfo.getCarportNumber());

            // GONE removes the icon's space outside edit mode, so the row reflows.
            if (isEdit) {
                holder.img_delete.setVisibility(View.VISIBLE);
            }
            else {
                holder.img_delete.setVisibility(View.GONE);
            }

            // Handlers read the space id from the view tag at click time, so a recycled view acts
            // on its latest row.
            holder.img_delete.setTag(carportInfo.getCarportId());
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    if (!StringUtil.isEmpty(tag)) {
                        deleteDialog(tag);
                    }
                }
            });


            // Publishing and opening details both pass only the space id as the "carportId" extra.
            holder.txt_publish.setTag(carportInfo.getCarportId());
            holder.txt_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    if (!StringUtil.isEmpty(tag)) {
                        Intent intent = new Intent(ctx, CarportPolicyListActivity.class);
                        intent.putExtra("carportId", tag);
                        ctx.startActivity(intent);
                    }
                }
            });

            holder.layout_carport.setTag(carportInfo.getCarportId());
            holder.layout_carport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    if (!StringUtil.isEmpty(tag)) {

                        Intent intent = new Intent(ctx, CarportDetailActivity.class);
                        intent.putExtra("carportId", tag);
                        ctx.startActivity(intent);
                    }
                }
            });


            // Hidden first because a recycled view may still show a previous row's occupant.
            holder.txt_occupyNum.setVisibility(View.GONE);
            // isIdle 0 draws the toggle checked; any other value draws it unchecked.
            if (carportInfo.getIsIdle() == 0) {//开启
                holder.toggle_status.setChecked(true);
            }
            else {
                holder.toggle_status.setChecked(false);

                // The occupant label appears only when both user ids are present and differ,
                // meaning another user holds the space.
                if (!StringUtil.isEmpty(carportInfo.getUserOid()) && !StringUtil.isEmpty(carportInfo.getOccupyUserOid())) {
                    //关闭,已占用,当前车位被他人占用
                    if (!carportInfo.getUserOid().equals(carportInfo.getOccupyUserOid())) {
                        holder.txt_occupyNum.setVisibility(View.VISIBLE);
                        holder.txt_occupyNum.setText("已占用:" + carportInfo.getOccupyCarNumber());
                    }
                }
            }

            // The tag holds the model object itself, so the click reads the isIdle that the
            // open/close callbacks last wrote.
            holder.toggle_status.setTag(carportInfo);
            holder.toggle_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A ToggleButton flips its own checked state before this listener runs, so
                    // each branch sets the state explicitly. An open space shows unchecked and is
                    // closed. A closed space is reopened only when both ids match; a different
                    // occupant gets a toast, and if either id is empty, the toggle stays unchecked
                    // and no request is sent.
                    CarportInfo tag = (CarportInfo) view.getTag();
                    if (tag != null) {

                        if (tag.getIsIdle() == 0) {
                            ((ToggleButton) view).setChecked(false);

                            closeCarport(tag.getCarportId());
                        }
                        else {
                            ((ToggleButton) view).setChecked(false);
                            if (!StringUtil.isEmpty(tag.getUserOid()) && !StringUtil.isEmpty(tag.getOccupyUserOid())) {
                                //当前车位被他人占用,不能操作
                                if (!tag.getUserOid().equals(tag.getOccupyUserOid())) {
                                    ToastUtil.showToast(ctx, "车位被他人占用中~");
                                }
                                else {
                                    ((ToggleButton) view).setChecked(true);
                                    openCarport(tag.getCarportId());
                                }
                            }
                        }


                    }
                }
            });

        }

        return convertView;
    }

    /**
     * 开启车位
     */
    private void openCarport(String carportId) {
        // On success, only the model is updated here; the toggle already shows the state set at
        // click time.
        userControl.openCarport(carportId, new UserCallBack() {
            @Override
            public void onOpenCarport(boolean status, int code, String message, CarportStatusBack result) {
                super.onOpenCarport(status, code, message, result);

                // On failure, the redraw resets the toggle from the unchanged isIdle, undoing the
                // optimistic state set on click.
                if (!status) {
                    ToastUtil.showToast(ctx, message);
                    notifyDataSetChanged();
                    return;
                }
                // The server's reply names the space, and the first row with that id takes the
                // returned isIdle.
                if (result != null && result.getContext() != null && !StringUtil.isEmpty(result.getContext().getCarportId())) {
                    //找到carportId对应的车位单元中的isIdle变更状态
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getCarportId().equals(result.getContext().getCarportId())) {
                            mList.get(i).setIsIdle(result.getContext().getIsIdle());
                            break;
                        }
                    }
                }
            }


        });
    }

    /**
     * 关闭车位
     */
    private void closeCarport(String carportId) {
        // Mirrors openCarport, calling the close endpoint instead.
        userControl.closeCarport(carportId, new UserCallBack() {
            @Override
            public void onCloseCarport(boolean status, int code, String message, CarportStatusBack result) {
                super.onCloseCarport(status, code, message, result);

                // On failure, the redraw resets the toggle to the model's unchanged isIdle.
                if (!status) {
                    ToastUtil.showToast(ctx, message);
                    notifyDataSetChanged();
                    return;
                }

                // The first row matching the returned id takes the server's isIdle.
                if (result != null && result.getContext() != null && !StringUtil.isEmpty(result.getContext().getCarportId())) {
                    //找到carportId对应的车位单元中的isIdle变更状态
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getCarportId().equals(result.getContext().getCarportId())) {
                            mList.get(i).setIsIdle(result.getContext().getIsIdle());
                            break;
                        }
                    }
                }


            }
        });
    }


    /**
     * Both fields are replaced on each deleteDialog call and only hold the latest dialog.
     */
    Dialog exitdialog;
    MyDialog.Builder exitBuilder = null;

    private void deleteDialog(final String carportId) {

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
                        // only one delete request is sent.
                        if (CheckUtil.isFastDoubleClick()) {
                            return;
                        }

                        dialog.dismiss();

                        //调用服务器进行删除车位
                        userControl.deleteCarport(carportId, new UserCallBack() {
                            @Override
                            public void onDeleteCarport(boolean status, int code, String message, DeleteCarportBack result) {
                                // Success removes the row locally; failure leaves the list as is
                                // and shows the server message.
                                super.onDeleteCarport(status, code, message, result);

                                if (status) {//删除车位成功
                                    //删除车位信息
                                    deleteCarport(carportId);
                                }
                                else {
                                    ToastUtil.showToast(ctx, message);
                                }
                            }
                        });
                    }
                });

        exitdialog = exitBuilder.twoButton("确定删除该车位？", false);
        exitdialog.show();
    }

    /**
     * 删除车位信息
     *
     * @param carportId
     */
    private void deleteCarport(String carportId) {
        // Only the first row with this id is removed, and breaking right after remove avoids
        // iterating over shifted indexes.
        for (int i = 0; i < mList.size(); i++) {
            if (carportId.equals(mList.get(i).getCarportId())) {

                mList.remove(i);

                break;
            }
        }


        notifyDataSetChanged();
    }

    /**
     * Caches the row's seven views so recycled rows skip lookups.
     */
    private class ViewHolder {

        TextView txt_carportAddr;

        TextView txt_carportNum;

        TextView txt_publish;

        TextView txt_occupyNum;

        ImageView img_delete;

        ToggleButton toggle_status;

        LinearLayout layout_carport;
    }
}
