/*
 * An AlertDialog that shows a loading layout with a tip text and a frame-animated image. The
 * message can be set at any time: setMsg and setText(int) store it in msg and push it to the view
 * only once onCreate has found the view, and onCreate applies whatever was stored earlier.
 * getProgress lazily builds a second WaitProgress kept in this instance's own field, so the cached
 * dialog is per instance, not shared.
 */
package com.up.uparking.ui.customView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;

public class WaitProgress extends AlertDialog {


    private String msg = null;

    private TextView tips_loading_msg;

    ImageView img_refresh = null;
    Context context;
    boolean cancelable;
    DialogInterface.OnCancelListener cancelListener;

    AnimationDrawable animaition = null;
    public WaitProgress progress = null;

    public WaitProgress getProgress(Context context) {

        if(progress==null){
            progress =new WaitProgress(context);
        }
        return progress;

    }
    public WaitProgress(Context context) {
        super(context);
        this.context = context;
    }

    private WaitProgress(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
    }

    /**
     * 标准初始化
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waitprogress_layout);



        tips_loading_msg = (TextView) findViewById(R.id.tipTextView);
        if (!StringUtil.isEmpty(msg)) {
            tips_loading_msg.setText(msg);
        }
        img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_refresh.setImageResource(R.anim.progress_bar);
        // The drawable is kept only when the resource inflates to an AnimationDrawable; otherwise
        // animaition stays null and clearAnimation does nothing.
        if (img_refresh.getDrawable() instanceof AnimationDrawable) {
            animaition = (AnimationDrawable) img_refresh.getDrawable();
        }
        // An int of 0x000000 has a zero alpha byte, so the dialog_view background becomes fully
        // transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);

        ((LinearLayout) findViewById(R.id.dialog_view)).setBackgroundDrawable(cd);

    }

    public void clearAnimation() {
        if (animaition != null) {
            animaition.stop();
            img_refresh.clearAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setMsg(String msg) {
        this.msg = msg;
        setText();
    }

    public void setText() {
        // Before onCreate the view is still null, so the text waits in msg until onCreate applies
        // it; empty text never overwrites the layout's default.
        if (tips_loading_msg != null && !StringUtil.isEmpty(msg)) {
            tips_loading_msg.setText(msg);
        }
    }

    public void setText(int resId) {
        // Zero is skipped because it is never a valid resource id.
        if (resId != 0) {
            this.msg = getContext().getResources().getString(resId);
            setText();
        }

    }
}
