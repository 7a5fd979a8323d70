// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Circle): a circle made by
// AMap.addCircle; remove() takes it off its map.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {

    private final CircleOptions options;
    private final List<Circle> owner;

    /** Stand-in internal: circles are made by AMap.addCircle. */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.options = options;
        this.owner = owner;
    }
}
