// Stand-in for the AMap 3D map SDK (com.amap.api.maps.LocationSource): the source of the map's
// "my location"; the map hands it a listener in activate and takes it back in deactivate.
package com.amap.api.maps;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
    }
}
