/*
 * Returns the bytes free for apps on primary shared storage, or 0 when that storage is not
 * mounted, for example while it is shared over USB.
 */
package com.up.common.utils.space;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间工具类
 */
public class SpaceUtil {

    /**
     * 存储卡可用空间(字节), 存储卡不可用时为 0
     */
    public static long getSdcardFreeSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // getAvailableBytes counts only blocks an app may use, leaving out blocks reserved for the
        // system; it needs API 18 or later.
        return stat.getAvailableBytes();
    }
}
