/*
 * Draws a walking route on an AMap map by collecting each step's polyline, in step order, and
 * passing them to the inherited addPath with a green colour from getWalkColor, which subclasses
 * can override. Nothing is drawn when the map, the path or its step list is null.
 */
package com.up.uparking.util.map.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层：起点、终点和每一步的节点marker，以及整条线路。线的颜色和宽度由
 * getWalkColor、getLineWidth决定，子类可以改写
 */
public class WalkRouteOverlay extends RouteOverlay {
    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, start, end);
        this.walkPath = path;
    }

    @Override
    public void addToMap() {
        if (mAMap == null || walkPath == null || walkPath.getSteps() == null) {
            return;
        }
        // Each step keeps its own point list, so step boundaries reach addPath as separate lists.
        List<List<LatLonPoint>> stepLines = new ArrayList<>();
        for (WalkStep step : walkPath.getSteps()) {
            stepLines.add(step.getPolyline());
        }
        addPath(stepLines, getWalkColor());
    }

    protected int getWalkColor() {
        return Color.parseColor("#6db74d");
    }
}
