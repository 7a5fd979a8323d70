// Stand-in for the AMap search SDK (com.amap.api.services.route.BusRouteResult): the type of the
// bus-route answer of OnRouteSearchListener. The app asks for no bus route, so none is made.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class BusRouteResult extends RouteResult {

    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
