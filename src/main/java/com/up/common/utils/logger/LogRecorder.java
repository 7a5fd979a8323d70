/*
 * Appends one timestamped line to a named file in the app's external "log" files directory,
 * falling back to files/log in internal storage when external storage is unavailable. Every
 * failure is reported through Logger and swallowed, so callers never see an exception. The method
 * is static synchronized and locks on the class, so lines from concurrent callers do not
 * interleave.
 */
package com.up.common.utils.logger;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将日志写入存储卡上本应用的目录(Android/data/包名/files/log)
 */
public class LogRecorder {

    private static final String TAG = "LogRecorder";

    /**
     * 将 content 加上时间追加写入 fileName
     */
    public static synchronized void writeLog2Sdcard(Context context, String content, String fileName) {
        // getExternalFilesDir returns null when shared storage is not currently available.
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            // 存储卡不可用时写入内部存储
            dir = new File(context.getFilesDir(), "log");
        }
        // If the directory is missing and cannot be created, the method returns without writing
        // anything.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e(TAG, "无法创建日志目录: " + dir);
            return;
        }
        // The time uses the device's default time zone, in the "yyyy-MM-dd HH:mm:ss" pattern.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        FileOutputStream out = null;
        try {
            // The true argument opens the file in append mode, so earlier lines are kept; the file
            // is created if it does not exist.
            out = new FileOutputStream(new File(dir, fileName), true);
            out.write((time + " " + content + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.e(TAG, "写日志失败: " + e.getMessage());
        } finally {
            // Closing in finally releases the file handle even when the write fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
