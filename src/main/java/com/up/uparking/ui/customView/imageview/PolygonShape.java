package com.up.uparking.ui.customView.imageview;

import android.graphics.Path;

/**
 * A shape drawn as a polygon: gives the outline for the vertices described by the spec.
 */
public interface PolygonShape {

    Path getPolygonPath(PolygonShapeSpec polygonShapeSpec);
}
