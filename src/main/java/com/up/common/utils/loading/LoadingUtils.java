/*
 * Builds a loading dialog entirely in code: a vertical LinearLayout with a translucent dark
 * rounded background holds a spinner above a white "加载中..." label. That layout goes into an
 * untitled Dialog whose own window background is made transparent, so only the rounded box shows.
 * The dialog comes back unshown, and the caller owns show and dismiss.
 */
package com.up.common.utils.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: 半透明深色圆角框, 转圈加 "加载中..." 文字。
 * 界面在代码中生成, 不依赖布局资源。
 */
public class LoadingUtils {

    /**
     * 创建加载对话框(不显示), 调用者自行 show/dismiss。点击外部不消失, 返回键可取消。
     */
    public static Dialog createLoadingDialog(Context context) {
        // Every size below is in dp and is multiplied by density to get pixels. At density 2.0,
        // for example, the 20dp padding becomes 40px and the spinner becomes 80px square.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, so the black is about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                (int) (40 * density), (int) (40 * density)));

        TextView tipText = new TextView(context);
        tipText.setText("加载中...");
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        layout.addView(tipText, textParams);

        Dialog dialog = new Dialog(context);
        // The title feature has to be requested before setContentView, because the framework
        // rejects feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clears the dialog window's default background; without this, a rectangle would show
            // behind the rounded corners of bg.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
