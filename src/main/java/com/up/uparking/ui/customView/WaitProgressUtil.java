/*
 * Keeps one WaitProgress for an activity and guards showing and dismissing it against a null or
 * finishing activity. The constructor creates the dialog at once; after distoryDialog, showWait()
 * recreates it, but showWait(String) does nothing because it returns on a null dialog.
 */
package com.up.uparking.ui.customView;

import android.app.Activity;

import com.up.common.utils.string.StringUtil;

public class WaitProgressUtil {
	WaitProgress progress = null;
	Activity context = null;

	public WaitProgressUtil(Activity context) {
		this.context = context;
		createWaitDialog();
	}

	public void createWaitDialog() {
		// Builds a throwaway WaitProgress only to call getProgress on it, which returns a second,
		// new instance.
		if (progress == null)
			progress = new WaitProgress(context).getProgress( context);
	}

	public void createWaitDialog(Activity context) {
		// An existing dialog is kept even though it was built on the earlier activity.
		this.context = context;
		if (progress == null)
			progress = new WaitProgress(context).getProgress(context);
	}

	public void createWaitDialog(Activity context, boolean cancelable) {
		this.context = context;
		if (progress == null) {
			progress = new WaitProgress(context);
			progress.setCancelable(cancelable);
		}
	}

	public void showWait() {
		if (context == null)
			return;
		if (context.isFinishing())
			return;
		if (progress == null) {
			createWaitDialog(context);
		}
		if (!progress.isShowing())
			progress.show();
	}

	public void showWait(String msg) {
		if (context == null)
			return;
		if (context.isFinishing())
			return;
		if (progress == null)
			return;
		if (!StringUtil.isEmpty(msg))
			progress.setMsg(msg);
		if (!progress.isShowing())
			progress.show();
	}

	public boolean isShow(){
		return progress == null ? false : progress.isShowing();
	}
	public void dismiss() {
		if (context == null)
			return;
		if (context.isFinishing()) {
			// While the activity is finishing, the dialog is dismissed only if the activity is not
			// yet destroyed.
			if (progress != null && progress.isShowing() && !context.isDestroyed())
				progress.dismiss();
			return;
		}
		if (progress == null)
			return;
		if (progress.isShowing())
			progress.dismiss();
	}
	
	public void distoryDialog(){
		if(progress != null){
			progress.clearAnimation();
			progress = null;
		}
	}
}
