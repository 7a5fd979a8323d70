// Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviTrafficFacilityInfo): a
// traffic facility (camera, light...) ahead, a parameter type of
// AMapNaviListener.OnUpdateTrafficFacility. The stand-in navigator knows none.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
