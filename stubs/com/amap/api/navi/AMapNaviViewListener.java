// Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviViewListener): what an
// AMapNaviView reports: its buttons (settings, back, cancel, next road, turn, overview), map mode
// and lock changes, and that it has loaded.
package com.amap.api.navi;

public interface AMapNaviViewListener {

    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviViewLoaded();
}
