package com.up.common.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 */
public class DateUtil {

    /**
     * 今天的日期, 如 "2019-05-01"
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 当前系统时间(毫秒)
     */
    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    /**
     * 秒数转为计时显示 "HH:mm:ss", 如 3725 为 "01:02:05"; 小时可超过 24
     */
    public static String secToTime(long sec) {
        if (sec < 0) {
            sec = 0;
        }
        long hour = sec / 3600;
        long minute = sec % 3600 / 60;
        long second = sec % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 秒数转为时长, 如 3725 为 "1小时2分钟", 86400 为 "1天0小时0分钟", 不足 1 分钟为 "0分钟"
     */
    public static String secToTime2(long sec) {
        if (sec < 0) {
            sec = 0;
        }
        long day = sec / 86400;
        long hour = sec % 86400 / 3600;
        long minute = sec % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分钟");
        return sb.toString();
    }

    /**
     * 毫秒时间转为 "MM-dd HH:mm"
     */
    public static String formatMsgTime3(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
