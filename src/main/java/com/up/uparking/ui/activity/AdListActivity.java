/*
 * Shows a title bar and a vertical run of eleven bundled ad images, ad_0 through ad_10, each sized
 * to the full device width and height. init sets up a single layout params object that every
 * ImageView shares. initDraw then loads the drawables in order and appends one ImageView per
 * drawable to the container. The top-left button closes the screen.
 */
package com.up.uparking.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.uparking.R;

import java.util.ArrayList;
import java.util.List;

public class AdListActivity extends BaseActivity {
    private FrameLayout layout_top_left;
    private TextView tv_title;
    private LinearLayout ly_container;

    /**
     * One instance is shared by every image, so a change to it affects all of them.
     */
    private LinearLayout.LayoutParams params = null;

    private List<Drawable> drawList = new ArrayList<Drawable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adlist_activity);
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ly_container = (LinearLayout) findViewById(R.id.ly_container);
    }

    private void init() {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("天府手机银行");

        int width = MiniApp.getDeviceWidth();
        int hight = MiniApp.getDeviceHeight();

        // Each image fills one screen, e.g. a 1080x1920 device gets 1080x1920 images, with 2-pixel
        // top and bottom margins between them.
        params  = new LinearLayout.LayoutParams(width, hight);
        params.setMargins(0, 2, 0, 2);

        initDraw();
    }

    private void initDraw() {
        drawList.add(getResources().getDrawable(R.drawable.ad_0));
        drawList.add(getResources().getDrawable(R.drawable.ad_1));
        drawList.add(getResources().getDrawable(R.drawable.ad_2));
        drawList.add(getResources().getDrawable(R.drawable.ad_3));
        drawList.add(getResources().getDrawable(R.drawable.ad_4));
        drawList.add(getResources().getDrawable(R.drawable.ad_5));
        drawList.add(getResources().getDrawable(R.drawable.ad_6));
        drawList.add(getResources().getDrawable(R.drawable.ad_7));
        drawList.add(getResources().getDrawable(R.drawable.ad_8));
        drawList.add(getResources().getDrawable(R.drawable.ad_9));
        drawList.add(getResources().getDrawable(R.drawable.ad_10));

        // Images are added in list order, so ad_0 is at the top.
        for(int i=0;i<drawList.size();i++)
        {
            ImageView image  = new ImageView(this);
            image.setLayoutParams(params);
            // The drawable is set as the background, so it stretches to the view's size.
            image.setBackground(drawList.get(i));
            ly_container.addView(image);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_top_left:
                // A tap that comes too soon after the previous one is ignored.
                if (CheckUtil.isFastDoubleClick()) 
					return;
                this.finish();
                break;
        }
    }
}
