/*
 * Loads the image URL passed in the "pic_url" extra with Glide, then opens HomeActivity after 1.5
 * seconds, or sooner when the timer text is tapped. Both paths go through toHome, which does
 * nothing once the activity is finishing, so HomeActivity is started only once.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.up.common.utils.check.CheckUtil;
import com.up.uparking.R;

public class AdStarterActivity extends BaseActivity {
    private ImageView img_ad;
    private String pic_url;
    TextView timerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since Android rejects window feature requests after the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adstarter_activity);

        pic_url = getIntent().getStringExtra("pic_url");
        initView();
    }

    private void initView() {
        timerView = (TextView) findViewById(R.id.timerView);
        timerView.setVisibility(View.VISIBLE);
        timerView.setText("");
        timerView.setOnClickListener(this);

        img_ad = (ImageView) findViewById(R.id.img_ad);
        Glide.with(this).load(pic_url).into(img_ad);

        delayToHome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timerView:
                if (CheckUtil.isFastDoubleClick())
                    return;
                toHome();
                break;
        }
    }

    private void delayToHome() {
        // Posts toHome to run after 1500 ms on the handler of the calling thread, the main thread
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toHome();
            }
        }, 1500);
    }

    private void toHome() {
        // If a tap has already finished the activity, the delayed call lands here and returns.
        if (isFinishing())
            return;
        startActivity(new Intent(AdStarterActivity.this, HomeActivity.class));
        finish();
    }
}
