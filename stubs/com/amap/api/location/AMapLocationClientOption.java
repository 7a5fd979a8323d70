// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): how an
// AMapLocationClient locates. The mode chooses Android's providers (Hight_Accuracy: GPS, then
// network; Device_Sensors: GPS; Battery_Saving: network); a once-only client answers one time,
// another one every interval (at least 1000 ms, 2000 ms by default); needAddress asks the device's
// geocoder for the address fields.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean needAddress = true;
    private long interval = 2000;

    public AMapLocationClientOption() {
    }

    /** A copy, as the client keeps its own (later changes to the caller's option don't apply). */
    AMapLocationClientOption(AMapLocationClientOption other) {
        this.locationMode = other.locationMode;
        this.onceLocation = other.onceLocation;
        this.needAddress = other.needAddress;
        this.interval = other.interval;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval < 1000 ? 1000 : interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
