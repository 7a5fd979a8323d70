// Stand-in for the AMap search SDK (com.amap.api.services.route.WalkStep): one leg of a walking
// path: its line (the points it passes), length in metres and duration in seconds.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep {

    private final List<LatLonPoint> polyline;
    private final float distance;
    private final float duration;

    WalkStep(List<LatLonPoint> polyline, float distance, float duration) {
        this.polyline = polyline;
        this.distance = distance;
        this.duration = duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
