/*
 * Startup screen that decides where the app goes next. onCreate applies the theme, registers the
 * activity with the application, starts the statistics service and calls init. init's worker
 * thread reads the stored token, first-launch flag, saved version code and cached advert URL, then
 * posts message 0 to MyHandler. Meanwhile onStart requests the advert page, and on success the
 * callback writes mUrl under a lock on the activity and saves it. Message 0 posts message 1, which
 * shows the agreement dialog on a first launch; otherwise it opens the advert screen when mUrl is
 * non-empty, else the home screen.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.device.DeviceUtil;
import com.up.common.utils.logger.Logger;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.AdvertCallBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.dialog.AgreementDialog;

import java.lang.ref.WeakReference;

/**
 * @Title: WelcomeActivity.java
 * @Package com.up.uparking.ui.activity
 * @Description: 系统启动加载的第一界面
 */

public class WelcomeActivity extends BaseActivity {

    /**
     * Assigned on the worker thread started in init(); the advert callback in onStart opens the
     * same preferences file itself to store the fetched URL.
     */
    private SharedPreferences shares;
    SharedPreferences share = null;
    /**
     * Read from the "isFirstIn" preferences with a default of true, so a fresh install counts as a
     * first launch.
     */
    private boolean isFirstIn = false;//是否为第一次进入应用
    private boolean isShowGuidance = false;//是否显示引导页
    /**
     * Version code stored in preferences, 0 when none is stored; it is compared with version only
     * in the dialog's positive branch.
     */
    private int versionCode = 0;
    /**
     * Current client version from DeviceUtil, filled on the worker thread.
     */
    private int version = 0;
    private ImageView img_logo;

    private UserControl userControl;
    /**
     * Advert picture URL, written by the worker thread (cached value) and by the advert callback
     * (fresh value); both writes hold the activity's monitor. Navigation uses whatever it holds
     * when message 1 is handled.
     */
    private String mUrl;

    private String agrMessage = "请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款,包括但不限于:\n\r为了向你提供即时通讯、内容分享等服务,我们需要手机你的设备信息、操作日志等个人信息。你可以在\"设置\"中查看、变更、删除个人信息并管理你的授权。\n" +
            "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意,请点击\"同意\"开始接受我们的服务。";
    private String TAG = "WelcomeActivity";
    /**
     * Created while the activity is constructed on the main thread, so its messages, the dialog
     * and the navigation all run on the UI thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so the welcome layout inflates with this theme.
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);

        UparkingApplication.getInstance().addActivity(this);

        img_logo = (ImageView) findViewById(R.id.img_logo);
        initMTA();
        // init runs after initMTA, so the statistics service is started before preferences are
        // read and navigation is scheduled.
        init();
    }

    /**
     * MTA初始化
     */
    private void initMTA() {
        // A failure to start the service is only logged, and startup carries on either way.
        try {
            StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.4.2");
            Log.d("MTA", "MTA初始化成功");
        } catch (MtaSDkException e) {
            Log.d("MTA", "MTA初始化失败" + e);
        }
    }

    private void init() {
        userControl = new UserControl(true, this);
        // Preferences and the client version are read off the UI thread, and the handler is told
        // only after every field below is assigned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences shared = getSharedPreferences("tokensNew", Activity.MODE_PRIVATE);
                // Empty string when no token is stored.
                MiniApp.token = shared.getString("token", "");
                shares = getSharedPreferences("isFirstIn", Activity.MODE_PRIVATE);
                isFirstIn = shares.getBoolean("isFirstIn", true);
                versionCode = shares.getInt("versionCode", 0);
                synchronized (WelcomeActivity.this) {
                    // Keeps a URL the advert callback already set, so a cached value never
                    // overwrites a fresh one; the callback takes the same lock.
                    if (mUrl == null) {
                        mUrl = shares.getString("advert_url", null);
                    }
                }
                version = DeviceUtil.GetClientVersion(WelcomeActivity.this);
                // Sent last, so message 0 is handled only after isFirstIn, versionCode, mUrl and
                // version are set.
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the request repeats each time the screen becomes visible. A
        // response that arrives after message 1 was handled still updates the cache for the next
        // launch.
        userControl.advertPage(1, new UserCallBack() {
            @Override
            public void onAdvertPage(boolean result, int errorcode, String msg, AdvertCallBack obj) {
                super.onAdvertPage(result, errorcode, msg, obj);
                if (result) {
                    String url = obj.getContext().getPicpath();
                    synchronized (WelcomeActivity.this) {
                        mUrl = url;
                    }
                    Logger.d(TAG, "广告页 = " + url);
                    // Saves the fresh URL under "advert_url" in the same file init reads, so the
                    // next launch can fall back to it; apply writes asynchronously.
                    getSharedPreferences("isFirstIn", Activity.MODE_PRIVATE).edit().putString("advert_url", url).apply();
                } else {
                    Logger.d(TAG, "广告连接获取失败 = " + msg);
                }
            }
        });
    }

