/*
 * Shows a swipeable pager of pictures, given as a URL array and a starting index in the launching
 * intent. The inner FragmentStatePagerAdapter builds one PictrueFragment per page on demand,
 * indexing the shared urlArray. The title shows "page/total", starting from the given index and
 * updated on each page change. With a single picture the title starts blank. When the intent
 * carries no URL array, onCreate skips all setup, so no views are bound and no pager exists.
 * Tapping the top-left area finishes the activity.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.uparking.R;
import com.up.uparking.ui.customView.HackyViewPager;
import com.up.uparking.ui.fragment.PictrueFragment;

public class ParkingLotImagePreviewActivity extends BaseActivity {
    String TAG = this.getClass().getSimpleName();
    /******************************************顶部*****************************/
    private FrameLayout layout_top_left;
    private TextView tv_title;

    private HackyViewPager viewPager;

    /**
     * Filled from the "urlArray" extra and read by the title logic and the adapter; null when the
     * extra is missing, which makes onCreate skip init.
     */
    private String urlArray[] = null;
    /**
     * Zero-based page to open first; defaults to 0. The title shows it plus one.
     */
    private int position = 0;

    private ImageLoader loader = null;
    private float density = 0;
    private int width = 0;
    private RelativeLayout.LayoutParams params = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkinglotimagepreview_activity);

        getIntentDate();

        if (null != urlArray) {
            // Screen width is multiplied by density and truncated. A width of 360 with density 2.0
            // gives 720, and 2.5 with 333 gives 832.
            width = MiniApp.getDeviceWidth();
            density = MiniApp.getDensity();
            width = (int) (width * density);

            loader = new ImageLoader(this);

            // Square params, width by width, centred vertically within a RelativeLayout parent.
            params = new RelativeLayout.LayoutParams(width, width);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            // init and the adapter read urlArray.length, so they are reached only after the null
            // check above.
            init();
        }
    }

    private void init() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        layout_top_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // A single picture gets an empty title. Otherwise, for example, position 2 of five URLs
        // shows "3/5".
        if (urlArray.length == 1) {
            tv_title.setText("");
        } else {
            tv_title.setText((position + 1) + "/" + urlArray.length);
        }
        initViewPager();
    }

    private void getIntentDate() {
        Intent intent = getIntent();
        // If reading the extras throws, the trace is printed and any field not yet assigned keeps
        // its default: position 0 and urlArray null.
        try {
            position = intent.getIntExtra("position", 0);
            urlArray = intent.getStringArrayExtra("urlArray");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化viewPager;
     */
    private void initViewPager() {
        viewPager = (HackyViewPager) findViewById(R.id.viewPager_show_bigPic);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The starting page is set after the adapter is attached, so it falls within the adapter's
        // page count.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // arg0 is the zero-based selected page, so page 0 of four shows "1/4".
                if (null != urlArray && urlArray.length > 0) {
                    tv_title.setText((arg0 + 1) + "/" + urlArray.length);
                } else {
                    tv_title.setText("");
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 点击事件响应；
     */
    @Override
    public void onClick(View v) {
        int who = v.getId();
        switch (who) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) return;
                finish();
                break;
        }
    }

    /**
     * activity 被销毁时调用的方法；
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the loader and the URL array when the activity is destroyed.
        if (null != loader) {
            loader = null;
        }
        urlArray = null;
    }

    /**
     * viewPager 适配器
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (null == urlArray) {
                return null;
            }
            // The pager asks only for positions below getCount, so position maps directly onto
            // urlArray.
            String url = urlArray[position];
            return new PictrueFragment(ParkingLotImagePreviewActivity.this, url);
        }

        @Override
        public int getCount() {
            // One page per URL.
            return urlArray.length;
        }

    }
}
