// Stand-in for the AMap search SDK (com.amap.api.services.route.DrivePath): a driving path, made
// of steps. The stand-in route search knows no traffic lights, so their count is 0.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path {

    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public int getTotalTrafficlights() {
        return 0;
    }
}
