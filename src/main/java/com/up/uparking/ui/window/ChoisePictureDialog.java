/*
 * Builds a styled dialog with a local-picture button and a camera button, each forwarding to a
 * listener held by the Builder. Create reads the cancel flag only once. The button listeners are
 * read from the Builder at each click, so setting them after Create still takes effect. Neither
 * button closes the dialog itself; that is left to the listener.
 */
package com.up.uparking.ui.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.picture.AddPictureUtil;
import com.up.uparking.R;

/**
 * Dialog offering a local picture or the camera. Tapping the top area or the outer layout cancels
 * it.
 */
public class ChoisePictureDialog extends Dialog
{

	public ChoisePictureDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public ChoisePictureDialog(Context context)
	{
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder
	{

		private Context context;
		private DialogInterface.OnClickListener btn_local_ClickListener;

		private DialogInterface.OnClickListener btn_camera_ClickListener;

		private AddPictureUtil addPicUtil = null;
		private Button btn_local;
		private Button btn_camera;

		/**
		 * Controls only whether back cancels. Touching outside and tapping the two cancel areas
		 * cancel regardless of this flag.
		 */
		private boolean isCannel = true;

		public Builder(Context context)
		{
			this.context = context;
			// The context must be an Activity, since it is cast to one here and again in Create.
			addPicUtil = new AddPictureUtil((Activity) context);
		}

		public void setCannel(boolean isCannel)
		{
			this.isCannel = isCannel;
		}

		/**
		 * Set the listener of the local picture button
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setLocalButton(DialogInterface.OnClickListener listener)
		{
			this.btn_local_ClickListener = listener;
			return this;
		}

		/**
		 * Set the listener of the camera button
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setCameraButton(DialogInterface.OnClickListener listener)
		{
			this.btn_camera_ClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public ChoisePictureDialog Create()
		{
			final ChoisePictureDialog dialog = new ChoisePictureDialog(context, R.style.MyDialogStyle);
			dialog.setCancelable(isCannel);
			dialog.setCanceledOnTouchOutside(true);
			final boolean backCancels = isCannel;
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
				{
					// Returning true consumes the back key, so back does nothing when isCannel is
					// false. Otherwise this returns false and the normal cancel runs.
					return keyCode == KeyEvent.KEYCODE_BACK && !backCancels;
				}
			});
			View layout = null;

			LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			layout = inflater.inflate(R.layout.choisepicture_dialog, null);
			int dialogHeight = MiniApp.getDeviceHeight();
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight));

			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
			// Both sizes come from the display width; for example, 1080 px wide gives 756 by 604.
			lParams.width = (int) (display.getWidth() * 0.7); // 宽度
			lParams.height = (int) (display.getWidth() * 0.56); // 高度

			// 点击上方区域关闭对话框
			layout.findViewById(R.id.layout_top).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.cancel();
				}
			});

			btn_local = ((Button) layout.findViewById(R.id.btn_local));
			btn_camera = ((Button) layout.findViewById(R.id.btn_camera));

			btn_local.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (btn_local_ClickListener != null)
					{
						// Both buttons pass BUTTON_NEGATIVE, so a receiver tells them apart only
						// by which listener was called.
						btn_local_ClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});

			btn_camera.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (btn_camera_ClickListener != null)
					{
						btn_camera_ClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			
			// Taps on the outer layout cancel, as taps on layout_top do.
			layout.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.cancel();
				}
			});

			dialog.setContentView(layout);

			return dialog;
		}

	}
}
