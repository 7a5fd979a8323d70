/*
 * Builds a dialog with a title, a description, a cancel action and a read action.
 * Builder.TitleContent() inflates the layout, creates the dialog, sizes it from the display and
 * wires both buttons. updateMsg() must come after it, since it fills the view references that
 * TitleContent() sets. The read button dismisses the dialog and hands the uid stored in its tag to
 * the registered FloatDialogListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;

public class FloatDialog extends Dialog {

    protected FloatDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FloatDialog(Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public FloatDialog(Context context) {
        super(context);
    }

    /**
     * Holds the inflated views between TitleContent() and updateMsg(), and the listener registered
     * through setClickButton().
     */
    public static class Builder {

        private Context context = null;
        private View v_view;
        private TextView txt_title;
        private TextView txt_description;
        private LinearLayout floatLy;

        private TextView txt_cancel;
        private TextView txt_read;

        public Builder() {

        }

        /**
         * The context must be an Activity, because TitleContent() casts it to reach the window
         * manager.
         */
        public Builder(Context context) {
            this.context = context;

        }


        private FloatDialog dialog;

        private FloatDialogListener clickListener;
        public Builder setClickButton(FloatDialogListener clickListener){
            this.clickListener = clickListener;
            return this;
        }

        public FloatDialog TitleContent(){

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new FloatDialog(context, R.style.MyDialogStyle);
            View view = inflater.inflate(R.layout.float_dialog, null);
            int height=  MiniApp.getDeviceHeight();

             // Gives the content view the full device height reported by MiniApp.
             dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Width is 60% of the display width, and the height is also taken from the display
            // width, at 40%.
            params.width = (int) (display.getWidth() *0.6);
            params.height =(int) (display.getWidth() *0.4);


            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_description= (TextView) view.findViewById(R.id.txt_description);
            v_view =  view.findViewById(R.id.v_view);


            floatLy =(LinearLayout) view.findViewById(R.id.floatLy);

            txt_cancel= (TextView) view.findViewById(R.id.txt_cancel);
            txt_read= (TextView) view.findViewById(R.id.txt_read);


            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            txt_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The uid is the tag that setMsgData() last stored on this button; it is null
                    // if updateMsg() was never called.
                    String uid=(String) v.getTag();
                    if (clickListener != null) {
                        clickListener.FloatDialogClicked(uid);
                    }

                }
            });

            dialog.setContentView(view);

            return dialog;
        }

        /**
         * Needs TitleContent() to have run first, otherwise the view fields are still null.
         */
        public void updateMsg(String title,String description,String uid) {

            setMsgData(title,description,uid);
        }
        private void setMsgData(String title,String description,String uid) {

            // The separator view is shown only when both title and description have text.
            if(!StringUtil.isEmpty(title)&&!StringUtil.isEmpty(description)){
                v_view.setVisibility(View.VISIBLE);
            }else{
                v_view.setVisibility(View.GONE);
            }

            // An empty title or description hides its text view instead of showing blank text.
            if(!StringUtil.isEmpty(title)){
                txt_title.setVisibility(View.VISIBLE);
                txt_title.setText(title);
            }else{
                txt_title.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(description)){
                txt_description.setVisibility(View.VISIBLE);
                txt_description.setText(description);
            }else{
                txt_description.setVisibility(View.GONE);
            }
            txt_read.setTag(uid);

        }

    }
}
