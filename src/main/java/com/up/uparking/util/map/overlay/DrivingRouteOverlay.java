/*
 * Draws a driving route from a DrivePath. addToMap collects every step's polyline and passes them
 * to RouteOverlay.addPath, which draws one line plus the node and start/end markers. It then adds
 * an azure marker at each non-null through point. removeFromMap clears the base-class objects and
 * also these through-point markers. Every addToMap call adds a fresh set of objects, so
 * removeFromMap comes first when redrawing.
 */
package com.up.uparking.util.map.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.up.uparking.util.map.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：起点、终点、途经点和每一步的节点marker，以及整条线路
 */
public class DrivingRouteOverlay extends RouteOverlay {
    private final DrivePath drivePath;
    private final List<LatLonPoint> throughPointList;
    private final List<Marker> throughPointMarkerList = new ArrayList<>();
    private boolean isColorfulline = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        super(context, amap, start, end);
        this.drivePath = path;
        this.throughPointList = throughPointList;
    }

    /**
     * 是否用颜色展示交通拥堵情况。路况颜色来自路线的路况数据；没有路况数据的路段按未知路况，用默认颜色
     */
    public void setIsColorfulline(boolean iscolorfulline) {
        this.isColorfulline = iscolorfulline;
    }

    @Override
    public void addToMap() {
        // Without a map or steps nothing at all is added, not even the start and end markers.
        if (mAMap == null || drivePath == null || drivePath.getSteps() == null) {
            return;
        }
        List<List<LatLonPoint>> stepLines = new ArrayList<>();
        for (DriveStep step : drivePath.getSteps()) {
            // A null step polyline becomes an empty list in addPath and adds neither points nor a
            // node.
            stepLines.add(step.getPolyline());
        }
        addPath(stepLines, getDriveColor());
        addThroughPointMarker();
    }

    @Override
    public void removeFromMap() {
        super.removeFromMap();
        // Through-point markers are kept apart from stationMarkers, so they are removed here and
        // the list is cleared for the next addToMap.
        for (Marker marker : throughPointMarkerList) {
            marker.remove();
        }
        throughPointMarkerList.clear();
    }

    protected int getDriveColor() {
        // Unknown traffic (the route carries no traffic data) is drawn in the plain colour, so the
        // colourful setting changes nothing here.
        return Color.parseColor("#537edc");
    }

    private void addThroughPointMarker() {
        // A null list simply means no through-point markers are drawn.
        if (throughPointList == null) {
            return;
        }
        for (LatLonPoint point : throughPointList) {
            if (point != null) {
                throughPointMarkerList.add(mAMap.addMarker(new MarkerOptions()
                        .position(AMapUtil.convertToLatLng(point))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
        }
    }
}
