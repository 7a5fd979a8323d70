// Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviLocation): a position of
// the device during GPS navigation, as given to AMapNaviListener.onLocationChange.
package com.amap.api.navi.model;

public class AMapNaviLocation {

    private final NaviLatLng coord;
    private final float speed;
    private final float bearing;
    private final float accuracy;
    private final long time;

    public AMapNaviLocation(NaviLatLng coord, float speed, float bearing, float accuracy, long time) {
        this.coord = coord;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.time = time;
    }
}
