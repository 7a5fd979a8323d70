// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient), whose positioning
// needs AMap's servers. This client answers from the device: startLocation gives the listener
// Android's last known fix (LocationManager, GPS first, then network, as the option's mode allows),
// on the main thread, once for a once-only option or else every interval until stopLocation. With
// no fix the result carries error 13, without the location permission error 12. When the option
// asks for the address, the device's Geocoder fills province, city, district, address and poi
// name, if it has them.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            AMapLocation result = locateOnce();
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = new AMapLocationClientOption(option);
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locateOnce() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        boolean denied = false;
        if (manager != null) {
            for (String provider : providers()) {
                try {
                    fix = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    denied = true;
                } catch (IllegalArgumentException e) {
                    // the device has no such provider
                }
                if (fix != null) {
                    break;
                }
            }
        }
        if (fix == null) {
            AMapLocation failure = new AMapLocation("");
            if (denied) {
                failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
                failure.setErrorInfo("缺少定位权限");
            } else {
                failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
                failure.setErrorInfo("定位失败，设备当前没有GPS或网络定位结果");
            }
            return failure;
        }
        AMapLocation result = new AMapLocation(fix);
        // Every fix that is not from GPS is reported as type 5 (Wi-Fi); the real AMap SDK also
        // reports other types, such as cell-based positioning.
        result.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        if (fix.getExtras() != null) {
            result.setSatellites(fix.getExtras().getInt("satellites", 0));
        }
        if (option.isNeedAddress()) {
            fillAddress(result);
        }
        return result;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    @SuppressWarnings("deprecation")
    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            location.setProvince(nonNull(a.getAdminArea()));
            location.setCity(nonNull(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea()));
            location.setDistrict(nonNull(a.getSubLocality()));
            location.setAddress(nonNull(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null));
            location.setPoiName(nonNull(a.getFeatureName()));
        } catch (Exception e) {
            // no geocoder answer: the address fields stay empty
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
