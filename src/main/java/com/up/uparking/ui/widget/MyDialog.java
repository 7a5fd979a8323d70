/*
 * Builds styled dialogs with no button, one button or two buttons, plus a payment-success message,
 * each inflated from its own layout and sized as a fraction of the display width. A Builder
 * collects button labels and click listeners through chained setters. Each build method then
 * inflates a fresh MyDialog, fills in the message and labels, wires the buttons and returns the
 * dialog without showing it. Every build method casts the Builder's Context to Activity to read
 * the display, so the Builder must be created with an Activity.
 */
package com.up.uparking.ui.widget;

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
import com.up.common.utils.edit.EditAndTextUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;

/**
 * Dialog subclass whose constructors pass straight through to Dialog; the Builder uses the theme
 * constructor with MyDialogStyle.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
    }

    protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected MyDialog(Context context, int theme) {
        super(context, theme);
    }

    // Intentionally does nothing
    public void setSoftInputMode(int mode) {
    }

    //各种对话框
    public static class Builder {

        /**
         * Every build method uses this for inflation, resources and the Activity cast. It stays
         * null with the no-argument constructor, so dialogs need a Builder made with the
         * one-argument form.
         */
        private Context context = null;

        public Builder() {

        }

        public Builder(Context context) {
            this.context = context;
        }

        private String positiveButtonText = null;
        private String negativeButtonText = null;
        /**
         * The button handlers read these fields when a button is clicked rather than copying them
         * at build time, so setting a listener later on the same Builder changes what
         * already-built dialogs will call.
         */
        private OnClickListener positiveButtonClickListener = null;
        private OnClickListener negativeButtonClickListener = null;

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            // Resolves the string resource through context, so the Builder must already hold a
            // Context.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @return
         */

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * no button Action
         *
         * @return
         */
        public MyDialog noButton(String message) {
            // No buttons are wired and setCancelable is not called, so this dialog keeps Dialog's
            // default cancel behaviour and the caller must dismiss it.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context, R.style.MyDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_nobutton, null);
            int height = MiniApp.getDeviceHeight();
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Width is 60% and height 40% of the display width, so a 1080-pixel-wide display gives
            // 648 by 432. Both values come from the width, not the height.
            p.width = (int) (d.getWidth() * 0.6);
            p.height = (int) (d.getWidth() * 0.4);
            TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);
            // When StringUtil.isEmpty reports the message empty, the text defined in the layout
            // stays.
            if (!StringUtil.isEmpty(message)) {
                tv_msg.setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * one button Action
         *
         * @return
         */
        public MyDialog oneButton(String message, boolean touchOutsideClose) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context, R.style.MyDialogStyle);
            int height = MiniApp.getDeviceHeight();
            View layout = inflater.inflate(R.layout.dialog_onebutton, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            // setCancelable also governs the back key, and false blocks cancelling by an outside
            // touch as well.
            dialog.setCancelable(touchOutsideClose);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.6);
            p.height = (int) (d.getWidth() * 0.4);
            TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);
            if (!StringUtil.isEmpty(message)) {
                tv_msg.setText(message);
            }
            Button ok = (Button) layout.findViewById(R.id.ok);
            // The OK handler only forwards to the listener and never dismisses, so a listener that
            // wants the dialog closed must call dismiss on the dialog it receives.
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (positiveButtonClickListener != null)
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // Without a label set on the Builder, the button keeps the text from its layout.
            if (!StringUtil.isEmpty(positiveButtonText)) {
                ok.setText(positiveButtonText);
            }
            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * two button Action
         *
         * @return
         */
        public MyDialog twoButton(String message, boolean touchOutsideClose) {
            // Two-button dialog whose OK button forwards to the positive listener and whose cancel
            // button closes the dialog before calling the negative listener.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context, R.style.MyDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_twobutton, null);
            //  获取窗体的高度和宽度
            int height = MiniApp.getDeviceHeight();
            int width = MiniApp.getDeviceWidth();
            // The size tier depends on wind, the device width multiplied by this density.
            float d = MiniApp.getDensity();

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            Display disPlayer = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            dialog.setCancelable(touchOutsideClose);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            try {
                // 根据当前的屏幕适配dialog的大小
                int wind = (int) (width * d);
                // Worked tiers: 360 × 3.0 = 1080 is above 540, giving 72% by 45% of the display
                // width, so a 1080-pixel display gets 777 by 486. A wind of 480 falls in the
                // 320–540 tier at 68% by 40%, and a wind of 320 or less gets 65% by 40%.
                if (wind > 540) {
                    p.width = (int) (disPlayer.getWidth() * 0.72);
                    p.height = (int) (disPlayer.getWidth() * 0.45);
                } else if (wind <= 540 && wind > 320) {
                    p.width = (int) (disPlayer.getWidth() * 0.68);
                    p.height = (int) (disPlayer.getWidth() * 0.40);
                } else {
                    p.width = (int) (disPlayer.getWidth() * 0.65);
                    p.height = (int) (disPlayer.getWidth() * 0.40);
                }
            } catch (Exception e) {
                // Fallback size if anything in the tier block throws: 70% by 45% of the display
                // width.
                p.width = (int) (disPlayer.getWidth() * 0.7);
                p.height = (int) (disPlayer.getWidth() * 0.45);
            }
            TextView textView = (TextView) layout.findViewById(R.id.tv_msg);
            if (!StringUtil.isEmpty(message)) {
                textView.setText(message);
            }
            Button positiveBtn = (Button) layout.findViewById(R.id.ok);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (positiveButtonClickListener != null)
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            if (!StringUtil.isEmpty(positiveButtonText)) {
                positiveBtn.setText(positiveButtonText);
            }
            Button NegativeBtn = (Button) layout.findViewById(R.id.but_cannel);
            NegativeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel dismisses first, then passes the already dismissed dialog and
                    // BUTTON_NEGATIVE to the negative listener, if one is set.
                    dialog.dismiss();
                    if (negativeButtonClickListener != null)
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }

            });
            // Without a negative label set on the Builder, the cancel button keeps its layout
            // text.
            if (!StringUtil.isEmpty(negativeButtonText)) {
                NegativeBtn.setText(negativeButtonText);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 包含红色字体
         *
         * @param message     等说所有的字体信息
         * @param positionStr 需要设置字体的位置
         * @param touchOutsideClose
         * @return
         */
        public MyDialog twoButton(String message, String positionStr, boolean touchOutsideClose) {
            // Same layout, sizing and buttons as the other twoButton, except that the first
            // occurrence of positionStr inside message is drawn in u_red.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context, R.style.MyDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_twobutton, null);
            //  获取窗体的高度和宽度
            int height = MiniApp.getDeviceHeight();
            int width = MiniApp.getDeviceWidth();
            float d = MiniApp.getDensity();

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            Display disPlayer = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            dialog.setCancelable(touchOutsideClose);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

            int wind = (int) (width * d);
            try {
                // 根据当前的屏幕适配dialog的大小
                if (wind > 540) {
                    p.width = (int) (disPlayer.getWidth() * 0.72);
                    p.height = (int) (disPlayer.getWidth() * 0.45);
                } else if (wind <= 540 && wind > 320) {
                    p.width = (int) (disPlayer.getWidth() * 0.68);
                    p.height = (int) (disPlayer.getWidth() * 0.40);
                } else {
                    p.width = (int) (disPlayer.getWidth() * 0.65);
                    p.height = (int) (disPlayer.getWidth() * 0.40);
                }
            } catch (Exception e) {
                p.width = (int) (disPlayer.getWidth() * 0.7);
                p.height = (int) (disPlayer.getWidth() * 0.45);
            }
            TextView textView = (TextView) layout.findViewById(R.id.tv_msg);
            if (!StringUtil.isEmpty(message)) {
                // An empty positionStr falls back to plain text with no colouring.
                if (StringUtil.isEmpty(positionStr)) {
                    textView.setText(message);
                } else {
                    // Only the first match is coloured. For example, message "Pay 12 yuan" with
                    // positionStr "12" gives first_index 4 and last_index 6, the index just past
                    // the match.
                    int first_index = message.indexOf(positionStr);
                    int last_index = first_index + positionStr.length();
                    textView.setText(EditAndTextUtil.foreColor(first_index, last_index, message, ImageUtil.getColor(context, R.color.u_red)));
                }
            }
            Button positiveBtn = (Button) layout.findViewById(R.id.ok);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // As in oneButton, OK does not dismiss, so the positive listener decides
                    // whether the dialog closes.
                    if (positiveButtonClickListener != null)
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            if (!StringUtil.isEmpty(positiveButtonText)) {
                positiveBtn.setText(positiveButtonText);
            }
            Button NegativeBtn = (Button) layout.findViewById(R.id.but_cannel);
            NegativeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismisses before notifying, so the negative listener always receives a
                    // dialog that is already closed.
                    dialog.dismiss();
                    if (negativeButtonClickListener != null)
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            if (!StringUtil.isEmpty(negativeButtonText)) {
                NegativeBtn.setText(negativeButtonText);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * pay success dialog
         *
         * @return
         */
        public MyDialog paySussDialog(String message) {
            // Uses the pay-success layout with the same 60% by 40% width-based sizing as noButton.
            // No buttons are wired and the default cancel behaviour is kept.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context, R.style.MyDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_paysucss, null);
            int height = MiniApp.getDeviceHeight();
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.6);
            p.height = (int) (d.getWidth() * 0.4);
            TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);
            if (!StringUtil.isEmpty(message)) {
                tv_msg.setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
