/*
 * Full-screen picture viewer that reads picture urls from the "urlArray" intent extra. It asks for
 * external storage read and write permissions. Only when they are granted does it build a
 * HackyViewPager whose FragmentStatePagerAdapter makes one PictrueFragment per url. Without the
 * extra, nothing past the layout is set up. The activity registers with UparkingApplication on
 * create and pops itself on destroy.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.utils.app.MiniApp;
import com.up.uparking.R;
import com.up.uparking.ui.customView.HackyViewPager;
import com.up.uparking.ui.fragment.PictrueFragment;

import io.reactivex.functions.Consumer;

public class ShowBigPictureActivity extends BaseActivity {
    private HackyViewPager viewPager;
    private String[] urlArray = null;
    /**
     * Never changed in this class, so the pager always opens on the first url.
     */
    private int position = 0;
    UparkingApplication instance = null;
    float density = 0;
    int width = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = UparkingApplication.getInstance();
        instance.addActivity(this);
        setContentView(R.layout.showbigpicture_activity);
        getIntentDate();

        if (urlArray != null) {
            width = MiniApp.getDeviceWidth();
            density = MiniApp.getDensity();
            // Device width times density; getPath receives this as both size arguments.
            width = (int) (width * density);
            askPermission();
        }
    }

    /**
     * Get intent
     */
    private void getIntentDate() {
        // getStringArrayExtra gives null when the extra is absent, and a thrown exception also
        // leaves urlArray null; either way onCreate skips the whole pager setup.
        Intent intent = getIntent();
        try {
            urlArray = intent.getStringArrayExtra("urlArray");
        } catch (Exception e) {

        }

    }

    private void askPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // RxPermissions emits true only if every requested permission is granted;
                        // refusing either one shows a toast and leaves the pager without an
                        // adapter.
                        if (granted) {
                            // 用户已经同意该权限
                            initViewPager();
                        } else {
                            // 用户拒绝了该权限
                            Toast.makeText(MiniApp.mContext, "文件访问权限被拒绝~", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Initialization ViewPager
     */
    private void initViewPager() {
        viewPager = (HackyViewPager) findViewById(R.id.viewPager_show_bigPic);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(position);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance.popOneActivity(this);
        }
        urlArray = null;
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes urlArray directly, and getCount's array length keeps it in
            // range.
            String url = urlArray[position];
            return new PictrueFragment(ShowBigPictureActivity.this, getPath(url, width, width));
        }

        @Override
        public int getCount() {
            // One page per url; FragmentStatePagerAdapter creates each page's fragment through
            // getItem when it is needed.
            return urlArray.length;
        }
    }

    // The size arguments are ignored; the url is used as given
    public String getPath(String str, int dpiWidth, int dpiHeight) {
        return str;
    }

}
