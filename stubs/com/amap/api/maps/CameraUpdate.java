// Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdate): a camera move made by
// CameraUpdateFactory and applied by AMap.moveCamera / animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
