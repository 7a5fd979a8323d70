// Stand-in for the AMap search SDK (com.amap.api.services.route.RideRouteResult): the type of the
// riding-route answer of OnRouteSearchListener. The app asks for no riding route, so none is made.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RideRouteResult extends RouteResult {

    RideRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
