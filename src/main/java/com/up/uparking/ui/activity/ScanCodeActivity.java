/*
 * Shows a camera scanner view and lists each distinct code text it decodes. Scanning starts when
 * the window gains focus, after camera and storage permissions are checked on API 23 and later and
 * requested if missing. Each decoded result goes as a message to a handler, which adds it to the
 * shared data list only if it is new and passes the list to the adapter. A hit also vibrates and
 * schedules recognition to restart. onStop cancels that restart and stops the camera, and
 * onDestroy releases the scanner view.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.up.common.utils.logger.Logger;
import com.up.uparking.R;
import com.up.uparking.ui.adapter.ScanCodeAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    private String TAG = "ScanCodeActivity";
    private ZXingView zxingview;
    private RecyclerView recycler_view;
    private FrameLayout layout_top_left;
    private TextView tv_title;
    private ScanCodeAdapter adapter;
    /**
     * Decoded texts in the order first seen, without duplicates; only the handler adds to it.
     */
    private ArrayList<String> data = new ArrayList<>();
    /**
     * Created during field initialisation, so it runs on the thread that built the activity. It
     * also runs restartSpot, which lets onStop cancel a pending restart through it.
     */
    private MyHandler mHandler=new MyHandler(this);
    /** Restarts recognition a second after a hit, so the same code is not read at once again. */
    private final Runnable restartSpot = new Runnable() {
        @Override
        public void run() {
            zxingview.startSpot();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_code_activity);
        init();
    }

    private void init() {
        layout_top_left=(FrameLayout)findViewById(R.id.layout_top_left);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("扫一扫");
        // Clicks are routed to onClick below, which closes the screen.
        layout_top_left.setOnClickListener(this);
        zxingview = (ZXingView)findViewById(R.id.zxingview);
        //扫描结果
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter=new ScanCodeAdapter(this);
        recycler_view.setAdapter(adapter);
        // Registers this activity for decode results and ambient brightness callbacks.
        zxingview.setDelegate(this);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }



    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.layout_top_left){
            finish();
        }
    }


    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the one used by requestPermissions in onWindowFocusChanged.
        if (requestCode==1){   //判断请求代码和字段一致！
            //判断权限是否打开
            boolean permission=true;
            // Every result must be granted; an empty grantResults array leaves permission true.
            for (int p:grantResults){
                if (p!= PackageManager.PERMISSION_GRANTED){
                    permission=false;
                    break;
                }
            }
            //如果权限已经打开就继续执行
            if (permission){
                zxingview.startSpotAndShowRect();
            }else {//提示用户开启权限
                Toast.makeText(this,"请开启摄像头权限",Toast.LENGTH_LONG).show();
                // Denial closes the screen, because scanning cannot run without the camera.
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Repeats the permission check on every focus gain, not only the first.
        if (hasFocus) {
            String permissions[] = {Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            //android 6.0以上动态获取相机和读文件的权限
            if (Build.VERSION.SDK_INT >= 23) {
                if (!checkPermissionAllGranted(permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, 1);
                } else {
                    zxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
                }
            } else {
                zxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
            }
        }
    }

    @Override
    protected void onStop() {
        // Removing the queued restart keeps it from starting recognition after the camera is
        // stopped.
        mHandler.removeCallbacks(restartSpot);
        zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The result is routed through the handler; what 1 selects the branch in handleMessage.
        Message msg=Message.obtain();
        msg.obj=result;
        msg.what=1;
        mHandler.sendMessage(msg);
        Logger.d(TAG,"扫描结果： "+result);
        vibrate();
        // Restarts recognition a second after a hit so that further codes can be read.
        mHandler.postDelayed(restartSpot, 1000);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        if (isDark) {
            // Only the dark case sets the tip; brighter light leaves the text as it is.
            zxingview.getScanBoxView().setTipText("\n环境过暗，请打开闪光灯");
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }


    /**
     * Holds the activity only through a weak reference, so queued messages do not keep it
     * reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ScanCodeActivity> weakReference;
        private MyHandler(ScanCodeActivity instance) {
            weakReference = new WeakReference<>(instance);
        }
        @Override
        public void handleMessage(Message msg) {
            ScanCodeActivity activity = weakReference.get();
            // If the activity is already gone, the message is dropped.
            if (activity == null) {
                return;
            }
            // Casts before the switch, so every message sent here must carry a String.
            String result= (String) msg.obj;
            switch (msg.what) {
                case 1:
                    // Linear duplicate check. For scans "A", "B", "A", data ends as ["A", "B"] and
                    // the adapter is updated twice.
                    boolean exists=false;
                    for (String s : activity.data){
                        if (result.equals(s)){
                            exists=true;
                            break;
                        }
                    }
                    if (!exists){
                        activity.data.add(result);
                        // Passes the same list instance on every update.
                        activity.adapter.setData(activity.data);
                    }
                    break;
            }
        }
    }
}
