// Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdateFactory): camera moves to a
// point and zoom, to fit a bounds (Web Mercator, 256 px tiles, as the SDK's map), or to a bearing.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int w, int h) {
                return new CameraPosition(target, zoom, current.tilt, current.bearing);
            }
        });
    }

    /** Centres the bounds and takes the largest zoom that shows them inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int w, int h) {
                double[] sw = AMap.project(bounds.southwest, AMap.TILE_SIZE);
                double[] ne = AMap.project(bounds.northeast, AMap.TILE_SIZE);
                double spanX = ne[0] - sw[0];
                double spanY = sw[1] - ne[1];
                double availableW = Math.max(1, w - 2 * padding);
                double availableH = Math.max(1, h - 2 * padding);
                double zoom = AMap.MAX_ZOOM;
                if (spanX > 0) {
                    zoom = Math.min(zoom, Math.log(availableW / spanX) / Math.log(2));
                }
                if (spanY > 0) {
                    zoom = Math.min(zoom, Math.log(availableH / spanY) / Math.log(2));
                }
                LatLng center = AMap.unproject((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, AMap.TILE_SIZE);
                return new CameraPosition(center, (float) zoom, 0, 0);
            }
        });
    }

    public static CameraUpdate changeBearing(final float bearing) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int w, int h) {
                return new CameraPosition(current.target, current.zoom, current.tilt, bearing);
            }
        });
    }
}
