// Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviViewOptions): display settings
// of an AMapNaviView (traffic colouring of the route line, traffic layer). The stand-in view
// draws no route, so they are only kept.
package com.amap.api.navi;

public class AMapNaviViewOptions {

    private boolean trafficLine = true;
    private boolean trafficLayerEnabled = true;

    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public void setTrafficLayerEnabled(boolean enabled) {
        this.trafficLayerEnabled = enabled;
    }
}
