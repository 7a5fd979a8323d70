/*
 * Walking-route overlay whose line colour and width are set through setView rather than fixed.
 * getWalkColor returns the stored colour, and getLineWidth returns the stored width.
 */
package com.up.uparking.util.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteToolOverlay extends WalkRouteOverlay {

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Both fields stay 0 until setView is called.
     */
    public int color;
    public float lineWidth;

    @Override
    protected int getWalkColor() {
        return color;
    }

    public WalkRouteToolOverlay(Context context, AMap map, WalkPath path, LatLonPoint stPoint, LatLonPoint endPoint) {
        super(context, map, path, stPoint, endPoint);
    }

    public void setView(int color, float lineWidth) {
        this.color = color;
        this.lineWidth = lineWidth;
    }
}
