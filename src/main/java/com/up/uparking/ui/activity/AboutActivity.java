/*
 * Shows the about screen: the installed version name, the support phone, email and website fetched
 * from the server, and whether a newer release exists. onCreate binds views, then init starts both
 * network calls. checkNewVersion must run before getAboutInfo because it creates the
 * GeneralControl that both use. The version result is kept in isHasNew and infoContext, and the
 * version row's click handler reads them to open an update dialog; that dialog downloads the APK
 * and reports progress to the main thread through a Handler. Tapping the phone number asks for the
 * call permission and then dials the displayed number.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.device.DeviceUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.common.ver.DownloadInfo;
import com.up.common.ver.IVersionCheckerCallBack;
import com.up.common.ver.UpdateInfo;
import com.up.common.ver.VersionChecker;
import com.up.common.ver.VersionUtil;
import com.up.uparking.R;
import com.up.uparking.bll.general.bean.AboutInfoBack;
import com.up.uparking.bll.general.bean.VersionInfoBack;
import com.up.uparking.bll.general.bean.VersionInfoContext;
import com.up.uparking.bll.general.control.GeneralCallBack;
import com.up.uparking.bll.general.control.GeneralControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.ui.window.UpdateAppDialog;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

public class AboutActivity extends BaseActivity {
    private FrameLayout layout_top_left;
    private TextView tv_title, tv_name, txt_weixin, txt_phone, txt_email, txt_network, txt_update;
    private RelativeLayout ry_server;
    private TextView txt_server;
    private RelativeLayout ry_ver;
    private int verCode;
    /**
     * Set only by the server version check; the version row click needs it together with
     * infoContext.
     */
    private boolean isHasNew = false;

    private GeneralControl generalControl;
    /**
     * Holds the server's release details when a newer version was found, and stays null otherwise.
     */
    private VersionInfoContext infoContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        txt_update = (TextView) findViewById(R.id.txt_update);
        ry_ver = (RelativeLayout) findViewById(R.id.ry_ver);
        txt_weixin = (TextView) findViewById(R.id.txt_weixin);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_network = (TextView) findViewById(R.id.txt_network);
        ry_server = (RelativeLayout) findViewById(R.id.ry_server);
        txt_server = (TextView) findViewById(R.id.txt_server);
    }

    private void init() {
        // Keeps the screen on while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ry_ver.setOnClickListener(this);
        txt_phone.setOnClickListener(this);
        layout_top_left.setOnClickListener(this);
        tv_title.setText("关于我们");
        String pName = this.getPackageName();
        String verName = "";
        try {
            // If the lookup throws, verName stays empty and verCode stays 0, so the label shows
            // only "v".
            verName = this.getPackageManager().getPackageInfo(pName, 0).versionName;
            verCode = this.getPackageManager().getPackageInfo(pName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = "v" + verName;
        if (!StringUtil.isEmpty(versionName))
            tv_name.setText(versionName);

        checkNewVersion();
        getAboutInfo();

        // The server address row is shown only in test builds.
        if (NetRequestURL.isTest) {
            ry_server.setVisibility(View.VISIBLE);
            txt_server.setText(NetRequestURL.URL);
        }
    }

    private void getAboutInfo() {
        // Relies on generalControl having been created by checkNewVersion, which init calls first.
        generalControl.getAboutInfo(new GeneralCallBack() {
            @Override
            public void onGetAboutInfo(boolean success, int code, String msg, AboutInfoBack aboutbackinfo) {
                super.onGetAboutInfo(success, code, msg, aboutbackinfo);
                // Fields are filled only when the call succeeded and both the response and its
                // context exist; otherwise the layout's own text stays.
                if (success && null != aboutbackinfo && null != aboutbackinfo.getContext()) {
                    txt_phone.setText(aboutbackinfo.getContext().getPhone());
                    // The underline marks the number as tappable, and a tap dials the text set
                    // here.
                    txt_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    txt_phone.getPaint().setAntiAlias(true);

                    txt_phone.setText(aboutbackinfo.getContext().getPhone());
                    txt_email.setText(aboutbackinfo.getContext().getEmail());
                    txt_network.setText(aboutbackinfo.getContext().getWebsite());
                }
            }
        });
    }

    private void checkNewVersion() {
        // Created with the network state at the moment of this call.
        generalControl = new GeneralControl(NetworkStatus.isNetworkConnected(MiniApp.mContext), MiniApp.mContext);
        final String versionName = DeviceUtil.GetClientVersionName(MiniApp.mContext);
        String deviceId = DeviceUtil.getDeviceId();
        generalControl.checkIsNewVersion(deviceId, versionName, new GeneralCallBack() {
            @Override
            public void onCheckIsNewVersion(boolean success, int code, String msg, VersionInfoBack versionInfoBack) {
                super.onCheckIsNewVersion(success, code, msg, versionInfoBack);
                if (success && null != versionInfoBack && null != versionInfoBack.getContext()) {
                    //当服务器VersionId > 本地VersioId  返回True
                    isHasNew = VersionUtil.checkVersionUpdate(versionName, versionInfoBack.getContext().getVersionNum());
                    if (isHasNew) {

                        txt_update.setVisibility(View.VISIBLE);
                        txt_update.setText("发现新版本");
                        txt_update.setTextColor(ImageUtil.getColor(AboutActivity.this, R.color.red_color));
                        txt_update.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        txt_update.getPaint().setAntiAlias(true);

                        // Saved only in this branch, so a tap on the version row opens the dialog
                        // only after a newer version was reported.
                        infoContext = versionInfoBack.getContext();
                    } else {
                        txt_update.setVisibility(View.VISIBLE);
                        txt_update.setText("已是最新版本!");
                        txt_update.setTextColor(ImageUtil.getColor(AboutActivity.this, R.color.font_gray3));
                        txt_update.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        txt_update.getPaint().setAntiAlias(true);
                    }
                } else {
                    // A failed or empty response falls back to the same up-to-date label as the
                    // no-update branch.
                    txt_update.setVisibility(View.VISIBLE);
                    txt_update.setText("已是最新版本!");
                    txt_update.setTextColor(ImageUtil.getColor(AboutActivity.this, R.color.font_gray3));
                    txt_update.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    txt_update.getPaint().setAntiAlias(true);
                }
            }
        });
    }

    /**
     * Builds the update dialog for the given release and starts the download when its positive
     * button is pressed.
     */
    private void updateVerDiaLog(final VersionInfoContext context) {
        final UpdateAppDialog upApp = new UpdateAppDialog(this);
        upApp.setTitle("新版本:" + context.getVersionNum());
        // When checkVersionMini returns false for the installed version against the release's
        // minimum, the dialog can be dismissed and has a cancel button. Otherwise it can't be
        // cancelled and the cancel button is hidden, leaving only the update button.
        if (!VersionUtil.checkVersionMini(DeviceUtil.GetClientVersionName(MiniApp.mContext), context.getVersionMinNum())) {
            upApp.setCancelable(true);
            upApp.setCancelBtnVisible(true);
        } else {
            upApp.setCancelable(false);
            upApp.setCancelBtnVisible(false);
        }

        upApp.setMessage(context.getVersionDescription());
        upApp.setPositiveButton(getString(R.string.update_App), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击下载
                upApp.setCancelable(false);
                //回调
                final Handler handler = new Handler(Looper.getMainLooper()) {
                    // Runs on the main thread because the Handler uses the main looper, so the
                    // dialog can be changed from download callbacks. Message 1 carries a
                    // DownloadInfo with progress, and message 2 means the download finished.
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // 正在下载
                            case 1:
                                DownloadInfo info = (DownloadInfo) msg.obj;
                                upApp.setDownloadingProcess(info.getTxtPro(), info.getTotal(), info.getPro());
                                upApp.setPositiveButton("下载中..");
                                break;
                            // 下载完毕 安装
                            case 2:
                                upApp.setDownloadComplate();
                                upApp.dismiss();
                                break;
                        }
                    }
                };

                // The download title is the app name followed by the version number; progress and
                // completion arrive through the callback below.
                VersionChecker.downloadApk(getResources().getString(R.string.app_name) + context.getVersionNum(),
                        context.getVersionDescription(),
                        context.getVersionDownloadUrl(), AboutActivity.this, new IVersionCheckerCallBack() {
                            @Override
                            public void onDownloading(int total, int size) {
                                // Byte counts become megabytes with at most two decimals, e.g.
                                // size 1572864 and total 10485760 give "1.5MB/10MB".
                                DecimalFormat df = new DecimalFormat("#.##");
                                String downfloadPro = df.format((double) size / 1024 / 1024) + "MB" + "/"
                                        + df.format((double) total / 1024 / 1024) + "MB";

                                // Sends progress as message 1 so the dialog is touched only on the
                                // main thread.
                                Message msg = handler.obtainMessage(1);
                                DownloadInfo info = new DownloadInfo();
                                info.setPro(size);
                                info.setTotal(total);
                                info.setTxtPro(downfloadPro);
                                msg.obj = info;
                                msg.sendToTarget();
                            }

                            @Override
                            public void onDownloadComplete() {
                                // Message 2 marks completion, and the handler then closes the
                                // dialog.
                                handler.obtainMessage(2).sendToTarget();
                            }

                            /**
                             * 检测版本回调
                             **/
                            @Override
                            public void onCheckNewVersion(int resultCode, UpdateInfo obj) {

                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_top_left:
                // CheckUtil.isFastDoubleClick drops a tap that comes too soon after the previous
                // one.
                if (CheckUtil.isFastDoubleClick()) 
					return;
                finish();
                break;

            case R.id.ry_ver:
                if (CheckUtil.isFastDoubleClick()) 
					return;
                // If no newer version was reported, or the check hasn't returned yet, a toast says
                // the app is current instead.
                if (isHasNew && null != infoContext) {
                    updateVerDiaLog(infoContext);
                } else {
                    ToastUtil.showToast(MiniApp.mContext, "已是最新版本!");
                }

                break;
            case R.id.txt_phone:
                if (CheckUtil.isFastDoubleClick()) 
					return;
                // Dialing waits for the runtime permission result.
                askPression();
                break;

        }
    }

    /**
     * Asks for CALL_PHONE through RxPermissions. When it is granted, dials the number currently
     * shown in txt_phone with ACTION_CALL; when it is denied, shows a toast. txt_phone is filled
     * by getAboutInfo, so a tap before that reply dials whatever text the layout holds.
     */
    private void askPression() {
        RxPermissions rxPermission = new RxPermissions(this);

        rxPermission
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //用户允许该权限
                            String phoneUrl = "tel:" + txt_phone.getText().toString().trim();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneUrl));
                            startActivity(intent);
                        } else {
                            //用户拒绝
                            Toast.makeText(MiniApp.mContext, "电话权限被拒绝~", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Built on the first showDialDialog call and reused after that.
     */
    Dialog exitdialog;
    MyDialog.Builder exitBuilder = null;

    /**
     * Shows a yes/no dialog; "yes" dismisses it and dials the number shown in txt_phone, and "no"
     * only dismisses it.
     */
    public void showDialDialog() {
        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(this);
            exitBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("是",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							if(CheckUtil.isFastDoubleClick())
								return ;
                            dialog.dismiss();
                            String phone= "tel:" + txt_phone.getText().toString().trim();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
                            startActivity(intent);
                        }
                    });
            exitdialog = exitBuilder.twoButton("联系客服？", false);
        }
        // Keeps the same dialog from being shown again while it is already visible.
        if (!exitdialog.isShowing()) {
            exitdialog.show();
        }
    }
}
