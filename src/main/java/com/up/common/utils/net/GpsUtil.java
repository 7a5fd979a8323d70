/*
 * Reports whether the GPS location provider is switched on; gives false when the LocationManager
 * service is unavailable. It does not check whether a fix exists.
 */
package com.up.common.utils.net;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS 状态
 */
public class GpsUtil {

    /**
     * GPS 定位是否已打开
     */
    public static boolean isGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
