/*
 * Builds and immediately shows a separate AlertDialog from the context, puts the update-app layout
 * into that dialog's window, and exposes setters that change the inner dialog rather than this
 * one. Callers set the title, the message and the update button's text and listener. They then
 * switch between the button row and a download progress bar with setDownloadingProcess and
 * setDownloadComplate. Every setter works on views looked up in the one-argument constructor.
 */
package com.up.uparking.ui.window;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.uparking.R;

public class UpdateAppDialog extends AlertDialog {
	Context context;
	AlertDialog ad;
	TextView tv_title;
	TextView messageView;
	RelativeLayout content_layout;
	RelativeLayout layout_rl;
	TextView but_upApp;
	TextView but_cancle;
	LinearLayout layout_bottom;
	View view_line;
	LinearLayout progress_layout;
	ProgressBar download_progressbar;
	TextView download_progress_text;
	ImageView img_dialog;
	int w = 0;
	int h = 0;
	int wiewWidth = 0;
	int wiewHigth = 0;
	int dis = 1;

	public UpdateAppDialog(Context context) {
		super(context);
		this.context = context;
		this.context = context;
		// ad is shown here, before its window gets the custom layout; every later view lookup,
		// setter and dismiss goes through ad, not through this dialog.
		ad = new AlertDialog.Builder(context).create();
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.updateapp_dialog);
		w = MiniApp.getDeviceWidth();
		h = MiniApp.getDeviceHeight();
		// Picks width and height fractions by device size tier; e.g. 720x1280 falls in the middle
		// tier, giving 640 by 716.
		if (w <= 1200 && h <= 1500) {
			if (w <= 700 && h <= 900) {
				wiewWidth = (int) (w * 0.92);
				wiewHigth = (int) (h * 0.66);
			} else {
				wiewWidth = (int) (w * 0.89);
				wiewHigth = (int) (h * 0.56);
			}
		} else {
			wiewWidth = (int) (w * 0.80);
			wiewHigth = (int) (h * 0.50);
		}
		// Only the field h changes here; the frame size below does not read it.
		if (h > w) {
			h = (int) (wiewWidth * 0.85);
		}
		// These lines replace the tiered values, so the frame is a square whose side is three
		// quarters of device width: 1080 wide gives 810 by 810.
		wiewWidth = (int) (w * 0.75);
		wiewHigth = wiewWidth;
		FrameLayout layout = (FrameLayout) window.findViewById(R.id.layout);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				wiewWidth, wiewHigth);
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);

		tv_title = (TextView) window.findViewById(R.id.tv_title);
		messageView = (TextView) window.findViewById(R.id.tv_msg);
		content_layout = (RelativeLayout) window
				.findViewById(R.id.content_layout);
		layout_rl = (RelativeLayout) window.findViewById(R.id.layout_rl);
		but_upApp = (TextView) window.findViewById(R.id.but_upApp);
		but_cancle = (TextView) window.findViewById(R.id.but_cancel);

		FrameLayout.LayoutParams layoutParam_content = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		// The content block spans the frame's width, sizes to its content and sits 10 pixels below
		// the top, centred horizontally.
		layoutParam_content.topMargin = 10;
		layoutParam_content.gravity = Gravity.CENTER_HORIZONTAL;
		content_layout.setLayoutParams(layoutParam_content);

		layout_bottom = (LinearLayout) window
				.findViewById(R.id.layout_bottom);
		LinearLayout.LayoutParams layoutParam_bottom = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams layoutParams_rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tv_title.setLayoutParams(layoutParams_rl);

		view_line = (View) window.findViewById(R.id.view_line);
		progress_layout = (LinearLayout) window
				.findViewById(R.id.progress_layout);
		download_progressbar = (ProgressBar) window
				.findViewById(R.id.download_progressbar);
		download_progress_text = (TextView) window
				.findViewById(R.id.download_progress_text);

		layout_rl = (RelativeLayout) window.findViewById(R.id.layout_rl);
		but_upApp = (TextView) window.findViewById(R.id.but_upApp);
		but_cancle = (TextView) window.findViewById(R.id.but_cancel);
		// Cancel only dismisses the inner dialog; no callback reaches the caller.
		but_cancle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}

	/**
	 * Leaves ad and every view field null; the setters, dismiss and setCancelable read those
	 * fields, so they need the one-argument constructor.
	 */
	protected UpdateAppDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setPositiveButton(final String text,
			final View.OnClickListener listener) {
		but_upApp.setText(text);
		but_upApp.setOnClickListener(listener);
	}

	/**
	 * Dismisses the inner dialog that the constructor showed, not this object.
	 */
	public void dismiss() {
		ad.dismiss();
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * Hides the divider and button row and shows the bar with total as its maximum; e.g. total 200
	 * and progress 50 fill a quarter. It can be called repeatedly as the download advances.
	 */
	public void setDownloadingProcess(String text, int total, int progress) {
		view_line.setVisibility(View.GONE);
		layout_rl.setVisibility(View.GONE);

		progress_layout.setVisibility(View.VISIBLE);
		download_progress_text.setText(text);
		download_progressbar.setMax(total);
		download_progressbar.setProgress(progress);
	}

	/**
	 * Brings back the button row and divider and hides the progress bar, undoing
	 * setDownloadingProcess.
	 */
	public void setDownloadComplate() {
		layout_rl.setVisibility(View.VISIBLE);
		view_line.setVisibility(View.VISIBLE);
		progress_layout.setVisibility(View.GONE);
	}

	/**
	 * Only disables clicks on the update button; its text and listener stay as they were.
	 */
	public void setPositiveButton(final String string) {
		but_upApp.setClickable(false);

	}

	public void setCancelable(boolean cancelable) {
		ad.setCancelable(cancelable);
	}

	/**
	 * Cancle button visible if true.
	 * 
	 * @param visible
	 */
	public void setCancelBtnVisible(boolean visible) {
		// INVISIBLE keeps the space the cancel button occupies in the layout, while GONE would
		// not.
		if (visible) {
			but_cancle.setVisibility(View.VISIBLE);
		} else {
			but_cancle.setVisibility(View.INVISIBLE);
		}
	}
}
