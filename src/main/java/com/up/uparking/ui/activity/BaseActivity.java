/*
 * Base screen for the app's activities, covering three shared concerns. Runtime permission
 * requests store success and failure callbacks in static maps on UparkingApplication keyed by
 * request code. The success callback runs at once when the permission is already granted or the
 * device is below API 23; otherwise onRequestPermissionsResult picks the callback, and a denial
 * can lead to a dialog that opens the system settings page. While the activity is resumed, a
 * receiver copies a broadcast's title, description and custom string into fields and shows a
 * floating message dialog; a click on it parses the custom string as JSON to open another screen.
 * initErrorLayout binds a shared error layout whose three panels the setter methods switch
 * between.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.loading.LoadingUtils;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.ui.widget.FloatDialog;
import com.up.uparking.ui.widget.FloatDialogListener;
import com.up.uparking.ui.widget.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick here does nothing, so a subclass that registers itself as a click listener must override
 * it.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,FloatDialogListener{
    /**
     * Created in onCreate by LoadingUtils, so it stays null until onCreate has run.
     */
    public Dialog mLoading;
    private BaseActivity mContext;
    /**
     * One receiver instance, made in onCreate, is registered in every onResume and unregistered in
     * every onPause.
     */
    private BdPushMsgReceiver pushMsgReceiver;
    /** Context.RECEIVER_NOT_EXPORTED (API 33) **/
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;
    /**
     * API level from which registerReceiver accepts the export flag; at or above it onResume
     * passes FLAG_RECEIVER_NOT_EXPORTED, below it onResume requires PUSH_MSG_PERMISSION of the
     * sender instead.
     */
    private static final int SDK_RECEIVER_EXPORT_FLAGS = 33;
    /** Below API 33 only senders holding this signature permission reach the receiver. **/
    private static final String PUSH_MSG_PERMISSION = "com.up.uparking.permission.PUSH_MSG";
    /**错误页面信息提示相关的View**/
    FrameLayout parent_error;
    LinearLayout no_data, layout_loadfalse,  net_networkerror;
    ImageView img_notData, img_notData_logo;
    TextView tv_nodata, tv_error_load;
    /**
     * Permission name shown in the denial dialogs; only the single-permission requestPermission
     * sets it, and only when a request is actually sent, so after an array request the dialog
     * shows the last name set, or an empty string.
     */
    private String strPermission="";
    /**
     * The three message fields are overwritten by each broadcast before showMsgDialog reads them;
     * getStringExtra returns null for a missing extra, so they may hold null.
     */
    private  String msgTitle = "";
    private String msgDescription = "";
    private String msgCustomStr = "";
    Dialog msgDialog;
    /**
     * Both builders start null and are created on first use, so each activity keeps one builder of
     * each kind.
     */
    MyDialog.Builder pressionBuilder;
    FloatDialog.Builder msgBuilder;
    public BaseActivity() {
        pressionBuilder = null;
        msgBuilder = null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoading= LoadingUtils.createLoadingDialog(this);
        pushMsgReceiver = new BdPushMsgReceiver();
        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * 请求API>=23权限
     * */
    protected void requestPermission(int requestCode, String permission,String strPermission,
                                     Runnable allowableRunnable, Runnable disallowableRunnable)  {
        // requestCode等临时存入,在动态权限申请回调时使用
        if (allowableRunnable == null) {
            // The success callback is required because every granted path runs it; the failure
            // callback may be null.
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        // The static maps let onRequestPermissionsResult find the callbacks after the system
        // dialog returns; reusing a requestCode replaces the earlier success callback.
        UparkingApplication.allowablePermissionRunnables.put(requestCode, allowableRunnable);
        // With a null failure callback nothing is stored, so an entry left by an earlier request
        // with the same requestCode still applies.
        if (disallowableRunnable != null) {
            UparkingApplication.disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
        }
        // Below API 23 permissions are granted at install time, so the success callback runs at
        // once without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // Stored just before the system dialog so a later denial dialog can name the
                // permission.
                this.strPermission= strPermission;
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                allowableRunnable.run();
            }
        }else {
            allowableRunnable.run();
        }
    }
    /**
     * 请求API>=23权限
     * */
    protected void requestPermission(int requestCode, String[] permission,
                                     Runnable allowableRunnable, Runnable disallowableRunnable)  {
        // requestCode等临时存入,在动态权限申请回调时使用
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        UparkingApplication.allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null) {
            UparkingApplication.disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // One missing permission is enough to pass the whole array to requestPermissions; the
            // loop has no break but the result is the same.
            boolean allGranted = true;
            for (String p : permission) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), p) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (!allGranted) {
                ActivityCompat.requestPermissions(this, permission, requestCode);
            } else {
                allowableRunnable.run();
            }
        }else {
            allowableRunnable.run();
        }
    }
    /** 重写要申请权限的Activity或者Fragment的onRequestPermissionsResult()方法 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array comes from an interrupted request and is treated as a denial.
        if(grantResults == null|| grantResults.length == 0){
            Runnable disallowableRunnable = UparkingApplication.disallowablePermissionRunnables.get(requestCode);
            if (disallowableRunnable != null) {
                disallowableRunnable.run();
            }
        }else{
            // Every result must be granted for the success callback; for example grantResults {0,
            // -1}, that is granted then denied, runs the failure callback.
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                // Entries are read but not removed, so they stay in the static maps after use.
                Runnable allowableRunnable = UparkingApplication.allowablePermissionRunnables.get(requestCode);
                if (allowableRunnable != null) {
                    allowableRunnable.run();
                }
            }else {
                Runnable disallowableRunnable = UparkingApplication.disallowablePermissionRunnables.get(requestCode);
                if (disallowableRunnable != null) {
                    disallowableRunnable.run();
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 权限被拒回调方法
     */
    protected void callDenied(Activity context) {
        // The dialog is skipped for a null or finishing activity, where showing a window can fail.
        if (context != null && (!context.isFinishing())) {
            showPressionDialog();
        }
    }
    /**
     * Non-cancelable denial prompt whose positive button opens the settings page and whose
     * negative button only closes it.
     */
    private void showDia() {
        new AlertDialog.Builder(this)
                .setTitle("友情提示")
                .setCancelable(false)
                .setMessage("缺少" + strPermission +"权限~\n请点击\"设置\"-\"权限\"打开所需权限")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toManager();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }
    public void showPressionDialog(){
        // The builder and its two button handlers are set up once; the dialog itself is rebuilt on
        // each call so its message picks up the current strPermission.
        if(pressionBuilder == null){
            pressionBuilder = new MyDialog.Builder(this);
            pressionBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A second tap arriving too quickly is ignored, so the settings page is not
                    // opened twice.
                    if (CheckUtil.isFastDoubleClick()) {
                        return;
                    }
                    toManager();
                    dialog.dismiss();
                }
            });
        }
        // A dialog already on screen is left alone, so repeated denials do not stack dialogs.
        if(pressionDialog == null || !pressionDialog.isShowing()){
            pressionDialog =pressionBuilder.twoButton("\""+ strPermission+"\"权限获取失败~\n\n请点击\"设置\"打开所需权限", false);
            pressionDialog.show();
        }
    }
    /**
     * Last denial dialog built by showPressionDialog; null until the first call.
     */
    Dialog pressionDialog;

    /**
     * 跳转到权限设置页面
     */
    protected void toManager() {
        // Opens this app's page in the system settings, addressed by a package URI built from
        // getPackageName(), where permissions can be granted by hand.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onSaveInstanceState(Bundle arg0) {
        super.onSaveInstanceState(arg0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MiniApp.isShowMsgWindow = false;
        // Only broadcasts with this exact action reach the receiver, and only between onResume and
        // onPause.
        IntentFilter filter = new IntentFilter("com.up.BdPushMsgReceiver.showMsg");
        if (Build.VERSION.SDK_INT >= SDK_RECEIVER_EXPORT_FLAGS) {
            // On API 33 and up the receiver is not exported, so only broadcasts from this app
            // reach it.
            registerReceiver(pushMsgReceiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the sender must hold PUSH_MSG_PERMISSION; the null handler means
            // onReceive runs on the main thread.
            registerReceiver(pushMsgReceiver, filter, PUSH_MSG_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(pushMsgReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MiniApp.isShowMsgWindow = false;
    }
    //公共异常错误布局
    protected void initErrorLayout(Activity mContext) {
        // Must be called after the layout holding parent_error is set and before any setter below,
        // which use these fields without null checks; every id looked up here must exist in that
        // layout.
        parent_error = (FrameLayout) mContext.findViewById(R.id.parent_error);
        // Everything starts hidden; each setter below makes parent_error visible together with
        // exactly one panel.
        parent_error.setVisibility(View.GONE);
        //无数据界面
        no_data = (LinearLayout) parent_error.findViewById(R.id.no_data);
        no_data.setVisibility(View.GONE);
        img_notData_logo = (ImageView) no_data.findViewById(R.id.img_notData_logo);
        img_notData = (ImageView) no_data.findViewById(R.id.img_notData);
        tv_nodata = (TextView) no_data.findViewById(R.id.tv_nodata);
        //加载失败界面
        layout_loadfalse = (LinearLayout) parent_error.findViewById(R.id.layout_loadfalse);
        tv_error_load = (TextView) layout_loadfalse.findViewById(R.id.tv_error_load);
        layout_loadfalse.setVisibility(View.GONE);
        //网络连接错误界面
        net_networkerror = (LinearLayout) parent_error.findViewById(R.id.net_networkerror);
        net_networkerror.setVisibility(View.GONE);
    }
    /** 显示网络异常 **/
    public void setNetErrorShow() {
        parent_error.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        layout_loadfalse.setVisibility(View.GONE);
        net_networkerror.setVisibility(View.VISIBLE);
    }

    /** 显示加载错误 **/
    public void setLoadErrorShow(String errorTxt) {
        parent_error.setVisibility(View.VISIBLE);
        net_networkerror.setVisibility(View.GONE);
        no_data.setVisibility(View.GONE);
        layout_loadfalse.setVisibility(View.VISIBLE);
        // Null or empty text keeps whatever the TextView showed before.
        if (!StringUtil.isEmpty(errorTxt)) {
            tv_error_load.setText(errorTxt);
        }
    }


    /** 显示无数据 **/
    public void setNoData(Drawable mDrawable, String msg) {
        parent_error.setVisibility(View.VISIBLE);
        net_networkerror.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
        layout_loadfalse.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(msg)) {
            if(tv_nodata!=null){
                tv_nodata.setText(msg);
            }
        }
        // The logo view is always hidden and the plain image shown; a null drawable keeps the
        // previous image.
        img_notData_logo.setVisibility(View.GONE);
        img_notData.setVisibility(View.VISIBLE);
        if (mDrawable != null && img_notData_logo != null) {
            img_notData.setImageDrawable(mDrawable);
        }
    }
    class BdPushMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so it can touch the dialog directly; each broadcast
            // replaces the fields even while a message is on screen.
            Logger.e("DEVTAG", "BdPushMsgReceiver ");
            if (intent != null) {
                msgTitle  = intent.getStringExtra("title");
                msgDescription  = intent.getStringExtra("description");
                msgCustomStr = intent.getStringExtra("customStr");
                showMsgDialog();
            }
        }
    }
    public void showMsgDialog() {
        // The dialog is built once from the builder with this activity as click listener; later
        // calls only refresh its text.
        if(msgBuilder == null){
            msgBuilder = new FloatDialog.Builder(this);
            msgBuilder.setClickButton(this);
            msgDialog = msgBuilder.TitleContent();
        }

        // Both branches push the latest message, and a hidden dialog is also shown, so a message
        // arriving while one is visible replaces it in place.
        if(msgDialog.isShowing()){
            msgBuilder.updateMsg(msgTitle,msgDescription, msgCustomStr);
        }else {
            msgBuilder.updateMsg(msgTitle,msgDescription, msgCustomStr);
            msgDialog.show();
        }
    }

    @Override
    public void FloatDialogClicked(String customContent) {
        Logger.e("DEVTAG", "FloatDialogClicked:" + customContent);
        // customContent is read as a JSON object with an int "type"; for example {"type":1} opens
        // the coupon list, while {"type":2,"url":"p"} opens PosterActivity with path "p".
        if(!StringUtil.isEmpty(customContent)){
            JSONObject customObject = null;
            try {
                customObject = new JSONObject(customContent);
                // A missing or non-numeric type, or a type 2 without url, throws JSONException,
                // which is printed and the click does nothing; any other type value is ignored.
                int itemType = customObject.getInt("type");
                String itemPicUrl = "";
                if(itemType == 2)
                    itemPicUrl = customObject.getString("url");
                if (itemType == 1) { //我的优惠券
                    Intent intent = new Intent(this, MyCouponsListActivity.class);
                    startActivity(intent);
                } else if (itemType == 2) {   //广告
                    Intent intent = new Intent(this, PosterActivity.class);
                    intent.putExtra("path", itemPicUrl);
                    intent.putExtra("title", "优趴通知");
                    intent.putExtra("isShare", false);
                    intent.putExtra("isRefreshTitle", true);
                    startActivity(intent);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
