// Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviStaticInfo): the trip
// summary type of AMapNaviListener.onArriveDestination(AMapNaviStaticInfo). The stand-in navigator
// reports arrival through onArriveDestination() only.
package com.amap.api.navi.model;

public class AMapNaviStaticInfo {
}
