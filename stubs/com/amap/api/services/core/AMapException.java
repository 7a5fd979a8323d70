// Stand-in for the AMap search SDK (com.amap.api.services.core.AMapException): the error of a
// search, and the result codes the stand-in services hand their listeners.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    public static final int CODE_AMAP_ROUTE_OUT_OF_SERVICE = 3000;
    public static final int CODE_AMAP_OVER_DIRECTION_RANGE = 3003;

    public AMapException(String message) {
        super(message);
    }
}
