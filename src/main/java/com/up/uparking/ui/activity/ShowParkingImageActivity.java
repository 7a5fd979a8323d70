/*
 * Shows a parking voucher image whose url string comes from the "parkingUrl" extra. A string
 * without ";" is loaded into one ImageView. With ";" it is split into imageList and shown in a
 * looping HeadViewPager with a row of clickable dots. The adapter reports ten times as many pages
 * as images and maps each page onto a small pool of reused ImageViews by remainder, so page p
 * shows imageList[p % length]. currentIndex tracks which dot is current and is moved both by page
 * changes and by dot clicks.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.ui.viewpager.HeadViewPager;

import java.util.ArrayList;

public class ShowParkingImageActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout layout_top_left;
    private TextView tv_title;
    private FrameLayout layout_fram;
    private LinearLayout layout_points;
    private ImageView img_parking;
    private HeadViewPager loopViewPager;
    private ImageLoader iImageLoader;//用于加载图片
    private String[] imageList = null;
    /**
     * Pool of page views whose size is a multiple of imageList.length, which the remainder mapping
     * in instantiateItem and setCurView relies on.
     */
    private ArrayList<ImageView> views = new ArrayList<ImageView>();
    private ViewPagerImageAdapter imageAdapter = null;
    /**
     * Index into imageList and points of the current dot; that dot is the one left disabled.
     */
    private int currentIndex = 0;//当前图片的索引号
    private ImageView[] points = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showparkingiamge_activity);
        initView();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("停车凭证");
        layout_fram = (FrameLayout) findViewById(R.id.layout_fram);
        layout_points = (LinearLayout) findViewById(R.id.layout_points);
        img_parking = (ImageView) findViewById(R.id.img_parking);
        layout_top_left.setOnClickListener(this);
        iImageLoader = new ImageLoader(ShowParkingImageActivity.this);
        String parkingUrl = getIntent().getStringExtra("parkingUrl");
        // An empty or missing extra leaves both the frame and img_parking as the layout defines
        // them.
        if (!StringUtil.isEmpty(parkingUrl)) {
            splitParkPicUrls(parkingUrl);
        }
    }

    private void splitParkPicUrls(String parkingUrl) {
        // Example: "a;b" splits to [a, b] and uses the pager. "a;" splits to [a], because
        // String.split drops trailing empty strings, yet still uses the pager. ";" splits to an
        // empty array, and showViewPager then returns before building anything.
        if (parkingUrl.contains(";")) {
            imageList = parkingUrl.split(";");
            layout_fram.setVisibility(View.VISIBLE);
            img_parking.setVisibility(View.GONE);
            // 显示滚动的图片
            showViewPager();
        } else {
            // Single url: the frame holding the pager and dots is hidden, and the url is loaded
            // straight into img_parking.
            layout_fram.setVisibility(View.GONE);
            img_parking.setVisibility(View.VISIBLE);
            iImageLoader.setImageViewData(parkingUrl, img_parking, 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;

        }
    }

    /**
     * 显示滚动图片
     */
    private void showViewPager() {
        if (imageList == null || imageList.length == 0) {
            return;
        }
        // Order matters: initViewPagerData reads loopViewPager's offscreen limit, and the adapter
        // set afterwards serves the views it fills.
        loopViewPager = (HeadViewPager) findViewById(R.id.loopViewPager);
        initViewPagerData();//init item ImageView
        initPoint();//init points
        //init ViewPager
        imageAdapter = new ViewPagerImageAdapter();
        loopViewPager.setAdapter(imageAdapter);
        loopViewPager.setOnPageChangeListener(new PageChangeListener());
        imageAdapter.notifyDataSetChanged();
        if (imageList != null) {
            loopViewPager.setCurrentItem(0);
        }
        loopViewPager.stop();
        loopViewPager.start(false);
    }

    /**
     * It initialize the point
     */
    private void initPoint() {
        if (imageList == null || imageList.length == 0) {
            return;
        }
        // Old dots are removed so that calling this again does not add a second row.
        layout_points.removeAllViews();
        // It initialize the point
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        int length = imageList.length;

        points = new ImageView[length];
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(this);
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            imageView.setEnabled(true);
            imageView.setBackgroundResource(R.drawable.select_produces_img);

            imageView.setOnClickListener(new PointListener());
            // The tag holds the dot's index, which PointListener reads back on click.
            imageView.setTag(i);
            points[i] = imageView;
            layout_points.addView(imageView);
        }
        currentIndex = 0;
        // The first image starts as current, so dot 0 is disabled and all the others stay enabled.
        points[currentIndex].setEnabled(false);
    }

    private void initViewPagerData() {
        views.clear();
        int itemCount = imageList.length;
        LayoutInflater inflater = getLayoutInflater();
        initViewPagerItem(inflater, itemCount);
    }

    private void initViewPagerItem(LayoutInflater inflater, int itemCount) {
        // Enough views that the pages kept alive never share one, and a multiple of itemCount so
        // view i shows imageList[i % itemCount], the image of the dot for that page.
        int livePages = loopViewPager.getOffscreenPageLimit() * 2 + 1;
        // Example with an offscreen limit of 1: livePages is 3. For 2 images, viewCount is 2 * ((3
        // + 1) / 2) = 4; for 5 images it is 5 * 1 = 5.
        int viewCount = itemCount * ((livePages + itemCount - 1) / itemCount);
        for (int i = 0; i < viewCount; i++) {
            View view = inflater.inflate(R.layout.item_viewpager, null);
            ImageView itemViewpager = (ImageView) view.findViewById(R.id.item_viewpager);
            itemViewpager.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = imageList[i % itemCount];
            // Empty urls keep a blank view, so view indices stay in step with the dots.
            if (!StringUtil.isEmpty(url)) {
                if (iImageLoader != null) {
                    // Each url is loaded into its pooled view once, here; instantiateItem later
                    // reuses the view without reloading it.
                    iImageLoader.setImageViewData(url, itemViewpager, 0);
                }
            }
            views.add(itemViewpager);

        }
    }

    /**
     * Point click listener
     *
     */
    class PointListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            // If setCurView moves the pager, onPageSelected may already have moved the dot; this
            // setCurDot call then finds currentIndex equal and returns.
            setCurView(tag);
            setCurDot(tag);
        }
    }

    /**
     * set current point
     *
     * @param position index
     */
    private void setCurDot(int position) {
        // Out-of-range indices and the dot that is already current are ignored; otherwise the new
        // dot is disabled and the old one re-enabled.
        if (position < 0 || position > imageList.length - 1 || currentIndex == position) {
            return;
        }
        points[position].setEnabled(false);
        points[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    /**
     * set current ImageView
     *
     * @param position index
     */
    private void setCurView(int position) {
        int count = imageList.length;
        // position is below imageList.length, which never exceeds views.size(), so the chosen item
        // lies in the first round of pages.
        if (position < 0 || position >= count) {
            return;
        }
        if (views != null && views.size() > 0) {
            int size = views.size();
            // The view count is a multiple of the dot count, so dot i goes to item i.
            int toIndex = position % size;
            loopViewPager.setCurrentItem(toIndex);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // show current
            if (imageList != null && imageList.length > 0) {
                // Maps the looped page number back to an image index: with 2 images, page 5
                // selects dot 1.
                int pos = position % imageList.length;
                setCurDot(pos);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int status) {
        }
    }

    public class ViewPagerImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // let the viewPager has many pages
            return imageList == null ? 0 : imageList.length * 10;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        // 判断是否有缓存的view，没有项container中添加view
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // With no pooled views the page object is null.
                if (views.size() == 0)
                    return null;
                // Example: with 4 pooled views, page 6 uses view 2; for 2 images that view shows
                // imageList[0], matching 6 % 2.
                position %= views.size();
                if (position < 0) {
                    position = views.size() + position;
                }
                ImageView view = views.get(position);
                ViewParent vp = view.getParent();
                // destroyItem leaves views in the container, so a pooled view can still be
                // attached from an earlier page. addView throws on a child that already has a
                // parent, so the view is detached first.
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(view);
                }
                container.addView(view);
                // The listener only checks imageList and takes no further action.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (imageList == null) {
                            return;
                        }
                    }
                });
                return view;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        // 从container中移除对应的view
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }


}
