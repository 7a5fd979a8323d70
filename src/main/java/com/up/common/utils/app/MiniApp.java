/*
 * Application subclass that keeps process-wide static state: the application context, OS version
 * and device model, a Volley request queue, a lazily created Glide request manager and italic
 * typeface, and user data kept in the "userInfo" shared preferences. onCreate must run before any
 * static helper that reads mContext, because setUserId, setPhoneNum, clearUserInfo,
 * getGlideRequest and textTypeItalic all go through it. deviceWidth, deviceHeight and density are
 * protected and not assigned in this class, so they read as zero until something sets them. dip2px
 * and px2dip depend on density being set first.
 */
package com.up.common.utils.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Debug;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.up.common.foundations.volley.MultiPartStack;
import com.up.common.utils.logger.Logger;

public class MiniApp extends Application {

    /**
     * Null until onCreate runs. After that it holds the application context, which lives as long
     * as the process.
     */
    public static Context mContext;

    private static String version = "";

    private static String model = "";

    public static RequestQueue requestQueue;

    public static boolean isShowMsgWindow = false;

    public static String device = "2";

    public static String token = "";

    public static boolean isOnline = false;

    public static String cookies = "";

    private static String phoneNum = "";

    private static boolean isSummaryChanged = false;

    public static boolean isLogined = false;

    private static boolean isFeMale = true;

    private static int teamRole;

    private static int userId;

    private static Typeface textItalicType;

    public final static String TAG = "MiniApp";

    protected static int deviceWidth;

    protected static int deviceHeight;

    protected static float density;

    public static RequestManager glideRequest;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the request queue below and every static helper in this class
        // build on this context.
        mContext = getApplicationContext();

        version = android.os.Build.VERSION.RELEASE;// 得到版本号
        model = android.os.Build.MODEL; // 得到手机型号
        // Volley uses MultiPartStack as its HTTP stack for every request sent through this shared
        // queue.
        requestQueue = Volley.newRequestQueue(mContext,new MultiPartStack());// 创建请求队列
    }

    public static Typeface textTypeItalic() {
        try {
            // The typeface is cached after the first successful load. If createFromAsset throws,
            // the exception is swallowed and null is returned, and the next call tries to load it
            // again.
            if (textItalicType == null) {
                textItalicType = Typeface.createFromAsset(getContext().getAssets(), "fonts/AkzidenzGrotesk-ExtraBoldItalic.otf");
            }
        } catch (Exception e) {

        }
        return textItalicType;
    }

    public static RequestManager getGlideRequest() {
        // Glide is set up globally only once, with ARGB_8888 decoding. This has to happen before
        // Glide.with so that the builder's settings take effect.
        if(!Glide.isSetup()){
            Glide.setup(new GlideBuilder(getContext().getApplicationContext())
                    .setDecodeFormat(DecodeFormat.PREFER_ARGB_8888));
        }
        if (glideRequest == null) {
            glideRequest = Glide.with(getContext().getApplicationContext());
        }

        return glideRequest;
    }

    public static Context getContext() {
        return mContext;
    }

    public static int getDeviceWidth() {
        return deviceWidth;
    }

    public static int getDeviceHeight() {
        return deviceHeight;
    }

    public static float getDensity() {
        return density;
    }

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, with density
        // 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(float px) {
        // Uses the same rounding as dip2px. For example, with density 3.0, 100 px gives 33.33 +
        // 0.5 = 33.83, which becomes 33.
        return (int) (px / density + 0.5f);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 查看app内存使用情况
     */
    public static void MemoryInfo() {
        /*app内存使用情况*/
        Runtime info = Runtime.getRuntime();
        long total = info.totalMemory();
        long free = info.freeMemory();
        // Java heap in use: the heap reserved so far minus the part of it still free.
        long vmCost = total - free;
        long localCost = Debug.getNativeHeapAllocatedSize();


        Logger.d("wy", "------------------------------");
        // Integer division gives the maximum heap in whole MB, while the other lines use one
        // decimal place.
        Logger.d("wy", "MAX MEMORY:"+Runtime.getRuntime().maxMemory()/1024/1024+"MB");
        Logger.d("wy", "vmHeap:" + formatMemoeryText(info.totalMemory()));
        Logger.d("wy", "vm分配：" + formatMemoeryText(vmCost));
        Logger.d("wy", "本地分配：" + formatMemoeryText(localCost));
        Logger.d("wy", "总分配：" + formatMemoeryText(vmCost + localCost));
        Logger.d("wy", "本地heap:" + formatMemoeryText(Debug.getNativeHeapSize()));

    }

    private static String formatMemoeryText(long m) {
        // Converts bytes to MB with one decimal. For example, 1572864 gives "1.5 MB". The default
        // locale sets the decimal separator.
        return String.format("%.1f MB", m * 1.0f / 1024 / 1024);
    }

    /**
     * 系统垃圾回收提示
     */
    public void SystemGc() {
        System.gc();
    }

    public static void setUserId(int userId) {
        // commit writes synchronously, so the stored userId is on disk before the in-memory field
        // is updated.
        SharedPreferences.Editor editor = MiniApp.mContext.getSharedPreferences(
                "userInfo", MODE_PRIVATE).edit();// 存入sharedpreferences，以便调用
        editor.putInt("userId", userId);
        editor.commit();
        MiniApp.userId = userId;
    }

    public static int getAppUserId() {
        return userId;
    }

    /**
     * Restores only phoneNum. userId is not read back, so getAppUserId returns 0 after a restart
     * until setUserId is called.
     */
    protected void initUserInfo() {
        SharedPreferences preferences = MiniApp.mContext
                .getSharedPreferences("userInfo", MODE_PRIVATE);

        phoneNum = preferences.getString("phoneNum", "");


    }

    /**
     * Clears only the stored phoneNum. The in-memory phoneNum and userId keep their values.
     */
    public static void clearUserInfo() {
        SharedPreferences.Editor editor = MiniApp.mContext
                .getSharedPreferences("userInfo", MODE_PRIVATE).edit();
        editor.putString("phoneNum", "");
        editor.commit(); // 提交修改
    }

    public static String getVersion() {
        // Logs at error level on every call.
        Logger.e(TAG, "android版本号:" + version);
        return version;
    }

    public static String getModel() {
        Logger.e(TAG, "手机型号:" + model);
        return model;
    }

    public static String getPhoneNum() {
        return phoneNum;
    }

    public static void setPhoneNum(String phoneNum) {
        // Updates the in-memory value first, then commits the same value to the "userInfo"
        // preferences.
        MiniApp.phoneNum = phoneNum;
        SharedPreferences.Editor editor = MiniApp.mContext
                .getSharedPreferences("userInfo", MODE_PRIVATE).edit();
        editor.putString("phoneNum", phoneNum);
        editor.commit(); // 提交修改
    }

    public static boolean isSummaryChanged() {
        return isSummaryChanged;
    }

    /**
     * Held in memory only, so it resets to false when the process restarts.
     */
    public static void setSummaryChanged(boolean isSummaryChanged) {
        MiniApp.isSummaryChanged = isSummaryChanged;
    }



}