    /**
     * 跳转到引导页
     */
    private void toGuidance() {
        startActivity(new Intent(WelcomeActivity.this, GuidanceActivity.class));
        // Finishing keeps the welcome screen off the back stack; toHome and toAdStarter do the
        // same.
        finish();
    }

    /**
     * 跳转到主页
     */
    private void toHome() {
        startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * 进入广告启动页
     */
    private void toAdStarter() {
        Intent intent = new Intent(this, AdStarterActivity.class);
        // Carries the current mUrl to the advert screen under "pic_url".
        intent.putExtra("pic_url", mUrl);
        startActivity(intent);
        finish();
    }

    public void preLoding() {
        System.out.println("预加载welcomeActivity Class对象");
    }

    /**
     * Static with a weak reference so queued messages don't keep a finished activity reachable;
     * messages that arrive after it is collected stop at the null check.
     */
    private static class MyHandler extends Handler {
        // WeakReference to the outer class's instance.
        private WeakReference<WelcomeActivity> weakReference;

        public MyHandler(WelcomeActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final WelcomeActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    // Re-posts as message 1, so the decision runs on a later pass of the main
                    // queue rather than directly.
                    sendEmptyMessage(1);
                    break;
                case 1:
                    if (activity.isFirstIn) {
                        AgreementDialog agreementDialog = new AgreementDialog(activity);
                        agreementDialog.setTitle("服务协议和隐私政策")
                                .setPositive("同意").setNegtive("暂不使用")
                                .setMessage(activity.agrMessage);
                        agreementDialog.setOnClickBottomListener(new AgreementDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // The dialog shows only while isFirstIn is true, and isFirstIn is
                                // assigned only at startup, so the first operand is false here and
                                // this click reaches toGuidance.
                                if (!activity.isFirstIn && (activity.version <= activity.versionCode || !activity.isShowGuidance)) {
                                    if (!TextUtils.isEmpty(activity.mUrl)) {
                                        activity.toAdStarter();
                                    } else {
                                        activity.toHome();
                                    }
                                } else {
                                    activity.toGuidance();//第一次开启
                                }
                            }

                            @Override
                            public void onNegtiveClick() {
                                // Declining closes the welcome screen without opening any other
                                // screen.
                                activity.finish();
                            }
                        }).setOnClickAgreementListener(new AgreementDialog.OnClickAgreementListener() {
                            @Override
                            public void privateAgrClick() {
                                // Opens the policy page without finishing the welcome screen, so
                                // going back returns to it.
                                Intent agrIntent = new Intent(activity, PosterActivity.class);
                                agrIntent.putExtra("title", "隐私政策");
                                agrIntent.putExtra("path", NetRequestURL.privateProtocol);
                                activity.startActivity(agrIntent);
                            }

                            @Override
                            public void serverAgrClick() {
                                Intent agrIntent = new Intent(activity, PosterActivity.class);
                                agrIntent.putExtra("title", "服务协议");
                                agrIntent.putExtra("path", NetRequestURL.userProtocol);
                                activity.startActivity(agrIntent);
                            }
                        }).show();
                    } else {
                        // Returning user: TextUtils.isEmpty treats null and "" alike, so a missing
                        // or blank advert URL goes straight to home.
                        if (!TextUtils.isEmpty(activity.mUrl)) {
                            activity.toAdStarter();
                        } else {
                            activity.toHome();
                        }
                    }
                    break;
            }
        }
    }
}
