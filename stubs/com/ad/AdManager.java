// Stand-in for the ad dialog library (com.ad.AdManager): a full-window dialog over a dimmed back
// view that shows the ad pages of the PagerAdapter it is given in a ViewPager, with a close button
// under the pager. It shows plainly, without animation: the animType, back-view fade, bounciness
// and speed are taken and ignored.
package com.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AdManager {

    private final Activity context;
    private final PagerAdapter adapter;

    private boolean overScreen = true;
    private ViewPager.PageTransformer pageTransformer;
    /** Space (dp) between the pager and each side of the screen. */
    private int padding = 44;
    private float widthPerHeight = 0.75f;
    private int backViewColor = Color.parseColor("#bf000000");
    private boolean dialogCloseable = true;
    /** ms before the dialog shows. */
    private long delayTime = 0;
    private View.OnClickListener onCloseClickListener;

    private Dialog dialog;

    public AdManager(Activity context, PagerAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /** Whether the dialog also covers the status bar. */
    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public AdManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    public AdManager setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }

    public AdManager setAnimBackViewTransparent(boolean animBackViewTransparent) {
        return this;
    }

    /** Whether the back key and a tap beside the pager close the dialog. */
    public AdManager setDialogCloseable(boolean dialogCloseable) {
        this.dialogCloseable = dialogCloseable;
        return this;
    }

    public AdManager setBounciness(double bounciness) {
        return this;
    }

    public AdManager setSpeed(double speed) {
        return this;
    }

    public AdManager setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Called when the close button is clicked, before the dialog closes. */
    public AdManager setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    public void showAdDialog(final int animType) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (!context.isFinishing()) {
                    createDialog().show();
                }
            }
        };
        if (delayTime > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(show, delayTime);
        } else {
            show.run();
        }
    }

    private void dismissAdDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int pagerWidth = Math.max(1, metrics.widthPixels - 2 * Math.round(padding * metrics.density));
        int pagerHeight = Math.round(pagerWidth / widthPerHeight);

        FrameLayout backView = new FrameLayout(context);
        backView.setBackgroundColor(backViewColor);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setClickable(true);

        ViewPager viewPager = new ViewPager(context);
        if (pageTransformer != null) {
            viewPager.setPageTransformer(true, pageTransformer);
        }
        viewPager.setAdapter(adapter);
        content.addView(viewPager, new LinearLayout.LayoutParams(pagerWidth, pagerHeight));

        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.topMargin = Math.round(16 * metrics.density);
        content.addView(close, closeParams);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseClickListener != null) {
                    onCloseClickListener.onClick(v);
                }
                dismissAdDialog();
            }
        });

        backView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCloseable) {
                    dismissAdDialog();
                }
            }
        });

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(backView);
        dialog.setCancelable(dialogCloseable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (overScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        return dialog;
    }
}
