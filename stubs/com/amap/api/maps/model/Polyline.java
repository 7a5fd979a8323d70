// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Polyline): a line made by
// AMap.addPolyline; remove() takes it off its map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private final List<Polyline> owner;

    /** Stand-in internal: lines are made by AMap.addPolyline. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.getPoints());
    }

    public void remove() {
        owner.remove(this);
    }
}
