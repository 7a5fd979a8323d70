// Stand-in for the AMap search SDK (com.amap.api.services.route.Path): length in metres and
// duration in seconds of a computed path.
package com.amap.api.services.route;

public class Path {

    private final float distance;
    private final long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
