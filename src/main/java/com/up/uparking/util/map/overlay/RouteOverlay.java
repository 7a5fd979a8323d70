/*
 * Base for route overlays, holding the map, the start and end points and every object that an
 * overlay adds. addPath joins the start, each step's points and the end into one polyline. It puts
 * an azure node marker on the first point of each non-empty step, then the green start and red end
 * markers. removeFromMap removes and forgets all of these. zoomToSpan fits the camera to the
 * start, the end and every recorded line point. setNodeIconVisibility shows or hides node markers,
 * including ones created afterwards.
 */
package com.up.uparking.util.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.up.uparking.util.map.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays: keeps the start and end markers, the node (step) markers and the
 * route lines that a subclass puts on the map, and removes them again, fits the camera to them
 * and shows or hides the node markers.
 */
public abstract class RouteOverlay {
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    protected final List<Marker> stationMarkers = new ArrayList<>();
    protected final List<Polyline> allPolyLines = new ArrayList<>();
    /**
     * Read whenever a node marker is created, so a setting made before addToMap applies to the new
     * markers.
     */
    protected boolean nodeIconVisible = true;

    public RouteOverlay(Context context, AMap amap, LatLonPoint start, LatLonPoint end) {
        mAMap = amap;
        // A null start or end stays null; its marker is then skipped and zoomToSpan does nothing.
        startPoint = AMapUtil.convertToLatLng(start);
        endPoint = AMapUtil.convertToLatLng(end);
    }

    /**
     * 添加线路到地图中
     */
    public abstract void addToMap();

    /**
     * 去掉线路上的所有Marker和线
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            // Nulled so that a second removeFromMap call skips it.
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * 移动镜头到当前的视角，显示整条线路
     */
    public void zoomToSpan() {
        // Bounds need both ends; without them the camera is left where it is.
        if (startPoint == null || endPoint == null || mAMap == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (Polyline line : allPolyLines) {
            for (LatLng point : line.getPoints()) {
                builder.include(point);
            }
        }
        // Leaves 50 px of padding between the route bounds and the map edges.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /**
     * 设置节点marker是否显示
     */
    public void setNodeIconVisibility(boolean visible) {
        // Stored for markers created later and applied to the existing ones now.
        nodeIconVisible = visible;
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    /**
     * 线宽（像素）
     */
    protected float getLineWidth() {
        return 18f;
    }

    protected void addStartAndEndMarker() {
        if (startPoint != null) {
            startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        }
        if (endPoint != null) {
            endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
    }

    /**
     * 节点marker，按setNodeIconVisibility的设置显示或隐藏
     */
    protected void addStationMarker(LatLng position) {
        if (position == null) {
            return;
        }
        // The anchor centres the marker on the step's first point.
        Marker marker = mAMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f)
                .visible(nodeIconVisible)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        stationMarkers.add(marker);
    }

    /** One line from the start through the steps' lines to the end, a node at each step, then the start and end. */
    protected void addPath(List<List<LatLonPoint>> stepLines, int color) {
        // Start S, steps [a, b] and [c, d] and end E give the line S, a, b, c, d, E, with nodes at
        // a and c.
        List<LatLng> points = new ArrayList<>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        for (List<LatLonPoint> stepLine : stepLines) {
            List<LatLng> line = AMapUtil.convertArrList(stepLine);
            // An empty step adds no node and no points.
            if (!line.isEmpty()) {
                addStationMarker(line.get(0));
            }
            points.addAll(line);
        }
        if (endPoint != null) {
            points.add(endPoint);
        }
        addPolyLine(points, color);
        // The start and end markers are added after the line.
        addStartAndEndMarker();
    }

    protected void addPolyLine(List<LatLng> points, int color) {
        // The width comes from getLineWidth, so a subclass can change it by overriding that
        // method.
        allPolyLines.add(mAMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(getLineWidth())));
    }
}
