// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener): receives each
// result of an AMapLocationClient, a fix or an error code.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
