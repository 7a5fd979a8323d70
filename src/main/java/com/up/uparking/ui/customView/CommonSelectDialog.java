/*
 * Builds a two-button confirmation dialog. The caller passes a title and body text to the Builder,
 * can set cancelability and an OK listener, and then calls Create. Create inflates the layout,
 * sizes the window and wires the buttons. The cancel button only dismisses the dialog. Create
 * casts the context to Activity, so the Builder needs an Activity context.
 */
package com.up.uparking.ui.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.uparking.R;

public class CommonSelectDialog extends Dialog {

	public CommonSelectDialog(Context context) {
		super(context);
	}

	public CommonSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private Button btn_ok;
		private Button btn_cancel;
		private TextView txt_title;
		private TextView txt_content;
		private String title;
		private String content;
		/**
		 * Passed to setCancelable in Create and defaults to true, so the back key closes the
		 * dialog unless setCannel(false) is called before Create.
		 */
		private boolean isCannel = true;

		// 保存点击事件监听
		private DialogInterface.OnClickListener btn_ClickListener;

		public Builder(Context context, String title, String content) {
			this.context = context;
			this.title = title;
			this.content = content;
		}

		public void setCannel(boolean isCannel) {
			this.isCannel = isCannel;
		}

		/**
		 * 设置按钮点击事件
		 */
		public Builder setBtnClickListener(DialogInterface.OnClickListener listener) {
			this.btn_ClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CommonSelectDialog Create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CommonSelectDialog dialog = new CommonSelectDialog(context, R.style.MyDialogStyle);
			dialog.setCancelable(isCannel);
			// Touching outside the dialog is enabled here whatever isCannel holds.
			dialog.setCanceledOnTouchOutside(true);
			
			// 指定自定义样式
			View layout = inflater.inflate(R.layout.common_select_dialog, null);
			int height = MiniApp.getDeviceHeight();
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, height));

			// 设置dialog的宽、高
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			WindowManager.LayoutParams pa = dialog.getWindow().getAttributes();
			// The window is 76% of the display width: a 1080 px display gives 820, truncated from
			// 820.8.
			pa.width = (int) (display.getWidth() * 0.76);

			btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
			btn_ok = (Button) layout.findViewById(R.id.btn_ok);
			txt_title = (TextView) layout.findViewById(R.id.txt_title);
			txt_content = (TextView) layout.findViewById(R.id.txt_content);

			txt_title.setText(title);
			txt_content.setText(content);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// The listener gets the dialog and button index 0. The dialog stays open, so the
			// listener must dismiss it if it should close.
			btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (btn_ClickListener != null) {
						btn_ClickListener.onClick(dialog,0);
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
