/*
 * Shows a two-page parking guide as a full-size image. The first tap switches to the second
 * picture, and the second tap stores isShow = false in the "parkTip" preferences and closes the
 * screen.
 */
package com.up.uparking.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.up.uparking.R;

/**
 * app停车说明界面
 */
public class ParkTipActivity extends BaseActivity {
    private ImageView img_tip;
    /**
     * 1 while the first picture is shown, 2 after the first tap.
     */
    private int pageCount = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parktip_activity);

        init();
    }



    private void init() {
        img_tip = (ImageView) findViewById(R.id.img_tip);
        img_tip.setBackgroundResource(R.drawable.u_parktip_1);
        img_tip.setScaleType(ImageView.ScaleType.FIT_XY);
        img_tip.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.img_tip:
                if(pageCount == 1){
                    pageCount = 2;
                    img_tip.setBackgroundResource(R.drawable.u_parktip_2);
                    img_tip.setScaleType(ImageView.ScaleType.FIT_XY);
                }else if(pageCount == 2){
                    // commit writes the flag synchronously, so it is stored before finish closes
                    // the screen.
                    SharedPreferences preferences = ParkTipActivity.this.getSharedPreferences(
                            "parkTip",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isShow", false);
                    editor.commit();
                    ParkTipActivity.this.finish();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
