/*
 * Backs a list of parking-space publishing policies; each row shows a start--end time, the repeat
 * weekdays, an on/off toggle and a delete icon visible only in edit mode. The toggle sends the
 * flipped status through UserControl and writes it into the model only on success. The delete icon
 * opens a yes/no dialog whose confirmation calls deletePublishPolicy and then drops the row.
 * Changes end in notifyDataSetChanged so rows rebind from the shared list.
 */
package com.up.uparking.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.PolicyBack;
import com.up.uparking.bll.user.bean.PublishPolicyInfo;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class CarportPolicyInfoAdapter extends BaseAdapter {
	private List<PublishPolicyInfo> mList = new ArrayList<PublishPolicyInfo>();
	private Context ctx;
	private boolean isEdit = false;
	private UserControl userControl;

	public CarportPolicyInfoAdapter(Context ctx) {
		this.ctx = ctx;
		userControl = new UserControl(true, this.ctx);
	}

	@SuppressWarnings("unchecked")
	public void setList(List<PublishPolicyInfo> d) {
		// The old list is emptied before the reference is replaced, so a caller still holding that
		// old list sees it cleared.
		if (mList != null && mList.size() > 0) {
			this.mList.clear();
		}
		this.mList = d;
		notifyDataSetChanged();
	}

	public void add(PublishPolicyInfo d) {
		if (mList != null) {
			// New entries go to the top, whereas addList appends at the end; a null list is
			// recreated with this entry as its only item.
			mList.add(0, d);
		} else {
			mList = new ArrayList<PublishPolicyInfo>();
			mList.add(d);
		}
		notifyDataSetChanged();
	}

	public void addList( List<PublishPolicyInfo> d) {
		mList.addAll(d);
		notifyDataSetChanged();
	}

	public void ClearList() {
		if (mList != null && mList.size() > 0) {
			this.mList.clear();
		}
		notifyDataSetChanged();
	}

	public void setEditStatus(boolean e) {
		this.isEdit = e;
		notifyDataSetChanged();
	}
	
	public boolean isEditStatus() {
		return isEdit;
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
	
	MyDialog.Builder exitBuilder = null;
	Dialog exitdialog;
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final PublishPolicyInfo p;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.carportpolicyinfo_item,
					null);
			holder.toggle_status = (ToggleButton) convertView
					.findViewById(R.id.toggle_status);
			holder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.txt_repeat = (TextView) convertView
					.findViewById(R.id.txt_repeat);
			holder.img_delete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so each bind resets text, tags and listeners from this position's
		// item rather than keeping what the reused view carried.
		p = mList.get(position);
		if (p != null) {
			holder.txt_time.setText(p.getStartTime() + "--" + p.getEndTime());
			holder.txt_repeat.setText(getRepeatDays(p.getRepeatPolicy()));

			if (isEdit) {
				holder.img_delete.setVisibility(View.VISIBLE);
			} else {
				holder.img_delete.setVisibility(View.GONE);
			}
			// The id rides on the view's tag so the click reads the row bound now, not the row the
			// view first showed; an empty id opens no dialog.
			holder.img_delete.setTag(p.getPolicyId());
			holder.img_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String policyId = (String) v.getTag();
					if(!StringUtil.isEmpty(policyId)){
						deleteDialog(policyId);
					}
				}
			});
			
			if (p.getStatus() == 1) {
				holder.toggle_status.setChecked(true);
			} else {
				holder.toggle_status.setChecked(false);
			}
			
			holder.toggle_status.setTag(p);
			holder.toggle_status.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PublishPolicyInfo b = (PublishPolicyInfo) v.getTag();
					if (b != null) {
						final int newStatus;
						// The new status flips the model value, not the button's own state: status
						// 1 sends 0, and any other value, such as 0 or 2, sends 1, matching the
						// bind rule that only 1 shows as on.
						if(b.getStatus()==1){
							newStatus = 0;
							((ToggleButton)v).setChecked(false);
						}else{
							newStatus = 1;
							((ToggleButton)v).setChecked(true);
						}
						userControl.togglePolicyStatus(b.getPolicyId(), newStatus, new UserCallBack(){
							@Override
							public void onTogglePolicyStatus(boolean isSuccess,
									int errorCode, String errorMsg, PolicyBack back) {
								// On failure the model was never changed, so rebinding puts the
								// toggle back to the stored status after the error toast.
								if(!isSuccess){
									ToastUtil.showToast(ctx, errorMsg);
									notifyDataSetChanged();
								}else{
									// The row is found by the id in the reply, and only the first
									// match is updated; no rebind follows, since the button was
									// already set to the new state at click time.
									if(back!=null&&back.getContext()!=null&&!StringUtil.isEmpty(back.getContext().getPolicyId())){
										for(int i=0;i<mList.size();i++){
											if(mList.get(i).getPolicyId().equals(back.getContext().getPolicyId())){
												mList.get(i).setStatus(newStatus);
												break;
											}
										}
									}
								}
							}
						});
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Reads one character per weekday, position 0 for Monday through 6 for Sunday, adding a day
	 * only where the character is the digit 1; non-digits and characters past the seventh are
	 * skipped. "1010000" gives "周一  周三", and "0100000" gives "  周二" because each day after Monday
	 * carries a two-space lead.
	 */
	private String getRepeatDays(String repeat) {
		if (StringUtil.isEmpty(repeat)) {
			return "";
		}
		String date = "";
		for (int i = 0; i < repeat.length(); i++) {
			String s = repeat.substring(i, i + 1);
			if (StringUtil.isNumeric(s)) {
				if (Integer.parseInt(s) == 1) {
					if (i == 0) {
						date += "周一";
					} else if (i == 1) {
						date += "  周二";
					} else if (i == 2) {
						date += "  周三";
					} else if (i == 3) {
						date += "  周四";
					} else if (i == 4) {
						date += "  周五";
					} else if (i == 5) {
						date += "  周六";
					} else if (i == 6) {
						date += "  周日";
					}
				}
			}
		}

		return date;
	}

	private class ViewHolder {
		TextView txt_time, txt_repeat;
		ToggleButton toggle_status;
		ImageView img_delete;
	}

	
	private void deleteDialog(final String policyId) {
		exitBuilder = new MyDialog.Builder(ctx);
		exitBuilder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		exitBuilder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When CheckUtil.isFastDoubleClick reports true the tap is ignored and the
						// dialog stays open.
						if (CheckUtil.isFastDoubleClick()) {
							return;
						}
						dialog.dismiss();
						userControl.deletePublishPolicy(policyId, new UserCallBack(){
							@Override
							public void onDeletePublishPolicy(
									boolean isSuccess, int errorCode,
									String errorMsg, PolicyBack back) {
								super.onDeletePublishPolicy(isSuccess, errorCode, errorMsg, back);
								// The row leaves the list only after the server call succeeds; on
								// failure the list is untouched and the error is shown.
								if(isSuccess){
									deletePolicy(policyId);
								}else{
									ToastUtil.showToast(ctx, errorMsg);
								}
							}
						});
					}
				});
		exitdialog = exitBuilder.twoButton("确定删除该策略？", false);
		exitdialog.show();
	}
	
	private void deletePolicy(String policyId){
		for (int i = 0; i < mList.size(); i++) {
			if(policyId.equals(mList.get(i).getPolicyId())){
				mList.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}
}
