/*
 * Settings screen with a back control, a common-address row, two protocol rows and a logout
 * button, all handled by one onClick switch. The address row needs a network connection, then
 * opens a screen chosen by whether an HTTP token exists. The protocol rows open PosterActivity
 * with a title and a path. Logout goes through a confirmation dialog that is built once and
 * reused. It then clears the token and calls UserControl.logout, whose callback clears user info,
 * finishes activities and disconnects the home screen's socket. The activity registers with
 * UparkingApplication on create and pops itself on destroy.
 */
package com.up.uparking.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.widget.MyDialog;

public class SettingActivity extends BaseActivity {
    private RelativeLayout ry_commonaddr, ry_userprotocol, ry_chargeprotocol;
    private FrameLayout layout_top_left;
    private TextView tv_title;
    private Button btn_logout;
    private UserControl userControl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // Registration here is paired with popOneActivity in onDestroy, so the application's
        // activity list drops this screen once it is destroyed.
        UparkingApplication.getInstance().addActivity(this);
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ry_commonaddr = (RelativeLayout) findViewById(R.id.ry_commonaddr);
        ry_userprotocol = (RelativeLayout) findViewById(R.id.ry_userprotocol);
        ry_chargeprotocol = (RelativeLayout) findViewById(R.id.ry_chargeprotocol);
        btn_logout = (Button) findViewById(R.id.btn_logout);
    }

    private void init() {
        tv_title.setText("设置");
        layout_top_left.setOnClickListener(this);
        ry_commonaddr.setOnClickListener(this);
        ry_userprotocol.setOnClickListener(this);
        ry_chargeprotocol.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

        // Kept in a field because logout() needs it later, when the user confirms the dialog.
        userControl = new UserControl(true, MiniApp.mContext);

    }


    @Override
    public void onClick(View v) {
        // Back and logout ignore a click that CheckUtil reports as a fast double click; the
        // address and protocol rows act on every click.
        switch (v.getId()) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            case R.id.ry_commonaddr:
                // When offline, a toast is shown and nothing opens, whether or not a token exists.
                if (!NetworkStatus.isNetworkConnected(getApplicationContext())) {
                    ToastUtil.showToast(this, getString(R.string.NET_ERROR));// 网络连接断开
                    return;
                }
                // With a stored HTTP token the user goes straight to the address list; without
                // one, to CheckPhoneNumActivity.
                if (HttpUtil.hasHttpToken()) {
                    startActivity(new Intent(this, CommonAddrListActivity.class));
                } else {
                    startActivity(new Intent(this, CheckPhoneNumActivity.class));
                }
                break;
            case R.id.ry_userprotocol:
                // PosterActivity gets the "title" and "path" extras; the two protocol rows differ
                // only in these values.
                Intent intent1 = new Intent(this, PosterActivity.class);
                intent1.putExtra("title", "用户协议");
                intent1.putExtra("path", NetRequestURL.userProtocol);
                startActivity(intent1);
                break;
            case R.id.ry_chargeprotocol:
                Intent intent2 = new Intent(this, PosterActivity.class);
                intent2.putExtra("title", "充值协议");
                intent2.putExtra("path", NetRequestURL.chargeProtocol);
                startActivity(intent2);
                break;
            case R.id.btn_logout:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                showExitDialog();
                break;
        }
    }

    /**
     * Stays null until the first showExitDialog call; after that the same builder and exitdialog
     * are reused.
     */
    MyDialog.Builder exitBuilder = null;

    public void showExitDialog() {
        // The dialog is built only on the first call, so its listeners are attached once.
        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(this);
            exitBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.dismiss();
                }
            })

                    .setPositiveButton("是",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Guards against a double tap on "是" starting logout twice.
                                    if (CheckUtil.isFastDoubleClick()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    logout();
                                }
                            });
            exitdialog = exitBuilder.twoButton("确定退出登录吗？", false);
        }

        // Skips show() when the reused dialog is already on screen.
        if (!exitdialog.isShowing()) {
            exitdialog.show();
        }
    }

    Dialog exitdialog;

    private void logout() {
        // The token is cleared before UserControl.logout is called, so it is gone whatever that
        // call later reports.
        HttpUtil.clearHttpToken();
        userControl.logout(new UserCallBack() {
            @Override
            public void onLogout(boolean success, int code, String msg) {
                // The steps below run whatever success, code and msg report.
                super.onLogout(success, code, msg);
                MiniApp.clearUserInfo();
                UparkingApplication.getInstance().finishAllActivity();
                ((HomeActivity)HomeActivity.getInstance()).disconnectGrabOrderSocket();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UparkingApplication.getInstance().popOneActivity(this);
    }
}
