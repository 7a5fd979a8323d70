// Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapLaneInfo): lane guidance of a
// crossing, a parameter type of AMapNaviListener.showLaneInfo. The stand-in navigator has no lane
// data and sends none.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
