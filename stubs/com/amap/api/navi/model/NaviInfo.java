// Stand-in for the AMap navigation SDK (com.amap.api.navi.model.NaviInfo): the guidance-update type
// of AMapNaviListener.onNaviInfoUpdate. The stand-in navigator sends no guidance updates.
package com.amap.api.navi.model;

public class NaviInfo {
}
