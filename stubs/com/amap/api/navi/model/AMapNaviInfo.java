// Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviInfo): the older
// guidance-update type of AMapNaviListener.onNaviInfoUpdated. The stand-in navigator sends no
// guidance updates.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
