/*
 * Lets the user pick gallery pictures from a four-column grid and returns the chosen file paths to
 * the caller. Paths from the "imgArray" extra go to the adapter as the starting selection. Once
 * READ_EXTERNAL_STORAGE is granted, getPhotos opens a MediaStore cursor, newest first. It keeps up
 * to NetRequestURL.limitCount paths whose width reads above zero, closes the cursor and gives the
 * list to the adapter. mCursor is shared by getImagesCursor and getImagesFromDB, so they must run
 * in that order and the cursor is released right after. Submit returns the adapter's selection
 * under "imgArray" with result code 702, or shows a toast and stays when nothing is selected.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.ParkingLotImageSelectAdapter;
import com.up.uparking.ui.customView.FullyGridLayoutManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotImageSelectActivity extends BaseActivity {

    private FrameLayout layout_top_left;
    private TextView tv_title;
    private Button tv_submit;
    private RecyclerView recyclerView;

    /**
     * Paths handed in by the previous screen; null when the extra is absent, in which case the
     * adapter starts with no selection.
     */
    private ArrayList<String> urlArray = null;
    private ParkingLotImageSelectAdapter imgSelectAdapter = null;

    /**
     * Open only while getPhotos runs: set by getImagesCursor, read by getImagesFromDB, then closed
     * and nulled.
     */
    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkinglotimageselect_activity);

        getIntentDate();

        init();
    }

    /**
     * 初始化顶部界面；
     */
    private void init() {
        tv_submit = (Button) findViewById(R.id.tv_submit);
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择图片");
        layout_top_left.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // 图片列表； recyclerView;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four columns per row, laid out vertically.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The pictures chosen before are the initial selection, and further picks are added to
        // that list.
        if (null != urlArray) {
            imgSelectAdapter = new ParkingLotImageSelectAdapter(this, urlArray);
        } else {
            imgSelectAdapter = new ParkingLotImageSelectAdapter(this, null);
        }
        recyclerView.setAdapter(imgSelectAdapter);


        askPression();
    }

    private void askPression() {
        // RxPermissions emits true when the permission is granted and false when it is refused.
        Observable<Boolean> camera = new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE);
        camera.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // On refusal only a toast is shown and the gallery is never queried.
                if (aBoolean) {
                    getPhotos();
                } else {
                    // 拒绝
                    Toast.makeText(MiniApp.mContext, "相册访问权限被拒绝~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getPhotos() {
        // The cursor must exist before rows are read. It is closed and nulled right after reading,
        // so no cursor outlives this call.
        getImagesCursor();
        // Reads from the first row, keeping at most NetRequestURL.limitCount paths.
        List<String> imgList = getImagesFromDB(0, NetRequestURL.limitCount);
        if (null != mCursor) {
            mCursor.close();
            mCursor = null;
        }
        // An empty result also covers unmounted storage and a null query result. It shows a toast
        // and leaves the adapter's list untouched.
        if (null != imgList && imgList.size() > 0) {
            imgSelectAdapter.setList(imgList);
        } else {
            ToastUtil.showToast(this, "相册无任何图片!");
        }
    }

    // 获取指针
    private void getImagesCursor() {
        // 若无外部存储;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        ContentResolver contentResolver = getContentResolver();
        // DATE_ADDED descending puts the most recently added images first.
        String orderBy = MediaStore.Images.Media.DATE_ADDED + " desc";
        // The query can return null; getImagesFromDB checks for that before reading.
        mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.SIZE
                }, null, null, orderBy);
    }

    // 从offset起读取最多limit张宽度有效的图片路径;
    private List<String> getImagesFromDB(int offset, int limit) {
        List<String> imageUrlList = new ArrayList<>();
        if (null != mCursor && mCursor.getCount() > 0) {
            // Rows are read from offset on, until limit paths are kept.
            for (int i = offset; i < mCursor.getCount() && imageUrlList.size() < limit; i++) {
                mCursor.moveToPosition(i);
                String url = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows whose path gives a width of zero or less are skipped and do not count
                // toward the limit. With limit 3 and widths 100, 0, 80, 90, rows 0, 2 and 3 are
                // kept and the loop stops.
                if (ImageUtil.readWidth(url) > 0) {
                    imageUrlList.add(url);
                }
            }
        }
        return imageUrlList;
    }

    /**
     * 获取上一页 传递的参数
     */
    private void getIntentDate() {
        Intent intent = getIntent();
        try {
            // Expects an ArrayList extra; a missing extra leaves urlArray null.
            urlArray = intent.getStringArrayListExtra("imgArray");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件响应；
     */
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below are matched.
        super.onClick(v);
        int who = v.getId();
        switch (who) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) return;
                finish();
                break;
            case R.id.tv_submit:
                if (CheckUtil.isFastDoubleClick()) return;
                List<String> selectList = imgSelectAdapter.getSelectList();
                // A null or empty selection shows a toast and keeps the screen open.
                if (null == selectList || selectList.size() <= 0) {
                    ToastUtil.showToast(this, "请选择图片!");
                } else {
                    Intent intent = new Intent();
                    // The cast requires the adapter to return an ArrayList; any other List type
                    // would throw ClassCastException here.
                    intent.putStringArrayListExtra("imgArray", (ArrayList<String>) selectList);
                    // The caller receives result code 702 and reads the paths back from the
                    // "imgArray" extra.
                    setResult(702, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * activity 被销毁时调用的方法；
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the incoming path list when the activity is destroyed.
        urlArray = null;
    }
}
