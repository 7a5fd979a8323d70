package com.up.common.utils.check;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 校验工具类
 */
public class CheckUtil {

    /**
     * 两次点击间隔小于此值(毫秒)视为重复点击
     */
    private static final long CLICK_INTERVAL = 500;

    private static long lastClickTime;

    private static final Pattern PHONE = Pattern.compile("1[3-9][0-9]{9}");

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

    /**
     * 普通车牌: 省份简称 + 字母 + 5 位字母或数字(不含 I、O), 末位可为 挂/学/警/港/澳
     */
    private static final Pattern NORMAL_CAR_NUM = Pattern.compile(
            "[" + PROVINCES + "][A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]");

    /**
     * 新能源车牌: 省份简称 + 字母 + 6 位; 小型车 D/F + 字母或数字 + 4 位数字, 大型车 5 位数字 + D/F
     */
    private static final Pattern NEW_ENERGY_CAR_NUM = Pattern.compile(
            "[" + PROVINCES + "][A-Z](([DF][A-HJ-NP-Z0-9][0-9]{4})|([0-9]{5}[DF]))");

    /**
     * 是否为快速重复点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (interval >= 0 && interval < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否为手机号码
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 是否为普通车牌号
     */
    public static boolean isNormalCarNum(String carNum) {
        return carNum != null && NORMAL_CAR_NUM.matcher(carNum.toUpperCase()).matches();
    }

    /**
     * 是否为新能源车牌号
     */
    public static boolean isNewEnergyCarNum(String carNum) {
        return carNum != null && NEW_ENERGY_CAR_NUM.matcher(carNum.toUpperCase()).matches();
    }

    /**
     * 名为 activityName(类的简单名)的 Activity 是否在本应用任务栈的顶部
     */
    public static boolean isActivityOnTop(Activity activity, String activityName) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        String className = top.getClassName();
        return className.equals(activityName) || className.endsWith("." + activityName);
    }
}
