/*
 * Serves as a process-wide holder for the app. The constructor creates two socket.io client
 * sockets. onCreate records screen metrics and user info on the main thread, then posts page
 * preloading and push registration to a background thread that runs that work once. The class also
 * keeps a stack of registered activities that finishAllActivity drains from the top, and a city
 * string cached in a static field and backed by SharedPreferences. It also holds static
 * parking-lot fields, permission-result maps, and flags for re-login, binding, payment and push
 * targets.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.cascade.model.CascadeModel;
import com.up.uparking.config.NetRequestURL;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class UparkingApplication extends MiniApp
{
    /**
     * IO.socket only builds the clients; nothing here connects them.
     */
    private Socket mSocket;
    private Socket mGrabOrderSocket;
    /**
     * Assigned to the framework-created object in onCreate; if getInstance runs while this is
     * still null, it creates its own object.
     */
    static UparkingApplication instance = null;

    /**
     * Stays null until the first addActivity, so every reader checks for null except
     * getLastActivity.
     */
    private Stack<Activity> activityStack;
    List<CascadeModel> provinceList;

    public UparkingApplication()
    {
        try
        {
            mSocket = IO.socket(NetRequestURL.SOCKET_SERVER);
        }
        catch (URISyntaxException e)
        {
            // A malformed server URI is rethrown unchecked, so construction fails instead of
            // leaving a null socket.
            throw new RuntimeException(e);
        }

        try {
            mGrabOrderSocket = IO.socket(NetRequestURL.GRABORDERSOCKET_SERVER);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }


        provinceList = null;
        // Loaded lazily from the "citys" preferences file by getCity or setCity.
        share = null;

        bReLoginUser = false;
        bWXBindReq = false;
        strWXcode = "";
        bHasWeChatBinding = false;

        pushType = -1;
        pushUrl = "";
    }

    public Socket getSocket()
    {
        return mSocket;
    }

    public Socket getGrabOrderSocket() {
        return mGrabOrderSocket;
    }

    public void setProvinceList(List<CascadeModel> provinceList)
    {
        this.provinceList = provinceList;
    }

    public List<CascadeModel> getProvinceList()
    {
        return provinceList;
    }

    public static UparkingApplication getInstance()
    {
        if (instance == null)
        {
            instance = new UparkingApplication();
        }
        return instance;
    }

    /**
     * Static, so the cached city is shared by every object of this class; empty means not yet
     * loaded.
     */
    private static String city = "";

    /**
     * Stored "" returns the fixed fallback city without caching it, so each call rereads
     * preferences until a city is saved. A stored non-empty value is cached and returned, and
     * after that no read happens.
     */
    public String getCity()
    {
        if (StringUtil.isEmpty(city))
        {
            share = getContext()
                    .getSharedPreferences("citys",
                            Context.MODE_PRIVATE);
            String cityTmp = share.getString("city", "");
            if (StringUtil.isEmpty(cityTmp))
            {
                return "成都市";
            }
            else
            {
                city = cityTmp;
                return city;
            }
        }
        else
        {
            return city;
        }

    }

    /**
     * commit writes synchronously, and the static cache is updated so getCity skips preferences.
     * setCity("") empties the cache, so getCity then falls back to the default.
     */
    public void setCity(String city)
    {
        if (share == null)
        {
            share = getContext()
                    .getSharedPreferences("citys",
                            Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = share.edit();
        editor.putString("city", city);
        editor.commit();
        UparkingApplication.city = city;
    }

    //停车场信息
    private static String lpPCD = "";
    private static String lpCity = "";
    private static String lpAddr = "";
    private static double lpLat = 0.0D;
    private static double lpLon = 0.0D;

    private HandlerThread handlerThread;
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set first, so getInstance returns this framework-created object from here on.
        instance = this;
        MultiDex.install(mContext);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        deviceWidth = width;
        deviceHeight = height;
        density = metrics.density;
        initUserInfo();

        // Remaining startup work is posted to a background looper thread and runs after onCreate returns.
        // Screen size, density and user info are set on the main thread before that.
        handlerThread = new HandlerThread("a");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                //预加载页面
                new WelcomeActivity().preLoding();
                new HomeActivity().preLoding();

                Logger.d("WENJQ",  "MiniApp Init!!");
                StatConfig.setDebugEnable(true);
                initWithApiKey();
                // Quits the thread's looper after this single task, so the thread does not linger.
                handlerThread.quit();
            }
        });

        // Runs on the main thread right away, unlike the posted work, which may finish later.
        StatService.registerActivityLifecycleCallbacks(this);

    }

    /**
     * 向Stack中添加元素
     */
    public void addActivity(Activity pActivity)
    {
        if (activityStack == null)
        {
            activityStack = new Stack<Activity>();
        }

        // There is no duplicate check, so an activity added twice appears twice.
        activityStack.add(pActivity);
    }

    public int listLength()
    {
        if (activityStack==null||activityStack.isEmpty())
        {
            return 0;
        }
        else
        {
            return activityStack.size();
        }
    }
    /**
     * 获取Stack中返回最近的元素
     *
     * @return Activity
     */
    public Activity getLastActivity()
    {
        // Needs a non-empty stack: lastElement throws NoSuchElementException when empty, and a
        // null stack throws NullPointerException.
        return activityStack.lastElement();
    }

    /**
     * 删除指定Activity
     */
    public void popOneActivity(Activity pActivity)
    {
        // The activity is finished before removal; remove drops only the first occurrence of that
        // object.
        if (activityStack != null && activityStack.size() > 0 && pActivity != null)
        {
            pActivity.finish();
            activityStack.remove(pActivity);
        }
    }

    /**
     * 关闭全部Activity
     */
    public void finishAllActivity()
    {
        if(activityStack != null)
        {
            // Example with stack [A,B,A]: the top A is finished and the first A removed, giving
            // [B,A]. Then A again, giving [B], then B, giving []. A null entry stops the loop and
            // leaves the rest.
            while (activityStack.size() > 0)
            {
                Activity activity = getLastActivity();
                if (activity == null)
                {
                    break;
                }
                popOneActivity(activity);
            }
        }
    }

    SharedPreferences share = null;

    /**
     * Returns null when the context or key is null, the package has no meta-data, the key is
     * absent, or the package lookup fails (which is logged).
     */
    public static String getMetaValue(Context context, String key) {
        String value = null;
        if (context != null && key != null)
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = null;
                if (applicationInfo != null)
                    bundle = applicationInfo.metaData;
                if (bundle != null)
                    value = bundle.getString(key);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e("MiniApp", "error " + e.getMessage());
            }
        return value;
    }


    /**
     * Splits on commas, keeping empty pieces. For "a,,b" the loop adds "a", then "" from ",b",
     * then the final "b", giving ["a","","b"]. "a," gives ["a",""], and null or "" returns null.
     */
    public static List<String> getTagsList( String originalText) {
        if (originalText == null || originalText.equals("")) {
            return null;
        }
        List<String> tags = new ArrayList<String>();
        int index = originalText.indexOf(',');
        while (index != -1) {
            tags.add(originalText.substring(0, index));
            originalText = originalText.substring(index + 1);
            index = originalText.indexOf(',');
        }

        tags.add(originalText);
        return tags;
    }

    /**
     * Starts the push service with API-key login and turns on its debug mode. It runs on the
     * background thread posted in onCreate.
     */
    private void initWithApiKey() {
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,
                "YOUR_PUSH_API_KEY");

        // Push: enable debug model
        PushSettings.enableDebugMode(getApplicationContext(), true);
    }

    public static String getLpPCD() {
        return lpPCD;
    }

    public static void setLpPCD(String lpPCD) {
        UparkingApplication.lpPCD = lpPCD;
    }

    public static String getLpCity() {
        return lpCity;
    }

    public static void setLpCity(String lpCity) {
        UparkingApplication.lpCity = lpCity;
    }

    public static String getLpAddr() {
        return lpAddr;
    }

    public static void setLpAddr(String lpAddr) {
        UparkingApplication.lpAddr = lpAddr;
    }

    public static double getLpLon() {
        return lpLon;
    }

    public static void setLpLon(double lpLon) {
        UparkingApplication.lpLon = lpLon;
    }

    public static double getLpLat() {
        return lpLat;
    }

    public static void setLpLat(double lpLat) {
        UparkingApplication.lpLat = lpLat;
    }

    private boolean  bReLoginUser;

    public boolean isbReLoginUser() {
        return bReLoginUser;
    }

    public void setbReLoginUser(boolean bReLoginUser) {
        this.bReLoginUser = bReLoginUser;
    }

    //权限申请结果回调
    public static  Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    public static  Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    private  boolean bWXBindReq;

    public boolean isbWXBindReq() {
        return bWXBindReq;
    }

    public void setbWXBindReq(boolean bWXBindReq) {
        this.bWXBindReq = bWXBindReq;
    }

    private String strWXcode;

    public String getStrWXcode() {
        return strWXcode;
    }

    public void setStrWXcode(String strWXcode) {
        this.strWXcode = strWXcode;
    }

    //判断支付Activity是否启动
    private static boolean hasStartPayActivity = false;

    public static boolean isHasStartPayActivity() {
        return hasStartPayActivity;
    }

    public static void setHasStartPayActivity(boolean hasStartPayActivity) {
        UparkingApplication.hasStartPayActivity = hasStartPayActivity;
    }

    //判断绑定页面是否已经绑定成功
    // 这个是控制微信活动页面是否已经绑定成功的。
    private boolean bHasWeChatBinding;

    public boolean isbHasWeChatBinding() {
        return bHasWeChatBinding;
    }

    public void setbHasWeChatBinding(boolean bHasWeChatBinding) {
        this.bHasWeChatBinding = bHasWeChatBinding;
    }

    /**
     * Set to -1 in the constructor, with pushUrl set to "", and kept until the setters change
     * them.
     */
    private int pushType;
    private String pushUrl;

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getPushType(){
        return pushType;
    }

    public String getPushUrl(){
        return pushUrl;
    }
}
